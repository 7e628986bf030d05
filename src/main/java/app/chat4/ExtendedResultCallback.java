package app.chat4;

public interface ExtendedResultCallback extends ResultCallback {
    /**
     * Implementers that only care about success leave failures unhandled.
     */
    @Override
    default void onFail(int code, String msg) {
    }

    /**
     * Abstract, so it cannot be instantiated directly.
     */
    public static abstract class Callbacks {

        public static void dispatch(ExtendedResultCallback callback, int code, String msg) {
        }
    }
}
