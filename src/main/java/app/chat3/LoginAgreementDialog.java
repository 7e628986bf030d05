/*
 * Shows two agreement prompts. showLoginAgreementDialog builds a DialogBean dialog through
 * CommonDialogHelper, fills in its text and turns the agreement titles into tappable links; result
 * 2 maps to true and 1 to false. showStartAgreementDialog builds a CommonDialog with continue and
 * disagree buttons and an optional operator protocol link. Continue stores acceptance in AppPrefs
 * and reports true, while disagree stores false and only dismisses. The links open
 * MFGT.gotoWebAgentActivity with 2 for the user service agreement and 1 for the privacy policy.
 */
package app.chat3;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.DialogBean;
import com.jaltavel.baselibrary.bean.OperatorInfoRep;
import com.jaltavel.baselibrary.callback.CallbackBoolean;

import app.chat2.AppRouter;

import app.dialog3.CommonDialogHelper;

import app.stats.Analytics;
import app.stats.TrackEvent;

import app.media.AppLog;
import app.media.AppPrefs;
import app.media.ViewUtil;

import app.ui2.LoginPageManager;

import app.ui.dialog.CommonDialog;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

public class LoginAgreementDialog {

    /**
     * Links both the first and the last occurrence of each title. The text set below holds each
     * title twice, so four spans result. If a title occurs once, both spans cover the same range.
     * Both titles must be present, since indexOf gives -1 and SpannableString.setSpan rejects a
     * negative start.
     */
    private void setClickableAgreementText(Activity activity, TextView textView) {
        String content = textView.getText().toString();
        String userService = "《用户服务协议》";
        String privacyPolicy = "《隐私政策》";
        int userFrom = content.indexOf(userService);
        int userLastFrom = content.lastIndexOf(userService);
        int privateStart = content.indexOf(privacyPolicy);
        int privateLastStart = content.lastIndexOf(privacyPolicy);
        SpannableString spannableString = new SpannableString(content);
        // First occurrence of the user service agreement title; opens page 2.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppLog.logFlow("点击了协议：" + "《用户协议》");
                MFGT.INSTANCE.gotoWebAgentActivity(activity, 2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Same style on all four spans: main color with no underline, so the links look
                // like colored text.
                ds.setColor(activity.getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }
        }, userFrom, userFrom + userService.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Last occurrence of the user service agreement title, sized by its length; it also opens
        // page 2.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppLog.logFlow("点击了协议：" + "《隐私政策》");
                MFGT.INSTANCE.gotoWebAgentActivity(activity, 2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(activity.getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }
        }, userLastFrom, userLastFrom + userService.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // First occurrence of the privacy policy title; opens page 1.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppLog.logFlow("点击了协议：" + "《隐私政策》");
                MFGT.INSTANCE.gotoWebAgentActivity(activity, 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(activity.getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }
        }, privateStart, privateStart + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Last occurrence of the privacy policy title; opens page 1.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppLog.logFlow("点击了协议：" + "《隐私政策》");
                MFGT.INSTANCE.gotoWebAgentActivity(activity, 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(activity.getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }
        }, privateLastStart, privateLastStart + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // ClickableSpan receives taps only when LinkMovementMethod is set on the TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void showLoginAgreementDialog(Activity activity, String confirm, String cancel, CallbackBoolean callback) {
        DialogBean dialogBean = new DialogBean();
        dialogBean.setLayoutId(R.layout.fjsl_login_agreement_dialog_layout);
        dialogBean.setConfirmDesc(confirm);
        dialogBean.setConfirmId(R.id.loginAgreementConfirm);
        dialogBean.setCancelDesc(cancel);
        dialogBean.setCancelId(R.id.loginAgreementCancel);
        // A confirm tap also closes the dialog, and back presses are blocked by the line below.
        dialogBean.setClickConfirmDismiss(true);
        dialogBean.setCancelable(false);
        CommonDialogHelper.getInstance().showLegacy(activity, dialogBean, result -> {
            onAgreementResult(callback, result);
        });

        // The text and links are set only when the bean holds a dialog after showLegacy returns;
        // otherwise the layout's own text stays.
        Dialog dialog = dialogBean.getDialog();
        if (dialog != null) {
            TextView textView = dialog.findViewById(R.id.loginAgreementContent);
            if (textView != null) {
                textView.setText("感谢您使用星河交友，欢迎您点击查看《用户服务协议》和《隐私政策》。如您同意，请点击“同意并进入”接受我们的服务，感谢您的信任！" +
                        "\n" +
                        "1.为更好地帮助您找到心仪的朋友，会根据您的资料来向您做推荐；" +
                        "\n" +
                        "2.为了查看附近的用户，我们需要使用您的位置信息，您可以随时开启或关闭此项授权；" +
                        "\n" +
                        "3.在实名认证过程中，您需要提供面部特征信息进行相关的认证工作。如果您不提供以上信息，您将可能无法获得相关服务，但将不会影响您使用我们产品或服务的基本功能。" +
                        "\n" +
                        "4.为了更好地提供服务和保障账号安全，在您使用APP的过程中，我们需要申请IMEI、IMSI、设备MAC地址、软件列表、传感器列表、设备序列号、AndroidID、日志信息、读取WIFI的BSSID、OAID，您可以随时开启或关闭此项授权；" +
                        "\n" +
                        "5.您可以随时访问、更正、删除您的个人信息，我们也提供了注销和反馈的渠道；" +
                        "\n" +
                        "6.未经您同意，我们不会从第三方获取、共享或向其提供您的信息;点击同意并进入即表示您已阅读并同意全部条款。我们非常重视您的隐私和个人信息保护。详情您可以点击《用户服务协议》和《隐私政策》进行了解。");
                setClickableAgreementText(activity, textView);
            }
        }
    }

    /**
     * Only 2 and 1 are answered; any other result leaves the callback uncalled.
     */
    private static void onAgreementResult(CallbackBoolean callback, int it) {
        if (it == 2) {
            if (callback != null) {
                callback.onBack(true);
            }
        }

        if (it == 1) {
            if (callback != null) {
                callback.onBack(false);
            }
        }
    }

    public void showStartAgreementDialog(Activity activity, boolean isShowOperator, CallbackBoolean callback) {
        // Returns early without calling the callback when there is no live activity to attach the
        // dialog to.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AppLog.logFlow("LoginAgreementDialog_show agreement dialog fail ,activity null");
            return;
        }
        AppLog.logFlow("LoginAgreementDialog_start show agreement");
        CommonDialog loginAgreeDialog = new CommonDialog
                .CustomDialogBuilder(activity, R.style.theme_dialog)
                .setLayout(R.layout.fjsl_login_agreement_start_dialog_layout)
                .setCancelable(false)
                .applyStyle()
                .build();

        OperatorInfoRep operatorInfoRep = LoginPageManager.getOperatorInfo();
        TextView tvOperatorAgree = loginAgreeDialog.findViewById(R.id.loginOperatorAgreeTv);
        String protocolName = null;
        // The operator link is set only with operator info and isShowOperator. Otherwise
        // tvOperatorAgree keeps its layout text and is hidden below.
        if (operatorInfoRep != null && isShowOperator) {
            protocolName = operatorInfoRep.getProtocolName();
            tvOperatorAgree = loginAgreeDialog.findViewById(R.id.loginOperatorAgreeTv);
            tvOperatorAgree.setText("《" + protocolName + "》");
            tvOperatorAgree.setOnClickListener(v -> {
                onOperatorProtocolClick(operatorInfoRep, v);
            });
        }
        // A null or empty protocol name also hides the link, even when operator info is present
        // and isShowOperator is true.
        ViewUtil.INSTANCE.setVisible(tvOperatorAgree, operatorInfoRep != null && !TextUtils.isEmpty(protocolName));
        loginAgreeDialog.findViewById(R.id.loginAgreeContinue).setOnClickListener(v -> {
            onAgreeContinueClick(callback, activity, loginAgreeDialog, v);
        });
        loginAgreeDialog.findViewById(R.id.loginDisagree).setOnClickListener(v -> {
            onDisagreeClick(activity, loginAgreeDialog, v);
        });
        // A failure in show is printed and logged, and the link listeners below are still
        // attached.
        try {
            loginAgreeDialog.show();
            Analytics.getInstance().checkEventId(TrackEvent.pop_tyyhxytk_Register.getEventName());
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFlow("LoginAgreementDialog_start show error");
        }
        // The two title views are looked up after show; their taps open the user page 2 and the
        // privacy page 1.
        TextView tvUserAgree = loginAgreeDialog.findViewById(R.id.loginUserAgree);
        TextView tvPrivacyPolicy = loginAgreeDialog.findViewById(R.id.loginPrivate);

        tvUserAgree.setOnClickListener(v -> {
            onUserAgreementClick(activity, v);
        });

        tvPrivacyPolicy.setOnClickListener(v -> {
            onPrivacyPolicyClick(activity, v);
        });
        AppLog.logFlow("LoginAgreementDialog_show agreement end");
    }

    private static void onPrivacyPolicyClick(Activity activity, View v) {
        AppLog.logFlow("《隐私政策》--点击");
        MFGT.INSTANCE.gotoWebAgentActivity(activity, 1);
    }

    private static void onUserAgreementClick(Activity activity, View v) {
        AppLog.logFlow("《用户服务协议》--点击");
        MFGT.INSTANCE.gotoWebAgentActivity(activity, 2);
    }

    /**
     * Records refusal in AppPrefs and closes the dialog; the caller's callback is not invoked on
     * this path.
     */
    private static void onDisagreeClick(Activity activity, CommonDialog loginAgreeDialog, View v) {
        try {
            AppUtil.trackEvent(activity, "app_protocol_popup_refuse");
            AppPrefs.INSTANCE.setCheckAgreement(false);
            loginAgreeDialog.dismiss();
            Analytics.getInstance().checkEventId(TrackEvent.click_tyyhxytk_bty_Register.getEventName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback runs before the dismiss, so an exception in dismiss or tracking cannot stop the
     * caller from getting true.
     */
    private static void onAgreeContinueClick(CallbackBoolean callback, Activity activity, CommonDialog loginAgreeDialog, View v) {
        AppPrefs.INSTANCE.setCheckAgreement(true);
        if (callback != null) {
            callback.onBack(true);
        }
        try {
            AppUtil.trackEvent(activity, "click_checkbox_Register_Style2_UI1zyq_np");
            loginAgreeDialog.dismiss();
            Analytics.getInstance().checkEventId(TrackEvent.click_tyyhxytk_ty_Register.getEventName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the operator's protocol URL to AppRouter with action 0.
     */
    private static void onOperatorProtocolClick(OperatorInfoRep operatorInfoRep, View v) {
        AppRouter.handleAction(0,operatorInfoRep.getProtocolUrl());
    }

}
