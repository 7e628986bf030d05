/*
 * Flat holder of a type string and four fields, isA, b, c and d. Each has a getter and setter that
 * store the value unchecked.
 */
package zyxd.fish.chat.data.bean;

/**
 * im-发送违背内容信息
 */
public final class IMSendBadBean {
    /**
     * Defaults to false. It is read through isA and written through setA.
     */
    private boolean isA;

    private String b;

    private int c;

    private int d;

    private String type;

    public final String getB() {
        return b;
    }

    public final int getC() {
        return c;
    }

    public final int getD() {
        return d;
    }

    public final String getType() {
        return type;
    }

    public final boolean isA() {
        return isA;
    }

    public final void setA(boolean isA) {
        this.isA = isA;
    }

    public final void setB(String b) {
        this.b = b;
    }

    public final void setC(int c) {
        this.c = c;
    }

    public final void setD(int d) {
        this.d = d;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
