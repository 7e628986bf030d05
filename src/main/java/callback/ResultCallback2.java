package callback;

/** The result of a request that answers with a code and a message. */
public interface ResultCallback2 {
    void onSuccess(int code, String msg);

    void onFail(int code, String msg);
}
