package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.file.FileSystem;

/** The device jobs CommandPanel starts: SMS through the stand-in connection, the file tree and uploads. */
public class DeviceJobsTest {
    private static File phone; // the JSR-75 file system: its subfolders are the roots
    private static byte[] photo, text;
    private final Vector shown = new Vector(); // what the jobs hand to MainClient (defaultHandler) and to Logger
    private Device.Client client;

    @BeforeClass
    public static void setUpPhone() throws IOException {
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
    }

    @After
    public void tearDown() {
        if (client != null) client.stop();
    }

    private void record() {
        Widget.defaultHandler = Widget.overlayHandler = new ActionHandler() {
            public void handle(Widget w) {
                shown.addElement(w);
            }
        };
    }

    private Widget waitShown(int n) throws InterruptedException {
        for (int i = 0; i < 300 && shown.size() <= n; i++) Thread.sleep(10);
        assertTrue("nothing shown", shown.size() > n);
        return (Widget) shown.elementAt(n);
    }

    private static CellList list(String a, String b) {
        CellList l = new CellList();
        l.add(new TextValue(a));
        l.add(new TextValue(b));
        return l;
    }

    @Test
    public void smsJobSendsThroughTheStandInConnectionAndLogsABadAddress() throws Exception {
        File log = File.createTempFile("sms", ".log");
        System.setProperty("sms.log", log.getPath());
        record();
        MessageRouter router = new MessageRouter();
        router.register(new CommandPanel(Constants.COMMAND_GROUP));
        assertTrue(router.dispatch(new Widget(Constants.COMMAND_GROUP, Constants.CMD_SMS, list("+79001234567", "Привет"))));
        String line = "";
        for (int i = 0; i < 300 && line.isEmpty(); i++) {
            Thread.sleep(10);
            line = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        }
        assertTrue(line, line.matches("\\d+\tsms://\\+79001234567\tПривет\n"));
        // a malformed number: Connector.open refuses it (IllegalArgumentException, JSR-120); the sender logs it
        Device.loggerWindow(0, 0); // Logger shows five an hour; other tests log too
        router.dispatch(new Widget(Constants.COMMAND_GROUP, Constants.CMD_SMS, list("abc", "x")));
        Widget error = waitShown(0);
        assertEquals(Constants.SHOW_ERROR, error.action);
        assertTrue(error.argument.toString(), error.argument.toString().indexOf("sms://abc") >= 0);
        assertEquals(line, new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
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

    private static HashMap tap(String name) throws Exception {
        ((BoxElement) rows().get(name)).handle(new Widget(Constants.NONE, Constants.ACTION_FIRE, null));
        return rows();
    }

    private static HashSet names(String... names) {
        return new HashSet(Arrays.asList(names));
    }

    @Test
    public void fileJobBrowsesTheTreeAndQueuesThePickedFile() throws Exception {
        record();
        DynamicWidget form = new DynamicWidget();
        new CommandPanel(Constants.COMMAND_GROUP).handle(new Widget(Constants.COMMAND_GROUP, Constants.CMD_FILE, form));
        Widget open = waitShown(0);
        assertEquals(Constants.OPEN, open.action);
        assertTrue(open.argument instanceof Panel);
        assertEquals(names("c/"), rows().keySet());
        // a folder lists in the same window, with a row back to its parent (the phone row at the top level)
        assertEquals(names("file:///", "photos/", "note.txt"), tap("c/").keySet());
        assertEquals(names("c/", "a.jpg"), tap("photos/").keySet());
        assertEquals(names("file:///", "photos/", "note.txt"), tap("c/").keySet());
        assertEquals(names("c/"), tap("file:///").keySet());
        tap("c/");
        assertEquals(1, shown.size()); // browsing keeps the window open
        tap("note.txt");
        Widget close = waitShown(1);
        assertEquals(Constants.DEFAULT, close.category);
        assertEquals(Constants.EMPTY, close.action);
        // the form that asked shows the file
        Widget content = new Widget(Constants.SET_CONTENT, Constants.CONTAINER_FORM, null);
        form.handle(content);
        assertTrue(((HtmlPage) content.value).elementList.get(0) instanceof FileIcon);
        // and the upload is queued: [type][size: one byte, size - 128][the bytes], then nothing more
        ServerStatus status = new ServerStatus(Constants.STATUS_GROUP);
        status.encode(null, (byte) 1);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        DataWriter2 out = new DataWriter2(sent);
        while (status.write(out)) assertTrue(status.isVisible());
        assertFalse(status.isVisible());
        byte[] expected = new byte[text.length + 2];
        expected[0] = 1;
        expected[1] = (byte) (text.length - 128);
        System.arraycopy(text, 0, expected, 2, text.length);
        assertArrayEquals(expected, sent.toByteArray());
        assertFalse(status.write(out));
    }

    @Test
    public void snapshotAndFileUploadsReachTheServerWholeAndInOrder() throws Exception {
        File uploads = Files.createTempDirectory("uploads").toFile();
        client = Device.Client.start(Device.server(false, Device.RESOURCES, uploads), 10);
        assertNotNull(client.framesUntil(StandInServer.USER, StandInServer.START, 500));
        MainClient main = MainClient.instance;
        byte[] jpeg = new byte[10000]; // more than 249: marker 126 and a short
        new Random(2).nextBytes(jpeg);
        jpeg[0] = (byte) 0xFF;
        jpeg[1] = (byte) 0xD8;
        ServerStatus.send(new ChunkedBytes(jpeg));
        FileActions.open("file:///c/photos/a.jpg");
        // a message queued meanwhile waits for the upload's end: a frame is never cut by another
        MainClient.getSender(main).handle(MainClient.getNetworkListener(main),
                new Widget(StandInServer.USER, Constants.idOf("after"), null), false, false);
        assertNotNull(client.server.await(StandInServer.USER, Constants.idOf("after"), 5000));
        File[] saved = null;
        for (int i = 0; i < 500 && (saved == null || saved.length < 2); i++) {
            Thread.sleep(10);
            saved = uploads.listFiles();
        }
        Arrays.sort(saved); // named by time, then number
        assertEquals(2, saved.length);
        assertArrayEquals(jpeg, Files.readAllBytes(saved[0].toPath()));
        assertArrayEquals(photo, Files.readAllBytes(saved[1].toPath()));
    }
}
