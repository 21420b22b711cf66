package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Values and styles kept on the phone: STORAGE_GROUP, RecordCommand, the RMS record stores, StyleRegistry. */
public class RecordStorageTest {
    private static final int STORE = Constants.STORAGE_GROUP, RECORD = Constants.RECORD_GROUP,
            STYLE = Constants.STYLE_GROUP, RMSCOL = Constants.idOf("RMSCOL");
    private final Device.Handlers handlers = new Device.Handlers();
    private final Vector toServer = new Vector();

    @Before
    public void setUp() {
        Device.setUp();
    }

    @After
    public void tearDown() {
        handlers.restore();
        ResourceCache.INSTANCE.parent = null;
        Registry.entries.clear();
    }

    // a started client (MainClient as MainCanvas builds it); what its scripts send to the server (scope 's') is kept
    private MainClient start() {
        return Device.client(toServer, w -> w.argument);
    }

    // a message from the server; the client's answer (msg.value)
    private static Object send(MainClient client, int category, int action, Object argument) {
        Message m = new Message(category, action, argument);
        client.handle(m);
        return m.value;
    }

    private static int intOf(Object value) {
        return ((IntValue) value).value;
    }

    private static CellList style(int number, StyleTable table) {
        CellList pair = new CellList();
        pair.addInt(number);
        pair.add(table);
        return pair;
    }

    @Test
    public void recordValuesAndStylesAreKeptAcrossARestart() {
        MainClient client = start();
        int gold = Constants.idOf("t7gold"), add = Constants.idOf("add"), get = Constants.idOf("get");
        int remove = Constants.idOf("remove"), isSet = Constants.idOf("if");
        send(client, RECORD, gold, new IntValue(7));
        assertEquals("answers the kept value, then keeps the new one", 7, intOf(send(client, RECORD, gold, new IntValue(8))));
        StyleTable table = new StyleTable();
        send(client, STYLE, add, style(73, table));
        send(client, STYLE, add, style(74, new StyleTable()));
        assertSame(table, send(client, STYLE, get, new IntValue(73)));
        send(client, STYLE, remove, new IntValue(74));
        assertFalse(((BoolValue) send(client, STYLE, isSet, new IntValue(74))).value);

        client = start(); // the next run: new stores over the same RMS
        assertEquals(8, intOf(send(client, RECORD, gold, null)));
        assertTrue(send(client, STYLE, get, new IntValue(73)) instanceof StyleTable);
        assertFalse("a removed style stays removed", ((BoolValue) send(client, STYLE, isSet, new IntValue(74))).value);
    }

    @Test
    public void ringKeepsOneCopyPerNameRoundRobinOverRmscolStoresAndDropsThemOnAVersionChange() {
        send(start(), STORE, RMSCOL, new IntValue(3)); // the server's ring size, for rings built from now on
        RecordBase run1 = new RecordBase("T7RING", (byte) 27);
        run1.store("b", new IntValue(1)); // store 1
        run1.store("a", new IntValue(2)); // store 2
        new RecordBase("T7RING", (byte) 27).store("a", new IntValue(3)); // next run: store 1 again
        RecordBase run3 = new RecordBase("T7RING", (byte) 27);
        assertEquals("the newest copy, not the one left in store 2", 3, intOf(run3.load("a")));
        assertEquals(1, intOf(run3.load("b")));
        run3.store("c", new IntValue(4));
        run3.store("d", new IntValue(5));
        run3.store("e", new IntValue(6)); // the fourth write wraps round to store 0 of 3
        assertNotNull(new KeyedRecordStore("T7RINGx0", (byte) 27).readRecord("e"));

        assertNull("another format version: the stores are emptied", new RecordBase("T7RING", (byte) 26).load("a"));
        assertNull(new RecordBase("T7RING", (byte) 27).load("b"));
    }

    @Test
    public void ratesGrowByTheHourUpToTheirMaximumWhenTheGlobalFrameIsOnTopAgain() throws Exception {
        MainClient client = start();
        HtmlPage frame = new HtmlPage();
        frame.mode = Constants.idOf("glbFrm");
        send(client, Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE, frame);
        int[] values = {0, 10, 7}, maxima = {50, 1000000000, 100}, perHour = {360000000, 3600000, 0}; // 100/ms, 1/ms
        for (int i = 0; i < 3; i++) {
            send(client, STORE, Constants.idOf("rv" + i), new IntValue(values[i]));
            send(client, STORE, Constants.idOf("rm" + i), new IntValue(maxima[i]));
            send(client, STORE, Constants.idOf("ra" + i), new IntValue(perHour[i]));
        }
        long left = System.currentTimeMillis();
        send(client, Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE, new HtmlPage());
        Thread.sleep(40);
        send(client, Constants.CATEGORY_SYSTEM, Constants.MSG_REMOVE_DIALOGUE_ID, null); // the global frame is back
        long away = System.currentTimeMillis() - left;

        // a server script reads the values on the phone and sends them back: SYS.CALL(VarAccess 's'
        // STORE.RV([VarAccess 'g' STORE.RVi...]))
        CellList read = new CellList();
        for (int i = 0; i < 3; i++) read.add(new VarAccess('g', STORE, Constants.idOf("rv" + i), null));
        send(client, Constants.CATEGORY_SYSTEM, Constants.CALL_FUNCTION, new VarAccess('s', STORE, Constants.idOf("rv"), read));
        CellList answer = (CellList) toServer.lastElement();
        assertEquals("capped at rm0", 50, answer.getInt(0));
        assertTrue("grown by the time away: " + answer.getInt(1), answer.getInt(1) >= 10 + 40 && answer.getInt(1) <= 10 + away);
        assertEquals("no rate, no growth", 7, answer.getInt(2));
    }
}
