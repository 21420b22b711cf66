package unnamed;

public abstract class Operation {

    public abstract boolean isReady();
    public abstract void disconnect();

    public InputBuffer input = null;
    public StreamWriter output = null;
}
