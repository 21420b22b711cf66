// Pages built in code for the stand-in server (stand-in for the game's server): StandInServer asks
// page(name) before its resource folder.
package unnamed;

/** Pages of the stand-in server built with the project's element classes. */
public final class StandInPages {
    /** Category and action of the start page's button (the server logs it as USER.CLICK("start")). */
    public static final int BUTTON_CATEGORY = StandInServer.USER;
    public static final int BUTTON_ACTION = Constants.ACTION_FIRE;

    /** The page called name, or null if this class has none. */
    public static Object page(String name) {
        if (name.equals("start")) {
            return start();
        }
        return null;
    }

    /** The start window: text, an image from the server's folder, a link and a button that messages the server. */
    static HtmlPage start() {
        HtmlPage page = new HtmlPage("start");
        page.append("Stand-in server\n{sun.png} start window\n");
        page.appendLink("page2.htm", 0x0000FF);
        page.append("\n");
        page.add(new StyledSprite("Press", ScriptTable.createWithSize('s', BUTTON_CATEGORY, BUTTON_ACTION,
                new TextValue("start"))));
        return page;
    }
}
