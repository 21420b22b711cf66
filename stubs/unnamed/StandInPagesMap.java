// Part of the stand-in server (stubs/; plain Java): the map and the controls built in code, the
// answer to the map's cell request, and the ticker line the console sends (`sys ticker TEXT`).
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Pages "map" (a TileMap), "sectors" (the same map as a map of many sectors) and "controls" (ScrollText, TimerLabel,
 * a ResizablePanel drop-down and a ProxyElement list).
 * <p>
 * The map's cell layout is static data the client reads from its own jar (TileMap.read opens mapPath, and
 * mapPath + "3" for the ground layer): src/main/resources/Map/demo and Map/demo3, written by
 * java unnamed.StandInPagesMap src/main/resources. What stands on the cells (layers 0-2: SettingsGroup) comes
 * from here with the page.
 */
public final class StandInPagesMap {
    /** The map's category: the cell request (FIRE or tap) arrives as MAP.CELL(Point col,row), cell updates go back as MAP.SECTOR. */
    public static final int MAP = Constants.idOf("tmap");
    public static final int CELL = Constants.idOf("cell");
    public static final int SECTOR = Constants.idOf("sector");
    /** A many-sector map asks for a sector as MAP.LOAD(IntValue key: column + row << 16). */
    public static final int LOAD = Constants.idOf("load");
    /** Resource name of the layout in the client's jar. */
    public static final String MAP_PATH = "!Map/demo";
    /** Sector size in cells. */
    public static final int SIZE = 16;
    /** The layer a cell request marks (drawn last, over the others). */
    public static final int MARK_LAYER = 0;
    /** Colour bits (rr gg bb) of a marked cell: red. */
    public static final byte MARK_BITS = 0x30;

    private static final Set<Integer> marked = new HashSet<Integer>();

    private static boolean prepared;

    /**
     * TileMap.read opens its layout through ResourceLoader, i.e. Object.class.getResourceAsStream: on Java 9+ that
     * sees only java.base (MicroEmulator redirects the call in the client). Points it at the class path instead (in
     * tests the client shares this JVM and reads the map with it too). TileMap's static images need lcdui, which this
     * JVM may lack: their load reports are not shown here.
     */
    static synchronized void prepare() throws Exception {
        loaderAnchor(new StandInPagesMap());
        if (prepared) {
            return;
        }
        PrintStream out = System.out, err = System.err;
        ActionHandler overlay = Message.overlayHandler;
        try {
            System.setOut(new PrintStream(new ByteArrayOutputStream()));
            System.setErr(System.out);
            Message.overlayHandler = new ActionHandler() {
                public void handle(Message w) {
                }
            };
            Class.forName("unnamed.TileMap");
        } finally {
            System.setOut(out);
            System.setErr(err);
            Message.overlayHandler = overlay;
        }
        prepared = true;
    }

    /** Undoes prepare's anchor (ResourceLoader as it starts: Object.class), e.g. after a test. */
    static synchronized void releaseResources() {
        loaderAnchor(new Object());
    }

    private static void loaderAnchor(Object anchor) {
        StandInServer.setField(ResourceLoader.class, "loaderAnchor", anchor);
    }

    private StandInPagesMap() {
    }

    public static Object page(String name) throws Exception {
        if (name.equals("map") || name.equals("sectors")) {
            HtmlPage page = new HtmlPage(name);
            page.add(map(name.equals("sectors")));
            return page;
        }
        if (name.equals("controls")) {
            return controls();
        }
        return null;
    }

    // ------------------------------------------------------------------ map

    /** The cells of the demo sector: an isometric lattice, (col, row) with col even and col/2 + row even. */
    static int[][] cells() {
        Vector<int[]> cells = new Vector<int[]>();
        for (int row = 0; row < SIZE; row++) {
            for (int col = 0; col < SIZE; col += 2) {
                if ((col / 2 + row) % 2 == 0) {
                    cells.add(new int[] {col, row});
                }
            }
        }
        return cells.toArray(new int[0][]);
    }

    /** Index of cell (col, row) in every layer (all layers hold all cells), or -1. */
    static int indexOf(int col, int row) {
        int[][] cells = cells();
        for (int i = 0; i < cells.length; i++) {
            if (cells[i][0] == col && cells[i][1] == row) {
                return i;
            }
        }
        return -1;
    }

    /** Ground tile (image Map/bN.png) of a cell. */
    static int ground(int col, int row) {
        return (col + row) % 7 == 0 ? 4 : (col * 3 + row) % 11 == 0 ? 8 : 1;
    }

    /** The layout file, TileMap.readLayers version 1: size (w << 8 | h), then 4 layers of (count, (col << 8 | row)...). */
    static byte[] layout() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataWriter w = new DataWriter(b, StandInServer.VERSION);
        w.writeByte(1);
        w.writeChar(SIZE << 8 | SIZE);
        int[][] cells = cells();
        for (int layer = 0; layer < 4; layer++) {
            w.writeChar(cells.length);
            for (int i = 0; i < cells.length; i++) {
                w.writeChar(cells[i][0] << 8 | cells[i][1]);
            }
        }
        return b.toByteArray();
    }

    /** The ground layer file (mapPath + "3"): short count, one tile byte per cell. */
    static byte[] groundLayer() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataWriter w = new DataWriter(b, StandInServer.VERSION);
        int[][] cells = cells();
        w.writeShort(cells.length);
        for (int i = 0; i < cells.length; i++) {
            w.writeByte(ground(cells[i][0], cells[i][1]));
        }
        return b.toByteArray();
    }

    private static PackedRecord record(int tile, int bits) {
        PackedRecord r = new PackedRecord();
        r.header = (byte) tile;
        r.bits = (byte) bits;
        return r;
    }

    /**
     * What stands on the cells: layer 3 the ground (replaced by the jar's Map/demo3), 2 water, 1 objects (a tower with
     * an info box, a building in progress), 0 the marks of cell requests (empty).
     */
    static SettingsGroup sector() {
        SettingsGroup sector = new SettingsGroup();
        int[][] cells = cells();
        for (int layer = 0; layer < 4; layer++) {
            sector.layers[layer].items = new PackedRecord[cells.length];
            sector.layers[layer].enabled = false;   // no path dots (Map/bX) on the cells
        }
        for (int i = 0; i < cells.length; i++) {
            int col = cells[i][0], row = cells[i][1];
            sector.layers[3].items[i] = record(ground(col, row), 0);
            sector.layers[1].items[i] = record(0, 0);
            sector.layers[MARK_LAYER].items[i] = record(0, 0);
            boolean water = row >= 11 && col <= 4;
            sector.layers[2].items[i] = record(0, water ? 0x07 : 0); // blue diamond
        }
        PackedRecord tower = sector.layers[1].items[indexOf(10, 7)] = record(5, 0);
        tower.extra = new ArrayResult();
        PaintColor paper = new PaintColor();
        paper.color = 0x303030;
        tower.extra.currentStyle = paper;
        tower.extra.setInsets(0, 0, 2, 1);
        tower.extra.append("Tower 3/5");
        sector.layers[1].items[indexOf(4, 4)] = record(9, 0);
        PackedRecord building = sector.layers[1].items[indexOf(12, 10)] = record(6, 0);
        building.payload = new RecordBlock();
        building.payload.mode = 0;
        building.payload.duration = 60000;
        building.payload.next = record(5, 0);
        return sector;
    }

    /**
     * The demo TileMap, read from its stream form (TileMap.read) as the client reads it; many: a map of many sectors
     * (each the demo sector, asked for as it comes into view), else one sector sent with the map.
     */
    static TileMap map(boolean many) throws Exception {
        prepare();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataWriter w = new DataWriter(b, StandInServer.VERSION);
        w.writeInt(MAP);            // mode (its member id: `tmap reset` centres the cursor)
        w.writeBoolean(many);       // many sectors, or one
        w.writeShort(0 - 32768);    // origin
        w.writeShort(0 - 32768);
        w.writeShort(1 - 32768);    // sectors across, down
        w.writeShort(1 - 32768);
        w.writeString(MAP_PATH);
        w.writeInt(MAP);            // category of what the map sends
        w.writeInt(SECTOR);         // action of the cell updates it takes
        w.writeInt(LOAD);           // action of its sector requests (many-sector maps)
        w.writeInt(0);
        w.writeInt(CELL);           // action of the cell request
        w.writeInt(Constants.MODE_NONE);     // no tower mode
        w.writeBoolean(!many);
        if (!many) {
            sector().write(w);
        }
        TileMap map = new TileMap(StandardFrameType.DEFAULT);
        // the header tables (the info box's styles), then the body
        map.read(StandInServer.reader(w.toByteArray(), b.toByteArray(), StandInServer.VERSION));
        return map;
    }

    /**
     * The answer to MAP.CELL(Point col,row): MAP.SECTOR([record, layer, index]) that marks the cell red (or unmarks
     * it); it also ends the client's wait (TileMap: pending--). MAP.LOAD(key) of a many-sector map: MAP.SECTOR([key,
     * the demo sector]). Null for other messages.
     */
    public static Message answer(Message m) {
        if (m.category == MAP && m.action == LOAD && m.argument instanceof IntValue) {
            CellList keyAndSector = new CellList();
            keyAndSector.add((IntValue) m.argument);
            keyAndSector.add(sector());
            return new Message(MAP, SECTOR, keyAndSector);
        }
        if (m.category != MAP || m.action != CELL || !(m.argument instanceof Point)) {
            return null;
        }
        Point p = (Point) m.argument;
        int index = indexOf(p.width, p.height);
        CellList update = new CellList();
        if (index < 0) {
            index = 0;   // not a cell: rewrite cell 0 as it is
        } else if (!marked.remove(index)) {
            marked.add(index);
        }
        update.add(marked.contains(index) ? record(0, MARK_BITS) : sector().layers[MARK_LAYER].items[index]);
        update.add(new IntValue(MARK_LAYER));
        update.add(new IntValue(index));
        return new Message(MAP, SECTOR, update);
    }

    // ------------------------------------------------------------------ controls

    /** Fills the list of a DialogScreen (its list and values, as DialogScreen.read does); text colours or null. */
    static void fill(DialogScreen list, String[] labels, int[] colours) throws Exception {
        ArrayResult canvas = (ArrayResult) StandInServer.field(list, "list");
        @SuppressWarnings("unchecked")
        Vector<Object> items = (Vector<Object>) StandInServer.field(list, "items");
        for (int i = 0; i < labels.length; i++) {
            ArrayResult item = new ArrayResult();
            item.fillX();   // one item a row
            if (colours != null) {
                item.border = new BorderStyle(false, false, false, false, colours[i], (byte) 0, (byte) 0);
            }
            item.append(labels[i]);
            canvas.add(item);
            items.add(new TextValue(labels[i]));
        }
        Method init = DialogScreen.class.getDeclaredMethod("initLayout");
        init.setAccessible(true);
        init.invoke(list);
    }

    static HtmlPage controls() throws Exception {
        HtmlPage page = new HtmlPage("controls");
        page.append("Time: ");
        TimerLabel timer = new TimerLabel(page.handler);   // in the page's text style (centred with the words)
        StandInServer.setField(timer, "elapsedOffset", Long.valueOf(3723000L));   // the server's time: 01:02:03
        page.add(timer);
        page.append("\nProgress:\n");
        page.add(progressBar(page.handler));
        page.append("\nBusy:\n");
        page.add(new ScrollText());
        page.append("\nColour:\n");
        page.add(dropDown());
        page.append("\nMenu:\n");
        ProxyElement menu = new ProxyElement();
        fill((DialogScreen) StandInServer.field(menu, "dialog"), new String[] {"Attack", "Defend"}, null);
        page.add(menu);
        return page;
    }

    /** A progress bar (ScrollText) at 40 of 100, in the style given. */
    static ScrollText progressBar(PersistentObject style) {
        ScrollText progress = new ScrollText(style);
        progress.scrollLimit = 100;
        progress.scrollPos = 40;
        progress.auto = false;
        return progress;
    }

    /** A drop-down (ResizablePanel) of Red, Green and Blue, each in its colour. */
    static ResizablePanel dropDown() throws Exception {
        ResizablePanel combo = new ResizablePanel();
        fill((DialogScreen) StandInServer.field(combo, "dialog"), new String[] {"Red", "Green", "Blue"},
                new int[] {0xFF0000, 0x00FF00, 0x0000FF});
        return combo;
    }

    // ------------------------------------------------------------------ ticker

    /** The ticker line for `sys ticker TEXT`: the page called TEXT if it is an ArrayResult, else the text itself. */
    public static ArrayResult ticker(String text) {
        try {
            Object page = StandInServer.hookPage(text);
            if (page instanceof ArrayResult) {
                return (ArrayResult) page;
            }
        } catch (Exception e) {
            // not a page: the text
        }
        ArrayResult line = new ArrayResult();
        line.append(text);
        return line;
    }

    /** Writes the layout files into the folder given (the client's resources: src/main/resources). */
    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "src/main/resources", "Map");
        FileOutputStream out = new FileOutputStream(new File(dir, "demo"));
        out.write(layout());
        out.close();
        out = new FileOutputStream(new File(dir, "demo3"));
        out.write(groundLayer());
        out.close();
        System.out.println("wrote " + dir + "/demo, demo3");
    }
}
