/*
 * Describes one dispatched action by integer category and action codes plus an argument, and
 * carries a value slot where handlers leave their result. An optional MainClient container
 * supplies a profiler whose position offsets pointer coordinates and whose display size the resize
 * helpers change; each helper returns a restorer built from this message before anything changes.
 * Only category, action and argument are streamed.
 */
package unnamed;

import java.io.IOException;

/**
 * An event with a category, an action and an argument, passed to an {@link ActionHandler}.
 */
public class Message implements Streamable {

    public int category;
    public int action;
    public Object argument;
    public Object value;
    /**
     * The three static handlers are shared by every Message; ResourceCache sends its load requests
     * through mainHandler.
     */
    public static ActionHandler defaultHandler;
    public ActionHandler handler;
    public static ActionHandler mainHandler;
    public static ActionHandler overlayHandler;
    public MainClient container;
    public ScrollPane renderer;
    public UndoManager history;

    static {
        new NoOpSink();
    }

    public Message() {
        argument = null;
        value = null;
        handler = null;
        container = null;
    }

    /**
     * Builds the prefix, then the value plus '=' or the placeholder '...=' when value is null,
     * then category and action names joined by a dot, then the argument in parentheses, left empty
     * when argument is null.
     */
    public String toString() {
        String s = new StringBuffer().append("CLASS{11}").toString();
        if (value != null) {
            s = new StringBuffer().append(s).append(value.toString()).append("=").toString();
        } else {
            s = new StringBuffer().append(s).append("...=").toString();
        }
        s = new StringBuffer().append(s).append(Constants.nameOf(category)).append(".").append(Constants.nameOf(action)).append("(").toString();
        if (argument != null) {
            s = new StringBuffer().append(s).append(argument.toString()).toString();
        }
        s = new StringBuffer().append(s).append(")").toString();
        return s;
    }

    /**
     * Subtracts the profiler's X from the global pointer X, e.g. pointer 120 with profiler X 40
     * gives 80; with no container the raw global value is returned.
     */
    public final int getPointerX() {
        int x = MainClient.pointerX;
        if (container != null) {
            x -= container.profiler.getX();
        }
        return x;
    }

    public final int getPointerY() {
        int y = MainClient.pointerY;
        if (container != null) {
            y -= container.profiler.getY();
        }
        return y;
    }

    // the pointer's vertical position in the current translation
    public final int getPosition() {
        return getPointerY();
    }

    public Message(DataReader reader) throws IOException {
        read(reader);
    }

    public Message(ActionHandler sink, int category, int action, Object argument) {
        value = null;
        container = null;
        handler = sink;
        this.category = category;
        this.action = action;
        this.argument = argument;
    }

    /**
     * Only the handler is taken from src; its container and value are not carried over.
     */
    public Message(Message src, int category, int action, Object argument) {
        value = null;
        container = null;
        handler = src.handler;
        this.category = category;
        this.action = action;
        this.argument = argument;
    }

    /**
     * The client serves as both container and handler, so the pointer and resize helpers act on
     * it.
     */
    public Message(MainClient client, int category, int action, Object argument) {
        value = null;
        container = null;
        container = client;
        handler = client;
        this.action = action;
        this.argument = argument;
        this.category = category;
    }

    /**
     * A null container makes the assignments throw, which is caught and printed, and the restorer
     * is still returned; a SET_WIDTH message with an IntValue argument then gets the new width
     * written into it.
     */
    public final ViewportRestorer moveTo(int width, int height) {
        ViewportRestorer rec = new ViewportRestorer(this);
        try {
            container.displayWidth = width;
            container.displayHeight = height;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (action == Constants.SET_WIDTH && argument instanceof IntValue) {
            ((IntValue) argument).value = width;
        }
        return rec;
    }

    // Scales the container's display size by the given percentages.
    public final ViewportRestorer scale(int percentW, int percentH) {
        ViewportRestorer establisher = new ViewportRestorer(this);
        try {
            container.displayWidth = container.displayWidth * percentW / 100;
            container.displayHeight = container.displayHeight * percentH / 100;
            if (action == Constants.SET_WIDTH && argument instanceof IntValue) {
                ((IntValue) argument).value = container.displayWidth;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return establisher;
    }

    /**
     * Subtracts the deltas, e.g. width 240 with deltaW 10 becomes 230.
     */
    public final ViewportRestorer shift(int deltaW, int deltaH) {
        ViewportRestorer establisher = new ViewportRestorer(this);
        try {
            container.displayWidth -= deltaW;
            container.displayHeight -= deltaH;
            if (action == Constants.SET_WIDTH && argument instanceof IntValue) {
                ((IntValue) argument).value = container.displayWidth;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return establisher;
    }

    public final int getX() {
        return container.profiler.getX();
    }

    public final int getY() {
        return container.profiler.getY();
    }

    public final void setOffset(int x, int y) {
        if (container == null || container.profiler == null) {
            return;
        } else {
            container.profiler.setPosition(x, y);
            return;
        }

    }

    /**
     * Same shrink as shift but without rewriting a SET_WIDTH argument, and silently skipped when
     * there is no container or profiler.
     */
    public final void setBoundsAndOffset(int x, int y, int deltaW, int deltaH) {
        if (container == null || container.profiler == null) {
            return;
        } else {
            container.profiler.setPosition(x, y);
            container.displayWidth -= deltaW;
            container.displayHeight -= deltaH;
            return;
        }

    }

    /**
     * Returns null when there is no container or profiler, so callers must check the result;
     * otherwise the restorer is created before the profiler is moved to the node origin and
     * bounded to the node's size from 0,0.
     */
    public final ScrollRestorer attachTo(BoxElement node) {
        if (container == null || container.profiler == null) {
            return null;
        }
        ScrollRestorer entry = new ScrollRestorer(this);
        if (container != null) {
            container.profiler.setPosition(node.originX, node.originY);
            container.profiler.setBounds(0, 0, node.getWidth2(), node.getHeight());
        }
        return entry;
    }

    /**
     * Padding grows the area outward, e.g. origin (10,20) with padLeft 2 and padTop 3 places the
     * profiler at (8,17), and the width becomes node width plus padLeft plus padRight.
     */
    public final ScrollRestorer attachWithPadding(BoxElement node, int padLeft, int padRight, int padTop, int padBottom) {
        if (container == null || container.profiler == null) {
            return null;
        }
        ScrollRestorer entry = new ScrollRestorer(this);
        if (container != null) {
            container.profiler.setPosition(node.originX - padLeft, node.originY - padTop);
            container.profiler.setBounds(0, 0, node.getWidth2() + padLeft + padRight, node.getHeight() + padTop + padBottom);
        }
        return entry;
    }

    public Message(int category, int action, Object argument) {
        value = null;
        container = null;
        this.category = category;
        this.action = action;
        this.argument = argument;
    }

    /**
     * Only the three streamed fields are read, in the same order writeBody writes them.
     */
    public void read(DataReader reader) throws IOException {
        category = reader.readInt();
        action = reader.readInt();
        argument = ValueCodec.read(reader);
    }

    /**
     * The argument is cast to Streamable, so any other non-null argument makes writing throw
     * ClassCastException.
     */
    public final void writeBody(DataWriter writer) throws IOException {
        writer.writeInt(category);
        writer.writeInt(action);
        ValueCodec.write(writer, (Streamable) argument);
    }

    /**
     * write delegates to the final writeBody, so a subclass overriding write can still emit the
     * base fields.
     */
    public void write(DataWriter writer) throws IOException {
        writeBody(writer);
    }

}
