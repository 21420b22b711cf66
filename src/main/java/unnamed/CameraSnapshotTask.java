package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * Снимок камерой: показывает видоискатель на весь экран, по любой клавише или
 * нажатию делает снимок JPEG, возвращается в приложение и отправляет снимок на сервер.
 */
final class CameraSnapshotTask implements Runnable {
    private static volatile boolean stopRequested;

    public final String toString() {
        return "CLASS{110}";
    }

    /**
     * Вызывается холстом видоискателя: любая клавиша или нажатие делает снимок.
     */
    public static void requestStop(boolean stop) {
        stopRequested = stop;
    }

    public final void run() {
        stopRequested = false;
        GameCanvas canvas = new GameCanvas();
        ScreenManager.push(canvas);
        Player player = null;
        byte[] jpeg = null;
        try {
            player = Manager.createPlayer("capture://video");
            if (player == null) {
                // камеры нет (как в MicroEmulator)
                Logger.log(this, "Камера недоступна: capture://video");
                return;
            }
            player.realize();
            VideoControl video = (VideoControl) player.getControl("VideoControl");
            video.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);
            video.setDisplayFullScreen(true);
            video.setVisible(true);
            player.start();
            while (!stopRequested) {
                Thread.sleep(100L);
            }
            jpeg = video.getSnapshot("encoding=jpeg");
        } catch (Exception e) {
            Logger.logWithException(this, e, "Snapshot");
        } finally {
            if (player != null) {
                player.close();
            }
            ScreenManager.pop();
        }
        if (jpeg != null) {
            try {
                Camera.setSnapshot(jpeg);
            } catch (Exception e) {
                Logger.logWithException(this, e, "Image");
            }
            ServerStatus.send(new ChunkedBytes(jpeg));
        }
    }
}
