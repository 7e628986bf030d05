/*
 * Parsed call detail JSON: call_end and call_type default to -1 when absent, and the nested data
 * object drives the busy and hangup checks.
 */
package com.jaltavel.baselibrary.bean;

import java.util.Objects;

public class CallDetailInfo {

    private String businessID;
    private int call_end = -1;
    private int call_type = -1;
    private CallDetailSubInfo data;

    public String getBusinessID() {
        return businessID;
    }

    public int getCall_end() {
        return call_end;
    }

    public int getCall_type() {
        return call_type;
    }

    public CallDetailSubInfo getData() {
        return data;
    }

    /**
     * False when data is null; otherwise an exact, case-sensitive match of message against
     * lineBusy.
     */
    public boolean isBusy() {
        if (null != data) {
            return Objects.equals("lineBusy", data.getMessage());
        }
        return false;
    }

    /**
     * Same pattern on cmd: true only for exactly hangup.
     */
    public boolean isHangUp() {
        if (null != data) {
            return Objects.equals("hangup", data.getCmd());
        }
        return false;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public void setCall_end(int call_end) {
        this.call_end = call_end;
    }

    public void setCall_type(int call_type) {
        this.call_type = call_type;
    }

    public void setData(CallDetailSubInfo data) {
        this.data = data;
    }
}
