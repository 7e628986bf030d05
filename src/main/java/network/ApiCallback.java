package network;

/** Hands back the data of a finished request, or null when it failed. */
public interface ApiCallback {
    void onResult(Object data);
}
