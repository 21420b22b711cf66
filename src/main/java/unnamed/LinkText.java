package unnamed;

import java.io.IOException;

public class LinkText extends MainChangeWrapper {

    protected LinkText() {
        sLink = null;
    }

    public void readBody(DataReader dataReader) throws IOException {
        super.readBody(dataReader);
        sLink = dataReader.readString();
    }

    public void writeBody(DataWriter dataWriter) throws IOException {
        super.writeBody(dataWriter);
        dataWriter.writeString(sLink);
    }

    public final BorderStyle getFillStyle(ItemProvider itemProvider) {
        BorderStyle normalStyle = StandardFrameType.LINK_NORMAL.getFillStyle(itemProvider);
        if (
                (activeLink != null) &&
                        (activeLink.equalsIgnoreCase(sLink))
        ) {
            normalStyle = StandardFrameType.LINK_ACTIVE.getFillStyle(itemProvider);
        }
        return normalStyle;
    }

    public final LinkText getLineStyle(ItemProvider provider) {
        return this;
    }

    public final boolean isTransparent() {
        if (
                (sLink != null) &&
                        (activeLink != null) &&
                        (sLink.equalsIgnoreCase(activeLink))
        ) {
            return true;
        }
        return false;
    }

    public void apply(Message widget) {
        MainClient.instance.pending++;
        widget.handler.handle(new Message(widget, Constants.LINK_TARGET, Constants.ACTION_FOLLOW_LINK, new TextValue(sLink)));
    }

    public final boolean setEnabled(boolean isEnabled) {
        if (
                (sLink != null) &&
                        (isEnabled || !isTransparent())
        ) {
            return true;
        }
        return false;
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        LinkText other = (LinkText) object;
        if (sLink == null ? other.sLink != null : !sLink.equals(other.sLink)) {
            return false;
        }
        if (!super.equals(object)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hash = 0;
        if (sLink != null) {
            hash ^= sLink.hashCode();
        }
        return hash;
    }

    public String toString() {
        return "F_LinkText[sLink=" + sLink + " super=" + super.toString() + "]";
    }

    public PersistentObject copy() {
        return new LinkText(wrapped.copy(), sLink);
    }

    public String sLink;
    public static String activeLink = null;

    public LinkText(PersistentObject wrapped, String link) {
        sLink = null;
        this.wrapped = wrapped;
        sLink = link;
    }
}
