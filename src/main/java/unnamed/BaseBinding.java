/*
 * Abstract aligned element holding three BoxElement slots and an optional TernaryAction. Slots are
 * filled either through the final setters or through root-category messages, which also report the
 * slot's current content back. setLayout stores the action and applies it at once to whatever the
 * three slots hold at that moment, so setting a slot afterwards does not apply it again.
 */
package unnamed;

public abstract class BaseBinding
extends AlignedElement {
    public byte level = (byte)1;
    protected BoxElement first = null;
    protected BoxElement second = null;
    protected BoxElement third = null;
    protected TernaryAction layout;

    public void handle(Message widget) {
        // Messages of any other category are ignored, as are root messages carrying any other
        // action.
        if (widget.category == Constants.CATEGORY_ROOT) {
            if (widget.action == Constants.ACTION_FIRST) {
                // A non-BoxElement argument, null included, leaves the slot unchanged, so the same
                // action both sets and queries a slot.
                if (widget.argument instanceof BoxElement) {
                    this.first = (BoxElement)widget.argument;
                }
                widget.value = this.first;
                return;
            }
            if (widget.action == Constants.ACTION_SECOND) {
                if (widget.argument instanceof BoxElement) {
                    this.second = (BoxElement)widget.argument;
                }
                widget.value = this.second;
                return;
            }
            if (widget.action == Constants.ACTION_THIRD) {
                if (widget.argument instanceof BoxElement) {
                    this.third = (BoxElement)widget.argument;
                }
                widget.value = this.third;
            }
            return;
        }
    }

    public BaseBinding(PersistentObject streamingStream) {
        super(streamingStream);
    }

    public final void setFirst(BoxElement layoutElement) {
        this.first = layoutElement;
    }

    public final void setThird(BoxElement layoutElement) {
        this.third = layoutElement;
    }

    public final BoxElement getFirst() {
        return this.first;
    }

    public final void setLayout(TernaryAction ternaryAction) {
        this.layout = ternaryAction;
        // the parts given before the listener get its styling now
        if (ternaryAction != null)
            ternaryAction.apply(this.first, this.second, this.third);
    }

    public final void setListener(TernaryAction ternaryAction) {
        setLayout(ternaryAction);
    }
}
