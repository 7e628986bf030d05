/*
 * Holds what CallMessageParser reads from a call invitation: command, peer user id, call type,
 * start time, end value and business id. The fields are plain and have no checks; unset strings
 * stay null and numbers stay 0.
 */
package call;

/**
 * 功能 : 通话邀请参数
 */
public class CallInvite {
    private String userId;
    private String cmd;
    private long startCallTime;
    /**
     * The old-format parser sets this only when call_end is positive, together with cmd "hangup".
     */
    private long callEnd;
    private String businessId;
    private int callType;

    public int getCallType() {
        return callType;
    }

    public String getCmd() {
        return cmd;
    }

    public String getUserId() {
        return userId;
    }

    public long getStartCallTime() {
        return startCallTime;
    }

    public long getCallEnd() {
        return callEnd;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStartCallTime(long startCallTime) {
        this.startCallTime = startCallTime;
    }

    public void setCallEnd(long callEnd) {
        this.callEnd = callEnd;
    }
}
