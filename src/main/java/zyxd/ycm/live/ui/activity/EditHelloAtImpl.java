/*
 * Declares an interface with no state. Most methods take the calling Activity, and nine of them
 * also take a ResultCallback. myHelloContentListV3 takes a LoginCallbackAdapter instead, and add,
 * delete and edit each take their own request bean. releasePlayer and myHelloContentCfg need no
 * Activity.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;

import app.request.LoginCallbackAdapter;

import com.jaltavel.baselibrary.bean.UserHelloContentVoV3;
import com.jaltavel.baselibrary.bean.addHelloContentRequest;
import com.jaltavel.baselibrary.bean.delHelloContentRequest;
import com.jaltavel.baselibrary.bean.editHelloContentRequest;

import java.util.List;

import callback.ResultCallback;
public interface EditHelloAtImpl {
    void addHelloSuccess(Activity activity, String content);

    void releasePlayer();

    void initMediaManager(Activity activity);

    void myHelloContentCfg(ResultCallback callback);

    void addHelloContent(Activity activity, addHelloContentRequest item, ResultCallback callback);

    /**
     * This is the only method that returns a value. It gives back a String chosen from the given
     * list, not a callback result.
     */
    String getChoseId(List<UserHelloContentVoV3> list);

    void myHelloContentListV3(Activity activity, LoginCallbackAdapter callback);

    void delHelloContent(Activity activity, delHelloContentRequest item, ResultCallback callback);

    void showErrorViewPhoto(Activity activity, int position, List<UserHelloContentVoV3> userDetailsTempList, ResultCallback callback);

    void showErrorView(Activity activity, int type, int position, List<UserHelloContentVoV3> userDetailsTempList, ResultCallback callback);

    void jumpToSettingPage(Activity activity);

    /**
     * startRecord takes no callback. Of the pair, only stopRecord reports a result through a
     * ResultCallback.
     */
    void startRecord(Activity activity);

    void stopRecord(Activity activity, ResultCallback callback);

    void editHelloContent(Activity activity, editHelloContentRequest item, ResultCallback callback);

    void uploadVoice(Activity activity, int time, ResultCallback callback);

    void uploadPhoto(Activity activity, String url, ResultCallback callback);

    void showError(Activity activity, int res, String content);
}
