package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Отправка файлов на сервер (снимок камеры, файл JSR-75) кадрами типа getType().<br>
 * Передачи ставятся в очередь и отправляются по одной, по частям, в проходах отправки.
 */
public final class ServerStatus extends CommandBase implements PacketCodec {
    /** очередь передач (Transport) */
    private static final Vector uploads = new Vector();
    /** текущая передача */
    private static Transport current = null;

    private byte type;

    public final String toString() {
        return "CLASS{82}";
    }

    public ServerStatus(int id) {
        super(id);
    }

    /** Поставить передачу в очередь отправки. */
    public static void send(Transport t) {
        uploads.addElement(t);
    }

    /** Размер текущей передачи. */
    public static int getLimit() {
        Transport t = current;
        return t == null ? 0 : t.getSize();
    }

    /** Отправлено байтов текущей передачи. */
    public static int getPosition() {
        Transport t = current;
        return t == null ? 0 : t.getCount();
    }

    /** Идёт передача (показывается полоса "Отправляю"). */
    public final boolean isVisible() {
        return current != null;
    }

    public final byte getType() {
        return type;
    }

    public final void encode(ProtocolHandler parent, byte type) {
        this.type = type;
    }

    /** Следующая часть текущей передачи; false, если передавать нечего или передача закончена. */
    public final boolean write(StreamWriter out) {
        synchronized (uploads) {
            if (current == null) {
                if (uploads.isEmpty()) {
                    return false;
                }
                current = (Transport) uploads.elementAt(0);
                uploads.removeElementAt(0);
            }
            boolean more;
            try {
                more = current.handle(out, type);
            } catch (RuntimeException e) {
                // например, файл не открылся
                e.printStackTrace();
                more = false;
            }
            if (!more) {
                current.close();
                current = null;
            }
            return more;
        }
    }

    /** С сервера пакеты этого типа не приходят. */
    public final boolean read(InputBuffer in) throws IOException {
        return false;
    }

    /** Соединение разорвано: начатая передача не может продолжиться. */
    final void reset() {
        synchronized (uploads) {
            if (current != null) {
                current.close();
                current = null;
            }
        }
    }

    /** Сообщение группы STATUS: значение = число передач в очереди, включая текущую. */
    public final void handle(Message msg) {
        synchronized (uploads) {
            msg.value = new IntValue(uploads.size() + (current != null ? 1 : 0));
        }
    }
}
