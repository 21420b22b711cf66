package unnamed;

public final class LessOrEqualOperation extends BinaryOperation {

    public final String toString() {
        String s = new StringBuffer().append("").append(first).append("<=").append(second).toString();
        return s;
    }

    public final void handle(Widget event) {
        first.handle(event);
        Object v1 = event.value;
        second.handle(event);
        Object v2 = event.value;
        if (v1 instanceof IntValue) {
            if (v2 instanceof IntValue) {
                event.value = new BooleanValue(((IntValue) v1).value <= ((IntValue) v2).value);
                return;
            } else if (v2 instanceof BitsValue) {
                event.value = new BooleanValue(((IntValue) v1).value <= ((BitsValue) v2).bits);
                return;
            } else if (v2 instanceof ByteValue) {
                event.value = new BooleanValue(((IntValue) v1).value <= ((ByteValue) v2).value);
                return;
            } else if (v2 instanceof ShortValue) {
                event.value = new BooleanValue(((IntValue) v1).value <= ((ShortValue) v2).value);
                return;
            } else if (v2 instanceof LongValue) {
                event.value = new BooleanValue(((IntValue) v1).value <= ((LongValue) v2).value);
                return;
            }
        } else if (v1 instanceof BitsValue) {
            if (v2 instanceof BitsValue) {
                event.value = new BooleanValue(((BitsValue) v1).bits <= ((BitsValue) v2).bits);
                return;
            } else if (v2 instanceof IntValue) {
                event.value = new BooleanValue(((BitsValue) v1).bits <= ((IntValue) v2).value);
                return;
            } else if (v2 instanceof ByteValue) {
                event.value = new BooleanValue(((BitsValue) v1).bits <= ((ByteValue) v2).value);
                return;
            } else if (v2 instanceof ShortValue) {
                event.value = new BooleanValue(((BitsValue) v1).bits <= ((ShortValue) v2).value);
                return;
            } else if (v2 instanceof LongValue) {
                event.value = new BooleanValue(((BitsValue) v1).bits <= ((LongValue) v2).value);
                return;
            }
        } else if (v1 instanceof ShortValue) {
            if (v2 instanceof ShortValue) {
                event.value = new BooleanValue(((ShortValue) v1).value <= ((ShortValue) v2).value);
                return;
            } else if (v2 instanceof BitsValue) {
                event.value = new BooleanValue(((ShortValue) v1).value <= ((BitsValue) v2).bits);
                return;
            } else if (v2 instanceof ByteValue) {
                event.value = new BooleanValue(((ShortValue) v1).value <= ((ByteValue) v2).value);
                return;
            } else if (v2 instanceof IntValue) {
                event.value = new BooleanValue(((ShortValue) v1).value <= ((IntValue) v2).value);
                return;
            } else if (v2 instanceof LongValue) {
                event.value = new BooleanValue(((ShortValue) v1).value <= ((LongValue) v2).value);
                return;
            }
        } else if (v1 instanceof ByteValue) {
            if (v2 instanceof ByteValue) {
                event.value = new BooleanValue(((ByteValue) v1).value <= ((ByteValue) v2).value);
                return;
            } else if (v2 instanceof BitsValue) {
                event.value = new BooleanValue(((ByteValue) v1).value <= ((BitsValue) v2).bits);
                return;
            } else if (v2 instanceof IntValue) {
                event.value = new BooleanValue(((ByteValue) v1).value <= ((IntValue) v2).value);
                return;
            } else if (v2 instanceof ShortValue) {
                event.value = new BooleanValue(((ByteValue) v1).value <= ((ShortValue) v2).value);
                return;
            } else if (v2 instanceof LongValue) {
                event.value = new BooleanValue(((ByteValue) v1).value <= ((LongValue) v2).value);
                return;
            }
        } else if (v1 instanceof LongValue) {
            if (v2 instanceof LongValue) {
                event.value = new BooleanValue(((LongValue) v1).value <= ((LongValue) v2).value);
                return;
            } else if (v2 instanceof BitsValue) {
                event.value = new BooleanValue(((LongValue) v1).value <= ((BitsValue) v2).bits);
                return;
            } else if (v2 instanceof ByteValue) {
                event.value = new BooleanValue(((LongValue) v1).value <= ((ByteValue) v2).value);
                return;
            } else if (v2 instanceof IntValue) {
                event.value = new BooleanValue(((LongValue) v1).value <= ((IntValue) v2).value);
                return;
            } else if (v2 instanceof ShortValue) {
                event.value = new BooleanValue(((LongValue) v1).value <= ((ShortValue) v2).value);
                return;
            }
        }
        throw new OperandTypeException(v1, v2);
    }
}
