package app.model;

/** A page is to refresh. */
public class RefreshEvent {
}
