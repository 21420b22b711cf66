package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

/** Error reports (Logger -> LogReport -> SYS.ERROR to the server, five an hour) and the debug overlays. */
public class ErrorReportTest {
    private Device.Client client;
    private final ActionHandler previous = Message.overlayHandler;

    @After
    public void tearDown() {
        if (client != null) client.stop();
        Message.overlayHandler = previous;
    }

    // the client started as the MIDlet starts it, logged in to the stand-in server
    private void startClient() throws Exception {
        client = Device.Client.start(Device.RESOURCES, 20);
        assertNotNull("the client logged in", client.framesUntil(StandInServer.USER, StandInServer.START, 250));
    }

    @Test
    public void typeErrorInAServerCallReachesTheServerAsAnErrorReportFiveAnHour() throws Exception {
        startClient();
        Device.loggerWindow(0, 0);
        for (int i = 0; i < 6; i++) {
            client.server.send(Constants.CATEGORY_SYSTEM, Constants.CALL_FUNCTION,
                    StandInServer.sum(new BoolValue(true), new IntValue(1)));
        }
        client.server.send(Constants.CATEGORY_SYSTEM, Constants.CALL_FUNCTION,
                StandInServer.sum(new IntValue(2), new IntValue(3)));
        Message after = client.framesUntil(StandInServer.USER, Constants.idOf("sum"), 250); // handled in order
        assertEquals(5, ((IntValue) after.argument).value);
        int reports = 0;
        for (int i = 0; i < client.server.received.size(); i++) {
            Message w = client.server.received.get(i);
            if (w.category == Constants.CATEGORY_SYSTEM && w.action == Constants.SHOW_ERROR) {
                reports++;
                String text = w.argument.toString();
                assertTrue(text, text.contains("UnsupportedTypesException: Неподдерживаемые типы"));
                assertTrue(text, text.contains("Message() msg="));
            }
        }
        assertEquals(5, reports);
    }

    @Test
    public void anHourAfterTheFifthReportOneMoreIsShown() throws Exception {
        Device.loggerWindow(5, 1); // five used, the window an hour old: the hour frees one report
        final int[] sent = {0};
        Message.overlayHandler = new ActionHandler() {
            public void handle(Message w) {
                if (w.action == Constants.SHOW_ERROR && w.argument instanceof LogReport) sent[0]++;
            }
        };
        Logger.log(this, "an hour later");
        Logger.log(this, "and again");
        assertEquals(1, sent[0]);
    }

    @Test
    public void overlaysOnAServerPageLayOutAndDrawTheirFigures() throws Exception {
        startClient();
        HtmlPage page = new HtmlPage();
        page.add(new FpsCounter());
        page.add(new MemoryMonitor());
        client.server.send(Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE, page);
        Image screen = client.screen;
        int w = screen.getWidth(), h = screen.getHeight(), top = -1;
        int[] rgb = new int[w * h];
        for (int i = 0; i < 100 && top < 0; i++) {
            client.frame();
            screen.getRGB(rgb, 0, w, 0, 0, w, h);
            for (int p = 0; p < rgb.length && top < 0; p++) {
                if ((rgb[p] & 0xFFFFFF) == 0xFF3232) top = p / w; // the monitor's used-memory bar
            }
        }
        assertTrue("the memory monitor drew its bar", top > 0);
        // above the monitor, a line high: the frame counter's "N fps" (pixels unlike the background at the right)
        int line = 12, background = rgb[Math.max(0, top - line / 2) * w + w - 2], text = 0;
        for (int p = Math.max(0, top - line) * w; p < top * w; p++) {
            if ((rgb[p] & 0xFFFFFF) != (background & 0xFFFFFF) && p % w < w / 2) text++;
        }
        assertTrue("the frame counter drew its figure above the monitor", text > 10);
    }
}
