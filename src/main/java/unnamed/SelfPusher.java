package unnamed;

public abstract class SelfPusher implements MessageHandler {
	public final void handle(Widget msg) {
		msg.value = this;
	}
}
