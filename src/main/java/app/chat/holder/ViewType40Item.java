/*
 * Reuses RiskTipsProvider unchanged and reports item view type 40 for these rows.
 */
package app.chat.holder;

public final class ViewType40Item extends RiskTipsProvider {
    private final int viewType;

    public ViewType40Item() {
        viewType = 40;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
