/*
 * Immutable pair of an int and a long, both fixed at construction. It does not override equals, so
 * two instances with the same numbers are still unequal.
 */
package app.model;

public final class LikeEvent {
    private final int intValue;
    private final long longValue;

    public final int getIntValue() {
        return this.intValue;
    }

    public final long getLongValue() {
        return this.longValue;
    }

    public LikeEvent( int intValue, long longValue) {
        super();
        this.intValue = intValue;
        this.longValue = longValue;
    }


}
