package unnamed;

/**
 * Обработчик сообщений с заданным идентификатором.
 *
 * @see ActionHandler
 */
public abstract class CommandBase implements ActionHandler {
    /**
     * Key under which MessageRouter stores this handler; final, so the registration key cannot
     * drift.
     */
    public final int id;

    /**
     * @param id идентификатор категории сообщений, по которому обработчик
     * регистрируется в MessageRouter.
     */
    public CommandBase(int id) {
        this.id = id;
    }
}
