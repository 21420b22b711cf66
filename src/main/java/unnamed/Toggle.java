/*
 * Toggle button sprite whose on/off state is serialized after the superclass data. handle answers
 * state queries in its own mode or the action category, and flips the state on ACTION_TOGGLE. It
 * then passes the message to the superclass and, on release while toggled, draws the trigger
 * style.
 */
package unnamed;

import java.io.IOException;

/**
 * Toggle button
 */
public final class Toggle extends StyledSprite implements ActionHandler {

	public final String toString() {
		return "CLASS{58}";
	}

	private Style trigger;
	private boolean toggled = false;

	public final void handle(Message msg) {
		// For a get or query, a BoolValue argument first overwrites the state. The current state
		// is then returned in msg.value.
		if (msg.category == mode || msg.category == Constants.ACTION_CATEGORY) {
			if (msg.action == Constants.ACTION_GET_STATE || msg.action == Constants.ACTION_QUERY_STATE) {
				if (msg.argument instanceof BoolValue)
					toggled = ((BoolValue) msg.argument).value;
				msg.value = new BoolValue(toggled);
			}
		}

		// Checked for any category, unlike the state queries above.
		if (msg.action == Constants.ACTION_TOGGLE) {
			toggled = !toggled;
		}

		super.handle(msg);

		// Runs after the superclass handling. The sprite's origin is passed as the offset, and 18
		// and one past the height as the origin arguments.
		if (msg.action == Constants.ACTION_RELEASE && toggled) {
			msg.container.profiler.drawAt(trigger, new OffsetPosition(originX, originY, 18, 1 + height));
		}
	}

	public Toggle(PersistentObject style) {
		super(style);

		this.focusable = true;
		this.frame = StandardFrameType.PLAIN;

		setMargin(22);

		// The normal image is also the initial current style.
		currentStyle = normalImage = ObjectType.TYPE24;
		pressedImage = ObjectType.TYPE25;
		disabledImage = ObjectType.TYPE26;
		trigger = ObjectType.TYPE28;
	}

	public Toggle() {

		this(StandardFrameType.DEFAULT);
	}

	public final void read(DataReader in) throws IOException {	
		super.read(in);
		toggled = in.readBoolean();
	}

	public final void write(DataWriter out) throws IOException {
		super.write(out);
		out.writeBoolean(toggled);
	}
}
