/*
 * A two-button reminder dialog built on BaseDialog with a fixed layout. bindData fills the title,
 * content and button texts, sets which button starts highlighted and hooks up both buttons. A
 * click reports 1 for the left button or 2 for the right one to the listener. The views are looked
 * up only in bindData, so it must be called before the buttons do anything.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import callback.ResultCallback;
import com.fjshanlian.yikuo.R;

public class RemindDialog extends BaseDialog {

    private ResultCallback listener;

    /**
     * True gives the left button the red background and white text; false gives that look to the
     * right button.
     */
    private boolean selected;

    public RemindDialog(Context context) {
        super(context,R.layout.fjsl_remind_system_dialog);
    }

    private void onLeftClick(View v) {
        // The flag changes here, but updateButtonStyles is not called, so the colors stay as
        // bindData last drew them.
        selected = true;
        if (listener != null) {
            listener.onResult(1);
        }
    }

    private void onRightClick(View v) {
        selected = false;
        if (listener != null) {
            listener.onResult(2);
        }
    }

    private void updateButtonStyles(TextView leftView, TextView rightView){
        if (selected){
            leftView.setTextColor(Color.WHITE);
            rightView.setTextColor(Color.parseColor("#B8B8B8"));
            leftView.setBackgroundResource(R.drawable.fjsl_circle_coner_red_one_bg);
            rightView.setBackgroundResource(R.drawable.fjsl_circle_corner_white_bg_one);
        }else {
            leftView.setTextColor(Color.parseColor("#B8B8B8"));
            rightView.setTextColor(Color.WHITE);
            leftView.setBackgroundResource(R.drawable.fjsl_circle_corner_white_bg_one);
            rightView.setBackgroundResource(R.drawable.fjsl_circle_coner_red_one_bg);
        }
    }

    /**
     * Can be called again to rebind the dialog; each call resets the selected flag, redraws both
     * buttons and replaces their listeners.
     */
    public void bindData(String title, String content, String leftStr,String rightStr,boolean selected) {
        TextView titleView = (TextView) getItemView(R.id.remindDialogTitle);
        TextView contentView = (TextView) getItemView(R.id.remindDialogContent);
        TextView leftView = (TextView) getItemView(R.id.remindDialogButtonLeft);
        TextView rightView = (TextView) getItemView(R.id.remindDialogButtonRight);

        titleView.setText(title);
        contentView.setText(content);
        leftView.setText(leftStr);
        rightView.setText(rightStr);
        this.selected = selected;
        updateButtonStyles(leftView, rightView);
        leftView.setOnClickListener(this::onLeftClick);
        rightView.setOnClickListener(this::onRightClick);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }
}
