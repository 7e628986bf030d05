/*
 * Immutable carrier for one int count, passed to the constructor and read back through getCount.
 */
package app.model;

public final class GoToHomeIndexEvent {
    private final int count;

    public final int getCount() {
        return this.count;
    }

    public GoToHomeIndexEvent( int count) {
        super();
        this.count = count;
    }

}
