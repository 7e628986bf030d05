/*
 * Flat, mutable holder of a command string, income data, intimacy, a room number and a message
 * text. Each field has a plain getter and setter that store values unchecked.
 */
package zyxd.fish.chat.data.bean;

public final class IMCallSubDataBean {

    private String cmd;

    private long incomeUserId;

    /**
     * Starts at -1, not 0, so getIncome returns -1 until setIncome stores a value.
     */
    private int income = -1;

    /**
     * Independent of the intimacy field on IMCallDataBean; nothing keeps the two in step.
     */
    private long intimacy;

    private int room_id;

    private String message;

    public final String getCmd() {
        return cmd;
    }

    public final int getIncome() {
        return income;
    }

    public final long getIncomeUserId() {
        return incomeUserId;
    }

    public final long getIntimacy() {
        return intimacy;
    }

    public final String getMessage() {
        return message;
    }

    public final int getRoom_id() {
        return room_id;
    }

    public final void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public final void setIncome(int income) {
        this.income = income;
    }

    public final void setIncomeUserId(long incomeUserId) {
        this.incomeUserId = incomeUserId;
    }

    public final void setIntimacy(long intimacy) {
        this.intimacy = intimacy;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setRoom_id(int room_id) {
        this.room_id = room_id;
    }
}
