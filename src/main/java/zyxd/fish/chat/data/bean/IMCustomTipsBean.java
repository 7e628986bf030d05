package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.TipsHrefListBean;

import java.util.List;

/**
 * Custom tips message made of a type string and a public body. The body holds separate full and
 * short tip texts for the receiver and the sender, plus a TipsHrefListBean list for each side.
 */
public final class IMCustomTipsBean {
    private String type;

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Public with no accessor, and null until it is assigned.
     */
    public BodyBean body;

    /**
     * The four tip texts are public fields. The two href lists go through getters and setters that
     * keep the passed list reference without copying it.
     */
    public final static class BodyBean{
        public String receiverTips;
        public String senderTips;
        public String receiverShortTip;
        public String senderShortTip;
        private List<TipsHrefListBean> receiverTipsHrefList;
        private List<TipsHrefListBean> senderTipsHrefList;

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
