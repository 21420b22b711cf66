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
	public int x;
	/** right inset */
	public int width;
	/** top inset */
	public int y;
	/** bottom inset */
	public int height;

	public Box() {
	}

	public Box(String image, int color, int left, int right, int top, int bottom) {
		super(image);
		this.color = color;
		this.x = left;
		this.width = right;
		this.y = top;
		this.height = bottom;
	}

	public final String toString() {
		return "CLASS{75}";
	}

	public final void readFields(DataReader reader) throws IOException {
		super.readFields(reader);
		color = reader.readInt();
		x = reader.readInt();
		width = reader.readInt();
		y = reader.readInt();
		height = reader.readInt();
	}

	public final void writeFields(DataWriter writer) throws IOException {
		super.writeFields(writer);
		writer.writeInt(color);
		writer.writeInt(x);
		writer.writeInt(width);
		writer.writeInt(y);
		writer.writeInt(height);
	}

	public final boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		Box other = (Box) obj;
		return color == other.color && x == other.x && width == other.width && y == other.y && height == other.height;
	}

	public final int hashCode() {
		return super.hashCode() ^ color ^ ((x << 24) | (width << 16) | (y << 8) | height);
	}
}
