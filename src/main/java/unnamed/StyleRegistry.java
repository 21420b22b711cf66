package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/** Реестр стилей отображения, хранимых под числовыми номерами. */
public final class StyleRegistry extends CommandBase
	{
	// Числовые коды команд
	private static int valueKey = Constants.idOf("value");
	private static int addKey = Constants.idOf("add");
	private static int getKey = Constants.idOf("get");
	private static int getIdKey = Constants.idOf("getId");
	private static int removeKey = Constants.idOf("remove");
	private static int idKey = Constants.idOf("id");
	private static int ifKey = Constants.idOf("if");
	
	/** Хранимые зарегистрированные стили */
	private final Hashtable styles = new Hashtable();
	/** Ключ текущего зарегистрированного стиля */
	private Integer currentKey = new Integer(0);
	/** Внешнее хранилище записей стиля */
	private final RecordBase styleStore = new RecordBase("Style", (byte) 0x1b);
	
	public StyleRegistry(int id)
		{
		super(id);
		//загрузка сохранённых стилей
		String[] names = styleStore.listNames();
		for(int i = 0; i < names.length; i++)
			{
			try
				{
				//номер стиля
				int num = Integer.parseInt(names[i].substring(1));
				//сохранение стиля под заданным номером
				ItemProvider style;
				if((style = (ItemProvider) styleStore.load(names[i])) != null)
					styles.put(new Integer(num), style);
				}
			catch(Exception e)
				{
				e.printStackTrace();
				}
			}
		// Style 0 always exists after construction, because getStyle falls back to it.
		if(!styles.containsKey(currentKey))
			styles.put(currentKey, new StyleTable());
		}
	
	/** Получение текущего стиля */
	public ItemProvider getCurrent()
		{
		return (ItemProvider) styles.get(currentKey);
		}
	
	/** Получение ключа текущего стиля */
	public int getCurrentKey()
		{
		return currentKey.intValue();
		}
	
	/** Получение стиля по номеру */
	public ItemProvider getStyle(int index)
		{
		ItemProvider style;
		// Unknown numbers fall back to style 0.
		if((style = (ItemProvider) styles.get(new Integer(index))) == null)
			//не найден стиль - выдаем с номером "0"
			return (ItemProvider) styles.get(new Integer(0));
		else
			return style;
		}
	
	/** Обновление после изменения набора стилей */
	private static void refreshStyles()
		{
		MainClient.screenMode = 21;
		MainClient.markDirty();
		}
	
	public void handle(Message widget)
		{
		// Actions take a number as IntValue or numeric TextValue; any other argument, or
		// unparsable text, ends handling without setting a value.
		if(widget.action == addKey)
			{
			/* Установка нумерованного стиля */
			if((widget.argument instanceof CellList) && ((CellList) widget.argument).size() == 2)
				{
				// передана пара номер/стиль
				Streamable key = ((CellList) widget.argument).get(0), value = ((CellList) widget
						.argument).get(1);
				int num;
				try
					{
					if(key instanceof IntValue)
						num = ((IntValue) key).value;
					else if(key instanceof TextValue)
						num = Integer.parseInt(((TextValue) key).getText());
					else
						return;
					}
				catch(Exception e)
					{
					//ошибочный ключ стиля
					return;
					}
				// A value that is not an ItemProvider is ignored. The style is kept in memory and
				// persisted under the name the constructor parses.
				if(!(value instanceof ItemProvider)) return;
				ItemProvider nStyle = (ItemProvider) value;
				styles.put(new Integer(num), nStyle);
				styleStore.store("s" + num, nStyle);
				refreshStyles();
				}
			}
		else if(widget.action == getKey)
			{
			/* Получение значения стиля по идентификатору */
			int num;
			// Unlike getStyle, an unknown number yields null here, not style 0.
			try
				{
				if(widget.argument instanceof IntValue)
					num = ((IntValue) widget.argument).value;
				else if(widget.argument instanceof TextValue)
					num = Integer.parseInt(((TextValue) widget.argument).getText());
				else
					return;
				}
			catch(Exception e)
				{
				//ошибочный номер стиля
				return;
				}

			// выдаем значение стиля
			widget.value = styles.get(new Integer(num));
			}
		else if(widget.action == ifKey)
			{
			/* Получение логического значения истинности зарегистрированости данного стиля */
			int num;
			// Answers with a BoolValue whenever the number parses.
			try
				{
				if(widget.argument instanceof IntValue)
					num = ((IntValue) widget.argument).value;
				else if(widget.argument instanceof TextValue)
					num = Integer.parseInt(((TextValue) widget.argument).getText());
				else
					return;
				}
			catch(Exception e)
				{
				//ошибочный номер стиля
				return;
				}
		
			// выдаем признак наличия стиля
			widget.value = new BoolValue(styles.get(new Integer(num)) != null);
			}
		else if(widget.action == getIdKey)
			{
			/* Определение идентификатора по данному значению */
			if(widget.argument instanceof ItemProvider)
				{
				ItemProvider desired = (ItemProvider) widget.argument;
				//поиск по коллекции стилей требуемых
				Enumeration keys = styles.keys();
				while(keys.hasMoreElements())
					{
					Integer id = (Integer) keys.nextElement();
					// Matching uses the stored style's equals. If several numbers hold equal
					// styles, the one returned follows Hashtable order, and null means none
					// matched.
					if(styles.get(id).equals(desired))
						{
						widget.value = new IntValue(id.intValue());
						return;
						}
					}
				widget.value = null;
				}
			}
		else if(widget.action == removeKey)
			{
			/* Удаление зарегистрированного стиля */
			int num;
			try
				{
				if(widget.argument instanceof IntValue)
					num = ((IntValue) widget.argument).value;
				else if(widget.argument instanceof TextValue)
					num = Integer.parseInt(((TextValue) widget.argument).getText());
				else
					return;
				}
			catch(Exception e)
				{
				//ошибочный номер стиля
				return;
				}

			// Removing style 0 leaves getStyle and getCurrent returning null.
			styles.remove(new Integer(num));
			styleStore.store("s" + num, null);
			refreshStyles();
			}
		else if(widget.action == idKey)
			{
			/* Получение списка существующих зарегистрированных стилей */
			Enumeration ids = styles.keys();
			// Numbers come in Hashtable order, not sorted.
			CellList list = new CellList();
			while(ids.hasMoreElements()) list.addInt(((Integer) ids.nextElement()).intValue());
			widget.value = list;
			}
		else if(widget.action == valueKey)
			{
			/* Установка или извлечение текущего стиля */
			if(widget.argument instanceof ItemProvider)
				{
				/* Новое значение стиля */
				styles.put(currentKey, widget.argument);
				// currentKey is never reassigned in this class, so this always replaces and
				// persists style 0 as "s0".
				styleStore.store("s" + currentKey.toString(), (ItemProvider) widget.argument);
				refreshStyles();
				}
			// Any other argument just reads the current style.
			widget.value = styles.get(currentKey);
			}
		}
	
	}
