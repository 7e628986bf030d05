/*
 * Callback contract for handing back a loaded list of items of type T.
 */
package app.chat4;

import java.util.List;

/**
 * 用于实现返回数据列表的回调
 */
public interface ListLoadListener<T> {
    void onListLoaded(List<T> data);
}
