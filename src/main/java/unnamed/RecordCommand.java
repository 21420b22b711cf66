/*
 * Treats each message as a named record: the action's name keys the storage, a stored value
 * becomes msg.value, and a non-null argument is saved under that name afterwards.
 */
package unnamed;

public final class RecordCommand extends CommandBase {

  private RecordBase storage;

  public final String toString() {
    return "CLASS{43}";
  }


  public RecordCommand(int objectId) {
    super(objectId);
    storage = new RecordBase("UTMEM2", (byte) 27);
  }


  public final void handle(Message msg) {
    String name;
    Streamable stored;
    if ((stored = storage.load(name = Constants.nameOf(msg.action))) !=
        null) {
      msg.value = stored;
    }
    if (msg.argument != null) {
      storage.store(name, (Streamable) msg.argument);
    }
  }


}
