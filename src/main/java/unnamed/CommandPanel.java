package unnamed;

/**
 * Запускает задачи устройства по команде сервера или сценария:
 * "sms" - отправка SMS, "file" - выбор файла, "camera" - снимок камерой.
 */
final class CommandPanel extends ComponentBase {

    public final String toString() {
        return "CLASS{100}";
    }

    CommandPanel(int id) {
        super(id);
    }

    public final void handle(Message msg) {
        if (msg.action == Constants.CMD_SMS) {
            CellList args = (CellList) msg.argument;
            new SmsSender("sms://" + args.getText(0), args.getText(1));
        } else if (msg.action == Constants.CMD_FILE) {
            new AppController((DynamicWidget) msg.argument);
        } else if (msg.action == Constants.CMD_CAMERA) {
            new Thread(new CameraSnapshotTask()).start();
        } else {
            throw new RuntimeException("Неизвестное сообщение. " + msg);
        }
    }
}
