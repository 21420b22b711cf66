/*
 * Holds a DynamicWidget and an ActionHandler together in two mutable fields.
 */
package unnamed;

final class Pair {
	DynamicWidget first;
	ActionHandler second;
}
