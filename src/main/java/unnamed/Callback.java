/*
 * Single-method callback that receives one untyped input object.
 */
package unnamed;

public interface Callback {
  void accept(Object input);
}
