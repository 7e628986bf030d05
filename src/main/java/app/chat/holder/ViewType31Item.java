/*
 * Reuses RiskTipsProvider unchanged and reports item view type 31 for these rows.
 */
package app.chat.holder;

public final class ViewType31Item extends RiskTipsProvider {
    private final int viewType;

    public ViewType31Item() {
        viewType = 31;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
