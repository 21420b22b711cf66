/*
 * Wraps an output stream in a DataOutputStream for writing single bytes, byte arrays and a
 * variable-length int.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class StreamWriter {
    private DataOutputStream out;

    public StreamWriter(OutputStream outputStream) {
        this.out = new DataOutputStream(outputStream);
    }

    /**
     * Only the low eight bits of value are written, the same as writeRawByte.
     */
    public final void writeByte(int value) throws IOException {
        this.out.write(value);
    }

    public final void flush() throws IOException {
        this.out.flush();
    }

    public final void writeRawByte(int value) throws IOException {
        this.out.write(value);
    }

    public final void writeBytes(byte[] bytes) throws IOException {
        this.out.write(bytes);
    }

    public final synchronized void writeBytes(byte[] bytes, int offset, int length) throws IOException {
        this.out.write(bytes, offset, length);
    }

    // Small values take one byte; markers 126 and 127 announce a short or a full int
    public final void writeCompactInt(int value) throws IOException {
        // 5 writes the single byte 5-128 = -123; 300 writes 126 and then the short 300-32768 =
        // -32468; negatives and values from 65536 up write 127 and then four bytes. One-byte codes
        // stay within -128..121, so they never clash with the two markers.
        if (value >= 0) {
            if (value < 250) {
                this.writeByte(value - 128);
                return;
            }
            if (value < 65536) {
                this.writeByte(126);
                this.out.writeShort(value - 32768);
                return;
            }
        }
        this.writeByte(127);
        this.out.writeInt(value);
    }
}
