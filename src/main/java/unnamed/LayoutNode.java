package unnamed;

public final class LayoutNode {

    public Renderer owner;

    public int x;

    public int y;

    public byte flagsA;

    public byte flagsB;

    public boolean visible = false;

    public boolean dirty = false;

    public boolean locked = false;

    public boolean enabled = false;

    public Point pressPoint = null;

    public Point dragPoint = null;

    public Point releasePoint = null;

    public final int[] counters = new int[3];

    public int counter = 0;

    /**
     * Returns a string label for this object.
     */
    public final String toString() {
        return new StringBuffer().append("CLASS{88}").toString();
    }

}   // end class LayoutNode
