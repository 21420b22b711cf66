package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server's windows, pages and controls on the started client (frames drawn offscreen by GameCanvas2, the
 * stand-in server in-process), with keys and the pointer going the way the device's do.
 */
public class WindowsAndControlsTest {
    private static final int USER = StandInServer.USER;
    private static Device.Client client;

    @BeforeClass
    public static void connect() throws Exception {
        Device.setUp();
        if (ScreenManager.display == null) ScreenManager.display = Display.getDisplay(new ClientMidlet());
        File folder = Files.createTempDirectory("ui").toFile();
        Files.copy(new File(Device.RESOURCES, "sun.png").toPath(), new File(folder, "late.png").toPath());
        client = Device.Client.start(folder, 10);
        for (int i = 0; i < 500 && MainClient.instance.outbox.isEmpty(); i++) client.frame(); // logged in: start window
        client.frames(20);
    }

    @AfterClass
    public static void disconnect() {
        if (client != null) client.stop();
    }

    @Before
    public void emptyStack() {
        MainClient.instance.outbox.clear(); // each test opens its window before the next frame (no new login)
        client.server.received.clear();
    }

    /** A message from the server (MainClient.handle), then frames to lay it out. */
    private static void message(int category, int action, Object argument) throws InterruptedException {
        MainClient.instance.handle(new Widget(category, action, argument));
        client.frames(3);
    }

    private static void open(Object window) throws InterruptedException {
        message(Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE, window);
    }

    /** The argument (a list: its first value) of the message (category, action) the server got, waiting over frames. */
    private static Object sent(int category, String action) throws InterruptedException {
        Widget m = client.framesUntil(category, Constants.idOf(action), 100, 5);
        assertNotNull(Constants.nameOf(category) + "." + action + " reached the server", m);
        client.server.received.clear();
        Object v = m.argument;
        return v instanceof CellList ? ((CellList) v).get(0) : v;
    }

    private static String text(Object value) {
        return ((TextValue) value).text;
    }

    /** The id of the top window's page (its name member). */
    private static String top() {
        Widget probe = new Widget(Constants.CATEGORY_ROOT, Constants.ACTION_MODE, null);
        MainClient.instance.outbox.dispatchToTop(probe);
        return text(probe.value);
    }

    private static Panel window(String name, int flags, int kind, int percent) {
        HtmlPage page = new HtmlPage();
        page.mode = Constants.idOf(name);
        page.append(name);
        Panel window = new Panel(page);
        window.flags = flags;
        window.alignment = kind;
        window.setXPercent(percent);
        window.setYPercent(percent);
        return window;
    }

    @Test
    public void anImageThatArrivesAfterTheLayoutPushesTheTextAfterIt() throws Exception {
        HtmlPage page = new HtmlPage();
        page.append("{late.png}after");
        open(new Panel(page));
        ArrayResult image = (ArrayResult) page.elementList.get(0);
        BoxElement after = page.elementList.get(1);
        for (int i = 0; i < 200 && image.width == 0; i++) client.frame(); // the image comes from the server
        client.frames(2);
        assertEquals(24, image.width); // sun.png
        assertTrue("the text stands right of the image", after.originX >= image.getRight());
    }

    @Test
    public void windowsArePlacedByFlagsAndTapsOutsideCloseTransientButNotModalOnes() throws Exception {
        open(window("base", 0, 0, 100));
        Panel placed = window("placed", 2 | 8, 0, 50);
        open(placed);
        int w = GameCanvas2.screenSize.width, h = GameCanvas2.screenSize.height;
        assertEquals(w / 2, placed.width);
        assertEquals("right", w - placed.width, placed.originX);
        assertEquals("bottom", h - placed.height, placed.originY);
        client.tap(2, 2);
        assertEquals("a tap brings the window under it to the front", "base", top());
        open(window("trans", 3 | 12, 1, 50));
        client.tap(2, 2);
        assertEquals("base", top());
        open(window("modal", 3 | 12, 2, 50));
        client.tap(2, 2);
        assertEquals("modal", top());
        message(Constants.CATEGORY_SYSTEM, Constants.MSG_REMOVE_DIALOGUE_ID, new IntValue(Constants.idOf("modal")));
        assertEquals("closed by its id", "base", top());
        open(window("t1", 0, 1, 50));
        open(window("t2", 0, 1, 40));
        message(Constants.CATEGORY_SYSTEM, Constants.MSG_POP_DIALOGUE, null);
        assertEquals("the transient windows popped", "base", top());
    }

    @Test
    public void textFieldToggleAndButtonSendTheirValues() throws Exception {
        HtmlPage form = StandInPagesUi.form(); // focus on its field, then a toggle and a Send button
        open(new Panel(form));
        client.key(Canvas.FIRE);
        TextInputDialog editor = editor(null);
        editor.setString("Ann");
        ok(editor);
        assertEquals("Ann", text(sent(USER, "text")));
        client.key(Canvas.DOWN);
        client.key(Canvas.FIRE);
        assertEquals("checked", Boolean.TRUE, Boolean.valueOf(((BoolValue) sent(USER, "toggle")).value));
        client.key(Canvas.DOWN);
        client.key(Canvas.FIRE);
        assertEquals("Ann", text(sent(USER, "send")));

        CellList ask = new CellList(); // the server's own question: title, text, size, reply category and action
        ask.add(new TextValue("Who?"));
        ask.add(new TextValue("Bo"));
        ask.addInt(20);
        ask.add(new TextValue("user"));
        ask.add(new TextValue("name"));
        client.server.send(Constants.CATEGORY_SYSTEM, Constants.TEXT_INPUT, ask);
        editor = editor(editor);
        assertEquals("Bo", editor.getText());
        editor.setString("Bob");
        ok(editor);
        assertEquals("Bob", text(sent(USER, "name")));
    }

    /** The native editor shown (MicroEmulator shows it a moment later), other than the one before. */
    private static TextInputDialog editor(TextInputDialog before) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Object shown = ScreenManager.display.getCurrent();
            if (shown instanceof TextInputDialog && shown != before) return (TextInputDialog) shown;
            client.frame();
        }
        throw new AssertionError("no editor shown");
    }

    private static void ok(TextInputDialog editor) throws Exception {
        editor.commandAction((Command) StandInServer.field(editor, "ok"), editor); // the user presses OK
    }

    @Test
    public void listDialogSendsTheItemChosenByKeysOrByATap() throws Exception {
        open(window("base", 0, 0, 100));
        open(StandInPagesUi.list()); // Apple, Pear, Plum, Cherry
        client.key(Canvas.DOWN);
        client.key(Canvas.DOWN);
        client.key(Canvas.FIRE);
        assertEquals("plum", text(sent(USER, "pick")));
        assertEquals("closed after the choice", "base", top());

        DialogScreen list = StandInPagesUi.list();
        open(list);
        ScreenStack stack = MainClient.instance.outbox;
        client.tap(stack.originX + list.originX + list.width / 2, stack.originY + list.originY + list.height - 8);
        assertEquals("cherry", text(sent(USER, "pick")));
    }

    @Test
    public void tabsSwitchTheirPageFromTheBarAndFromTheirHeaders() throws Exception {
        HtmlPage page = StandInPagesUi.tabs(); // a TabGroup, and a TabGroup2 as the soft-key bar
        open(new Panel(page));
        TabGroup tabs = (TabGroup) page.elementList.get(page.elementList.size() - 1);
        client.key(Canvas.RIGHT);
        assertEquals("Page Two: the content of tab 2.", words((ArrayResult) tabs.elementList.get(3)));
        client.key(Canvas.DOWN);
        client.key(Canvas.DOWN);
        client.key(Canvas.FIRE);
        assertEquals("Page Three: the content of tab 3.", words((ArrayResult) tabs.elementList.get(3)));
    }

    private static String words(ArrayResult label) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < label.elementList.size(); i++) {
            s.append(i > 0 ? " " : "").append(((StringItem) label.elementList.get(i)).getText());
        }
        return s.toString();
    }

    @Test
    public void headerAndSoftKeyBarFrameTheWindowAndSoftAndNumberKeysReachIt() throws Exception {
        HtmlPage form = StandInPagesUi.form(); // header "Form", soft keys Back and OK, number keys sent as USER.KEY
        open(new Panel(form));
        ScreenStack stack = MainClient.instance.outbox;
        assertEquals(form.header.getHeight(), stack.originY);
        assertEquals(GameCanvas2.screenSize.height - form.header.getHeight() - form.footer.getHeight(), stack.height);
        client.keyCode(GameCanvas2.softRight);
        assertEquals("form", text(sent(USER, "ok")));
        client.keyCode(Canvas.KEY_NUM7);
        assertEquals("k7", text(sent(USER, "key")));
        client.keyCode(Canvas.KEY_POUND);
        assertEquals("kpound", text(sent(USER, "key")));
    }

    @Test
    public void focusMovesToTheNearestVisibleControlInTheKeysDirectionElseThePageScrolls() throws Exception {
        HtmlPage page = new HtmlPage();
        String[] names = {"A", "B", "C", "D"};
        for (int i = 0; i < 4; i++) {
            page.add(new StyledSprite(names[i], null));
            page.append(i == 1 ? "\n" : "");
        }
        for (int i = 0; i < 30; i++) page.append("\nline");
        page.append("\n");
        page.appendLink("E", 0x0000FF);
        open(new Panel(page));
        ElementList list = page.elementList;
        int a = 0, b = 1, c = 3, d = 4, e = list.size() - 1; // a Spacer between B and C
        assertEquals(a, list.getCurrent());
        assertEquals("right", b, move(list, 2));
        assertEquals("down", d, move(list, 8));
        assertEquals("left", c, move(list, 1));
        assertEquals("up", a, move(list, 4));
        assertEquals("down by page: the next in order", b, move(list, 8 | 16));
        move(list, 8 | 16);
        assertEquals(d, move(list, 8 | 16));
        assertEquals("E, below the screen, is not taken", d, move(list, 8 | 16));
        for (int i = 0; i < 30 && list.getCurrent() != e; i++) move(list, 8 | 16); // the page scrolls down to E
        assertEquals(e, list.getCurrent());
        assertEquals("a focused link is the active one", "E", LinkText.activeLink);
        for (int i = 0; i < 30 && list.getCurrent() != d; i++) move(list, 4 | 16);
        assertEquals(d, list.getCurrent());
        assertNull("the focus left the link", LinkText.activeLink);
    }

    /** An arrow key as MainClient hands it to the top window (the device's keys always add 16, by page). */
    private static int move(ElementList list, int bits) throws InterruptedException {
        MainClient.instance.outbox.enqueue(new Widget(MainClient.instance, Constants.CATEGORY_TOP, Constants.MOVE,
                new FlagByte((byte) bits)));
        client.frames(2);
        return list.getCurrent();
    }

    @Test
    public void aLinkBlocksInputUntilTheServerAnswersAndBackAndForwardStepThroughItsPages() throws Exception {
        HtmlPage page = new HtmlPage();
        page.appendLink("nopage", 0x0000FF); // a page the server does not have: no answer comes
        Panel window = new Panel(page);
        window.child = StandInPagesUi.keys(); // number keys to the server, whatever page the window shows
        open(window);
        client.key(Canvas.FIRE);
        assertEquals(1, MainClient.instance.pending);
        client.keyCode(Canvas.KEY_NUM3);
        client.frames(10);
        assertNull("no input while waiting", client.server.await(USER, Constants.idOf("key"), 1));
        client.server.send(Constants.NAVIGATION_GROUP, Constants.RESPONSE_DONE, null);
        for (int i = 0; i < 100 && MainClient.instance.pending > 0; i++) client.frame();
        client.keyCode(Canvas.KEY_NUM3);
        assertEquals("k3", text(sent(USER, "key")));

        open(new TextValue("form")); // pages from the server by name; the server keeps the window's history
        topBecomes("form");
        client.server.send(Constants.CATEGORY_TOP, Constants.ACTION_FOLLOW_LINK, new TextValue("long"));
        topBecomes("long");
        client.keyCode(GameCanvas2.softLeft); // Back with an empty window history: the server is asked
        sent(StandInPagesUi.HISTORY, "srdbkc");
        topBecomes("form");
        message(Constants.CATEGORY_TOP, Constants.ACTION_REDO, null);
        sent(StandInPagesUi.HISTORY, "srdfwc");
        topBecomes("long");
    }

    private static void topBecomes(String name) throws InterruptedException {
        for (int i = 0; i < 200 && !name.equals(top()); i++) client.frame();
        assertEquals(name, top());
    }
}
