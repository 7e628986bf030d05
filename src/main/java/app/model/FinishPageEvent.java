/*
 * Mutable holder for one PageEventType action. getAction returns null until setAction has been
 * called.
 */
package app.model;

public class FinishPageEvent {
    private PageEventType action;

    public PageEventType getAction() {
        return action;
    }

    public void setAction(PageEventType action) {
        this.action = action;
    }


}
