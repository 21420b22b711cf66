package unnamed;

import java.util.Hashtable;

/** Values the server stores under STORAGE_GROUP, by id (Integer -> value). */
final class Registry {
	static final Hashtable entries = new Hashtable();
}
