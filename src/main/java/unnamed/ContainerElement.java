/*
 * Adds a category mode and an optional child handler to an aligned element. Script and mode
 * messages in its own mode or the root category are answered here, and every other message is
 * forwarded to the child. Serialization writes a flags byte: bit 1 means a ScriptTable follows,
 * and bit 2 means a non-default mode int follows.
 */
package unnamed;

import java.io.IOException;

public abstract class ContainerElement extends AlignedElement implements ActionHandler {
	public int mode;
	public ActionHandler child;

	public void handle(final Message msg) {
		super.handle(msg);
		// A matched script or mode action returns early, so it is never forwarded to the child.
		if (msg.category == this.mode || msg.category == Constants.CATEGORY_ROOT) {
			if (msg.action == Constants.ACTION_SCRIPT) {
				if (msg.argument instanceof ScriptTable) {
					this.child = (ScriptTable) msg.argument;
				}
				// The reply holds the current child even when no ScriptTable was given, so the
				// same action also serves as a query.
				msg.value = this.child;
				return;
			}
			if (msg.action == Constants.ACTION_MODE) {
				if (msg.argument instanceof TextValue) {
					// The mode is stored as an id converted from the text, and the reply converts
					// it back to a name.
					this.mode = Constants.idOf(((TextValue) msg.argument).text);
				}
				msg.value = new TextValue(Constants.nameOf(this.mode));
				return;
			}
		}
		if (this.child != null) {
			this.child.handle(msg);
		}
	}

	public void read(final DataReader _dis) throws IOException {
		super.read(_dis);
		final byte vFlags = _dis.readByte();
		if ((vFlags & 1) > 0) {
			this.child = new ScriptTable();
			((ScriptTable) this.child).read(_dis);
		} else {
			this.child = null;
		}
		if ((vFlags & 2) > 0) {
			this.mode = _dis.readInt();
		} else {
			this.mode = Constants.DEFAULT_MODE;
		}
	}

	public void write(final DataWriter _dos) throws IOException {
		super.write(_dos);
		byte vFlags = 0;
		// A child that is not a ScriptTable is left out of the stream, so reading it back gives a
		// null child.
		if (this.child != null && this.child instanceof ScriptTable) {
			vFlags = 1;
		}
		if (this.mode != Constants.DEFAULT_MODE) {
			vFlags |= 2;
		}
		_dos.writeByte(vFlags);
		if (this.child != null && this.child instanceof ScriptTable) {
			((ScriptTable) this.child).write(_dos);
		}
		if (this.mode != Constants.DEFAULT_MODE) {
			_dos.writeInt(this.mode);
		}
	}

	public ContainerElement(final PersistentObject style) {
		super(style);
		this.mode = Constants.DEFAULT_MODE;
		this.child = null;
	}
}
