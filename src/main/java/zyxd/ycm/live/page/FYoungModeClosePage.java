/*
 * Activity with four key boxes and a confirm button. Each box gets its own watcher over all four
 * boxes, so any edit re-runs updateConfirmState, which dims or enables the button and moves focus
 * to the first empty box. Confirming joins the four texts in box order and compares them with the
 * key in AppPrefs. A match overwrites the stored key with an empty string, finishes the activity
 * ActivityStack reports as current and starts login. The forget link also overwrites the key and
 * opens FYoungModelSetKeyPage.
 */
package zyxd.ycm.live.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;

import java.util.Arrays;
import java.util.List;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppPrefs;
import app.media.AppUtil2;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

/**
 * Shown while the young mode is on (AppUtil.checkYoungModel, FYoungModelConfirmKeyPage): the
 * stored four-box key closes it and goes back to login.
 */
public class FYoungModeClosePage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_young_model_input_key_page_layout);
        AppUtil.initBackView(this, "输入密码", 0, false, null);

        EditText youngModelKey1 = findViewById(R.id.youngModelKey1);
        EditText youngModelKey2 = findViewById(R.id.youngModelKey2);
        EditText youngModelKey3 = findViewById(R.id.youngModelKey3);
        EditText youngModelKey4 = findViewById(R.id.youngModelKey4);

        // Each watcher holds all four boxes because every change must re-evaluate the whole set,
        // not only the edited box.
        youngModelKey1.addTextChangedListener(createKeyWatcher(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4));
        youngModelKey2.addTextChangedListener(createKeyWatcher(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4));
        youngModelKey3.addTextChangedListener(createKeyWatcher(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4));
        youngModelKey4.addTextChangedListener(createKeyWatcher(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4));

        TextView uidTv = findViewById(R.id.youngModelUserId);
        uidTv.setText("UID：" + AppUtil2.getCachedServerTime());

        setupForgetKey();
        setupConfirmButton(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4);
    }

    private void setupConfirmButton(EditText key1, EditText key2, EditText key3, EditText key4) {
        TextView confirmBtn = findViewById(R.id.youngModelConfirm);
        // setOnClickListener below makes the view clickable again, so the empty-box check in
        // onConfirmClick is what actually ignores taps on a partial entry; the alpha only shows
        // the state.
        confirmBtn.setClickable(false);
        confirmBtn.setAlpha(0.4f);
        confirmBtn.setOnClickListener(v -> onConfirmClick(key1, key2, key3, key4, v));
    }

    private void setupForgetKey() {
        View forgetBtn = findViewById(R.id.youngModelForgetKey);
        forgetBtn.setOnClickListener(this::onForgetKeyClick);
    }

    private TextWatcher createKeyWatcher(EditText key1, EditText key2, EditText key3, EditText key4) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmState(key1, key2, key3, key4);
            }
        };
    }

    private void onConfirmClick(EditText key1, EditText key2, EditText key3, EditText key4, View v) {
        String k1 = AppUtil.getEditText(key1);
        String k2 = AppUtil.getEditText(key2);
        String k3 = AppUtil.getEditText(key3);
        String k4 = AppUtil.getEditText(key4);

        if (TextUtils.isEmpty(k1) || TextUtils.isEmpty(k2) || TextUtils.isEmpty(k3) || TextUtils.isEmpty(k4)) {
            return;
        }

        AppLog.log("点击确认密码");
        // Boxes are joined in order: typing 1, 2, 3 and 4 into boxes one to four yields 1234 for
        // the comparison.
        String inputPass = k1 + k2 + k3 + k4;
        String password = AppPrefs.INSTANCE.getYoungModelKey();

        // TextUtils.equals also accepts a null stored key without throwing; on a mismatch nothing
        // happens and the entered text stays.
        if (TextUtils.equals(password, inputPass)) {
            // 密码正确
            AppPrefs.INSTANCE.setYoungModelKey("");

            Activity activity = ActivityStack.getCurrentActivity();
            if (activity != null) {
                activity.finish();
            }
            AppUtil.startLoginActivity(this, null, true, 2);
        }
    }

    private void onForgetKeyClick(View v) {
        // The stored key is cleared before the set-key page opens, and this page stays on the back
        // stack.
        AppPrefs.INSTANCE.setYoungModelKey("");
        startActivity(new Intent(this, FYoungModelSetKeyPage.class));
    }

    private void updateConfirmState(EditText key1, EditText key2, EditText key3, EditText key4) {
        String k1 = AppUtil.getEditText(key1);
        String k2 = AppUtil.getEditText(key2);
        String k3 = AppUtil.getEditText(key3);
        String k4 = AppUtil.getEditText(key4);

        TextView confirmBtn = findViewById(R.id.youngModelConfirm);

        if (TextUtils.isEmpty(k1) || TextUtils.isEmpty(k2) || TextUtils.isEmpty(k3) || TextUtils.isEmpty(k4)) {
            confirmBtn.setClickable(false);
            confirmBtn.setAlpha(0.4f);
        } else {
            confirmBtn.setClickable(true);
            confirmBtn.setAlpha(1.0f);
        }

        List<String> keys = Arrays.asList(k1, k2, k3, k4);
        List<EditText> keyBtns = Arrays.asList(key1, key2, key3, key4);

        // Focus goes to the first empty box in order, not the one after the edited box: with box 2
        // emptied while boxes 3 and 4 hold text, focus returns to box 2; with all four filled
        // focus is left alone.
        for (int i = 0; i < keyBtns.size(); i++) {
            String content = keys.get(i);
            EditText editText = keyBtns.get(i);

            if (TextUtils.isEmpty(content)) {
                editText.requestFocus();
                break;
            }
        }
    }
}
