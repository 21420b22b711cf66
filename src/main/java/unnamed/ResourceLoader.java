/*
 * Opens named resource streams through the class of a plain Object anchor, that is,
 * java.lang.Object.
 */
package unnamed;

import java.io.InputStream;

public abstract class ResourceLoader {
    private static Object loaderAnchor = new Object();

    public static InputStream openResource(String name) {
        return loaderAnchor.getClass().getResourceAsStream(name);
    }
}
