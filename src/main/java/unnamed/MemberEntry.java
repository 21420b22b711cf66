/*
 * Mutable pair of a member id and the handler that supplies that member's value.
 */
package unnamed;

final class MemberEntry {
    int id;
    MessageHandler value;

    public MemberEntry(int id, MessageHandler value) {
        this.id = id;
        this.value = value;
    }
}
