/*
 * Link text whose action is a script: apply forwards each message to the script body. The body is
 * serialized after the superclass fields, and readBody always rebuilds it as a ScriptTable.
 */
package unnamed;

import java.io.IOException;

public final class LinkScript extends LinkText {
    private ActionHandler body;

    LinkScript() {
    }

    public LinkScript(PersistentObject wrapped, String text, ActionHandler body) {
        super(wrapped, text);
        this.body = body;
    }

    public final void readBody(DataReader in) throws IOException {
        super.readBody(in);
        // The body is always read back as a ScriptTable, whatever handler type the constructor was
        // given.
        body = new ScriptTable();
        ((ScriptTable) body).read(in);
    }

    public final void writeBody(DataWriter out) throws IOException {
        // Requires the body to be a ScriptTable; any other ActionHandler type fails this cast.
        super.writeBody(out);
        ((ScriptTable) body).write(out);
    }

    public final void apply(Message msg) {
        body.handle(msg);
    }

    public final boolean equals(Object other) {
        if (other == null)
            return false;
        if (this.getClass() != other.getClass())
            return false;

        LinkScript that = (LinkScript) other;
        // Compares the link text, the active link and the body, each null-aware, before deferring
        // to the superclass.
        if (this.sLink == null ? that.sLink != null : !this.sLink.equals(that.sLink))
            return false;
        if (super.activeLink == null ? that.activeLink != null
                : !super.activeLink.equals(that.activeLink))
            return false;
        if (this.body == null ? that.body != null : !this.body.equals(that.body))
            return false;

        return super.equals(other);
    }

    public final int hashCode() {
        int hash = super.hashCode();
        // A null body leaves the superclass hash unchanged.
        if (body != null)
            hash ^= body.hashCode();
        return hash;
    }

    public final String toString() {
        return "F_LinkScript[sLink=" + sLink + " super=" + super.toString() + "]";
    }

    public final PersistentObject copy() {
        // Copies only the wrapped object; the new link shares the same body instance.
        return new LinkScript(wrapped.copy(), sLink, body);
    }
}
