/*
 * Immutable value that carries one success flag. Two instances are equal exactly when their flags
 * match.
 */
package app.model;

public final class EventChangeNet {
    private final boolean success;

    public EventChangeNet(boolean isSuccess) {
        this.success = isSuccess;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof EventChangeNet)) {
            return false;
        } else {
            EventChangeNet other = (EventChangeNet)o;
            return this.success == other.success;
        }
    }

    @Override
    public int hashCode() {
        // Maps true to 1 and false to 0, so equal instances always get the same hash.
        return this.success ? 1 : 0;
    }

    @Override
    public String toString() {
        return "EventChangeNet(isSuccess=" + this.success + ")";
    }
}
