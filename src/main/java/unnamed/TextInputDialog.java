package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The system text editor: shown over the canvas, closed with OK (the text goes to its owner) or Cancel.
 */
final class TextInputDialog extends TextBox implements CommandListener {
	private final Command ok = new Command("OK", Command.OK, 1);
	private final Command cancel = new Command("Отмена", Command.CANCEL, 2);
	/** The field that opened the editor, or null. */
	private final Callback owner;
	/** Where the typed text goes as a message, when the server asked for it. */
	private final ActionHandler sink;
	private final int category;
	private final int action;

	public final String toString() {
		return "CLASS{52}";
	}

	/** Edits the text of a field; on OK the owner gets this dialog and reads getText(). */
	public TextInputDialog(Callback owner, String text, int maxSize, int constraints) {
		super("", text, maxSize, constraints);
		this.owner = owner;
		this.sink = null;
		this.category = Constants.NONE;
		this.action = Constants.NONE;
		show();
	}

	/** A server request: on OK the text goes to the sink as (category, action, TextValue). */
	public TextInputDialog(ActionHandler sink, String title, String text, int maxSize, String category, String action) {
		super(title, text, maxSize, TextField.ANY);
		this.owner = null;
		this.sink = sink;
		this.category = Constants.idOf(category);
		this.action = Constants.idOf(action);
		show();
	}

	private void show() {
		addCommand(ok);
		addCommand(cancel);
		setCommandListener(this);
		ScreenManager.push(this);
	}

	public final String getText() {
		return getString();
	}

	public final void commandAction(Command c, Displayable d) {
		ScreenManager.pop();
		if (c != ok) {
			return;
		}
		if (owner != null) {
			owner.accept(this);
		} else if (sink != null) {
			sink.handle(new Message(category, action, new TextValue(getString())));
		}
	}
}
