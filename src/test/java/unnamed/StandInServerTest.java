package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The client's ProtocolHandler, built as MainClient builds it, against the stand-in server over loopback. */
public class StandInServerTest {
    private Device.Engine engine;

    @After
    public void tearDown() {
        if (engine != null) engine.stop();
        ResourceCache.INSTANCE.parent = null; // as before: no engine (other tests share the static cache)
    }

    // the engine built as MainClient builds it, on a stand-in server that takes or refuses the client's version
    private ProtocolHandler connect(boolean refuse) throws Exception {
        Device.setUp();
        engine = new Device.Engine(Device.server(refuse, Device.RESOURCES, null));
        return engine.handler;
    }

    // the text of the n-th message the client received (waits up to 3 s)
    private String received(int n, int action) throws InterruptedException {
        for (int i = 0; i < 300 && engine.got.size() <= n; i++) Thread.sleep(10);
        Widget w = (Widget) engine.got.elementAt(n);
        assertEquals(action, w.action);
        return ((TextValue) w.argument).text;
    }

    @Test
    public void handshakeLoginAndMessagesBothWays() throws Exception {
        ProtocolHandler handler = connect(false);
        engine.awaitHandshake();
        assertTrue(handler.isHandshakeDone());
        assertEquals(27, handler.getVersion());

        CellList info = new CellList();
        info.add(new TextValue("1.0.0"));
        info.add(new IntValue(176));
        engine.forwarder.handleEvent(new Widget(StandInServer.USER, StandInServer.START, info));
        Widget login = engine.server.await(StandInServer.USER, StandInServer.START, 3000);
        assertNotNull(login);
        assertEquals("USER.START([\"1.0.0\", 176])", StandInServer.describe(login));
        // after login the server opens its start window; then a console command reaches the client
        assertEquals("start", received(0, Constants.MSG_ADD_DIALOGUE));
        Widget typed = StandInServer.parseCommand("sys open page2");
        assertTrue(engine.server.send(typed.category, typed.action, typed.argument));
        assertEquals("page2", received(1, Constants.MSG_ADD_DIALOGUE));

        // a compressed client payload (flag 1) is read too
        String text = "abcabcabcabcabcabcabcabcabcabcabcabc";
        handler.handle(engine.forwarder, new Widget(Constants.idOf("test"), Constants.idOf("zip"), new TextValue(text)),
                true, true);
        Widget zipped = engine.server.await(Constants.idOf("test"), Constants.idOf("zip"), 3000);
        assertNotNull(zipped);
        assertEquals(text, ((TextValue) zipped.argument).text);
        assertEquals(null, engine.failure);
        // the server going away shows as the end of the stream (MainClient then shows screen 2)
        engine.server.stop();
        for (int i = 0; i < 300 && engine.failure == null; i++) Thread.sleep(10);
        assertTrue(engine.failure instanceof java.io.EOFException);
    }

    @Test
    public void refusedVersionMakesTheClientOutdated() throws Exception {
        ProtocolHandler handler = connect(true);
        for (int i = 0; i < 300 && engine.failure == null; i++) Thread.sleep(10);
        assertNotNull(engine.failure);
        assertFalse(handler.isReady());
        assertFalse(handler.isHandshakeDone());
    }
}
