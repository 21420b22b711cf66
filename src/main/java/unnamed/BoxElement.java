package unnamed;

import java.io.IOException;

public abstract class BoxElement extends AbstractNode implements Streamable, MessageHandler, Sized, ActionHandler {

    public int getWidth2() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public final int getRight() {
        return getWidth2() + originX;
    }

    public final int getBottom() {
        return getHeight() + originY;
    }

    // Sum of the horizontal and vertical gaps between the given area and this box.
    public final int distanceTo(int width, int height, int x, int y) {
        int horizontal;
        if (x < originX) {
            horizontal = originX - x;
        } else if (width > getWidth2() + originX) {
            horizontal = width - (getWidth2() + originX);
        } else {
            horizontal = 0;
        }
        int vertical;
        if (y < originY) {
            vertical = originY - y;
        } else if (height > getHeight() + originY) {
            vertical = height - (getHeight() + originY);
        } else {
            vertical = 0;
        }
        return horizontal + vertical;
    }

    public final boolean contains(int x, int y) {
        if (
                (originX <= x) && (x <= getWidth2() + originX)
                        && (originY <= y) && (y <= getHeight() + originY)
        ) {
            return true;
        } else {
            return false;
        }
    }

    public void handle(Message widget) {
        if (widget.action == Constants.ACTION_FOCUS) {
            Renderer rendererState;
            LinkText linkText;
            if (
                    (linkText = handler.getLineStyle((rendererState = widget.container.profiler).painter)) != null
            ) {
                LinkText.activeLink = linkText.sLink;
            }
            return;
        }
        if (
                widget.action == Constants.ACTION_CAN_FOCUS &&
                        (widget.argument instanceof BoolValue)
        ) {
            if (
                    (handler != null) && (handler.setEnabled(((BoolValue) widget.argument).value))
            ) {
                widget.value = Constants.RESULT_ACCEPTED;
            }
            return;
        }
        if (
                (widget.action == Constants.ACTION_ACTIVATE) && (handler.isTransparent())
        ) {
            handler.apply(widget);
            return;
        } else {
            return;
        }
    }

    public BoxElement(PersistentObject persistentObject) {
        originX = 0;
        originY = 0;
        handler = persistentObject;
    }

    public void read(DataReader reader) throws IOException {
    }

    protected static void placeAt(Message widget, BoxElement boxElement) {
        widget.value = new Point(widget.getX() + (boxElement.originX + boxElement.getWidth2() / 2), widget.getY() + (boxElement.originY + boxElement.getHeight() / 2));
    }

    public void write(DataWriter writer) throws IOException {
    }

    public int originX;
    public int originY;
    public PersistentObject handler;

}
