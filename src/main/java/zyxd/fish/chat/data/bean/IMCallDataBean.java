/*
 * Mutable holder for one call's signalling data, with a nested IMCallSubDataBean for extra detail.
 * Every getter and setter stores or returns a field with no checks, so any value, null included,
 * is kept as given. Both call_type and call_end start at -1, while every other number starts at 0
 * and each string at null.
 */
package zyxd.fish.chat.data.bean;

/**
 * 关于通话Bean
 */
public final class IMCallDataBean {

    //版本号
    private int version;

    //呼叫ID
    private String businessID;

    //呼叫类型
    private int call_type = -1;

    //房间号 room_id
    private int room_id;

    //平台类别
    private String platform;

    //呼叫结束类型
    private int call_end = -1;

    //好友亲密度
    private long intimacy;

    /**
     * Nested payload that stays null until setData runs, so callers must check it before reading
     * through it.
     */
    private IMCallSubDataBean data;

    public final String getBusinessID() {
        return businessID;
    }

    /**
     * Returns -1 until setCall_end has been called, so -1 marks an end type that was never set,
     * apart from a real 0.
     */
    public final int getCall_end() {
        return call_end;
    }

    /**
     * Uses the same -1 default as getCall_end until setCall_type runs.
     */
    public final int getCall_type() {
        return call_type;
    }

    public final IMCallSubDataBean getData() {
        return data;
    }

    /**
     * Separate from the intimacy in IMCallSubDataBean; setting one leaves the other unchanged.
     */
    public final long getIntimacy() {
        return intimacy;
    }

    public final String getPlatform() {
        return platform;
    }

    public final int getRoom_id() {
        return room_id;
    }

    public final int getVersion() {
        return version;
    }

    public final void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public final void setCall_end(int call_end) {
        this.call_end = call_end;
    }

    public final void setCall_type(int call_type) {
        this.call_type = call_type;
    }

    public final void setData(IMCallSubDataBean data) {
        this.data = data;
    }

    public final void setIntimacy(long intimacy) {
        this.intimacy = intimacy;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public final void setVersion(int version) {
        this.version = version;
    }
}
