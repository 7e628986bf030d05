/*
 * A single-method interface, so a Java lambda can supply it.
 */
package listener;

/**
 * 刷新结果回调（0 成功，其它失败）。
 */
public interface RefreshListener {
    void onResult(int code);
}
