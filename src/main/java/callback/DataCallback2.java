package callback;

import java.util.List;

/** A loaded list, or why there is none. */
public interface DataCallback2 {
    <T> void onSuccess(List<T> list);

    void onFail(String msg);
}
