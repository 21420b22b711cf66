/*
 * Scans text delimited by '<', '>', '=' and quotes, with one character of pushback, reading
 * through readCyrillicChar and counting lines and columns. Each read method collects characters
 * into a shared 200-char buffer and pushes back the character that stopped it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class TokenReader extends StreamReader {
  private boolean pushedBack = false;
  private char current = '\n';
  private char[] buffer = new char[200];
  private int column = 0;
  private int line = 1;

  public TokenReader(InputStream stream) {
    super(stream);
  }

  public final char readChar() throws IOException {
    // After a pushback, the previous character is returned again without reading and without
    // moving the line and column counters.
    if (this.pushedBack) {
      this.pushedBack = false;
    } else {
      this.current = this.readCyrillicChar();
      ++this.column;
      if (this.current == '\n') {
        this.column = 0;
        ++this.line;
      }
    }

    return this.current;
  }

  public final void skipWhitespace() throws IOException {
    // '=' is skipped along with spaces, tabs and line breaks, so a name=value separator is
    // consumed here.
    do {
      this.readChar();
    } while (this.current == 32 || this.current == 9 || this.current == '\n' || this.current == '\r' || this.current == '=');

    this.pushedBack = true;
  }

  public final String readUntil(char terminator) throws IOException {
    int count = 0;

    do {
      this.buffer[count] = this.readChar();
      ++count;
    } while (this.current != '<' && count < 200);

    this.pushedBack = true;
    // The stopping character is stored but cut off by count - 1, and it is read again later. For
    // example, input ab< gives ab, and an immediate stop gives null.
    return count == 1 ? null : new String(this.buffer, 0, count - 1);
  }

  public final String readWord() throws IOException {
    int count = 0;

    do {
      this.buffer[count] = this.readChar();
      ++count;
    } while (this.current != 32 && this.current != 9 && this.current != '\n' && this.current != '\r' && this.current != 0 && this.current != '<' && this.current != '>' && this.current != '=' && count < 200);

    this.pushedBack = true;
    return count == 1 ? null : new String(this.buffer, 0, count - 1);
  }

  public final String readQuoted() throws IOException {
    this.readChar();
    if (this.current != '"') {
      this.pushedBack = true;
      return null;
    } else {
      int count = 0;

      do {
        this.buffer[count] = this.readChar();
        ++count;
      } while (this.current != '"' && count < 200);

      // Unlike the other readers, this one consumes the closing quote instead of pushing it back,
      // and an empty pair of quotes yields null.
      return count == 1 ? null : new String(this.buffer, 0, count - 1);
    }
  }

  public final void unread() {
    this.pushedBack = true;
  }
}
