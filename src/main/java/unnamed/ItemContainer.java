/*
 * An ArrayResult variant that only changes toString, which prints CLASS{59}; both constructors
 * pass straight to the superclass.
 */
package unnamed;

public final class ItemContainer extends ArrayResult {
    private static final int CLASS_CODE = 59;

    /** {@inheritDoc} */
    public final String toString() {
        return "CLASS{" + CLASS_CODE + "}";
    }

    public ItemContainer() {
    }

    public ItemContainer(PersistentObject data) {
        super(data);
    }
}
