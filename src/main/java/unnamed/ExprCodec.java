/*
 * Serializes a tree of handlers by writing a one-byte tag for each node and then letting the node
 * write its own fields. On reading, it turns the tag back into a fresh instance and calls that
 * instance's read method. The tag keeps the group in its low three bits (1 simple values, 2 binary
 * operators, 3 box elements, 7 other handlers) and the type id in the bits above. writeNonNull and
 * create must agree on the id for every class, and read and write reserve a zero byte for null.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public abstract class ExprCodec {
  protected OutputStream out;
  public int index;

  /**
   * Sets index to -1, whereas the no-argument constructor leaves index at its default 0 and out
   * null.
   */
  protected ExprCodec(OutputStream out) {
    this.index = -1;
    this.out = out;
  }

  public ExprCodec() {
  }

  /**
   * A zero byte decodes as null and nothing more is read. Any other byte is a tag for create, and
   * the new instance then reads its own fields from the same reader, so the reader must be
   * positioned at a tag.
   */
  public static MessageHandler read(DataReader reader) throws IOException {
    byte tag;
    if ((tag = reader.readByte()) == 0) {
      return null;
    } else {
      MessageHandler handler;
      (handler = create(tag)).read(reader);
      return handler;
    }
  }

  /**
   * Null is written as a single zero byte, which read maps back to null. Zero cannot clash with a
   * real tag because writeNonNull always sets a nonzero group in the low bits.
   */
  public static void write(DataWriter writer, MessageHandler handler) throws IOException {
    if (handler == null) {
      writer.writeByte(0);
    } else {
      writeNonNull(writer, handler);
    }
  }

  /**
   * Unlike read, this expects no null marker. A zero byte here reaches create as group 0 and
   * throws DataException.
   */
  public static MessageHandler readNonNull(DataReader reader) throws IOException {
    MessageHandler handler;
    (handler = create(reader.readByte())).read(reader);
    return handler;
  }

  /**
   * Finds the group and type id through chains of instanceof tests, writes the tag byte, then
   * hands the same writer to the handler to write its body. A class absent from every chain raises
   * DataException before any byte is written.
   */
  public static void writeNonNull(DataWriter writer, MessageHandler handler) throws IOException {
    byte typeId;
    int tagBits;
    if (handler instanceof SelfPusher) {
      SelfPusher simple;
      if ((simple = (SelfPusher)handler) instanceof IntValue) {
        typeId = 1;
      } else if (simple instanceof FlagByte) {
        typeId = 2;
      } else if (simple instanceof ShortValue) {
        typeId = 3;
      } else if (simple instanceof LongValue) {
        typeId = 4;
      } else if (simple instanceof FloatValue) {
        typeId = 5;
      } else if (simple instanceof BoolValue) {
        typeId = 6;
      } else {
        if (!(simple instanceof TextValue)) {
          throw new DataException((new StringBuffer()).append("SimpleData Type=").append(Logger.describe(simple)).toString());
        }

        typeId = 7;
      }

      // Example: TextValue has id 7, so its tag is (7 << 3) | 1 = 57.
      tagBits = (byte)(typeId << 3) | 1;
    } else {
      if (handler instanceof BinaryOp) {
        BinaryOp operator;
        if ((operator = (BinaryOp)handler) instanceof AddOperation) {
          typeId = 1;
        } else if (operator instanceof SubtractOperator) {
          typeId = 2;
        } else if (operator instanceof MulExpr) {
          typeId = 3;
        } else if (operator instanceof DivExpr) {
          typeId = 4;
        } else if (operator instanceof RemainderOperation) {
          typeId = 5;
        } else if (operator instanceof LessThanOperator) {
          typeId = 6;
        } else if (operator instanceof LessOrEqualOperation) {
          typeId = 7;
        } else if (operator instanceof GreaterThanOperator) {
          typeId = 8;
        } else if (operator instanceof GreaterEqualExpr) {
          typeId = 9;
        } else if (operator instanceof LogicalAnd) {
          typeId = 10;
        } else if (operator instanceof LogicalOr) {
          typeId = 11;
        } else if (operator instanceof AssignOperation) {
          typeId = 12;
        } else if (operator instanceof NotEqualsInstruction) {
          typeId = 13;
        } else if (operator instanceof EqualsOp) {
          typeId = 14;
        } else if (operator instanceof AddAssign) {
          typeId = 15;
        } else if (operator instanceof SubtractAssign) {
          typeId = 16;
        } else if (operator instanceof MultiplyAssign) {
          typeId = 17;
        } else if (operator instanceof DivideAssign) {
          typeId = 18;
        } else if (operator instanceof RemainderAssign) {
          typeId = 19;
        } else if (operator instanceof AndOperator) {
          typeId = 20;
        } else if (operator instanceof OrOperator) {
          typeId = 21;
        } else if (operator instanceof XorExpr) {
          typeId = 22;
        } else if (operator instanceof ShiftLeftOperator) {
          typeId = 23;
        } else if (operator instanceof ShiftRightOperator) {
          typeId = 24;
        } else {
          if (!(operator instanceof UnsignedShiftRight)) {
            throw new DataException((new StringBuffer()).append("Operator Type=").append(Logger.describe(operator)).toString());
          }

          typeId = 25;
        }

        // Example: AddAssign has id 15, so its tag is (15 << 3) | 2 = 122.
        tagBits = (byte)(typeId << 3) | 2;
      } else {
        if (handler instanceof BoxElement) {
          // The labelled block lets these classes keep ids 26 to 29 and skip the general chain
          // below through break found.
          found: {
            BoxElement element;
            if ((element = (BoxElement)handler) instanceof BaseItem) {
              if (element instanceof Panel) {
                typeId = 26;
                break found;
              }

              if (element instanceof DialogScreen) {
                typeId = 27;
                break found;
              }

              if (element instanceof FlagProperty) {
                if (element instanceof ContainerBox) {
                  typeId = 28;
                  break found;
                }

                if (element instanceof TabBar) {
                  typeId = 29;
                  break found;
                }
              }
            }

            // instanceof also matches subclasses, so the first test that matches wins. Moving a
            // test can change the id written for an object that satisfies more than one test.
            if (element instanceof StringItem) {
              typeId = 1;
            } else if (element instanceof ClassElement) {
              typeId = 2;
            } else if (element instanceof Spacer) {
              typeId = 3;
            } else if (element instanceof ByteItem) {
              typeId = 20;
            } else if (element instanceof TimerLabel) {
              typeId = 23;
            } else if (element instanceof Toggle) {
              typeId = 6;
            } else if (element instanceof StyledSprite) {
              typeId = 7;
            } else if (element instanceof ResizablePanel) {
              typeId = 8;
            } else if (element instanceof TextInput) {
              typeId = 9;
            } else if (element instanceof TileMap) {
              typeId = 10;
            } else if (element instanceof ScrollText) {
              typeId = 22;
            } else if (element instanceof TabGroup) {
              typeId = 24;
            } else if (element instanceof ClippedPane) {
              typeId = 21;
            } else if (element instanceof HtmlPage) {
              typeId = 25;
            } else if (element instanceof ItemContainer) {
              typeId = 13;
            } else if (element instanceof ArrayResult) {
              typeId = 11;
            } else if (element instanceof ProxyElement) {
              typeId = 19;
            } else if (element instanceof ScrollPane) {
              typeId = 12;
            } else if (element instanceof DynamicWidget) {
              typeId = 5;
            } else if (element instanceof ThreeRowContainer) {
              typeId = 30;
            } else if (element instanceof ThreePartLayout) {
              typeId = 18;
            } else if (element instanceof FpsCounter) {
              typeId = 14;
            } else {
              if (!(element instanceof MemoryMonitor)) {
                throw new DataException((new StringBuffer()).append("Operator Type=").append(Logger.describe(element)).toString());
              }

              typeId = 16;
            }
          }

          // Ids from 16 up overflow the byte cast. For ThreeRowContainer, 30 << 3 = 240 casts to
          // -16, and -16 | 3 = -13, which goes out as the byte 0xF3. Box ids 4, 15 and 17 are
          // never produced here, and create rejects them.
          tagBits = (byte)(typeId << 3) | 3;
        } else {
          if (handler instanceof VarAccess) {
            typeId = 1;
          } else if (handler instanceof CellList) {
            typeId = 2;
          } else if (handler instanceof ScriptTable) {
            typeId = 3;
          } else if (handler instanceof ClassDescriptor) {
            typeId = 4;
          } else if (handler instanceof ObjectRef) {
            typeId = 5;
          } else if (handler instanceof ArrayLiteral) {
            typeId = 6;
          } else if (handler instanceof LoopSequence) {
            typeId = 7;
          } else {
            if (!(handler instanceof TripleFrame)) {
              throw new DataException((new StringBuffer()).append("Else Type=").append(Logger.describe(handler)).toString());
            }

            typeId = 8;
          }

          // Example: ObjectRef has id 5, so its tag is (5 << 3) | 7 = 47.
          tagBits = (byte)(typeId << 3) | 7;
        }
      }
    }

    // The tag has to come before the body because create needs it to pick the class before that
    // class can read its fields.
    writer.writeByte((byte)tagBits);
    handler.write(writer);
  }

  // The low three bits of the tag pick the group, the remaining bits the type within it.
  public static MessageHandler create(int tag) throws DataException {
    // A tag read as a signed byte arrives negative when its top bit is set, and masking with 255
    // gives back the unsigned value. Example: -13 becomes 243, whose id is 243 >>> 3 = 30 and
    // group is 243 & 7 = 3.
    if (tag < 0) {
      tag &= 255;
    }

    int typeId = tag >>> 3;
    // Every inner switch either returns or throws, so no case falls through into the next group.
    switch(tag & 7) {
      case 1:
        switch(typeId) {
          case 1:
            return new IntValue();
          case 2:
            return new FlagByte();
          case 3:
            return new ShortValue();
          case 4:
            return new LongValue();
          case 5:
            return new FloatValue();
          case 6:
            return new BoolValue();
          case 7:
            return new TextValue();
          default:
            throw new DataException((new StringBuffer()).append("SimpleData ID=").append(typeId).toString());
        }
      case 2:
        switch(typeId) {
          case 1:
            return new AddOperation();
          case 2:
            return new SubtractOperator();
          case 3:
            return new MulExpr();
          case 4:
            return new DivExpr();
          case 5:
            return new RemainderOperation();
          case 6:
            return new LessThanOperator();
          case 7:
            return new LessOrEqualOperation();
          case 8:
            return new GreaterThanOperator();
          case 9:
            return new GreaterEqualExpr();
          case 10:
            return new LogicalAnd();
          case 11:
            return new LogicalOr();
          case 12:
            return new AssignOperation();
          case 13:
            return new NotEqualsInstruction();
          case 14:
            return new EqualsOp();
          case 15:
            return new AddAssign();
          case 16:
            return new SubtractAssign();
          case 17:
            return new MultiplyAssign();
          case 18:
            return new DivideAssign();
          case 19:
            return new RemainderAssign();
          case 20:
            return new AndOperator();
          case 21:
            return new OrOperator();
          case 22:
            return new XorExpr();
          case 23:
            return new ShiftLeftOperator();
          // Case labels match by value, not by source position, so 24 and 25 still reach their own
          // cases even though they follow default.
          default:
            throw new DataException((new StringBuffer()).append("Operator ID=").append(typeId).toString());
          case 25:
            return new UnsignedShiftRight();
          case 24:
            return new ShiftRightOperator();
        }
      case 3:
        switch(typeId) {
          case 1:
            return new StringItem();
          case 2:
            return new ClassElement();
          case 3:
            return new Spacer();
          // These ids have no class in this group and are rejected along with any id outside 1 to
          // 30.
          case 4:
          case 15:
          case 17:
          default:
            throw new DataException((new StringBuffer()).append("Operator ID=").append(typeId).toString());
          case 5:
            return new DynamicWidget();
          case 6:
            return new Toggle();
          case 7:
            return new StyledSprite();
          case 8:
            return new ResizablePanel();
          case 9:
            return new TextInput();
          case 10:
            return new TileMap();
          case 11:
            return new ArrayResult();
          case 12:
            return new ScrollPane();
          case 13:
            return new ItemContainer();
          case 14:
            return new FpsCounter();
          case 16:
            return new MemoryMonitor();
          case 18:
            return new ThreePartLayout();
          case 19:
            return new ProxyElement();
          case 20:
            return new ByteItem();
          case 21:
            return new ClippedPane();
          case 22:
            return new ScrollText();
          case 23:
            return new TimerLabel();
          case 24:
            return new TabGroup();
          case 25:
            return new HtmlPage();
          case 26:
            return new Panel();
          case 27:
            return new DialogScreen();
          case 28:
            return new ContainerBox();
          case 29:
            return new TabBar();
          case 30:
            return new ThreeRowContainer();
        }
      case 7:
        switch(typeId) {
          case 1:
            return new VarAccess();
          case 2:
            return new CellList();
          case 3:
            return new ScriptTable();
          case 4:
            return new ClassDescriptor();
          case 5:
            return new ObjectRef();
          case 6:
            return new ArrayLiteral();
          case 7:
            return new LoopSequence();
          case 8:
            return new TripleFrame();
          default:
            throw new DataException((new StringBuffer()).append("Operator ID=").append(typeId).toString());
        }
      // Groups 0, 4, 5 and 6 have no decoder, and the message reports both the id and the group.
      default:
        throw new DataException((new StringBuffer()).append("NewOperatorID=").append(tag >>> 3).append(" gr=").append(tag & 7).toString());
    }
  }
}
