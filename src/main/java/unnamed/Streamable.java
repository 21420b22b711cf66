/*
 * Reads an object's state from a DataReader and writes it to a DataWriter.
 */
package unnamed;

import java.io.IOException;

public interface Streamable {
  void read(DataReader reader) throws IOException;

  void write(DataWriter writer) throws IOException;
}
