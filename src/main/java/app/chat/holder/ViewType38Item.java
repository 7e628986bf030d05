/*
 * Reuses RiskTipsProvider unchanged and reports item view type 38 for these rows.
 */
package app.chat.holder;

public final class ViewType38Item extends RiskTipsProvider {
    private final int viewType;

    public ViewType38Item() {
        viewType = 38;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
