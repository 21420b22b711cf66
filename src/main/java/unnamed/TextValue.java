/*
 * Wraps one nullable string that is streamed as is, shown as an empty string when null by both
 * toString and getText, and compared by content.
 */
package unnamed;

import java.io.IOException;

public final class TextValue extends SelfPusher {

    public String text;

    public final String toString() {
        String s;
        if (text == null) {
            s = "";
        } else {
            s = new StringBuffer().append("").append(text).toString();
        }
        return s;
    }

    public final String getText() {
        String s;
        if (text != null) {
            s = text;
        } else {
            s = "";
        }
        return s;
    }

    public TextValue() {
    }

    public TextValue(String s) {
        text = s;
    }

    public final void read(DataReader reader) throws IOException {
        text = reader.readString();
    }

    public final void write(DataWriter writer) throws IOException {
        writer.writeString(text);
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        TextValue other = (TextValue) obj;
        // Two null texts are equal; otherwise String.equals decides, after the exact class has
        // matched.
        if (text == null ? other.text != null : !text.equals(other.text)) {
            return false;
        }
        return true;
    }

    /**
     * A null text hashes to 0, consistent with equals treating two nulls as equal.
     */
    public final int hashCode() {
        int i = 0;
        if (text != null) {
            i = text.hashCode();
        }
        return i;
    }
}
