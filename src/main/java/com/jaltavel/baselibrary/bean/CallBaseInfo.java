/*
 * Models a call signalling record whose fields Gson fills by reflection, then derives two codes
 * from it. The data string holds nested JSON that getDetailInfo parses into CallDetailInfo, and
 * getImActionType and getImCallType read that parse. All raw accessors are private, so outside
 * code sees only the two derived values.
 */
package com.jaltavel.baselibrary.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

public class CallBaseInfo {

    private int actionType;
    private int businessID;
    private String data;
    private CallDetailInfo detailInfo;
    private String inviteID;
    private List<String> inviteeList;
    private String inviter;
    private boolean onlineUserOnly;
    private int timeout;

    /**
     * Both codes start at -1 and keep it until a parse supplies a value.
     */
    private int imCallType = -1;//音频与视频
    private int imActionType = -1;//挂断与忙线

    private int getActionType() {
        return actionType;
    }

    private int getBusinessID() {
        return businessID;
    }

    private String getData() {
        return data;
    }

    /**
     * Re-parses data on every call when it is non-empty, replacing detailInfo; with null or empty
     * data it returns whatever detailInfo already holds. Malformed JSON makes Gson throw here.
     */
    private CallDetailInfo getDetailInfo() {
        if (!TextUtils.isEmpty(data)) {
            detailInfo = new Gson().fromJson(data, CallDetailInfo.class);
        }
        return detailInfo;
    }

    private String getInviteID() {
        return inviteID;
    }
    private List<String> getInviteeList() {
        return inviteeList;
    }
    private String getInviter() {
        return inviter;
    }
    private int getTimeout() {
        return timeout;
    }

    private boolean isOnlineUserOnly() {
        return onlineUserOnly;
    }

    private void setActionType(int actionType) {
        this.actionType = actionType;
    }

    private void setBusinessID(int businessID) {
        this.businessID = businessID;
    }

    private void setData(String data) {
        this.data = data;
    }

    private void setInviteID(String inviteID) {
        this.inviteID = inviteID;
    }

    private void setInviteeList(List<String> inviteeList) {
        this.inviteeList = inviteeList;
    }

    private void setInviter(String inviter) {
        this.inviter = inviter;
    }

    private void setOnlineUserOnly(boolean onlineUserOnly) {
        this.onlineUserOnly = onlineUserOnly;
    }

    private void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Starts from actionType, sets 6 when the detail reports hangup or any call_end other than -1,
     * then 7 when busy; busy is checked last, so a detail that is both hangup and lineBusy yields
     * 7. Example: actionType 2 with data {"call_end":30} gives 6.
     */
    public int getImActionType() {
        imActionType = getActionType();
        if (null != getDetailInfo()) {
            if (getDetailInfo().isHangUp()) {
                 imActionType = 6;
            }
            if (getDetailInfo().getCall_end() != -1) {
                imActionType = 6;
            }
        }
        if (null != getDetailInfo()) {
            if (getDetailInfo().isBusy()) {
                imActionType = 7;
            }
        }
        return imActionType;
    }

    /**
     * Returns the parsed call_type, which stays -1 when the JSON omits it; with no parseable
     * detail it returns the last stored value.
     */
    public int getImCallType() {
        if (null != getDetailInfo()) {
            imCallType = getDetailInfo().getCall_type();
        }
        return imCallType;
    }
}
