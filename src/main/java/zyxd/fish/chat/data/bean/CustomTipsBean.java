/*
 * Models a tips message as a type string plus a body. The body holds parallel sender and receiver
 * variants of full text, short text and link lists.
 */
package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.TipsHrefListBean;

import java.util.List;

public final class CustomTipsBean {
    private String type;
    
    /**
     * Public and without an accessor, so callers read and write body directly. It is null until
     * assigned.
     */
    public BodyBean body;
    
    public final String getType() {
        return type;
    }
    
    public final void setType(String type) {
        this.type = type;
    }
    
    public static final class BodyBean {
        private List<TipsHrefListBean> senderTipsHrefList;
        
        private List<TipsHrefListBean> receiverTipsHrefList;
        
        /**
         * Only the two link lists go through accessors. The four text fields are public and are
         * accessed directly.
         */
        public String receiverShortTip;
        
        public String senderTips;
        
        public String senderShortTip;
        
        public String receiverTips;
        
        public final List<TipsHrefListBean> getReceiverTipsHrefList() {
            return receiverTipsHrefList;
        }
        
        public final List<TipsHrefListBean> getSenderTipsHrefList() {
            return senderTipsHrefList;
        }
        
        public final void setReceiverTipsHrefList(List<TipsHrefListBean> receiverTipsHrefList) {
            this.receiverTipsHrefList = receiverTipsHrefList;
        }
        
        public final void setSenderTipsHrefList(List<TipsHrefListBean> senderTipsHrefList) {
            this.senderTipsHrefList = senderTipsHrefList;
        }
    }
}
