package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Базовый класс потоков чтения данных */
public abstract class StreamReader
	{
	/** Поток базового ресурса */
	protected DataInputStream input;
	
	/** Инициализация класса с помощью потока */
	protected StreamReader(InputStream input)
		{
		this.input = new DataInputStream(input);
		}
	
	/** Защищенный конструктор для пустой инициализации */
	protected StreamReader()
		{
		}
	
	//////////////////////////////////////////////////////////////////
	// Загрузка данных                                              //
	//////////////////////////////////////////////////////////////////
	
	/** Прочитать фиксированное число непосредственно байтов */
	public final byte[] readBytes(int length) throws IOException
		{
		// A stream ending early throws EOFException from readByte; a negative length fails at
		// allocation.
		byte[] b = new byte[length];
		for(int i = 0; i < length; i++)
			b[i] = input.readByte();
		return b;
		}
	
	/** Считать целое в сжатом формате, используя переменное число байтов */
	public final int readCompactInt() throws IOException
		{
		byte b;
		
		// Byte 126 introduces a 16-bit value shifted to 0-65535, and byte 127 a full int. Any
		// other byte is its value plus 128, giving 0-253; e.g. 0x00 gives 128 and 0x80 gives 0.
		switch((b = input.readByte()))
			{
			case (byte) (Byte.MAX_VALUE - 1):
				// 16-битное значение со смещением
				return input.readShort() - Short.MIN_VALUE;
			
			case (byte) Byte.MAX_VALUE:
				// полное 32-битное значение
				return input.readInt();
			
			default:
				// однобайтовое значение со смещением
				return b - Byte.MIN_VALUE;
			}
		}

	public final int readPacked() throws IOException
		{
		return readCompactInt();
		}

	/** Прочитать блок байтов в массив */
	public int readInto(byte[] buffer, int offset, int count) throws IOException
		{
		// May fill fewer than count bytes; returns -1 at end of stream.
		return input.read(buffer, offset, count);
		}
	
	/** Прочитать один кириллический символ (кодировка CP1251 [Win]) и преобразовать в Юникод */
	protected final char readCyrillicChar() throws IOException
		{
		int c = input.readUnsignedByte() & 0xFF;
		switch(c)
			{
			// CP1251 letters outside the contiguous block map one by one. Bytes 0xC0-0xFF map in
			// order to U+0410-U+044F, e.g. 0xE0 gives U+0430. Other bytes keep their code point.
			case 0xA8: return '\u0401';
			case 0xAA: return '\u0404';
			case 0xAF: return '\u0407';
			case 0xB2: return '\u0406';
			case 0xB3: return '\u0456';
			case 0xB8: return '\u0451';
			case 0xBA: return '\u0454';
			case 0xBF: return '\u0457';
			case 0xA5: return '\u0490';
			case 0xB4: return '\u0491';
			}
		
		//A-Яа-я
		if(0xC0 <= c && c <= 0xFF)
			return (char) ('\u0410' + (c - 0xC0));
		
		//иные
		return (char) c;
		}
	
	}
