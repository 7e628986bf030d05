/*
 * A one-button notice dialog. The caller fills its text through getContentView and can then style
 * fragments of that text with setSpecialStyles. The confirm button runs the callback when one is
 * set and otherwise asks DialogManager to dismiss this dialog. The content view is held only
 * through a weak reference, so getContentView can return null.
 */
package zyxd.ycm.live.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.audio.DialogManager;
import callback.Callback2;
import app.media.AppUtil2;

import com.fjshanlian.yikuo.R;

import java.lang.ref.WeakReference;
import java.util.List;

import zyxd.ycm.live.bean.FTextSpecialStyle;

public class IKnowDialog extends Dialog {

    /**
     * When this is null, confirm closes the dialog through DialogManager instead.
     */
    private Callback2 callback;

    private WeakReference contentRef;

    public IKnowDialog(Context context) {
        super(context, R.style.myVideoDialogThem);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.fjsl_dialog_iknow_layout, null);
        TextView contentView = view.findViewById(R.id.iKnowContent);
        if (contentRef != null){
            contentRef.clear();
            contentRef = null;
        }
        contentRef = new WeakReference(contentView);

        ((TextView)view.findViewById(R.id.iKnowButton)).setOnClickListener(this::onConfirmClick);
        setContentView(view);
    }

    private void onConfirmClick(View v) {
        if (callback != null){
            callback.onCallback();
        }else {
            DialogManager.getInstance().dismissDialog(this);
        }
    }

    public TextView getContentView() {
        if (contentRef != null){
            return (TextView) contentRef.get();
        }
        return null;
    }

    /**
     * Must run after the text has been set, because it reads the current text and replaces it with
     * a styled copy. A null list, or a content view that is already gone, leaves the text
     * unchanged.
     */
    public void setSpecialStyles(List<FTextSpecialStyle> styles){
        if (styles == null){
            return;
        }
        TextView contentView = getContentView();
        if (contentView == null){
            return;
        }
        String contentStr = AppUtil2.getTextViewString(contentView);
        SpannableString spannableString = new SpannableString(contentStr);
        for (FTextSpecialStyle style : styles){
            String curContent = style.getContent();
            if (TextUtils.isEmpty(curContent)){
                continue;
            }
            // A fragment not found in the text is skipped, and only its first occurrence is
            // styled. For example, "ab" in "xabab" spans 1 to 3.
            int start = contentStr.indexOf(curContent);
            if (start < 0){
                continue;
            }
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // read, and that happens when the span is drawn.
                    if (!TextUtils.isEmpty(style.getColor())){
                        ds.setColor(Color.parseColor(style.getColor()));
                    }
                    ds.setUnderlineText(style.isUnderLine());
                    ds.setFakeBoldText(style.isBold());
                    // The size is given in dp and converted to pixels; zero or a negative value
                    // keeps the text view's own size.
                    if (style.getTextSize() > 0){
                        ds.setTextSize(AppUtil2.dpToPxApp(style.getTextSize()));
                    }
                }

                @Override
                public void onClick(View widget) {
                }
            },start ,curContent.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(spannableString);
        // LinkMovementMethod is what sends touches on the text to the ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
