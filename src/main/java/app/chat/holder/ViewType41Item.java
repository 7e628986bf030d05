/*
 * Reuses RiskTipsProvider unchanged and reports item view type 41 for these rows.
 */
package app.chat.holder;

public final class ViewType41Item extends RiskTipsProvider {

    private final int viewType;

    public ViewType41Item() {
        viewType = 41;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
