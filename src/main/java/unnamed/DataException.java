/*
 * Checked I/O exception that carries a message and prefixes a fixed tag to its text form.
 */
package unnamed;

import java.io.IOException;

public final class DataException extends IOException {

  public final String toString() {
    return "CLASS{4}" + super.toString();
  }


  public DataException(String msg) {
    super(msg);
  }
}
