package zyxd.ycm.live.imlib.base;

/**
 * The body of a call signalling message sent as an IM custom message (as JSON): who asks
 * (requestUser), the signalling id of the call (businessID) and the signalling action.
 */
public class CallModel {
    public String requestUser;
    public String businessID;
    public int action;
}
