/*
 * Holds a text style made of four on/off flags, text and background colors, a size, an alignment
 * and top and bottom bytes. It serializes as one packed flag byte, two ints and two bytes, and
 * readBody reads them back in the same order. equals compares all ten fields and hashCode mixes
 * only those fields, so equal styles hash alike. copy and the public boolean constructors all go
 * through one private constructor that stores each flag as 1 or 0.
 */
package unnamed;

import java.io.IOException;

public final class BorderStyle extends PersistentObject
{
    public int colorText;
    public int colorBackground;
    public byte align;
    public byte size;
    public byte underline;
    public byte top;
    public byte bottom;
    
    /**
     * Defaults are background 1, top 1 and size 3, with every other field 0.
     */
    public BorderStyle()
    {
        colorBackground = 1;
        bottom = 0;
        top = 1;
        padding = 0;
        underline = 0;
        italic = 0;
        bold = 0;
        align = 0;
        size = 3;
        colorText = 0;
    }
    
    public BorderStyle(BorderStyle src)
    {
        colorBackground = 1;
        bottom = 0;
        top = 1;
        padding = 0;
        bold = src.bold;
        italic = src.italic;
        underline = src.underline;
        padding = src.padding;
        colorText = src.colorText;
        colorBackground = src.colorBackground;
        align = src.align;
        size = src.size;
        top = src.top;
        bottom = src.bottom;
    }
    
    /**
     * This overload fills in top 1 and bottom 0.
     */
    public BorderStyle(boolean bold, boolean italic, boolean underline, boolean padding, int colorText, int colorBackground, byte align, byte size)
    {
        this(bold, italic, underline, padding, colorText, colorBackground, align, size, (byte) 1, (byte) 0);
    }
    
    /**
     * This overload fixes the background at 1, top at 1 and bottom at 0.
     */
    public BorderStyle(boolean bold, boolean italic, boolean underline, boolean padding, int colorText, byte align, byte size)
    {
        this(bold, italic, underline, padding, colorText, 1, align, size, (byte) 1, (byte) 0);
    }
    
    public BorderStyle(boolean bold, boolean italic, boolean underline, boolean padding, int colorText, byte align, byte size, byte top, byte bot)
    {
        this(bold, italic, underline, padding, colorText, 1, align, size, top, bot);
    }
    
    /**
     * Boolean flags are stored as bytes, 1 for true and 0 for false.
     */
    private BorderStyle(boolean bold, boolean italic, boolean underline, boolean padding, int colorText, int colorBackground, byte align, byte size, byte top, byte bot)
    {
        this.colorBackground = 1;
        this.bold = (byte) (bold ? 1 : 0);
        this.italic = (byte) (italic ? 1 : 0);
        this.underline = (byte) (underline ? 1 : 0);
        this.padding = (byte) (padding ? 1 : 0);
        this.colorText = colorText;
        this.colorBackground = colorBackground;
        this.align = align;
        this.size = size;
        this.top = top;
        bottom = bot;
    }
    
    /**
     * Fields must be read in the exact order writeBody writes them, or every later field shifts.
     */
    public final void readBody(DataReader reader)
    {
        // flag byte: bits 0-3 bold/italic/underline/padding, bits 4-5 size, bits 6-7 align
        byte flags;
        if (((flags = reader.readByte()) & 1) > 0)
        {
            bold = 1;
        }
        else
        {
            bold = 0;
        }
        if ((flags & 2) > 0)
        {
            italic = 1;
        }
        else
        {
            italic = 0;
        }
        if ((flags & 4) > 0)
        {
            underline = 1;
        }
        else
        {
            underline = 0;
        }
        if ((flags & 8) > 0)
        {
            padding = 1;
        }
        else
        {
            padding = 0;
        }
        // The byte is sign-extended to int before the shift, and the mask keeps just two bits. For
        // flags 0xB5 this gives size 3, align 2, and bold and underline set.
        size = (byte) ((flags >>> 4) & 3);
        align = (byte) ((flags >>> 6) & 3);
        colorText = reader.readInt();
        colorBackground = reader.readInt();
        top = reader.readByte();
        bottom = reader.readByte();
    }
    
    public final void writeBody(DataWriter writer) throws IOException
    {
        byte flags = 0;
        if (bold > 0)
        {
            flags = 1;
        }
        if (italic > 0)
        {
            flags |= 2;
        }
        if (underline > 0)
        {
            flags |= 4;
        }
        if (padding > 0)
        {
            flags |= 8;
        }
        // size and align must stay within 0 to 3 to round-trip. Size 4 shifted left by 4 lands on
        // bit 6 and reads back as size 0 with align 1.
        flags |= (byte) (size << 4);
        flags |= (byte) (align << 6);
        writer.writeByte(flags);
        writer.writeInt(colorText);
        writer.writeInt(colorBackground);
        writer.writeByte(top);
        writer.writeByte(bottom);
    }
    
    /**
     * The style serves as its own fill style, whatever provider is passed.
     */
    public final BorderStyle getFillStyle(ItemProvider provider)
    {
        return this;
    }
    
    public final LinkText getLineStyle(ItemProvider provider)
    {
        return null;
    }
    
    public final boolean isTransparent()
    {
        return false;
    }
    
    public final void apply(Message event)
    {
    }
    
    public final boolean setEnabled(boolean b)
    {
        return false;
    }
    
    /**
     * Only an object of exactly this class can be equal. Every serialized field must match.
     */
    public final boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        BorderStyle f = (BorderStyle) obj;
        
        if (size != f.size)
        {
            return false;
        }
        if (colorText != f.colorText)
        {
            return false;
        }
        if (colorBackground != f.colorBackground)
        {
            return false;
        }
        if (align != f.align)
        {
            return false;
        }
        if (bold != f.bold)
        {
            return false;
        }
        if (italic != f.italic)
        {
            return false;
        }
        if (underline != f.underline)
        {
            return false;
        }
        if (padding != f.padding)
        {
            return false;
        }
        if (top != f.top)
        {
            return false;
        }
        if (bottom != f.bottom)
        {
            return false;
        }
        
        return true;
    }
    
    public final int hashCode()
    {
        int hashCode = 0;
        
        if (bold > 0)
        {
            hashCode = 1;
        }
        if (italic > 0)
        {
            hashCode |= 2;
        }
        if (underline > 0)
        {
            hashCode |= 4;
        }
        if (padding > 0)
        {
            hashCode |= 8;
        }
        // Flags sit in bits 0 to 3, size from bit 4, align from bit 7, bottom from bit 16 and top
        // from bit 24, and both colors are then XORed in. For bold and italic, size 3, align 1,
        // top 1, bottom 0, colorText 0 and colorBackground 1, the result is 0x010000B2.
        hashCode ^= (top << 24) | (bottom << 16) | ((align << 7) | (size << 4));
        
        hashCode ^= colorText;
        hashCode ^= colorBackground;
        
        return hashCode;
    }
    
    public final String toString()
    {
        String s = "F_Simple[";
        if (bold != 0)
        {
            s += "B";
        }
        if (italic != 0)
        {
            s += "I";
        }
        if (underline != 0)
        {
            s += "U";
        }
        if (padding != 0)
        {
            s += "P";
        }
        s += " Size=" + size;
        s += " ColorText=" + colorText;
        s += " ColorBackground=" + colorBackground;
        s += " Align=" + align;
        s += " Top=" + top;
        s += " Bottom=" + bottom;
        s += "]";
        return s;
    }
    
    /**
     * Flags pass through a != 0 test, so any nonzero flag byte comes back as 1 in the copy.
     */
    public final PersistentObject copy()
    {
        return new BorderStyle(bold != 0, italic != 0, underline != 0, padding != 0, colorText, colorBackground, align, size, top, bottom);
    }
    
    /**
     * Field initializers run before any constructor body, so these start at 0 and the constructors
     * then overwrite them.
     */
    public byte bold = 0;
    public byte italic = 0;
    public byte padding = 0;
}
