/*
 * Document page holding display objects that can take its title and size from HTML markup in an
 * application resource. The page also answers header and footer messages and serializes its own
 * fields around the superclass record. read and write must keep one field order: two marker bytes
 * (93, then 0), ready, header, footer, bordered, title, then the superclass data. loadResource
 * opens the resource and parses it up to the body tag, then closes the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Страница документа, содержащая отображаемые объекты. Заголовок и размеры
 * страницы могут загружаться из HTML-разметки ресурса.
 */
public final class HtmlPage extends ArrayResult implements StateQuery, Loadable, ActionHandler
	{
	/** Заголовок страницы */
	private String title = null;
	public boolean bordered = false;
	/** Верхний элемент (шапка) */
	public BoxElement header;
	/** Нижний элемент (завершение) */
	public BoxElement footer;
	/** Признак готовности */
	private boolean ready = false;
	
	public String toString()
		{
		return "CLASS{34}"; 
		}
	
	//////////////////////////////////////////////////////////////////
	// Управление                                                   //
	//////////////////////////////////////////////////////////////////
	
	public boolean isReady()
		{
		return ready;
		}
	
	//////////////////////////////////////////////////////////////////
	// Модель событий                                               //
	//////////////////////////////////////////////////////////////////
	
	public boolean isEmpty()
		{
		return bordered;
		}
	
	/**
	 * The superclass handles the message first; this page reacts only to its own mode or the
	 * generic category. A FlagProperty argument replaces the element, and the current element is
	 * always returned in value, so a message without such an argument works as a query.
	 */
	public void handle(Message widget)
		{
		super.handle(widget);
		if(widget.category == mode || widget.category == Constants.CATEGORY_GENERIC)
			{
			if(widget.action == Constants.ACTION_HEADER)
				{
				/* Замена шапки */
				if(widget.argument instanceof FlagProperty)
					header = (FlagProperty) widget.argument;
				widget.value = header;
				}
			if(widget.action == Constants.ACTION_FOOTER)
				{
				/* Замена нижнего элемента */
				if(widget.argument instanceof FlagProperty)
					footer = (FlagProperty) widget.argument;
				widget.value = footer;
				}
			}
		}
	
	//////////////////////////////////////////////////////////////////
	// Основные операции                                            //
	//////////////////////////////////////////////////////////////////
	
	/** Создание страницы документа */
	public HtmlPage()
		{
		super(StandardFrameType.defaultPage);
		initialize();
		setLevel(1);
		setBorderWidth(3);
		}
	
	/** Создание страницы документа с заданным заголовком */
	public HtmlPage(String title)
		{
		this();
		this.title = title;
		}
	
	/** Чтение записи страницы */
	public void read(DataReader reader) throws IOException
		{
		// If the marker bytes differ, nothing else is read and the page and superclass keep their
		// current state; a wrong first byte skips reading the second because of short-circuit
		// evaluation.
		if(reader.readByte() != 93 || reader.readByte() != 0)
			return;
		ready = reader.readBoolean();
		header = (BoxElement) ValueCodec.read(reader);
		footer = (BoxElement) ValueCodec.read(reader);
		bordered = reader.readBoolean();
		title = reader.readString();
		super.read(reader);
		}
	
	/** Считывание страницы HTML из разметки */
	private void parseHtml(TokenReader reader)
		{
		//разбор разметки: выделение заголовка и параметров тэга body
		try
			{
			TextTag tag = new TextTag();
			// The title is the text up to the next '<'. Body width and height are fractions scaled
			// by 100, so width="0.5" gives setXPercent(50). Parsing stops at body, so later markup
			// is never read.
			while(tag.parse(reader))
				{
				if(!tag.isText && tag.matches("title"))
					title = reader.readUntil('<');
				else if(!tag.isText && tag.matches("body"))
					{
					if(tag.findValue("width")) setXPercent((int) (Float.parseFloat(tag.getLastValue()) * 100));
					if(tag.findValue("height")) setYPercent((int) (Float.parseFloat(tag.getLastValue()) * 100));
					break;
					}
				}
			}
		catch(Exception e)
			{
			// Any failure, including a malformed number, is logged; values set before it stay in
			// place.
			Logger.logException(this, e);
			}
		}
	
	/** Запись страницы */
	public void write(DataWriter writer) throws IOException
		{
		// Must mirror read exactly, marker bytes first, or saved pages will be skipped on load.
		writer.writeByte(93);
		writer.writeByte(0);
		
		writer.writeBoolean(ready);
		ValueCodec.write(writer, header);
		ValueCodec.write(writer, footer);
		writer.writeBoolean(bordered);
		writer.writeString(title);
		super.write(writer);
		}
	
	public void loadResource(String resource) throws IOException
		{
		// загрузка разметки из ресурсов приложения
		InputStream resourceInput = ResourceLoader.openResource("/" + resource);
		parseHtml(new TokenReader(resourceInput));
		resourceInput.close();
		}
	
	}
