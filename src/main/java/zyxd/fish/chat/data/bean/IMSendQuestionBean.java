/*
 * Three-level nested holder: the outer object keeps one giftBean in a. That giftBean holds a
 * Boolean a and a giftBean2 b, and giftBean2 holds two ints and four strings. Every level is
 * reached through getters and setters that store values unchecked, so each link can be null.
 */
package zyxd.fish.chat.data.bean;

public final class IMSendQuestionBean {
    /**
     * Null until setA runs, so a caller walking getA().getB() must check each step.
     */
    private giftBean a;

    public final giftBean getA() {
        return a;
    }

    public final void setA(giftBean a) {
        this.a = a;
    }


    public final static class giftBean {
        /**
         * Boxed Boolean, so getA can return null as well as true or false. Unboxing a null result
         * into a boolean throws NullPointerException.
         */
        private Boolean a;

        private giftBean2 b;

        public final Boolean getA() {
            return a;
        }

        public final giftBean2 getB() {
            return b;
        }

        public final void setA(Boolean a) {
            this.a = a;
        }

        public final void setB(giftBean2 b) {
            this.b = b;
        }
    }

    /**
     * Static nested class whose ints default to 0 and whose strings default to null.
     */
    public final static class giftBean2 {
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
