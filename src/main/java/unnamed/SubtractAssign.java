package unnamed;

public final class SubtractAssign extends BinaryOp {
   public final String toString() {
      return "" + this.first + "-=" + this.second;
   }

   public final void handle(Message msg) {
      this.first.handle(msg);
      Object left = msg.value;
      this.second.handle(msg);
      Object right = msg.value;
      if (left instanceof IntValue) {
         if (right instanceof IntValue) {
            msg.value = new IntValue(((IntValue)left).value -= ((IntValue)right).value);
            return;
         }

         if (right instanceof FlagByte) {
            msg.value = new IntValue(((IntValue)left).value -= ((FlagByte)right).bits);
            return;
         }

         if (right instanceof ShortValue) {
            msg.value = new IntValue(((IntValue)left).value -= ((ShortValue)right).value);
            return;
         }

         if (right instanceof LongValue) {
            msg.value = new IntValue(((IntValue)left).value -= (int)((LongValue)right).value);
            return;
         }

         if (right instanceof FloatValue) {
            msg.value = new IntValue(((IntValue)left).value -= (int)((FloatValue)right).value);
            return;
         }
      } else if (left instanceof FlagByte) {
         if (right instanceof FlagByte) {
            msg.value = new FlagByte(((FlagByte)left).bits -= ((FlagByte)right).bits);
            return;
         }

         if (right instanceof IntValue) {
            msg.value = new FlagByte(((FlagByte)left).bits -= (byte)((IntValue)right).value);
            return;
         }

         if (right instanceof ShortValue) {
            msg.value = new FlagByte(((FlagByte)left).bits -= (byte)((ShortValue)right).value);
            return;
         }

         if (right instanceof LongValue) {
            msg.value = new FlagByte(((FlagByte)left).bits -= (byte)((int)((LongValue)right).value));
            return;
         }

         if (right instanceof FloatValue) {
            msg.value = new FlagByte(((FlagByte)left).bits -= (byte)((int)((FloatValue)right).value));
            return;
         }
      } else if (left instanceof LongValue) {
         if (right instanceof LongValue) {
            msg.value = new LongValue(((LongValue)left).value -= ((LongValue)right).value);
            return;
         }

         if (right instanceof FlagByte) {
            msg.value = new LongValue(((LongValue)left).value -= ((FlagByte)right).bits);
            return;
         }

         if (right instanceof ShortValue) {
            msg.value = new LongValue(((LongValue)left).value -= ((ShortValue)right).value);
            return;
         }

         if (right instanceof IntValue) {
            msg.value = new LongValue(((LongValue)left).value -= ((IntValue)right).value);
            return;
         }

         if (right instanceof FloatValue) {
            msg.value = new LongValue(((LongValue)left).value -= (long)((FloatValue)right).value);
            return;
         }
      } else if (left instanceof ShortValue) {
         if (right instanceof ShortValue) {
            msg.value = new ShortValue(((ShortValue)left).value -= ((ShortValue)right).value);
            return;
         }

         if (right instanceof FlagByte) {
            msg.value = new ShortValue(((ShortValue)left).value -= ((FlagByte)right).bits);
            return;
         }

         if (right instanceof IntValue) {
            msg.value = new ShortValue(((ShortValue)left).value -= (short)((IntValue)right).value);
            return;
         }

         if (right instanceof LongValue) {
            msg.value = new ShortValue(((ShortValue)left).value -= (short)((int)((LongValue)right).value));
            return;
         }

         if (right instanceof FloatValue) {
            msg.value = new ShortValue(((ShortValue)left).value -= (short)((int)((FloatValue)right).value));
            return;
         }
      } else if (left instanceof FloatValue) {
         if (right instanceof FloatValue) {
            msg.value = new FloatValue(((FloatValue)left).value -= ((FloatValue)right).value);
            return;
         }

         if (right instanceof FlagByte) {
            msg.value = new FloatValue(((FloatValue)left).value -= ((FlagByte)right).bits);
            return;
         }

         if (right instanceof ShortValue) {
            msg.value = new FloatValue(((FloatValue)left).value -= ((ShortValue)right).value);
            return;
         }

         if (right instanceof IntValue) {
            msg.value = new FloatValue(((FloatValue)left).value -= ((IntValue)right).value);
            return;
         }

         if (right instanceof LongValue) {
            msg.value = new FloatValue(((FloatValue)left).value -= ((LongValue)right).value);
            return;
         }
      }

      throw new UnsupportedTypesException(left, right);
   }
}
