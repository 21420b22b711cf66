// Part of the stand-in server (stand-in for the game's server): pages built in code for error reports and the
// debug overlays; StandInServer asks page(name) before its resource folder.
package unnamed;

/** Pages of the stand-in server for the debug overlays. */
public final class StandInPagesLog {
    /** The page called name, or null if this class has none. */
    public static Object page(String name) {
        if (name.equals("overlays")) {
            return overlays();
        }
        return null;
    }

    /** Text, the memory monitor (free and total memory, cache use) and the frame counter. */
    static HtmlPage overlays() {
        HtmlPage page = new HtmlPage("overlays");
        page.append("Debug overlays\nMemory:\n");
        page.add(new MemoryMonitor());
        page.append("\nFrames:\n");
        page.add(new FpsCounter());
        page.append("\nend\n");
        return page;
    }
}
