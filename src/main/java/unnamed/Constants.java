package unnamed;

/** The one id registry: names of up to 6 chars [0-9A-Za-z], case ignored, packed in radix 37. */
public final class Constants {
    private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private Constants() { }

    public static int idOf(String name) {
        int length = name.length();
        if (length > 6) throw new IllegalArgumentException(name);
        long id = 0L;
        for (int i = 0; i < length; i++) {
            int digit = DIGITS.indexOf(Character.toLowerCase(name.charAt(i)));
            if (digit < 0) throw new IllegalArgumentException(name);
            id = id * 37L + digit + 1;
        }
        return (int) id;
    }

    public static String nameOf(int id) {
        long rest = id & 0xFFFFFFFFL;
        StringBuffer name = new StringBuffer();
        while (rest != 0L) {
            int digit = (int) (rest % 37L);
            if (digit == 0 || name.length() == 6) return "#" + Integer.toHexString(id);
            name.insert(0, DIGITS.charAt(digit - 1));
            rest /= 37L;
        }
        return name.toString();
    }

    public static final int NONE = 0;
    public static final int CATEGORY_NONE = NONE, DEFAULT_MODE = NONE, MODE_NONE = NONE, DEFAULT = NONE;
    // routing categories
    public static final int CATEGORY_SYSTEM = idOf("sys");            // to all
    public static final int LAYOUT_GROUP = CATEGORY_SYSTEM, CATEGORY_TARGET = CATEGORY_SYSTEM;
    public static final int CATEGORY_TOP = idOf("top");               // focused part / top window only
    public static final int POINTER_GROUP = CATEGORY_TOP, CATEGORY_POINTER = CATEGORY_TOP, KEY = CATEGORY_TOP,
        CATEGORY_MARK = CATEGORY_TOP;
    public static final int SCREEN_GROUP = idOf("screen");            // visible: paint, number keys
    public static final int CATEGORY_ACTIVE = SCREEN_GROUP, CATEGORY_PAINT = SCREEN_GROUP;
    public static final int SET_MEMBER = idOf("this");                // member of the receiver
    public static final int CATEGORY_ROOT = SET_MEMBER, CATEGORY_GENERIC = SET_MEMBER, CATEGORY_WINDOW = SET_MEMBER,
        ACTION_CATEGORY = SET_MEMBER, SET_CONTENT = SET_MEMBER;
    // frame and input
    public static final int ACTION_LAYOUT = idOf("align");
    public static final int ALIGNMENT = ACTION_LAYOUT, LAYOUT = ACTION_LAYOUT,
        MSG_LAYOUT = ACTION_LAYOUT, SET_WIDTH = ACTION_LAYOUT, ACTION_RESIZE = ACTION_LAYOUT,
        ACTION_MEASURE = ACTION_LAYOUT;
    public static final int ACTION_PAINT = idOf("paint");
    public static final int PAINT = ACTION_PAINT, MSG_SET_PROFILER = ACTION_PAINT,
        ACTION_RELEASE = ACTION_PAINT, ACTION_PRELOAD = ACTION_PAINT,
        REGISTER_HANDLERS = ACTION_PAINT;
    public static final int ACTION_FOCUS = idOf("focus");
    public static final int UPDATE = ACTION_FOCUS, MSG_INIT = ACTION_FOCUS, ACTION_MARK = ACTION_FOCUS;
    public static final int MOVE = idOf("move");
    public static final int NAVIGATE = MOVE, ACTION_SCROLL = MOVE, ACTION_KEY = MOVE, MSG_POINTER_MOVE = MOVE,
        ACTION_POINTER_DRAGGED = MOVE;
    public static final int ACTION_POINTER_PRESSED = idOf("pdown");
    public static final int POINTER_PRESSED = ACTION_POINTER_PRESSED,
        MSG_POINTER_PRESS = ACTION_POINTER_PRESSED, ACTION_MOVE_CURSOR = ACTION_POINTER_PRESSED;
    public static final int ACTION_POINTER_RELEASED = idOf("pup");
    public static final int POINTER_RELEASED = ACTION_POINTER_RELEASED,
        MSG_POINTER_RELEASE = ACTION_POINTER_RELEASED;
    public static final int ACTION_FIRE = idOf("click");
    public static final int CLICK = ACTION_FIRE, MSG_KEY_EVENT = ACTION_FIRE, POINTER = ACTION_FIRE,
        POINTER_ACTION = ACTION_FIRE, ACTION_ACTIVATE = ACTION_FIRE, ACTIVATE = ACTION_FIRE, ACTION_TOGGLE = ACTION_FIRE,
        ACTION_OPEN_DIALOG = ACTION_FIRE, ACTION_REQUEST = ACTION_FIRE, PASS = ACTION_FIRE;
    public static final int KEY_UP = idOf("softl");                   // left soft key
    public static final int VISIBILITY_CHANGED = KEY_UP;
    public static final int KEY_DOWN = idOf("softr");                 // right soft key
    public static final int INVALIDATED = KEY_DOWN;
    public static final int KEY_0 = idOf("k0"), KEY_1 = idOf("k1"), KEY_2 = idOf("k2"), KEY_3 = idOf("k3"),
        KEY_4 = idOf("k4"), KEY_5 = idOf("k5"), KEY_6 = idOf("k6"), KEY_7 = idOf("k7"), KEY_8 = idOf("k8"),
        KEY_9 = idOf("k9"), KEY_10 = idOf("kstar"), KEY_11 = idOf("kpound");
    public static final int ACTION_QUERY = idOf("canfoc");            // can you take focus?
    public static final int ACTION_CAN_FOCUS = ACTION_QUERY, ACTION_GET_VALUE = ACTION_QUERY;
    // marker objects: compared with equals() or tested with instanceof
    public static final BoolValue POINTER_CLICK_ARG = new BoolValue(true);
    public static final BoolValue FILTER_KEY = POINTER_CLICK_ARG, POINTER_DOWN = POINTER_CLICK_ARG,
        POINTER_PRESS_ARG = POINTER_CLICK_ARG;
    public static final BoolValue RESULT_HANDLED = new BoolValue(true);
    public static final BoolValue RESULT_ACCEPTED = RESULT_HANDLED, EMPTY_VALUE = RESULT_HANDLED;
    public static final BoolValue NEAREST_PROBE_TAG = new BoolValue(true), ACCEPT_PROBE_TAG = new BoolValue(true);
    // window stack
    public static final int MSG_ADD_DIALOGUE = idOf("open");
    public static final int OPEN = MSG_ADD_DIALOGUE, ACTION_OPEN = MSG_ADD_DIALOGUE;
    public static final int MSG_REMOVE_DIALOGUE_ID = idOf("close");
    public static final int EMPTY = MSG_REMOVE_DIALOGUE_ID;
    public static final int MSG_POP_DIALOGUE = idOf("popdlg");
    public static final int ACTION_CLOSE = MSG_POP_DIALOGUE;
    // members and element commands
    public static final int ACTION_SET_VALUE = idOf("value");
    public static final int ACTION_VALUE = ACTION_SET_VALUE, ACTION_TEXT_VALUE = ACTION_SET_VALUE,
        ACTION_QUERY_STATE = ACTION_SET_VALUE, CONTAINER_FORM = ACTION_SET_VALUE;
    public static final int ACTION_SET_TEXT = idOf("link");
    public static final int ACTION_FOLLOW_LINK = ACTION_SET_TEXT;
    public static final int ACTION_REFRESH = idOf("change");
    public static final int REFRESH = ACTION_REFRESH;
    public static final int ACTION_TEXT = idOf("text"), ACTION_GET_STATE = idOf("state"), ACTION_HEADER = idOf("header"),
        ACTION_FOOTER = idOf("footer"), ACTION_SCRIPT = idOf("script"), ACTION_MODE = idOf("name"),
        ACTION_X_PERCENT = idOf("wpct"), ACTION_Y_PERCENT = idOf("hpct"),
        ACTION_FIRST = idOf("first"), ACTION_SECOND = idOf("second"), ACTION_THIRD = idOf("third"),
        ACTION_POS = idOf("pos"), ACTION_MAX = idOf("max"), ACTION_AUTO = idOf("auto"), ACTION_LABEL = idOf("label"),
        SELECTED_INDEX = idOf("index"), NEXT_PAGE = idOf("next"), SELECT_PAGE = idOf("page"),
        ACTION_RESET = idOf("reset"), ACTION_UNDO = idOf("undo"), ACTION_REDO = idOf("redo"),
        ACTION_GET_POS = idOf("cursor"), ACTION_RELOAD = idOf("reload"), UPDATE_HANDLERS = idOf("paint2"),
        BYPASS = idOf("bypass"), LINK_TARGET = idOf("href");
    // client -> server
    public static final int RESOURCES = idOf("res"), LOAD_FILE = idOf("load"), SHOW_ERROR = idOf("error");
    // server -> client: MainClient.handle and its interceptors
    public static final int NAVIGATION_GROUP = idOf("nav"), RECONNECT = idOf("reconn"), STYLE_GROUP = idOf("style"),
        STATUS_GROUP = idOf("status"), KEY_GROUP = idOf("keys"), SOUND_GROUP = idOf("sound"),
        COMMAND_GROUP = idOf("cmd"), DEVICE_GROUP = idOf("device"), RECORD_GROUP = idOf("record"),
        STORAGE_GROUP = idOf("store"), HISTORY_LIMIT = idOf("histmx"), SET_SERVER_URL = idOf("url"),
        ADD_SERVERS = idOf("srvadd"), TEXT_INPUT = idOf("input"), CALL_FUNCTION = idOf("call"),
        ALIAS_GROUP = idOf("alias"), ALIAS_FORWARD = idOf("afwd"), ALIAS_BACK = idOf("aback"),
        FORWARD = idOf("fwd"), BACK = idOf("back"), ADD_TICKER = idOf("ticker"),
        RESPONSE = idOf("resp"), RESPONSE_DONE = idOf("done");
    public static final int DEVICE_INFO = idOf("info");
    // COMMAND_GROUP actions (CommandPanel): SMS, file upload, camera
    public static final int CMD_SMS = idOf("sms"), CMD_FILE = idOf("file"), CMD_CAMERA = idOf("camera");
}
