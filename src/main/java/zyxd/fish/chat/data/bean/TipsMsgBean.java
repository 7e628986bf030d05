/*
 * Models a tip message as a type plus a public body. The body has a private tip and buttonType
 * behind accessors and a public shortMsg field.
 */
package zyxd.fish.chat.data.bean;

public final class TipsMsgBean {
    private String type;
    
    public BodyBean body;
    
    public final String getType() {
        return type;
    }
    
    public final void setType(String type) {
        this.type = type;
    }
    
    public static final class BodyBean {
        private String tip;
        
        /**
         * An int with no value mapping defined here. It is 0 until setButtonType is called.
         */
        private int buttonType;
    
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
