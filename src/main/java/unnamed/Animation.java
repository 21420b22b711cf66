package unnamed;

import java.io.IOException;

/**
 * A bundled animation (.anm resource): its frames, each an image name shown for a number of milliseconds.
 */
final class Animation implements Streamable {
	private String[] frames = new String[0];
	private int[] delays = new int[0];

	public final String toString() {
		return "CLASS{53}";
	}

	public Animation() {
	}

	public final void read(DataReader in) throws IOException {
		int count = in.readPacked();
		frames = new String[count];
		delays = new int[count];
		for (int i = 0; i < count; i++) {
			frames[i] = in.readString();
			delays[i] = in.readPacked();
		}
	}

	public final void write(DataWriter out) throws IOException {
		out.writePacked(frames.length);
		for (int i = 0; i < frames.length; i++) {
			out.writeString(frames[i]);
			out.writePacked(delays[i]);
		}
	}
}
