package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/** The client's ProtocolHandler, built as MainClient builds it, against the stand-in server over loopback. */
public class StandInServerTest {
    private StandInServer server;
    private SocketConnector link;
    private StreamForwarder forwarder;
    private final Vector got = new Vector();
    private volatile boolean running = true;
    private volatile IOException failure;

    @After
    public void tearDown() {
        running = false;
        if (link != null) link.execute();
        if (server != null) server.stop();
        ResourceCache.INSTANCE.parent = null; // as before: no engine (other tests share the static cache)
    }

    // the engine with MainClient's three codecs, pumped like PollThread (send pass) and UpdateThread (receive pass)
    private ProtocolHandler connect(boolean refuse) throws Exception {
        Device.setUp();
        server = new StandInServer(0, refuse, new File("stubs/resources"));
        server.logHook = null;
        server.start();
        link = new SocketConnector() { };
        forwarder = new StreamForwarder(new ActionHandler() {
            public void handle(Widget w) {
                got.addElement(w);
            }
        });
        ProtocolHandler handler = new ProtocolHandler(link,
                new PacketCodec[] {forwarder, new ServerStatus(Constants.STATUS_GROUP), ResourceCache.INSTANCE}, false);
        link.setUrl("socket://localhost:" + server.getPort());
        link.open();
        pump(handler, true);
        pump(handler, false);
        return handler;
    }

    private void pump(final ProtocolHandler handler, final boolean send) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (running && failure == null) {
                    try {
                        Thread.sleep(10);
                        if (send) handler.setEnabled(true); else handler.process();
                    } catch (IOException e) {
                        failure = e;
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    // the text of the n-th message the client received (waits up to 3 s)
    private String received(int n, int action) throws InterruptedException {
        for (int i = 0; i < 300 && got.size() <= n; i++) Thread.sleep(10);
        Widget w = (Widget) got.elementAt(n);
        assertEquals(action, w.action);
        return ((TextValue) w.argument).text;
    }

    @Test
    public void handshakeLoginAndMessagesBothWays() throws Exception {
        ProtocolHandler handler = connect(false);
        for (int i = 0; i < 300 && !handler.isHandshakeDone(); i++) Thread.sleep(10);
        assertTrue(handler.isHandshakeDone());
        assertEquals(27, handler.getVersion());

        CellList info = new CellList();
        info.add(new TextValue("1.0.0"));
        info.add(new IntValue(176));
        forwarder.handleEvent(new Widget(StandInServer.USER, StandInServer.START, info));
        Widget login = server.await(StandInServer.USER, StandInServer.START, 3000);
        assertNotNull(login);
        assertEquals("USER.START([\"1.0.0\", 176])", StandInServer.describe(login));
        // after login the server opens its start window; then a console command reaches the client
        assertEquals("start", received(0, Constants.MSG_ADD_DIALOGUE));
        Widget typed = StandInServer.parseCommand("sys open page2");
        assertTrue(server.send(typed.category, typed.action, typed.argument));
        assertEquals("page2", received(1, Constants.MSG_ADD_DIALOGUE));

        // a compressed client payload (flag 1) is read too
        String text = "abcabcabcabcabcabcabcabcabcabcabcabc";
        handler.handle(forwarder, new Widget(Constants.idOf("test"), Constants.idOf("zip"), new TextValue(text)), true, true);
        Widget zipped = server.await(Constants.idOf("test"), Constants.idOf("zip"), 3000);
        assertNotNull(zipped);
        assertEquals(text, ((TextValue) zipped.argument).text);
        assertEquals(null, failure);
        // the server going away shows as the end of the stream (MainClient then shows screen 2)
        server.stop();
        for (int i = 0; i < 300 && failure == null; i++) Thread.sleep(10);
        assertTrue(failure instanceof java.io.EOFException);
    }

    @Test
    public void refusedVersionMakesTheClientOutdated() throws Exception {
        ProtocolHandler handler = connect(true);
        for (int i = 0; i < 300 && failure == null; i++) Thread.sleep(10);
        assertNotNull(failure);
        assertFalse(handler.isReady());
        assertFalse(handler.isHandshakeDone());
    }
}
