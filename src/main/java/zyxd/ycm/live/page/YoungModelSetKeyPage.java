/*
 * First step of the minor-mode password flow: the four boxes are joined into one string, saved as
 * the temp key in LoginState, and YoungModelConfirmKeyPage is opened to ask for it again. A
 * watcher on each box calls updateNextState, which dims or enables the next button and moves focus
 * to the first empty box. The click handler repeats the all-filled check before saving.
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
import log.LoginState;
import log.StringUtils;
import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 未成年人模式的密码页面
 */
public class YoungModelSetKeyPage extends BasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_young_model_setkey_page_layout);
        AppUtil.initBackView(this, "设置密码", 0, false, null);
        EditText etKey1 = findViewById(R.id.youngModelKey1);
        EditText etKey2 = findViewById(R.id.youngModelKey2);
        EditText etKey3 = findViewById(R.id.youngModelKey3);
        EditText etKey4 = findViewById(R.id.youngModelKey4);
        // Every box's watcher checks all four boxes, so a change in any one refreshes the next
        // button and focus.
        etKey1.addTextChangedListener(createKeyWatcher(etKey1, etKey2, etKey3, etKey4));
        etKey2.addTextChangedListener(createKeyWatcher(etKey1, etKey2, etKey3, etKey4));
        etKey3.addTextChangedListener(createKeyWatcher(etKey1, etKey2, etKey3, etKey4));
        etKey4.addTextChangedListener(createKeyWatcher(etKey1, etKey2, etKey3, etKey4));
        TextView uidTv = findViewById(R.id.youngModelUserId);
        uidTv.setText("UID：" + StringUtils.getUserId());
        bindNextButton(etKey1, etKey2, etKey3, etKey4);
    }

    /**
     * Only afterTextChanged does work, handing all four boxes to updateNextState.
     */
    private TextWatcher createKeyWatcher(EditText etKey1, EditText etKey2, EditText etKey3,
            EditText etKey4) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextState(etKey1, etKey2, etKey3, etKey4);
            }
        };
        return watcher;
    }

    private void bindNextButton(EditText etKey1, EditText etKey2, EditText etKey3,
            EditText etKey4) {
        TextView nextTv = findViewById(R.id.youngModelNext);
        nextTv.setClickable(false);
        // Dimmed to 40% opacity at start, the same look updateNextState gives while any box is
        // empty.
        nextTv.setAlpha(0.4f);
        nextTv.setOnClickListener(view -> onNextClicked(etKey1, etKey2, etKey3, etKey4, view));
    }

    private void onNextClicked(EditText etKey1, EditText etKey2, EditText etKey3, EditText etKey4, View view) {
        String key1 = AppUtil.getEditText(etKey1);
        String key2 = AppUtil.getEditText(etKey2);
        String key3 = AppUtil.getEditText(etKey3);
        String key4 = AppUtil.getEditText(etKey4);
        // A tap with any box empty does nothing, so only a full four-box entry is saved.
        if (!TextUtils.isEmpty(key1) && !TextUtils.isEmpty(key2) && !TextUtils.isEmpty(key3) &&
                !TextUtils.isEmpty(key4)) {
            AppLog.logEvent("点击确认密码");
            // Saved as one joined string, e.g. boxes 5, 0, 7 and 2 give 5072, held in the shared
            // LoginState singleton while the confirm page opens.
            LoginState.INSTANCE.setTempKey(key1 + key2 + key3 + key4);
            startActivity(new Intent(this, YoungModelConfirmKeyPage.class));
        }
    }

    /**
     * Makes the next button clickable at full opacity only when all four boxes hold text,
     * otherwise unclickable at 40% opacity. The loop then focuses the first empty box in order 1
     * to 4. For example, if box 2 is cleared while 3 and 4 are filled, box 2 gets focus; if none
     * is empty, focus is left alone.
     */
    private void updateNextState(EditText etKey1, EditText etKey2, EditText etKey3,
            EditText etKey4) {
        String key1 = AppUtil.getEditText(etKey1);
        String key2 = AppUtil.getEditText(etKey2);
        String key3 = AppUtil.getEditText(etKey3);
        String key4 = AppUtil.getEditText(etKey4);
        TextView nextTv = findViewById(R.id.youngModelNext);
        if (TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2) || TextUtils.isEmpty(key3) || TextUtils.isEmpty(key4)) {
            nextTv.setClickable(false);
            nextTv.setAlpha(0.4f);
        } else {
            nextTv.setClickable(true);
            nextTv.setAlpha(1.0f);
        }
        List<String> keyList = Arrays.asList(key1, key2, key3, key4);
        List<EditText> etList = Arrays.asList(etKey1, etKey2, etKey3, etKey4);
        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            EditText et = etList.get(i);
            if (TextUtils.isEmpty(key)) {
                et.requestFocus();
                break;
            }
        }
    }
}
