package unnamed;

import java.io.IOException;

final class ChunkedBytes implements Transport {

    public final String getName() {
        return "CAMERA\\";
    }

    public final int getStatus() {
        if (data == null) {
            return 0;
        }
        return data.length;
    }

    public final void close() {
        data = null;
    }

    // Writes the next chunk of at most 4096 bytes; the command byte and total length precede the first chunk.
    public final boolean handle(StreamWriter dataWriter, byte commandByte) {
        try {
            if (totalLength == offset) {
                return false;
            }

            int bytesToWrite;
            if ((bytesToWrite = totalLength - offset) > 4096) {
                bytesToWrite = 4096;
            }

            if (offset == 0) {
                dataWriter.writeByte(commandByte);
                dataWriter.writeCompactInt(totalLength);
            }

            dataWriter.writeBytes(data, offset, bytesToWrite);
            offset += bytesToWrite;
            return true;
        } catch (IOException iox) {
            iox.printStackTrace();
            return false;
        }
    }

    public final int getCount() {
        return offset;
    }

    public final int getSize() {
        return totalLength;
    }

    private byte[] data;
    private int totalLength = 0;
    private int offset = 0;

    ChunkedBytes(byte[] data) {
        this.data = data;
        this.totalLength = data.length;
    }
}
