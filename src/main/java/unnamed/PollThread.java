package unnamed;

final class PollThread implements Runnable {

    public final void run() {
        while (true) {
            try {
                Thread.sleep(10L);
            } catch (Exception exception) {
                Logger.logWithException(this, exception, "ERR FILE");
            }
            try {
                MainClient.getSender(target).setEnabled(true);
            } catch (Exception exception1) {
                target.handleError(exception1);
            }
        }
    }

    private final MainClient target;

    public PollThread(MainClient target) {
        this.target = target;
        new Thread(this).start();
    }
}
