/*
 * Position made of an offset pair plus the origin held by Point. It serializes offsetX and offsetY
 * before Point's own fields.
 */
package unnamed;

import java.io.IOException;

/**
 * Relative position
 */
public final class OffsetPosition extends Point implements Sized /*CLASS: 24 */ {

	public final String toString() {
		return "CLASS{24}[(" + offsetX + "," + offsetY + ")" + width + "," + height + "]";
	}

	public int offsetX = 0;
	public int offsetY = 0;

	public OffsetPosition() {
	}

	/**
	 * Offsets come first in the parameter list, while the last two arguments go to Point as the
	 * origin.
	 */
	public OffsetPosition(int offsetX, int offsetY, int originX, int originY) {
		super(originX, originY);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/**
	 * Must read in the same order that write uses.
	 */
	public final void read(DataReader in) {
		offsetX = in.readInt();
		offsetY = in.readInt();
		super.read(in);
	}

	public final void write(DataWriter out) throws IOException {
		out.writeInt(offsetX);
		out.writeInt(offsetY);
		super.write(out);
	}
}
