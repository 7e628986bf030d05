/*
 * Full-screen consent overlay built on BaseView. initView composes the agreement text with the app
 * name and inflates the dialog layout. It also turns the two bracketed titles into red tappable
 * spans and wires the agree and refuse buttons. Each user action is reported through the static
 * CallbackInt as a code: 0 agree, 1 refuse, 2 service-agreement link, 3 privacy link. Agree also
 * notifies the per-instance AgreementCallback. The host activity is held weakly, and
 * attachToActivity places the overlay over its content.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.lang.ref.WeakReference;

import app.media.AppLog;
import app.media.AppUtil2;

public class AgreementDialog extends BaseView {
    /**
     * Static, so the last callback set on any instance receives events from every instance.
     */
    private static CallbackInt intCallback;
    /**
     * Per-instance listener that is notified only on agree, after the static callback has received
     * code 0.
     */
    private AgreementCallback callback2;
    private WeakReference<Activity> activityRef;

    public interface AgreementCallback {
        /** The user tapped agree. */
        void onAgree();
    }

    private static void onAgreeClick(View view) {
        if (intCallback != null) {
            intCallback.onBack(0);
        }
    }

    private static void onRefuseClick(View view) {
        if (intCallback != null) {
            intCallback.onBack(1);
        }
    }

    /**
     * Always consumes the touch, so taps on the overlay background never reach the views
     * underneath.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Returns null when no reference is held, the activity has been collected, or it is finishing.
     * Callers then skip their work instead of touching a dead screen.
     */
    private Activity getActivity() {
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference != null) {
            Activity activity = weakReference.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public AgreementDialog(Activity activity) {
        super(activity);
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference != null) {
            weakReference.clear();
            this.activityRef = null;
        }
        this.activityRef = new WeakReference<>(activity);
        initView(activity);
    }

    private void initView(Activity activity) {
        // The text must contain both bracketed titles exactly as written, because setListener
        // finds them with indexOf to place the clickable spans.
        String str = "感谢您使用" + activity.getResources().getString(R.string.mapp_name) + "，欢迎您点击查看《用户服务协议》和《隐私政策》，如您同意，请点击“同意”并接受我们的服务，感谢您的信任！" + "\n我们非常重视隐私和个人信息保护。在您使用的过程中，我们可能会对您部分个人信息进行收集、使用和共享。" + "\n1.我们可能会申请系统设备权限或第三方SDK收集您的信息（包括但不限于IMEI、IMSI、设备MAC地址、软件列表、传感器列表、设备序列号、android\u00a0ID）以及收集设备信息、日志信息，用于信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。" + "\n2.我们可能会申请位置权限，用于帮助您在发布的信息中展示位置或丰富信息推荐维度。" + "\n3.上述权限以及摄像头、麦克风、相册、存储空间、GPS等敏感权限均不会默认或强制开启收集信息。" + "\n4.未经您同意，我们不会出售或出租您的任何信息。" + "\n5.您可以访问、更正、删除个人信息，我们提供账户注销、投诉方式。";
        View inflate = View.inflate(activity, R.layout.fjsl_dialog_agreement, null);
        if (inflate != null) {
            // -1 is MATCH_PARENT and rule 13 is CENTER_IN_PARENT, so the dialog layout fills this
            // overlay and is centred in it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.addRule(13);
            inflate.setLayoutParams(layoutParams);
            TextView textView = (TextView) inflate.findViewById(R.id.agreementContent);
            textView.setText(str);
            inflate.setOnTouchListener(new View.OnTouchListener() {
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    return AgreementDialog.consumeTouch(view, motionEvent);
                }
            });
            addView(inflate);
            // Called after setText so the spans are built from the full agreement text that was
            // just set.
            setListener(textView);
            AppUtil2.setRoundedBackground((LinearLayout) inflate.findViewById(R.id.agreementContainer), "#ffffff", "#ffffff", 30);
            ((TextView) inflate.findViewById(R.id.agreementBt)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AgreementDialog.onAgreeClick(view);
                    if (callback2 != null) {
                        callback2.onAgree();
                    }
                }
            });
            ((TextView) inflate.findViewById(R.id.refuseBt)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AgreementDialog.onRefuseClick(view);
                }
            });
        }
    }

    public void show() {
        if (getActivity() != null) {
            AppUtil2.removeViewSafely(getActivity(), this, null);
        }
    }

    /**
     * Adds the overlay over the activity's content at full size. Nothing happens if the activity
     * is gone or finishing.
     */
    public void attachToActivity() {
        if (getActivity() != null) {
            getActivity().addContentView(this, new RelativeLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * This overload takes an AgreementCallback and leaves BaseView's static ViewCallback
     * untouched.
     */
    public void setCallback(AgreementCallback agreementCallback) {
        this.callback2 = agreementCallback;
    }

    /**
     * Replaces the static callback for all instances, not just this one.
     */
    public void setCallbackInt(CallbackInt callbackInt) {
        intCallback = callbackInt;
    }

    /**
     * Rebuilds the text as a SpannableString with two clickable ranges. LinkMovementMethod is
     * required for taps on those ranges to reach the spans' onClick.
     */
    public void setListener(TextView textView) {
        String obj = textView.getText().toString();
        final int indexOf = obj.indexOf("《用户服务协议》");
        final int indexOf2 = obj.indexOf("《隐私政策》");
        SpannableString spannableString = new SpannableString(obj);
        spannableString.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                AppLog.logInfo("点击xxxx");
                if (AgreementDialog.intCallback != null) {
                    AgreementDialog.intCallback.onBack(2);
                }
            }

            // Draws the link in red without an underline, overriding the default link styling.
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(Color.parseColor("#EB4040"));
                textPaint.setUnderlineText(false);
            }
        }, indexOf, indexOf + 8, 33);
        spannableString.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                if (AgreementDialog.intCallback != null) {
                    AgreementDialog.intCallback.onBack(3);
                }
            }

            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(Color.parseColor("#EB4040"));
                textPaint.setUnderlineText(false);
            }
        }, indexOf2, indexOf2 + 6, 33);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
