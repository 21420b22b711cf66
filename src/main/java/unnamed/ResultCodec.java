/*
 * Reads and writes box elements as a one-byte type tag followed by the element's own data. Reading
 * builds the element for the tag with the given parent and then lets it read its body. Writing
 * picks the tag by instanceof and then lets the element write itself. Both directions must keep
 * the same tag for each class; for example, tag 7 builds a StyledSprite, which then reads its own
 * fields.
 */
package unnamed;

public final class ResultCodec {

   static {
      new StringItem("\u041d\u0435\u0430\u043f\u043e\u0437\u043d\u0430\u043d\u044b\u0439\u0422\u0438\u043f", StandardFrameType.DEFAULT);
   }

   public static BoxElement read(DataReader reader, PersistentObject parent) throws java.io.IOException {
      BoxElement result = null;

      try {
         // Tag -1 means null. Tags -2, 0 and any unknown tag, such as 4, 15, 17 or anything above
         // 24, are logged and replaced by a StringItem holding error text. For an unknown tag the
         // text includes the tag number.
         byte cid = reader.readByte();

         switch(cid) {
         case -2:
            Logger.log("P_Number.class", "Ошибка на другой стороне!");
            result = new StringItem("Error\u041dа\u0414руго\u0439С\u0442ороне", parent);
            break;
         case -1:
            result = null;
            break;
         case 0:
            Logger.log("P_Number.class", "Запрещённое состояние!");
            result = new StringItem("Error000", parent);
            break;
         case 1:
            result = new StringItem(parent);
            break;
         case 2:
            result = new ClassElement(parent);
            break;
         case 3:
            result = new Spacer(parent);
            break;
         case 5:
            result = new DynamicWidget(parent);
            break;
         case 6:
            result = new Toggle(parent);
            break;
         case 7:
            result = new StyledSprite(parent);
            break;
         case 8:
            result = new ResizablePanel(parent);
            break;
         case 9:
            result = new TextInput(parent);
            break;
         case 10:
            result = new TileMap(parent);
            break;
         case 11:
            result = new ArrayResult(parent);
            break;
         case 12:
            result = new ScrollPane(parent);
            break;
         case 13:
            result = new ItemContainer(parent);
            break;
         case 14:
            result = new FpsCounter(parent);
            break;
         case 16:
            result = new MemoryMonitor(parent);
            break;
         case 18:
            result = new ThreePartLayout(parent);
            break;
         case 19:
            result = new ProxyElement(parent);
            break;
         case 20:
            result = new ByteItem(parent);
            break;
         case 21:
            result = new ClippedPane(parent);
            break;
         case 22:
            result = new ScrollText(parent);
            break;
         case 23:
            result = new TimerLabel(parent);
            break;
         case 24:
            result = new TabGroup(parent);
            break;
         default:
            Logger.log("P_Number.class", "Неопознанный номер принятого класса(" + cid + ")");
            result = new StringItem("Error\u0422\u0438\u043f\u2116" + cid, parent);
            break;
         }

         // Only a null result skips the body read, so a -1 tag consumes just the tag byte. Any
         // exception is logged and then rethrown to the caller.
         if (result != null)
            result.read(reader);
      } catch (Exception e) {
         Logger.logWithException("P_Number.class", e, "Ошибка ввода.");
         throw e;
      }

      return result;
   }

   /**
    * Same as read, but it never returns null: a -1 tag yields a StringItem built from a fixed text
    * instead.
    */
   public static BoxElement readOrNull(DataReader reader, PersistentObject parent) throws java.io.IOException {
      BoxElement result = read(reader, parent);
      if (result == null)
         result = new StringItem("NULL");

      return result;
   }

   public static void write(DataWriter writer, BoxElement object) {
      try {
         int cid = -2;
         // The first matching instanceof wins, and the tests are not in tag order. If one listed
         // class extends another, the subclass must be tested first, or it is written with the
         // parent's tag and read back as the parent.
         if (object == null) {
            cid = -1;
         } else if (object instanceof StringItem) {
            cid = 1;
         } else if (object instanceof ClassElement) {
            cid = 2;
         } else if (object instanceof Spacer) {
            cid = 3;
         }  else if (object instanceof ByteItem) {
            cid = 20;
         } else if (object instanceof TimerLabel) {
            cid = 23;
         } else if (object instanceof Toggle) {
            cid = 6;
         } else if (object instanceof StyledSprite) {
            cid = 7;
         } else if (object instanceof ResizablePanel) {
            cid = 8;
         } else if (object instanceof TextInput) {
            cid = 9;
         } else if (object instanceof TileMap) {
            cid = 10;
         } else if (object instanceof ScrollText) {
            cid = 22;
         }else if (object instanceof TabGroup) {
            cid = 24;
         } else if (object instanceof ClippedPane) {
            cid = 21;
         } else if (object instanceof ItemContainer) {
            cid = 13;
         } else if (object instanceof ArrayResult) {
            cid = 11;
         }  else if (object instanceof ProxyElement) {
            cid = 19;
         } else if (object instanceof ScrollPane) {
            cid = 12;
         } else if (object instanceof DynamicWidget) {
            cid = 5;
         } else if (object instanceof ThreePartLayout) {
            cid = 18;
         } else if (object instanceof FpsCounter) {
            cid = 14;
         }  else if (object instanceof MemoryMonitor) {
            cid = 16;
         } else {
            // An unrecognised class is logged and written as -2, with no body after the tag.
            Logger.log("P_Number.class", "Неопознанный тип (" + object.getClass() + ")подробнее(" + object + ")");
            cid = -2;
         }

         writer.writeByte(cid);
         // Only positive tags carry a body; -1 and -2 are the tag byte alone.
         if (cid > 0 && object != null) {
            object.write(writer);
         }
      } catch (Exception e) {
         // Write errors are logged and not rethrown, so the caller gets no exception, and any
         // bytes already written stay in the stream.
         Logger.logWithException("P_Number.class", e, "Ошибка вывода.");
      }

   }

   public final String toString() {
      return "CLASS{56}";
   }
}
