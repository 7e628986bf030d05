/*
 * Holds a single counter value set at construction, with no getter or setter.
 */
package app.model;

public final class CounterState {
    private int counter ;


    public CounterState( int counter) {
        super();
        this.counter = counter;

    }


}
