/*
 * Reuses RiskTipsProvider unchanged and reports item view type 32 for these rows.
 */
package app.chat.holder;

public final class ViewType32Item extends RiskTipsProvider {
    private final int viewType;

    public ViewType32Item() {
        viewType = 32;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
