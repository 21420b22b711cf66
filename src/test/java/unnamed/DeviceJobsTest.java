package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.cldc.file.FileSystem;

/** The device jobs on the started client, each started by a message from the stand-in server. */
public class DeviceJobsTest {
    private static File phone; // the JSR-75 file system: its subfolders are the roots
    private static byte[] photo, text;
    private static Device.Client client;
    private File uploads;

    @BeforeClass
    public static void start() throws Exception {
        Device.setUp();
        phone = Files.createTempDirectory("phone").toFile();
        new File(phone, "c/photos").mkdirs();
        photo = new byte[70000]; // more than 65535: the size goes out as marker 127 and an int
        new Random(1).nextBytes(photo);
        text = "Привет, сервер".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(phone, "c/photos/a.jpg").toPath(), photo);
        Files.write(new File(phone, "c/note.txt").toPath(), text);
        HashMap config = new HashMap();
        config.put("fsRoot", phone.getPath());
        new FileSystem().registerImplementation(config);
        client = Device.Client.start(Device.RESOURCES, 10);
        assertNotNull("logged in", client.framesUntil(StandInServer.USER, StandInServer.START, 500));
    }

    @AfterClass
    public static void stop() {
        if (client != null) client.stop();
    }

    @Before
    public void fresh() throws IOException {
        uploads = Files.createTempDirectory("uploads").toFile();
        client.server.setUploads(uploads);
        client.server.received.clear();
        MainClient.instance.windows.clear(); // no window left by another test
        Device.loggerWindow(0, 0); // Logger shows five reports an hour
    }

    private static void send(int category, int action, Streamable value) throws IOException {
        assertTrue(client.server.send(category, action, value));
    }

    // the text of the next error report (SYS.ERROR) the client sends the server, or null
    private static String report() throws InterruptedException {
        Message error = client.framesUntil(Constants.CATEGORY_SYSTEM, Constants.SHOW_ERROR, 100, 5);
        client.server.received.clear();
        return error == null ? null : error.argument.toString();
    }

    private static CellList list(Streamable a, Streamable b) {
        CellList l = new CellList();
        l.add(a);
        l.add(b);
        return l;
    }

    // the files saved by the server, at least n, in the order they came (named by time, then number)
    private File[] saved(int n) throws InterruptedException {
        File[] files = uploads.listFiles();
        for (int i = 0; i < 500 && files.length < n; i++) {
            Thread.sleep(10);
            files = uploads.listFiles();
        }
        Arrays.sort(files);
        return files;
    }

    @Test
    public void smsGoesThroughTheStandInConnectionAndABadAddressIsReported() throws Exception {
        File log = File.createTempFile("sms", ".log");
        System.setProperty("sms.log", log.getPath());
        send(Constants.COMMAND_GROUP, Constants.CMD_SMS, list(new TextValue("+79001234567"), new TextValue("Привет")));
        String line = "";
        for (int i = 0; i < 300 && line.isEmpty(); i++) {
            Thread.sleep(10);
            line = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        }
        assertTrue(line, line.matches("\\d+\tsms://\\+79001234567\tПривет\n"));
        // Connector.open refuses a malformed number (IllegalArgumentException, JSR-120)
        send(Constants.COMMAND_GROUP, Constants.CMD_SMS, list(new TextValue("abc"), new TextValue("x")));
        String error = report();
        assertTrue(error, error.indexOf("sms://abc") >= 0);
        assertEquals("not sent", line, new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
    }

    // the rows of the "Открытие файла" window: name -> row (headers, which are not rows, left out)
    private static HashMap rows() throws Exception {
        Object controller = StandInServer.field(AppController.class, "instance");
        ElementList list = ((HtmlPage) StandInServer.field(controller, "rootMenu")).elementList;
        HashMap rows = new HashMap();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof StyledSprite) {
                StyledSprite row = (StyledSprite) list.get(i);
                rows.put(((FileEntry) row.child).getName(), row);
            }
        }
        return rows;
    }

    // a click on a row of the file window
    private static HashMap tap(String name) throws Exception {
        ((BoxElement) rows().get(name)).handle(new Message(Constants.NONE, Constants.ACTION_FIRE, null));
        return rows();
    }

    private static HashSet names(String... names) {
        return new HashSet(Arrays.asList(names));
    }

    // `cmd file form:files`: the file window over the form that asked (the page "files")
    private static void openFileWindow() throws Exception {
        send(Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE, new TextValue("files"));
        client.framesUntil(Constants.RESOURCES, Constants.LOAD_FILE, 100); // the window asks for its page
        send(Constants.COMMAND_GROUP, Constants.CMD_FILE, StandInPagesDevice.form("files"));
        for (int i = 0; i < 100 && !"Открытие файла".equals(client.top()); i++) client.frame();
    }

    @Test
    public void fileWindowBrowsesFoldersInPlace() throws Exception {
        openFileWindow();
        assertEquals(names("c/"), rows().keySet());
        // a folder lists in the same window, with a row back to its parent (the phone row at the top level)
        assertEquals(names("file:///", "photos/", "note.txt"), tap("c/").keySet());
        assertEquals(names("c/", "a.jpg"), tap("photos/").keySet());
        assertEquals(names("file:///", "photos/", "note.txt"), tap("c/").keySet());
        assertEquals(names("c/"), tap("file:///").keySet());
    }

    @Test
    public void aPickedFileClosesTheWindowShowsInTheFormAndReachesTheServer() throws Exception {
        openFileWindow();
        tap("c/");
        tap("note.txt");
        client.frames(3);
        assertFalse("the window closed", "Открытие файла".equals(client.top()));
        Message content = new Message(Constants.SET_CONTENT, Constants.CONTAINER_FORM, null);
        ((DynamicWidget) StandInServer.field(StandInServer.field(AppController.class, "instance"), "host")).handle(content);
        ElementList shown = ((HtmlPage) content.value).elementList;
        assertTrue(shown.get(shown.size() - 1) instanceof FileIcon);
        assertArrayEquals(text, Files.readAllBytes(saved(1)[0].toPath()));
    }

    @Test
    public void uploadsOfAnySizeGoWholeAndInOrderAndAMessageWaitsForTheirEnd() throws Exception {
        byte[] jpeg = new byte[10000]; // more than 249: marker 126 and a short
        new Random(2).nextBytes(jpeg);
        ServerStatus.send(new ChunkedBytes(jpeg)); // the camera's snapshot
        FileActions.open("file:///c/photos/a.jpg");
        // queued meanwhile: a frame is never cut by another
        MainClient main = MainClient.instance;
        MainClient.getSender(main).handle(MainClient.getNetworkListener(main),
                new Message(StandInServer.USER, Constants.idOf("after"), null), false, false);
        assertNotNull(client.server.await(StandInServer.USER, Constants.idOf("after"), 5000));
        File[] saved = saved(2);
        assertEquals(2, saved.length);
        for (int i = 0; i < 500 && saved[1].length() < photo.length; i++) Thread.sleep(10); // the server may be writing it
        assertArrayEquals(jpeg, Files.readAllBytes(saved[0].toPath()));
        assertArrayEquals(photo, Files.readAllBytes(saved[1].toPath()));
    }

    @Test
    public void withoutACameraTheSnapshotIsReportedAndTheAppComesBack() throws Exception {
        send(Constants.COMMAND_GROUP, Constants.CMD_CAMERA, null);
        String error = report();
        assertTrue(error, error.indexOf("capture://video") >= 0);
        for (int i = 0; i < 100 && ScreenManager.display.getCurrent() != client.canvas; i++) client.frame();
        assertTrue(ScreenManager.display.getCurrent() == client.canvas);
    }

    @Test
    public void soundPlaysABundledResourceToItsEnd() throws Exception {
        StandInPagesMap.prepare(); // ResourceLoader reads the class path in a plain JVM
        List players = (List) StandInServer.field(MIDletBridge.class, "players"); // MicroEmulator's open players
        send(Constants.SOUND_GROUP, Constants.idOf("play"), new TextValue("beep.wav"));
        assertNull("played (needs an audio device: pulseaudio -D)", report());
        assertEquals("played to its end and closed", 0, players.size());
        send(Constants.SOUND_GROUP, Constants.idOf("play"), new TextValue("none.wav"));
        client.frames(10);
        assertEquals("a sound that cannot be read never ends: its player stays", 1, players.size());
    }

    @Test
    public void theServerSetsTheSoftKeyCodes() throws Exception {
        send(Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE, StandInPagesUi.form()); // soft key OK: USER.OK
        int old = MainCanvas.softRight;
        send(Constants.KEY_GROUP, Constants.KEY_DOWN, new IntValue(-77));
        for (int i = 0; i < 100 && (MainCanvas.softRight != -77 || !"form".equals(client.top())); i++) client.frame();
        client.keyCode(-77);
        Message ok = client.framesUntil(StandInServer.USER, Constants.idOf("ok"), 50);
        MainCanvas.softRight = old;
        assertNotNull("the new code is the right soft key", ok);
    }

    @Test
    public void theServerReadsTheDeviceInfo() throws Exception {
        int device = Constants.DEVICE_GROUP, w = Constants.idOf("w"), camera = Constants.idOf("camera");
        VarAccess read = new VarAccess('s', device, w, list(new VarAccess('g', device, w, null),
                new VarAccess('g', device, camera, null)));
        send(Constants.CATEGORY_SYSTEM, Constants.CALL_FUNCTION, read);
        Message answer = client.framesUntil(device, w, 100);
        assertEquals(client.canvas.getWidth(), ((CellList) answer.argument).getInt(0));
        assertFalse("no camera in MicroEmulator", ((BoolValue) ((CellList) answer.argument).get(1)).value);
    }
}
