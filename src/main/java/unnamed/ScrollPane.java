package unnamed;

/**
 * A viewport over one content element: the content is laid out at the viewport's width and scrolled vertically
 * (keys the content leaves, pointer drags), clipped to the viewport, with a scroll bar when it is taller.
 */
public final class ScrollPane extends AlignedElement implements ActionHandler {
	private BoxElement content;
	/** The scroll offset of the content, between -(content size - viewport size) and 0. */
	private final DefaultBinding position = new DefaultBinding();

	public final String toString() {
		return "CLASS{42}";
	}

	public ScrollPane(PersistentObject style) {
		super(style);
	}

	public ScrollPane() {
		this(StandardFrameType.DEFAULT);
	}

	public ScrollPane(BoxElement content) {
		this();
		setModel(content);
	}

	public final void setModel(BoxElement content) {
		this.content = content;
		position.setBothY(0);
	}

	/** Scrolls the content down by dy pixels (up for a negative dy), within the bounds. */
	public final void scrollBy(int dy) {
		bound();
		position.setBothY(position.getY() + dy);
	}

	// the offset runs from -(content size - viewport size) to 0; the owner may change the size after the layout
	private void bound() {
		if (content != null) {
			position.setBounds(Math.min(0, width - content.getWidth2()), Math.min(0, height - content.getHeight()), width, height);
		}
	}

	/** Narrows the clip set by Message.attachTo to the given rectangle (the clip that was set before). */
	static void keepWithin(Renderer renderer, int x, int y, int w, int h) {
		int left = Math.max(renderer.clipX(), x);
		int top = Math.max(renderer.clipY(), y);
		int right = Math.min(renderer.clipX() + renderer.clipWidth(), x + w);
		int bottom = Math.min(renderer.clipY() + renderer.clipHeight(), y + h);
		renderer.setClip(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
	}

	public final void handle(Message msg) {
		super.handle(msg);
		if (content == null) {
			if (msg.action == Constants.ACTION_LAYOUT && msg.container != null) {
				width = computeAlignX(msg);
				height = computeAlignY(msg);
			}
			return;
		}
		if (msg.action == Constants.ACTION_LAYOUT) {
			if (msg.container == null) {
				Logger.log(this, "xcP.cEB==null");
				return;
			}
			width = computeAlignX(msg);
			height = computeAlignY(msg);
			Runnable restore = msg.moveTo(width, height);
			try {
				content.originX = 0;
				content.originY = 0;
				content.handle(msg);
			} finally {
				restore.run();
			}
			bound();
			return;
		}
		if (msg.action == Constants.ACTION_PAINT && msg.argument instanceof Renderer) {
			paint(msg, (Renderer) msg.argument);
			return;
		}
		int dx = originX + position.getX();
		int dy = originY + position.getY();
		msg.setOffset(dx, dy);
		try {
			content.handle(msg);
		} finally {
			msg.setOffset(-dx, -dy);
		}
		if (msg.action == Constants.MOVE && msg.value == null) {
			int before = position.getY();
			if (msg.argument instanceof FlagByte) {
				byte bits = ((FlagByte) msg.argument).bits;
				int step = (bits & 0x10) > 0 ? height - 10 : height / 4;
				if (step < 1) {
					step = 1;
				}
				if ((bits & 4) > 0) {
					scrollBy(step);
				} else if ((bits & 8) > 0) {
					scrollBy(-step);
				}
			} else if (msg.argument instanceof Point) {
				scrollBy(((Point) msg.argument).height);
			}
			if (position.getY() != before) {
				msg.value = Constants.RESULT_HANDLED;
			}
		}
	}

	private void paint(Message msg, Renderer renderer) {
		int clipX = renderer.clipX();
		int clipY = renderer.clipY();
		int clipWidth = renderer.clipWidth();
		int clipHeight = renderer.clipHeight();
		ScrollRestorer restorer = msg.attachTo(this);
		try {
			bound();
			keepWithin(renderer, clipX - originX, clipY - originY, clipWidth, clipHeight);
			int sx = position.getX();
			int sy = position.getY();
			msg.setOffset(sx, sy);
			try {
				content.handle(msg);
			} finally {
				msg.setOffset(-sx, -sy);
			}
			int contentHeight = content.getHeight();
			if (contentHeight > height && height > 0) {
				ItemProvider table = renderer.painter;
				renderer.setColor(table != null ? table.computeValue(52, 0x999966) : 0x999966);
				renderer.fillRect(width - 2, -sy * height / contentHeight, 2, height * height / contentHeight);
			}
		} finally {
			restorer.run();
			renderer.setClip(clipX, clipY, clipWidth, clipHeight);
		}
	}
}
