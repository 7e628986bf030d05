package zyxd.ycm.live.mvp.bean;

/**
 * Body of the request for a phone verification code: b is the phone number, c the sign name of
 * the SMS template.
 */
public class Code {
    private String b;
    private String c;

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }
}
