/*
 * Holds a mutable record of a user to remind about, with id, name, icon, an int type and whether
 * it has been shown. Every field is a boolean, int or String, so instances can be serialized with
 * no custom handling.
 */
package zyxd.ycm.live.bean;

import java.io.Serializable;

public class RemindFriendsInfo implements Cloneable, Serializable {
    /**
     * Read through isHasShow(), and false until set.
     */
    private boolean hasShow;
    private int type;
    private String userIcon;
    private String userId;
    private String userName;

    public int getType() {
        return this.type;
    }

    public String getUserIcon() {
        return this.userIcon;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isHasShow() {
        return this.hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
