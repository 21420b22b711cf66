package unnamed;

import java.io.IOException;

public final class FlagByte extends SelfPusher {

    public final void read(DataReader dataReader) {
        bits = dataReader.readByte();
    }

    public final void write(DataWriter dataWriter) throws IOException {
        dataWriter.writeByte(bits);
    }

    public final String toString() {
        return new StringBuffer().append("").append(bits).toString();
    }

    public boolean hasBit1() {
        if ((bits & 1) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasBit2() {
        if ((bits & 2) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasBit4() {
        if ((bits & 4) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasBit8() {
        if ((bits & 8) != 0) {
            return true;
        } else {
            return false;
        }
    }
    public byte bits;

    public FlagByte() {
        bits = 0;
    }

    public FlagByte(byte value) {
        bits = value;
    }

    public FlagByte(int value) {
        bits = (byte) value;
    }

    // Only the first four flags are stored.
    public FlagByte(boolean bit0, boolean bit1, boolean bit2, boolean bit3,
                    boolean bit4, boolean bit5, boolean bit6, boolean bit7) {
        bits = 0;
        if (bit0) {
            bits |= 1;
        }
        if (bit1) {
            bits |= 2;
        }
        if (bit2) {
            bits |= 4;
        }
        if (bit3) {
            bits |= 8;
        }
    }
}
