/*
 * Evaluates a divide-and-assign over two operand nodes. Each operand is run through the same
 * Message, whose value field carries each operand's result and, at the end, the quotient. The left
 * value's kind, one of five numeric wrappers, decides the kind of the result. Any pairing not
 * listed throws UnsupportedTypesException.
 */
package unnamed;

public final class DivideAssign extends BinaryOp {
   public final String toString() {
      return "" + this.first + "/=" + this.second;
   }

   public final void handle(Message aMsg) {
      // The left side is handled and its value saved before the right side runs, because handling
      // the right side overwrites aMsg.value.
      this.first.handle(aMsg);
      Object a = aMsg.value;
      this.second.handle(aMsg);
      Object b = aMsg.value;
      // Each branch divides with /=, which stores the quotient back into the left operand's own
      // field. It also narrows the quotient to that field's type before it is wrapped in a new
      // object of the left kind.
      if (a instanceof IntValue) {
         if (b instanceof IntValue) {
            // With IntValues 7 and 2 the result is IntValue 3, since whole-number division
            // truncates. An integral zero divisor throws ArithmeticException.
            aMsg.value = new IntValue(((IntValue)a).value /= ((IntValue)b).value);
            return;
         }

         if (b instanceof FlagByte) {
            aMsg.value = new IntValue(((IntValue)a).value /= ((FlagByte)b).bits);
            return;
         }

         if (b instanceof ShortValue) {
            aMsg.value = new IntValue(((IntValue)a).value /= ((ShortValue)b).value);
            return;
         }

         if (b instanceof LongValue) {
            aMsg.value = new IntValue(((IntValue)a).value /= ((LongValue)b).value);
            return;
         }

         if (b instanceof FloatValue) {
            // A FloatValue divisor still yields an IntValue. /= narrows the quotient back to the
            // left field's type, so a fractional part is dropped when that field is integral.
            aMsg.value = new IntValue(((IntValue)a).value /= ((FloatValue)b).value);
            return;
         }
      } else if (a instanceof FlagByte) {
         if (b instanceof FlagByte) {
            aMsg.value = new FlagByte(((FlagByte)a).bits /= ((FlagByte)b).bits);
            return;
         }

         if (b instanceof IntValue) {
            aMsg.value = new FlagByte(((FlagByte)a).bits /= ((IntValue)b).value);
            return;
         }

         if (b instanceof ShortValue) {
            aMsg.value = new FlagByte(((FlagByte)a).bits /= ((ShortValue)b).value);
            return;
         }

         if (b instanceof LongValue) {
            aMsg.value = new FlagByte(((FlagByte)a).bits /= ((LongValue)b).value);
            return;
         }

         if (b instanceof FloatValue) {
            aMsg.value = new FlagByte(((FlagByte)a).bits /= ((FloatValue)b).value);
            return;
         }
      } else if (a instanceof LongValue) {
         if (b instanceof LongValue) {
            aMsg.value = new LongValue(((LongValue)a).value /= ((LongValue)b).value);
            return;
         }

         if (b instanceof FlagByte) {
            aMsg.value = new LongValue(((LongValue)a).value /= ((FlagByte)b).bits);
            return;
         }

         if (b instanceof ShortValue) {
            aMsg.value = new LongValue(((LongValue)a).value /= ((ShortValue)b).value);
            return;
         }

         if (b instanceof IntValue) {
            aMsg.value = new LongValue(((LongValue)a).value /= ((IntValue)b).value);
            return;
         }

         if (b instanceof FloatValue) {
            aMsg.value = new LongValue(((LongValue)a).value /= ((FloatValue)b).value);
            return;
         }
      } else if (a instanceof ShortValue) {
         if (b instanceof ShortValue) {
            aMsg.value = new ShortValue(((ShortValue)a).value /= ((ShortValue)b).value);
            return;
         }

         if (b instanceof FlagByte) {
            aMsg.value = new ShortValue(((ShortValue)a).value /= ((FlagByte)b).bits);
            return;
         }

         if (b instanceof IntValue) {
            aMsg.value = new ShortValue(((ShortValue)a).value /= ((IntValue)b).value);
            return;
         }

         if (b instanceof LongValue) {
            aMsg.value = new ShortValue(((ShortValue)a).value /= ((LongValue)b).value);
            return;
         }

         if (b instanceof FloatValue) {
            aMsg.value = new ShortValue(((ShortValue)a).value /= ((FloatValue)b).value);
            return;
         }
      } else if (a instanceof FloatValue) {
         if (b instanceof FloatValue) {
            aMsg.value = new FloatValue(((FloatValue)a).value /= ((FloatValue)b).value);
            return;
         }

         if (b instanceof FlagByte) {
            aMsg.value = new FloatValue(((FloatValue)a).value /= ((FlagByte)b).bits);
            return;
         }

         if (b instanceof ShortValue) {
            aMsg.value = new FloatValue(((FloatValue)a).value /= ((ShortValue)b).value);
            return;
         }

         if (b instanceof IntValue) {
            aMsg.value = new FloatValue(((FloatValue)a).value /= ((IntValue)b).value);
            return;
         }

         if (b instanceof LongValue) {
            aMsg.value = new FloatValue(((FloatValue)a).value /= ((LongValue)b).value);
            return;
         }
      }

      // Reached when the left value is none of the five kinds, or the right value is none of the
      // five kinds for that left branch. A null on either side also ends here, because instanceof
      // is false for null.
      throw new UnsupportedTypesException(a, b);
   }
}
