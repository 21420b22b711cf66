/*
 * Declares two boolean state queries that implementing types answer on demand.
 */
package unnamed;

public interface StateQuery {
    boolean isReady();

    boolean isEmpty();
}
