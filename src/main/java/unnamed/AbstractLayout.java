package unnamed;

public abstract class AbstractLayout extends Widget2 {
}
