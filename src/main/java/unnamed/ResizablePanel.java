/*
 * Shows a preview element in a framed box and opens a DialogScreen when activated. Painting
 * records the panel's screen position, and activation later uses it to place the dialogue below or
 * above the panel. The preview is childView when one was read, or else the dialogue's current
 * element, and layout takes the panel's height from that preview. Events not handled here are
 * passed to the dialogue.
 */
package unnamed;

import java.io.IOException;

public final class ResizablePanel extends AlignedElement {

    private final DialogScreen dialog;
    private ArrayResult childView;
    /**
     * Set by ACTION_FOCUS and cleared by the next paint, so the pressed frame is drawn for one
     * paint only.
     */
    private boolean pendingRelease;
    /**
     * Screen position from the last paint, used by ACTIVATE; before any paint both are 0.
     */
    private int paintX;
    private int paintY;

    public final String toString() {
        return "CLASS{54k}";
    }

    public ResizablePanel(PersistentObject frameType) {
        super(frameType);

        childView = null;

        pendingRelease = false;

        dialog = new DialogScreen();
        dialog.userSized = true;

    }

    public ResizablePanel() {
        this(StandardFrameType.PANEL);
    }

    public final void handle(Message event) {
        // Bypass events return before the offset is applied, so there is nothing to undo for them.
        if (event.action == Constants.BYPASS)
            return;
        // The offset is applied before the try so the finally always reverses exactly this shift.
        event.setOffset(originX, originY);
        try {
            if (event.action == Constants.ACTION_FOCUS) {
                pendingRelease = true;
            } else if (event.action == Constants.ACTIVATE) {
                // open the dialogue below the panel in the upper half of the screen, above it otherwise
                if (paintY < MainCanvas.screenSize.height / 2)
                    MainClient.addDialogue(dialog, paintX, paintY + height);
                else
                    MainClient.addDialogue(dialog, paintX, paintY - dialog.height);
            } else if (event.action == Constants.PAINT) {
                paintX = event.getX();
                paintY = event.getY();
                if (pendingRelease) {
                    event.container.profiler.drawFrame(ObjectType.FRAME_PRESSED, this);
                    pendingRelease = false;
                } else {
                    event.container.profiler.drawFrame(ObjectType.FRAME_NORMAL, this);
                }

                BoxElement view;
                if (childView == null)
                    view = dialog.currentElement();
                else
                    view = childView;
                if (view != null) {
                    int savedX;
                    int savedY;
                    savedX = view.originX;
                    savedY = view.originY;
                    // The preview is drawn at the panel's own origin by zeroing its origin for the
                    // call and then restoring it, so its stored position is left unchanged.
                    view.originX = 0;
                    view.originY = 0;
                    view.handle(event);
                    view.originX = savedX;
                    view.originY = savedY;
                }

                // The arrow sits 8 pixels in from the right edge near the vertical middle. Width
                // 100 and height 20 give x 92 and y 7; in the upper half of the screen it points
                // down with its tip at (92, 11), otherwise up with its tip at (92, 7).
                final int x = width - 8;
                final int y = (height >>> 1) - 3;
                int handlePos = event.getY();
                event.container.profiler.setColor(event.container.profiler.painter.computeValue(50, 0));
                if (handlePos < MainCanvas.screenSize.height / 2)
                    event.container.profiler.fillTriangle(x, y + 4, x - 4, y, x + 4, y);
                else
                    event.container.profiler.fillTriangle(x, y, x - 4, y + 4, x + 4, y + 4);

            } else if (event.action == Constants.LAYOUT) {
                if (event.container != null) {
                    width = computeAlignX(event);
                    // The dialogue is laid out against the panel width and the container's display
                    // height, and the returned Runnable restores the event even if that layout
                    // throws.
                    final Runnable delta = event.moveTo(width,
                            event.container.displayHeight);
                    try {
                        dialog.processPassive(event);
                    } finally {
                        delta.run();
                    }

                    // The panel's height follows the preview: the dialogue's current element, or
                    // childView laid out with the same event.
                    if (childView == null) {
                        height = dialog.currentElement().getHeight();
                    } else {
                        childView.handle(event);
                        height = childView.height;
                    }
                } else {
                    Logger.log(this, "xcP.cEB==null");
                }
            } else {
                dialog.processPassive(event);
            }
        } finally {
            // Undoes the offset applied above on every path, including exceptions.
            event.setOffset(-originX, -originY);
        }
    }

    /**
     * The stream order is a presence flag and childView, then the inherited fields, then the
     * dialogue; write uses the same order, and the two must stay in step.
     */
    public final void read(DataReader reader) throws IOException {
        if (reader.readBoolean()) {
            childView = new ArrayResult();
            childView.read(reader);
        } else {
            childView = null;
        }
        super.read(reader);
        dialog.read(reader);
    }

    public final void write(DataWriter writer) throws IOException {
        if (childView == null) {
            writer.writeBoolean(false);
        } else {
            writer.writeBoolean(true);
            childView.write(writer);
        }
        super.write(writer);
        dialog.write(writer);
    }


}
