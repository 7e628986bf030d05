/*
 * Holds a type string together with four values named b, c, d and isA, each behind a plain getter
 * and setter.
 */
package zyxd.fish.chat.data.bean;

public final class SendBadBean {
    private String b;
    
    /**
     * c and d are ints that default to 0 until set.
     */
    private int c;
    
    private int d;
    
    /**
     * The getter is isA() and the setter is setA, so introspection sees a boolean property named
     * a.
     */
    private boolean isA;
    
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
