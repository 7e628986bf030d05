/*
 * First step of the young-mode key flow: the user types a key across four EditTexts. Tapping next
 * stores their joined text as a pending key in AppPrefs, then opens FYoungModelConfirmKeyPage to
 * ask for it again. Each box has a TextWatcher that calls updateNextButton, which switches the
 * next button's clickability and background and moves focus to the first empty box. Nothing is
 * saved as the final key here; only the confirm page turns the pending key into the saved one.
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

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

public class FYoungModelSetKeyPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_young_model_setkey_page_layout);
        AppUtil.initBackView(this, "设置密码", 0, false, null);

        EditText youngModelKey1 = findViewById(R.id.youngModelKey1);
        EditText youngModelKey2 = findViewById(R.id.youngModelKey2);
        EditText youngModelKey3 = findViewById(R.id.youngModelKey3);
        EditText youngModelKey4 = findViewById(R.id.youngModelKey4);
        // Each watcher reads all four boxes, so typing or deleting in any one recomputes the
        // button state from the full set.
        youngModelKey1.addTextChangedListener(createTextWatcher(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4));
        youngModelKey2.addTextChangedListener(createTextWatcher(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4));
        youngModelKey3.addTextChangedListener(createTextWatcher(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4));
        youngModelKey4.addTextChangedListener(createTextWatcher(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4));

        TextView userIdText = findViewById(R.id.youngModelUserId);
        userIdText.setText("UID：" + AppUtil2.getCachedServerTime());

        setupNextButton(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4);
    }

    private void setupNextButton(EditText youngModelKey1, EditText youngModelKey2, EditText youngModelKey3, EditText youngModelKey4) {
        TextView nextButton = findViewById(R.id.youngModelNext);
        nextButton.setClickable(false);
        // onNextClick checks for empty boxes on its own, so an incomplete key never reaches
        // AppPrefs regardless of the clickable flag.
        nextButton.setOnClickListener(v -> onNextClick(youngModelKey1, youngModelKey2, youngModelKey3, youngModelKey4, v));
    }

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
                // Runs after each edit is applied, so the check sees the updated text.
                updateNextButton(key1, key2, key3, key4);
            }
        };
    }

    private void onNextClick(EditText key1, EditText key2, EditText key3, EditText key4, View it) {
        String key1Text = AppUtil.getEditText(key1);
        String key2Text = AppUtil.getEditText(key2);
        String key3Text = AppUtil.getEditText(key3);
        String key4Text = AppUtil.getEditText(key4);
        // Returns silently if any box is empty.
        if (TextUtils.isEmpty(key1Text) || TextUtils.isEmpty(key2Text) || TextUtils.isEmpty(key3Text) || TextUtils.isEmpty(key4Text)) {
            return;
        }
        AppLog.logFlow("点击确认密码");
        // Each tap overwrites the pending key; boxes 5, 0, 0, 7 store "5007", which the confirm
        // page must rebuild in the same box order to match.
        AppPrefs.INSTANCE.setYoungModelTempKey(key1Text + key2Text + key3Text + key4Text);
        Intent intent = new Intent(this, FYoungModelConfirmKeyPage.class);
        // This page is not finished, so it stays on the back stack under the confirm page.
        startActivity(intent);
    }

    private void updateNextButton(EditText key1, EditText key2, EditText key3, EditText key4) {
        String key1Text = AppUtil.getEditText(key1);
        String key2Text = AppUtil.getEditText(key2);
        String key3Text = AppUtil.getEditText(key3);
        String key4Text = AppUtil.getEditText(key4);
        TextView nextButton = findViewById(R.id.youngModelNext);
        // Any empty box makes the button unclickable with the disabled background; all four filled
        // makes it clickable with the active background.
        if (TextUtils.isEmpty(key1Text) || TextUtils.isEmpty(key2Text) || TextUtils.isEmpty(key3Text) || TextUtils.isEmpty(key4Text)) {
            nextButton.setClickable(false);
            nextButton.setBackgroundResource(R.drawable.fjsl_radius40_aeaeb2_bg);
        } else {
            nextButton.setClickable(true);
            nextButton.setBackgroundResource(R.drawable.fjsl_login_button_bg_phone);
        }
        List<String> keyTexts = Arrays.asList(key1Text, key2Text, key3Text, key4Text);
        List<EditText> keyEditTexts = Arrays.asList(key1, key2, key3, key4);
        // Moves focus to the lowest-index empty box and stops; after clearing box 3 with 1, 2 and
        // 4 filled, box 3 regains focus. If none is empty, focus is untouched.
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
