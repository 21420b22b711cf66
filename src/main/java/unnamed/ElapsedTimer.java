/*
 * Measures wall-clock milliseconds: tick stores the interval since the previous tick (or
 * construction), getElapsed returns that stored interval, and getSinceLast reads the time since
 * the last tick without resetting it.
 */
package unnamed;

public final class ElapsedTimer
{
    public final java.lang.String toString()
    {
        return "CLASS{1}";
    }

    private long lastTime;
    private long elapsed;

    public ElapsedTimer()
    {
        lastTime = System.currentTimeMillis();
        elapsed = 0L;
    }

    public final void tick()
    {
        long now = System.currentTimeMillis();
        elapsed = now - lastTime;
        lastTime = now;
    }

    public final int getElapsed()
    {
        return (int)elapsed;
    }

    public final int getSinceLast()
    {
        long now;
        return (int)((now = System.currentTimeMillis()) - lastTime);
    }
}
