package unnamed;

/** Стиль размещения элементов в зависимости от исходных координат элемента */
public final class DefaultBinding extends ClampedBox
	{
	public String toString()
		{
		return "CLASS{20}"; 
		}
	
	/**
	 * The element is placed exactly at its target coordinates, with no adjustment.
	 */
	protected void onUpdate()
		{
		x = targetX;
		y = targetY;
		}

	}
