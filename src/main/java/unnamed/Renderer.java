package unnamed;

/**
 * The drawing context of the canvas: every element's PAINT argument and MainClient.profiler.
 * The canvas creates it with its LayoutNode and calls render from its paint.
 */
public class Renderer extends DrawContext {
	private final LayoutNode state;
	// the whole-canvas clip, taken at the start of each paint (absolute coordinates)
	private int fullX;
	private int fullY;
	private int fullW;
	private int fullH;

	public Renderer(LayoutNode state) {
		this.state = state;
		state.owner = this;
	}

	public String toString() {
		return "CLASS{69}";
	}

	protected void paint() {
		fullX = clipX() + translateX();
		fullY = clipY() + translateY();
		fullW = clipWidth();
		fullH = clipHeight();
		MainClient.instance.processFrame(state);
	}

	/** Timing checkpoint of a frame ("t1".."t6", "t20"). */
	public void mark(String label) {
	}

	private ItemProvider table() {
		return painter != null ? painter : defaultPainter;
	}

	/** The concrete style of f (the default style when null) in the table p. */
	private static BorderStyle fill(PersistentObject f, ItemProvider p) {
		return (f != null ? f : StandardFrameType.DEFAULT).getFillStyle(p);
	}

	public final void applyFont(PersistentObject f) {
		applyFont(fill(f, table()));
	}

	/** Draws the text cut to the width with "...". */
	public final void drawString(String s, int x, int y, int w) {
		drawString(fitText(s, w), x, y);
	}

	/** 0 left, 1 right, 2 centre, 3 justify. */
	public final int getAlignment(PersistentObject f) {
		return fill(f, table()).align;
	}

	/** Restores the whole-canvas clip in the current translation. */
	public final void resetClip() {
		setClip(fullX - translateX(), fullY - translateY(), fullW, fullH);
	}

	public static int fontHeight(PersistentObject f) {
		return fontHeight(fill(f, defaultPainter));
	}

	public static int textWidth(PersistentObject f, String s) {
		return textWidth(fill(f, defaultPainter), s);
	}

	// the names some callers use
	public final int getX() {
		return translateX();
	}

	public final int getY() {
		return translateY();
	}

	public final void setPosition(int x, int y) {
		translate(x, y);
	}

	public final void setBounds(int x, int y, int w, int h) {
		setClip(x, y, w, h);
	}

	public final int getClipX() {
		return clipX();
	}

	public final int getClipY() {
		return clipY();
	}

	public final int getClipWidth() {
		return clipWidth();
	}

	public final int getClipHeight() {
		return clipHeight();
	}

	public final void applyStyle(ItemProvider p, int key) {
		setPainter(p, key);
	}

	public final void place(Style b, OffsetPosition o) {
		drawAt(b, o);
	}

	public final void drawFrame(Style b, BoxElement e) {
		drawSized(b, e);
	}

	public final void drawSprite(ImageHolder i, int x, int y) {
		drawImageAnchored(i, x, y);
	}

	public final void drawCentered(ImageHolder i, int x, int y) {
		drawImageAt(i, x, y);
	}

	public final void setFont(PersistentObject f) {
		applyFont(f);
	}

	public final void drawText(String s, int x, int y, int w) {
		drawString(s, x, y, w);
	}

	public static int measure(PersistentObject f) {
		return fontHeight(f);
	}

	public static int measureText(PersistentObject f, String s) {
		return textWidth(f, s);
	}
}
