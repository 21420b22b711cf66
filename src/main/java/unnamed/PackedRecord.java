/*
 * Record serialized as a header byte and a flag byte, followed by optional extra and payload
 * blocks. The write path puts 1 in the flag byte when extra is present and 2 when payload is
 * present. The upper six bits of the flag byte carry the bits field.
 */
package unnamed;

import java.io.IOException;

public final class PackedRecord implements Streamable /*CLASS: 62 */ {
    public byte header;
    public ArrayResult extra = null;
    public RecordBlock payload = null;
    public byte bits;

    public final String toString() {
        return "CLASS{62}";
    }

    public PackedRecord() {
    }

    public PackedRecord(byte header, ArrayResult extra) {
        this.header = header;
        this.extra = extra;
    }

    public PackedRecord(DataReader in) throws IOException {
        read(in);
    }

    public final void read(DataReader in) throws IOException {
        header = in.readByte();

        FlagByte flags;
        if ((flags = new FlagByte(in.readByte())).hasBit1()) {
            extra = new ArrayResult();
            extra.read(in);
        }
        if (flags.hasBit2()) {
            payload = new RecordBlock(in);
        }

        this.bits = flags.bits;
        // Masking with 0xFF before the shift makes it unsigned. For example, a flag byte 0xFD (-3)
        // yields 63 rather than -1.
        this.bits = (byte) ((this.bits & 0xFF) >>> 2);
    }

    public final void write(DataWriter out) throws IOException {
        out.writeByte(header);
        // Shifts bits back above the two presence flags. Values above 63 lose their top bits in
        // the byte cast; for example, 63 becomes 0xFC, and with extra present the byte written is
        // 0xFD.
        out.writeByte((byte) (((byte) (bits << 2)) | (extra != null ? 1 : 0) | (payload != null ? 2 : 0)));

        if (extra != null) {
            extra.write(out);
        }
        if (payload != null) {
            payload.write(out);
        }
    }
}
