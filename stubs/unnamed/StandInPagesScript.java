// Part of the stand-in server (stand-in for the game's server): a page of scripts (expressions the
// client evaluates), built in code; StandInServer asks page(name) before its resource folder.
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Pages of the stand-in server whose buttons run scripts: values, operators, variables, if-then-else. */
public final class StandInPagesScript {
    /** The stored value the buttons count with (STORAGE_GROUP on the phone) and what they send to the server. */
    public static final int COUNT = Constants.idOf("count"), RESULT = Constants.idOf("result");

    /** The page called name, or null if this class has none. */
    public static Object page(String name) throws IOException {
        if (name.equals("script")) {
            return script();
        }
        return null;
    }

    /**
     * `sys open script`: "Start" runs store.count = 0, "+6" runs store.count += 2 * 3; then each sends
     * [store.count, store.count > 10 ? "big" : "small"] to the server, which logs USER.RESULT([6, "small"]).
     */
    static HtmlPage script() throws IOException {
        HtmlPage page = new HtmlPage("script");
        page.append("Script\nStart: count = 0\n+6: count += 2*3\nThe server gets [count, count > 10 ? big : small]\n");
        // VarAccess with an argument keeps that very object (the script's literal), so Start then sets it to 0 in place
        page.add(new StyledSprite("Start", table(new MessageHandler[] {
                new VarAccess('g', Constants.STORAGE_GROUP, COUNT, new IntValue(0)),
                op(new AssignOperation(), count(), new IntValue(0)),
                report()})));
        page.append(" ");
        page.add(new StyledSprite("+6", table(new MessageHandler[] {
                op(new AddAssign(), count(), op(new MulExpr(), new IntValue(2), new IntValue(3))),
                report()})));
        // a link whose script (LinkScript) only reports
        page.append("\n");
        page.add(new StringItem("report", new ColorText(0x0000FF, new LinkScript(StandardFrameType.DEFAULT, "report",
                table(new MessageHandler[] {report()})))));
        return page;
    }

    /** store.count: the stored object itself, read on the phone (MainClient's STORAGE_GROUP). */
    static VarAccess count() {
        return new VarAccess('g', Constants.STORAGE_GROUP, COUNT, null);
    }

    /** count > 10 ? send [count, "big"] : send [count, "small"] (to the server: scope 's'). */
    static TripleFrame report() throws IOException {
        return (TripleFrame) expression(new MessageHandler[] {
                op(new GreaterThanOperator(), count(), new IntValue(10)), send("big"), send("small")});
    }

    static VarAccess send(String label) {
        CellList answer = new CellList();
        answer.add(count());
        answer.add(new TextValue(label));
        return new VarAccess('s', StandInServer.USER, RESULT, answer);
    }

    static BinaryOp op(BinaryOp op, MessageHandler first, MessageHandler second) {
        op.first = first;
        op.second = second;
        return op;
    }

    /** A button's script, read from its wire form: each statement runs, in order, when the button is pressed. */
    static ScriptTable table(MessageHandler[] statements) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataWriter w = new DataWriter(bytes, StandInServer.VERSION);
        w.writePacked(statements.length);
        for (MessageHandler statement : statements) {
            w.writeInt(Constants.ACTION_FIRE);
            ExprCodec.writeNonNull(w, statement);
        }
        ScriptTable table = new ScriptTable();
        table.read(reader(bytes));
        return table;
    }

    /** An if-then-else (ExprCodec 7/8) of (condition, then, else), read from its wire form. */
    static MessageHandler expression(MessageHandler[] ifThenElse) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataWriter w = new DataWriter(bytes, StandInServer.VERSION);
        w.writeByte(8 << 3 | 7);
        for (MessageHandler part : ifThenElse) {
            ExprCodec.write(w, part);
        }
        return ExprCodec.readNonNull(reader(bytes));
    }

    private static DataReader reader(ByteArrayOutputStream bytes) {
        return new DataReader(new ByteArrayInputStream(bytes.toByteArray()), StandInServer.VERSION);
    }
}
