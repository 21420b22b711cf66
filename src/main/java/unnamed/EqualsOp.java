package unnamed;

public final class EqualsOp extends BinaryOp
{

    public final String toString() { return new StringBuffer().append("").append(first).append("==").append(second).toString(); }

    public final void handle(Message widget) {
        first.handle(widget);
        Object left = widget.value;
        second.handle(widget);
        Object right = widget.value;
        if(left instanceof IntValue)
        {
            if(right instanceof IntValue) { widget.value = new BoolValue(((IntValue)left).value == ((IntValue)right).value); return; }
            if(right instanceof FlagByte) { widget.value = new BoolValue(((IntValue)left).value == ((FlagByte)right).bits); return; }
            if(right instanceof ShortValue) { widget.value = new BoolValue(((IntValue)left).value == ((ShortValue)right).value); return; }
            if(right instanceof LongValue) { widget.value = new BoolValue(((IntValue)left).value == ((LongValue)right).value); return; }
            if(right instanceof FloatValue) { widget.value = new BoolValue(((IntValue)left).value == ((FloatValue)right).value); return; }
        } else
        if(left instanceof FlagByte)
        {
            if(right instanceof FlagByte) { widget.value = new BoolValue(((FlagByte)left).bits == ((FlagByte)right).bits); return; }
            if(right instanceof IntValue) { widget.value = new BoolValue(((FlagByte)left).bits == ((IntValue)right).value); return; }
            if(right instanceof ShortValue) { widget.value = new BoolValue(((FlagByte)left).bits == ((ShortValue)right).value); return; }
            if(right instanceof LongValue) { widget.value = new BoolValue(((FlagByte)left).bits == ((LongValue)right).value); return; }
            if(right instanceof FloatValue) { widget.value = new BoolValue(((FlagByte)left).bits == ((FloatValue)right).value); return; }
        } else
        if(left instanceof LongValue)
        {
            if(right instanceof LongValue) { widget.value = new BoolValue(((LongValue)left).value == ((LongValue)right).value); return; }
            if(right instanceof FlagByte) { widget.value = new BoolValue(((LongValue)left).value == ((FlagByte)right).bits); return; }
            if(right instanceof ShortValue) { widget.value = new BoolValue(((LongValue)left).value == ((ShortValue)right).value); return; }
            if(right instanceof IntValue) { widget.value = new BoolValue(((LongValue)left).value == ((IntValue)right).value); return; }
            if(right instanceof FloatValue) { widget.value = new BoolValue(((LongValue)left).value == ((FloatValue)right).value); return; }
        } else
        if(left instanceof ShortValue)
        {
            if(right instanceof ShortValue) { widget.value = new BoolValue(((ShortValue)left).value == ((ShortValue)right).value); return; }
            if(right instanceof FlagByte) { widget.value = new BoolValue(((ShortValue)left).value == ((FlagByte)right).bits); return; }
            if(right instanceof IntValue) { widget.value = new BoolValue(((ShortValue)left).value == ((IntValue)right).value); return; }
            if(right instanceof LongValue) { widget.value = new BoolValue(((ShortValue)left).value == ((LongValue)right).value); return; }
            if(right instanceof FloatValue) { widget.value = new BoolValue(((ShortValue)left).value == ((FloatValue)right).value); return; }
        } else
        if(left instanceof FloatValue)
        {
            if(right instanceof FloatValue) { widget.value = new BoolValue(((FloatValue)left).value == ((FloatValue)right).value); return; }
            if(right instanceof FlagByte) { widget.value = new BoolValue(((FloatValue)left).value == ((FlagByte)right).bits); return; }
            if(right instanceof ShortValue) { widget.value = new BoolValue(((FloatValue)left).value == ((ShortValue)right).value); return; }
            if(right instanceof IntValue) { widget.value = new BoolValue(((FloatValue)left).value == ((IntValue)right).value); return; }
            if(right instanceof LongValue) { widget.value = new BoolValue(((FloatValue)left).value == ((LongValue)right).value); return; }
        }
        throw new UnsupportedTypesException(left, right);
    }

}
