// Part of the stand-in server (stand-in for the game's server): pages for the values kept on the
// phone, built in code; StandInServer asks page(name) before its resource folder.
package unnamed;

/** Pages of the stand-in server for STORAGE_GROUP values. */
public final class StandInPagesStore {
    /** The page called name, or null if this class has none. */
    public static Object page(String name) {
        if (name.equals("glbFrm")) {
            return globalFrame();
        }
        return null;
    }

    /**
     * The global frame (`sys open glbFrm`): its id is "glbFrm", so ScreenStack grows rv0..4 by ra0..4 an hour, up to
     * rm0..4, each time it is on top again. Its button runs a script that reads rv0 from STORAGE_GROUP on the phone
     * (VarAccess 'g') and sends it to the server (scope 's'): the server logs STORE.RV0([value]).
     */
    static HtmlPage globalFrame() {
        HtmlPage page = new HtmlPage("glbFrm");
        page.mode = Constants.idOf("glbFrm");
        page.append("Global frame\nrv0 grows by ra0 an hour up to rm0 while another window is on top.\n");
        int rv0 = Constants.idOf("rv0");
        CellList read = new CellList();
        read.add(new VarAccess('g', Constants.STORAGE_GROUP, rv0, null));
        page.add(new StyledSprite("rv0", ScriptTable.createWithSize('s', Constants.STORAGE_GROUP, rv0, read)));
        return page;
    }
}
