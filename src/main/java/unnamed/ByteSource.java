package unnamed;

/** Источник последовательно читаемых байтов */
public interface ByteSource
	{
	/** Получение следующего байта */
	byte nextByte();
	}
