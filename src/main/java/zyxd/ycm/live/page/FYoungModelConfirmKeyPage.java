/*
 * Second step of the young-mode key flow: four EditTexts are read as one key and compared with the
 * pending key that FYoungModelSetKeyPage stored in AppPrefs. Each box carries a TextWatcher that
 * re-runs updateConfirmButton, which restyles the confirm button and moves focus to the first
 * empty box. A click joins the four texts in box order. Only on an exact match does it promote the
 * pending key to the saved key, open FYoungModeClosePage and log out of the IM session. A mismatch
 * changes no state and the page stays open.
 */
package zyxd.ycm.live.page;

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

import app.media.AppLog;
import app.media.AppPrefs;
import app.media.AppUtil2;

import im.sdk.ImFacade;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

public class FYoungModelConfirmKeyPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_young_model_confirm_key_page_layout);
        AppUtil.initBackView(this, "确认密码", 0, false, null);

        EditText youngModelKey1 = findViewById(R.id.youngModelKey1);
        EditText youngModelKey2 = findViewById(R.id.youngModelKey2);
        EditText youngModelKey3 = findViewById(R.id.youngModelKey3);
        EditText youngModelKey4 = findViewById(R.id.youngModelKey4);
        // Every box gets its own watcher, but each watcher reads all four boxes, so an edit in any
        // one re-evaluates the whole key.
        youngModelKey1.addTextChangedListener(createTextWatcher(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4));
        youngModelKey2.addTextChangedListener(createTextWatcher(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4));
        youngModelKey3.addTextChangedListener(createTextWatcher(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4));
        youngModelKey4.addTextChangedListener(createTextWatcher(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4));

        TextView userIdText = findViewById(R.id.youngModelUserId);
        userIdText.setText("UID：" + AppUtil2.getCachedServerTime());

        setupConfirmButton(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4);
    }

    private void setupConfirmButton(EditText youngModelKey1, EditText youngModelKey2, EditText youngModelKey3, EditText youngModelKey4) {
        TextView confirmButton = findViewById(R.id.youngModelConfirm);
        confirmButton.setClickable(false);
        // The click handler repeats the emptiness check itself, so an incomplete key is ignored
        // whatever the button's clickable state.
        confirmButton.setOnClickListener(v -> onConfirmClick(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4, v));
    }

    /**
     * The four references are captured so the callback can inspect the whole set, not just the
     * edited Editable.
     */
    private TextWatcher createTextWatcher(EditText key1, EditText key2, EditText key3, EditText key4) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged acts, so the check sees the box's text after the edit has
                // been applied.
                updateConfirmButton(key1, key2, key3, key4);
            }
        };
    }

    private void onConfirmClick(EditText key1, EditText key2, EditText key3, EditText key4, View it) {
        String key1Text = AppUtil.getEditText(key1);
        String key2Text = AppUtil.getEditText(key2);
        String key3Text = AppUtil.getEditText(key3);
        String key4Text = AppUtil.getEditText(key4);
        // Any empty box ends the click with no log and no state change.
        if (TextUtils.isEmpty(key1Text) || TextUtils.isEmpty(key2Text) || TextUtils.isEmpty(key3Text) || TextUtils.isEmpty(key4Text)) {
            return;
        }
        AppLog.logFlow("点击确认密码");
        // Joined in box order, so boxes holding 1, 2, 3, 4 give "1234"; the set-key page joins the
        // pending key in the same order.
        String key = key1Text + key2Text + key3Text + key4Text;
        String tempKey = AppPrefs.INSTANCE.getYoungModelTempKey();
        // TextUtils.equals treats two nulls as equal, but key is non-empty here, so a missing
        // pending key never matches.
        if (TextUtils.equals(tempKey, key)) {
            // The pending key is cleared before the confirmed key is saved, so one successful
            // match consumes it.
            AppPrefs.INSTANCE.setYoungModelTempKey("");
            AppPrefs.INSTANCE.setYoungModelKey(key1Text + key2Text + key3Text + key4Text);
            Intent intent = new Intent(this, FYoungModeClosePage.class);
            startActivity(intent);
            // 退出登录
            ImFacade.logout();
        }

    }

    private void updateConfirmButton(EditText key1, EditText key2, EditText key3, EditText key4) {
        String key1Text = AppUtil.getEditText(key1);
        String key2Text = AppUtil.getEditText(key2);
        String key3Text = AppUtil.getEditText(key3);
        String key4Text = AppUtil.getEditText(key4);
        TextView confirmButton = findViewById(R.id.youngModelConfirm);
        // While any box is empty the button is not clickable and shows the disabled background;
        // the active background appears only when all four have text.
        if (TextUtils.isEmpty(key1Text) || TextUtils.isEmpty(key2Text) || TextUtils.isEmpty(key3Text) || TextUtils.isEmpty(key4Text)) {
            confirmButton.setClickable(false);
            confirmButton.setBackgroundResource(R.drawable.fjsl_radius40_aeaeb2_bg);
        } else {
            confirmButton.setClickable(true);
            confirmButton.setBackgroundResource(R.drawable.fjsl_login_button_bg_phone);
        }
        List<String> keyTexts = Arrays.asList(key1Text, key2Text, key3Text, key4Text);
        List<EditText> keyEditTexts = Arrays.asList(key1, key2, key3, key4);
        // Focus goes to the first empty box in order: with boxes 1 and 3 filled and 2 and 4 empty,
        // box 2 gets focus; when all four are filled, focus is left where it is.
        for (int i = 0; i < 4; i++) {
            String keyText = keyTexts.get(i);
            EditText keyEditText = keyEditTexts.get(i);
            if (TextUtils.isEmpty(keyText)) {
                keyEditText.requestFocus();
                break;
            }
        }
    }
}
