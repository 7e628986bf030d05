package callback;

import java.util.List;

/** Hands back a page of list data with a code (the data type, page or result code). */
public interface DataCallback {
    void onResult(List data, int code);
}
