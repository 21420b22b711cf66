package unnamed;

public final class DivExpr extends BinaryOp {

    public final void handle(Message widget) {
        first.handle(widget);
        Object left = widget.value;
        second.handle(widget);
        Object right = widget.value;
        if ((left instanceof IntValue)) {
            if ((right instanceof IntValue)) {
                widget.value = new IntValue(((IntValue) left).value / ((IntValue) right).value);
            } else if ((right instanceof FlagByte)) {
                widget.value = new IntValue(((IntValue) left).value / ((FlagByte) right).bits);
            } else if ((right instanceof ShortValue)) {
                widget.value = new IntValue(((IntValue) left).value / ((ShortValue) right).value);
            } else if ((right instanceof LongValue)) {
                widget.value = new LongValue(((IntValue) left).value / ((LongValue) right).value);
            } else if ((right instanceof FloatValue)) {
                widget.value = new FloatValue(((IntValue) left).value / ((FloatValue) right).value);
            } else {
                throw new UnsupportedTypesException(left, right);
            }
            return;
        }
        if ((left instanceof FlagByte)) {
            if ((right instanceof FlagByte)) {
                widget.value = new FlagByte(((FlagByte) left).bits / ((FlagByte) right).bits);
            } else if ((right instanceof IntValue)) {
                widget.value = new IntValue(((FlagByte) left).bits / ((IntValue) right).value);
            } else if ((right instanceof ShortValue)) {
                widget.value = new ShortValue(((FlagByte) left).bits / ((ShortValue) right).value);
            } else if ((right instanceof LongValue)) {
                widget.value = new LongValue(((FlagByte) left).bits / ((LongValue) right).value);
            } else if ((right instanceof FloatValue)) {
                widget.value = new FloatValue(((FlagByte) left).bits / ((FloatValue) right).value);
            } else {
                throw new UnsupportedTypesException(left, right);
            }
            return;
        }
        if ((left instanceof LongValue)) {
            if ((right instanceof LongValue)) {
                widget.value = new LongValue(((LongValue) left).value / ((LongValue) right).value);
            } else if ((right instanceof FlagByte)) {
                widget.value = new LongValue(((LongValue) left).value / ((FlagByte) right).bits);
            } else if ((right instanceof ShortValue)) {
                widget.value = new LongValue(((LongValue) left).value / ((ShortValue) right).value);
            } else if ((right instanceof IntValue)) {
                widget.value = new LongValue(((LongValue) left).value / ((IntValue) right).value);
            } else if ((right instanceof FloatValue)) {
                widget.value = new FloatValue(((LongValue) left).value / ((FloatValue) right).value);
            } else {
                throw new UnsupportedTypesException(left, right);
            }
            return;
        }
        if ((left instanceof ShortValue)) {
            if ((right instanceof ShortValue)) {
                widget.value = new ShortValue(((ShortValue) left).value / ((ShortValue) right).value);
            } else if ((right instanceof FlagByte)) {
                widget.value = new ShortValue(((ShortValue) left).value / ((FlagByte) right).bits);
            } else if ((right instanceof IntValue)) {
                widget.value = new IntValue(((ShortValue) left).value / ((IntValue) right).value);
            } else if ((right instanceof LongValue)) {
                widget.value = new LongValue(((ShortValue) left).value / ((LongValue) right).value);
            } else if ((right instanceof FloatValue)) {
                widget.value = new FloatValue(((ShortValue) left).value / ((FloatValue) right).value);
            } else {
                throw new UnsupportedTypesException(left, right);
            }
            return;
        }
        if ((left instanceof FloatValue)) {
            if ((right instanceof FloatValue)) {
                widget.value = new FloatValue(((FloatValue) left).value / ((FloatValue) right).value);
            } else if ((right instanceof FlagByte)) {
                widget.value = new FloatValue(((FloatValue) left).value / ((FlagByte) right).bits);
            } else if ((right instanceof ShortValue)) {
                widget.value = new FloatValue(((FloatValue) left).value / ((ShortValue) right).value);
            } else if ((right instanceof IntValue)) {
                widget.value = new FloatValue(((FloatValue) left).value / ((IntValue) right).value);
            } else if ((right instanceof LongValue)) {
                widget.value = new FloatValue(((FloatValue) left).value / ((LongValue) right).value);
            } else {
                throw new UnsupportedTypesException(left, right);
            }
            return;
        } else {
            throw new UnsupportedTypesException(left, right);
        }
    }

    public final String toString() {
        return new StringBuffer().append("").append(first).append("/").append(second).toString();
    }
}
