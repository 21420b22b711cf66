/*
 * Decorates a wrapped persistent object so that every fill style it returns carries a fixed text
 * color. The color is serialized after the superclass body, so readBody and writeBody must keep
 * that same order.
 */
package unnamed;

import java.io.IOException;

public final class ColorText extends MainChangeWrapper {
    /**
     * Text color written into each fill style this object produces; stored after the superclass
     * body.
     */
    private int color;

    protected ColorText() {
    }

    public ColorText(int color, PersistentObject wrapped) {
        this.wrapped = wrapped;
        this.color = color;
    }

    public final void readBody(DataReader in) throws IOException {
        super.readBody(in);
        color = in.readInt();
    }

    public final void writeBody(DataWriter out) throws IOException {
        super.writeBody(out);
        out.writeInt(color);
    }

    /**
     * Starts from a new BorderStyle built on the wrapped object's fill style and overrides only
     * colorText.
     */
    public final BorderStyle getFillStyle(ItemProvider provider) {
        final BorderStyle fill = new BorderStyle(wrapped.getFillStyle(provider));
        fill.colorText = color;
        return fill;
    }

    public final boolean equals(Object other) {
        if (other == null)
            return false;
        if (this.getClass() != other.getClass())
            return false;

        ColorText that = (ColorText) other;

        if (this.color != that.color)
            return false;
        if (!super.equals(other))
            return false;

        return true;
    }

    public final int hashCode() {
        // Needs a non-null wrapped object, since its hash is mixed in with XOR.
        return color ^ wrapped.hashCode();
    }

    public final String toString() {
        return "F_ChangeColorText[iColor=" + color + " super=" + super.toString() + "]";
    }

    public final PersistentObject copy() {
        // Copies the wrapped object as well, keeping the same color.
        return new ColorText(color, wrapped.copy());
    }

}
