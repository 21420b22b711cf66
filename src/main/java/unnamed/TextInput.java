/*
 * Text input field that stores a string with a maximum length and edit flags. It measures and
 * draws the string in the field's font, using a focused or idle background style. The
 * ACTION_OPEN_DIALOG action hands the text to a TextInputDialog, whose result comes back through
 * accept. read and write must keep the order superclass data, text, maxLength, flags.
 */
package unnamed;

import java.io.IOException;
import javax.microedition.lcdui.TextField;

/** UI компонент текстового поля ввода */
public final class TextInput extends ContainerElement implements Callback
	{
	/**
	 * Measuring and painting use this field's font.
	 */
	private PersistentObject font = StandardFrameType.defaultFont;
	
	/** Текст введенной строки */
	private String text;
	/** Текущий (активный) стиль */
	private Style activeStyle;
	/** Стиль неактивного поля */
	private Style idleStyle;
	/** Стиль активного поля */
	private Style focusStyle;
	/** Максимальная длина текста */
	private int maxLength = 2000;
	/** Битовые флаги редактирования текста */
	private int flags = 0;
	
	public String toString()
		{
		return "CLASS{68}";
		}
	
	public TextInput(PersistentObject font)
		{
		super(font);
		activeStyle = idleStyle = ObjectType.TYPE19;
		focusStyle = ObjectType.TYPE20;
		}
	
	public TextInput()
		{
		this(StandardFrameType.defaultObject);
		}
	
	/**
	 * Text messages in this element's mode or the generic category set the text when given a
	 * TextValue and always return it. Other actions run with the offset shifted to this element's
	 * origin.
	 */
	public void handle(Message widget)
		{
		super.handle(widget);
		if((widget.category == mode || widget.category == Constants.CATEGORY_GENERIC)
		   && (widget.action == Constants.ACTION_TEXT
		       || widget.action == Constants.ACTION_TEXT_VALUE))
			{
			/* Постановка текста */
			if(widget.argument instanceof TextValue) text = ((TextValue) widget.argument).text;
			widget.value = new TextValue(text);
			}
		
		widget.setOffset(originX, originY);
		// The finally block undoes the offset even if a branch throws, so the shared message keeps
		// its coordinates for other handlers.
		try { 
		// The focused style lasts only until the next paint, which resets it to idle, so focus
		// must be sent again before each paint to keep it.
		if(widget.action == Constants.ACTION_FOCUS)
			//фокус - другой стиль
			activeStyle = focusStyle;
		else if(widget.action == Constants.ACTION_GET_VALUE)
			widget.value = Constants.EMPTY_VALUE;
		else if(widget.action == Constants.ACTION_OPEN_DIALOG)
			new TextInputDialog(this, text, maxLength, flags);
		else if(widget.action == Constants.ACTION_MEASURE)
			{
			if(widget.container != null)
				{
				BorderStyle border = font.getFillStyle(widget.container.profiler.painter);
				width = computeWidth(widget);
				// Height is the font height plus the fill border's top and bottom; without a
				// container the size is left unchanged and the case is logged.
				height = Renderer.fontHeight(font) + border.top + border.bottom;
				}
			else
				Logger.log(this, "xcP.cEB==null");
			}
		else if(widget.action == Constants.ACTION_PAINT && widget.argument instanceof Renderer)
			{
			//отрисовка стиля (фона)
			widget.container.profiler.drawSized(activeStyle, this);
			Renderer renderer = (Renderer) widget.argument;
			//визуальный текст
			renderer.applyFont(font);
			// вычисление отступа с учетом границ фона
			BorderStyle border = font.getFillStyle(renderer.painter);
			if(text != null)
				{
				// флаг скрытого ввода: текст заменяется звёздочками
				if((flags & TextField.PASSWORD) > 0)
					{
					// With the password flag set, each character shows as '*', so "abc" is drawn
					// as "***".
					char[] ch = new char[text.length()];
					for(int a = 0; a < text.length(); a++)
						ch[a] = '*';
					// Text starts 4 pixels in and is clipped to width - 8, leaving 4 pixels on
					// each side.
					renderer.drawText(new String(ch), 4, border.top, width - 8);
					}
				else
					{
					renderer.drawText(text, 4, border.top, width - 8);
					}
				}
			//деактивация стиля
			activeStyle = idleStyle;
			}
		}
		finally
			{
			widget.setOffset(-originX, -originY);
			}
		}
	

	public void accept(Object object)
		{
		// The dialog's text replaces the field text, and the child, if any, is asked to refresh.
		text = ((TextInputDialog) object).getText();
		if(child != null) child.handle(new Message(Constants.CATEGORY_SYSTEM, Constants.ACTION_REFRESH, null));
		}
	
	public void read(DataReader reader) throws IOException
		{
		super.read(reader);
		text = reader.readString();
		maxLength = reader.readInt();
		flags = reader.readInt();
		}
	
	public void write(DataWriter writer) throws IOException
		{
		super.write(writer);
		writer.writeString(text);
		writer.writeInt(maxLength);
		writer.writeInt(flags);
		}

	}
