package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Issue 5 controls in the started client: the ticker line, the tile map, progress bar and timer, the drop-down. */
public class ControlsTest {
    private Device.Client client;

    @Before
    public void start() throws Exception {
        client = Device.Client.start(Device.RESOURCES, 20);
        client.framesUntil(StandInServer.USER, StandInServer.START, 500);
    }

    @After
    public void stop() throws Exception {
        if (client != null) client.stop();
        StandInPagesMap.releaseResources(); // as before StandInPagesMap.prepare
    }

    // {count, mean x, mean y} of the screen's pixels of this colour
    private int[] find(int rgb) {
        Image screen = client.screen;
        int w = screen.getWidth(), h = screen.getHeight(), n = 0, sx = 0, sy = 0;
        int[] px = new int[w * h];
        screen.getRGB(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++)
            if ((px[i] & 0xFFFFFF) == rgb) { n++; sx += i % w; sy += i / w; }
        return new int[] {n, n > 0 ? sx / n : -1, n > 0 ? sy / n : -1};
    }

    @Test
    public void tickerFromTheServerRunsLeftAlongTheTopLine() throws Exception {
        ArrayResult line = new ArrayResult();
        line.add(new StringItem("News", new ColorText(0x00FF00, StandardFrameType.DEFAULT)));
        client.server.send(Constants.CATEGORY_SYSTEM, Constants.ADD_TICKER, line);
        int[] first = find(0x00FF00);
        for (int i = 0; i < 200 && first[0] == 0; i++) { client.frame(); first = find(0x00FF00); }
        assertTrue("the text appears", first[0] > 0);
        assertTrue("in the top line", first[2] < 20);
        Thread.sleep(400);
        client.frame();
        int[] later = find(0x00FF00);
        assertEquals("the same line", first[2], later[2]);
        assertTrue("moved left: " + first[1] + " -> " + later[1], later[1] <= first[1] - 8);
    }

    @Test
    public void mapCursorMovesWithArrowsAndFireOrTapSendsTheCellToTheServer() throws Exception {
        client.server.send(Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE, StandInPagesMap.page("map"));
        for (int i = 0; i < 200 && find(0x0040C0)[0] == 0; i++) client.frame();   // water: colour bits 0x07
        assertTrue("the map is drawn", find(0x0040C0)[0] > 0);
        client.key(Canvas.RIGHT);      // from the centre cell (8,8) to the next one up-right
        client.key(Canvas.FIRE);
        Widget fire = client.server.await(StandInPagesMap.MAP, StandInPagesMap.CELL, 3000);
        assertNotNull("FIRE sends the cursor's cell", fire);
        assertEquals(10, ((Point) fire.argument).width);
        assertEquals(7, ((Point) fire.argument).height);
        client.key(Canvas.LEFT);       // away: the cell the server marked shows red
        client.frames(5);
        int[] red = find(0xC00000);
        assertTrue("the server's answer is drawn", red[0] > 100);

        client.server.received.clear();
        client.tap(red[1], red[2]);
        client.frame();
        Widget tap = client.server.await(StandInPagesMap.MAP, StandInPagesMap.CELL, 3000);
        assertNotNull("a tap sends the tapped cell", tap);
        assertEquals(10, ((Point) tap.argument).width);
        assertEquals(7, ((Point) tap.argument).height);
    }

    @Test
    public void dropDownOpensItsListBelowOnFireAndShowsTheChosenItem() throws Exception {
        HtmlPage page = new HtmlPage("dd");
        page.add(StandInPagesMap.dropDown());
        client.server.send(Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE, page);
        for (int i = 0; i < 200 && find(0xFF0000)[0] == 0; i++) client.frame();
        int[] shown = find(0xFF0000);
        assertTrue("the drop-down shows its first item", shown[0] > 0);
        assertEquals(0, find(0x0000FF)[0]);
        client.key(Canvas.FIRE);
        client.frames(3);
        int[] blue = find(0x0000FF);
        assertTrue("FIRE opens the list", blue[0] > 0);
        assertTrue("below the drop-down", blue[2] > shown[2]);
        client.key(Canvas.DOWN);
        client.key(Canvas.FIRE);
        client.frames(3);
        assertEquals("the list is closed", 0, find(0x0000FF)[0]);
        assertEquals("the drop-down shows the chosen item", 0, find(0xFF0000)[0]);
        assertEquals("in its place", shown[2], find(0x00FF00)[2], 3);
    }

    @Test
    public void progressBarFillsItsShareAndTimerShowsTheServersTime() throws Exception {
        final ScrollText bar = StandInPagesMap.progressBar(StandardFrameType.DEFAULT);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        new DataWriter(b, (byte) 27).writeLong(3723000L);   // the server's elapsed time: 1 h 2 min 3 s
        final TimerLabel timer = new TimerLabel();
        timer.read(new DataReader(new ByteArrayInputStream(b.toByteArray()), (byte) 27));
        timer.originY = 20;
        final MainClient client = MainClient.instance;
        final StyleTable table = new StyleTable();
        final ItemProvider plain = new ItemProvider() {   // bar and fill in plain colours (their art is blank)
            public PersistentObject getItem(int i) { return table.getItem(i); }
            public Style getChild(int i) {
                if (i != 69 && i != 70) return table.getChild(i);
                PaintColor c = new PaintColor();
                c.color = i == 69 ? 0x808080 : 0x00FF00;
                return c;
            }
            public Streamable getSubset(int i) { return table.getSubset(i); }
            public int computeValue(int i, int d) { return table.computeValue(i, d); }
            public void read(DataReader in) { }
            public void write(DataWriter out) { }
        };
        final Image expected = Image.createImage(100, 40);
        Renderer r = new Renderer(new LayoutNode()) {
            protected void paint() {
                setPainter(plain, 0);
                client.profiler = this;
                client.displayWidth = 100;
                client.displayHeight = 40;
                bar.handle(new Widget(client, Constants.LAYOUT_GROUP, Constants.ALIGNMENT, null));
                bar.handle(new Widget(client, Constants.SCREEN_GROUP, Constants.PAINT, this));
                timer.handle(new Widget(client, Constants.SCREEN_GROUP, Constants.PAINT, this));
            }
        };
        Image image = Image.createImage(100, 40);
        r.render(image.getGraphics());
        assertEquals(100, bar.width);
        assertEquals("bar", 0x808080, Device.pixel(image, 1, 1));
        assertEquals("fill: 40 % of the inner 94 px", 0x00FF00, Device.pixel(image, 3 + 36, 4));
        assertEquals(0x808080, Device.pixel(image, 3 + 37, 4));
        int[] got = new int[100 * 20], want = new int[100 * 20];
        image.getRGB(got, 0, 100, 0, 20, 100, 20);
        new Renderer(new LayoutNode()) {
            protected void paint() {
                applyFont(StandardFrameType.DEFAULT);
                drawString("01:02:03", 0, 20);
            }
        }.render(expected.getGraphics());
        expected.getRGB(want, 0, 100, 0, 20, 100, 20);
        assertTrue("the timer reads 01:02:03", java.util.Arrays.equals(want, got));
    }
}
