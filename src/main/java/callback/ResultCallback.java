package callback;

/** Hands a caller one int result: a status, a choice or a position. */
public interface ResultCallback {
    void onResult(int result);
}
