package callback;

/** Says that something happened. */
public interface Callback2 {
    void onCallback();
}
