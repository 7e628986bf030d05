/*
 * Reuses RiskTipsProvider unchanged and reports item view type 55 for these rows.
 */
package app.chat.holder;

public final class ViewType55Item extends RiskTipsProvider {

    private final int viewType;

    public ViewType55Item() {
        viewType = 55;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
