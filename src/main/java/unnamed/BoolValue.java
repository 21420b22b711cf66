/*
 * Boxes a single boolean so it can be passed around and serialized as an object. It starts as
 * false, is read and written as one boolean, and prints as "true" or "false".
 */
package unnamed;

import java.io.IOException;

/** Коробка для хранения логического значения */
public final class BoolValue extends SelfPusher
	{
	/** Хранимое логическое значение */
	public boolean value;
	
	public String toString()
		{
		return value ? "true" : "false";
		}
	
	public BoolValue()
		{
		//значение по умолчанию
		value = false;
		}
	
	public BoolValue(boolean value)
		{
		this.value = value;
		}
	
	public void read(DataReader reader) throws IOException
		{
		value = reader.readBoolean();
		}
	
	public void write(DataWriter writer) throws IOException
		{
		writer.writeBoolean(value);
		}

	}
