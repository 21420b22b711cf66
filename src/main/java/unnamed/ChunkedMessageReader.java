/*
 * Collects one length-prefixed message over as many read calls as the input needs, then decodes it
 * once the announced length has arrived. encode must run first, because read uses the stored
 * parent for flush and for the protocol version. read returns true while bytes are still
 * outstanding and false once a message has been parsed. After that the buffer is dropped, so the
 * next call starts a new message; write never sends anything.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public abstract class ChunkedMessageReader implements PacketCodec {

    public final byte getType() {
        return typeCode;
    }

    /**
     * Binds this reader to its handler and type code; read dereferences parent, so this must come
     * before the first read.
     */
    public final void encode(final ProtocolHandler parent, final byte typeCode) {
        this.parent = parent;
        this.typeCode = typeCode;
    }

    public final boolean write(final StreamWriter output) {
        return false;
    }

    /**
     * Clears the partial message so the next read begins with a fresh length prefix.
     */
    protected void reset() {
        data = null;
        totalLength = 0;
        readCount = 0;
    }

    public final boolean read(final InputBuffer input) throws IOException {
        try {
            int availableCount;
            if ((availableCount = input.available()) <= 0) {
                return true;
            }

            if (data == null) {
                totalLength = input.readInt();
                // A negative length is rejected; the outer catch then resets state before
                // rethrowing.
                if (totalLength < 0) {
                    throw new IOException("Invalid message length: " + totalLength);
                }
                readCount = 0;
                availableCount -= 5;
                // Sized to the bytes left after subtracting five, capped by the length: 105
                // available and a length of 1000 give a 100-byte buffer that ensureCapacity grows
                // later.
                data = new byte[Math.min(totalLength, Math.max(availableCount, 0))];
            }

            // Nothing beyond the prefix arrived in this chunk, so wait for the next call.
            if (data == null || availableCount <= 0)
                return true;

            // Never reads past the announced end, so bytes of a following message stay in the
            // input.
            if (availableCount > totalLength - readCount)
                availableCount = totalLength - readCount;

            ensureCapacity(readCount + availableCount);

            final int bytesRead = input.readInto(data, readCount,
                    availableCount);

            // Advances by what readInto reports, not by what was requested.
            readCount += bytesRead;

            if (readCount != totalLength)
                return true;

            // With the message complete, the handler is told its total length before decoding
            // starts.
            parent.flush(totalLength);

            final byte[] packetData = data;
            final ChunkedMessageReader self = this;

            ByteArrayInputStream inStream = null;
            try {
                inStream = new ByteArrayInputStream(packetData);
                DataReader reader = new DataReader(inStream, self.parent
                        .getVersion());

                boolean compressed;

                // from version 17 on, a leading flag marks a compressed payload
                if (self.parent.getVersion() >= 17
                        && (compressed = reader.readBoolean())) {
                    // The first byte is the compression flag, so the rest of the buffer is the
                    // compressed payload and gets its own DataReader.
                    inStream.close();
                    byte[] compressedData = new byte[packetData.length - 1];
                    System.arraycopy(packetData, 1, compressedData, 0,
                            compressedData.length);

                    byte[] decompressed = Lz77Codec.decompress(compressedData);

                    inStream = new ByteArrayInputStream(decompressed);
                    reader = new DataReader(inStream, self.parent
                            .getVersion());
                }
                reader.read();
                // parseChunk receives the raw buffer, still holding any flag byte and compressed
                // bytes, together with the reader built above.
                self.parseChunk(packetData, reader);
            } catch (Throwable t) {
                // Any failure while decoding closes the stream and is rethrown; an IOException
                // also resets the partial state through the outer catch.
                if (inStream != null)
                    inStream.close();
                throw t;
            }
            inStream.close();
            // Dropping the buffer makes the next read start a new message with a new length
            // prefix.
            data = null;
            return false;
        } catch (IOException x) {
            reset();
            throw x;
        }
    }

    /**
     * Called once per completed message; an IOException thrown here resets this reader.
     */
    protected abstract void parseChunk(final byte[] rawData,
            final DataReader reader) throws IOException;

    // grows the buffer as data arrives, never beyond the announced length
    private void ensureCapacity(final int needed) {
        if (data.length >= needed)
            return;
        // Doubles the buffer, but never below what is needed or above the total, and long
        // arithmetic keeps 2 * length from overflowing: length 100, needed 150 and total 1000 give
        // 200, while total 180 gives 180.
        final int grown = (int) Math.min((long) totalLength,
                Math.max((long) needed, 2L * data.length));
        final byte[] larger = new byte[grown];
        // Only the bytes received so far matter, so only readCount bytes are copied.
        System.arraycopy(data, 0, larger, 0, readCount);
        data = larger;
    }

    protected ProtocolHandler parent;
    private byte typeCode;

    private int totalLength = 0;
    private int readCount = 0;
    private byte[] data = null;

}
