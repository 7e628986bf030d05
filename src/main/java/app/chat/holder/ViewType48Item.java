/*
 * Reuses RiskTipsProvider unchanged and reports item view type 48 for these rows.
 */
package app.chat.holder;

public final class ViewType48Item extends RiskTipsProvider {
    private final int viewType;

    public ViewType48Item() {
        viewType = 48;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
