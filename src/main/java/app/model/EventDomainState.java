/*
 * Immutable value that holds one usefulness flag. Its equality, hashing and string form all depend
 * on that flag alone.
 */
package app.model;

public final class EventDomainState {
    private final boolean useful;

    public final boolean getUseful() {
        return this.useful;
    }

    public EventDomainState( boolean isUseful) {
        super();
        this.useful = isUseful;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof EventDomainState)) {
            return false;
        } else {
            EventDomainState other = (EventDomainState)o;
            // Compares only the flag, so every instance built with true equals every other one
            // built with true.
            return this.useful == other.useful;
        }
    }

    @Override
    public int hashCode() {
        // Gives 1 for true and 0 for false, which keeps hashing consistent with equals.
        return this.useful ? 1 : 0;
    }

    @Override
    public String toString() {

        return "EventDomainState(isUseful=" + this.useful + ")";

    }
}
