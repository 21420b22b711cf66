package unnamed;

/**
 * Задача, запускаемая в отдельном потоке диалогом "GT1LS" (пункт 7).<br>
 * Что она делала, по коду не восстановить: у DialogScreen нет членов для неё, поэтому run() ничего не делает.
 */
final class DelayedTask implements Runnable {
    DelayedTask(DialogScreen dialog) {
    }

    public final void run() {
    }
}
