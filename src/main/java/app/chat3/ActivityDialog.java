/*
 * Shows a promotional image popup from cached URLs and reports how it ended through a CallbackInt:
 * 1 for close, and 0 for an image tap or when there is no image to show. checkAndShow guards the
 * activity, and loadAndShow picks the image source: the cached dialog picture URL, then the
 * download URL, then a local file when both URLs match. showDialog builds the BaseDialog and wires
 * three click handlers. The "no longer pop up" toggle keeps its state in the singleton's
 * noLongerPopUpChecked field, which each load resets, and it writes a timestamp or zero into
 * CacheData.
 */
package app.chat3;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.audio.DialogManager;

import java.io.File;

import app.media.ImageLoader3;
import app.media.AppLog;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.BaseDialog;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 活动弹窗管理类
 */
public class ActivityDialog {
    /**
     * Lazily created by getInstance and shared by every caller, so noLongerPopUpChecked is shared
     * too.
     */
    private static ActivityDialog instance;
    /**
     * True while the "no longer pop up" option is shown as checked; loadAndShow resets it to false
     * before each dialog, so each new dialog starts unchecked.
     */
    private boolean noLongerPopUpChecked;

    //单例
    public static ActivityDialog getInstance() {
        if (instance == null) {
            synchronized (ActivityDialog.class) {
                // The second null check inside the lock stops a thread that waited on the lock
                // from creating a second instance.
                if (instance == null) {
                    instance = new ActivityDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Any exception thrown while dismissing is printed rather than passed up into the click
     * handlers that call this.
     */
    private void dismissDialog(BaseDialog alertDialog) {
        try {
            if (alertDialog != null) {
                DialogManager.getInstance().dismiss(alertDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the cached jump URL, not the image URL; when it is empty, an image tap only dismisses
     * the dialog and reports 0.
     */
    private void openActivityPage(Activity activity) {
        String url = CacheData.INSTANCE.getActDialogPicJumpUrl();
        AppLog.logFlow("活动弹窗 跳转监听：" + url);
        if (TextUtils.isEmpty(url)) return;
        AppUtil.trackEvent(activity, "click_ActiveBoxBT");
        AppUtil.jumpToMyWebPage(activity, url, "活动", false);
    }

    /**
     * Reports 1 so the caller can tell a close apart from an image tap.
     */
    private void onCloseClick(Activity activity, BaseDialog dialog, CallbackInt callback, View view) {
        AppUtil.trackEvent(activity, "click_ActiveBox_CloseBT");
        dismissDialog(dialog);
        AppLog.logFlow("活动弹窗 跳转监听:关闭");
        if (callback != null) {
            callback.onBack(1);
        }
    }

    /**
     * Opens the target page before dismissing, then reports 0, the same value loadAndShow sends
     * when nothing is shown.
     */
    private void onImageClick(Activity activity, BaseDialog dialog, CallbackInt callback, View view) {
        AppLog.logFlow("活动弹窗 跳转监听");
        openActivityPage(activity);
        dismissDialog(dialog);
        if (callback != null) {
            callback.onBack(0);
        }
    }

    private void showDialog(Activity activity, String url, CallbackInt callback) {
        final BaseDialog dialog = new BaseDialog(activity, R.layout.fjsl_dialog_activity_qixi_view, R.style.theme_dialog2);
        // Back presses cannot end the dialog, so it closes only through the close button or the
        // image, and both fire the callback.
        dialog.setCancelable(false);
        View view = dialog.getItemView(R.id.activity_dialog_img);
        if (view != null) {
            // The url may be a remote address or the local file path chosen in loadAndShow.
            ImageLoader3.loadAvatar((ImageView) view, url);
        }
        dialog.setOnClick(R.id.activity_dialog_close, it -> onCloseClick(activity, dialog, callback, it));
        dialog.setOnClick(R.id.activity_dialog_img, it -> onImageClick(activity, dialog, callback, it));
        // The toggle changes state and icon only, and the dialog stays open.
        dialog.setOnClick(R.id.no_logger_txt, it -> onNoLongerPopUpClick(activity, dialog, it));
        try {
            dialog.show();
        } catch (Exception e) {
            // Clears the home dialog flag so that a failed show does not leave the home chain
            // marked as showing.
            DialogState.homeBoyDialogShowing = false;
            AppLog.logFlow("HomeDialog_重置弹窗状态：" + DialogState.homeBoyDialogShowing);
            e.printStackTrace();
        }

    }

    private void onNoLongerPopUpClick(Activity activity, BaseDialog dialog, View view) {
        toggleNoLongerPopUp(activity, dialog);
    }

    /**
     * Flips the stored choice. Checking writes the current time in milliseconds to CacheData and
     * unchecking writes 0. Each branch then swaps the icon on the left side of the text view.
     */
    private void toggleNoLongerPopUp(Activity activity, BaseDialog dialog) {
        Drawable drawable;
        View view = dialog.getItemView(R.id.no_logger_txt);
        TextView textView = null;
        if (view != null) {
            textView = (TextView) view;
        }

        if (noLongerPopUpChecked) {
            noLongerPopUpChecked = false;
            CacheData.INSTANCE.setActivityQiXiValue(0);
            drawable = activity.getResources().getDrawable(R.mipmap.fjsl_no_logger_pop_chose_normal);
        } else {
            noLongerPopUpChecked = true;
            CacheData.INSTANCE.setActivityQiXiValue(System.currentTimeMillis());
            drawable = activity.getResources().getDrawable(R.mipmap.app_fjsl_no_logger_pop_chose);
            AppUtil.trackEvent(activity, "click_ActiveBox_NoLongerPopUp");
        }

        if (textView != null && drawable != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * Picks the image source. url starts empty, so the check below always passes. Examples:
     * dialogUrl "a" and downloadPicUrl "b" give "a"; an empty dialogUrl with "b" gives "b"; both
     * empty means no dialog, and the callback gets 0.
     */
    private synchronized void loadAndShow(Activity activity, CallbackInt callback) {
        noLongerPopUpChecked = false;
        String url = "";
        String dialogUrl = CacheData.INSTANCE.getActDialogPicUrl();
        String downloadPicUrl = CacheData.INSTANCE.getActDownloadPictureUrl();
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(dialogUrl)) {
                url = dialogUrl;
            }
            if (TextUtils.isEmpty(url)) {
                if (!TextUtils.isEmpty(downloadPicUrl)) url = downloadPicUrl;
            }
        }
        // Looks for a saved image under a fixed path on the external storage root.
        File rootFile = Environment.getExternalStorageDirectory();
        if (rootFile != null) {
            final String pathStr = rootFile.toString() + "/yidui_splash/homeactivity.jpg";
            final File saveFile = new File(pathStr);
            if (saveFile.exists()) {
                // The local file replaces the remote URL only when the file exists and the dialog
                // URL is non-empty and equals the download URL.
                if (!TextUtils.isEmpty(dialogUrl) && dialogUrl.equals(downloadPicUrl)) {
                    AppLog.logInfo("_FestivalManager_节日活动加载本地背景图");
                    url = pathStr;
                }
            }
        }
        if (!TextUtils.isEmpty(url)) {
            showDialog(activity, url, callback);
        } else {
            callback.onBack(0);
        }
    }

    /**
     * Returns without any callback when the activity is null or finishing. Both this method and
     * loadAndShow synchronize on the singleton, so concurrent calls run one after another.
     */
    public synchronized void checkAndShow(Activity activity, CallbackInt callback) {
        if (activity == null || activity.isFinishing()) return;
        loadAndShow(activity, callback);
    }

}
