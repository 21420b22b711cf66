/*
 * Shows a running clock as HH:MM:SS, counting from a stored offset plus the time since this object
 * was created. Only the offset is persisted, so after read the display resumes from the saved
 * value and keeps counting from construction time.
 */
package unnamed;

import java.io.IOException;

public final class TimerLabel extends BoxElement implements Streamable, ActionHandler {

    private long elapsedOffset;
    private long startTime;

    public final String toString() {
        return "CLASS{71}";
    }

    /**
     * Width is measured with a fixed template, so the box keeps its size as the digits change.
     */
    public final int getWidth2() {
      return Renderer.textWidth(handler, "99:99:99");
    }

    public final int getHeight() {
      return Renderer.fontHeight(handler);
    }

    public TimerLabel(final PersistentObject frameType) {
        super(frameType);
        elapsedOffset = 0L;
        startTime = System.currentTimeMillis();
    }

    public TimerLabel() {
        this(StandardFrameType.DEFAULT);
    }

    public final void handle(final Message event) {
        super.handle(event);

        if (event.action == Constants.PAINT
                && event.argument instanceof Renderer) {
            final Renderer label = (Renderer) event.argument;

            label.setFont(handler);
            // Offset 0 and 3,725,000 ms since construction give 1 h 2 min 5 s, drawn as 01:02:05.
            // Hours wrap after 24, so a day and one hour shows as 01.
            final long currentMs = elapsedOffset - startTime + System.currentTimeMillis();
            final long seconds = (currentMs / 1000L) % 60L;
            final long minutes = (currentMs / 1000L / 60L) % 60L;
            final long hours = (currentMs / 1000L / 60L / 60L) % 24L;
            String timeStr = "";
            if (hours < 10L) {
                timeStr += "0";
            }
            timeStr += Long.toString(hours);
            timeStr += ":";
            if (minutes < 10L) {
                timeStr += "0";
            }
            timeStr += Long.toString(minutes);
            timeStr += ":";
            if (seconds < 10L) {
                timeStr += "0";
            }
            timeStr += Long.toString(seconds);
            label.drawString(timeStr, originX, originY);
        }
    }

    /**
     * Only the offset is restored; startTime keeps the value set at construction.
     */
    public final void read(DataReader reader) throws IOException {
        elapsedOffset = reader.readLong();
    }

    public final void write(DataWriter writer) throws IOException {
        writer.writeLong(elapsedOffset);
    }

}
