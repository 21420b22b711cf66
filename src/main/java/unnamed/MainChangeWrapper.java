package unnamed;

import java.io.IOException;

/**
 * A font style that changes another (wrapped) style: the base of LinkText, ChangeAlign and ColorText.
 */
public abstract class MainChangeWrapper extends PersistentObject {
	protected PersistentObject wrapped;

	protected MainChangeWrapper() {
	}

	public void readBody(DataReader reader) throws IOException {
		wrapped = PersistentObject.readObject(reader);
	}

	public void writeBody(DataWriter writer) throws IOException {
		if (wrapped != null) {
			wrapped.writeObject(writer);
		} else {
			writer.writeByte(15);
		}
	}

	public LinkText getLineStyle(ItemProvider provider) {
		return wrapped.getLineStyle(provider);
	}

	public boolean isTransparent() {
		return wrapped.isTransparent();
	}

	public void apply(Message widget) {
		wrapped.apply(widget);
	}

	public boolean setEnabled(boolean flag) {
		return wrapped.setEnabled(flag);
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MainChangeWrapper other = (MainChangeWrapper) obj;
		return wrapped == null ? other.wrapped == null : wrapped.equals(other.wrapped);
	}

	public int hashCode() {
		return wrapped != null ? wrapped.hashCode() : 0;
	}

	public String toString() {
		return new StringBuffer().append("F_MainChange[wrapped=").append(wrapped).append("]").toString();
	}
}
