/*
 * Immutable value keyed by a long user id. Its equality and hashing depend only on that id.
 */
package app.model;

public final class MessageEvent {
    private final long userId;

    public final long getUserId() {
        return this.userId;
    }

    public MessageEvent( long userId) {
        super();
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof MessageEvent)) {
            return false;
        } else {
            MessageEvent other = (MessageEvent)o;
            return this.userId == other.userId;
        }
    }

    @Override
    public int hashCode() {
        // Long.hashCode XORs the high and low 32 bits. For example, id 5 hashes to 5, and ids that
        // differ only in how the halves combine can collide.
        return Long.valueOf(this.userId).hashCode();
    }

    @Override
    public String toString() {

        // The string form prints the id after a fixed label.
        return "FamilyUserInfoEvent(userId=" + this.userId + ")";

    }
}
