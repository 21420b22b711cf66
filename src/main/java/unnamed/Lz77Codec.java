/*
 * Compresses byte arrays into a self-describing block and expands such blocks back. compress
 * always writes a 9-byte level-3 header and groups tokens under 32-bit little-endian control
 * words, with one flag per token: 1 for a back-reference, 0 for a literal. When output is not
 * shrinking, it returns a stored copy instead. decompress reads the header, accepts only level 1
 * or 3, copies stored blocks directly and otherwise walks control words and tokens in the order
 * compress wrote them. Both sides switch to plain literals once the position passes length minus
 * 11, so that limit must stay equal in both.
 */
package unnamed;

public final class Lz77Codec
	{
	/**
	 * Bit 1 of the first byte selects the 9-byte header with 32-bit lengths over the 3-byte one.
	 */
	private static int headerLength(byte[] src)
		{
		if((src[0] & 2) == 2) return 9;
		return 3;
		}
	
	/**
	 * Byte 0 packs the compressed flag in bit 0, the long-header flag in bit 1, the level in bits
	 * 2–3, and bit 6; bytes 1–4 hold comLen and bytes 5–8 hold srcLen.
	 */
	private static void writeHeader(byte[] dst, int level, boolean compressed, int srcLen, int comLen)
		{
		dst[0] = (byte) (((compressed) ? 1 : 0) | 2);
		dst[0] |= (byte) (level << 2);
		dst[0] |= 64;
		writeLittleEndian(dst, 1, comLen, 4);
		writeLittleEndian(dst, 5, srcLen, 4);
		}
	
	public static byte[] compress(byte[] src, int windowBits)
		{
		int i = 0;
		// j starts after the 9 header bytes and the first control word, reserved at fi = 9. fb
		// carries a sentinel in bit 31 that each token shifts down one place, reaching bit 0 after
		// 31 tokens.
		int j = 13;
		long fb = (1L << 31);
		int fi = 9;
		byte dst[] = new byte[src.length + 400];
		byte ht[] = new byte[1024];
		int lim = (src.length - 6) - 4 - 1;
		int ptr[][] = new int[16][1024];
		// Empty input yields an empty array with no header at all.
		if(src.length == 0) return new byte[0];
		
		while(i <= lim)
			{
			if((fb & 1) == 1)
				{
				// Обеспечение уменьшения для некомпрессируемых данных
				
				if(i > (3 * (src.length >> 2)) && j > i - (i >> 5))
					{
					// Output is abandoned once more than three quarters of the input is consumed
					// and j is still above i - i/32. For example, with 1000 input bytes at i =
					// 800, j above 775 returns the input behind a 9-byte stored header.
					byte[] dst2 = new byte[src.length + 9];
					writeHeader(dst2, 3, false, src.length, src.length + 9);
					System.arraycopy(src, 0, dst2, 9, src.length);
					return dst2;
					}
				
				// Новый блок контрольных битов
				writeLittleEndian(dst, fi, (fb >>> 1) | (1L << 31), 4);
				// The flushed word drops the sentinel and sets bit 31, so the first token's flag
				// sits in bit 0 and the decoder sees fb == 1 after 31 shifts; the next word's slot
				// is then reserved.
				fi= j;
				j += 4;
				fb = (1L << 31);
				}
			
			int ac = (int) readLittleEndian(src, i, 3);
			int off2 = 0;
			int cl = 0;
			int maxcl = (((src.length - 4) - i) + 1 - 1) > 255 ? 255 : (((src.length - 4) - i) + 1 - 1);
			// The next 3 bytes are hashed to 10 bits. ht[h] counts insertions into bucket h, and
			// ptr keeps up to 16 earlier positions per bucket, overwritten round-robin through eo
			// & 15.
			int h = ((int) (ac ^ (ac >>> 12))) & 0x3ff;
			byte eo = ht[h];
			int ec;
			for(ec = 0; ec < 16; ec++)
				{
				// A slot is filled if fewer than eo inserts preceded it; a negative eo means the
				// count passed 127, so every slot is filled.
				if((eo > ec) || (eo < 0))
					{
					int end = ptr[ec][h];
					// A candidate must match 3 bytes and start at least 3 bytes back. It is
					// extended up to maxcl (at most 255), and on equal length the later position
					// wins, giving a smaller offset.
					if(((byte) ac == src[end]) && ((byte) (ac >>> 8) == src[end + 1])
							&& ((byte) (ac >>> 16) == src[end + 2]) && (end < i - 2))
						{
						int count = 3;
						while ((src[end + count] == src[i + count]) && (count < maxcl)) count++;
						if((count > cl) || ((count == cl) && (end > off2)))
							{
							off2 = end;
							cl = count;
							}
						}
					}
				}
			
			ec = off2;
			ptr[eo & 15][h] = i;
			ht[h] = (byte) (eo + 1);
			// Only matches of 3+ bytes at offsets below 131071 are emitted; each position inside
			// the match is hashed too, so later searches can reach it.
			if(cl >= 3 && (i - ec < 131071))
				{
				int c2 = i - ec;
				for(int anc = 1; anc < cl; anc++)
					{
					ac = (int) readLittleEndian(src, i + anc, 3);
					h = (((int) (ac ^ (ac >>> 12))) & 0x3ff);
					ptr[ht[h]++ & 15][h] = i + anc;
					}
				
				i += cl;
				fb = (fb >>> 1) | (1L << 31);
				// The low 2 bits tag the form. Length 3 at offset 10 becomes the single byte 40
				// (tag 0). Length 20 at offset 500 becomes the 3-byte value (18 << 2) | (500 << 7)
				// | 3.
				if((cl == 3) && (c2 <= 63))
					{
					writeLittleEndian(dst, j, c2 << 2, 1);
					j += 1;
					}
				else if((cl == 3) && (c2 <= 16383))
					{
					writeLittleEndian(dst, j, (c2 << 2) | 1, 2);
					j += 2;
					}
				else if((cl <= 18) && (c2 <= 1023))
					{
					writeLittleEndian(dst, j, ((cl - 3) << 2) | (c2 << 6) | 2, 2);
					j += 2;
					}
				else if(cl <= 33)
					{
					writeLittleEndian(dst, j, ((cl - 2) << 2) | (c2 << 7) | 3, 3);
					j += 3;
					}
				else 
					{
					// Here the low 7 bits are exactly 3; the 3-byte form's length field cl - 2 is
					// never 0, which lets the decoder tell the two apart.
					writeLittleEndian(dst, j, ((cl - 3) << 7) | (c2 << 15) | 3, 4);
					j += 4;
					}
				}
			else
				{
				dst[j] = src[i];
				i++;
				j++;
				fb >>>= 1;
				}
			}
		
		// Bytes past lim are only copied as literals, flushing control words as they fill.
		while(i <= (src.length - 1))
			{
			if((fb & 1) == 1)
				{
				writeLittleEndian(dst, fi, (fb >>> 1) | (1L << 31), 4);
				fi= j;
				j += 4;
				fb = (1L << 31);
				}
			
			dst[j] = src[i];
			i++;
			j++;
			fb >>>= 1;
			}
		
		while((fb & 1) != 1) fb >>>= 1;
		
		// The sentinel is first shifted to bit 0 so a partial last word also starts at bit 0;
		// unused high flags read as literals, but decoding stops at the original length first.
		writeLittleEndian(dst, fi, (fb >>> 1) | (1L << 31), 4);
		
		// The header is written last, once j (the compressed length) is known, and the result is
		// trimmed to j bytes.
		writeHeader(dst, 3, true, src.length, j);
		byte[] body = new byte[j];
		System.arraycopy(dst, 0, body, 0, j);
		return body;
		}
	
	private static long readLittleEndian(byte[] data, int i, int n)
		{
		long ret = 0;
		// The first byte is least significant, so bytes 0x10 0x27 read as 10000.
		for(int j = 0; j < n; j++) ret |= (long) ((data[i + j] & 0xFF)) << (j << 3);
		return ret;
		}
	
	private static void writeLittleEndian(byte[] data, int i, long n, int bytes)
		{
		for(int j = 0; j < bytes; j++) data[i + j] = (byte) (n >>> (j << 3));
		}
	
	public static byte[] decompress(byte[] input)
		{
		byte[] src = input;
		if(src.length < 1 || src.length < headerLength(input))
			throw new RuntimeException("Truncated header");
		int uncompLength = (int) ((headerLength(input) == 9) ? readLittleEndian(src, 5, 4)
				: readLittleEndian(src, 2, 1));
		int eip = headerLength(input),
		fp = 0;
		// Lengths above 256 times the payload size are rejected before dst is allocated.
		if(uncompLength < 0 || (long) uncompLength > (long) (src.length - eip) * 256)
			throw new RuntimeException("Invalid uncompressed length");
		long fb = 1;
		byte[] dst = new byte[uncompLength];
		int[] rt = new int[4096];
		byte[] mk = new byte[4096];
		int lim = (uncompLength - 6) - 4 - 1;
		int lm = -1;
		int ac = 0;
		int level = ((int) (src[0] >>> 2)) & 3;
		if (!((level == 1)
				|| (level == 3)))
			throw new RuntimeException("Java version only supports level 1 and 3");
		// With bit 0 clear the block is stored, and the payload after the header is the output.
		if((src[0] & 1) != 1)
			{
			if(uncompLength > src.length - headerLength(input))
				throw new RuntimeException("Invalid uncompressed length");
			byte dst2[] = new byte[uncompLength];
			System.arraycopy(src, headerLength(input), dst2, 0, uncompLength);
			return dst2;
			}
		
		while(true)
			{
			// Only the sentinel is left, so the next 4 bytes are a new control word; ac prefetches
			// 3 or 4 token bytes by level.
			if(fb == 1)
				{
				fb = readLittleEndian(src, eip, 4);
				eip += 4;
				if(fp <= lim)
					{
					if(level == 1)
						ac = (int) readLittleEndian(src, eip, 3);
					else
						ac = (int) readLittleEndian(src, eip, 4);
					}
				}
			
			if((fb & 1) == 1)
				{
				// ml - позиция источника копирования, mi - длина совпадения
				int ml = 0, mi = 0;
				fb >>>= 1;
				if(level == 1)
					{
					// Level 1 indexes rt, which maps 12-bit hashes of already decoded data to
					// output positions; a length nibble of 0 means the length is in the next byte.
					ml = rt[(int) (ac >>> 4) & 0xfff];
					if((ac & 0xf) != 0)
						{
						mi = (ac & 0xf) + 2;
						eip += 2;
						}
					else
						{
						mi = ((int) src[eip + 2]) & 0xff;
						eip += 3;
						}
					}
				else
					{
					if((ac & 3) == 0)
						{
						ml = ((ac & 0xff) >>> 2);
						mi = 3;
						eip += 1;
						}
					else if((ac & 2) == 0)
						{
						ml = ((ac & 0xffff) >>> 2);
						mi = 3;
						eip += 2;
						}
					else if((ac & 1) == 0)
						{
						ml = ((ac & 0xffff) >>> 6);
						mi = ((int) (ac >>> 2) & 0xf) + 3;
						eip += 2;
						}
					else if((ac & 127) != 3)
						{
						ml = ((int) (ac >>> 7) & 0x1ffff);
						mi = ((int) (ac >>> 2) & 0x1f) + 2;
						eip += 3;
						}
					else
						{
						ml = (ac >>> 15);
						mi = ((int) (ac >>> 7) & 0xff) + 3;
						eip += 4;
						}
					
					// Level-3 offsets count back from fp; level-1 positions in rt are already
					// absolute.
					ml = fp - ml;
					}
				
				if(ml < 0 || ml >= fp || mi > uncompLength - fp)
					throw new RuntimeException("Invalid back-reference");
				
				// The forward byte-by-byte copy lets a match overlap its own output: offset 3 and
				// length 9 repeat the last 3 bytes three times.
				dst[fp] = dst[ml];
				dst[fp + 1] = dst[ml + 1];
				dst[fp + 2] = dst[ml + 2];
				for(int j = 3; j < mi; j++) dst[fp + j] = dst[ml + j];
				
				fp += mi;
				if(level == 1)
					{
					// Level 1 hashes every position up to this match's start into rt, mirroring
					// how the encoding side filled its table.
					int ac2 = (int) readLittleEndian(dst, lm + 1, 3);
					while(lm < (fp - mi))
						{
						lm++;
						int h = (((int) (ac2 ^ (ac2 >>> 12))) & 0xfff);
						rt[h] = lm;
						mk[h] = 1;
						ac2 = (int) (((ac2 >>> 8) & 0xffff) | (((int) dst[lm + 3]) & 0xff) << 16);
						}
					
					ac = (int) readLittleEndian(src, eip, 3);
					}
				else
					{
					ac = (int) readLittleEndian(src, eip, 4);
					}
				
				lm = fp - 1;
				}
			else
				{
				// A literal past lim ends token decoding; the rest is handled as plain literals.
				if(fp <= lim)
					{
					dst[fp] = src[eip];
					fp += 1;
					eip += 1;
					fb >>>= 1;
					if(level == 1)
						{
						while(lm < (fp - 3))
							{
							lm++;
							int h, ac2 = (int) readLittleEndian(dst, lm, 3);
							h = (((int) (ac2 ^ (ac2 >>> 12))) & 0xfff);
							rt[h] = lm;
							mk[h] = 1;
							}
						
						// The prefetched token window slides by one byte, taking in the next
						// source byte.
						ac = (int) (((ac >> 8) & 0xffff) | (((int) src[eip + 2]) & 0xff) << 16);
						}
					else
						ac = (int) (((ac >> 8) & 0xffff) | (((int) src[eip + 2]) & 0xff) << 16
								| (((int) src[eip + 3]) & 0xff) << 24);
					}
				else
					break;
				}
			}
		
		// Every remaining token is a literal, so each control word is skipped and a sentinel-only
		// fb counts its 31 literals.
		while(fp <= uncompLength - 1)
			{
			if(fb == 1)
				{
				eip += 4;
				fb = 1L << 31;
				}
			
			dst[fp] = src[eip];
			fp += 1;
			eip += 1;
			fb >>>= 1;
			}
		
		return dst;
		}
	}
