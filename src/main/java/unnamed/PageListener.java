package unnamed;

/** Приёмник уведомлений о странице документа */
public interface PageListener
	{
	/**
	 * Receives the page the notification concerns, together with a success flag.
	 */
	void onPageChanged(HtmlPage page, boolean success);
	}
