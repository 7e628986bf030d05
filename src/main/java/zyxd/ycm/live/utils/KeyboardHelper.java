/*
 * Single lazily created helper that shows or hides the soft keyboard for an EditText through
 * InputMethodManager; any call with a null activity or view is ignored.
 */
package zyxd.ycm.live.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.media.ActivityStack;
import app.media.AppLog;

public class KeyboardHelper {

   static KeyboardHelper instance;

    public static KeyboardHelper getInstance() {
        if (instance == null) {
            instance = new KeyboardHelper();
        }
        return instance;
    }

    private KeyboardHelper() {

    }

    /**
     * 调起键盘
     */
    public void openKeyBoard(Activity activity, EditText mEditText) {
        if (activity != null && mEditText != null){
            AppLog.logFlow("KeyboardHelper--调起键盘--");
            //设置可获得焦点
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            //请求获得焦点
            mEditText.requestFocus();
            //调用系统输入法
            ActivityStack.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mEditText, 0);
                    mEditText.setSelection(mEditText.getText().length());
                }
            }, 200);
        }

    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard(Activity activity, EditText mEditText) {
        if (activity != null && mEditText != null){
            AppLog.logFlow("KeyboardHelper--隐藏键盘--");
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides immediately using the view's window token, unlike opening, which is delayed.
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }

    }

}
