package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Главный полноэкранный холст клиента: создаёт MainClient, крутит кадры
 * и передаёт нажатия клавиш и указателя в LayoutNode.
 */
public final class MainCanvas extends Canvas implements Runnable {

    /** Размер экрана (width, height), обновляется в конструкторе, sizeChanged и каждом кадре. */
    public static final Point screenSize = new Point(0, 0);

    /** Коды левой и правой софт-клавиш (меняются через KeyInterceptor). */
    public static int softLeft = -6;
    public static int softRight = -7;

    /** Пауза между кадрами, мс. */
    private static final long FRAME_DELAY = 40L;

    /** Наибольшее смещение указателя, при котором отпускание считается нажатием. */
    private static final int TAP_DISTANCE = 8;

    private static MIDlet midlet;
    private static String error;

    private final LayoutNode state;
    private int pressX;
    private int pressY;
    private boolean tapping;

    public final String toString() {
        return "CLASS{94}";
    }

    public MainCanvas(MIDlet m) {
        midlet = m;
        setFullScreenMode(true);
        screenSize.width = getWidth();
        screenSize.height = getHeight();
        state = new LayoutNode();
        new Renderer(state);
        try {
            new MainClient(this);
        } catch (Throwable e) {
            printError(e);
        }
        new Thread(this).start();
    }

    /**
     * Цикл кадров.
     */
    public final void run() {
        while (true) {
            try {
                repaint();
                serviceRepaints();
                Thread.sleep(FRAME_DELAY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected final void paint(Graphics g) {
        screenSize.width = getWidth();
        screenSize.height = getHeight();
        if (error != null || MainClient.instance == null) {
            paintError(g);
            return;
        }
        try {
            state.owner.render(g);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // одноразовый ввод отработан кадром
        state.digitCount = 0;
        state.pressPoint = null;
        state.dragPoint = null;
        state.releasePoint = null;
        state.softLeftPressed = false;
        state.softRightPressed = false;
        state.firePressed = false;
        state.tapped = false;
        if (MainClient.instance.pending == 0) {
            state.moveX = 0;
            state.moveY = 0;
        }
    }

    private void paintError(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x000000);
        Font font = Font.getDefaultFont();
        g.setFont(font);
        String text = error != null ? error : "Ошибка запуска.";
        int y = 2;
        int start = 0;
        // разбивка текста по ширине экрана
        while (start < text.length()) {
            int end = start + 1;
            while (end < text.length() && font.substringWidth(text, start, end + 1 - start) <= getWidth() - 4) {
                end++;
            }
            g.drawSubstring(text, start, end - start, 2, y, Graphics.TOP | Graphics.LEFT);
            y += font.getHeight();
            start = end;
        }
    }

    protected final void keyPressed(int keyCode) {
        if (keyCode == softLeft) {
            state.softLeftPressed = true;
            return;
        }
        if (keyCode == softRight) {
            state.softRightPressed = true;
            return;
        }
        int digit = -1;
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            digit = keyCode - KEY_NUM0;
        } else if (keyCode == KEY_STAR) {
            digit = 10;
        } else if (keyCode == KEY_POUND) {
            digit = 11;
        }
        if (digit >= 0) {
            if (state.digitCount < state.digits.length) {
                state.digits[state.digitCount++] = digit;
            }
            return;
        }
        if (gameAction(keyCode) == FIRE) {
            state.firePressed = true;
        } else {
            move(keyCode);
        }
    }

    protected final void keyRepeated(int keyCode) {
        if (keyCode != softLeft && keyCode != softRight) {
            move(keyCode);
        }
    }

    private void move(int keyCode) {
        switch (gameAction(keyCode)) {
            case LEFT:
                state.moveX = -1;
                break;
            case RIGHT:
                state.moveX = 1;
                break;
            case UP:
                state.moveY = -1;
                break;
            case DOWN:
                state.moveY = 1;
                break;
        }
    }

    private int gameAction(int keyCode) {
        try {
            return getGameAction(keyCode);
        } catch (Exception e) {
            return 0;
        }
    }

    protected final void pointerPressed(int x, int y) {
        state.x = x;
        state.y = y;
        state.pressPoint = new Point(x, y);
        pressX = x;
        pressY = y;
        tapping = true;
    }

    protected final void pointerDragged(int x, int y) {
        state.x = x;
        state.y = y;
        state.dragPoint = new Point(x, y);
        if (Math.abs(x - pressX) > TAP_DISTANCE || Math.abs(y - pressY) > TAP_DISTANCE) {
            tapping = false;
        }
    }

    protected final void pointerReleased(int x, int y) {
        state.x = x;
        state.y = y;
        state.releasePoint = new Point(x, y);
        if (tapping && Math.abs(x - pressX) <= TAP_DISTANCE && Math.abs(y - pressY) <= TAP_DISTANCE) {
            state.tapped = true;
        }
        tapping = false;
    }

    protected final void sizeChanged(int w, int h) {
        screenSize.width = w;
        screenSize.height = h;
        if (MainClient.instance != null) {
            MainClient.instance.onScreenRotation();
        }
    }

    /**
     * Печать ошибки запуска; её текст выводится на экран, пока клиент не работает.
     */
    public static void printError(Throwable e) {
        e.printStackTrace();
        error = e.toString();
    }

    public static String getVersion() {
        String version = midlet != null ? midlet.getAppProperty("MIDlet-Version") : null;
        return version != null ? version : "1.0.0";
    }

    public static String getPlatform() {
        return System.getProperty("microedition.platform");
    }

    public static String getImei() {
        return firstProperty(new String[] { "com.nokia.IMEI", "com.nokia.mid.imei", "phone.imei",
                "com.sonyericsson.imei", "com.samsung.imei", "com.siemens.imei", "com.motorola.IMEI" });
    }

    public static String getImsi() {
        return firstProperty(new String[] { "com.nokia.mid.imsi", "IMSI", "com.siemens.imsi" });
    }

    private static String firstProperty(String[] names) {
        for (int i = 0; i < names.length; i++) {
            String value = System.getProperty(names[i]);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public static boolean supportsJpegSnapshot() {
        String encodings = System.getProperty("video.snapshot.encodings");
        return encodings != null && encodings.indexOf("jpeg") >= 0;
    }

    public static boolean hasFileConnection() {
        return System.getProperty("microedition.io.file.FileConnection.version") != null;
    }

    public static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }
}
