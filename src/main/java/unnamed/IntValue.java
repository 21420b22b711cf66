package unnamed;

import java.io.IOException;

/** Коробка для хранения целочисленного значения */
public final class IntValue extends SelfPusher
	{
	/** Хранимое целочисленное значение */
	public int value;
	
	public String toString()
		{
		return "" + value;
		}
	
	public IntValue()
		{
		//значение по умолчанию
		value = 0;
		}
	
	public IntValue(int value)
		{
		this.value = value;
		}
	
	public void read(DataReader reader)
		{
		value = reader.readInt();
		}
	
	public void write(DataWriter writer) throws IOException
		{
		writer.writeInt(value);
		}
	
	/** Сравнение по числовому значению */
	public boolean equals(Object argument)
    {
    if (argument == null) return false;
    // Only another IntValue can be equal; the class is final, so no subclass is involved.
    if (getClass() != argument.getClass()) return false;
    IntValue another = (IntValue) argument;
    
    if (value != another.value) return false;
    return true;
    }
	
	/** Выбор кода числового значения в качестве хэш-кода */
	public int hashCode()
		{
		// Using the value itself keeps equal objects at equal hash codes.
		return value;
		}

	}
