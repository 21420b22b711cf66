package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server's windows, pages and controls on the started client (frames drawn offscreen by MainCanvas, the
 * stand-in server in-process, windows sent over the socket), with keys and the pointer going the way the device's do.
 */
public class WindowsAndControlsTest {
    private static final int USER = StandInServer.USER;
    private static Device.Client client;

    @BeforeClass
    public static void connect() throws Exception {
        Device.setUp();
        File folder = Files.createTempDirectory("ui").toFile();
        Files.copy(new File(Device.RESOURCES, "sun.png").toPath(), new File(folder, "late.png").toPath());
        client = Device.Client.start(folder, 10);
        for (int i = 0; i < 500 && MainClient.instance.windows.isEmpty(); i++) client.frame(); // logged in: start window
        client.frames(20);
    }

    @AfterClass
    public static void disconnect() {
        if (client != null) client.stop();
    }

    @Before
    public void baseWindow() throws Exception {
        MainClient.instance.windows.clear();
        client.server.received.clear();
        open("base", 0, 0, 100); // under the test's windows
    }

    /** The client's windows, the top one last. */
    private static Vector stack() {
        return (Vector) StandInServer.field(MainClient.instance.windows, "stack");
    }

    /** The server sends the window (SYS.ADDDLG); the client's own copy, read from the wire, once it is on top. */
    private static Component open(Object window) throws Exception {
        int before = stack().size();
        client.server.send(Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE, window);
        for (int i = 0; i < 400 && stack().size() == before; i++) Thread.sleep(5); // no frame: an empty stack logs in
        client.frames(3);
        return (Component) stack().lastElement();
    }

    /** The page the client shows in this window. */
    private static HtmlPage page(Component window) {
        return (HtmlPage) StandInServer.field(StandInServer.field(window, "model"), "page");
    }

    /** A window placed by flags, of a kind (0 normal, 1 transient, 2 modal), percent of the screen wide and high. */
    private static Component open(String name, int flags, int kind, int percent) throws Exception {
        return open(StandInPagesUi.window(name, name, flags, kind, percent, percent));
    }

    /** The argument (a list: its first value) of the message (category, action) the server got, waiting over frames. */
    private static Object sent(int category, String action) throws InterruptedException {
        Message m = client.framesUntil(category, Constants.idOf(action), 100, 5);
        assertNotNull(Constants.nameOf(category) + "." + action + " reached the server", m);
        client.server.received.clear();
        Object v = m.argument;
        return v instanceof CellList ? ((CellList) v).get(0) : v;
    }

    private static String text(Object value) {
        return ((TextValue) value).text;
    }

    private static void topBecomes(String name) throws InterruptedException {
        for (int i = 0; i < 200 && !name.equals(client.top()); i++) client.frame();
        assertEquals(name, client.top());
    }

    @Test
    public void anImageThatArrivesAfterTheLayoutPushesTheTextAfterIt() throws Exception {
        HtmlPage page = new HtmlPage();
        page.append("{late.png}after");
        ElementList shown = page(open(page)).elementList;
        ArrayResult image = (ArrayResult) shown.get(0);
        for (int i = 0; i < 200 && image.width == 0; i++) client.frame(); // the image comes from the server
        client.frames(2);
        assertEquals(24, image.width); // sun.png
        assertTrue("the text stands right of the image", shown.get(1).originX >= image.getRight());
    }

    @Test
    public void aLinkStyleWithoutATargetAndATableWithoutCellsLeaveThePageLaidOut() throws Exception {
        HtmlPage page = new HtmlPage();
        page.appendLink("E", 0x0000FF); // focused: the active link
        page.append("\n");
        page.add(new StringItem("x", new LinkText(StandardFrameType.DEFAULT, ""))); // its empty target is read as null
        ArrayResult table = new ArrayResult(); // one column of half the width, no cells
        ByteArrayOutputStream columns = new ByteArrayOutputStream();
        DataWriter w = new DataWriter(columns, StandInServer.VERSION);
        w.writePacked(1);
        w.writePacked(50);
        table.layout = new TableLayout(new DataReader(new ByteArrayInputStream(columns.toByteArray()), StandInServer.VERSION));
        page.add(table);
        page.append("\nafter");
        ElementList shown = page(open(page)).elementList;
        assertEquals("E", LinkText.activeLink);
        assertTrue("the last line is placed below the link", shown.get(shown.size() - 1).originY > shown.get(0).getHeight());
    }

    @Test
    public void anEmptyPageNameOpensAWindowWithoutAPage() throws Exception {
        assertNull(page(open(new TextValue("")))); // the empty name is read as null
    }

    @Test
    public void windowsArePlacedByFlagsAndATapBringsTheWindowUnderItToTheFront() throws Exception {
        Component placed = open("placed", 2 | 8, 0, 50);
        int w = MainCanvas.screenSize.width, h = MainCanvas.screenSize.height;
        assertEquals(w / 2, placed.width);
        assertEquals("right", w - placed.width, placed.originX);
        assertEquals("bottom", h - placed.height, placed.originY);
        client.tap(2, 2);
        assertEquals("base", client.top());
    }

    @Test
    public void aTapOutsideClosesATransientWindowButNotAModalOneAndTheServerClosesWindows() throws Exception {
        Component trans = open("trans", 3 | 12, 1, 50);
        client.tap(2, 2);
        assertFalse("closed", stack().contains(trans));
        open("modal", 3 | 12, 2, 50);
        client.tap(2, 2);
        assertEquals("modal", client.top());
        client.server.send(Constants.CATEGORY_SYSTEM, Constants.MSG_REMOVE_DIALOGUE_ID,
                new IntValue(Constants.idOf("modal")));
        topBecomes("base"); // closed by its id
        open("t1", 0, 1, 50);
        open("t2", 0, 1, 40);
        client.server.send(Constants.CATEGORY_SYSTEM, Constants.MSG_POP_DIALOGUE, null);
        topBecomes("base"); // the transient windows popped
    }

    @Test
    public void textFieldToggleAndButtonSendTheirValues() throws Exception {
        open(StandInPagesUi.form()); // focus on its field, then a toggle and a Send button
        client.key(Canvas.FIRE);
        TextInputDialog editor = editor(null);
        editor.setString("Ann");
        ok(editor);
        assertEquals("Ann", text(sent(USER, "text")));
        client.key(Canvas.DOWN);
        client.key(Canvas.FIRE);
        assertTrue("checked", ((BoolValue) sent(USER, "toggle")).value);
        client.key(Canvas.DOWN);
        client.key(Canvas.FIRE);
        assertEquals("Ann", text(sent(USER, "send")));

        // the server's own question: title, text, size, reply category and action
        client.server.send(Constants.CATEGORY_SYSTEM, Constants.TEXT_INPUT,
                StandInServer.value("[Who?, Bo, 20, user, name]"));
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
        DialogScreen list = StandInPagesUi.list(); // 4 items, each with its value
        Vector items = (Vector) StandInServer.field(list, "items");
        open(list);
        client.key(Canvas.DOWN);
        client.key(Canvas.DOWN);
        client.key(Canvas.FIRE);
        assertEquals(items.elementAt(2), sent(USER, "pick"));
        assertEquals("closed after the choice", "base", client.top());

        Component shown = open(list);
        ScreenStack stack = MainClient.instance.windows;
        client.tap(stack.originX + shown.originX + shown.width / 2, stack.originY + shown.originY + shown.height - 8);
        assertEquals("the last item", items.elementAt(3), sent(USER, "pick"));
    }

    @Test
    public void tabsSwitchTheirPageFromTheBarAndFromTheirHeaders() throws Exception {
        HtmlPage page = page(open(StandInPagesUi.tabs())); // a TabGroup, and a TabBar as the soft-key bar
        TabGroup tabs = (TabGroup) page.elementList.get(page.elementList.size() - 1);
        client.key(Canvas.RIGHT);
        shows(tabs, 1);
        client.key(Canvas.DOWN);
        client.key(Canvas.DOWN);
        client.key(Canvas.FIRE);
        shows(tabs, 2);
    }

    /** The TabGroup shows, after its headers, the content of its page i. */
    private static void shows(TabGroup tabs, int i) {
        Vector pages = (Vector) StandInServer.field(tabs, "pages");
        assertSame("page " + i, ((CellReader) pages.elementAt(i)).element, tabs.elementList.get(pages.size()));
    }

    @Test
    public void headerAndSoftKeyBarFrameTheWindowAndSoftAndNumberKeysReachIt() throws Exception {
        HtmlPage form = page(open(StandInPagesUi.form())); // header, soft keys Back and OK, number keys as USER.KEY
        ScreenStack stack = MainClient.instance.windows;
        assertEquals(form.header.getHeight(), stack.originY);
        assertEquals(MainCanvas.screenSize.height - form.header.getHeight() - form.footer.getHeight(), stack.height);
        client.keyCode(MainCanvas.softRight);
        sent(USER, "ok");
        client.keyCode(Canvas.KEY_NUM7);
        assertEquals(Constants.nameOf(Constants.KEY_7), text(sent(USER, "key")));
        client.keyCode(Canvas.KEY_POUND);
        assertEquals(Constants.nameOf(Constants.KEY_11), text(sent(USER, "key")));
    }

    @Test
    public void aHeaderCentresItsTitleBesideItsButtonAndAnOverlayHeaderTakesNoRoom() throws Exception {
        HtmlPage form = StandInPagesUi.form();
        form.header = StandInPagesUi.bar(null, StandInPagesUi.label("Title"), StandInPagesUi.button("OK", null));
        BaseBinding bar = (BaseBinding) StandInServer.field(page(open(form)).header, "layout");
        AlignedElement title = (AlignedElement) StandInServer.field(bar, "second");
        assertEquals("centred", (bar.width - title.width) / 2, title.originX);
        form.header = new ContainerBox(null, StandInPagesUi.label("Over"), null, false); // not disabled: an overlay
        open(form);
        assertEquals(0, MainClient.instance.windows.originY);
    }

    @Test
    public void aFieldNarrowerThanTheEllipsisIsDrawnWithoutAnError() throws Exception {
        HtmlPage page = new HtmlPage();
        TextInput field = new TextInput();
        field.setXPercent(5);
        StandInServer.setField(field, "text", "Ann");
        page.add(field);
        Device.loggerWindow(0, 0);
        open(page);
        assertNull(client.framesUntil(Constants.CATEGORY_SYSTEM, Constants.SHOW_ERROR, 10));
    }

    @Test
    public void removingTheFocusedControlFocusesTheNextControl() {
        ElementList list = new ElementList(); // as a page keeps its text and controls
        StyledSprite b = new StyledSprite("B", null);
        list.add(StandInPagesUi.label("text"));
        list.add(new StyledSprite("A", null)); // focused
        list.add(StandInPagesUi.label("text"));
        list.add(b);
        list.acquireHandle(0).removeAfter(); // A goes, as TextLayout joins a split line
        assertSame(b, list.get(list.getCurrent()));
    }

    /** A page of controls A B (one row) and C D (the next), 30 lines, then a link E below the screen. */
    private static ElementList controls() throws Exception {
        HtmlPage page = new HtmlPage();
        for (int i = 0; i < 4; i++) {
            page.add(new StyledSprite("ABCD".substring(i, i + 1), null));
            page.append(i == 1 ? "\n" : "");
        }
        for (int i = 0; i < 30; i++) page.append("\nline");
        page.append("\n");
        page.appendLink("E", 0x0000FF);
        return page(open(page)).elementList; // A 0, B 1, C 3, D 4 (a Spacer between B and C), E last
    }

    @Test
    public void aMoveTakesTheNearestVisibleControlInItsDirection() throws Exception {
        ElementList list = controls(); // the focus on A
        assertEquals("right", 1, move(list, 2));
        assertEquals("down", 4, move(list, 8));
        assertEquals("left", 3, move(list, 1));
        assertEquals("up", 0, move(list, 4));
    }

    /** A move as MainClient hands it to the top window (the device's arrow keys always add 16, by page). */
    private static int move(ElementList list, int bits) throws InterruptedException {
        MainClient.instance.windows.enqueue(new Message(MainClient.instance, Constants.CATEGORY_TOP, Constants.MOVE,
                new FlagByte(bits)));
        client.frames(2);
        return list.getCurrent();
    }

    @Test
    public void arrowKeysTakeTheNextVisibleControlElseScrollThePageAndALinkFocusedIsActive() throws Exception {
        ElementList list = controls();
        int e = list.size() - 1;
        client.key(Canvas.DOWN);
        assertEquals("the next in order", 1, list.getCurrent());
        for (int i = 0; i < 3; i++) client.key(Canvas.DOWN);
        assertEquals("E, below the screen, is not taken", 4, list.getCurrent());
        for (int i = 0; i < 30 && list.getCurrent() != e; i++) client.key(Canvas.DOWN); // the page scrolls down to E
        assertEquals(e, list.getCurrent());
        assertEquals("a focused link is the active one", "E", LinkText.activeLink);
        for (int i = 0; i < 30 && list.getCurrent() != 4; i++) client.key(Canvas.UP);
        assertEquals(4, list.getCurrent());
        assertNull("the focus left the link", LinkText.activeLink);
    }

    @Test
    public void aLinkBlocksInputUntilTheServerAnswers() throws Exception {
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
        sent(USER, "key");
    }

    @Test
    public void backAndForwardStepTheWindowThroughItsPages() throws Exception {
        open(new TextValue("form")); // pages from the server by name; the server keeps the window's history
        topBecomes("form");
        client.server.send(Constants.CATEGORY_TOP, Constants.ACTION_FOLLOW_LINK, new TextValue("long"));
        topBecomes("long");
        client.keyCode(MainCanvas.softLeft); // Back with an empty window history: the server is asked
        sent(StandInPagesUi.HISTORY, "srdbkc");
        topBecomes("form");
        client.server.send(Constants.CATEGORY_TOP, Constants.ACTION_REDO, null);
        sent(StandInPagesUi.HISTORY, "srdfwc");
        topBecomes("long");
    }
}
