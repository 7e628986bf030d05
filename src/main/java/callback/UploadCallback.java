package callback;

/** A request outcome with its data, message, code and extra value. */
public interface UploadCallback {
    void onCallback(Object data, String msg, int code, int extra);
}
