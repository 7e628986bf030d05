package zyxd.ycm.live.mvp.bean;

/**
 * Body of the requests that carry only the current user's id (login/genTLSSig, core/settingInfo,
 * core/videoInfo, ...): a is the user id.
 */
public class User {
    private long a;

    public User(long a) {
        this.a = a;
    }

    public long getA() {
        return a;
    }

    @Override
    public String toString() {
        return "User(a=" + a + ")";
    }
}
