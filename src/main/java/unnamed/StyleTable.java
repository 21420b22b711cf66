/*
 * Fixed table of 75 style slots addressed by index, holding border styles, image boxes, plain
 * images and integer values. The constructor fills a default set; read replaces slots 1 to 74 from
 * a stream and write emits them in the same order, so the two stay symmetrical. Typed getters
 * check the class of an entry and, when the slot holds something else, return null with a log
 * message or return the caller's default.
 */
package unnamed;

import java.io.IOException;

public final class StyleTable
extends ItemProvider {
    
    public final String toString() {
        
        return "CLASS{80}";
    }
    /**
     * Slot 0 is never filled, read or written; slots 14, 15, 29, 30, 35 to 43 and 51 stay null
     * after construction. The length fixes how many entries read and write exchange, so changing
     * it changes the stream layout.
     */
    private Streamable[] styles = new Streamable[75];

    public StyleTable() {
        super();
        StyleTable table = this;
        // Slots 6, 7, 55 and 58 are built with identical arguments but as separate objects, unlike
        // slot 23, which shares slot 16's object.
        table.styles[1] = new BorderStyle(false, false, false, false, 16777215, (byte)0, (byte)0);
        table.styles[2] = new BorderStyle(false, false, false, false, 16777215, (byte)2, (byte)2);
        table.styles[3] = new BorderStyle(false, false, false, false, 16777215, (byte)2, (byte)2);
        table.styles[4] = new BorderStyle(false, false, false, false, 16777215, (byte)2, (byte)1);
        table.styles[5] = new BorderStyle(false, false, false, false, 16777215, (byte)2, (byte)1);
        table.styles[6] = new BorderStyle(false, false, false, false, 16777215, (byte)2, (byte)0);
        table.styles[7] = new BorderStyle(false, false, false, false, 16777215, (byte)2, (byte)0);
        table.styles[8] = new BorderStyle(true, false, false, false, 16777215, (byte)0, (byte)0);
        table.styles[9] = new BorderStyle(false, false, false, false, 1163012, (byte)0, (byte)0);
        table.styles[10] = new BorderStyle(false, false, false, false, 12334266, (byte)0, (byte)0);
        table.styles[11] = new BorderStyle(false, false, false, false, 16711680, (byte)0, (byte)0);
        table.styles[12] = new BorderStyle(false, false, true, false, 16777215, (byte)0, (byte)0);
        table.styles[13] = new BorderStyle(false, false, true, false, 16777215, 10066278, (byte)0, (byte)0);
        table.styles[55] = new BorderStyle(false, false, false, false, 16777215, (byte)2, (byte)0);
        
        table.styles[62] = new BorderStyle(false, false, false, false, 16777215, (byte)2, (byte)0, (byte)4, (byte)4);
        table.styles[56] = new BorderStyle(false, false, false, false, 16777215, (byte)0, (byte)0);
        table.styles[63] = new BorderStyle(false, false, false, false, 16777215, (byte)0, (byte)0, (byte)4, (byte)4);
        table.styles[64] = new BorderStyle(false, false, false, false, 16777215, (byte)0, (byte)0, (byte)2, (byte)1);
        table.styles[57] = new BorderStyle(false, false, false, false, 16777215, (byte)0, (byte)0, (byte)4, (byte)4);
        
        table.styles[58] = new BorderStyle(false, false, false, false, 16777215, (byte)2, (byte)0);
        table.styles[65] = new BorderStyle(false, false, false, false, 16777215, (byte)2, (byte)0, (byte)4, (byte)4);
        
        table.styles[66] = new BorderStyle(false, false, false, false, 16777215, (byte)2, (byte)0, (byte)4, (byte)4);
        table.styles[67] = new BorderStyle(false, false, false, false, 16777215, (byte)2, (byte)0, (byte)4, (byte)4);
        table.styles[68] = new BorderStyle(false, false, false, false, 16777215, (byte)2, (byte)0, (byte)3, (byte)3);
        table.styles[71] = new BorderStyle(false, false, false, false, 16777215, (byte)2, (byte)0, (byte)3, (byte)3);
        table.styles[54] = new Box("!Style/delim.png", 10066278, 2, 2, 8, 3);
        table.styles[16] = new Box("!Style/Button/a1.png", 10066278, 14, 14, 10, 9);
        table.styles[17] = new Box("!Style/Button/a2.png", 13421721, 14, 14, 10, 9);
        table.styles[18] = new Box("!Style/Button/a3.png", 6710835, 14, 14, 10, 9);
        table.styles[72] = new Box("!Style/ButtonMenu/a1.png", 10066278, 2, 2, 9, 10);
        table.styles[73] = new Box("!Style/ButtonMenu/a2.png", 13421721, 2, 2, 9, 10);
        table.styles[74] = new Box("!Style/ButtonMenu/a3.png", 6710835, 2, 2, 9, 10);
        table.styles[19] = new Box("!Style/TextBox/a1.png", 16053492, 2, 2, 2, 2);
        table.styles[20] = new Box("!Style/TextBox/a2.png", 15136501, 2, 2, 2, 2);
        table.styles[21] = new Box("!Style/ComboBox/a1.png", 15592168, 2, 18, 2, 12);
        table.styles[22] = new Box("!Style/ComboBox/a2.png", 14675178, 2, 18, 2, 12);
        // Both slots refer to one Box object until read replaces them.
        table.styles[23] = table.styles[16];
        table.styles[24] = new Box("!Style/CheckBox/a1.png", 15592168, 18, 8, 8, 8);
        table.styles[25] = new Box("!Style/CheckBox/a2.png", 14675178, 18, 8, 8, 8);
        table.styles[26] = new Box("!Style/CheckBox/a3.png", 15657961, 18, 8, 8, 8);
        table.styles[27] = new ImageStyle("!Style/CheckBox/a4.png");
        table.styles[28] = new ImageStyle("!Style/CheckBox/a5.png");
        table.styles[69] = new Box("!Style/ProgressBar/a0.png", 0, 3, 3, 3, 3);
        table.styles[70] = new Box("!Style/ProgressBar/a1.png", 0, 1, 1, 1, 1);
        table.styles[59] = new Box("!Style/ListBox/a1.png", 15657961, 2, 2, 2, 2);
        table.styles[60] = new Box("!Style/ListBox/a2.png", 15657961, 2, 2, 2, 2);
        table.styles[61] = new Box("!Style/ListBox/a3.png", 15657961, 2, 2, 2, 2);
        table.styles[31] = new Box("!Style/Menu/Top.png", 10066278, 2, 2, 7, 10);
        table.styles[32] = new Box("!Style/Menu/TopX.png", 10066278, 5, 5, 9, 7);
        table.styles[33] = new Box("!Style/Menu/Bottom.png", 10066278, 3, 3, 9, 9);
        table.styles[34] = new Box("!Style/Menu/BottomX.png", 10066278, 5, 5, 9, 7);
        // Slots 44 to 50, 52 and 53 hold IntValue entries, which computeValue reads.
        table.styles[52] = new IntValue(11642239);
        table.styles[53] = new IntValue(3);
        table.styles[48] = new IntValue(3342336);
        table.styles[49] = new IntValue(2230016);
        table.styles[44] = new IntValue(0);
        table.styles[47] = new IntValue(6697728);
        table.styles[46] = new IntValue(5316096);
        table.styles[45] = new IntValue(3671296);
        table.styles[50] = new IntValue(0);
    }

    /**
     * Returns the int only when the slot holds an IntValue: computeValue(53, 0) gives 3, while
     * computeValue(16, 7) gives 7 because slot 16 holds a Box. An index outside 0..74 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final int computeValue(int index, int defaultValue) {
        if (this.styles[index] instanceof IntValue) {
            return ((IntValue)this.styles[index]).value;
        }
        return defaultValue;
    }

    public final PersistentObject getItem(int index) {
        // A null slot also fails the instanceof test, so empty slots are logged and yield null.
        if (this.styles[index] instanceof PersistentObject) {
            return (PersistentObject)this.styles[index];
        }
        Logger.log(this, new StringBuffer().append("Неправельный стиль. Вместо FA_Main передан ").append(Logger.describe(this.styles[index])).toString());
        return null;
    }

    public final Style getChild(int index) {
        // Same check as getItem but for Style entries; callers must handle a null return.
        if (this.styles[index] instanceof Style) {
            return (Style)this.styles[index];
        }
        Logger.log(this, new StringBuffer().append("Неправельный стиль. Вместо BA_Main передан ").append(Logger.describe(this.styles[index])).toString());
        return null;
    }

    public final Streamable getSubset(int index) {
        // Raw access with no type check; an empty slot gives null.
        return this.styles[index];
    }

    public final void read(DataReader dataReader) throws IOException {
        // Starts at 1 to match write. Each slot takes whatever ValueCodec decodes, replacing the
        // constructor's defaults; if the stream ends early, the IOException propagates and later
        // slots keep their previous entries.
        int index = 1;
        while (index < this.styles.length) {
            this.styles[index] = ValueCodec.read(dataReader);
            ++index;
        }
    }

    public final void write(DataWriter dataWriter) throws IOException {
        // Entries go out in index order 1 to 74, the order in which read consumes them.
        int index = 1;
        while (index < this.styles.length) {
            ValueCodec.write(dataWriter, this.styles[index]);
            ++index;
        }
    }
}
