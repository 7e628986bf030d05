/*
 * Holds the fields of a call message as mutable properties, each with a plain getter and setter,
 * and nests a CallSubDataBean under data. Nothing is validated or derived, so every value is
 * exactly what was last set or parsed in.
 */
package zyxd.fish.chat.data.bean;

public final class CallDataBean {
    private String businessID;

    /**
     * Nested payload. It stays null until setData is called.
     */
    private CallSubDataBean data;

    private long intimacy;

    private String platform;

    private int room_id;

    private int version;

    /**
     * Starts at -1 rather than 0, so a bean whose call_end was never set can be told apart from
     * one set to 0. The same holds for call_type below.
     */
    private int call_end = -1;

    private int call_type = -1;

    public final String getBusinessID() {
        return businessID;
    }

    public final int getCall_end() {
        return call_end;
    }

    public final int getCall_type() {
        return call_type;
    }

    public final CallSubDataBean getData() {
        return data;
    }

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

    public final void setData(CallSubDataBean data) {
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
