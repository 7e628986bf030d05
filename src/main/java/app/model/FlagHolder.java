/*
 * Wraps a single boolean set at construction and exposes it read-only through getFlag.
 */
package app.model;

public final class FlagHolder {
    private boolean flag;

    public final boolean getFlag() {
        return this.flag;
    }

    public FlagHolder( boolean flag) {
        super();
        this.flag = flag;
    }

}
