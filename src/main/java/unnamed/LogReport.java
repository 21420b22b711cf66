package unnamed;

import java.io.IOException;
import java.util.Date;

/**
 * A log entry with an optional exception.
 * <p/>
 * It can emit a detailed report to standard error output.
 */
public final class LogReport implements Streamable {

    private LogEntry data;
    /**
     * The exception is never streamed. After read() it stays null, so printReport shows only the
     * stored texts and no stack trace.
     */
    private Exception exception;

    /**
     * Returns the string form of this log entry's data.
     *
     * @return a string representation of the internal log data
     */
    public final String toString() {
        // data is set only by the four-argument constructor or by read(); on a fresh no-argument
        // instance it is null.
        return data.toString();
    }

    /**
     * Constructs an empty log entry for deserialization.
     */
    public LogReport() {
    }

    /**
     * Constructs a log entry with the given details.
     * The entry is always created with level 1.
     *
     * @param level   not used
     * @param owner   the object that caused the entry (can be {@code null})
     * @param ex      the exception to wrap (can be {@code null})
     * @param comment free-form comment
     */
    public LogReport(byte level, Object owner, Exception ex, String comment) {
        // Level 1 is the level that printReport shows with the ERR header.
        data = new LogEntry(this, (byte) 1, owner, ex, comment);
        exception = ex;
    }

    /**
     * Reads a log entry from the given {@link DataReader}.
     *
     * @param reader the reader to deserialize from
     * @throws IOException if an I/O error occurs
     */
    public final void read(DataReader reader) throws IOException {
        // The field order is five strings followed by the level byte, and it must stay identical
        // to write().
        data = new LogEntry(this);
        data.objectType = reader.readString();
        data.objectText = reader.readString();
        data.exceptionMessage = reader.readString();
        data.exceptionText = reader.readString();
        data.comment = reader.readString();
        data.level = reader.readByte();
    }

    /**
     * Writes this log entry to the given {@link DataWriter}.
     *
     * @param writer the writer to serialize to
     * @throws IOException if an I/O error occurs
     */
    public final void write(DataWriter writer) throws IOException {
        // The same order as read(): five strings, then the level byte.
        writer.writeString(data.objectType);
        writer.writeString(data.objectText);
        writer.writeString(data.exceptionMessage);
        writer.writeString(data.exceptionText);
        writer.writeString(data.comment);
        writer.writeByte(data.level);
    }

    /**
     * Prints a formatted log report to standard error,
     * including the current date, object details, exception info, and
     * stack trace if present.
     */
    public final void printReport() {
        LogEntry le = data;
        // Levels 1 to 3 map to ERR, MSG and WRN. Any other value, including one read from a
        // stream, prints ???.
        switch (le.level) {
            case 1:
                System.err.println("ERR--|------------------------------------------");
                break;
            case 2:
                System.err.println("MSG--|------------------------------------------");
                break;
            case 3:
                System.err.println("WRN--|------------------------------------------");
                break;
            default:
                System.err.println("???--|------------------------------------------");
                break;
        }
        // The date shown is the time of printing; the entry itself stores no time.
        System.err.println(new StringBuffer().append("     | Date      >>> ").append(new Date()).toString());
        System.err.println(new StringBuffer().append("     | Object    >>> ").append(le.objectType).append("   >>>   ").append(le.objectText).toString());
        // The exception text is printed before the message, the reverse of their order in the
        // stream.
        System.err.println(new StringBuffer().append("     | Exception >>> ").append(le.exceptionText).append("   >>>   ").append(le.exceptionMessage).toString());
        System.err.println(new StringBuffer().append("     | Comment   >>> ").append(le.comment).toString());
        if (exception != null) {
            // The prefix is printed without a newline, and printStackTrace() also writes to
            // System.err, so the first trace line continues this line.
            System.err.print("     | ");
            exception.printStackTrace();
        }
    }
}
