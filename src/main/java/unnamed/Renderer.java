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

	/** The concrete style that style (the default style when null) names in the table. */
	private static BorderStyle fill(PersistentObject style, ItemProvider table) {
		return (style != null ? style : StandardFrameType.DEFAULT).getFillStyle(table);
	}

	public final void applyFont(PersistentObject style) {
		applyFont(fill(style, table()));
	}

	/** Draws the text cut to the width with "...". */
	public final void drawString(String text, int x, int y, int w) {
		drawString(fitText(text, w), x, y);
	}

	/** 0 left, 1 right, 2 centre, 3 justify. */
	public final int getAlignment(PersistentObject style) {
		return fill(style, table()).align;
	}

	/** Restores the whole-canvas clip in the current translation. */
	public final void resetClip() {
		setClip(fullX - translateX(), fullY - translateY(), fullW, fullH);
	}

	public static int fontHeight(PersistentObject style) {
		return fontHeight(fill(style, defaultPainter));
	}

	public static int textWidth(PersistentObject style, String text) {
		return textWidth(fill(style, defaultPainter), text);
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

	public final void applyStyle(ItemProvider table, int key) {
		setPainter(table, key);
	}

	public final void place(Style style, OffsetPosition position) {
		drawAt(style, position);
	}

	public final void drawFrame(Style style, BoxElement element) {
		drawSized(style, element);
	}

	public final void drawSprite(ImageHolder image, int x, int y) {
		drawImageAnchored(image, x, y);
	}

	public final void drawCentered(ImageHolder image, int x, int y) {
		drawImageAt(image, x, y);
	}

	public final void setFont(PersistentObject style) {
		applyFont(style);
	}

	public final void drawText(String text, int x, int y, int w) {
		drawString(text, x, y, w);
	}

	public static int measure(PersistentObject style) {
		return fontHeight(style);
	}

	public static int measureText(PersistentObject style, String text) {
		return textWidth(style, text);
	}
}
