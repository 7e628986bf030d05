package handler;

import app.chat4.ImRequestManager;
import app.media.AppLog;
import app.media.AppState;

/**
 * Hands a chat-page action to the home page: each call posts a ChatPageEvent (through
 * ImRequestManager) whose type is the action code that ChatActionDispatcher handles, e.g. 10 the
 * recharge dialog, 12 the risk tip page, 52 the web dialog, 60 the VIP gift send, 61 the agent
 * page.
 */
public final class EventReporter {

    private EventReporter() {
    }

    public static void open(int type) {
        ImRequestManager.INSTANCE.sendRequestInternal(type, "", "", 0, null);
    }

    public static void open(int type, Object payload) {
        ImRequestManager.INSTANCE.sendRequestInternal(type, payload, "", 0, null);
    }

    public static void open(int type, Object payload, String message) {
        ImRequestManager.INSTANCE.sendRequestInternal(type, payload, message, 0, null);
    }

    /** An action whose argument is a text, a link or a user id. */
    public static void report(int type, String message) {
        ImRequestManager.INSTANCE.sendRequestInternal(type, "", message, 0, null);
    }

    public static void openUrl(int type, String url) {
        report(type, url);
    }

    /**
     * Records the outcome of an action the chat page already finished (the event for it goes out
     * separately), so it is logged, not dispatched again.
     */
    public static void report(Object payload, String message, int code, int type) {
        AppLog.logFlow("EventReporter 操作结果 type=" + type + " code=" + code + " msg=" + message + " data=" + payload);
    }

    /** True while a call is going on, when the chat page sends no game or truth messages. */
    public static boolean isBusy() {
        return AppState.isOffline;
    }
}
