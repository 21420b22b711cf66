package unnamed;

class PageBuilder {
  /**
   * Sends layout, then init to the top, then the profiler, in that order.
   */
  public void initialize(MainClient parent) {
    panel.handle(new Message(parent, Constants.CATEGORY_SYSTEM, Constants.MSG_LAYOUT, null));
    panel.handle(new Message(parent, Constants.CATEGORY_TOP, Constants.MSG_INIT, null));
    panel.handle(new Message(parent, Constants.CATEGORY_SYSTEM, Constants.MSG_SET_PROFILER, parent.profiler));
  }

  /**
   * Marks the page bordered before handing it to the panel.
   */
  public PageBuilder() {
    page.bordered = true;
    panel.setValue(page);
  }

  public void handle(Message widget) {
    panel.handle(widget);
  }

  private final Panel panel = new Panel();
  public final HtmlPage page = new HtmlPage();
  /** The page's content (the same page). */
  public final HtmlPage content = page;

  /**
   * Sets the page border and the panel frame.
   */
  public void configure() {
    page.border = new BorderStyle(false, false, false, false, 0, (byte) 0x02, (byte) 0);
    panel.frame = new Margin(new Box("!Style/WindowLogo.png", 0x525A67, 33, 33, 33, 33), 2, 2, 2, 2);
  }

  /** Puts the logo frame on the panel. */
  public void addLogo() {
    // Only delegates to configure(), so calling both repeats the same assignments.
    configure();
  }

}
