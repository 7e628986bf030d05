package callback;

/** Hands over one int value: a count, a code or a choice. */
public interface ApiCallback2 {
    void onCallback(int value);
}
