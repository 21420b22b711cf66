/*
 * Declares the width and height getters that an object exposes to report its size.
 */
package unnamed;

public interface Sized {
	int getWidth2();

	int getHeight();
}
