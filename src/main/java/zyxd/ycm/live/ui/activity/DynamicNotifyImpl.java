/*
 * Declares what a post-notification screen relies on: fetching data through a callback, showing an
 * error view, hiding input, opening the post detail at a position, and combining old and new
 * message lists.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;

import com.jaltavel.baselibrary.bean.DynamicNotifyMsg;
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt;

import java.util.List;

import callback.ResultCallback;

/**
 * 动态消息通知接口
 */
public interface DynamicNotifyImpl {
    void getPackage(CallbackObjectStrIntInt callback);
    void showErrorView(Activity act, int id, List<DynamicNotifyMsg> dataList, int position, ResultCallback callback);
    void hideInputView(Activity act);
    void jumpToDynamicDetailAt(Activity activity, List<DynamicNotifyMsg> beanListNew, int position);
    List<DynamicNotifyMsg> getDedList(List<DynamicNotifyMsg> beanListOld, List<DynamicNotifyMsg> beanListNew);
}
