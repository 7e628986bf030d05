/*
 * Handles the server reply to a delete request started by PersonaDynamicAdapter: each outcome
 * shows a toast, and only on success is the adapter's delete listener told which list position was
 * removed.
 */
package ui.adapter;

import com.jaltavel.baselibrary.utils.http.RequestCallback;
import zyxd.ycm.live.utils.AppUtil;

// 删除动态的回调
class DeleteCallback implements RequestCallback {

    final PersonaDynamicAdapter adapter;
    final int position;

    DeleteCallback(PersonaDynamicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSuccess(Object data, String msg, int code, int subCode) {
        AppUtil.showToast("删除成功");
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onResult(position);
        }
    }

    @Override
    public void onFail(String msg, int code, int subCode) {
        AppUtil.showToast("删除失败，请重试");
    }
}
