/*
 * Plain mutable record of input-related state: a position, two per-axis move bytes, four flags
 * that start false, three points that start null and a three-slot digit buffer with its count,
 * with no logic besides a fixed toString label.
 */
package unnamed;

public final class LayoutNode {

    public Renderer owner;

    public int x;

    public int y;

    public byte moveX;

    public byte moveY;

    public boolean softLeftPressed = false;

    public boolean softRightPressed = false;

    public boolean firePressed = false;

    public boolean tapped = false;

    public Point pressPoint = null;

    public Point dragPoint = null;

    public Point releasePoint = null;

    public final int[] digits = new int[3];

    public int digitCount = 0;

    /**
     * Returns a string label for this object.
     */
    public final String toString() {
        return new StringBuffer().append("CLASS{88}").toString();
    }

}   // end class LayoutNode
