package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

/** The started client: keys on GameCanvas2 go through LayoutNode and MainClient.processFrame to the server. */
public class ShellTest {
    private StandInServer server;

    @After
    public void tearDown() {
        if (MainClient.instance != null) MainClient.instance.disconnect();
        if (server != null) server.stop();
    }

    // one frame, as the canvas draws it
    private static void frame(GameCanvas2 canvas, Image screen) throws InterruptedException {
        canvas.paint(screen.getGraphics());
        Thread.sleep(20);
    }

    @Test
    public void fireKeyClicksTheFocusedButtonAndTheServerGetsItsMessage() throws Exception {
        Device.setUp();
        server = new StandInServer(0, false, new File("stubs/resources"));
        server.logHook = null;
        server.start();
        GameCanvas2 canvas = new GameCanvas2(null);
        MainClient.instance.handle(new Widget(Constants.NONE, Constants.SET_SERVER_URL,
                new TextValue("socket://localhost:" + server.getPort())));
        Image screen = Image.createImage(GameCanvas2.screenSize.width, GameCanvas2.screenSize.height);
        Widget login = null;
        for (int i = 0; i < 500 && login == null; i++) {
            frame(canvas, screen);
            login = server.await(StandInServer.USER, StandInServer.START, 1);
        }
        assertNotNull("the client logged in", login);

        int ok = Constants.idOf("ok");
        HtmlPage page = new HtmlPage();
        page.add(new StyledSprite("OK", ScriptTable.createWithSize('s', ok, Constants.ACTION_FIRE, new IntValue(7))));
        server.send(Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE, page);
        Widget click = null;
        for (int i = 0; i < 100 && click == null; i++) {
            frame(canvas, screen);
            if (i % 10 == 9) {
                canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
                frame(canvas, screen);
                canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
            }
            click = server.await(ok, Constants.ACTION_FIRE, 10);
        }
        assertNotNull("the button's message reached the server", click);
        assertEquals(7, ((IntValue) click.argument).value);
    }
}
