/*
 * Reuses RiskTipsProvider unchanged and reports item view type 30 for these rows.
 */
package app.chat.holder;

public final class ViewType30Item extends RiskTipsProvider {
    private final int viewType;

    public ViewType30Item() {
        viewType = 30;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
