/*
 * Declares a message handler whose handle method takes a Message event.
 */
package unnamed;

public interface Applicable extends MessageHandler
{
    void handle(Message event);
}
