/*
 * Pairs two elements against one ListCursor: selecting puts the first in place of the cursor's
 * current entry and deselecting puts the second, each only when the cursor has a current entry.
 * intersects lets another group on the same cursor hand over an empty ArrayResult as the new
 * second element.
 */
package unnamed;

final class ComponentGroup implements Selectable {

    public final String toString() {
        return "RGroup(" + first + "," + second + ")";
    }

    public ComponentGroup(final ListCursor owner, final BoxElement first,
            final BoxElement second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    public final void select() {
        if (owner.hasCurrent())
            owner.replace(first);
    }

    public final void deselect() {
        if (owner.hasCurrent())
            owner.replace(second);
    }

    /**
     * Merges only with a group on the same cursor whose second element is an empty ArrayResult; on
     * a match this group adopts that element for later deselects and returns true.
     */
    public final boolean intersects(final Selectable selectable) {
        if (selectable instanceof ComponentGroup
                && ((ComponentGroup) selectable).owner == owner
                && ((ComponentGroup)selectable).second instanceof ArrayResult
                && ((ArrayResult) ((ComponentGroup) selectable).second)
                .isEmpty()) {
            second = ((ComponentGroup) selectable).second;
            return true;
        }
        return false;
    }

    private final ListCursor owner;
    private final BoxElement first;
    private BoxElement second;

}
