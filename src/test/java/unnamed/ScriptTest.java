package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

/** The server's expressions evaluated on the client (values, operators, variables, tables, objects, if). */
public class ScriptTest {
    private static final int STORE = Constants.STORAGE_GROUP, COUNT = StandInPagesScript.COUNT;
    private final Device.Handlers handlers = new Device.Handlers();
    private final Vector toServer = new Vector();
    private Device.Client started; // the client started against the stand-in server

    @After
    public void tearDown() {
        if (started != null) started.stop();
        handlers.restore();
        Registry.entries.clear();
    }

    private static BinaryOp op(BinaryOp op, MessageHandler first, MessageHandler second) {
        return StandInPagesScript.op(op, first, second);
    }

    private static VarAccess count() { // store.count (VarAccess 'g' STORAGE_GROUP)
        return StandInPagesScript.count();
    }

    // [header tables][body] as the server writes a value (ValueCodec) or an expression (ExprCodec); tag = body[0]
    private static byte[][] write(Streamable value, boolean expression, int version) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataWriter w = new DataWriter(body, (byte) version);
        if (expression) ExprCodec.writeNonNull(w, (MessageHandler) value); else ValueCodec.write(w, value);
        return new byte[][] {w.toByteArray(), body.toByteArray()};
    }

    private static DataReader reader(byte[][] bytes, int version) throws IOException {
        return StandInServer.reader(bytes[0], bytes[1], (byte) version);
    }

    // the tree as the client reads it from the wire
    private static MessageHandler wire(MessageHandler e) throws IOException {
        return ExprCodec.readNonNull(reader(write(e, true, 27), 27));
    }

    // type and value that the tree read from the wire leaves in msg.value
    private static String eval(MessageHandler e) throws IOException {
        Message m = new Message();
        wire(e).handle(m);
        return m.value.getClass().getSimpleName() + " " + m.value;
    }

    private static String eval(BinaryOp op, MessageHandler first, MessageHandler second) throws IOException {
        return eval(op(op, first, second));
    }

    // a started client (MainClient as MainCanvas builds it) keeping value as store.count (the server's `store
    // count value`); what its scripts send to the server (scope 's') is kept: the argument sent
    private <T extends Streamable> T store(T value) {
        Device.client(toServer, w -> w.argument).handle(new Message(STORE, COUNT, value));
        return value;
    }

    // a key on the started client; count and label of the USER.RESULT the server gets next (null after `frames` frames)
    private String press(int gameAction, int frames) throws InterruptedException {
        started.server.received.clear();
        started.press(gameAction);
        Message got = started.framesUntil(StandInServer.USER, StandInPagesScript.RESULT, frames);
        return got == null ? null : ((CellList) got.argument).getInt(0) + " " + ((CellList) got.argument).getText(1);
    }

    @Test
    public void scriptPageButtonsCountOnAStoredValueAndTheServerGetsTheResultOnEachPress() throws Exception {
        started = Device.Client.start(Device.RESOURCES, 20);
        started.framesUntil(StandInServer.USER, StandInServer.START, 250);
        // `sys open script`: the client asks for the page and shows it
        assertTrue(started.server.send(Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE, new TextValue("script")));
        for (int i = 0, shown = 0; i < 150 && shown < 25; i++) { // 25 frames after the page was asked for
            started.frame();
            if (started.server.received.toString().indexOf("!script") > 0) shown++;
        }
        assertEquals("Start: count = 0", "0 small", press(Canvas.FIRE, 100));
        assertEquals(null, press(Canvas.DOWN, 5)); // to +6
        assertEquals("+6: count += 2*3", "6 small", press(Canvas.FIRE, 100));
        assertEquals("12 big", press(Canvas.FIRE, 100));
        assertEquals(null, press(Canvas.UP, 5)); // back to Start
        assertEquals("0 small", press(Canvas.FIRE, 100));
    }

    @Test
    public void arithmeticPromotesAlongTheLadderFlagShortIntLongFloat() throws IOException {
        assertEquals("FlagByte -56", eval(new AddOperation(), new FlagByte(100), new FlagByte(100))); // cut to a byte
        assertEquals("ShortValue 300", eval(new AddOperation(), new FlagByte(100), new ShortValue(200)));
        assertEquals("IntValue 70000", eval(new MulExpr(), new ShortValue(700), new IntValue(100)));
        assertEquals("LongValue -4294967296", eval(new SubtractOperator(), new IntValue(0), new LongValue(1L << 32)));
        assertEquals("FloatValue 3.5", eval(new DivExpr(), new LongValue(7), new FloatValue(2)));
        assertEquals("IntValue 3", eval(new DivExpr(), new IntValue(7), new IntValue(2)));
        assertEquals("IntValue -1", eval(new RemainderOperation(), new IntValue(-7), new ShortValue(2)));
    }

    @Test
    public void comparisonsTakeMixedNumbersAndGiveBoolValues() throws IOException {
        assertEquals("BoolValue true", eval(new LessThanOperator(), new IntValue(3), new FloatValue(3.5f)));
        assertEquals("BoolValue true", eval(new LessOrEqualOperation(), new LongValue(5), new ShortValue(5)));
        assertEquals("BoolValue false", eval(new GreaterThanOperator(), new FlagByte(-1), new IntValue(0)));
        assertEquals("BoolValue true", eval(new GreaterEqualExpr(), new FloatValue(2), new LongValue(2)));
        assertEquals("BoolValue true", eval(new EqualsOp(), new IntValue(65536), new LongValue(65536)));
        assertEquals("BoolValue false", eval(new NotEqualsInstruction(), new ShortValue(-3), new FlagByte(-3)));
    }

    @Test
    public void logicalAndOrTakeBoolValues() throws IOException {
        assertEquals("BoolValue false", eval(new LogicalAnd(), new BoolValue(true), new BoolValue(false)));
        assertEquals("BoolValue true", eval(new LogicalOr(), new BoolValue(false), new BoolValue(true)));
        // the right side is not evaluated once the left decides (here it would be a type error)
        assertEquals("BoolValue false", eval(new LogicalAnd(), new BoolValue(false), op(new AddOperation(),
                new BoolValue(true), new IntValue(1))));
        assertEquals("BoolValue true", eval(new LogicalOr(), new BoolValue(true), op(new AddOperation(),
                new BoolValue(true), new IntValue(1))));
    }

    @Test
    public void bitwiseOperatorsAndShiftsFollowTheLadder() throws IOException {
        assertEquals("IntValue 4", eval(new AndOperator(), new FlagByte(12), new IntValue(6)));
        assertEquals("LongValue 14", eval(new OrOperator(), new ShortValue(12), new LongValue(6)));
        assertEquals("ShortValue 10", eval(new XorExpr(), new ShortValue(12), new FlagByte(6)));
        assertEquals("LongValue 4294967296", eval(new ShiftLeftOperator(), new LongValue(1), new FlagByte(32)));
        assertEquals("IntValue -4", eval(new ShiftRightOperator(), new IntValue(-8), new IntValue(1))); // >> is tag 24
        assertEquals("IntValue 15", eval(new UnsignedShiftRight(), new IntValue(-8), new IntValue(28)));
        assertEquals("FloatValue 16.0", eval(new ShiftLeftOperator(), new IntValue(1), new FloatValue(4)));
    }

    @Test
    public void assignmentsChangeTheStoredValueInPlaceForItsNextReader() throws IOException {
        IntValue stored = store(new IntValue(10));
        assertEquals("IntValue 15", eval(new AddAssign(), count(), new IntValue(5)));
        assertEquals("IntValue 12", eval(new SubtractAssign(), count(), new FlagByte(3)));
        assertEquals("IntValue 24", eval(new MultiplyAssign(), count(), new ShortValue(2)));
        assertEquals("IntValue 8", eval(new DivideAssign(), count(), new LongValue(3)));
        assertEquals("IntValue 2", eval(new RemainderAssign(), count(), new IntValue(3)));
        assertEquals("the left keeps its type", "IntValue 7", eval(new AssignOperation(), count(), new FloatValue(7.9f)));
        assertEquals(7, stored.value);
        assertEquals("a fraction divides as it is", "IntValue 14", eval(new DivideAssign(), count(), new FloatValue(0.5f)));
        store(new TextValue("a"));
        assertEquals("TextValue a1", eval(new AddAssign(), count(), new IntValue(1)));
    }

    @Test
    public void textJoinsWithAValueOnEitherSide() throws IOException {
        assertEquals("TextValue n=5", eval(new AddOperation(), new TextValue("n="), new IntValue(5)));
        assertEquals("TextValue false?", eval(new AddOperation(), new BoolValue(false), new TextValue("?")));
        assertEquals("TextValue 5 left", eval(new AddOperation(), new IntValue(5), new TextValue(" left")));
    }

    // ClassDescriptor (7/4) of a StyledSprite (3/7): name = "ok", script = ClassDescriptor of a ScriptTable (7/3)
    private static MessageHandler button() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataWriter w = new DataWriter(bytes, StandInServer.VERSION);
        w.writeByte(4 << 3 | 7);
        w.writeByte(7 << 3 | 3);
        w.writePacked(2);
        w.writeInt(Constants.ACTION_MODE);
        ExprCodec.writeNonNull(w, new TextValue("ok"));
        w.writeInt(Constants.ACTION_SCRIPT);
        w.writeByte(4 << 3 | 7);
        w.writeByte(3 << 3 | 7);
        w.writePacked(0);
        return ExprCodec.readNonNull(new DataReader(new ByteArrayInputStream(bytes.toByteArray()), StandInServer.VERSION));
    }

    @Test
    public void classDescriptorMakesItsObjectWithEachMemberSetAndADescriptorMemberMadeFirst() throws IOException {
        Message m = new Message();
        wire(button()).handle(m);
        assertEquals(Constants.idOf("ok"), ((StyledSprite) m.value).mode);
        assertTrue(((StyledSprite) m.value).child instanceof ScriptTable);
    }

    @Test
    public void varAccessScopeGAnswersWithTheStoredObjectAndScopeSSendsItsEvaluatedArgumentToTheServer()
            throws IOException {
        IntValue stored = store(new IntValue(4));
        Message m = new Message();
        wire(count()).handle(m);
        assertSame(stored, m.value);
        wire(new VarAccess('s', StandInServer.USER, COUNT, op(new AddOperation(), count(), new IntValue(1)))).handle(m);
        assertEquals(5, ((IntValue) toServer.elementAt(0)).value);
    }

    @Test
    public void cellListEvaluationReplacesItsVarAccessCellsByTheirAnswersAndCopiesTheOthers() throws IOException {
        IntValue stored = store(new IntValue(4));
        CellList list = new CellList();
        list.add(count());
        list.add(op(new AddOperation(), new IntValue(1), new IntValue(2)));
        Message m = new Message();
        wire(list).handle(m);
        assertSame(stored, ((CellList) m.value).get(0));
        assertTrue(((CellList) m.value).get(1) instanceof AddOperation);
    }

    @Test
    public void anOperandPairAnOperatorDoesNotTakeIsATypeError() throws Exception {
        BinaryOp[] wrong = {op(new AndOperator(), new FloatValue(1), new IntValue(1)),
                op(new LessThanOperator(), new BoolValue(true), new IntValue(1)),
                op(new SubtractOperator(), new TextValue("a"), new IntValue(1)),
                op(new LogicalOr(), new IntValue(1), new BoolValue(true)),
                op(new ShiftLeftOperator(), new FloatValue(1), new IntValue(1)),
                op(new AssignOperation(), new BoolValue(true), new IntValue(1))};
        for (int i = 0; i < wrong.length; i++) {
            try {
                eval(wrong[i]);
                fail(wrong[i] + " gave a value");
            } catch (UnsupportedTypesException expected) {
            }
        }
    }

    @Test
    public void everyExprCodecTagReadsBackWhatItWroteAndResultCodecNumbersTheElementsAlike() throws Exception {
        Device.client(toServer, w -> w); // TileMap, when loaded, logs: Logger needs the client's handler
        MessageHandler[] samples = {new IntValue(-5), new FlagByte(-3), new ShortValue(-300), new LongValue(1L << 40),
                new FloatValue(2.5f), new BoolValue(true), new TextValue("Привет"), StandInPagesScript.report(),
                StandInPagesScript.table(new MessageHandler[] {StandInPagesScript.report()}), button()};
        int tags = 0;
        for (int group = 1; group < 8; group++) {
            for (int type = 1; type < 32; type++) {
                MessageHandler e;
                try {
                    e = ExprCodec.create(type << 3 | group);
                } catch (DataException none) {
                    continue;
                }
                if (e instanceof TileMap) continue; // reads its layout from the jar at its mapPath (ControlsTest)
                for (int i = 0; i < samples.length; i++) if (samples[i].getClass() == e.getClass()) e = samples[i];
                if (e instanceof BinaryOp) op((BinaryOp) e, new IntValue(1), count());
                byte[][] b = write(e, true, 27);
                MessageHandler back = ExprCodec.readNonNull(reader(b, 27));
                assertEquals(e.getClass(), back.getClass());
                assertArrayEquals(e.toString(), b[1], write(back, true, 27)[1]);
                tags++;
                if (group == 3 && type <= 24) { // ResultCodec numbers the same elements alike
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    DataWriter w = new DataWriter(body, StandInServer.VERSION);
                    ResultCodec.write(w, (BoxElement) e);
                    assertEquals(type, body.toByteArray()[0]);
                    DataReader r = StandInServer.reader(w.toByteArray(), body.toByteArray(), StandInServer.VERSION);
                    BoxElement read = ResultCodec.read(r, StandardFrameType.DEFAULT);
                    assertEquals(e.getClass(), read.getClass());
                }
            }
        }
        // every tag create() knows: 7 values (group 1), 25 operators (2), 27 elements but TileMap (3), 8 others (7)
        assertEquals(7 + 25 + 26 + 8, tags);
    }

    @Test
    public void everyValueCodecTagReadsBackWhatItWrote() throws Exception {
        Device.client(toServer, w -> w); // what ValueCodec has no tag for is logged: Logger needs the client's handler
        CellList list = new CellList();
        list.add(new IntValue(1));
        list.add(new TextValue("x"));
        Streamable[] values = {null, new IntValue(7), new HtmlPage("p"), new ImageHolder(), list, new NoOpSink(),
                new StyleTable(), new TextValue("t"), new Point(3, 4), new LogReport((byte) 1, this, new Exception("x"), "c"),
                new Message(STORE, COUNT, new IntValue(1)), new BoolValue(true), new SettingsGroup(), new ContainerBox(),
                new TabBar(), new BuffList(), new PackedRecord(), new RecordBlock(), new ByteArrayValue(), new Panel(),
                new DialogScreen(), new StringItem("s"), ObjectType.TYPE16, StandardFrameType.DEFAULT, new ObjectRef()};
        // ValueCodec's tag for each value before version 19: -1 null, 1 to 22 the plain values, 25 and 26 ContainerBox
        // and TabBar, 99 an element (ResultCodec), 100 a style, 101 a persistent object; -2 none (read as null)
        int[] tags18 = {-1, 1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 25, 26, 17, 18, 19, 20, 21, 22, 99, 100, 101, -2};
        for (int i = 0; i < values.length; i++) {
            for (int version = 18; version <= 27; version += 9) { // from 19 on, expressions and elements go as 102
                byte[][] b = write(values[i], false, version);
                int tag = values[i] instanceof MessageHandler && version > 18 ? 102 : tags18[i];
                assertEquals(String.valueOf(values[i]), tag, b[1][0]);
                Streamable back = ValueCodec.read(reader(b, version));
                if (tag < 0) {
                    assertEquals(null, back);
                    continue;
                }
                assertEquals(values[i].getClass(), back.getClass());
                assertArrayEquals(b[1], write(back, false, version)[1]);
                if (tag == 25 || tag == 26) { // 14 and 15 read the same
                    b[1][0] -= 11;
                    assertEquals(values[i].getClass(), ValueCodec.read(reader(b, version)).getClass());
                }
            }
        }
    }

    @Test
    public void aStyleWithoutAnImageNameComesFromTheCacheAndAStyleCutShortFailsItsRead() throws Exception {
        Device.client(toServer, w -> w); // a read error is logged: Logger needs the client's handler
        byte[][] b = write(new ImageStyle(""), false, 27); // the empty name is read as null
        assertSame("the second read gives the cached style", ValueCodec.read(reader(b, 27)), ValueCodec.read(reader(b, 27)));
        byte[][] cut = write(new Box("Menu.png", 0x525A67, 6, 6, 14, 14), false, 27);
        cut[1] = Arrays.copyOf(cut[1], cut[1].length - 2); // the stream ends in the last inset
        assertThrows(EOFException.class, () -> ValueCodec.read(reader(cut, 27)));
    }
}
