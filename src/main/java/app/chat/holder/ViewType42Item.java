/*
 * Reuses RiskTipsProvider unchanged and reports item view type 42 for these rows.
 */
package app.chat.holder;

public final class ViewType42Item extends RiskTipsProvider {
    private final int viewType;

    public ViewType42Item() {
        viewType = 42;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
