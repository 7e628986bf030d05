package event;

/** What was tapped on a title bar or a screen's fixed buttons. */
public enum BackClickEvent {
    TOP_VIEW_BACK,
    TOP_VIEW_RIGHT_ICON,
    SCROLL,
    SCROLL_TOP,
    USER_PROTOCOL,
    PRIVACY_POLICY,
    LOGIN_BY_PHONE,
    LOGIN_BY_WE_CHAT
}
