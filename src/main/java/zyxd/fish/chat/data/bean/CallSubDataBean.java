/*
 * Holds the nested part of a call message: a command string, income figures, an intimacy value, a
 * message text and a room id. Each sits behind a plain getter and setter with no checks.
 */
package zyxd.fish.chat.data.bean;

public final class CallSubDataBean {
    private String cmd;

    /**
     * Defaults to -1 instead of 0, so an unset income can be told apart from an explicit 0.
     * incomeUserId and the other numbers default to 0.
     */
    private int income = -1;

    private long incomeUserId;

    private long intimacy;

    private String message;

    private int room_id;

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
