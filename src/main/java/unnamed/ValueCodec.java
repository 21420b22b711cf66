/*
 * Reads and writes streamable values as a one-byte tag plus the value's own data. Tags 99 to 102
 * hand the rest to other codecs, for box elements, styles, persistent objects and message
 * handlers. Other tags select a value class, which is built empty and then reads its body. Write
 * must pick the tag that read expects for each class.
 */
package unnamed;

import java.io.IOException;

public final class ValueCodec {
   public static Streamable read(DataReader reader) throws IOException {
      byte cID = reader.readByte();
      Streamable o;
      // Read accepts tag 102 without checking any version; only write checks the writer's version
      // before using it.
      if (cID == 99) {
         o = ResultCodec.read(reader, StandardFrameType.DEFAULT);
      } else if (cID == 100) {
         o = Style.load(reader);
      } else if (cID == 101) {
         o = PersistentObject.readObject(reader);
      } else if (cID == 102) {
         o = ExprCodec.readNonNull(reader);
      } else {
         switch(cID) {
         case -2:
            Logger.log("S_Number", "Ошибка на другой стороне!");
            o = null;
            break;
         case -1:
            o = null;
            break;
         // Tags 0, 2, 16 and any unlisted tag throw DataException. Tags -1 and -2 give null and
         // read no body, and -2 is logged first.
         case 0:
         case 2:
         case 16:
         default:
            throw new DataException("S_Number.GetData ID=" + cID);
         case 1:
            o = new IntValue();
            break;
         case 3:
            o = new HtmlPage();
            break;
         case 4:
            o = new ImageHolder();
            break;
         case 5:
            o = new CellList();
            break;
         case 6:
            o = new NoOpSink();
            break;
         case 7:
            o = new StyleTable();
            break;
         case 8:
            o = new TextValue();
            break;
         case 9:
            o = new Point();
            break;
         case 10:
            o = new LogReport();
            break;
         case 11:
            o = new Message();
            break;
         case 12:
            o = new BoolValue();
            break;
         case 13:
            o = new SettingsGroup();
            break;
         case 14:
         // Two tags map to one class here: 14 and 25 both read as ContainerBox, and 15 and 26 both
         // read as TabBar. Write emits 25 and 26 only for FlagProperty instances.
         case 25:
            o = new ContainerBox();
            break;
         case 15:
         case 26:
            o = new TabBar();
            break;
         case 17:
            o = new BuffList();
            break;
         case 18:
            o = new PackedRecord();
            break;
         case 19:
            o = new RecordBlock();
            break;
         case 20:
            o = new ByteArrayValue();
            break;
         case 21:
            o = new Panel();
            break;
         case 22:
            o = new DialogScreen();
         }

         if (o != null) {
            o.read(reader);
         }
      }

      return (Streamable)o;
   }

   public static void write(DataWriter dataWriter, Streamable aData) throws IOException {
      // Branch order decides the tag. With a writer version of 19 or more, any MessageHandler goes
      // to 102 before the other checks, so the same object can get a different tag under an older
      // version.
      if (dataWriter.version >= 19 && aData instanceof MessageHandler) {
         dataWriter.writeByte(102);
         ExprCodec.writeNonNull(dataWriter, (MessageHandler)aData);
      } else if (aData instanceof BoxElement && !(aData instanceof HtmlPage) && !(aData instanceof BaseItem)) {
         dataWriter.writeByte(99);
         ResultCodec.write(dataWriter, (BoxElement)aData);
      } else if (aData instanceof Style) {
         dataWriter.writeByte(100);
         ((Style)aData).writeWithTag(dataWriter);
      } else if (aData instanceof PersistentObject) {
         dataWriter.writeByte(101);
         ((PersistentObject)aData).writeObject(dataWriter);
      } else {
         int cType = -2;
         if (aData == null) {
            cType = -1;
         } else if (aData instanceof BaseItem) {
            // Among BaseItems only these four cases get a tag. Any other BaseItem is logged and
            // written as -2, which reads back as null.
            if (aData instanceof Panel) {
               cType = 21;
            } else if (aData instanceof DialogScreen) {
               cType = 22;
            } else if (aData instanceof FlagProperty && aData instanceof ContainerBox) {
               cType = 25;
            } else if (aData instanceof FlagProperty && aData instanceof TabBar) {
               cType = 26;
            } else {
               if (aData instanceof FlagProperty) {
                  Logger.log("S_Number", "S_Number.GetNumber[PA_Menu] cObj=" + Logger.describe(aData));
               }
               Logger.log("S_Number", "S_Number.GetNumber[A_WinStart] cObj=" + Logger.describe(aData));
               Logger.log("S_Number.class", "S_Number.GetNumber cObj=" + Logger.describe(aData));
            }
         } else if (aData instanceof IntValue) {
            // An IntValue is written as tag 1 followed by its body. Read then builds a new
            // IntValue and calls read on it.
            cType = 1;
         } else if (aData instanceof HtmlPage) {
            cType = 3;
         } else if (aData instanceof ImageHolder) {
            cType = 4;
         } else if (aData instanceof CellList) {
            cType = 5;
         } else if (aData instanceof NoOpSink) {
            cType = 6;
         } else if (aData instanceof StyleTable) {
            cType = 7;
         } else if (aData instanceof TextValue) {
            cType = 8;
         } else if (aData instanceof Point) {
            cType = 9;
         } else if (aData instanceof LogReport) {
            cType = 10;
         } else if (aData instanceof Message) {
            cType = 11;
         } else if (aData instanceof BoolValue) {
            cType = 12;
         } else if (aData instanceof SettingsGroup) {
            cType = 13;
         } else if (aData instanceof BuffList) {
            cType = 17;
         } else if (aData instanceof PackedRecord) {
            cType = 18;
         } else if (aData instanceof RecordBlock) {
            cType = 19;
         } else if (aData instanceof ByteArrayValue) {
            cType = 20;
         } else {
            Logger.log("S_Number.class", "S_Number.GetNumber cObj=" + Logger.describe(aData));
         }

         dataWriter.writeByte(cType);
         // Negative tags carry no body, matching read, which skips the body read when the result
         // is null.
         if (cType >= 0 && aData != null) {
            aData.write(dataWriter);
         }
      }

   }

   public final String toString() {
      return "CLASS{41}";
   }
}
