/*
 * Reuses RiskTipsProvider unchanged and reports item view type 39 for these rows.
 */
package app.chat.holder;

public final class ViewType39Item extends RiskTipsProvider {
    private final int viewType;

    public ViewType39Item() {
        viewType = 39;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
