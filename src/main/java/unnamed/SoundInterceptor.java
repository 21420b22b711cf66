package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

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

    public final void handle(Message msg) {
        if (msg.argument instanceof TextValue) {
            String name = ((TextValue) msg.argument).text;
            final InputStream in = ResourceLoader.openResource("/" + name);
            Player player = null;
            try {
                player = Manager.createPlayer(in, typeOf(name));
                // отыгравший или сбившийся плеер закрывается вместе с потоком ресурса
                player.addPlayerListener(new PlayerListener() {
                    public void playerUpdate(Player p, String event, Object data) {
                        if (END_OF_MEDIA.equals(event) || ERROR.equals(event)) {
                            close(p, in);
                        }
                    }
                });
                player.start();
            } catch (Exception e) {
                close(player, in);
                Logger.logWithException(this, e, "play " + name);
            }
        }
    }

    private static void close(Player player, InputStream in) {
        if (player != null) {
            player.close();
        }
        try {
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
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
