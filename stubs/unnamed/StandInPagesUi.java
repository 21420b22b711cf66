// Part of the stand-in server (stand-in for the game's server): demo windows, pages and controls built with the
// project's element classes, opened with the console command `sys open NAME`. Plain Java (stubs/).
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Demo pages of the stand-in server: form (text field, toggle, header and soft keys), list (a DialogScreen),
 * tabs (TabGroup and a TabBar bar), long (a page to scroll), placed (a window placed by flags), transient and
 * modal (windows that a tap outside closes or cannot pass).
 */
public final class StandInPagesUi {
    /** Category of what the demo controls send to the server (logged as USER.xxx). */
    static final int USER = StandInServer.USER;
    /** Ids of the controls whose values the scripts read. */
    static final int FIELD = Constants.idOf("name"), CHECK = Constants.idOf("check"), TABS = Constants.idOf("tabs");
    /** What a window with an empty history sends for BACK and FORWARD (UndoManager): BCK.SRDBKC, BCK.SRDFWC. */
    static final int HISTORY = Constants.idOf("BCK"), BACK = Constants.idOf("SRDBKC"), FORWARD = Constants.idOf("SRDFWC");

    private StandInPagesUi() {
    }

    /** The page or window called name, or null if this class has none. */
    public static Object page(String name) throws IOException {
        if (name.equals("form")) {
            return form();
        } else if (name.equals("list")) {
            return list();
        } else if (name.equals("tabs")) {
            return tabs();
        } else if (name.equals("long")) {
            return longPage();
        } else if (name.equals("placed")) {
            return window("placed", "Placed by flags: right and bottom (flags 2|8), 60% x 40%.", 2 | 8, 0, 60, 40);
        } else if (name.equals("transient")) {
            return window("transient", "Transient window: a tap outside closes it.", 3 | 12, 1, 70, 40);
        } else if (name.equals("modal")) {
            return window("modal", "Modal window: taps outside do nothing; close it with the button.", 3 | 12, 2, 80, 50);
        }
        return null;
    }

    // ------------------------------------------------------------------ pages

    /** A text field whose edited text goes to the server, a toggle, a button, a header and a soft-key bar. */
    static HtmlPage form() {
        HtmlPage page = new HtmlPage("form");
        page.mode = Constants.idOf("form");
        page.header = bar(null, label("Form"), null);
        page.child = keys(); // digits, * and #: USER.KEY("k0".."k9", "kstar", "kpound")
        page.footer = bar(button("Back", go(Constants.CATEGORY_TOP, Constants.ACTION_UNDO)), null,
                button("OK", send("ok", new TextValue("form"))));
        page.append("Name:\n");
        TextInput field = new TextInput();
        field.mode = FIELD;
        // after editing: USER.TEXT([the field's text])
        field.child = script(Constants.ACTION_REFRESH, sendValue("text", FIELD, Constants.ACTION_TEXT));
        page.add(field);
        page.append("\n");
        Toggle toggle = new Toggle();
        toggle.mode = CHECK;
        toggle.setText("Sound");
        // after each toggle: USER.TOGGLE([checked])
        toggle.child = script(Constants.ACTION_TOGGLE, sendValue("toggle", CHECK, Constants.ACTION_GET_STATE));
        page.add(toggle);
        page.append("\n");
        page.add(new StyledSprite("Send", sendValue("send", FIELD, Constants.ACTION_TEXT)));
        page.append("\n");
        page.appendLink("page2.htm", 0x0000FF);
        return page;
    }

    /** A list dialog: arrows or a tap choose, FIRE sends USER.PICK([item]) and closes it. */
    static DialogScreen list() throws IOException {
        DialogScreen dialog = new DialogScreen();
        dialog.mode = Constants.idOf("list");
        dialog.flags = 3 | 12;
        String[] names = {"Apple", "Pear", "Plum", "Cherry"};
        ArrayResult canvas = (ArrayResult) StandInServer.field(dialog, "list");
        Vector items = (Vector) StandInServer.field(dialog, "items");
        for (int i = 0; i < names.length; i++) {
            ArrayResult item = label(names[i]);
            item.fillX(); // one item a row
            canvas.add(item);
            items.addElement(new TextValue(names[i].toLowerCase()));
        }
        // the dialog's own value (scope 'x': the message's handler, the dialog) = the chosen item
        dialog.child = ScriptTable.createWithSize('s', USER, Constants.idOf("pick"),
                list(new VarAccess('x', Constants.CATEGORY_ROOT, Constants.ACTION_VALUE, null)));
        return dialog;
    }

    /** Tabs: a TabGroup whose headers switch its page, and a TabBar bar below (left/right) doing the same. */
    static HtmlPage tabs() throws IOException {
        HtmlPage page = new HtmlPage("tabs");
        page.mode = Constants.idOf("tabs1");
        page.append("Tabs (TabGroup); the bar below is a TabBar: left/right.\n");
        TabGroup group = new TabGroup();
        group.mode = TABS;
        Vector pages = (Vector) StandInServer.field(group, "pages");
        String[] names = {"One", "Two", "Three"};
        TabBar bar = new TabBar();
        ElementList barTabs = (ElementList) StandInServer.field(bar, "tabs");
        for (int i = 0; i < names.length; i++) {
            ArrayResult content = label("Page " + names[i] + ": the content of tab " + (i + 1) + ".");
            content.fillX();
            pages.addElement(tabPage(new StyledSprite(names[i], selectTab(i)), content));
            ArrayResult tab = label(names[i]); // a plain label: the bar's highlight behind the chosen tab shows
            tab.child = selectTab(i);
            barTabs.add(tab);
        }
        group.handle(new Message(TABS, Constants.SELECT_PAGE, new IntValue(0)));
        page.add(group);
        page.footer = bar;
        return page;
    }

    /** A page longer than the screen: arrows scroll it (and move the focus over its links and buttons). */
    static HtmlPage longPage() {
        HtmlPage page = new HtmlPage("long");
        page.mode = Constants.idOf("long");
        page.header = bar(null, label("Long page"), null);
        page.footer = historyBar();
        page.appendLink("start", 0x0000FF);
        page.append("\n");
        for (int i = 1; i <= 30; i++) {
            page.append("Line " + i + " of the long page.\n");
            if (i == 15) {
                page.add(new StyledSprite("Middle", send("click", new TextValue("middle"))));
                page.append("\n");
            }
        }
        page.appendLink("page2.htm", 0x0000FF);
        return page;
    }

    /** A window of the given size in percent, placed by flags, of the given kind (0 normal, 1 transient, 2 modal). */
    static Panel window(String name, String text, int flags, int kind, int widthPercent, int heightPercent) {
        HtmlPage page = new HtmlPage(name);
        page.mode = Constants.idOf(name.length() > 6 ? name.substring(0, 6) : name);
        page.append(text + "\n");
        page.add(new StyledSprite("Close", go(Constants.CATEGORY_SYSTEM, Constants.MSG_REMOVE_DIALOGUE_ID)));
        page.add(new StyledSprite("Tell", send("click", new TextValue(name))));
        Panel window = new Panel(page);
        FramedColor frame = new FramedColor(); // fill and border colours, so the window stands out over the one below
        frame.fillColor = 0x3A4A6A;
        frame.borderColor = 0xFFFFFF;
        window.frame.icon = frame;
        window.flags = flags;
        window.windowKind = kind;
        window.setXPercent(widthPercent);
        window.setYPercent(heightPercent);
        return window;
    }

    // ------------------------------------------------------------------ parts

    /** Soft keys Back and Forward: the top window's history (UndoManager undo / redo; BCK.SRDBKC / SRDFWC when empty). */
    static ContainerBox historyBar() {
        return bar(button("Back", go(Constants.CATEGORY_TOP, Constants.ACTION_UNDO)), null,
                button("Forward", go(Constants.CATEGORY_TOP, Constants.ACTION_REDO)));
    }

    static ArrayResult label(String text) {
        ArrayResult label = new ArrayResult();
        label.setText(text);
        return label;
    }

    static StyledSprite button(String text, ActionHandler script) {
        return new StyledSprite(text, script);
    }

    /** A bar that takes room (not an overlay): header above or soft keys below the window. */
    static ContainerBox bar(BoxElement left, BoxElement centre, BoxElement right) {
        return new ContainerBox(left, centre, right, true);
    }

    /** A click sends USER.action(argument) to the server. */
    static ActionHandler send(String action, Streamable argument) {
        return ScriptTable.createWithSize('s', USER, Constants.idOf(action), argument);
    }

    /** A click sends USER.action([member of the element called id]) to the server. */
    static ActionHandler sendValue(String action, int id, int member) {
        return ScriptTable.createWithSize('s', USER, Constants.idOf(action), list(new VarAccess('g', id, member, null)));
    }

    /** A click hands (category, action) to the client itself (MainClient: the window stack). */
    static ActionHandler go(int category, int action) {
        return ScriptTable.createWithSize('g', category, action, null);
    }

    static ActionHandler selectTab(int index) {
        return ScriptTable.createWithSize('g', TABS, Constants.SELECT_PAGE, new IntValue(index));
    }

    static CellList list(Streamable value) {
        CellList list = new CellList();
        list.add(value);
        return list;
    }

    /** A script run on the given action (ScriptTable.ofItem runs on a click only). */
    static ActionHandler script(int action, ActionHandler clickScript) {
        StandInServer.setField(clickScript, "actions", new int[] {action});
        return clickScript;
    }

    /** A script that sends each number key (MainClient: SCREEN_GROUP KEY_0..KEY_11 to the top window) as USER.KEY. */
    static ActionHandler keys() {
        int[] ids = {Constants.KEY_0, Constants.KEY_1, Constants.KEY_2, Constants.KEY_3, Constants.KEY_4, Constants.KEY_5,
                Constants.KEY_6, Constants.KEY_7, Constants.KEY_8, Constants.KEY_9, Constants.KEY_10, Constants.KEY_11};
        ScriptTable table = new ScriptTable();
        MessageHandler[] bodies = new MessageHandler[ids.length];
        for (int i = 0; i < ids.length; i++) {
            bodies[i] = new VarAccess('s', USER, Constants.idOf("key"), new TextValue(Constants.nameOf(ids[i])));
        }
        StandInServer.setField(table, "actions", ids);
        StandInServer.setField(table, "bodies", bodies);
        return table;
    }

    /** A TabGroup page (header, content): CellReader is built only from a stream. */
    static CellReader tabPage(StyledSprite header, BoxElement content) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataWriter w = new DataWriter(body, StandInServer.VERSION);
        w.writeBoolean(true);
        header.write(w);
        ValueCodec.write(w, content);
        return new CellReader(StandInServer.reader(w.toByteArray(), body.toByteArray(), StandInServer.VERSION));
    }

    /** Marks a page complete (HtmlPage.isReady, read by DynamicWidget), as a server sends a page it sends whole. */
    static void complete(HtmlPage page) {
        StandInServer.setField(page, "ready", Boolean.TRUE);
    }
}
