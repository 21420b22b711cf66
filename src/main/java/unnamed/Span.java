/*
 * Holds a start and an end position tied to an owning image holder.
 */
package unnamed;

final class Span {
   ImageHolder owner;
   int start;
   int end;

   public Span(ImageHolder owner, int start, int end) {
      this.owner = owner;
      this.start = start;
      this.end = end;
   }
}
