package unnamed;

import java.io.IOException;

/**
 * Пара целых: позиция, смещение или размер.
 */
public class Point implements Streamable {
	public int width;
	public int height;

	public String toString() {
		return "CLASS{64}(" + width + "," + height + ")";
	}

	public Point() {
	}

	public Point(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void read(DataReader in) {
		width = in.readInt();
		height = in.readInt();
	}

	public void write(DataWriter out) throws IOException {
		out.writeInt(width);
		out.writeInt(height);
	}

	public int getWidth2() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
