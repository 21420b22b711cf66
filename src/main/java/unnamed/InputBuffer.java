package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Входной поток соединения: приём пакетов без ожидания данных, которых ещё нет. */
public final class InputBuffer extends StreamReader {

    public final String toString() {
        return "CLASS{81}";
    }

    public InputBuffer(InputStream input) {
        super(input);
    }

    /** Число байтов, которые можно прочитать без ожидания. */
    public final int available() throws IOException {
        return input.available();
    }

    public final byte readByte() throws IOException {
        return input.readByte();
    }

    public final int readInt() throws IOException {
        return input.readInt();
    }
}
