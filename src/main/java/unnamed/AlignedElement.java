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

	public final int computeAlignX(final Widget _wEvent) {
		if (_wEvent.container != null) {
			final int iCurrentWidth = _wEvent.container.displayWidth;
			if (this.xPercent == 0) {
				return iCurrentWidth;
			}
			if (this.xPercent > 0) {
				return iCurrentWidth * this.xPercent / 100;
			}
			return -this.xPercent;
		} else {
			Logger.log(this, "GetAlignmentW");
			return 0;
		}
	}

	public final int computeWidth(final Widget _wEvent) {
		return computeAlignX(_wEvent);
	}

	public final int computeAlignY(final Widget _wEvent) {
		if (_wEvent.container != null) {
			final int iCurrentHeight = _wEvent.container.displayHeight;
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

	public final int scaleX(final int _iWidth) {
		if (this.xPercent == 0) {
			return _iWidth;
		}
		if (this.xPercent > 0) {
			return _iWidth * this.xPercent / 100;
		}
		return -this.xPercent;
	}

	public final int scaleY(final int _iHeight) {
		if (this.yPercent == 0) {
			return _iHeight;
		}
		if (this.yPercent > 0) {
			return _iHeight * this.yPercent / 100;
		}
		return -this.yPercent;
	}

	public final void resetXPercent() {
		this.xPercent = 0;
	}

	public final void setXPercent(final int _iPercent) {
		if (_iPercent > 0 && _iPercent <= 100) {
			this.xPercent = _iPercent;
			return;
		}
		throw new IllegalArgumentException("0<xiPercent<=100 xiPercent=" + _iPercent);
	}

	public final void fillX() {
		this.xPercent = 100;
	}

	public final void initialize() {
		fillX();
	}

	public final void resetYPercent() {
		this.yPercent = 0;
	}

	public final void setYPercent(final int _iPercent) {
		if (_iPercent > 0 && _iPercent <= 100) {
			this.yPercent = _iPercent;
			return;
		}
		throw new IllegalArgumentException("0<xiPercent<=100 xiPercent=" + _iPercent);
	}

	public final void setYPixels(final int _iPixels) {
		if (_iPixels <= 0) {
			throw new IllegalArgumentException("xiPixel>0 xiPixel=" + _iPixels);
		}
		this.yPercent = -_iPixels;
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

	public void handle(final Widget _wEvent) {
		super.handle(_wEvent);
		if (_wEvent.category == Constants.CATEGORY_ROOT) {
			if (_wEvent.action == Constants.ACTION_X_PERCENT && _wEvent.argument instanceof IntValue) {
				if (_wEvent.argument instanceof IntValue) {
					this.setXPercent(((IntValue) _wEvent.argument).value);
				}
				return;
			}
			if (_wEvent.action == Constants.ACTION_Y_PERCENT && _wEvent.argument instanceof IntValue) {
				if (_wEvent.argument instanceof IntValue) {
					this.setYPercent(((IntValue) _wEvent.argument).value);
				}
				return;
			}
		}
	}

	public AlignedElement(final PersistentObject _wsOwningImage) {
		super(_wsOwningImage);
		this.width = 0;
		this.height = 0;
		this.xPercent = 0;
		this.yPercent = 0;
	}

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
