package unnamed;

public final class UnsignedShiftRight extends BinaryOp {

    public final String toString() {
        return "" + first + ">>>" + second;
    }

    public final void handle(final Message event) {
        first.handle(event);
        Object leftVal = event.value;
        second.handle(event);
        Object rightVal = event.value;
        if (leftVal instanceof IntValue) {
            if (rightVal instanceof IntValue) {
                event.value = new IntValue(((IntValue) leftVal).value >>> ((IntValue) rightVal).value);
                return;
            } else if (rightVal instanceof FlagByte) {
                event.value = new IntValue(((IntValue) leftVal).value >>> ((FlagByte) rightVal).bits);
                return;
            } else if (rightVal instanceof ShortValue) {
                event.value = new IntValue(((IntValue) leftVal).value >>> ((ShortValue) rightVal).value);
                return;
            } else if (rightVal instanceof LongValue) {
                event.value = new LongValue(((IntValue) leftVal).value >>> (int) ((LongValue) rightVal).value);
                return;
            } else if (rightVal instanceof FloatValue) {
                event.value = new FloatValue(((IntValue) leftVal).value >>> (int) ((FloatValue) rightVal).value);
                return;
            }
        } else if (leftVal instanceof FlagByte) {
            if (rightVal instanceof FlagByte) {
                event.value = new FlagByte(((FlagByte) leftVal).bits >>> ((FlagByte) rightVal).bits);
                return;
            } else if (rightVal instanceof IntValue) {
                event.value = new IntValue(((FlagByte) leftVal).bits >>> ((IntValue) rightVal).value);
                return;
            } else if (rightVal instanceof ShortValue) {
                event.value = new ShortValue(((FlagByte) leftVal).bits >>> ((ShortValue) rightVal).value);
                return;
            } else if (rightVal instanceof LongValue) {
                event.value = new LongValue(((FlagByte) leftVal).bits >>> (int) ((LongValue) rightVal).value);
                return;
            } else if (rightVal instanceof FloatValue) {
                event.value = new FloatValue(((FlagByte) leftVal).bits >>> (int) ((FloatValue) rightVal).value);
                return;
            }
        } else if (leftVal instanceof LongValue) {
            if (rightVal instanceof LongValue) {
                event.value = new LongValue(((LongValue) leftVal).value >>> (int) ((LongValue) rightVal).value);
                return;
            } else if (rightVal instanceof FlagByte) {
                event.value = new LongValue(((LongValue) leftVal).value >>> ((FlagByte) rightVal).bits);
                return;
            } else if (rightVal instanceof ShortValue) {
                event.value = new LongValue(((LongValue) leftVal).value >>> ((ShortValue) rightVal).value);
                return;
            } else if (rightVal instanceof IntValue) {
                event.value = new LongValue(((LongValue) leftVal).value >>> ((IntValue) rightVal).value);
                return;
            } else if (rightVal instanceof FloatValue) {
                event.value = new FloatValue(((LongValue) leftVal).value >>> (int) ((FloatValue) rightVal).value);
                return;
            }
        } else if (leftVal instanceof ShortValue) {
            if (rightVal instanceof ShortValue) {
                event.value = new ShortValue(((ShortValue) leftVal).value >>> ((ShortValue) rightVal).value);
                return;
            } else if (rightVal instanceof FlagByte) {
                event.value = new ShortValue(((ShortValue) leftVal).value >>> ((FlagByte) rightVal).bits);
                return;
            } else if (rightVal instanceof IntValue) {
                event.value = new IntValue(((ShortValue) leftVal).value >>> ((IntValue) rightVal).value);
                return;
            } else if (rightVal instanceof LongValue) {
                event.value = new LongValue(((ShortValue) leftVal).value >>> (int) ((LongValue) rightVal).value);
                return;
            } else if (rightVal instanceof FloatValue) {
                event.value = new FloatValue(((ShortValue) leftVal).value >>> (int) ((FloatValue) rightVal).value);
                return;
            }
        }
        throw new UnsupportedTypesException(leftVal, rightVal);
    }

}
