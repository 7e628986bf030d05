/*
 * Wraps one nested value a of type giftBean, which holds a Boolean a and a giftBean2 b. giftBean2
 * holds two ints and four strings. Each level is a static nested class with plain accessors. A
 * full value is built by creating a giftBean2, setting it on a giftBean with setB, then setting
 * that giftBean on the outer bean with setA.
 */
package zyxd.fish.chat.data.bean;

public final class SendQuestionBean {
    /**
     * Null until setA is called.
     */
    private giftBean a;
    
    public final giftBean getA() {
        return a;
    }
    
    public final void setA(giftBean a) {
        this.a = a;
    }
    
    public static final class giftBean {
        /**
         * A boxed Boolean, so it can be null as well as true or false. Unboxing a null value into
         * a boolean throws a NullPointerException.
         */
        private Boolean a;
        
        private giftBean2 b;
        
        public final giftBean2 getB() {
            return b;
        }
        
        public final Boolean getA() {
            return a;
        }
        
        public final void setB(giftBean2 b) {
            this.b = b;
        }
        
        public final void setA(Boolean a) {
            this.a = a;
        }
    }
    
    public static final class giftBean2 {
        /**
         * a and c default to 0, while b, d, e and f default to null.
         */
        private int a;
        
        private String b;
        
        private int c;
        
        private String d;
        
        private String e;
        
        private String f;
        
        public final int getA() {
            return a;
        }
        
        public final String getB() {
            return b;
        }
        
        public final int getC() {
            return c;
        }
        
        public final String getD() {
            return d;
        }
        
        public final String getE() {
            return e;
        }
        
        public final String getF() {
            return f;
        }
        
        public final void setA(int a) {
            this.a = a;
        }
        
        public final void setB(String b) {
            this.b = b;
        }
        
        public final void setC(int c) {
            this.c = c;
        }
        
        public final void setD(String d) {
            this.d = d;
        }
        
        public final void setE(String e) {
            this.e = e;
        }
        
        public final void setF(String f) {
            this.f = f;
        }
    }
}
