/*
 * Reuses RiskTipsProvider unchanged and reports item view type 18 for these rows.
 */
package app.chat.holder;

public final class ViewType18Item extends RiskTipsProvider {

    private final int viewType;

    public ViewType18Item() {
        viewType = 18;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
