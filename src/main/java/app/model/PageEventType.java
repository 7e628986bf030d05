/*
 * Lists the action kinds that FinishPageEvent can store.
 */
package app.model;

public enum  PageEventType {
    FINISH_LOGIN_PAGE,
    FINISH_PHONE_PAGE,
    PERSONA_REFUSE_DIALOG,
    REQUEST_GIFT_LIST,
    TEST
}
