/*
 * Reuses RiskTipsProvider unchanged and reports item view type 17 for these rows.
 */
package app.chat.holder;

public final class ViewType17Item extends RiskTipsProvider {
    private final int viewType;

    public ViewType17Item() {
        viewType = 17;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
