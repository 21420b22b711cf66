package unnamed;

import java.util.Hashtable;

/**
 * Распределение сообщений по зарегистрированным обработчикам.
 */
public final class MessageRouter {
    /**
     * Keyed by Integer id; registering a second command with the same id replaces the first.
     */
    private Hashtable handlers = new Hashtable();

    public final String toString() {
        return "CLASS{" + 103 + "}";
    }

    /**
     * Регистрация обработчика по его идентификатору.
     *
     * @param command регистрируемый обработчик.
     */
    public final void register(CommandBase command) {
        synchronized (this) {
            this.handlers.put(new Integer(command.id), command);
        }
    }

    /**
     * Передача сообщения обработчику, зарегистрированному для его категории.
     *
     * @param msg распределяемое сообщение.
     * @return true, если обработчик найден и сообщение обработано.
     */
    public final boolean dispatch(Message msg) {
        ActionHandler handler;
        synchronized (this) {
            // Only the lookup is locked; the handler runs outside the lock, so a slow handler does
            // not block register.
            handler = (ActionHandler) this.handlers.get(new Integer(msg.category));
        }
        if (handler == null) {
            return false;
        } else {
            handler.handle(msg);
            return true;
        }
    }
}
