package unnamed;

import java.io.IOException;

/**
 * A {@link MainChangeWrapper} that sets an alignment on the style produced by a wrapped {@link PersistentObject}.
 * <p/>
 * It supports streaming, and can create copies of itself.
 */
public final class ChangeAlign extends MainChangeWrapper {

    /**
     * Alignment code applied to the produced style.
     */
    private byte align;

    /**
     * Constructs an empty alignment wrapper.
     */
    protected ChangeAlign() {
    }

    /**
     * Constructs an alignment wrapper with the specified alignment and inner object.
     *
     * @param alignCode the alignment code
     * @param inner     the wrapped {@link PersistentObject} whose fill style will be modified
     */
    public ChangeAlign(byte alignCode, PersistentObject inner) {
        wrapped = inner;
        align = alignCode;
    }

    /**
     * Constructs an alignment wrapper with alignment 2 and the default wrapped object.
     *
     * @param alignCode not used
     */
    public ChangeAlign(byte alignCode) {
        wrapped = StandardFrameType.DEFAULT;
        align = 2;
    }

    /**
     * Deserializes this object, reading the alignment value after delegating
     * to the superclass.
     *
     * @param reader the {@link DataReader} to read from
     * @throws IOException if an I/O error occurs
     */
    public final void readBody(DataReader reader) throws IOException {
        // The superclass fields are read before the alignment byte; this order must match
        // writeBody, or the alignment is read from the wrong position.
        super.readBody(reader);
        align = reader.readByte();
    }

    /**
     * Serializes this object, writing the alignment value after delegating
     * to the superclass.
     *
     * @param writer the {@link DataWriter} to write to
     * @throws IOException if an I/O error occurs
     */
    public final void writeBody(DataWriter writer) throws IOException {
        super.writeBody(writer);
        // The alignment byte is written last, after the superclass fields, which is where readBody
        // expects it.
        writer.writeByte(align);
    }

    /**
     * Returns a {@link BorderStyle} from the wrapped {@link PersistentObject},
     * with alignment applied.
     *
     * @param provider the provider to initialize the fill style from
     * @return a new {@link BorderStyle} with the alignment set
     */
    public final BorderStyle getFillStyle(ItemProvider provider) {
        // The alignment is set on a new BorderStyle built from the wrapped style, not on the
        // object the wrapped getFillStyle returned.
        BorderStyle style = new BorderStyle(wrapped.getFillStyle(provider));
        style.align = align;
        return style;
    }

    /**
     * Returns the hash code for this object, combining alignment bits
     * with the wrapped object's hash.
     *
     * @return hash code value
     */
    public final int hashCode() {
        // With align 2, the result is either 0 or 2, depending on bit 1 of the wrapped hash.
        return align & wrapped.hashCode();
    }

    /**
     * Compares this object to another for equality.
     *
     * @param obj the object to compare with
     * @return {@code true} if the objects are equal
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The exact class comparison guarantees that the cast below cannot fail.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ChangeAlign other = (ChangeAlign) obj;
        // The alignment is compared before the superclass state, so objects that differ only in
        // alignment are rejected early.
        if (align != other.align) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the string representation of this object.
     *
     * @return string representation including alignment and wrapped object info
     */
    public final String toString() {
        String s = new StringBuffer().append("F_ChangeAlign[iAlign=").append(align).append(" super=").append(super.toString()).append("]").toString();
        return s;
    }

    /**
     * Creates a copy of this alignment wrapper,
     * copying the alignment and the inner object.
     *
     * @return a new {@link ChangeAlign} instance with the same alignment
     * and a copy of the wrapped {@link PersistentObject}
     */
    public final PersistentObject copy() {
        // This uses the two-argument constructor, because the one-argument constructor ignores its
        // argument and always sets alignment 2.
        return new ChangeAlign(align, wrapped.copy());
    }


}   // end class ChangeAlign
