package callback;

import java.util.List;

/** Hands back a page of list data with a code (the data type, page or result code). */
public interface DataCallback {
    void onResult(List data, int code);

    /** A result that came back as one object: handed on as the list it is (or null), code 0. */
    default void onData(Object data) {
        onResult(data instanceof List ? (List) data : null, 0);
    }
}
