package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Controls in the started client: the ticker line, the tile map, progress bar and timer, the drop-down. */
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

    /** The screen's pixels, 0xRRGGBB, row by row. */
    private int[] pixels() {
        int w = client.screen.getWidth(), h = client.screen.getHeight();
        int[] px = new int[w * h];
        client.screen.getRGB(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) px[i] &= 0xFFFFFF;
        return px;
    }

    // {count, mean x, mean y} of the screen's pixels of this colour
    private int[] find(int rgb) {
        int[] px = pixels();
        int w = client.screen.getWidth(), n = 0, sx = 0, sy = 0;
        for (int i = 0; i < px.length; i++)
            if (px[i] == rgb) { n++; sx += i % w; sy += i / w; }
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
        Message fire = client.server.await(StandInPagesMap.MAP, StandInPagesMap.CELL, 3000);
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
        Message tap = client.server.await(StandInPagesMap.MAP, StandInPagesMap.CELL, 3000);
        assertNotNull("a tap sends the tapped cell", tap);
        assertEquals(10, ((Point) tap.argument).width);
        assertEquals(7, ((Point) tap.argument).height);
    }

    // the keys (col + row << 16) of the sectors the map has asked the server for, in order
    private String sectorsAskedFor() {
        StringBuilder keys = new StringBuilder();
        synchronized (client.server.received) {
            for (Message w : client.server.received)
                if (w.category == StandInPagesMap.MAP && w.action == StandInPagesMap.LOAD) keys.append(w.argument).append(' ');
        }
        return keys.toString().trim();
    }

    @Test
    public void manySectorMapAsksForEachSectorThatComesIntoView() throws Exception {
        client.server.send(Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE, StandInPagesMap.page("sectors"));
        for (int i = 0; i < 200 && find(0x0040C0)[0] == 0; i++) client.frame();   // water: the sectors came
        client.frames(5);
        assertEquals("the view spans two sector rows", "0 65536", sectorsAskedFor());
        client.server.received.clear();
        for (int i = 0; i < 4; i++) client.key(Canvas.RIGHT);   // up-right: the second column comes into view
        client.frames(5);
        assertEquals("1 65537", sectorsAskedFor());
        client.server.received.clear();
        for (int i = 0; i < 24; i++) client.key(Canvas.DOWN);   // down-right: columns 0 and 1 leave the view first
        client.frames(5);
        assertEquals("only sectors in view", "2 65538 3 65539 131074 131075 65540 131076", sectorsAskedFor());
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
        StyleTable table = new StyleTable(); // the server's style table: bar and fill plain (their art is blank)
        Streamable[] styles = (Streamable[]) StandInServer.field(table, "styles");
        PaintColor bar = new PaintColor(), fill = new PaintColor();
        styles[69] = bar;
        styles[70] = fill;
        bar.color = 0x808080;
        fill.color = 0xFFFF00;
        client.server.send(Constants.STYLE_GROUP, Constants.idOf("value"), table);
        HtmlPage page = StandInPagesMap.controls(); // the timer, a bar at 40 of 100, then a busy bar
        page.append("\n01:02:0"); // the client's text for what the timer shows for some seconds
        client.server.send(Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE, page);
        for (int i = 0; i < 200 && find(0xFFFF00)[0] == 0; i++) client.frame();
        assertTrue("the bar is filled", find(0xFFFF00)[0] > 0);
        int[] px = pixels();
        int w = client.screen.getWidth(), y = 0;
        while (count(px, y, 0xFFFF00) == 0) y++; // the progress bar's first row of fill
        int filled = count(px, y, 0xFFFF00), rest = count(px, y, 0x808080) - 6; // less its edges
        assertEquals("the fill: 40 % of the inside", 40, 100.0 * filled / (filled + rest), 1);
        StringBuilder drawn = new StringBuilder(); // 1 a pixel drawn, 0 background
        for (int p : px) drawn.append(p == 0 ? '0' : '1');
        int bottom = drawn.lastIndexOf("1") / w, top = bottom; // the rows of the label
        while (count(px, top - 1, 0) < w) top--;
        for (y = top; y <= bottom; y++) { // each drawn again, in the timer
            String row = drawn.substring(y * w, y * w + w).replaceAll("^0+|0+$", "");
            assertTrue("the timer reads 01:02:03", drawn.substring(0, top * w).contains(row));
        }
    }

    @Test
    public void textIsDrawnInTheColourAndSlantOfTheStyleTheServerBuilt() throws Exception {
        HtmlPage page = new HtmlPage("styles");
        BorderStyle[] styles = {new BorderStyle(false, false, false, false, 0xFF0000, 1, (byte) 0, (byte) 0),
                new BorderStyle(false, false, false, false, 0x00FF00, (byte) 0, (byte) 0, (byte) 0, (byte) 0),
                new BorderStyle(false, true, false, false, 0x0000FF, (byte) 0, (byte) 0), // italic
                new BorderStyle(false, false, false, false, 0xFFFF00, (byte) 0, (byte) 0)};
        for (BorderStyle style : styles) {
            ArrayResult item = new ArrayResult();
            item.border = style;
            item.append("Wij\n");
            page.add(item);
        }
        client.server.send(Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE, page);
        for (int i = 0; i < 200 && find(0xFFFF00)[0] == 0; i++) client.frame();
        assertTrue("eight arguments", find(0xFF0000)[0] > 0);
        assertTrue("nine arguments", find(0x00FF00)[0] > 0);
        assertNotEquals("italic", shape(0x0000FF), shape(0xFFFF00));
    }

    /** The pixels of this colour, as offsets from the first one. */
    private String shape(int rgb) {
        int[] px = pixels();
        StringBuilder s = new StringBuilder();
        for (int i = 0, first = -1; i < px.length; i++)
            if (px[i] == rgb) s.append(i - (first < 0 ? first = i : first)).append(',');
        return s.toString();
    }

    /** How many pixels of row y have this colour. */
    private int count(int[] px, int y, int rgb) {
        int w = client.screen.getWidth(), n = 0;
        for (int i = y * w; i < (y + 1) * w; i++) n += px[i] == rgb ? 1 : 0;
        return n;
    }
}
