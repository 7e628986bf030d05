package contract;

import android.content.Context;
import android.content.Intent;

/**
 * Base class for contracts that turn an input into an Intent to launch and parse the
 * returned result code and data Intent into an output.
 *
 * @param <I> input type necessary for creation of an {@link Intent}
 * @param <O> output type obtained from parsing a result code and optionally data Intent
 */
public abstract class ResultContract<I, O> {

    /**
     * Creates the intent to launch for the given input.
     * @param context a context
     * @param input type necessary for creation of an {@link Intent}
     * @return an intent
     */
    public abstract Intent createIntent(Context context, I input);

    /**
     * Parses the result code and the optional data intent into the output.
     *
     * @param resultCode the returned result code
     * @param intent optional returned data intent
     *
     * @return the parsed output
     */
    public abstract O parseResult(int resultCode, Intent intent);

    /**
     * Returns a result that is available without launching, or null if the intent has to be
     * launched. The default implementation returns null.
     *
     * @param context a context
     * @param input type necessary for creation of an {@link Intent}
     * @return the output wrapped in a synchronous result object
     */
    public SynchronousResult<O> getSynchronousResult(Context context, I input) {
        // With null, the caller always launches the intent.
        return null;
    }

    /**
     * A wrapper class used by {@link #getSynchronousResult(Context, Object)}
     * @param <T> The output type of the contract.
     */
    public static final class SynchronousResult<T> {
        /**
         * May itself be null. The wrapper separates a null result from having no synchronous
         * result.
         */
        private final T mValue;

        /**
         * Creates a result.
         * @param value the value
         */
        public SynchronousResult(T value) {
            mValue = value;
        }

        /**
         * Retrieve the value.
         * @return a value of type T
         */
        public T getValue() {
            return mValue;
        }
    }
}
