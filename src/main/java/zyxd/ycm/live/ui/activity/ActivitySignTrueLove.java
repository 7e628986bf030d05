/*
 * Edits a declaration text shown with a "/40" counter. The starting text comes from the intent
 * extra "editSign". A TextWatcher copies each edit into newSign and switches the save button
 * between an active and a grey style. Saving compares the original text with newSign. If the text
 * changed, it stores the new value in AppState.openId and saves it under the key "f" through
 * EditInfoManager. Every save tap then closes the page and posts EventMessage(1, false).
 */
package zyxd.ycm.live.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;

import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;

import app.model.EventMessage;

import org.greenrobot.eventbus.EventBus;
import app.chat3.EditInfoManager;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.utils.AppUtil;

public class ActivitySignTrueLove extends MyBaseActivity {

    private String TAG = "真爱宣言编辑";
    /**
     * sign is the original text from the intent and may be null. newSign is the latest edited
     * text, and it stays null until the user changes the text.
     */
    private String sign, newSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_sign_true_love_view);
        // 内容
        sign = getIntent().getStringExtra("editSign");

        // 页面基础
        initTopView();
        initContentView();
    }

    @Override
    public void onBackPressed() {
        // Runs after the default back handling so both strings are cleared as well.
        super.onBackPressed();
        back();
    }

    /**
     * Clears both strings before finishing.
     */
    private void back() {
        sign = null;
        newSign = null;
        finish();
    }

    /**
     * 沉浸
     */
    private void initTopView() {
        // 沉浸式状态栏
        AppUtil2.setFullScreenTransparent(this);
        LinearLayout topStatuesBar = (LinearLayout) findViewById(R.id.topStatuesBar);
        LinearLayout.LayoutParams linearParama = (LinearLayout.LayoutParams) topStatuesBar
                .getLayoutParams();
        // Sizes the spacer to the status bar height so the content sits below the transparent
        // status bar.
        linearParama.height = AppUtil2.getStatusBarHeightFor(this);
        topStatuesBar.setLayoutParams(linearParama);
    }

    /**
     * 内容
     */
    private void initContentView() {
        RelativeLayout backArrows = findViewById(R.id.editBack);
        backArrows.setOnClickListener(v -> back());

        RelativeLayout editSave = findViewById(R.id.editSave);
        editSave.setOnClickListener(v -> {
            // Set on every save tap, before any comparison is made.
            AppState.isLoadingMore = true;
            // 更新资料
            if (TextUtils.isEmpty(sign)) { // 旧空
                // With no original text, any non-empty edit is saved. An empty or untouched edit
                // just closes the page.
                AppLog.logInfoWithKey(TAG, "旧等于空，旧内容= " + sign);
                if (!TextUtils.isEmpty(newSign)) { // 新不为空
                    // 存储新内容
                    AppLog.logInfoWithKey(TAG, "新不为空，存新内容到接口= " + sign);
                    AppState.openId = newSign;
                    EditInfoManager.getInstance().saveField(ActivitySignTrueLove.this, "f", newSign, -1);
                }
                back(); // 退出
                // The return skips the post at the end, so this path also sends the event only
                // once.
                EventBus.getDefault().post(new EventMessage(1, false));
                return;
            } else {
                // With an original text, the new text is saved only if it is non-empty and
                // different from the original. Example: sign "hi" cleared to "" sends no request,
                // even though the button was styled as active.
                if (!TextUtils.isEmpty(newSign) && !sign.equals(newSign)) {
                    AppLog.logInfoWithKey(TAG, "旧等于新，" + "--旧内容= " + sign + "--新内容= " + newSign);
                    // AppState.openId takes the new text before the request is made, regardless of
                    // the outcome.
                    AppState.openId = newSign;
                    EditInfoManager.getInstance().saveField(ActivitySignTrueLove.this, "f", newSign, -1);
                }
                back(); // 退出
            }
            // 返回即刷新
            EventBus.getDefault().post(new EventMessage(1, false));
        });

        TextView sign_count = findViewById(R.id.editSignCount);
        TextView saveTv = findViewById(R.id.editSaveTv);
        EditText editTv = findViewById(R.id.editSignEdit);
        // Prefills only a non-empty original and shows its length, for example "hello" gives
        // "5/40".
        if (!TextUtils.isEmpty(sign)) {
            editTv.setText(sign);
            sign_count.setText(sign.length() + "/40");
        }
        // The watcher is added after the prefill, so the initial setText does not fire it and
        // newSign stays null until the user edits.
        editTv.addTextChangedListener(getTextChangeListener(editTv, sign_count, editSave, saveTv));
        ImageView clear = findViewById(R.id.editSignClear);
        clear.setOnClickListener(v -> {
            // Setting the text to "" fires the watcher, which makes newSign "" and resets the
            // counter to 0/40.
            editTv.setText("");
            editTv.setHint("在此写下您的真爱宣言～");
        });
    }

    /**
     * 文字监听
     */
    private TextWatcher getTextChangeListener(EditText tv, TextView num, RelativeLayout view, TextView txt) {
        // The two early callbacks write the callback's count argument, not the total length.
        // afterTextChanged then overwrites the counter with the real length. Example: typing one
        // character into "abc" shows "1/40" briefly, then "4/40".
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                num.setText(count + "/" + 40);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                num.setText(count + "/" + 40);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String data = AppUtil.getEditText(tv);
                newSign = data;
                AppLog.logInfoWithKey(TAG, "afterTextChanged--data= " + data + "--newSign= " + newSign);
                // The button turns active when the text differs from the original. Empty text
                // counts as different only if the original was non-empty. The button stays grey
                // when the text equals the original or both are empty.
                if (TextUtils.isEmpty(data)) {
                    num.setText("0/40");
                    if (!TextUtils.isEmpty(sign)) {
                        txt.setTextColor(Color.WHITE);
                        view.setBackgroundResource(R.drawable.fjsl_login_button_bg_phone);
                    } else {
                        txt.setTextColor(Color.parseColor("#999999"));
                        view.setBackgroundResource(R.drawable.fjsl_ui1_radius40_d6d6d6_bg);
                    }
                } else {
                    num.setText(data.length() + "/" + 40);
                    if (!data.equals(sign)) {
                        txt.setTextColor(Color.WHITE);
                        view.setBackgroundResource(R.drawable.fjsl_login_button_bg_phone);
                    } else {
                        txt.setTextColor(Color.parseColor("#999999"));
                        view.setBackgroundResource(R.drawable.fjsl_ui1_radius40_d6d6d6_bg);
                    }
                }
            }
        };
    }
}
