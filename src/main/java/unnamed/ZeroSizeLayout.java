/*
 * An ImageStyle whose two measurements always return zero for any ItemProvider. toString prints
 * CLASS{18}, and hashCode is the inherited hash plus one.
 */
package unnamed;

public final class ZeroSizeLayout extends ImageStyle {
    private static final int CLASS_CODE = 18;

    public final String toString() {
        return "CLASS{" + CLASS_CODE + "}";
    }

    public final int hashCode() {
        return super.hashCode() + 1;
    }

    /** {@inheritDoc} */
    public final int measure(ItemProvider ctrl) {
        return 0;
    }

    /** {@inheritDoc} */
    public final int measureAlt(ItemProvider ctrl) {
        return 0;
    }
}
