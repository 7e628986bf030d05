/*
 * Reuses QaMessageProvider unchanged and reports item view type 56 for these rows.
 */
package app.chat.holder;

public final class ViewType56Item extends QaMessageProvider {

    private final int viewType;

    public ViewType56Item() {
        viewType = 56;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }

}
