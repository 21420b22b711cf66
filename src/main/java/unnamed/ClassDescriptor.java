/*
 * Describes an object to build as a type byte plus an optional list of member id/value entries.
 * read and write share one layout: the type byte, a packed count, then for each member an int id
 * and a non-null encoded handler. A null member list is written with a count of zero. handle
 * builds a fresh instance for the type through ExprCodec, sends it one SET_MEMBER message per
 * member in list order, and returns the instance in msg.value.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class ClassDescriptor implements MessageHandler {
    private byte type;
    private Vector members;

    public final String toString() {
        String s = "" + this.type;
        if (this.members != null) {
            s = s + "(\n";

            for (int i = 0; i < this.members.size(); ++i) {
                MemberEntry e = (MemberEntry) this.members.elementAt(i);
                s = s + "  |" + Constants.nameOf(e.id) + "|" + e.value.toString() + "\n";
            }

            s = s + ")";
        }

        return s;
    }

    public final void read(DataReader ds) throws IOException {
        this.type = ds.readByte();
        int count = ds.readPacked();
        // A zero count leaves members untouched, so on a fresh object it stays null and a later
        // write emits zero again.
        if (count != 0) {
            this.members = new Vector();

            for (int i = 0; i < count; ++i) {
                int id = ds.readInt();
                MessageHandler value = ExprCodec.readNonNull(ds);
                this.members.addElement(new MemberEntry(id, value));
            }
        }

    }

    public final void write(DataWriter ds) throws IOException {
        ds.writeByte(this.type);
        if (this.members != null) {
            ds.writePacked(this.members.size());

            for (int i = 0; i < this.members.size(); ++i) {
                MemberEntry e = (MemberEntry) this.members.elementAt(i);
                ds.writeInt(e.id);
                ExprCodec.writeNonNull(ds, e.value);
            }

        } else {
            ds.writePacked(0);
        }
    }

    /** {@inheritDoc} */
    public final void handle(Message msg) {
        MessageHandler instance;
        try {
            instance = ExprCodec.create(this.type);
        } catch (IOException e) {
            // IOException is a checked exception and handle declares none, so the creation failure
            // is turned into a RuntimeException.
            throw new RuntimeException("Ошибка при создании класса");
        }

        if (this.members != null) {
            for (int i = 0; i < this.members.size(); ++i) {
                MemberEntry m = (MemberEntry) this.members.elementAt(i);
                // A nested descriptor is first run on its own message, so the member receives the
                // built instance rather than the descriptor itself; any other value is passed
                // along as is.
                if (m.value instanceof ClassDescriptor) {
                    Message m2 = new Message();
                    m.value.handle(m2);
                    instance.handle(new Message(Constants.SET_MEMBER, m.id, m2.value));
                } else {
                    instance.handle(new Message(Constants.SET_MEMBER, m.id, m.value));
                }
            }
        }

        msg.value = instance;
    }
}
