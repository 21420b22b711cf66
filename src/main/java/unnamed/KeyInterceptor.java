package unnamed;

/**
 * Коды софт-клавиш холста: действие KEY_UP - левая, KEY_DOWN - правая.
 * Возвращает текущий код; аргумент IntValue задаёт новый.
 */
final class KeyInterceptor extends ComponentBase {

    public final String toString() {
        return "CLASS{96}";
    }

    KeyInterceptor(int id) {
        super(id);
    }

    public final void handle(Message msg) {
        if (msg.action == Constants.KEY_UP) {
            msg.value = new IntValue(MainCanvas.softLeft);
            if (msg.argument instanceof IntValue) {
                MainCanvas.softLeft = ((IntValue) msg.argument).value;
            }
        } else if (msg.action == Constants.KEY_DOWN) {
            msg.value = new IntValue(MainCanvas.softRight);
            if (msg.argument instanceof IntValue) {
                MainCanvas.softRight = ((IntValue) msg.argument).value;
            }
        } else {
            throw new RuntimeException("Неизвестное сообщение. " + msg);
        }
    }
}
