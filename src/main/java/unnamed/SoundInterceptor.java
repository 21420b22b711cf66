package unnamed;

import javax.microedition.media.Manager;

/**
 * Проигрывает звук из ресурсов, имя которого передано аргументом TextValue.
 */
final class SoundInterceptor extends ComponentBase {

    public final String toString() {
        return "CLASS{99}";
    }

    SoundInterceptor(int id) {
        super(id);
    }

    public final void handle(Widget msg) {
        if (msg.argument instanceof TextValue) {
            String name = ((TextValue) msg.argument).text;
            try {
                Manager.createPlayer(ResourceLoader.openResource("/" + name), typeOf(name)).start();
            } catch (Exception e) {
                Logger.logWithException(this, e, "play " + name);
            }
        }
    }

    private static String typeOf(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".mid") || lower.endsWith(".midi")) {
            return "audio/midi";
        }
        if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "audio/x-wav";
    }
}
