/*
 * Every report is printed, but it appears in the overlay only while fewer than five have been
 * shown in the current window; each full hour since the window start lets one more through.
 */
package unnamed;

public abstract class Logger {

    public static boolean enabled = false;

    private static void dispatch(final LogReport report) {

        report.printReport();

        final long nowMs = System.currentTimeMillis();
        long elapsedMs = nowMs - windowStart;
        // Each whole hour elapsed frees one slot and restarts the window at now, discarding any
        // leftover time. With 5 shown and 2.5 hours elapsed the loop runs twice, leaving 3, and
        // this report raises the count to 4.
        while (recentCount > 0 && elapsedMs > 3600000L) { // 3600000ms = 1hour.
            recentCount--;
            elapsedMs -= 3600000L;
            windowStart = nowMs;
        }
        // show at most five reports at a time
        if (recentCount < 5) {
            recentCount++;

            Message.overlayHandler.handle(new Message(Constants.CATEGORY_SYSTEM, Constants.SHOW_ERROR, report));

        }

    }

    public static void log(final Object origin, final String message) {
        dispatch(new LogReport((byte) 1, origin, null, message));
    }

    public static void logWithException(Object origin, Exception exc,
            String message) {
        dispatch(new LogReport((byte) 1, origin, exc, message));
    }

    public static void logException(final Object origin, final Exception exc) {
        dispatch(new LogReport((byte) 1, origin, exc, null));
    }

    /**
     * Builds a diagnostic string from the object's class and toString; only null is handled
     * specially.
     */
    public static String describe(final Object obj) {
        if (obj == null)
            return "[null]";
        return "[cObj.getClass()=\"" + obj.getClass()
                + "\",cObj.toString()=\"" + obj.toString() + "\"]";
    }

    private static int recentCount = 0;
    private static long windowStart = System.currentTimeMillis();

}
