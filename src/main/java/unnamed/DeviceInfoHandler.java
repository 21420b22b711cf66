/*
 * Answers device-information queries chosen by the message action. DEVICE_INFO returns every fact
 * at once as a CellList. Each other known action key returns a single fact. The keys are ids
 * looked up from Constants once, when the class is initialized, and an unknown action throws a
 * RuntimeException carrying the message text.
 */
package unnamed;

public final class DeviceInfoHandler extends CommandBase {
    /**
     * These ids are resolved in static initializers, so Constants must be usable before this class
     * is first loaded.
     */
    private static final int timeKey = Constants.idOf("time");
    private static final int versKey = Constants.idOf("vers");
    private static final int javaKey = Constants.idOf("java");
    private static final int widthKey = Constants.idOf("w");
    private static final int heightKey = Constants.idOf("h");
    private static final int imeiKey = Constants.idOf("imei");
    private static final int imsiKey = Constants.idOf("imsi");
    private static final int cameraKey = Constants.idOf("camera");
    private static final int fileKey = Constants.idOf("file");
    private static final int memoryKey = Constants.idOf("memory");

    public DeviceInfoHandler(int id) {
        super(id);
    }

    public final void handle(Message msg) {
        if (msg.action == Constants.DEVICE_INFO) {
            // The ten entries have a fixed order that gives each one its meaning: version,
            // platform, width, height, IMEI, JPEG snapshot support, file connection, scaled free
            // memory, IMSI, then a constant true. Inserting or reordering entries shifts every
            // later position.
            CellList result = new CellList();
            result.add(new TextValue(MainCanvas.getVersion()));
            result.add(new TextValue(MainCanvas.getPlatform()));
            result.add(new IntValue(MainClient.instance.app.getWidth()));
            result.add(new IntValue(MainClient.instance.app.getHeight()));
            result.add(new TextValue(MainCanvas.getImei()));
            result.add(new BoolValue(MainCanvas.supportsJpegSnapshot()));
            result.add(new BoolValue(MainCanvas.hasFileConnection()));
            // Free memory is divided by 10000 and cast to int, so 1234567 becomes 123. This
            // differs from the memory key, which returns the raw long.
            result.add(new IntValue((int) (MainCanvas.getFreeMemory() / 10000)));
            result.add(new TextValue(MainCanvas.getImsi()));
            // This last entry is always true, whatever the device reports.
            result.add(new BoolValue(true));
            msg.value = result;
        } else if (msg.action == timeKey) {
            msg.value = new LongValue(System.currentTimeMillis());
        } else if (msg.action == versKey) {
            msg.value = new TextValue(MainCanvas.getVersion());
        } else if (msg.action == javaKey) {
            msg.value = new TextValue(MainCanvas.getPlatform());
        } else if (msg.action == widthKey) {
            msg.value = new IntValue(MainClient.instance.app.getWidth());
        } else if (msg.action == heightKey) {
            msg.value = new IntValue(MainClient.instance.app.getHeight());
        } else if (msg.action == imeiKey) {
            msg.value = new TextValue(MainCanvas.getImei());
        } else if (msg.action == imsiKey) {
            msg.value = new TextValue(MainCanvas.getImsi());
        } else if (msg.action == cameraKey) {
            msg.value = new BoolValue(MainCanvas.supportsJpegSnapshot());
        } else if (msg.action == fileKey) {
            msg.value = new BoolValue(MainCanvas.hasFileConnection());
        } else if (msg.action == memoryKey) {
            // Unlike the DEVICE_INFO list, the value here is the unscaled long.
            msg.value = new LongValue(MainCanvas.getFreeMemory());
        } else {
            throw new RuntimeException("Неизвестное сообщение. " + msg);
        }
    }
}
