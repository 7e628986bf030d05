/*
 * A two-button confirm dialog whose listener receives 1 for the confirm button and 0 for cancel.
 * Cancel also dismisses the dialog and finishes the current activity reported by ActivityUtils.
 * Confirm dismisses the dialog only when no listener is set, so otherwise the listener decides.
 * The three views are held through weak references, and the content view is exposed so the caller
 * can set its text and then style fragments with setSpecialStyles.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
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

import callback.ResultCallback;
import app.media.ActivityUtils;
import app.media.AppUtil2;

import com.fjshanlian.yikuo.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import zyxd.ycm.live.bean.FTextSpecialStyle;

public class SelectDialog2 extends Dialog {

    private ResultCallback listener;

    /**
     * Held weakly, so getContentView returns null once the view has been collected; clearRefs
     * clears and nulls all three.
     */
    private WeakReference contentRef,sureRef, cancelRef;
    public SelectDialog2(Context context, ResultCallback listener) {
        super(context, R.style.myVideoDialogThem);
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {

        // On the constructor's single call the references are still null, so this does nothing
        // there; it would drop old references only if initView ran again.
        clearRefs();
        View view = LayoutInflater.from(context).inflate(R.layout.fjsl_dialog_select_layout, null);
        TextView contentView = view.findViewById(R.id.selectContent);
        contentRef = new WeakReference(contentView);
        TextView sureView = view.findViewById(R.id.selectSure);
        sureRef = new WeakReference(sureView);
        sureView.setOnClickListener(this::onSureClick);
        TextView cancelView = view.findViewById(R.id.selectCancel);
        cancelRef = new WeakReference(cancelView);
        cancelView.setOnClickListener(this::onCancelClick);
        setContentView(view);
    }

    /**
     * With a listener set, the dialog stays open here.
     */
    private void onSureClick(View v) {
        if (listener != null) {
            listener.onResult(1);
        } else {
            dismiss();
        }
    }

    /**
     * The order is: the listener receives 0, the dialog is dismissed, then the foreground activity
     * is finished. Finishing happens even without a listener, and it targets whatever activity
     * ActivityUtils reports as current, not the dialog's own context.
     */
    private void onCancelClick(View v) {
        if (listener != null){
            listener.onResult(0);
        }
        dismiss();
        Activity activity = ActivityUtils.INSTANCE.getCurrentActivity();
        if (activity != null){
            activity.finish();
        }
    }

    private void clearRefs() {
        if (sureRef != null) {
            sureRef.clear();
            sureRef = null;
        }
        if (cancelRef != null) {
            cancelRef.clear();
            cancelRef = null;
        }
        if (contentRef != null) {
            contentRef.clear();
            contentRef = null;
        }
    }   

    public TextView getContentView() {
        if (contentRef != null){
            return (TextView) contentRef.get();
        }
        return null;
    }

    /**
     * Must run after the text is set, because it restyles the current text. A null list or a
     * collected content view leaves the text unchanged.
     */
    public void setSpecialStyles(ArrayList<FTextSpecialStyle> styles){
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
            // A fragment not found in the text is skipped, and only its first occurrence is styled. For
            // example, "ab" in "xabab" spans 1 to 3.
            int start = contentStr.indexOf(curContent);
            if (start < 0){
                continue;
            }
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Color.parseColor throws IllegalArgumentException for an unreadable string,
                    // and that happens when the span is drawn.
                    if (!TextUtils.isEmpty(style.getColor())){
                        ds.setColor(Color.parseColor(style.getColor()));
                    }
                    ds.setUnderlineText(style.isUnderLine());
                    ds.setFakeBoldText(style.isBold());
                    // The size is in dp and converted to pixels; zero or a negative value keeps
                    // the text view's own size.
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
        // LinkMovementMethod sends touches on the text to the ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
