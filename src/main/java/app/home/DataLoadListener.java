/*
 * Callback interface that reports a data load of the given type has finished.
 */
package app.home;

public interface DataLoadListener {
    /**
     * 数据加载完成回调
     */
    void loadDataFinish(int type);
}
