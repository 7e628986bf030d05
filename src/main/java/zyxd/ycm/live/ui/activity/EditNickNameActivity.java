/*
 * Edits the nickname passed in the "editNickName" extra. A text watcher keeps newSign in step with
 * the field, shows the length out of 10 and styles the save button as active only when the text is
 * non-empty and differs from the original. Save stores newSign in AppState.phoneNumber and writes
 * it as field "b" through EditInfoManager. Each exit then goes through back(), which clears both
 * strings.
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

import app.media.AppState;
import app.media.AppUtil2;

import app.chat3.EditInfoManager;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.utils.AppUtil;

public class EditNickNameActivity extends MyBaseActivity {
    /**
     * Original nickname from the intent; it may be null and is the baseline for both the save
     * decision and the button style.
     */
    private String sign;
    /**
     * Latest text. It starts as the original shown in the field and is then updated by the
     * watcher.
     */
    private String newSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_edit_nick_name_view);
        sign = getIntent().getStringExtra("editNickName");
        initTopView();
        initContentView();
    }

    private void initTopView() {
        AppUtil2.setFullScreenTransparent(this);
        LinearLayout linearLayout = findViewById(R.id.topStatuesBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.height = AppUtil2.getStatusBarHeightFor(this);
        linearLayout.setLayoutParams(layoutParams);
    }

    private void initContentView() {
        RelativeLayout back = findViewById(R.id.editBack);
        back.setOnClickListener(v -> back());
        final RelativeLayout save = findViewById(R.id.editSave);
        save.setOnClickListener(v -> {
            // With no original nickname, a non-empty entry is saved and an empty one leaves
            // without saving. With an original, an emptied field shows a toast and stays open; a
            // changed, non-empty value is saved and closes the screen; an unchanged value just
            // closes it.
            if (TextUtils.isEmpty(sign)) {
                if (!TextUtils.isEmpty(newSign)) {
                    AppState.phoneNumber = newSign;
                    EditInfoManager.getInstance().saveField(this, "b", newSign, -1);
                }
                back();
            } else if (!sign.equals(newSign)) {
                if (TextUtils.isEmpty(newSign)) {
                    AppUtil.showToast("请填写昵称");
                } else {
                    AppState.phoneNumber = newSign;
                    EditInfoManager.getInstance().saveField(this, "b", newSign, -1);
                    back();
                }
            } else {
                back();
            }
        });
        TextView signCount = findViewById(R.id.editSignCount);
        TextView tvSave = findViewById(R.id.editSaveTv);
        final EditText editSign = findViewById(R.id.editSignEdit);
        if (!TextUtils.isEmpty(sign)) {
            editSign.setText(sign);
            newSign = sign;
            // For an original such as "abc" the counter starts at "3/10".
            signCount.setText(sign.length() + "/10");
        }
        // Added after the initial setText, so filling the original does not run the watcher.
        editSign.addTextChangedListener(getTextChangeListener(editSign, signCount, save, tvSave));
        ImageView clear = findViewById(R.id.editSignClear);
        clear.setOnClickListener(v -> {
            // Clearing runs the watcher, which empties newSign and greys out the save button.
            editSign.setText("");
            editSign.setHint("在此写下您的昵称～");
        });
    }

    private TextWatcher getTextChangeListener(EditText editSign, TextView signCount, RelativeLayout save, TextView tvSave) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The count passed here is the size of the change, not of the text;
                // afterTextChanged runs last and sets the final label.
                signCount.setText(count + "/10");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                signCount.setText(count + "/10");
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = AppUtil.getEditText(editSign);
                newSign = content;
                // An empty field resets the counter to "0/10" and shows the inactive button style.
                if (TextUtils.isEmpty(content)) {
                    signCount.setText("0/10");
                    tvSave.setTextColor(Color.parseColor("#999999"));
                    save.setBackgroundResource(R.drawable.fjsl_ui1_radius40_d6d6d6_bg);
                } else {
                    signCount.setText(content.length() + "/10");
                    // Non-empty text equal to the original also keeps the button inactive.
                    if (!content.equals(sign)) {
                        tvSave.setTextColor(Color.parseColor("#FFFFFF"));
                        save.setBackgroundResource(R.drawable.fjsl_login_button_bg_phone);
                    } else {
                        tvSave.setTextColor(Color.parseColor("#999999"));
                        save.setBackgroundResource(R.drawable.fjsl_ui1_radius40_d6d6d6_bg);
                    }
                }
            }
        };
    }

    /**
     * Clears both strings before finishing, so nothing from this edit carries over.
     */
    private void back() {
        sign = null;
        newSign = null;
        finish();
    }

    @Override
    public void onBackPressed() {
        // The superclass already handles the back press; back() additionally clears the fields.
        super.onBackPressed();
        back();
    }
}
