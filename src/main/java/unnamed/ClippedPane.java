package unnamed;

/**
 * A container whose children are clipped to its box.
 */
public final class ClippedPane extends ArrayResult {

	public final String toString() {
		return "CLASS{45}";
	}

	public ClippedPane(PersistentObject style) {
		super(style);
	}

	public ClippedPane() {
		this(StandardFrameType.DEFAULT);
	}

	public ClippedPane(String markup) {
		this();
		setText(markup);
	}

	public final void handle(Message msg) {
		if (msg.action != Constants.ACTION_PAINT || !(msg.argument instanceof Renderer) || msg.container == null) {
			super.handle(msg);
			return;
		}
		Renderer renderer = (Renderer) msg.argument;
		int clipX = renderer.clipX();
		int clipY = renderer.clipY();
		int clipWidth = renderer.clipWidth();
		int clipHeight = renderer.clipHeight();
		int x = originX;
		int y = originY;
		ScrollRestorer restorer = msg.attachTo(this);
		ScrollPane.keepWithin(renderer, clipX - x, clipY - y, clipWidth, clipHeight);
		originX = 0;
		originY = 0;
		try {
			super.handle(msg);
		} finally {
			originX = x;
			originY = y;
			restorer.run();
			renderer.setClip(clipX, clipY, clipWidth, clipHeight);
		}
	}
}
