/*
 * Submits the profile-completion step and routes the user afterwards. wxControl() reads a flag
 * from AppInit's init info, and that flag decides whether the invite code is required and which
 * hints initInviteView shows. submitProfile reads the code only when it is required, then sends a
 * Perfect record with the cached user id and sex, the phone, and a birth date built from the
 * wxControl string. On success the user either goes home or moves to the avatar step. Both
 * initInviteView and submitProfile write the invite code into CacheData.
 */
package app.ui2;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.request.ProfileUploader;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.AppInitResult;
import com.jaltavel.baselibrary.bean.Perfect;
import com.jaltavel.baselibrary.bean.PerfectRespond;

import app.stats.Analytics;
import app.stats.TrackEvent;

import app.media.AppUtil2;
import app.media.UserPrefs;
import app.media.AppLog;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.register.RegisterPageStyle2;
import zyxd.ycm.live.utils.AppInit;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.ToastUtil;

// 完善资料 助手
public class ProfileFillHelper {
    private static ProfileFillHelper sInstance;

    private ProfileFillHelper() {
    }

    public static ProfileFillHelper getInstance() {
        if (sInstance == null) {
            synchronized (ProfileFillHelper.class) {
                sInstance = new ProfileFillHelper();
            }
        }
        return sInstance;
    }

    /**
     * The wxControl string parameter is separate from the wxControl() method; the string is only
     * passed to birthDateFromAge.
     */
    public void submitProfile(Activity activity, String phone, String wxControl, boolean isIcon) {
        String inviteCode = "";
        // When the code is not required the field is not read, so an empty inviteCode is sent.
        if (wxControl()) {
            EditText uiInviteInput = activity.findViewById(R.id.promoteInputTwo);
            inviteCode = AppUtil2.getEditTextString(uiInviteInput);
            // 邀请码为必填信息
            if (TextUtils.isEmpty(inviteCode)) {
                ToastUtil.showToast("请填写邀请码");
                return;
            }
            // Cached before the upload starts, so it stays set even if the upload fails.
            CacheData.INSTANCE.setMInviteUserId(inviteCode);
        }

        final Perfect perfect = new Perfect(CacheData.INSTANCE.getMUserId(), "", phone,
                CacheData.INSTANCE.getMSex(), AppUtil2.birthDateFromAge(wxControl), inviteCode);

        ProfileUploader.getInstance().upload(perfect, (data, response, ok, traceId) ->
                onProfileSaved(isIcon, activity, data, response, ok, traceId));
    }

    // 保存并完成基础信息
    private static void onProfileSaved(boolean isIcon, Activity activity, Object data, String response, int ok, int traceId) {
        // ok 0 means success. The auth tag is stored only for users whose cached sex is 1 and only
        // when data is present.
        if (ok == 0) {
            if (data != null && CacheData.INSTANCE.getMSex() == 1) {
                CacheData.INSTANCE.setVerifyType(((PerfectRespond) data).getAuthTag());
            }
            // isIcon true goes home and closes this page. Otherwise it moves on to the avatar step (RegisterPageStyle2).
            if (isIcon) {
                try {
                    MFGT.INSTANCE.gotoHomeActivity(activity);
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppUtil2.startActivityMaybeFinish(activity, RegisterPageStyle2.class, false);
            }
        } else if (ok != 2 && ok != 7) {
            ToastUtil.showToast(response);
        }
    }

    public void initInviteView(Activity activity) {
        final TextView tvInviteCode = activity.findViewById(R.id.inviteCodeTitle);
        final EditText editInviteCode = activity.findViewById(R.id.promoteInputTwo);
        if (wxControl()) {
            editInviteCode.setHint("必填");
            tvInviteCode.setHint("");
            tvInviteCode.setText("邀请码");
        } else {
            editInviteCode.setHint("选填");
            tvInviteCode.setHint("邀请码");
            tvInviteCode.setText("");
            tvInviteCode.setTextColor(Color.parseColor("#333333"));
        }

        // Prefills the field from a stored code and caches it, so it is already set even if the
        // user never touches the field.
        String name = UserPrefs.shared.getInviteCode();
        AppLog.logPrint("初始化要情报参数,name:" + name);
        if (!TextUtils.isEmpty(name)) {
            editInviteCode.setText(name);
            CacheData.INSTANCE.setMInviteUserId(name);
        }

        // Reports the event on every focus change, whether the field gains or loses focus.
        editInviteCode.setOnFocusChangeListener((view, focused) -> onInviteFocusChanged(view, focused));
    }

    private static void onInviteFocusChanged(View v, boolean focused) {
        Analytics.getInstance().checkEventId(TrackEvent.click_InvitationCode_InNicknamePage.getEventName());
    }

    /**
     * 邀请码是否必填
     */
    public boolean wxControl() {
        AppInitResult initInfo = AppInit.getInstance().getInitInfo();
        // Missing init info is treated as not required.
        if (initInfo == null) {
            return false;
        } else {
            return initInfo.getA();
        }
    }
}
