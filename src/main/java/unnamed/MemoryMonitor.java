/*
 * Paints a memory gauge for the Java heap and the resource cache, with four text lines over it.
 * Layout sets the height to four font lines and takes the width from the container. Each paint
 * draws bars scaled to the total heap, then saves free memory so the next paint can show the
 * change since the last one.
 */
package unnamed;

public final class MemoryMonitor
extends AlignedElement implements ActionHandler {
    
    public final String toString() {
        
        return "CLASS{67}";
    }
    private Runtime runtime = Runtime.getRuntime();
    private int lineHeight;
    /**
     * Free memory at the previous paint; it starts at 0, so the first change line shows the
     * negative of the free amount.
     */
    private long lastFreeMemory;

    public MemoryMonitor() {
        this(StandardFrameType.DEFAULT);
    }

    public final void handle(Message widget) {
        if (widget.action == Constants.ACTION_PAINT && widget.argument instanceof Renderer) {
            Renderer renderer = (Renderer)widget.argument;
            ResourceCache cache = ResourceCache.INSTANCE;
            MemoryMonitor monitor = this;
            long freeMemory = monitor.runtime.freeMemory();
            long totalMemory = monitor.runtime.totalMemory();
            renderer.setColor(16777215);
            renderer.fillRect(monitor.originX, monitor.originY, monitor.width, monitor.height);
            renderer.setColor(16724530);
            // With width 100, total 8 MB and 2 MB free, the used bar is 100*6/8 = 75 px;
            // multiplying first in long arithmetic keeps the fraction from truncating to zero.
            renderer.fillRect(monitor.originX, monitor.originY, (int)(monitor.width * (totalMemory - freeMemory) / totalMemory), monitor.height);
            renderer.setColor(0);
            // The outlines mark the cache's total bytes from the left edge, its current size just
            // after that, and the unused room up to its limit flush with the right edge.
            renderer.drawRect(monitor.originX, monitor.originY, (int)(monitor.width * ResourceCache.getTotalBytes() / totalMemory), monitor.height);
            renderer.drawRect(monitor.originX + (int)(monitor.width * ResourceCache.getTotalBytes() / totalMemory), monitor.originY, (int)(monitor.width * cache.getCacheSize() / totalMemory), monitor.height);
            renderer.drawRect(monitor.originX + monitor.width - (int)(monitor.width * (cache.getCacheLimit() - cache.getCacheSize()) / totalMemory), monitor.originY, (int)(monitor.width * (cache.getCacheLimit() - cache.getCacheSize()) / totalMemory), monitor.height);
            renderer.drawString(new StringBuffer().append(MemoryMonitor.formatBytes(freeMemory)).append(":free").toString(), monitor.originX + 1, monitor.originY, monitor.width);
            renderer.drawString(new StringBuffer().append(MemoryMonitor.formatBytes(totalMemory)).append(":all").toString(), monitor.originX + 1, monitor.originY + monitor.lineHeight, monitor.width);
            renderer.drawString(new StringBuffer().append(MemoryMonitor.formatBytes(monitor.lastFreeMemory - freeMemory)).append(":changes").toString(), monitor.originX + 1, monitor.originY + (monitor.lineHeight << 1), monitor.width);
            renderer.drawString(new StringBuffer().append("").append(cache.getCacheCount()).append(" ").append(cache.getMode()).append(":count").toString(), monitor.originX + 1, monitor.originY + monitor.lineHeight * 3, monitor.width);
            monitor.lastFreeMemory = freeMemory;
        } else if (widget.action == Constants.ACTION_LAYOUT) {
            this.lineHeight = Renderer.fontHeight(this.handler);
            this.height = this.lineHeight << 2;
            if (widget.container != null) {
                this.width = widget.container.displayWidth;
            } else {
                // Without a container the width keeps its previous value.
                Logger.log(this, "xcP.cEB==null");
            }
        }
    }

    public MemoryMonitor(PersistentObject style) {
        super(style);
    }

    /**
     * Splits into megabytes, leftover kilobytes and leftover bytes: 1,500,000 gives 1, 440
     * (1464-1024) and 864. Negative input truncates toward zero, so -2048 gives 0, -2, 0.
     */
    private static String formatBytes(long bytes) {
        long kilobytes;
        long megabytes = (kilobytes = bytes / 1024L) / 1024L;
        return new StringBuffer().append(megabytes).append(" ").append(kilobytes - (megabytes << 10)).append(" ").append(bytes % 1024L).append("\u0431").toString();
    }
}
