package callback;

/** Hands over one piece of text. */
public interface StringCallback {
    void onCallback(String value);
}
