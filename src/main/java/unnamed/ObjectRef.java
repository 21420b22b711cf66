package unnamed;

import java.io.IOException;

/**
 * Класс передачи данных ссылки на объект, известный обоим взаимодействующим
 * сторонам по числовому идентификатору.
 * 
 */
public final class ObjectRef implements MessageHandler
	{
	/** Числовой идентификатор хранимого объекта */
	private int id;
	/** Связанный обработчик */
	private MessageHandler link = null;
	
	/** Прочитать все переданные данные */
	public void read(DataReader reader)
		{
		// Only the id is transferred; the linked handler is neither read nor written.
		id = reader.readInt();
		}
	
	/** Записать все данные */
	public void write(DataWriter writer) throws IOException
		{
		writer.writeInt(id);
		Object.class.hashCode();
		}
	
	/** Сообщения не обрабатываются */
	public void handle(Message widget)
		{
		}
	
	/** Сравнение по числовому значению */
	public boolean equals(Object argument)
    {
    if (argument == null) return false;
    if (getClass() != argument.getClass()) return false;
    ObjectRef another = (ObjectRef) argument;
    
    // Equality and hash code rest on the id alone, so refs with the same id match as hash keys.
    if (id != another.id) return false;
    return true;
    }
	
	/** Выбор кода числового идентификатора в качестве хэш-кода */
	public int hashCode()
		{
		return id;
		} 

	}
