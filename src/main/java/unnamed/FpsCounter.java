package unnamed;

/**
 * Diagnostic overlay, the sibling of MemoryMonitor: the number of frames painted per second.
 */
public final class FpsCounter extends AlignedElement implements ActionHandler {
	private final ElapsedTimer timer = new ElapsedTimer();
	private int frames;
	private String label = "0 fps";

	public final String toString() {
		return "CLASS{49}";
	}

	public FpsCounter(PersistentObject style) {
		super(style);
	}

	public FpsCounter() {
		this(StandardFrameType.DEFAULT);
	}

	public final void handle(Message widget) {
		if (widget.action == Constants.ACTION_PAINT && widget.argument instanceof Renderer) {
			Renderer renderer = (Renderer) widget.argument;
			frames++;
			if (timer.getSinceLast() >= 1000) {
				timer.tick();
				int fps = (int) (frames * 1000L / timer.getElapsed());
				frames = 0;
				label = new StringBuffer().append(fps).append(" fps").toString();
			}
			renderer.applyFont(handler);
			renderer.drawString(label, originX + 1, originY, width);
		} else if (widget.action == Constants.ACTION_LAYOUT) {
			height = Renderer.fontHeight(handler);
			if (widget.container != null) {
				width = widget.container.displayWidth;
			} else {
				Logger.log(this, "xcP.cEB==null");
			}
		}
	}
}
