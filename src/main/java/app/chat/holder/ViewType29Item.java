/*
 * Reuses ChatGuardProvider unchanged and reports item view type 29 for these rows.
 */
package app.chat.holder;

public final class ViewType29Item extends ChatGuardProvider {

    private final int viewType2;

    public ViewType29Item() {
        viewType2 = 29;
    }

    @Override
    public int getItemViewType() {
        return viewType2;
    }
}
