/*
 * Once an activity is ready, shows a bottom dialog with a checkbox and a confirm button that
 * cannot be cancelled. On confirm it stores the checkbox state in CacheData and invokes the
 * callback. The state lives in one static flag: every newly built dialog resets it to false and
 * the toggle handler flips it.
 */
package app.chat3;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.fjshanlian.yikuo.R;

import app.audio.DialogManager;
import app.media.ActivityStack;
import app.media.AppUtil2;

import callback.Callback2;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.BaseDialog;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;

public abstract class ForbidGiftDialog {
    /**
     * Unsaved checkbox state of the dialog on screen; it reaches CacheData only on confirm.
     */
    private static boolean isForbidden;

    /**
     * Nothing happens when AppUtil2.isActionAllowedQ(2000) returns false. Otherwise the dialog is
     * built once ActivityStack hands back an activity.
     */
    public static void showDialog(Callback2 callback) {
        if (AppUtil2.isActionAllowedQ(2000)) {
            ActivityStack.backWhenReady(activity -> onActivityReady(callback, activity));
        }
    }

    private static void buildDialog(Activity activity, Callback2 callback) {
        // If the activity is no longer running, no dialog is built and the callback never fires.
        if (!AppUtil.isActivityRunning(activity)) return;
        isForbidden = false;
        BaseDialog dialog = new BaseDialog(activity, R.layout.fjsl_forbid_send_gift_view, R.style.myVideoDialogThemTwo);
        dialog.setCancelable(false);
        dialog.setOnClick(R.id.forbidGiftConfirm, (v) -> onConfirm(callback, dialog, v));
        dialog.setOnClick(R.id.forbidGiftCheckParent, (v) -> onCheckToggle(dialog, v));
        dialog.fromBottom();
        BusinessHelper.addPageDialog(dialog);//加入到集合中
        dialog.show();
    }

    private static void onActivityReady(Callback2 callback, Activity activity) {
        buildDialog(activity, callback);
    }

    /**
     * Saves before invoking the callback, so the callback can read the new value from CacheData;
     * the dialog is dismissed last.
     */
    private static void onConfirm(Callback2 callback, BaseDialog dialog, View view) {
        CacheData.INSTANCE.setForbidSendGift(isForbidden);
        callback.onCallback();
        DialogManager.getInstance().dismissDialog(dialog);
    }

    /**
     * Each tap flips the flag and swaps the icon to match, so the icon shows the value that
     * confirm will save.
     */
    private static void onCheckToggle(BaseDialog dialog, View v) {
        ImageView ivCheck = (ImageView) dialog.getItemView(R.id.forbidGiftCheck);
        if (isForbidden) {//已开启
            isForbidden = false;
            ivCheck.setBackgroundResource(R.mipmap.app_fjsl_chat_tsic);
        } else {
            isForbidden = true;
            ivCheck.setBackgroundResource(R.mipmap.app_fjsl_chat_tsic2);
        }
    }
}
