package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * An image resource: loaded from the jar ("!name.png") or received from the server as its PNG bytes.
 */
public final class ImageHolder implements Loadable {
	/** null while not loaded */
	public Image image;
	private byte[] data;

	public ImageHolder() {
	}

	/** Loads the bundled image name (without the leading "/"). */
	public ImageHolder(String name) {
		try {
			loadResource(name);
		} catch (Exception e) {
			Logger.logWithException(this, e, new StringBuffer().append("Image xsFileName=").append(name).toString());
		}
	}

	public final String toString() {
		return "CLASS{74}";
	}

	public final void loadResource(String name) throws IOException {
		InputStream stream = ResourceLoader.openResource(new StringBuffer().append("/").append(name).toString());
		if (stream == null) {
			throw new IOException(name);
		}
		try {
			image = Image.createImage(stream);
		} finally {
			stream.close();
		}
	}

	public final void read(DataReader reader) throws IOException {
		int length = reader.readInt();
		if (length > 0) {
			data = reader.readBytes(length);
			image = Image.createImage(data, 0, data.length);
		} else {
			data = null;
			image = null;
		}
	}

	public final void write(DataWriter writer) throws IOException {
		if (data != null) {
			writer.writeInt(data.length);
			writer.writeBytes(data);
		} else {
			writer.writeInt(0);
		}
	}

	public final int getWidth() {
		return image != null ? image.getWidth() : 0;
	}

	public final int getHeight() {
		return image != null ? image.getHeight() : 0;
	}
}
