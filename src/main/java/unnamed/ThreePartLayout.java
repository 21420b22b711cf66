/*
 * Stacks up to three elements vertically inside its own area: the first at the top, the third
 * anchored to the bottom edge and the middle centred in the space between them. Layout sizes the
 * outer box first. It then lays out the first and third parts under a temporary event scale, and
 * the middle under a shift by their combined heights. Pointer events go only to the part chosen at
 * the last pointer-down, other events go to every present part, and navigation events can move
 * placement between parts.
 */
package unnamed;

import java.io.IOException;

public final class ThreePartLayout extends BaseBinding implements Streamable, ActionHandler {

    public final String toString() {
        return "CLASS{78}";
    }

    public ThreePartLayout(final PersistentObject frameType) {
        super(frameType);
        fillX();
        fillY();
    }

    public ThreePartLayout() {
        this(StandardFrameType.DEFAULT);
    }

    /**
     * Any of the parts may be null; the inherited layout, when set, receives them in the order
     * they are stored.
     */
    public ThreePartLayout(final BoxElement first, final BoxElement middle,
            final BoxElement third) {
        this();
        this.first = first;
        this.second = middle;
        this.third = third;
        if (layout != null)
            layout.apply(first, middle, third);
    }

    /**
     * Parts must be read in the order write emits them, and each decoded entry must be a
     * BoxElement or the cast throws ClassCastException.
     */
    public final void read(final DataReader reader) throws IOException {
        super.read(reader);
        first = (BoxElement) ExprCodec.read(reader);
        second = (BoxElement) ExprCodec.read(reader);
        third = (BoxElement) ExprCodec.read(reader);
        if (layout != null)
            layout.apply(first, second, third);
    }

    public final void write(final DataWriter writer) throws IOException {
        super.write(writer);
        ExprCodec.write(writer, first);
        ExprCodec.write(writer, second);
        ExprCodec.write(writer, third);
    }

    public final void handle(final Message event) {
        // The offset is applied before the try and undone in the finally, so children see
        // coordinates relative to this layout.
        event.setOffset(originX, originY);
        try {
            if (event.action == Constants.LAYOUT) {

                width = computeAlignX(event);
                height = computeAlignY(event);

                int firstHeight = 0, thirdHeight = 0;
                if (first != null || third != null) {
                    // The Runnable returned by scale undoes it; running it in finally keeps the
                    // event unchanged for the middle part even if a child throws.
                    final Runnable restore = event.scale(100, 40);
                    try {
                        if (first != null) {
                            first.originX = 0;
                            first.originY = 0;
                            first.handle(event);
                            firstHeight = first.getHeight();
                            // An enabled FlagProperty is still laid out but reserves no height, so
                            // the middle part may be placed over it.
                            if (first instanceof FlagProperty
                                    && ((FlagProperty) first).enabled)
                                firstHeight = 0;
                        }

                        // Only the horizontal origin is reset before layout; the vertical one is
                        // set afterwards from the part's real height, not the possibly zeroed
                        // thirdHeight.
                        if (third != null) {
                            third.originX = 0;
                            third.handle(event);
                            thirdHeight = third.getHeight();

                            if (third instanceof FlagProperty
                                    && ((FlagProperty) third).enabled)
                                thirdHeight = 0;

                            // the third part is anchored to the bottom edge
                            third.originY = height - third.getHeight();

                        }

                    } finally {
                        restore.run();
                    }
                }

                if (second != null) {

                    // The middle part is laid out with the event shifted by the space the other
                    // two take, then centred: height 100, first 20, third 10 and a middle of 30
                    // give originY 20 + (100 - 20 - 10 - 30) / 2 = 40.
                    final Runnable restore = event.shift(0, firstHeight + thirdHeight);
                    try {
                        second.originX = 0;
                        second.handle(event);
                        // centre the middle part in the space left between the other two
                        second.originY = firstHeight + (height - firstHeight
                                - thirdHeight - second.getHeight()) / 2;
                    } finally {
                        restore.run();
                    }

                }

            } else {
                if (event.category == Constants.CATEGORY_POINTER) {
                    if (event.action == Constants.POINTER_ACTION
                            && event.argument != null
                            && event.argument
                            .equals(Constants.POINTER_DOWN)) {
                        // A pointer-down picks the target: at or above the first part's bottom it
                        // is the first part, at or below the third part's top it is the third,
                        // otherwise the middle. Later pointer events keep going to that part until
                        // the next pointer-down.
                        if (first != null
                                && event.getPosition() <= first.getBottom()) {
                            level = 0;
                        } else if (third != null
                                && third.originY <= event.getPosition()) {
                            level = 2;
                        } else {
                            level = 1;
                        }
                    }

                    // If the chosen part is null, the event goes nowhere.
                    if (level == 0 && first != null) {
                        first.handle(event);
                    } else if (level == 1 && second != null) {
                        second.handle(event);
                    } else if (level == 2 && third != null) {
                        third.handle(event);
                    }
                } else {

                    // Non-pointer events go to every present part, middle first.
                    if (second != null)
                        second.handle(event);
                    if (first != null)
                        first.handle(event);
                    if (third != null)
                        third.handle(event);
                }
                // A navigation event that still carries a null value and has a FlagByte argument
                // may move placement to a neighbouring part through placeAt.
                if (event.action == Constants.NAVIGATE
                        && event.value == null
                        && event.argument instanceof FlagByte) {
                    synchronized (this) {
                        final byte bits = ((FlagByte) event.argument).bits;

                        // Full heights are used here, without the FlagProperty zeroing applied
                        // during layout.
                        int firstHeight = 0, secondHeight = 0;
                        if (first != null)
                            firstHeight = first.getHeight();
                        if (second != null)
                            secondHeight = second.getHeight();
                        final int firstAndSecondHeight = firstHeight + secondHeight;

                        // Bit 4 is tested first, so when both bits are set only its branch runs.
                        // With heights 20 and 30, bit 4 places position 60 at the middle and 25 at
                        // the first part; bit 8 places position 10 at the middle and 25 at the
                        // third.
                        if ((bits & 4) > 0) {
                            if (event.getPosition() > firstAndSecondHeight && second != null)
                                placeAt(event, second);
                            else if (event.getPosition() > firstHeight && first != null)
                                placeAt(event, first);
                        } else if ((bits & 8) > 0) {
                            if (event.getPosition() < firstHeight && second != null)
                                placeAt(event, second);
                            else if (event.getPosition() < firstAndSecondHeight && third != null)
                                placeAt(event, third);
                        }
                    }
                }
            }
        } finally {
            event.setOffset(-originX, -originY);
        }

    }

}
