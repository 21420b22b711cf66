package unnamed;

import java.io.IOException;

/**
 * A nine-slice background: the image text with fixed corners of the given insets,
 * and tiled edges and centre.
 */
public final class Box extends ImageStyle {
	/** the average colour of the image (not used for painting) */
	public int color;
	/** left inset */
	public int left;
	/** right inset */
	public int right;
	/** top inset */
	public int top;
	/** bottom inset */
	public int bottom;

	public Box() {
	}

	public Box(String image, int color, int left, int right, int top, int bottom) {
		super(image);
		this.color = color;
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	public final String toString() {
		return "CLASS{75}";
	}

	public final void readFields(DataReader reader) throws IOException {
		super.readFields(reader);
		color = reader.readInt();
		left = reader.readInt();
		right = reader.readInt();
		top = reader.readInt();
		bottom = reader.readInt();
	}

	public final void writeFields(DataWriter writer) throws IOException {
		super.writeFields(writer);
		writer.writeInt(color);
		writer.writeInt(left);
		writer.writeInt(right);
		writer.writeInt(top);
		writer.writeInt(bottom);
	}

	public final boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		Box other = (Box) obj;
		return color == other.color && left == other.left && right == other.right && top == other.top && bottom == other.bottom;
	}

	public final int hashCode() {
		return super.hashCode() ^ color ^ ((left << 24) | (right << 16) | (top << 8) | bottom);
	}
}
