package unnamed;

import java.io.IOException;

/**
 * A window kept by ScreenStack, placed on the screen by its anchor flags.
 */
public abstract class Component extends BaseItem {
	/** Anchor: bits 0-1 horizontal (1 left, 2 right, 3 centre), bits 2-3 vertical (4 top, 8 bottom, 12 centre). */
	public int flags;
	/** 0 ordinary window (brought to the front when tapped), 1 transient (closed by a tap outside), 2 modal. */
	public int windowKind;
	/** The window background. */
	public Style style;

	protected Component() {
	}

	public int getId() {
		return mode;
	}

	/** The header shown above the window, or null. */
	public abstract BoxElement getPrimaryView();

	/** The soft-key bar shown below the window, or null. */
	public abstract BoxElement getSecondaryView();

	public void read(DataReader in) throws IOException {
		super.read(in);
		flags = in.readPacked();
		windowKind = in.readPacked();
	}

	public void write(DataWriter out) throws IOException {
		super.write(out);
		out.writePacked(flags);
		out.writePacked(windowKind);
	}
}
