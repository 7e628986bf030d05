/*
 * Supplies the empty-message layout; its view type field is never set here, so it reports the int
 * default 0.
 */
package app.chat.holder;

import zyxd.fish.chat.R;

public final class EmptyMessageItem extends BaseChatMessageProvider {

    private final int layoutId6;
    private int viewType;

    public EmptyMessageItem() {
        layoutId6 = R.layout.fjsl_holder_item_message_empty;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }

    @Override
    public int getLayoutId() {
        return layoutId6;
    }
}
