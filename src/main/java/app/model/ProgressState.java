/*
 * Holds one progress int set at construction, with no accessors.
 */
package app.model;

public final class ProgressState {
    private int progress ;


    public ProgressState( int progress) {
        super();
        this.progress = progress;

    }


}
