package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;

/** The wire of the client as ClientMidlet and MainClient start it, against the stand-in server over loopback. */
public class StandInServerTest {
    private Device.Client client;

    @After
    public void tearDown() {
        if (client != null) client.stop();
    }

    @Test
    public void aCompressedMessageReachesTheServerAndALostServerShowsTheNoConnectionScreen() throws Exception {
        client = Device.Client.start(Device.RESOURCES, 10);
        assertNotNull("logged in", client.framesUntil(StandInServer.USER, StandInServer.START, 500));
        String text = "abcabcabcabcabcabcabcabcabcabcabcabc";
        MainClient main = MainClient.instance;
        MainClient.getSender(main).handle(MainClient.getNetworkListener(main),
                new Message(Constants.idOf("test"), Constants.idOf("zip"), new TextValue(text)), true, true);
        Message zipped = client.server.await(Constants.idOf("test"), Constants.idOf("zip"), 3000);
        assertNotNull(zipped);
        assertEquals(text, ((TextValue) zipped.argument).text);
        client.server.stop();
        for (int i = 0; i < 500 && client.screen() != 2; i++) client.frame();
        assertEquals("Не установлено соединение с сервером", 2, client.screen());
    }

    @Test
    public void aRefusedVersionShowsTheOutdatedScreen() throws Exception {
        client = Device.Client.start(Device.server(true, Device.RESOURCES), 10);
        for (int i = 0; i < 500 && client.screen() != 3; i++) client.frame();
        assertEquals("Версия клиента устарела", 3, client.screen());
    }
}
