/*
 * Reuses CallMessageProvider unchanged and reports item view type 6 for these rows.
 */
package app.chat.holder;

public final class ViewType6Item extends CallMessageProvider {

    private final int viewType;

    public ViewType6Item() {
        viewType = 6;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
