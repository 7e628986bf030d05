/*
 * Carries an int value and a boolean flag, both set at construction and read through getters. It
 * does not override equals, so instances compare by identity.
 */
package app.model;

public final class EventMessage  {
    private int value ;
    private boolean flag ;

    public final boolean getFlag() {
        return this.flag;
    }

    public final int getValue() {
        return this.value;
    }

    public EventMessage( int value, boolean flag) {
        super();
        this.value = value;
        this.flag = flag;
    }

}
