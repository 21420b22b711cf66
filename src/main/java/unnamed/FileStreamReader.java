/*
 * Streams a file opened through the file connection API into a StreamWriter, one chunk per call to
 * handle. The first call writes the type byte and the compact-encoded file size. Each call then
 * writes up to 4096 bytes of file data. The call after the last chunk closes the input stream and
 * returns false. getCount and getSize report progress against the size captured when streaming
 * began.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

final class FileStreamReader implements Transport {

    private String url;

    private FileConnection connection = null;
    private int totalSize = 0;
    private int position = 0;
    private InputStream stream = null;

    /**
     * Scratch buffer for one chunk; it is static, so every instance shares it.
     */
    private static byte[] buffer = new byte[4096];

    /**
     * An opening failure is only printed, and connection stays null.
     */
    FileStreamReader(String url) {
        this.url = url;

        try {
            this.connection = (FileConnection) Connector.open(url, Connector.READ);
        } catch (IOException ex) {
            connection = null;
            ex.printStackTrace();
        }
    }

    public final String getName() {
        return url;
    }

    /**
     * Returns the file size cast to int, or 0 when the size cannot be read.
     */
    public final int getStatus() {
        try {
            return (int) connection.fileSize();
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Closes the stream before the connection and nulls each one, so a second call does nothing.
     */
    public final void close() {
        try {
            if (this.stream != null) {
                this.stream.close();
                this.stream = null;
            }
            if (this.connection != null) {
                this.connection.close();
                this.connection = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final boolean handle(StreamWriter output, byte type) {
        try {
            // For a 10000-byte file, successive calls write the header plus 4096 bytes, then 4096,
            // then 1808, and a fourth call returns false. For an empty file, the first call writes
            // only the header and the second returns false.
            if ((stream != null) && (position == totalSize)) {
                stream.close();
                stream = null;
                return false;
            } else {
                if (stream == null) {
                    totalSize = getStatus();
                    position = 0;
                    stream = connection.openInputStream();

                    output.writeRawByte(type);
                    output.writeCompactInt(totalSize);
                }

                if (stream != null) {
                    int amount = totalSize - position;
                    if (amount > buffer.length) {
                        amount = buffer.length;
                    }

                    // A negative count means the stream ended before totalSize bytes arrived. It
                    // is turned into an IOException, so handle returns false.
                    int count = stream.read(buffer, 0, amount);
                    if (count < 0)
                        throw new IOException();
                    else if (count > 0) {
                        output.writeBytes(buffer, 0, count);
                    }

                    position += count;
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException.
        return false;

    }

    public final int getCount() {
        return position;
    }

    public final int getSize() {
        return totalSize;
    }
}
