package callback;

/** A request outcome as its message, code and extra value. */
public interface SelectCallback {
    void onCallback(String msg, int code, int extra);
}
