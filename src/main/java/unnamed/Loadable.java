package unnamed;

import java.io.IOException;

/** A value that can load itself from a bundled resource. */
public interface Loadable extends Streamable {
	void loadResource(String name) throws IOException;
}
