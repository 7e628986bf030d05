/*
 * Immutable wrapper around a single int value that is set once in the constructor.
 */
package app.model;

public final class IndexEvent {
    private final int value ;

    public final int getValue(){
        return this.value;
    }

    public IndexEvent( int value){
        super();
            this.value = value;
    }
}
