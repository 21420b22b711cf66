package unnamed;

public final class ScrollRestorer implements Runnable {
  private final Widget owner;
  private int originX;
  private int originY;

  public ScrollRestorer(Widget owner) {
    this.owner = owner;
    if (owner.container != null) {
      this.originX = owner.container.animClock.getOffsetX();
      this.originY = owner.container.animClock.getOffsetY();
    }

  }

  public final void run() {
    if (this.owner.container != null) {
      this.owner.container.animClock.resetAnimation();
      this.owner.container.animClock.shiftBy(-this.owner.container.animClock.getOffsetX() + this.originX, -this.owner.container.animClock.getOffsetY() + this.originY);
    }

  }
}
