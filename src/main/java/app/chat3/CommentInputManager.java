/*
 * Drives a comment input bar that is found in the layout by fixed ids. show binds listeners on the
 * text field, the like row and the send row. A touch on the field, or requestKeyboardFocus, opens
 * the soft keyboard and registers a keyboard-height callback. Each callback resizes a spacer under
 * the bar, then either shows the send row and scrolls the list relative to fragmentRootView, or
 * closes the input when the height is 0. The first touch on the RecyclerView also closes it and
 * fires the one-shot close and result callbacks. Views and settings are passed down from show
 * through every helper rather than stored, and translateType selects the layout variants.
 */
package app.chat3;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.SoftKeyboardManager;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.callback.CallbackStringInt;

/**
 * One instance holds the callbacks for one bar; the scroll flag is static and so shared by every
 * instance.
 */
public class CommentInputManager {

    private CallbackStringInt textCallback;
    private CallbackInt closeCallback;
    private CallbackInt resultCallback;
    /**
     * Set once a scroll to the input is posted, so repeated keyboard callbacks post at most one.
     * show and setupInputListener clear it for a new session.
     */
    private static boolean scrollScheduled = false;


    /**
     * Replaces any earlier touch listener on the field. The listener returns true, so the EditText
     * never handles the touch itself and the keyboard opens only through SoftKeyboardManager.
     */
    private void bindTouchListener(
            Activity activity,
            View orderParent,
            RecyclerView recyclerView,
            View parent,
            View fragmentRootView,
            EditText et_content,
            View ll_sendMessage,
            View ll_like,
            TextView tv_send,
            TextView tv_like,
            ImageView iv_like,
            int mLoginSex,
            int orderType,
            int translateType) {
        et_content.setOnTouchListener((v, event) -> onTouchInput(activity, orderParent, recyclerView, parent, fragmentRootView, et_content,
                ll_sendMessage, ll_like, tv_send, tv_like, iv_like, mLoginSex, orderType, translateType, v, event));
    }

    private boolean onTouchInput(
            Activity activity,
            View orderParent,
            RecyclerView recyclerView,
            View parent,
            View fragmentRootView,
            EditText et_content,
            View ll_sendMessage,
            View ll_like,
            TextView tv_send,
            TextView tv_like,
            ImageView iv_like,
            int mLoginSex,
            int orderType,
            int translateType,
            View v,
            MotionEvent event) {
        // When SoftKeyboardManager reports a keyboard request, the touch is consumed without
        // showing the keyboard or registering the callback again.
        if (SoftKeyboardManager.isKeyboardRequested()) {
            return true;
        }
        setupInputListener(
                activity,
                orderParent,
                recyclerView,
                parent,
                fragmentRootView,
                et_content,
                ll_sendMessage,
                ll_like,
                tv_send,
                tv_like,
                iv_like,
                mLoginSex,
                orderType,
                translateType);
        return true;
    }

    private void bindLikeClick(View ll_like) {
        ll_like.setOnClickListener(view -> onLikeClick(view));
    }

    /**
     * Like sends an empty text with code 2 to textCallback, and only when
     * AppUtil2.isActionAllowedQ(1000) allows it.
     */
    private void onLikeClick(View view) {
        if (AppUtil2.isActionAllowedQ(1000)) {
            if (textCallback != null) {
                textCallback.onBack("", 2);
            }
        }
    }

    private void bindSendClick(
            View ll_sendMessage,
            EditText et_content,
            String giftTip,
            String reservationTip) {
        ll_sendMessage.setOnClickListener(view -> onSendClick(et_content, view));
    }

    /**
     * Send passes the field text with code 1. Empty text is not sent, and the field is not cleared
     * here.
     */
    private void onSendClick(EditText et_content, View view) {
        if (AppUtil2.isActionAllowedQ(1000)) {
            if (textCallback != null) {
                String input = AppUtil2.getEditTextString(et_content);
                if (!TextUtils.isEmpty(input)) {
                    textCallback.onBack(input, 1);
                }
            }
        }
    }

    /**
     * Each call re-registers the keyboard callback with the current views, replacing the one set
     * before. resetInputLayout later takes a registered callback as the sign that the keyboard
     * must be hidden.
     */
    private void setupInputListener(
            Activity activity,
            View orderParent,
            RecyclerView recyclerView,
            View parent,
            View fragmentRootView,
            EditText et_content,
            View ll_sendMessage,
            View ll_like,
            TextView tv_send,
            TextView tv_like,
            ImageView iv_like,
            int mLoginSex,
            int orderType,
            int translateType) {
        scrollScheduled = false;
        SoftKeyboardManager.showKeyboard(activity, et_content);
        SoftKeyboardManager.setKeyboardCallback(keyboardHeight -> onKeyboardChanged(
                activity,
                tv_send,
                et_content,
                orderParent,
                recyclerView,
                parent,
                fragmentRootView,
                ll_sendMessage,
                ll_like,
                tv_like,
                iv_like,
                mLoginSex,
                orderType,
                translateType,
                keyboardHeight));
    }

    private void onKeyboardChanged(
            Activity activity,
            TextView tv_send,
            EditText et_content,
            View orderParent,
            RecyclerView recyclerView,
            View parent,
            View fragmentRootView,
            View ll_sendMessage,
            View ll_like,
            TextView tv_like,
            ImageView iv_like,
            int mLoginSex,
            int orderType,
            int translateType,
            int keyboardHeight) {
        // Keyboard events can arrive after the activity is gone; then no view is touched.
        if (AppUtil2.isActivityInvalid(activity)) {
            return;
        }
        updateSendAlpha(tv_send, et_content);
        adjustBottomMargin(
                activity,
                orderParent,
                recyclerView,
                parent,
                fragmentRootView,
                et_content,
                ll_sendMessage,
                ll_like,
                tv_send,
                tv_like,
                iv_like,
                mLoginSex,
                orderType,
                keyboardHeight,
                translateType
        );
    }

    /**
     * The send label is dimmed to 0.3 alpha while the field is empty. It is refreshed only on
     * keyboard callbacks, not on each keystroke.
     */
    private void updateSendAlpha(TextView tv_send, EditText et_content) {
        String input = AppUtil2.getEditTextString(et_content);
        if (TextUtils.isEmpty(input)) {
            tv_send.setAlpha(0.3f);
        } else {
            tv_send.setAlpha(1f);
        }
    }

    /**
     * Amount in dp taken off the keyboard height for the spacer in the translate types listed in
     * adjustBottomMargin.
     */
    private static final int DIALOG_KEYBOARD_EXTRA_BOTTOM_MARGIN_DP = 48;

    private void adjustBottomMargin(
            Activity activity,
            View orderParent,
            RecyclerView recyclerView,
            View parent,
            View fragmentRootView,
            EditText et_content,
            View ll_sendMessage,
            View ll_like,
            TextView tv_send,
            TextView tv_like,
            ImageView iv_like,
            int mLoginSex,
            int orderType,
            int keyboardHeight,
            int translateType) {
        // Type 6 leaves the spacer alone and decides on the raw keyboard height. Other types
        // resize the dynamicCommentInputMargin view so the bar sits above the keyboard.
        if (translateType != 6) {
            View view = parent.findViewById(R.id.dynamicCommentInputMargin);
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int height = 0;
            // Example: a 900 px keyboard with dpToPxApp(48) of 144 px gives a 756 px spacer on
            // type 1. Type 4 subtracts only on non-Google builds, and other types keep 900 px. A
            // height of 0 keeps the spacer at 0.
            if (keyboardHeight > 0) {
                height = keyboardHeight;
                boolean isGoogle = AppUtil2.isGoogleBuild(activity);
                if (isGoogle) {
                    if (translateType == 1 || translateType == 2) {
                        height -= AppUtil2.dpToPxApp(DIALOG_KEYBOARD_EXTRA_BOTTOM_MARGIN_DP);
                    }
                } else {
                    if (translateType == 1 || translateType == 2 || translateType == 4) {
                        height -= (AppUtil2.dpToPxApp(DIALOG_KEYBOARD_EXTRA_BOTTOM_MARGIN_DP));
                    }
                }
            }
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            // 以扣除后的高度判断是否收起输入框
            keyboardHeight = height;
            AppLog.logFlow("当前的虚拟键盘是否展示,是否可见:" + et_content.hasFocus());
        }
        // A zero height closes the input: the raw height for type 6, the adjusted one for the
        // other types. A keyboard exactly as tall as the subtracted margin therefore closes it
        // too, while a negative result keeps it open.
        if (keyboardHeight == 0) {
            resetInputLayout(
                    activity,
                    orderParent,
                    recyclerView,
                    parent,
                    et_content,
                    ll_sendMessage,
                    ll_like,
                    orderType,
                    translateType);
        } else {
            showInputLayout(
                    activity,
                    orderParent,
                    recyclerView,
                    parent,
                    et_content,
                    fragmentRootView,
                    ll_sendMessage,
                    ll_like,
                    mLoginSex,
                    orderType,
                    translateType);
        }
    }


    /**
     * Both branches give topViewY minus inputViewY. With the top view at 300 px and the input at
     * 1200 px, the list is smooth-scrolled by -900; equal positions give 0.
     */
    private void scrollToInput(
            Activity activity,
            View fragmentRootView,
            View parent,
            RecyclerView recyclerView
    ) {
        int topViewY = getViewScreenY(activity, fragmentRootView);
        int inputViewY = getViewScreenY(activity, parent);
        int scrollSize = 0;
        if (topViewY > inputViewY) {
            scrollSize = -(inputViewY - topViewY);
        }
        if (topViewY < inputViewY) {
            scrollSize = (topViewY - inputViewY);
        }
        if (recyclerView != null) {
            recyclerView.smoothScrollBy(0, scrollSize);
        }
        AppLog.logFlow("CommentInputManager_分割线的位置topViewY：" + topViewY + "_" + "输入框的位置inputViewY：" + inputViewY + "_" + "滚动距离scrollSize：" + scrollSize + "_" + "RecycleView高度：" + recyclerView.getHeight() + "_" + "视图高度：" + parent.getHeight());
    }

    /**
     * Switches the bar to the send row and arms a one-shot RecyclerView touch listener that closes
     * the input.
     */
    private void showInputLayout(
            Activity activity,
            View orderParent,
            RecyclerView recyclerView,
            View parent,
            EditText et_content,
            View fragmentRootView,
            View ll_sendMessage,
            View ll_like,
            int mLoginSex,
            int orderType,
            int translateType) {
        ll_sendMessage.setVisibility(View.VISIBLE);
        ll_like.setVisibility(View.GONE);
        AppLog.logFlow("CommentInputManager_评论弹框设置底部间距:" + translateType);
        if (recyclerView == null) {
            AppLog.logFlow("CommentInputManager_评论弹框设置底部间距 recyclerView==null");
        }
        // Type 6 raises the list with a 60 dp bottom margin while typing; resetInputLayout sets it
        // back to 20 dp.
        if (translateType == 6 && recyclerView != null) {
            AppLog.logFlow("CommentInputManager_评论弹框设置底部间距");
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.bottomMargin = AppUtil2.dpToPxApp(60);
                recyclerView.setLayoutParams(layoutParams);
            }
        }
        if (recyclerView != null) {
            recyclerView.setOnTouchListener((v, event) -> onScrollTouch(
                    recyclerView,
                    activity,
                    orderParent,
                    parent,
                    et_content,
                    ll_sendMessage,
                    ll_like,
                    orderType,
                    translateType,
                    v,
                    event));
        }
        if (recyclerView != null && fragmentRootView != null) {
            // Keyboard callbacks can repeat while the keyboard is open, but only the first posts a
            // scroll. The scroll runs 100 ms later and measures positions at that time.
            if (scrollScheduled) {
                return;
            }
            scrollScheduled = true;
            ActivityStack.mainHandler.postDelayed(() -> scrollToInput(activity, fragmentRootView, parent, recyclerView), 100);
        }
    }

    private boolean onScrollTouch(
            RecyclerView recyclerView,
            Activity activity,
            View orderParent,
            View parent,
            EditText et_content,
            View ll_sendMessage,
            View ll_like,
            int orderType,
            int translateType,
            View v,
            MotionEvent event) {
        AppLog.logFlow("CommentInputManager_点击滑动页面测试");
        // The listener removes itself first, so only the first touch closes the input. Returning
        // true consumes that touch.
        recyclerView.setOnTouchListener(null);
        resetInputLayout(
                activity,
                orderParent,
                recyclerView,
                parent,
                et_content,
                ll_sendMessage,
                ll_like,
                orderType,
                translateType);
        return true;
    }

    /**
     * Returns the top edge of the view in screen pixels; a null view counts as 0.
     */
    private int getViewScreenY(Activity activity, View view) {
        if (view == null) {
            return 0;
        }
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        return locations[1];
    }

    private void resetInputLayout(
            Activity activity,
            View orderParent,
            RecyclerView recyclerView,
            View parent,
            EditText et_content,
            View ll_sendMessage,
            View ll_like,
            int orderType,
            int translateType) {
        // Type 5 keeps the bar visible and switches back to the like row; every other type hides
        // the whole bar.
        if (translateType == 5) {
            ll_like.setVisibility(View.VISIBLE);
            ll_sendMessage.setVisibility(View.GONE);
        } else {
            parent.setVisibility(View.GONE);
        }
        AppLog.logFlow("CommentInputManager_评论弹框设置底部间距 收键盘");
        if (translateType == 6 && recyclerView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            if (layoutParams != null) {
                AppLog.logFlow("CommentInputManager_评论弹框设置底部间距 收评论弹框");
                layoutParams.bottomMargin = AppUtil2.dpToPxApp(20);
                recyclerView.setLayoutParams(layoutParams);
            }
        }
        // closeCallback and resultCallback are nulled after firing. A second close, such as a zero
        // keyboard height after a list touch, therefore calls neither again.
        if (closeCallback != null) {
            closeCallback.onBack(3);
            closeCallback = null;
        }
        // A registered keyboard callback marks an open session. It is removed before hiding, so
        // later keyboard events no longer reach onKeyboardChanged, and the keyboard is hidden once
        // per session.
        if (SoftKeyboardManager.getKeyboardCallback() != null) {
            SoftKeyboardManager.setKeyboardCallback(null);
            SoftKeyboardManager.hideKeyboard(activity, et_content);
            if (resultCallback != null) {
                resultCallback.onBack(1);
                resultCallback = null;
            }
        }
    }

    /**
     * Receives 3 once on the next close, then is dropped; reset drops it as well.
     */
    public void setCloseCallback(CallbackInt callback) {
        this.closeCallback = callback;
    }

    public void reset() {
        textCallback = null;
        resultCallback = null;
        closeCallback = null;
    }

    /**
     * show clears textCallback, so this must be called after show. The callback receives the text
     * with 1 for send, and an empty string with 2 for like.
     */
    public void setTextCallback(CallbackStringInt callback1) {
        this.textCallback = callback1;
    }

    /**
     * The bar is looked up under orderParent, or under the activity when orderParent is null;
     * without a dynamicCommentInputParent view nothing happens. With requestKeyboardFocus the
     * keyboard opens at once, otherwise on the first touch of the field.
     */
    public void show(
            Activity activity,
            View orderParent,
            RecyclerView recyclerView,
            View fragmentRootView,
            int mLoginSex,
            int orderType,
            String giftTip,
            String reservationTip,
            String normalTip,
            boolean requestKeyboardFocus,
            int translateType) {
        CommentInputManager.scrollScheduled = false;
        textCallback = null;
        View parent;
        if (orderParent == null) {
            parent = activity.findViewById(R.id.dynamicCommentInputParent);
        } else {
            parent = orderParent.findViewById(R.id.dynamicCommentInputParent);
        }
        if (parent == null) {
            return;
        }
        parent.setVisibility(View.VISIBLE);
        View ll_like = parent.findViewById(R.id.dynamicCommentInputLikeParent);

        ImageView iv_like = ll_like.findViewById(R.id.dynamicCommentInputLikeIcon);
        TextView tv_like = ll_like.findViewById(R.id.dynamicCommentInputLikeText);
        View ll_sendMessage = parent.findViewById(R.id.dynamicCommentParent);

        TextView tv_send = ll_sendMessage.findViewById(R.id.dynamicCommentSend);
        EditText et_content = parent.findViewById(R.id.dynamicCommentInput);

        // An empty giftTip keeps the hint from the layout.
        if (!TextUtils.isEmpty(giftTip)) {
            et_content.setHint(giftTip);
        }
        // orderType 1 starts on the like row instead of the send row.
        if (orderType == 1) {
            ll_sendMessage.setVisibility(View.GONE);
            ll_like.setVisibility(View.VISIBLE);
        }

        // 输入框触摸监听：弹出键盘并设置回调
        bindTouchListener(
                activity,
                orderParent,
                recyclerView,
                parent,
                fragmentRootView,
                et_content,
                ll_sendMessage,
                ll_like,
                tv_send,
                tv_like,
                iv_like,
                mLoginSex,
                orderType,
                translateType);

        if (requestKeyboardFocus) {
            setupInputListener(
                    activity,
                    orderParent,
                    recyclerView,
                    parent,
                    fragmentRootView,
                    et_content,
                    ll_sendMessage,
                    ll_like,
                    tv_send,
                    tv_like,
                    iv_like,
                    mLoginSex,
                    orderType,
                    translateType);
        }

        // 点赞按钮点击
        bindLikeClick(ll_like);

        // 发送评论按钮点击
        bindSendClick(ll_sendMessage, et_content, reservationTip, normalTip);
    }
}
