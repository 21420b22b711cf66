package unnamed;

public final class ClassElement extends BoxElement implements ActionHandler {

    public final void handle(Message widget) {
        if (
                widget.action == Constants.ACTION_PAINT &&
                        (widget.argument instanceof Renderer)
        ) {
            ((Renderer) widget.argument).setColor(0);
            ((Renderer) widget.argument).fillRect(originX, originY, width, height);
            ((Renderer) widget.argument).setColor(((IntValue) widget.container.profiler.painter.getSubset(52)).value);
            ((Renderer) widget.argument).drawLine(originX + 1, originY + 1, (originX + width) - 2, originY + 1);
        }
        if (
                widget.action == Constants.ACTION_LAYOUT
        ) {
            if (widget.container != null) {
                height = ((IntValue) widget.container.profiler.painter.getSubset(53)).value;
                width = widget.container.displayWidth;
            } else {
                Logger.log(this, "xcP.cEB==null");
            }
        }
        super.handle(widget);
    }

    public final int getWidth2() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final String toString() {
        return "CLASS{48}";
    }

    public ClassElement(PersistentObject persistentObject) {
        super(persistentObject);
        width = 0;
        height = 0;
    }

    public ClassElement() {
        this(StandardFrameType.DEFAULT);
    }

    private int width;
    private int height;
}
