/*
 * Tips message made of a type string and a public body. The body holds a button type int, tip text
 * and a public short message.
 */
package zyxd.fish.chat.data.bean;

public final class IMTipsMsgBean {
    private String type;

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public BodyBean body;


    public final static class BodyBean {
        private int buttonType;

        private String tip;

        /**
         * Public, unlike tip and buttonType, which go through accessors.
         */
        public String shortMsg;

        public final int getButtonType() {
            return buttonType;
        }

        public final String getTip() {
            return tip;
        }

        public final void setButtonType(int buttonType) {
            this.buttonType = buttonType;
        }

        public final void setTip(String tip) {
            this.tip = tip;
        }
    }

}
