/*
 * Builds the tappable consent sentence for the login page and places the view that holds it.
 * setPrivacyText gathers the operator entry and any extra entries from the UI config and joins
 * their names between a head text and an end text. It then calls applyPrivacySpan once per entry
 * to color each name and attach a PrivacyClickableSpan, whose click passes on to the listeners
 * held in ProviderConfig. layoutPrivacyView then sets margins and RelativeLayout rules on btnText.
 * Every call shares the two static builders, which are rebuilt at the start of each call and
 * emptied at its end.
 */
package com.zalvetia.sdk.tool;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvetia.sdk.listener.AuthPageActionListener;
import com.zalvetia.sdk.listener.OnClickPrivacyListener;
import com.zalvetia.sdk.listener.PricacyOnClickListener;

import utils.DensityUtils;
import utils.LogUtils2;
import utils.PrivacyPageOpener;
import log.StringUtils;
import config.ProviderConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class PrivacySpanUtils {
    /**
     * Receives the plain joined sentence and is replaced with a new builder on each setPrivacyText
     * call.
     */
    private static StringBuilder strBuilder;

    /**
     * Span-bearing copy of strBuilder's text that is handed to the TextView and emptied in
     * setPrivacyText's finally block.
     */
    private static SpannableStringBuilder spannableStringBuilder;

    /**
     * Colors the first occurrence of the given word and makes it clickable.
     */
    static void applyPrivacySpan(Context context, SpannableStringBuilder spannableStringBuilder, String word, int textColor, boolean privacyNameUnderline, View.OnClickListener listener) {
        // An empty builder or an empty word leaves the text unchanged. Only the first occurrence
        // is found, so two entries with the same displayed name both put their spans on that first
        // occurrence.
        if (TextUtils.isEmpty(spannableStringBuilder) || word.isEmpty()) {
            return;
        }
        int startIndex = spannableStringBuilder.toString().indexOf(word);
        // The end index is exclusive: a word of length 4 found at index 10 covers 10 up to 14.
        int endIndex = startIndex + word.length();
        // INCLUSIVE_EXCLUSIVE lets text inserted at the start of the range take on the span, but
        // not text inserted at its end.
        spannableStringBuilder.setSpan(new PrivacyClickableSpan(context, privacyNameUnderline, listener), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(textColor), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    // Places the privacy view inside its RelativeLayout; an offset of -1 means "not set"
    private static void layoutPrivacyView(Context mContext, View btnText, float width, float height, float left, LoginUIConfig uiConfig) {
        // setPrivacyText passes leftMargin, rightMargin and topMargin as width, height and left.
        // So width acts as the top offset, height as the bottom offset and left as the side
        // offset.
        ViewGroup.LayoutParams lp = btnText.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(lp);
        // Example at density 2: width 30 gives pxTop 60, and height 20 gives pxLeft 40.
        int pxTop = dpToPx(mContext, width);
        int pxLeft = dpToPx(mContext, height);
        int pxWidth = dpToPx(mContext, left);
        // The four cases cover every combination of left and width being -1. An unset width puts
        // the height value in the bottom margin, a set width uses it as the top margin, and a set
        // left adds a left margin.
        if (left == -1 && width == -1) {
            layoutParams.setMargins(0, 0, 0, pxLeft);
        } else if (left != -1 && width == -1) {
            layoutParams.setMargins(pxWidth, 0, 0, pxLeft);
        } else if (left == -1 && width != -1) {
            layoutParams.setMargins(0, pxTop, 0, 0);
        } else if (left != -1 && width != -1) {
            layoutParams.setMargins(pxWidth, pxTop, 0, 0);
        }
        // Copying the MarginLayoutParams carries the margins over, but each branch below
        // overwrites leftMargin and rightMargin, so only the top or bottom margin survives from
        // above.
        RelativeLayout.LayoutParams textCtLayoutParams = new RelativeLayout.LayoutParams(layoutParams);
        if (left == -1 && width == -1) {
            // With left unset, the defaults are 40dp on the left and 60dp on the right, with the
            // view centered and pinned to the bottom.
            textCtLayoutParams.leftMargin = DensityUtils.dpToPx(mContext, 40);
            textCtLayoutParams.rightMargin = DensityUtils.dpToPx(mContext, 60);
            textCtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            textCtLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (left != -1 && width == -1) {
            // A set left value is used on both sides, and the config chooses between horizontal
            // centering and left alignment.
            textCtLayoutParams.leftMargin = DensityUtils.dpToPx(mContext, left);
            textCtLayoutParams.rightMargin = DensityUtils.dpToPx(mContext, left);
            textCtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (uiConfig != null && uiConfig.isPrivacyGravityHorizontalCenter()) {
                textCtLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                textCtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        } else if (left == -1 && width != -1) {
            textCtLayoutParams.leftMargin = DensityUtils.dpToPx(mContext, 40);
            textCtLayoutParams.rightMargin = DensityUtils.dpToPx(mContext, 60);
            // With width set, the view is pinned to the top and offset by pxTop instead of the
            // bottom.
            textCtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            textCtLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (left != -1 && width != -1) {
            textCtLayoutParams.leftMargin = DensityUtils.dpToPx(mContext, left);
            textCtLayoutParams.rightMargin = DensityUtils.dpToPx(mContext, left);
            textCtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (uiConfig != null && uiConfig.isPrivacyGravityHorizontalCenter()) {
                textCtLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                textCtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        }
        // A configured privacy width other than -1 replaces WRAP_CONTENT with that many dp
        // converted to pixels.
        if (uiConfig != null && uiConfig.getPrivacyWidth()!=-1) {
            textCtLayoutParams.width = DensityUtils.dpToPx(mContext, uiConfig.getPrivacyWidth());
        }
        btnText.setLayoutParams(textCtLayoutParams);
    }

    /**
     * uiConfig must be non-null. Any exception while building is printed and swallowed, so a
     * failure before setText leaves the TextView's text unchanged.
     */
    public static void setPrivacyText(final LoginUIConfig uiConfig, Context mContext, TextView privacyText, int protocolColor, int privateColor, View btnText, int leftMargin, int rightMargin, int topMargin, String key) {
        try {
            List<ConfigPrivacyBean> protocolList = new ArrayList<>();
            // The operator's own agreement goes first unless configured to come last
            if (!uiConfig.isOperatorPrivacyAtLast()) {
                // The leading operator entry carries getPrivacyTextMidOne as the text after its
                // name, while the trailing variant gets an empty one.
                protocolList.add(new ConfigPrivacyBean(ProviderConfig.providerId, ProviderConfig.providerName,
                        protocolColor, uiConfig.getPrivacyTextMidOne()));
            }
            if (uiConfig.getMorePrivacy() != null) {
                protocolList.addAll(uiConfig.getMorePrivacy());
            }
            if (uiConfig.isOperatorPrivacyAtLast()) {
                protocolList.add(new ConfigPrivacyBean(ProviderConfig.providerId, ProviderConfig.providerName,
                        protocolColor,""));
            }

            String privacyTextHead;String privacyTextEnd;
            // The defaults apply only when both head and end are empty; if just one is set, both
            // are used as configured.
            if (StringUtils.isEmpty(uiConfig.getPrivacyTextHead()) && StringUtils.isEmpty(uiConfig.getPrivacyTextEnd())) {
                privacyTextHead="\u540c\u610f";
                // The default end text embeds the app name read at call time.
                privacyTextEnd="\u5e76\u6388\u6743"+AppInfoUtils.getAppName(mContext)+"\u83b7\u53d6\u672c\u673a\u53f7\u7801";
            }else {
                privacyTextHead=uiConfig.getPrivacyTextHead();
                privacyTextEnd=uiConfig.getPrivacyTextEnd();
            }
            strBuilder = new StringBuilder();
            strBuilder.append(privacyTextHead);
            // The sentence is the head, then each entry's name followed by its mid text, then the
            // end. With head H, entries A (mid m) and B (mid empty), end E and marks hidden, this
            // gives HAmBE.
            for (int i = 0; i < protocolList.size(); i++) {
                String privacyStr = protocolList.get(i).getName();
                if(!uiConfig.isPrivacySmhHidden()){
                    privacyStr = "\u300a" + protocolList.get(i).getName() + "\u300b";
                }
                strBuilder.append(privacyStr);
                strBuilder.append(protocolList.get(i).getMidStr());
            }
            strBuilder.append(privacyTextEnd);
            spannableStringBuilder = new SpannableStringBuilder(strBuilder.toString());
            // This second pass must rebuild each display name exactly as the first pass did, marks
            // included, or indexOf will not find it.
            for (int i = 0; i < protocolList.size(); i++) {
                String privacyStr = protocolList.get(i).getName();
                if(!uiConfig.isPrivacySmhHidden()){
                    privacyStr = "\u300a" + protocolList.get(i).getName() + "\u300b";
                }
                int tempColor = protocolList.get(i).getColor();
                // k, the url and the title are captured per entry, so each click reports its own
                // entry's position in the combined list.
                final int k = i;
                final String privacyUrl = protocolList.get(i).getUrl();
                final String privacyName = protocolList.get(i).getTitle();
                // An entry color of 0 falls back to protocolColor.
                applyPrivacySpan(mContext, spannableStringBuilder, privacyStr
                        ,  tempColor == 0 ? protocolColor : tempColor,  uiConfig.isPrivacyNameUnderline(),

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The listeners are read from ProviderConfig at click time,
                                    // and any that are absent are skipped.
                                    OnClickPrivacyListener privacyClickListener = ProviderConfig.privacyClickListener;
                                    if (privacyClickListener != null) {
                                        privacyClickListener.getOnClickPrivacyStatus(k, privacyName + "", key);
                                    }
                                    AuthPageActionListener authPageActionListener = ProviderConfig.authPageActionListener;
                                    if (authPageActionListener != null) {
                                        authPageActionListener.setAuthPageActionListener(1, k, privacyName + "|" + key);
                                    }
                                    PricacyOnClickListener pricacyOnClickListener = ProviderConfig.pricacyOnClickListener;
                                    if (pricacyOnClickListener != null) {
                                        pricacyOnClickListener.onClick(privacyUrl, privacyName);
                                    }
                                    // The built-in page opens only when enabled, after the
                                    // listeners have been notified.
                                    if(uiConfig.isPrivacyActivityEnabled()){
                                        PrivacyPageOpener.open(mContext, privacyUrl, privacyName);
                                    }
                                } catch (Exception e) {
                                    // An exception in any step stops the remaining steps for that
                                    // click; it is logged rather than thrown.
                                    e.printStackTrace();
                                    LogUtils2.d("ExceptionLoginTask", "clickableSpan1 Exception_e=", e);
                                }
                            }
                        });
            }
            layoutPrivacyView(mContext, btnText, leftMargin, rightMargin, topMargin, uiConfig);
            // LinkMovementMethod routes touches to the ClickableSpans; without it the names would
            // not respond to taps.
            privacyText.setMovementMethod(LinkMovementMethod.getInstance());
            privacyText.setTextColor(privateColor);
            // A transparent highlight stops the pressed range from being tinted.
            privacyText.setHighlightColor(Color.TRANSPARENT);
            if(uiConfig.isPrivacyOffsetGravityLeft()){
                privacyText.setGravity(Gravity.LEFT);
            }else{
                privacyText.setGravity(Gravity.CENTER);
            }
            privacyText.setText(spannableStringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after setText on the normal path and after a caught exception, leaving the
            // shared builder empty.
            spannableStringBuilder.clear();
            spannableStringBuilder.clearSpans();
        }
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Click target for one protocol name. It delegates to the listener built in setPrivacyText and
     * sets the underline and color of its range.
     */
    static class PrivacyClickableSpan extends ClickableSpan {
        private boolean underline;
        private Context context;
        private View.OnClickListener listener;

        public PrivacyClickableSpan(Context context, boolean underline, View.OnClickListener listener) {
            this.context = context;
            this.underline = underline;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
            // Clearing the highlight after the callback keeps the tapped name from staying tinted.
            if (v instanceof TextView) {
                ((TextView) v).setHighlightColor(Color.TRANSPARENT);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            try {
                if (underline) {
                    ds.setUnderlineText(true);
                } else {
                    ds.setUnderlineText(false);
                }

                // Replaces the link color set by super with transparent, so this span adds no
                // color of its own; the color is left to the ForegroundColorSpan added on the same
                // range.
                ds.setColor(Color.TRANSPARENT);
                ds.clearShadowLayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
