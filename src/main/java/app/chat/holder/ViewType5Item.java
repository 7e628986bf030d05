/*
 * Reuses CallMessageProvider unchanged and reports item view type 5 for these rows.
 */
package app.chat.holder;

public final class ViewType5Item extends CallMessageProvider {

    private final int viewType;

    public ViewType5Item() {
        viewType = 5;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }

}
