package unnamed;

public final class RemainderAssign extends BinaryOp {
   public final String toString() {
      return "" + this.first + "%=" + this.second;
   }

   public final void handle(Message msg) {
      this.first.handle(msg);
      Object a = msg.value;
      this.second.handle(msg);
      Object b = msg.value;
      if (a instanceof IntValue) {
         if (b instanceof IntValue) {
            msg.value = new IntValue(((IntValue)a).value %= ((IntValue)b).value);
            return;
         }

         if (b instanceof FlagByte) {
            msg.value = new IntValue(((IntValue)a).value %= ((FlagByte)b).bits);
            return;
         }

         if (b instanceof ShortValue) {
            msg.value = new IntValue(((IntValue)a).value %= ((ShortValue)b).value);
            return;
         }

         if (b instanceof LongValue) {
            msg.value = new IntValue(((IntValue)a).value %= ((LongValue)b).value);
            return;
         }

         if (b instanceof FloatValue) {
            msg.value = new IntValue(((IntValue)a).value %= ((FloatValue)b).value);
            return;
         }
      } else if (a instanceof FlagByte) {
         if (b instanceof FlagByte) {
            msg.value = new FlagByte(((FlagByte)a).bits %= ((FlagByte)b).bits);
            return;
         }

         if (b instanceof IntValue) {
            msg.value = new FlagByte(((FlagByte)a).bits %= ((IntValue)b).value);
            return;
         }

         if (b instanceof ShortValue) {
            msg.value = new FlagByte(((FlagByte)a).bits %= ((ShortValue)b).value);
            return;
         }

         if (b instanceof LongValue) {
            msg.value = new FlagByte(((FlagByte)a).bits %= ((LongValue)b).value);
            return;
         }

         if (b instanceof FloatValue) {
            msg.value = new FlagByte(((FlagByte)a).bits %= ((FloatValue)b).value);
            return;
         }
      } else if (a instanceof LongValue) {
         if (b instanceof LongValue) {
            msg.value = new LongValue(((LongValue)a).value %= ((LongValue)b).value);
            return;
         }

         if (b instanceof FlagByte) {
            msg.value = new LongValue(((LongValue)a).value %= (long)((FlagByte)b).bits);
            return;
         }

         if (b instanceof ShortValue) {
            msg.value = new LongValue(((LongValue)a).value %= (long)((ShortValue)b).value);
            return;
         }

         if (b instanceof IntValue) {
            msg.value = new LongValue(((LongValue)a).value %= (long)((IntValue)b).value);
            return;
         }

         if (b instanceof FloatValue) {
            msg.value = new LongValue(((LongValue)a).value %= ((FloatValue)b).value);
            return;
         }
      } else if (a instanceof ShortValue) {
         if (b instanceof ShortValue) {
            msg.value = new ShortValue(((ShortValue)a).value %= ((ShortValue)b).value);
            return;
         }

         if (b instanceof FlagByte) {
            msg.value = new ShortValue(((ShortValue)a).value %= ((FlagByte)b).bits);
            return;
         }

         if (b instanceof IntValue) {
            msg.value = new ShortValue(((ShortValue)a).value %= ((IntValue)b).value);
            return;
         }

         if (b instanceof LongValue) {
            msg.value = new ShortValue(((ShortValue)a).value %= ((LongValue)b).value);
            return;
         }

         if (b instanceof FloatValue) {
            msg.value = new ShortValue(((ShortValue)a).value %= ((FloatValue)b).value);
            return;
         }
      } else if (a instanceof FloatValue) {
         if (b instanceof FloatValue) {
            msg.value = new FloatValue(((FloatValue)a).value %= ((FloatValue)b).value);
            return;
         }

         if (b instanceof FlagByte) {
            msg.value = new FloatValue(((FloatValue)a).value %= (float)((FlagByte)b).bits);
            return;
         }

         if (b instanceof ShortValue) {
            msg.value = new FloatValue(((FloatValue)a).value %= (float)((ShortValue)b).value);
            return;
         }

         if (b instanceof IntValue) {
            msg.value = new FloatValue(((FloatValue)a).value %= (float)((IntValue)b).value);
            return;
         }

         if (b instanceof LongValue) {
            msg.value = new FloatValue(((FloatValue)a).value %= (float)((LongValue)b).value);
            return;
         }
      }

      throw new UnsupportedTypesException(a, b);
   }
}
