/*
 * Message handler that answers any message by placing itself in msg.value.
 */
package unnamed;

public abstract class SelfPusher implements MessageHandler {
	public final void handle(Message msg) {
		msg.value = this;
	}
}
