package callback;

/** A request outcome as its code and message. */
public interface CodeCallback {
    void onCallback(int code, String msg);
}
