/*
 * Serializable holder for one friend-reminder entry: the user's icon, name and id, whether they
 * are already a friend, and whether the entry has already been shown.
 */
package zyxd.ycm.live.bean;

import java.io.Serializable;

public class FRemindFriendsInfo implements Cloneable, Serializable {
    private String userIcon;
    private String userName;
    private String userId;
    /**
     * 0 没有添加好友
     * 1 已经添加了好友
     */
    private int type;

    /**
     * Starts false on a new instance and changes only through setHasShow.
     */
    private boolean hasShow;

    public boolean isHasShow() {
        return hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
