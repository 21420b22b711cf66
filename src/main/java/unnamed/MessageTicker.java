/*
 * Scrolls queued items across the top of the screen one at a time. The public items vector is the
 * queue: handle takes the next item whenever none is showing, and each paint moves it left
 * according to elapsed time until it has fully left the screen.
 */
package unnamed;

import java.util.Vector;

public final class MessageTicker
implements ActionHandler {
    
    public final String toString() {
        
        return "CLASS{46}";
    }
    public final Vector items = new Vector();
    private ArrayResult current = null;
    private Style leftIcon = new ImageStyle("!Style/RunningLine/a0.png");
    private Style barBackground = new Box("!Style/RunningLine/a1.png", 5397095, 1, 1, 2, 3);
    private Style rightIcon = new ImageStyle("!Style/RunningLine/a2.png");
    private ElapsedTimer timer = new ElapsedTimer();

    public final void handle(Message widget) {
        // Picking up a new item uses up this call: the message itself is not handled until the
        // next call.
        if (this.current == null) {
            if (this.items.isEmpty()) {
                return;
            }
            this.current = (ArrayResult)this.items.firstElement();
            this.items.removeElementAt(0);
            this.current.originX = MainCanvas.screenSize.width;
            this.current.originY = 0;
            timer.tick();
            MainClient.screenMode = 22;
            return;
        }
        if (widget.action == Constants.ACTION_LAYOUT) {
            // The Runnable from moveTo runs in finally, so it runs even when the item's layout
            // throws.
            Runnable runnable = widget.moveTo(10000, 1000);
            try {
                this.current.handle(widget);
            }
            finally {
                runnable.run();
            }
        } else {
            if (widget.action == Constants.ACTION_PAINT) {
                // Position drops one pixel per 30 timer units: with screen width 240 and 3000
                // elapsed, x is 240-100 = 140.
                this.current.originX = MainCanvas.screenSize.width - this.timer.getSinceLast() / 30;
                if (this.current.getRight() < 0) {
                    this.current = null;
                    return;
                }
                if (widget.container != null) {
                    widget.container.profiler.place(this.barBackground, new OffsetPosition(0, 0, MainCanvas.screenSize.width, this.current.height + 2));
                    this.current.handle(widget);
                    widget.container.profiler.place(this.leftIcon, new OffsetPosition(0, 0, 28, 28));
                    widget.container.profiler.place(this.rightIcon, new OffsetPosition(MainCanvas.screenSize.width - 28, 0, 28, 28));
                    return;
                }
            }
            this.current.handle(widget);
        }
    }
}
