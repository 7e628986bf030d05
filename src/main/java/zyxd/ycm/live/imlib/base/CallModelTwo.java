package zyxd.ycm.live.imlib.base;

/**
 * A custom IM message read back from its JSON: its signalling id (businessID), action and, for an
 * activity notice (action 12), the subtitle shown as the conversation preview.
 */
public class CallModelTwo {
    private String businessID;
    private int action;
    private String subTitle;

    public String getBusinessID() {
        return businessID;
    }

    public int getAction() {
        return action;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
