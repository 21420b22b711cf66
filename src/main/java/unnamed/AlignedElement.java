/*
 * Holds a sizing rule for each axis of a box element in one int per axis. A value of 0 takes the
 * full available size, 1 to 100 is a percentage, and a negative value is a fixed pixel count
 * stored negated. computeAlignX/computeAlignY apply the rule to the message container's display
 * size, and scaleX/scaleY apply it to a size the caller passes in. Root-category messages can set
 * the percentages, and read/write store both values after the superclass data.
 */
package unnamed;

import java.io.IOException;

public abstract class AlignedElement extends BoxElement {
	public int width;
	public int height;
	private int xPercent;
	private int yPercent;

	public final int getWidth2() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	/**
	 * Example: display width 240 with xPercent 50 gives 120, and xPercent -30 gives 30. Without a
	 * container it logs and returns 0.
	 */
	public final int computeAlignX(final Message msg) {
		if (msg.container != null) {
			final int iCurrentWidth = msg.container.displayWidth;
			if (this.xPercent == 0) {
				return iCurrentWidth;
			}
			if (this.xPercent > 0) {
				return iCurrentWidth * this.xPercent / 100;
			}
			// A negative value holds a fixed pixel size, so its negation is returned whatever the
			// display size is.
			return -this.xPercent;
		} else {
			Logger.log(this, "GetAlignmentW");
			return 0;
		}
	}

	public final int computeWidth(final Message msg) {
		return computeAlignX(msg);
	}

	public final int computeAlignY(final Message msg) {
		if (msg.container != null) {
			final int iCurrentHeight = msg.container.displayHeight;
			if (this.yPercent == 0) {
				return iCurrentHeight;
			}
			if (this.yPercent > 0) {
				return iCurrentHeight * this.yPercent / 100;
			}
			return -this.yPercent;
		} else {
			Logger.log(this, "GetAlignmentH");
			return 0;
		}
	}

	public final int scaleX(final int fullWidth) {
		if (this.xPercent == 0) {
			return fullWidth;
		}
		if (this.xPercent > 0) {
			return fullWidth * this.xPercent / 100;
		}
		return -this.xPercent;
	}

	public final int scaleY(final int fullHeight) {
		if (this.yPercent == 0) {
			return fullHeight;
		}
		if (this.yPercent > 0) {
			return fullHeight * this.yPercent / 100;
		}
		return -this.yPercent;
	}

	public final void resetXPercent() {
		this.xPercent = 0;
	}

	/**
	 * Only 1 to 100 is accepted, so 0 (full size) can only be set through resetXPercent.
	 */
	public final void setXPercent(final int percent) {
		if (percent > 0 && percent <= 100) {
			this.xPercent = percent;
			return;
		}
		throw new IllegalArgumentException("0<xiPercent<=100 xiPercent=" + percent);
	}

	public final void fillX() {
		this.xPercent = 100;
	}

	/**
	 * Only the X axis is set to 100 percent, and the Y rule is left as it is.
	 */
	public final void initialize() {
		fillX();
	}

	public final void resetYPercent() {
		this.yPercent = 0;
	}

	public final void setYPercent(final int percent) {
		if (percent > 0 && percent <= 100) {
			this.yPercent = percent;
			return;
		}
		throw new IllegalArgumentException("0<xiPercent<=100 xiPercent=" + percent);
	}

	/**
	 * The count is stored negated so its sign keeps it apart from a percentage. For example, 40 is
	 * stored as -40 and scaleY then returns 40.
	 */
	public final void setYPixels(final int pixels) {
		if (pixels <= 0) {
			throw new IllegalArgumentException("xiPixel>0 xiPixel=" + pixels);
		}
		this.yPercent = -pixels;
	}

	public final void fillY() {
		this.yPercent = 100;
	}

	public final boolean isXDefault() {
		if (this.xPercent == 0) {
			return true;
		}
		return false;
	}

	public final boolean isYDefault() {
		if (this.yPercent == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Percent actions go through the setters, so an IntValue outside 1 to 100 throws
	 * IllegalArgumentException from inside message handling.
	 */
	public void handle(final Message msg) {
		super.handle(msg);
		if (msg.category == Constants.CATEGORY_ROOT) {
			if (msg.action == Constants.ACTION_X_PERCENT && msg.argument instanceof IntValue) {
				if (msg.argument instanceof IntValue) {
					this.setXPercent(((IntValue) msg.argument).value);
				}
				return;
			}
			if (msg.action == Constants.ACTION_Y_PERCENT && msg.argument instanceof IntValue) {
				if (msg.argument instanceof IntValue) {
					this.setYPercent(((IntValue) msg.argument).value);
				}
				return;
			}
		}
	}

	public AlignedElement(final PersistentObject style) {
		super(style);
		this.width = 0;
		this.height = 0;
		this.xPercent = 0;
		this.yPercent = 0;
	}

	/**
	 * The read order must match write: the superclass fields, then the X value, then the Y value,
	 * each packed.
	 */
	public void read(final DataReader _dis) throws IOException {
		super.read(_dis);
		this.xPercent = _dis.readPacked();
		this.yPercent = _dis.readPacked();
	}

	public void write(final DataWriter _dos) throws IOException {
		super.write(_dos);
		_dos.writePacked(this.xPercent);
		_dos.writePacked(this.yPercent);
	}
}
