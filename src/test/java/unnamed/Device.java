package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.function.Function;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test support: MicroEmulator's J2SE device and an in-memory RMS, so lcdui and rms work without a display; the
 * stand-in server, and the client started against it.
 */
final class Device {
    static final MemoryRecordStoreManager rms = new MemoryRecordStoreManager();
    /** The stand-in server's resource folder. */
    static final File RESOURCES = new File("stubs/resources");
    private static boolean ready;
    /** The application property Server-URL (run.jad's), pointed at the stand-in server a test starts. */
    private static String serverUrl;

    static synchronized void setUp() {
        if (ready) return;
        final DisplayComponent display = new NoUiDisplayComponent();
        final InputMethod input = new J2SEInputMethod();
        final FontManager fonts = new J2SEFontManager();
        EmulatorContext context = new EmulatorContext() {
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            public DisplayComponent getDisplayComponent() { return display; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) { return Device.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        J2SEDevice device = new J2SEDevice();
        device.init(context);
        DeviceFactory.setDevice(device);
        MIDletBridge.setMicroEmulator(new MicroEmulator() {
            public RecordStoreManager getRecordStoreManager() { return rms; }
            public org.microemu.app.launcher.Launcher getLauncher() { return null; }
            public String getAppProperty(String key) { return "Server-URL".equals(key) ? serverUrl : null; }
            public InputStream getResourceAsStream(String name) { return Device.class.getResourceAsStream(name); }
            public void notifyDestroyed(MIDletContext context) { }
            public void destroyMIDletContext(MIDletContext context) { }
            public int checkPermission(String permission) { return 1; }
            public boolean platformRequest(String url) { return false; }
        });
        MainCanvas.screenSize.width = 176;
        MainCanvas.screenSize.height = 208;
        ready = true;
    }

    /** The stand-in server started on a free port, not logging. */
    static StandInServer server(boolean refuseVersion, File resources) throws IOException {
        StandInServer server = new StandInServer(0, refuseVersion, resources);
        server.logHook = null;
        server.start();
        return server;
    }

    /** Logger's hourly window of five reports starts afresh (other tests in this JVM log too), count reports used,
     * hoursAgo hours back. */
    static void loggerWindow(int count, long hoursAgo) {
        StandInServer.setField(Logger.class, "recentCount", Integer.valueOf(count));
        StandInServer.setField(Logger.class, "windowStart",
                Long.valueOf(System.currentTimeMillis() - hoursAgo * 3600000L - (hoursAgo > 0 ? 1 : 0)));
    }

    /** Message's three handlers as they were when made, to restore after a test that sets them. */
    static final class Handlers {
        private final ActionHandler defaultHandler = Message.defaultHandler, mainHandler = Message.mainHandler,
                overlayHandler = Message.overlayHandler;

        void restore() {
            Message.defaultHandler = defaultHandler;
            Message.mainHandler = mainHandler;
            Message.overlayHandler = overlayHandler;
        }
    }

    /**
     * A started client without a connection (MainClient as MainCanvas builds it); what its scripts send to the server
     * (scope 's', Message.mainHandler) is kept in toServer, in the form kept (e.g. w -> w.argument).
     */
    static MainClient client(final Vector toServer, final Function<Message, Object> kept) {
        setUp();
        MainClient client = new MainClient(null);
        Message.mainHandler = new ActionHandler() {
            public void handle(Message w) {
                toServer.addElement(kept.apply(w));
            }
        };
        return client;
    }

    /** The client started as the MIDlet starts it (ClientMidlet), pointed at a stand-in server; frames offscreen. */
    static final class Client {
        final StandInServer server;
        final MainCanvas canvas;
        final Image screen;
        private final int frameSleep;

        private Client(StandInServer server, int frameSleep) {
            this.server = server;
            this.frameSleep = frameSleep;
            serverUrl = "socket://localhost:" + server.getPort();
            new ClientMidlet().startApp();
            canvas = MainClient.instance.app;
            screen = Image.createImage(MainCanvas.screenSize.width, MainCanvas.screenSize.height);
        }

        /** The device set up, a stand-in server on the folder, the client connecting to it; frameSleep ms a frame. */
        static Client start(File resources, int frameSleep) throws IOException {
            setUp();
            return start(server(false, resources), frameSleep);
        }

        /** The client connecting to this stand-in server. */
        static Client start(StandInServer server, int frameSleep) {
            setUp();
            try {
                return new Client(server, frameSleep);
            } catch (RuntimeException e) {
                server.stop();
                throw e;
            }
        }

        /** One frame, as the canvas draws it. */
        void frame() throws InterruptedException {
            canvas.paint(screen.getGraphics());
            Thread.sleep(frameSleep);
        }

        void frames(int n) throws InterruptedException {
            for (int i = 0; i < n; i++) frame();
        }

        /** Frames until the server has received (category, action), at most max; that message, or null. */
        Message framesUntil(int category, int action, int max) throws InterruptedException {
            return framesUntil(category, action, max, 1);
        }

        /** The same, waiting up to waitMs for the message after each frame. */
        Message framesUntil(int category, int action, int max, long waitMs) throws InterruptedException {
            Message got = null;
            for (int i = 0; i < max && got == null; i++) {
                frame();
                got = server.await(category, action, waitMs);
            }
            return got;
        }

        /** Presses the key of a game action (Canvas.FIRE, ...), no frame drawn. */
        void press(int gameAction) {
            canvas.keyPressed(canvas.getKeyCode(gameAction));
        }

        /** The key of a game action, then two frames. */
        void key(int gameAction) throws InterruptedException {
            keyCode(canvas.getKeyCode(gameAction));
        }

        /** A key by its code (Canvas.KEY_NUM7, MainCanvas.softLeft, ...), then two frames. */
        void keyCode(int code) throws InterruptedException {
            canvas.keyPressed(code);
            frames(2);
        }

        /** A tap (pointer pressed and released) at x, y, then two frames. */
        void tap(int x, int y) throws InterruptedException {
            canvas.pointerPressed(x, y);
            canvas.pointerReleased(x, y);
            frames(2);
        }

        /** The id of the top window's page (its name member), "" with no window. */
        String top() {
            Message probe = new Message(Constants.CATEGORY_ROOT, Constants.ACTION_MODE, null);
            MainClient.instance.windows.dispatchToTop(probe);
            return probe.value == null ? "" : ((TextValue) probe.value).text;
        }

        /** The service screen MainClient shows (0 connecting, 1 waiting, 2 no connection, 3 outdated), or 4: none. */
        int screen() {
            return ((Integer) StandInServer.field(MainClient.instance, "screenIndex")).intValue();
        }

        void stop() {
            if (MainClient.instance != null) MainClient.instance.disconnect();
            server.stop();
        }
    }
}
