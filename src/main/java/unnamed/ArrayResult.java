package unnamed;

import java.io.IOException;

/**
 * The general container: children in an ElementList, placed by a layout (TextLayout, or a
 * TableLayout when one is streamed), with a background, a highlight behind the chosen child and spacing
 * around the content. Text is added as markup: <code>{!name.png}</code> an image, <code>\n</code> a line break,
 * anything else words.
 */
public class ArrayResult extends ContainerElement {
	public final ElementList elementList = new ElementList();
	/** The chosen child, drawn with backState; -1: none (then the focused child, when focused). */
	public int selectedIndex = -1;
	/** Answers the focus probes itself (buttons); plain containers take focus only through their children. */
	public boolean focusable;
	/** Background of the box. */
	public Style currentStyle;
	/** Highlight behind the chosen or focused child. */
	public Style backState;
	/** Text style of the appended label (button, check box); null: the element's own style. */
	public PersistentObject frame;
	/** Text style override for appended text; wins over frame. */
	public BorderStyle border;
	public Layout layout = new TextLayout();
	private int minWidth;
	private int minHeight;
	private int padX;
	private int padY;
	/** Room at the left of the content (the check box tick). */
	private int margin;
	private boolean focused;
	// the band of the content seen at the last paint, in content coordinates
	private int viewTop = Integer.MIN_VALUE / 2;
	private int viewBottom = Integer.MAX_VALUE / 2;

	public String toString() {
		return "CLASS{29}";
	}

	public ArrayResult(PersistentObject style) {
		super(style);
	}

	public ArrayResult() {
		this(StandardFrameType.DEFAULT);
	}

	//////////////////////////////////////////////////////////////////
	// Spacing

	/** Minimum content size and the padding on each side. */
	public final void setInsets(int minWidth, int minHeight, int padX, int padY) {
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		this.padX = padX;
		this.padY = padY;
	}

	public final void setBounds(int minWidth, int minHeight, int padX, int padY) {
		setInsets(minWidth, minHeight, padX, padY);
	}

	public final void setMargin(int margin) {
		this.margin = margin;
	}

	/** The minimum content size, both ways. */
	public final void setBorder(int size) {
		minWidth = size;
		minHeight = size;
	}

	/** The padding, both ways. */
	public final void setPadding(int pad) {
		padX = pad;
		padY = pad;
	}

	/** The padding left and right. */
	public final void setBorderWidth(int pad) {
		padX = pad;
	}

	/** The padding above and below. */
	public final void setLevel(int pad) {
		padY = pad;
	}

	//////////////////////////////////////////////////////////////////
	// Content

	public final void add(BoxElement element) {
		elementList.add(element);
	}

	/** Empties the container. */
	public void reset() {
		elementList.clear();
	}

	public final void clear() {
		reset();
	}

	public boolean isEmpty() {
		return elementList.isEmpty();
	}

	/** Replaces the content with the markup. */
	public final void setText(String markup) {
		reset();
		append(markup);
	}

	public final void setSource(String markup) {
		setText(markup);
	}

	private PersistentObject textStyle() {
		if (border != null) {
			return border;
		}
		if (frame != null) {
			return frame;
		}
		return handler;
	}

	/** Appends markup: <code>{name}</code> an image, a line feed a line break, other text word by word. */
	public final void append(String markup) {
		PersistentObject style = textStyle();
		StringBuffer word = new StringBuffer();
		int length = markup.length();
		for (int i = 0; i < length; i++) {
			char c = markup.charAt(i);
			int end;
			if (c == '{' && (end = markup.indexOf('}', i)) > i) {
				addWord(word, style);
				ArrayResult image = new ArrayResult(style);
				image.currentStyle = new ImageStyle(markup.substring(i + 1, end));
				add(image);
				i = end;
			} else if (c == '\n') {
				addWord(word, style);
				add(new Spacer(style));
			} else if (c == ' ') {
				addWord(word, style);
			} else {
				word.append(c);
			}
		}
		addWord(word, style);
	}

	private void addWord(StringBuffer word, PersistentObject style) {
		if (word.length() > 0) {
			add(new StringItem(word.toString(), style));
			word.setLength(0);
		}
	}

	/** Appends a link in the given colour; following it asks for the page named by the text. */
	public final void appendLink(String text, int colour) {
		add(new StringItem(text, new ColorText(colour, new LinkText(textStyle(), text))));
	}

	//////////////////////////////////////////////////////////////////
	// Messages

	public void handle(Message msg) {
		super.handle(msg);
		// messages in this element's own id are its members
		boolean own = msg.category == mode && mode != Constants.NONE;
		if (own && msg.action == Constants.ACTION_SET_VALUE) {
			// member "value": the current child; setting it replaces the child and records the change
			int i = elementList.getCurrent();
			if (i >= 0 && msg.argument instanceof BoxElement) {
				BoxElement old = elementList.get(i);
				ListCursor cursor = elementList.acquireHandle(i);
				cursor.replace((BoxElement) msg.argument);
				if (msg.history != null) {
					msg.history.pushGroup(cursor, old, (BoxElement) msg.argument);
				}
			}
			msg.value = i >= 0 ? elementList.get(i) : null;
			return;
		}
		if (own && msg.action == Constants.ACTION_TEXT) {
			if (msg.argument instanceof TextValue) {
				setText(((TextValue) msg.argument).text);
			}
			return;
		}
		if (msg.action == Constants.ACTION_LAYOUT) {
			layoutContent(msg);
			return;
		}
		if (msg.action == Constants.ACTION_FOCUS) {
			focused = true;
		}
		Renderer renderer = null;
		if (msg.action == Constants.ACTION_PAINT && msg.argument instanceof Renderer) {
			renderer = (Renderer) msg.argument;
			if (currentStyle != null) {
				renderer.drawIn(currentStyle, this);
				if (outgrown(renderer.painter)) {
					// the background (an image) came after the layout: lay the screen out again
					MainClient.screenMode = 11;
				}
			}
		}
		int dx = originX + padX + margin;
		int dy = originY + padY;
		msg.setOffset(dx, dy);
		try {
			if (renderer != null) {
				paintContent(msg, renderer);
			} else if (msg.category == Constants.CATEGORY_TOP) {
				input(msg);
			} else if (msg.category != Constants.SET_MEMBER && !own) {
				// members stay here; the rest goes to every child
				elementList.routeToAll(msg);
			}
		} finally {
			msg.setOffset(-dx, -dy);
		}
		if (msg.action == Constants.ACTION_QUERY && focusable) {
			msg.value = Constants.RESULT_HANDLED;
		}
	}

	private void layoutContent(Message msg) {
		if (msg.container == null) {
			Logger.log(this, "xcP.cEB==null");
			return;
		}
		int extraX = 2 * padX + margin;
		int extraY = 2 * padY;
		layout.setPosition(minWidth, minHeight);
		Runnable restore = msg.shift(extraX, extraY);
		try {
			layout.paint(elementList, this, msg, extraX, extraY);
		} finally {
			restore.run();
		}
		width = layout.getWidth() + extraX;
		height = layout.getHeight() + extraY;
		// never smaller than the natural size of the background (an image)
		ItemProvider table = msg.container.profiler != null ? msg.container.profiler.painter : null;
		Style background = background(table);
		if (background != null) {
			int w = background.measure(table);
			int h = background.measureAlt(table);
			if (width < w) {
				width = w;
			}
			if (height < h) {
				height = h;
			}
		}
	}

	// the background as drawn (a style number looked up in the table), or null
	private Style background(ItemProvider table) {
		if (table == null) {
			return null;
		}
		if (currentStyle instanceof ObjectType) {
			return table.getChild(((ObjectType) currentStyle).id);
		}
		return currentStyle;
	}

	// the background's natural size is bigger than the box laid out: an image arrived after the layout
	private boolean outgrown(ItemProvider table) {
		Style background = background(table);
		return background != null && (background.measure(table) > width || background.measureAlt(table) > height);
	}

	private void paintContent(Message msg, Renderer renderer) {
		viewTop = renderer.clipY();
		viewBottom = viewTop + renderer.clipHeight();
		int before = elementList.getCurrent();
		elementList.adjustSelection(viewTop, viewBottom);
		focusLeft(before);
		if (backState != null) {
			int i = selectedIndex;
			if (i < 0 && focused) {
				i = elementList.getCurrent();
			}
			if (i >= 0 && i < elementList.size()) {
				renderer.drawIn(backState, elementList.get(i));
			}
		}
		focused = false;
		elementList.routeToRange(msg);
	}

	// focus tick, keys and pointer: to the focused child; keys it leaves move the focus
	private void input(Message msg) {
		int before = elementList.getCurrent();
		if (msg.action == Constants.ACTION_POINTER_PRESSED && msg.container != null) {
			elementList.selectNearest(msg.getPointerX(), msg.getPointerY(), viewTop, viewBottom);
		}
		elementList.routeToCurrent(msg);
		if (msg.action == Constants.MOVE && msg.value == null && msg.argument instanceof FlagByte) {
			int i = elementList.findDirectional(((FlagByte) msg.argument).bits, viewTop, viewBottom);
			if (i >= 0) {
				if (msg.container != null) {
					placeAt(msg, elementList.get(i));
				} else {
					msg.value = Constants.RESULT_HANDLED;
				}
			}
		}
		focusLeft(before);
	}

	// the focus moved: no link is active until the focus tick finds one again (BoxElement)
	private void focusLeft(int before) {
		if (elementList.getCurrent() != before) {
			LinkText.activeLink = null;
		}
	}

	//////////////////////////////////////////////////////////////////
	// Stream

	public void read(DataReader in) throws IOException {
		super.read(in);
		minWidth = in.readPacked();
		minHeight = in.readPacked();
		padX = in.readPacked();
		padY = in.readPacked();
		margin = in.readPacked();
		focusable = in.readBoolean();
		if (in.readBoolean()) {
			layout = new TableLayout(in);
		} else {
			layout = new TextLayout();
		}
		currentStyle = (Style) ValueCodec.read(in);
		backState = (Style) ValueCodec.read(in);
		frame = in.getObject(in.readPacked());
		elementList.clear();
		int count = in.readPacked();
		for (int i = 0; i < count; i++) {
			PersistentObject style = in.getObject(in.readPacked());
			BoxElement child = ResultCodec.read(in, style != null ? style : handler);
			if (child != null) {
				elementList.add(child);
			}
		}
	}

	public void write(DataWriter out) throws IOException {
		super.write(out);
		out.writePacked(minWidth);
		out.writePacked(minHeight);
		out.writePacked(padX);
		out.writePacked(padY);
		out.writePacked(margin);
		out.writeBoolean(focusable);
		out.writeBoolean(layout instanceof TableLayout);
		layout.writeTo(out);
		ValueCodec.write(out, currentStyle);
		ValueCodec.write(out, backState);
		out.writePacked(out.indexOfObject(frame));
		int count = elementList.size();
		out.writePacked(count);
		for (int i = 0; i < count; i++) {
			BoxElement child = elementList.get(i);
			out.writePacked(out.indexOfObject(child.handler));
			ResultCodec.write(out, child);
		}
	}
}
