package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

/** The started client: keys on MainCanvas go through LayoutNode and MainClient.processFrame to the server. */
public class ShellTest {
    private Device.Client client;

    @After
    public void tearDown() {
        if (client != null) client.stop();
    }

    @Test
    public void fireKeyClicksTheFocusedButtonAndTheServerGetsItsMessage() throws Exception {
        client = Device.Client.start(Device.RESOURCES, 20);
        Message login = client.framesUntil(StandInServer.USER, StandInServer.START, 500);
        assertNotNull("the client logged in", login);

        int ok = Constants.idOf("ok");
        HtmlPage page = new HtmlPage();
        page.add(new StyledSprite("OK", ScriptTable.createWithSize('s', ok, Constants.ACTION_FIRE, new IntValue(7))));
        client.server.send(Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE, page);
        Message click = null;
        for (int i = 0; i < 100 && click == null; i++) {
            client.frame();
            if (i % 10 == 9) {
                client.press(Canvas.DOWN);
                client.frame();
                client.press(Canvas.FIRE);
            }
            click = client.server.await(ok, Constants.ACTION_FIRE, 10);
        }
        assertNotNull("the button's message reached the server", click);
        assertEquals(7, ((IntValue) click.argument).value);
    }
}
