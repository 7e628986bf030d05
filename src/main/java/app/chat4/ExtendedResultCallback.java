package app.chat4;

public interface ExtendedResultCallback extends ResultCallback {
    /**
     * Abstract, so it cannot be instantiated directly.
     */
    public static abstract class Callbacks {

        public static void dispatch(ExtendedResultCallback callback, int code, String msg) {
        }
    }
}
