package unnamed;

import java.io.IOException;

/**
 * Таймер клетки карты (тег ValueCodec 19): по истечении duration клетка
 * заменяется записью next (BuffList.tick); полоса хода рисуется по mode.
 */
public final class RecordBlock implements Streamable {
    /** вид полосы хода (0..2) */
    public byte mode;
    /** прошедшее время */
    public int elapsed;
    /** длительность */
    public int duration;
    /** запись, которая заменит клетку */
    public PackedRecord next = new PackedRecord();

    public final String toString() {
        return "CLASS{85}";
    }

    public RecordBlock() {
    }

    public RecordBlock(DataReader in) throws IOException {
        read(in);
    }

    public final void read(DataReader in) throws IOException {
        mode = in.readByte();
        duration = in.readInt();
        elapsed = in.readInt();
        next = new PackedRecord(in);
    }

    public final void write(DataWriter out) throws IOException {
        out.writeByte(mode);
        out.writeInt(duration);
        out.writeInt(elapsed);
        next.write(out);
    }
}
