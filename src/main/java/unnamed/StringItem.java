package unnamed;

import java.io.IOException;

/**
 * A run of text in the element's style. TextLayout splits it when it is wider than the line.
 */
public final class StringItem extends BoxElement implements ActionHandler {
	private String text;

	public final String toString() {
		return "CLASS{35}";
	}

	public StringItem(String text, PersistentObject style) {
		super(style);
		this.text = text;
	}

	public StringItem(PersistentObject style) {
		this(null, style);
	}

	public StringItem(String text) {
		this(text, StandardFrameType.DEFAULT);
	}

	public StringItem() {
		this(null, StandardFrameType.DEFAULT);
	}

	public final String getText() {
		return text;
	}

	public final int getWidth2() {
		if (text == null) {
			return 0;
		}
		return Renderer.textWidth(handler, text);
	}

	public final int getHeight() {
		return Renderer.fontHeight(handler);
	}

	public final void handle(Message msg) {
		super.handle(msg);
		if (msg.action == Constants.ACTION_PAINT && msg.argument instanceof Renderer && text != null) {
			Renderer renderer = (Renderer) msg.argument;
			renderer.applyFont(handler);
			renderer.drawString(text, originX, originY);
		}
	}

	public final void read(DataReader in) throws IOException {
		text = in.readString();
	}

	public final void write(DataWriter out) throws IOException {
		out.writeString(text);
	}
}
