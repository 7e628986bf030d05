/*
 * Holds two long timestamps and a flag. createdAt and enabled are final, while updatedAt can still
 * be changed after construction.
 */
package app.model;

public final class UserChangeEvent {
    private final long createdAt;
    private long updatedAt;
    private final boolean enabled;

    public final long getUpdatedAt() {
        return this.updatedAt;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * The only mutable field. A change made here is seen by every holder of this same instance.
     */
    public final void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public UserChangeEvent( long createdAt, long updatedAt, boolean enabled) {
        super();
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.enabled = enabled;
    }

}
