// Part of the stand-in server (stand-in for the game's server): the device services' pages (file form, camera) and
// the form value of its console. Plain Java (stubs/).
package unnamed;

/**
 * Pages: "files", a form for the files picked for the server (sys open files, then cmd file form:files);
 * "camera", the last snapshot "!!Camera" and a button that starts the snapshot task.
 * <p>
 * A form is a DynamicWidget with a page name (form; console value form:NAME). The wire carries no
 * reference to an element the client already has, so the client reads a copy; the copy finds the page of that name in
 * the client's resource cache, the very page an open window shows, and picked files show there. The cache drops a page
 * its window has not drawn for a while (e.g. under the file window): open the window again before the next job.
 */
public final class StandInPagesDevice {

    public static Object page(String name) {
        if (name.equals("files")) {
            HtmlPage page = new HtmlPage("files");
            page.append("Файлы для сервера:\n");
            return page;
        }
        if (name.equals("camera")) {
            HtmlPage page = new HtmlPage("camera");
            page.append("Последний снимок:\n{!!Camera}\n");
            page.add(new StyledSprite("Снимок", ScriptTable.createWithSize('g', Constants.COMMAND_GROUP,
                    Constants.CMD_CAMERA, null)));
            return page;
        }
        return null;
    }

    /**
     * A DynamicWidget showing the page called name. Its field is set directly: setSource would look the page up in
     * this side's resource cache, which has no server to ask.
     */
    static DynamicWidget form(String name) {
        DynamicWidget form = new DynamicWidget();
        StandInServer.setField(form, "source", name);
        return form;
    }
}
