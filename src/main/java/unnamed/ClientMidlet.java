package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Мидлет клиента: создаёт главный холст и показывает его.
 * Свойство приложения Server-URL, если задано, указывает адрес сервера.
 */
public final class ClientMidlet extends MIDlet {
    private MainCanvas canvas;

    public final String toString() {
        return "CLASS{111}";
    }

    public ClientMidlet() {
    }

    protected final void startApp() {
        if (canvas == null) {
            ScreenManager.display = Display.getDisplay(this);
            canvas = new MainCanvas(this);
            String url = getAppProperty("Server-URL");
            if (url != null && MainClient.instance != null) {
                MainClient.instance.handle(new Message(Constants.NONE, Constants.SET_SERVER_URL, new TextValue(url)));
            }
        }
        ScreenManager.display.setCurrent(canvas);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        if (MainClient.instance != null) {
            MainClient.instance.disconnect();
        }
    }
}
