package unnamed;

import java.io.IOException;

/**
 * A page frame: shows an HtmlPage given to it or loaded by name through the ResourceCache
 * (a name starting with '!' is a bundled .htm file). A page change by navigation is recorded in the window's
 * history (UndoManager.pushForm); undo and redo give the page back without a record.
 */
public final class DynamicWidget extends AlignedElement implements ActionHandler {
	private HtmlPage page;
	/** The resource name of the page, while it may still arrive or be replaced by a complete copy. */
	private String source;
	/** The page shown before a navigation whose page has not arrived yet. */
	private HtmlPage leaving;
	private boolean navigating;

	public final String toString() {
		return "CLASS{38}";
	}

	public DynamicWidget(PersistentObject style) {
		super(style);
	}

	public DynamicWidget() {
		this(StandardFrameType.DEFAULT);
	}

	/** Shows the page with this resource name (as soon as it is loaded). */
	public final void setSource(String name) {
		source = name;
		page = null;
		resolve();
	}

	public final void setPage(HtmlPage page) {
		this.page = page;
		source = null;
	}

	// looks the page up while it is missing or not complete
	private void resolve() {
		if (source == null || (page != null && page.isReady())) {
			return;
		}
		Streamable resource = ResourceCache.INSTANCE.getResource(source, true);
		if (resource instanceof HtmlPage && resource != page) {
			page = (HtmlPage) resource;
			// the page came after the window was laid out: lay the screen out again
			MainClient.screenMode = 3;
		}
	}

	/** The id of the page shown, used as the window id. */
	public final int getContentType() {
		if (page != null) {
			return page.mode;
		}
		return Constants.NONE;
	}

	public final BoxElement getPrimaryView() {
		return page != null ? page.header : null;
	}

	public final BoxElement getAlternateView() {
		return page != null ? page.footer : null;
	}

	/** Adds to the page shown (a new one if there is none). */
	public final void add(BoxElement element) {
		if (page == null) {
			setPage(new HtmlPage());
		}
		page.add(element);
	}

	// a navigation is recorded once its page is there
	private void record(Message msg) {
		if (navigating && page != null) {
			navigating = false;
			if (msg.history != null) {
				msg.history.pushForm(this, leaving, page);
			}
			leaving = null;
		}
	}

	public final void handle(Message msg) {
		super.handle(msg);
		if (msg.category == Constants.SET_CONTENT && msg.action == Constants.CONTAINER_FORM) {
			if (msg.argument instanceof HtmlPage) {
				// undo / redo: no record
				setPage((HtmlPage) msg.argument);
				navigating = false;
			} else if (msg.argument instanceof TextValue) {
				leaving = page;
				navigating = true;
				setSource(((TextValue) msg.argument).text);
				record(msg);
			}
			msg.value = page;
			return;
		}
		resolve();
		record(msg);
		if (page == null) {
			if (msg.action == Constants.ACTION_LAYOUT && msg.container != null) {
				width = computeAlignX(msg);
				height = 0;
			}
			return;
		}
		if (msg.action == Constants.ACTION_LAYOUT) {
			page.originX = 0;
			page.originY = 0;
			page.handle(msg);
			width = page.getWidth2();
			height = page.getHeight();
			return;
		}
		msg.setOffset(originX, originY);
		try {
			page.handle(msg);
		} finally {
			msg.setOffset(-originX, -originY);
		}
	}

	public final void read(DataReader in) throws IOException {
		super.read(in);
		String name = in.readString();
		if (in.readBoolean()) {
			HtmlPage streamed = new HtmlPage();
			streamed.read(in);
			setPage(streamed);
		} else if (name != null) {
			setSource(name);
		} else {
			setPage(null);
		}
	}

	public final void write(DataWriter out) throws IOException {
		super.write(out);
		out.writeString(source);
		out.writeBoolean(page != null && source == null);
		if (page != null && source == null) {
			page.write(out);
		}
	}
}
