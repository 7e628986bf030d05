/*
 * Immutable event carrying one user ID, fixed in the constructor and read through getUserId.
 */
package zyxd.fish.chat.data.bean;

/**
 * @Description 角色更新标识
 */
public final class RoleUpdateEvent {

    private final long userId;

    public RoleUpdateEvent(long userId) {
        this.userId = userId;
    }

    public final long getUserId() {
        return userId;
    }
}
