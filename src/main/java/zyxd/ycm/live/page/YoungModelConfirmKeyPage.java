/*
 * Second step of the minor-mode password flow. The four boxes are joined into one password and
 * compared with the key LoginState returns from getSetKey. On a match, the temp key is cleared,
 * the password is saved as the young key, FYoungModeClosePage is opened and the IM session is
 * logged out. A watcher on each box calls updateConfirmState, which sets the confirm button's
 * state and moves focus.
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
import im.sdk.ImFacade;

/**
 * 未成年人模式的密码页面
 */
public class YoungModelConfirmKeyPage extends BasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_young_model_confirm_key_page_layout);
        AppUtil.initBackView(this, "确认密码", 0, false, null);
        EditText etKey1 = findViewById(R.id.youngModelKey1);
        EditText etKey2 = findViewById(R.id.youngModelKey2);
        EditText etKey3 = findViewById(R.id.youngModelKey3);
        EditText etKey4 = findViewById(R.id.youngModelKey4);
        // Each box gets its own watcher, but every watcher checks all four boxes, so typing into
        // or clearing any one of them refreshes the button and focus.
        etKey1.addTextChangedListener(createKeyWatcher(etKey1, etKey2, etKey3, etKey4));
        etKey2.addTextChangedListener(createKeyWatcher(etKey1, etKey2, etKey3, etKey4));
        etKey3.addTextChangedListener(createKeyWatcher(etKey1, etKey2, etKey3, etKey4));
        etKey4.addTextChangedListener(createKeyWatcher(etKey1, etKey2, etKey3, etKey4));
        TextView uidTv = findViewById(R.id.youngModelUserId);
        uidTv.setText("UID：" + StringUtils.getUserId());
        bindConfirmButton(etKey1, etKey2, etKey3, etKey4);
    }

    /**
     * Only afterTextChanged does work; it hands all four boxes to updateConfirmState once the text
     * has changed.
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
                updateConfirmState(etKey1, etKey2, etKey3, etKey4);
            }
        };
        return watcher;
    }

    private void bindConfirmButton(EditText etKey1, EditText etKey2, EditText etKey3,
            EditText etKey4) {
        TextView confirmTv = findViewById(R.id.youngModelConfirm);
        confirmTv.setClickable(false);
        confirmTv.setOnClickListener(view -> onConfirmClicked(etKey1, etKey2, etKey3, etKey4, view));
    }

    private void onConfirmClicked(EditText etKey1, EditText etKey2, EditText etKey3, EditText etKey4, View view) {
        String key1 = AppUtil.getEditText(etKey1);
        String key2 = AppUtil.getEditText(etKey2);
        String key3 = AppUtil.getEditText(etKey3);
        String key4 = AppUtil.getEditText(etKey4);
        // A tap with any box empty does nothing, so the password is compared only when all four
        // hold text.
        if (!TextUtils.isEmpty(key1) && !TextUtils.isEmpty(key2) && !TextUtils.isEmpty(key3) &&
                !TextUtils.isEmpty(key4)) {
            AppLog.logEvent("点击确认密码");
            // Boxes holding 1, 2, 3 and 4 give the string 1234.
            String tempKey = key1 + key2 + key3 + key4;
            LoginState state = LoginState.INSTANCE;
            // TextUtils.equals also counts two nulls as equal; on a mismatch the method returns
            // without any message or state change.
            if (TextUtils.equals(state.getSetKey(), tempKey)) {
                // Order here: clear the temp key, save the same joined string as the young key,
                // open FYoungModeClosePage, then log out of IM.
                state.setTempKey("");
                state.setYoungKey(key1 + key2 + key3 + key4);
                startActivity(new Intent(this, FYoungModeClosePage.class));
                ImFacade.logout();
            }
        }
    }

    /**
     * Makes the confirm button clickable at full opacity only when all four boxes hold text,
     * otherwise unclickable at 40% opacity, then focuses the first empty box. With boxes 1 and 2
     * filled and box 3 empty, box 3 gets focus; with all four filled the loop finds nothing and
     * focus stays where it is.
     */
    private void updateConfirmState(EditText etKey1, EditText etKey2, EditText etKey3,
            EditText etKey4) {
        String key1 = AppUtil.getEditText(etKey1);
        String key2 = AppUtil.getEditText(etKey2);
        String key3 = AppUtil.getEditText(etKey3);
        String key4 = AppUtil.getEditText(etKey4);
        TextView confirmTv = findViewById(R.id.youngModelConfirm);
        if (TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2) || TextUtils.isEmpty(key3) || TextUtils.isEmpty(key4)) {
            confirmTv.setClickable(false);
            confirmTv.setAlpha(0.4f);
        } else {
            confirmTv.setClickable(true);
            confirmTv.setAlpha(1.0f);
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
