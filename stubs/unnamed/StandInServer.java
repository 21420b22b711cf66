// Stand-in for the game's server (the real one is not available): speaks the client's wire protocol
// (protocol.md §3) with the project's own classes, for runs and tests on this machine. Plain Java (stubs/).
package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

/**
 * The stand-in server. Command line:
 * <pre>java -cp target/classes:&lt;jars&gt; unnamed.StandInServer [--port 5005] [--refuse-version]
 *      [--resources stubs/resources] [--uploads stubs/uploads]</pre>
 * Console (standard input): category action [value] sends that message to the client; help.
 * <p>
 * Frames: server to client [type][int32 length][payload], client to server [type][compact length][payload];
 * payload of types 0 and 2 = [compression flag][header tables][body]; type 0 a message, 1 an upload
 * (raw bytes), 2 a resource ([string name][value]).
 */
public final class StandInServer {
    /** Protocol version this server speaks (the client's own). */
    public static final byte VERSION = 27;
    /** Category of the client's login message and of the start page's button. */
    public static final int USER = Constants.idOf("user");
    public static final int START = Constants.idOf("start");
    private final int requestedPort;
    private final boolean refuseVersion;
    private final File resources;
    private File uploads = new File("stubs/uploads");

    /** Every message received, in order (tests wait on it with await). */
    public final List<Message> received = Collections.synchronizedList(new ArrayList<Message>());
    /** Where log lines go (standard output by default). */
    public volatile Consumer<String> logHook = new Consumer<String>() {
        public void accept(String line) {
            System.out.println(line);
        }
    };

    private ServerSocket serverSocket;
    private volatile boolean running;
    private Connection current;
    private int uploadCount;
    /** Pages shown in the top window, for its BACK/FORWARD (StandInPagesUi.step); a window opened by name starts anew. */
    private final List<String> history = new ArrayList<String>();
    private int historyAt = -1;

    public StandInServer(int port, boolean refuseVersion, File resources) {
        this.requestedPort = port;
        this.refuseVersion = refuseVersion;
        this.resources = resources;
    }

    public void setUploads(File folder) {
        uploads = folder;
    }

    /** Listens on a background thread; one client at a time (a new connection replaces the old one). */
    public synchronized void start() throws IOException {
        serverSocket = new ServerSocket(requestedPort);
        running = true;
        Thread acceptThread = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "stand-in accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        log("listening on port " + getPort() + (refuseVersion ? " (refusing the client's version)" : "")
                + ", resources from " + resources);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        running = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
        if (current != null) {
            current.close();
            current = null;
        }
        log("stopped");
    }

    /** Sends the message (category, action, value) to the client; false if none is connected. */
    public boolean send(int category, int action, Object value) throws IOException {
        Connection c;
        synchronized (this) {
            c = current;
        }
        if (c == null || !c.ready) {
            log("-- no client connected, not sent: " + format(category, action, value));
            return false;
        }
        c.sendMessage(category, action, (Streamable) value);
        return true;
    }

    /** Waits up to timeoutMs for a received message (category, action) and returns it, or null. */
    public Message await(int category, int action, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                for (Message w : received) {
                    if (w.category == category && w.action == action) {
                        return w;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    // ------------------------------------------------------------------ connections

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = serverSocket.accept();
                Connection c = new Connection(s);
                synchronized (this) {
                    if (current != null) {
                        log("-- new connection replaces the old one");
                        current.close();
                    }
                    current = c;
                }
                Thread t = new Thread(c, "stand-in client " + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    log("-- accept failed: " + e);
                }
            }
        }
    }

    private final class Connection implements Runnable {
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;
        volatile boolean ready;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        }

        void close() {
            ready = false;
            try {
                socket.close();
            } catch (IOException e) {
                // gone anyway
            }
        }

        public void run() {
            log("client connected from " + socket.getRemoteSocketAddress());
            try {
                int clientVersion = in.read();
                if (clientVersion < 0) {
                    throw new EOFException();
                }
                int answer = refuseVersion ? 0 : VERSION;
                write(new byte[] {(byte) answer});
                log("<- version " + clientVersion + ", -> version " + answer + (refuseVersion ? " (refused)" : ""));
                ready = !refuseVersion;
                DataReader framing = new DataReader(in, VERSION);
                while (true) {
                    int type = in.read();
                    if (type < 0) {
                        break;
                    }
                    int length = framing.readCompactInt();
                    byte[] payload = new byte[length];
                    in.readFully(payload);
                    receive(type, payload);
                }
            } catch (EOFException e) {
                // client gone
            } catch (IOException e) {
                if (ready || running) {
                    log("-- connection: " + e);
                }
            } catch (RuntimeException e) {
                log("-- error: " + e);
                e.printStackTrace();
            } finally {
                close();
                synchronized (StandInServer.this) {
                    if (current == this) {
                        current = null;
                    }
                }
                log("client disconnected");
            }
        }

        private void receive(int type, byte[] payload) throws IOException {
            if (type == 0) {
                Message m = new Message(open(payload));
                log("<- " + format(m.category, m.action, m.argument));
                synchronized (received) {
                    received.add(m);
                    received.notifyAll();
                }
                answer(m);
            } else if (type == 1) {
                saveUpload(payload);
            } else {
                log("<- frame type " + type + ", " + payload.length + " bytes: " + hex(payload, 64));
            }
        }

        private void answer(Message m) throws IOException {
            if (m.category == Constants.RESOURCES && m.action == Constants.LOAD_FILE && m.argument instanceof TextValue) {
                sendResource(((TextValue) m.argument).text);
            } else if (m.category == USER && m.action == START) {
                // login: open the start window (ScreenStack: MSG_ADD_DIALOGUE with a page name -> new Panel(name))
                sendMessage(Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE, openArgument("start"));
            } else if (m.category == StandInPagesUi.HISTORY
                    && (m.action == StandInPagesUi.BACK || m.action == StandInPagesUi.FORWARD)) {
                // the window's history is empty (UndoManager): the server steps back or forth (TOP.LINK, as a link)
                String page = step(m.action == StandInPagesUi.BACK ? -1 : 1);
                if (page != null) {
                    sendMessage(Constants.CATEGORY_TOP, Constants.ACTION_FOLLOW_LINK, new TextValue(page));
                }
            } else if (m.category == StandInPagesMap.MAP) {
                // a map's cell request (FIRE or a tap on the map): the cell marked, which ends the client's wait; a
                // many-sector map's sector request: the sector
                Message reply = StandInPagesMap.answer(m);
                if (reply != null) {
                    sendMessage(reply.category, reply.action, (Streamable) reply.argument);
                }
            }
        }

        private void sendResource(String requested) throws IOException {
            String name = requested.startsWith("!") ? requested.substring(1) : requested;
            Object value = null;
            String source = "missing";
            boolean page = false;
            try {
                value = hookPage(name);
                if (value != null) {
                    source = "code";
                    page = true;
                } else {
                    File file = new File(resources, name);
                    if (!file.isFile() && name.indexOf('.') < 0) {
                        // a page name without extension: its .htm file
                        file = new File(resources, name + ".htm");
                    }
                    String lower = file.getName().toLowerCase();
                    if (file.isFile() && lower.endsWith(".png")) {
                        value = Files.readAllBytes(file.toPath());
                        source = file.getPath();
                    } else if (file.isFile() && lower.endsWith(".htm")) {
                        HtmlPage p = new HtmlPage(name);
                        p.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                        p.footer = StandInPagesUi.historyBar(); // soft keys Back / Forward (the window's history)
                        value = p;
                        source = file.getPath();
                        page = true;
                    }
                }
                if (value instanceof HtmlPage) {
                    StandInPagesUi.complete((HtmlPage) value); // sent whole: the client need not ask for it again
                }
                if (value != null && !(value instanceof Streamable) && !(value instanceof byte[])) {
                    throw new IllegalArgumentException("not a Streamable: " + value.getClass().getName());
                }
            } catch (Exception e) {
                log("-- resource " + name + ": " + e);
                value = null;
                page = false;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataWriter w = new DataWriter(body, VERSION);
            w.writeString(requested);
            if (value instanceof byte[]) {
                // ImageHolder's stream form: tag 4, int length, the PNG bytes
                byte[] png = (byte[]) value;
                w.writeByte(4);
                w.writeInt(png.length);
                w.writeBytes(png);
            } else {
                ValueCodec.write(w, (Streamable) value);
            }
            write(frame(2, w, body, false));
            String what = value instanceof byte[] ? "PNG " + ((byte[]) value).length + " bytes"
                    : value == null ? "null" : describe(value);
            log("-> resource \"" + requested + "\" = " + what + " (" + source + ")");
            if (page) {
                visited(name);
                // a page the client asked for: ends a link click's wait (MainClient.pending)
                sendMessage(Constants.NAVIGATION_GROUP, Constants.RESPONSE_DONE, null);
            }
        }

        void sendMessage(int category, int action, Streamable value) throws IOException {
            write(messageFrame(category, action, value, false));
            log("-> " + format(category, action, value));
        }

        /** Writes whole frames (or the version byte) to the client, one writer at a time. */
        private void write(byte[] bytes) throws IOException {
            synchronized (out) {
                out.write(bytes);
                out.flush();
            }
        }

        private void saveUpload(byte[] data) {
            String ext = data.length > 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8 ? ".jpg" : ".bin";
            String name = "upload-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + "-"
                    + (++uploadCount) + ext;
            try {
                uploads.mkdirs();
                File f = new File(uploads, name);
                Files.write(f.toPath(), data);
                log("<- upload " + data.length + " bytes, saved as " + f.getPath());
            } catch (IOException e) {
                log("<- upload " + data.length + " bytes, not saved: " + e);
            }
        }
    }

    /**
     * A server-to-client frame [type][int32 length][flag][header tables][body] of what was written through w
     * into body; compressed (flag 1, Lz77Codec) if asked (the server itself sends plain frames).
     */
    static byte[] frame(int type, DataWriter w, ByteArrayOutputStream body, boolean compress) throws IOException {
        byte[] plain = join(w.toByteArray(), body.toByteArray());
        byte[] rest = compress ? Lz77Codec.compress(plain, 0) : plain;
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(frame);
        out.writeByte(type);
        out.writeInt(1 + rest.length);
        out.writeByte(compress ? 1 : 0);
        out.write(rest);
        return frame.toByteArray();
    }

    /** A message frame (type 0) carrying (category, action, value). */
    public static byte[] messageFrame(int category, int action, Streamable value, boolean compress) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataWriter w = new DataWriter(body, VERSION);
        new Message(category, action, value).write(w);
        return frame(0, w, body, compress);
    }

    /** Header tables (DataWriter.toByteArray) followed by the body written through that writer. */
    static byte[] join(byte[] head, byte[] body) {
        byte[] all = new byte[head.length + body.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(body, 0, all, head.length, body.length);
        return all;
    }

    /** A reader over header tables and body as a writer left them, the header tables read (as the client reads). */
    static DataReader reader(byte[] head, byte[] body, byte version) throws IOException {
        DataReader r = new DataReader(new ByteArrayInputStream(join(head, body)), version);
        r.read();
        return r;
    }

    /** A reader over a received payload: compression flag, (decompressed) rest, header tables read. */
    static DataReader open(byte[] payload) throws IOException {
        byte[] rest = new byte[payload.length - 1];
        System.arraycopy(payload, 1, rest, 0, rest.length);
        if (payload[0] != 0) {
            rest = Lz77Codec.decompress(rest);
        }
        DataReader r = new DataReader(new ByteArrayInputStream(rest), VERSION);
        r.read();
        return r;
    }

    /** What `sys open NAME` sends: the window (Component) a hook builds under that name, else the name (a new Panel,
     * whose history starts with it). */
    Streamable openArgument(String name) {
        try {
            Object window = hookPage(name);
            if (window instanceof Component) {
                return (Component) window;
            }
        } catch (Exception e) {
            log("-- window " + name + ": " + e);
        }
        synchronized (this) {
            history.clear();
            historyAt = -1;
        }
        return new TextValue(name);
    }

    /** A page the client loaded: a new step of the history, unless it is the current step (BACK reloads pages). */
    synchronized void visited(String name) {
        if (historyAt >= 0 && history.get(historyAt).equals(name)) {
            return;
        }
        while (history.size() > historyAt + 1) {
            history.remove(history.size() - 1);
        }
        history.add(name);
        historyAt++;
    }

    /** The page one step back (-1) or forth (+1), or null at either end. */
    synchronized String step(int by) {
        if (historyAt + by < 0 || historyAt + by >= history.size()) {
            return null;
        }
        historyAt += by;
        return history.get(historyAt);
    }

    /**
     * The page called name built in code, asked before the resource folder: the first non-null answer of
     * StandInPages, StandInPagesUi, Map, Script, Store, Device, Log (a Streamable such as an HtmlPage, or PNG bytes).
     */
    static Object hookPage(String name) throws Exception {
        Object page = StandInPages.page(name);
        if (page == null) {
            page = StandInPagesUi.page(name);
        }
        if (page == null) {
            page = StandInPagesMap.page(name);
        }
        if (page == null) {
            page = StandInPagesScript.page(name);
        }
        if (page == null) {
            page = StandInPagesStore.page(name);
        }
        if (page == null) {
            page = StandInPagesDevice.page(name);
        }
        if (page == null) {
            page = StandInPagesLog.page(name);
        }
        return page;
    }

    // ------------------------------------------------------------------ private fields of the project's classes

    /** The field called name of the class c or of a superclass, accessible. */
    private static Field declared(Class<?> c, String name) throws NoSuchFieldException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // the superclass's
            }
        }
        throw new NoSuchFieldException(c.getName() + "." + name);
    }

    /** The value of owner's private field called name; owner a Class: that class's static field. */
    static Object field(Object owner, String name) {
        try {
            return owner instanceof Class ? declared((Class<?>) owner, name).get(null)
                    : declared(owner.getClass(), name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets owner's private field called name (a primitive from its wrapper); owner a Class: its static field. */
    static void setField(Object owner, String name, Object value) {
        try {
            if (owner instanceof Class) {
                declared((Class<?>) owner, name).set(null, value);
            } else {
                declared(owner.getClass(), name).set(owner, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ readable form

    /** category.action(argument), names via Constants.nameOf. */
    public static String format(int category, int action, Object argument) {
        return name(category) + "." + name(action) + "(" + describe(argument) + ")";
    }

    static String name(int id) {
        return Constants.nameOf(id).toUpperCase();
    }

    static String describe(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof TextValue) {
            String t = ((TextValue) v).text;
            return t == null ? "\"\"" : "\"" + t + "\"";
        }
        if (v instanceof CellList) {
            CellList list = (CellList) v;
            StringBuilder s = new StringBuilder("[");
            for (int i = 0; i < list.size(); i++) {
                s.append(i > 0 ? ", " : "").append(list.get(i) == null ? "null" : describe(list.get(i)));
            }
            return s.append("]").toString();
        }
        if (v instanceof Message) {
            Message w = (Message) v;
            return format(w.category, w.action, w.argument);
        }
        if (v instanceof IntValue || v instanceof BoolValue || v instanceof LongValue) {
            return v.toString();
        }
        if (v instanceof Point) {
            return "Point " + ((Point) v).width + "," + ((Point) v).height;
        }
        if (v instanceof LogReport) {
            return describeReport((LogReport) v);
        }
        if (v instanceof AddOperation) {
            return v.toString();
        }
        return v.getClass().getSimpleName();
    }

    /** A client's error report with the texts it carries (LogReport.write: object class and text, exception message
     * and text, comment, level). */
    static String describeReport(LogReport report) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            report.write(new DataWriter(bo, VERSION));
            DataReader r = new DataReader(new ByteArrayInputStream(bo.toByteArray()), VERSION);
            String type = r.readString(), text = r.readString(), message = r.readString();
            String exception = r.readString(), comment = r.readString();
            boolean messageShown = exception != null && message != null && exception.endsWith(message);
            return "LogReport{level " + r.readByte() + ", comment \"" + comment + "\", exception \"" + exception
                    + (messageShown ? "" : "\", message \"" + message) + "\", object " + type + " \"" + text + "\"}";
        } catch (IOException e) {
            return "LogReport{unreadable: " + e + "}";
        }
    }

    static String hex(byte[] b, int max) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < b.length && i < max; i++) {
            s.append(String.format("%02X ", b[i] & 0xFF));
        }
        return b.length > max ? s + "..." : s.toString().trim();
    }

    void log(String line) {
        Consumer<String> hook = logHook;
        if (hook != null) {
            hook.accept(line);
        }
    }

    // ------------------------------------------------------------------ console

    /** Parses a console line category action [value] into a message; null if it is not one. */
    static Message parseCommand(String line) {
        String[] parts = line.trim().split("\\s+", 3);
        if (parts.length < 2) {
            return null;
        }
        if (parts[0].equals("get")) {
            return readBack(parseCommand(line.trim().substring(4)));
        }
        Streamable value = parts.length > 2 ? value(parts[2].trim()) : null;
        if (id(parts[0]) == Constants.STYLE_GROUP && id(parts[1]) == Constants.idOf("add") && value instanceof IntValue) {
            // `style add N`: a default StyleTable as style number N
            CellList pair = new CellList();
            pair.add(value);
            pair.add(new StyleTable());
            value = pair;
        }
        return new Message(id(parts[0]), id(parts[1]), value);
    }

    /**
     * `get category action [value]`: SYS.CALL with a script that reads (category, action, value) on the client
     * (VarAccess 'g', as MainClient.handle answers it) and sends what it read back as CATEGORY.ACTION([value]) (scope 's').
     */
    static Message readBack(Message read) {
        if (read == null) {
            return null;
        }
        CellList answer = new CellList();
        answer.add(new VarAccess('g', read.category, read.action, read.argument));
        return new Message(Constants.CATEGORY_SYSTEM, Constants.CALL_FUNCTION,
                new VarAccess('s', read.category, read.action, answer));
    }

    static int id(String word) {
        if (word.matches("-?\\d+")) {
            return Integer.parseInt(word);
        }
        return Constants.idOf(word);
    }

    static Streamable value(String text) {
        if (text.isEmpty()) {
            return null;
        }
        if (text.matches("-?\\d{1,9}")) {
            return new IntValue(Integer.parseInt(text));
        }
        if (text.equals("true") || text.equals("false")) {
            return new BoolValue(text.equals("true"));
        }
        if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
            return new TextValue(text.substring(1, text.length() - 1)); // "112": text, not a number
        }
        if (text.length() > 1 && text.startsWith("#")) {
            return new IntValue(Constants.idOf(text.substring(1))); // a window's id by name: sys close #modal
        }
        if (text.startsWith("form:")) {
            return StandInPagesDevice.form(text.substring(5)); // a DynamicWidget showing that page (cmd file form:files)
        }
        if (text.startsWith("[") && text.endsWith("]")) {
            // a list [a, b, ...] -> CellList (e.g. sys srvadd [socket://host:5005, ...])
            CellList list = new CellList();
            String inner = text.substring(1, text.length() - 1).trim();
            for (String item : inner.isEmpty() ? new String[0] : inner.split("\\s*,\\s*")) {
                list.add(value(item));
            }
            return list;
        }
        if (text.matches("(-?\\d{1,9}|true|false|\"[^\"+]*\")\\+(-?\\d{1,9}|true|false|\"[^\"+]*\")")) {
            // a sum for `sys call`: the client evaluates it and sends USER.SUM(result) (5+"x" joins the text); true+1
            // is a type error that the client reports as SYS.ERROR(LogReport)
            int plus = text.indexOf('+', 1);
            return sum((MessageHandler) value(text.substring(0, plus)), (MessageHandler) value(text.substring(plus + 1)));
        }
        return new TextValue(text);
    }

    /** A script for SYS.CALL: the client evaluates a + b and sends USER.SUM(result) (scope 's'). */
    static VarAccess sum(MessageHandler a, MessageHandler b) {
        AddOperation add = new AddOperation();
        add.first = a;
        add.second = b;
        return new VarAccess('s', USER, Constants.idOf("sum"), add);
    }

    static final String HELP = String.join("\n",
            "commands: category action [value]   send that message to the client",
            "  names are Constants ids (up to 6 chars of 0-9a-z, e.g. sys open) or decimal ints;",
            "  value: integer -> IntValue, true/false -> BoolValue, other text (rest of the line) -> TextValue,",
            "  none -> null.  Examples:  sys open page2   |   sys close   |   store rv0 5",
            "  sys ticker TEXT   runs TEXT (or the ArrayResult page called TEXT) along the ticker line;",
            "  sys open map   the demo map (arrows move the cursor, FIRE/tap sends TMAP.CELL(Point col,row));",
            "  sys open sectors   the demo map as a map of many sectors, each asked for as TMAP.LOAD(col + row << 16)",
            "  sys open controls   timer, progress bars, a drop-down and a menu list",
            "  sys call 2+3   the client evaluates the sum and sends USER.SUM(5); sys call true+1: a type error,",
            "  which the client reports as SYS.ERROR(LogReport{...}) (at most five an hour)",
            "  value [a, b, ...] -> CellList (e.g. sys srvadd [socket://localhost:5005, socket://other:5005])",
            "  store rv0 5   keep 5 under rv0 (memory);  record gold 7   keep 7 under gold in RMS \"UTMEM2\"",
            "  style add 3   keep a default StyleTable as style 3 (RMS \"Style\");  style remove 3",
            "get category action [value]   a script on the client reads that value and sends it back as",
            "  CATEGORY.ACTION([value]), e.g. get record gold | get store rv0 | get style if 3 | get sys histmx",
            "device: cmd sms [+79001234567, text] (\"...\" keeps digits text) | sys open files, then",
            "  cmd file form:files (value form:NAME = a form showing page NAME) | sys open camera, cmd camera |",
            "  sound play beep.wav | keys softl -21 (set; get keys softl reads) | get device time (vers java w h imei",
            "  imsi camera file memory)",
            "windows: sys open form | list | tabs | long | placed | transient | modal   (demo windows and controls);",
            "  sys close   closes the top window, sys close #modal the window of that id;  sys popdlg   the transient",
            "  ones;  sys input [Title, text, 20, user, name]   the native editor, OK sends USER.NAME(text);",
            "  soft keys Back/Forward (BCK.SRDBKC/SRDFWC) step the top window through the pages it showed (top link)",
            "help   this text;   quit   stop the server");

    private void console() throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = r.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("help") || line.equals("?")) {
                log(HELP);
            } else if (line.equals("quit") || line.equals("exit")) {
                break;
            } else {
                Message m;
                try {
                    m = parseCommand(line);
                } catch (IllegalArgumentException e) {
                    log("-- not a name: " + e.getMessage() + " (help: help)");
                    continue;
                }
                if (m == null) {
                    log("-- usage: category action [value] (help: help)");
                } else {
                    if (m.action == Constants.MSG_ADD_DIALOGUE && m.argument instanceof TextValue) {
                        m.argument = openArgument(((TextValue) m.argument).text); // a window built in code, or the name
                    }
                    if (m.action == Constants.ADD_TICKER && m.argument instanceof TextValue) {
                        m.argument = StandInPagesMap.ticker(((TextValue) m.argument).text); // the ticker line
                    }
                    send(m.category, m.action, m.argument);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = 5005;
        boolean refuse = false;
        File resources = new File("stubs/resources");
        File uploads = new File("stubs/uploads");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[++i]);
            } else if (args[i].equals("--refuse-version")) {
                refuse = true;
            } else if (args[i].equals("--resources")) {
                resources = new File(args[++i]);
            } else if (args[i].equals("--uploads")) {
                uploads = new File(args[++i]);
            } else {
                System.err.println("usage: unnamed.StandInServer [--port 5005] [--refuse-version] "
                        + "[--resources stubs/resources] [--uploads stubs/uploads]");
                System.exit(2);
            }
        }
        installLogger();
        StandInServer server = new StandInServer(port, refuse, resources);
        server.setUploads(uploads);
        server.start();
        server.log("type help for the console commands");
        server.console();
        server.stop();
        System.exit(0);
    }

    /** Project classes log through Logger, which hands reports to Message.overlayHandler: print them here. */
    public static void installLogger() {
        Message.overlayHandler = new ActionHandler() {
            public void handle(Message w) {
                System.out.println("-- log: " + describe(w.argument));
            }
        };
    }
}
