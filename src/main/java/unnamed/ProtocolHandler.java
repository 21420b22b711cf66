package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Обмен с сервером (C_SendAccept): обмен версиями, кадры
 * [тип][длина][данные], проход отправки и проход приёма.<br>
 * Тип кадра = номер обработчика в массиве codecs.
 */
public final class ProtocolHandler {
    /** Версия протокола клиента, посылается первым байтом */
    private static final byte CLIENT_VERSION = 27;

    private final Operation link;
    private final PacketCodec[] codecs;

    private byte version = CLIENT_VERSION;
    private boolean versionSent = false;
    private boolean handshakeDone = false;
    private boolean outdated = false;

    /** обработчик, которому принадлежит вход до конца его пакета */
    private PacketCodec reading = null;
    /** обработчик, которому принадлежит выход до конца его пакета */
    private PacketCodec writing = null;

    /** готовые к отправке кадры (byte[]) */
    private final Vector queue = new Vector();
    private final Object sendLock = new Object();

    public final String toString() {
        return "CLASS{79}";
    }

    /**
     * @param link соединение (входной и выходной потоки).
     * @param codecs обработчики пакетов; номер в массиве = тип кадра.
     * @param serverSide сторона сервера (в клиенте всегда false).
     */
    public ProtocolHandler(Operation link, PacketCodec[] codecs, boolean serverSide) {
        this.link = link;
        this.codecs = codecs;
        for (int i = 0; i < codecs.length; i++) {
            codecs[i].encode(this, (byte) i);
        }
    }

    /** false: сервер отверг версию клиента (клиент устарел). */
    public final boolean isReady() {
        return !outdated;
    }

    /** Версии согласованы, можно обмениваться пакетами. */
    public final boolean isHandshakeDone() {
        return handshakeDone;
    }

    /** Версия протокола, согласованная с сервером. */
    public final byte getVersion() {
        return version;
    }

    /** Пакет длиной length получен целиком: клиенту делать нечего. */
    public final void flush(int length) {
    }

    /** Сброс после разрыва соединения: незаконченные пакеты и очередь отбрасываются. */
    public final void resetOnError() {
        synchronized (sendLock) {
            versionSent = false;
            handshakeDone = false;
            writing = null;
            queue.removeAllElements();
        }
        reading = null;
        for (int i = 0; i < codecs.length; i++) {
            if (codecs[i] instanceof ChunkedMessageReader) {
                ((ChunkedMessageReader) codecs[i]).reset();
            } else if (codecs[i] instanceof ServerStatus) {
                ((ServerStatus) codecs[i]).reset();
            }
        }
    }

    /** Проход отправки (PollThread). */
    public final void setEnabled(boolean enabled) throws IOException {
        if (!enabled) {
            return;
        }
        synchronized (sendLock) {
            StreamWriter out = link.output;
            if (!link.isReady()) {
                return;
            }
            if (!versionSent) {
                out.writeByte(CLIENT_VERSION);
                out.flush();
                versionSent = true;
                return;
            }
            if (!handshakeDone) {
                return;
            }
            // пакет по частям не прерывается другими кадрами
            if (writing != null && !writing.write(out)) {
                writing = null;
            }
            while (writing == null && !queue.isEmpty()) {
                byte[] frame = (byte[]) queue.elementAt(0);
                queue.removeElementAt(0);
                out.writeBytes(frame);
            }
            for (int i = 0; writing == null && i < codecs.length; i++) {
                if (codecs[i].write(out)) {
                    writing = codecs[i];
                }
            }
            out.flush();
        }
    }

    /** Проход приёма (UpdateThread): между кадрами ждёт байт типа следующего кадра, части кадра не ждёт. */
    public final void process() throws IOException {
        InputBuffer in = link.input;
        if (!link.isReady()) {
            return;
        }
        if (!handshakeDone) {
            if (!versionSent || in.available() <= 0) {
                return;
            }
            byte v = in.readByte();
            if (v < 17 || v > CLIENT_VERSION) {
                outdated = true;
                throw new IOException("server version " + v);
            }
            version = v;
            handshakeDone = true;
            return;
        }
        // между кадрами ждём байт типа: только чтение показывает, что сервер закрыл соединение (available() = 0)
        while (true) {
            if (reading == null) {
                int type = in.readByte() & 0xFF;
                if (type >= codecs.length) {
                    throw new IOException("packet type " + type);
                }
                reading = codecs[type];
            }
            if (reading.read(in)) {
                return;
            }
            reading = null;
        }
    }

    /**
     * Поставить сообщение в очередь отправки кадром типа codec.getType():
     * [флаг сжатия][заголовок (таблицы объектов и стилей)][сообщение].
     */
    public final void handle(PacketCodec codec, Streamable msg, boolean compress, boolean sendNow) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataWriter writer = new DataWriter(body, version);
        msg.write(writer);
        // версия 17..27 (другие process() отвергает): заголовок и флаг сжатия есть всегда
        byte[] head = writer.toByteArray();
        byte[] tail = body.toByteArray();
        byte[] plain = new byte[head.length + tail.length];
        System.arraycopy(head, 0, plain, 0, head.length);
        System.arraycopy(tail, 0, plain, head.length, tail.length);

        compress = compress && plain.length > 0;
        byte[] payload = compress ? Lz77Codec.compress(plain, 0) : plain;

        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        StreamWriter out = new StreamWriter(frame);
        out.writeByte(codec.getType());
        out.writeCompactInt(payload.length + 1);
        out.writeByte(compress ? 1 : 0);
        out.writeBytes(payload);
        out.flush();
        queue.addElement(frame.toByteArray());
        if (sendNow) {
            setEnabled(true);
        }
    }
}
