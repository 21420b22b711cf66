/*
 * Lays out a row of elements as table columns. The column widths are a list of packed integers,
 * read from and written to a stream. paint makes three passes: it measures percent, content-sized
 * and fixed columns while tracking the width left, then places elements left to right and gives
 * remainder columns the leftover, then sets a shared row height on each ArrayResult. The
 * container's display size is changed while children are measured and restored in finally.
 */
package unnamed;

import java.io.IOException;

public final class TableLayout extends AbstractLayout {
    private int[] widths;

    public TableLayout(DataReader ds) throws IOException {
        int len = ds.readPacked();
        if (len < 0) {
            throw new DataException("layout.length=" + len);
        }
        // The array starts at min(len, 16) and doubles until it passes half of len, then grows to
        // exactly len. For len 40 it goes 16, 32, 40. A large declared length therefore allocates
        // memory only as values actually arrive, and the final array always holds exactly len
        // entries.
        int[] read = new int[Math.min(len, 16)];

        for (int i = 0; i < len; ++i) {
            if (i == read.length) {
                int capacity = read.length > len / 2 ? len : read.length * 2;
                int[] grown = new int[capacity];
                System.arraycopy(read, 0, grown, 0, i);
                read = grown;
            }
            read[i] = ds.readPacked();
            // Negative widths are rejected as soon as they are read, so every stored spec is at
            // least zero.
            if (read[i] < 0) {
                throw new DataException("layout[i]=" + read[i]);
            }
        }
        this.widths = read;
    }

    /** {@inheritDoc} */
    public final void writeTo(DataWriter ds) throws IOException {
        // The format is the same one the constructor reads: a packed count followed by one packed
        // value per column.
        ds.writePacked(this.widths.length);

        for (int i = 0; i < this.widths.length; ++i) {
            ds.writePacked(this.widths[i]);
        }
    }

    /** {@inheritDoc} */
    public final void paint(ElementList list, AlignedElement l, Message phase,
            int x1, int y1) {
        int savedWidth = phase.container.displayWidth;
        int savedHeight = phase.container.displayHeight;

        try {
            // x2 and y2 are the available width and height: the container size offset by the
            // origin is passed through the element's scaling, and the offset is then removed
            // again.
            int x2 = l.scaleX(savedWidth + x1);
            x2 -= x1;
            int y2 = l.scaleY(savedHeight + y1);
            y2 -= y1;
            BoxElement last = null;
            int i = 0;

            // Ширина столбца: до 100 — процент от общей ширины, 101 — по
            // содержимому, 102 — остаток, от 110 — фиксированная (минус 110).
            int index;
            int width;
            // index holds the width not yet used, starting at x2. For example, with x2 200 and
            // specs {25, 101, 102}: column 0 takes 50, leaving 150; a 30-wide content column
            // leaves 120; the remainder column receives those 120 in the second pass.
            for (index = x2; i < list.size(); ++i) {
                last = list.get(i);
                // Specs repeat cyclically when there are more elements than widths.
                width = this.widths[i % this.widths.length];
                if (width <= 100) {
                    phase.container.displayWidth = x2 * width / 100;
                    if (last instanceof AlignedElement) {
                        ((AlignedElement) last).fillX();
                    }
                    last.handle(phase);
                    index -= x2 * width / 100;
                } else if (width == 101) {
                    phase.container.displayWidth = index;
                    if (last instanceof AlignedElement) {
                        ((AlignedElement) last).resetXPercent();
                    }
                    last.handle(phase);
                    index -= last.getWidth2();
                } else if (width >= 110) {
                    phase.container.displayWidth = width - 110;
                    if (last instanceof AlignedElement) {
                        ((AlignedElement) last).fillX();
                    }
                    last.handle(phase);
                    index -= width - 110;
                }

                // Clamping at zero keeps remainder columns from being given a negative width when
                // the other columns overflow.
                if (index < 0) {
                    index = 0;
                }
            }

            int offset = 0;
            width = 0;

            // The second pass sets origins and reuses width as the tallest element height seen so
            // far.
            for (i = 0; i < list.size(); ++i) {
                last = list.get(i);
                last.originX = offset;
                last.originY = 0;
                int spec = this.widths[i % this.widths.length];
                int wr;
                if (spec <= 100) {
                    wr = x2 * spec / 100;
                } else if (spec == 101) {
                    wr = last.getWidth2();
                } else if (spec == 102) {
                    // Remainder columns are measured only here, after the first pass has
                    // subtracted every other column from index.
                    phase.container.displayWidth = index;
                    if (last instanceof AlignedElement) {
                        ((AlignedElement) last).fillX();
                    }
                    last.handle(phase);
                    wr = index;
                } else {
                    wr = spec - 110;
                }

                // Each element's originX is the running sum of the widths before it, so columns
                // sit side by side from zero.
                offset += wr;
                if (last.getHeight() > width) {
                    width = last.getHeight();
                }
            }

            // When the element's Y is not the default, the row height is forced to the scaled
            // height y2 instead of the tallest child.
            if (!l.isYDefault()) {
                width = y2;
            }

            for (i = 0; i < list.size(); ++i) {
                last = list.get(i);
                // Only ArrayResult elements are stretched to the common row height; other elements
                // keep their own height.
                if (last instanceof ArrayResult) {
                    ((ArrayResult) last).height = width;
                }
            }

            // The table width is the right edge of the last element, and both dimensions are then
            // raised to at least this.x and this.y.
            this.width = last != null ? last.getRight() : 0;
            this.height = width;
            if (this.width < this.x) {
                this.width = this.x;
            }

            if (this.height < this.y) {
                this.height = this.y;
            }
        } finally {
            // Restoring the container size in finally keeps the caller's display width and height
            // intact, even if a child's handle throws.
            phase.container.displayWidth = savedWidth;
            phase.container.displayHeight = savedHeight;
        }
    }
}
