/*
 * Saves the container profiler's translation when built. When run, it resets the clip and
 * translates by the difference back to that origin; for example, origin 10 with current 25 passes
 * -15.
 */
package unnamed;

public final class ScrollRestorer implements Runnable {
  private final Message owner;
  private int originX;
  private int originY;

  public ScrollRestorer(Message owner) {
    this.owner = owner;
    if (owner.container != null) {
      this.originX = owner.container.profiler.translateX();
      this.originY = owner.container.profiler.translateY();
    }

  }

  public final void run() {
    if (this.owner.container != null) {
      this.owner.container.profiler.resetClip();
      this.owner.container.profiler.translate(-this.owner.container.profiler.translateX() + this.originX, -this.owner.container.profiler.translateY() + this.originY);
    }

  }
}
