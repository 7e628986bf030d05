/*
 * Keeps registration details as RegisterInfo JSON in AppPrefs, and every getter parses that JSON
 * again with Gson, so getters reflect stored data rather than the static fields. reset() clears
 * the static fields and, through setRegisterIng, persists the registering flag as false.
 * fetchNickName asks the server for a random nickname, using the current sourceType, and returns
 * it through a callback.
 */
package app.register;

import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.NickNameResp;
import com.jaltavel.baselibrary.bean.RegisterInfo;
import com.jaltavel.baselibrary.callback.CallbackString;

import app.media.AppPrefs;
import app.media.AppLog;

public abstract class UserInfoStore {
    /**
     * Starts at -1. reset() sets it to 1, not back to -1. fetchNickName sends whatever value it
     * holds at call time.
     */
    public static int sourceType = -1;

    /**
     * reset() sets this to an empty string, so the 1990-01-01 default only lasts until the first
     * reset.
     */
    protected static String defaultBirthday = "1990-01-01";
    protected static String inviteCode;
    protected static String localIconPath;
    protected static String nickName;
    protected static String extraValueF = "";
    protected static String extraValueG = "";
    protected static String extraValueH = "";
    private static int pendingGender;

    /**
     * Each of these getters builds a fresh RegisterInfo from prefs, so repeated calls re-read and
     * re-parse storage.
     */
    public static String getBirthday2() {
        return getRegisterInfo().getBirthday();
    }

    public static int getGender2() {
        int gender = getRegisterInfo().getGender();
        AppLog.logInfo("choiceGender 获取:" + gender);
        return gender;
    }

    public static String getInviteCode2() {
        return getRegisterInfo().getInviteCode();
    }

    public static String getLocalIconPath2() {
        return getRegisterInfo().getLocalIconPath();
    }

    public static String getNickName2() {
        return getRegisterInfo().getNickName();
    }

    /**
     * The callback runs only when the response is a NickNameResp. On any other result it is never
     * called, and a null callback is skipped.
     */
    public static void fetchNickName(final CallbackString callback) {
        ApiRequests.requestRandomNickname(sourceType, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object res, String error, int curl, int sp) {
                super.onSuccess(res, error, curl, sp);
                if (res != null && res instanceof NickNameResp) {
                    NickNameResp resp = (NickNameResp) res;
                    if (callback != null) callback.onBack(resp.getA());
                }
            }
        });
    }

    /**
     * Never returns null. An empty string or malformed JSON falls back to a default object.
     * Changes to the returned object are not stored unless written back, as setRegisterIng does.
     */
    public static RegisterInfo getRegisterInfo() {
        String registerInfoJson = AppPrefs.INSTANCE.getRegisterInfo();
        RegisterInfo registerInfo = null;
        if (!TextUtils.isEmpty(registerInfoJson)) {
            try {
                registerInfo = new Gson().fromJson(registerInfoJson, RegisterInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (registerInfo == null) {
            registerInfo = new RegisterInfo(0L, "", "", -1, "", "", false, false);
        }
        return registerInfo;
    }

    /**
     * Keeps the login state the server answered (5 registered, 6 real-name check, others still to
     * register); RegisterPageManager clears it once registration is done.
     */
    public static void saveLoginType(int loginType) {
        AppPrefs.INSTANCE.setRegisterState(loginType);
    }

    public static boolean isRegistering() {
        return getRegisterInfo().isRegisterIng();
    }

    /**
     * Clears only the in-memory fields and the registering flag. Other stored RegisterInfo values
     * stay as they were.
     */
    public static void reset() {
        AppLog.logPrint("哈哈哈--reg--收--");
        defaultBirthday = "";
        sourceType = 1;
        inviteCode = "";
        localIconPath = "";
        nickName = "";
        extraValueF = "";
        extraValueG = "";
        extraValueH = "";
        setRegisterIng(false);
    }

    /**
     * Reads the stored info, flips one flag and writes the whole object back. If the stored JSON
     * was unreadable, the defaults replace it. The log line re-reads storage to confirm the write.
     */
    public static void setRegisterIng(boolean isRegistering) {
        RegisterInfo registerInfo = getRegisterInfo();
        registerInfo.setRegisterIng(isRegistering);
        String registerInfoJson = new Gson().toJson(registerInfo);
        AppPrefs.INSTANCE.setRegisterInfo(registerInfoJson);
        AppLog.logInfo("重置注册状态：" + getRegisterInfo().isRegisterIng());
    }

    public static void setPendingGender(int g) {
        pendingGender = g;
    }
}
