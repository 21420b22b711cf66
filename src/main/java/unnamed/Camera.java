package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Последний снимок камеры - ресурс "!!Camera" (не кэшируется, читается каждый кадр).
 */
final class Camera {
    private static ImageHolder last;

    public final String toString() {
        return "CLASS{109}";
    }

    private Camera() {
    }

    /**
     * @return последний снимок или null, пока снимка нет.
     */
    public static Streamable create() {
        return last;
    }

    /**
     * Запоминает новый снимок (JPEG) вместо прежнего.
     */
    static void setSnapshot(byte[] jpeg) {
        ImageHolder holder = new ImageHolder();
        holder.image = Image.createImage(jpeg, 0, jpeg.length);
        last = holder;
    }
}
