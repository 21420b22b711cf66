/*
 * Records two HtmlPage values for one DynamicWidget. select sends the initial page to the owner as
 * a SET_CONTENT message, and deselect sends the current page the same way. intersects lets this
 * record take over another record's current page only under the conditions shown.
 */
package unnamed;

final class ContainerForm implements Selectable
{
    public final String toString()
    {
        return "RContainerForm(" + initialValue + "," + currentValue + ")";
    }

    public ContainerForm(DynamicWidget owner, HtmlPage initialValue, HtmlPage currentValue)
    {
        this.owner = owner;
        this.initialValue = initialValue;
        this.currentValue = currentValue;
    }

    public final void select()
    {
        owner.handle(new Message(Constants.SET_CONTENT, Constants.CONTAINER_FORM, initialValue));
    }

    public final void deselect()
    {
        owner.handle(new Message(Constants.SET_CONTENT, Constants.CONTAINER_FORM, currentValue));
    }

    /**
     * Merges only with another ContainerForm that has the same owner and whose current page is
     * empty. It then adopts that empty page as its own current value. In every other case it
     * leaves the state unchanged and returns false.
     */
    public final boolean intersects(Selectable obj)
    {
        if (!(obj instanceof ContainerForm)
            || ((ContainerForm) obj).owner != owner
            || !((ContainerForm) obj).currentValue.isEmpty())
        {
            return false;
        }
        currentValue = ((ContainerForm) obj).currentValue;
        return true;
    }

    private final DynamicWidget owner;
    private final HtmlPage initialValue;
    private HtmlPage currentValue;
}
