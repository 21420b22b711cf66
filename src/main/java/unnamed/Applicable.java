package unnamed;

public interface Applicable extends MessageHandler
{
    void handle(Widget event);
}
