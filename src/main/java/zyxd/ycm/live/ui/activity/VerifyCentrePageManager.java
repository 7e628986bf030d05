/*
 * Drives the verification centre screen, which has three rows (phone, real name, real person) that
 * share one child layout: a description, a status label and a right icon. initView shows or hides
 * the rows from AppDataCache switches and resets each row to state 0. loadVerifyInfoNew and
 * loadVerifyInfoOld fetch status from the server, cache it in CacheData, call initView again and
 * then paint each row's state. updateView and updateViewRealManNew map a state code to label,
 * colour, icon and clickability, and attach setClickListener only to states that can start a
 * verification. A logged-out user whose checks are complete is sent to MainActivity.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.UserAuthInfoRespond;
import com.jaltavel.baselibrary.bean.certifiInfo;

import app.media.ActivityStack;
import app.media.AppDataCache;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.PrefsCache;

import app.chat3.ServerConfig;
import app.chat3.VerifyRouter;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSettingUtil;

/**
 * 认证中心页面管理类
 */
public class VerifyCentrePageManager implements VerifyCentrePageImpl {

    /**
     * Created lazily by getInstance; the class has no other fields, so the instance only groups
     * the methods.
     */
    private static VerifyCentrePageManager ourInstance;

    private VerifyCentrePageManager() {

    }

    public static VerifyCentrePageManager getInstance() {
        // The first call creates the instance, and later calls return the cached one.
        if (ourInstance == null) {
            synchronized (VerifyCentrePageManager.class) {
                ourInstance = new VerifyCentrePageManager();
            }
        }
        return ourInstance;
    }

    /**
     * 返回
     */
    @Override
    public void backOut(Activity activity) {
        // When a user who is not logged in backs out, the first-launch flag and the "outLoginPage"
        // preference are both set to true before the page closes; a logged-in user only closes the
        // page.
        if (!CacheData.INSTANCE.isLogin()) {
            AppState.isFirstLaunch = true;
            PrefsCache.getInstance().putBoolean("outLoginPage", true);
        }
        // Any exception from finish is caught and printed, so backing out never passes an error to
        // the caller.
        try {
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView(final Activity activity) {
        AppDataCache dataCache = AppDataCache.INSTANCE;
        // A value of 0 hides the phone row; any other value shows it unless the channel check
        // below applies.
        int telAuth = dataCache.getShowTelAuth();
        /*
         * 界面1：手机认证
         */
        View parentPhone = activity.findViewById(R.id.verifyParentPhone);

        // && binds tighter than ||, so the row hides when telAuth is 0, or when the Huawei basic
        // channel and the server check flag are both true; for example, telAuth 1 on another
        // channel shows the row.
        if (ServerConfig.isHuaweiChannelBasic() && CacheData.INSTANCE.isCheckServer() || telAuth == 0) {
            parentPhone.setVisibility(View.GONE);
        } else {
            parentPhone.setVisibility(View.VISIBLE);
            ImageView centreIcon = parentPhone.findViewById(R.id.verifyCentreIcon);
            centreIcon.setBackgroundResource(R.mipmap.app_fjsl_icon_verify_phone);

            TextView centreTypeTitle = parentPhone.findViewById(R.id.verifyCentreTypeTitle);
            centreTypeTitle.setText("手机认证");
            // Each row starts in state 0 with no claim, which shows "去认证" and makes the row
            // clickable until server data repaints it.
            updateView(activity, parentPhone, "", 0);
        }

        /*
         * 界面2：实名认证
         */
        View parentName = activity.findViewById(R.id.verifyParentName);
        // Unlike the phone row, the name row's icon, title and state below are set even when the
        // row is hidden.
        if (dataCache.getShowRealNameAuth() == 0) {
            parentName.setVisibility(View.GONE);
        } else {
            parentName.setVisibility(View.VISIBLE);
        }

        ImageView centreIcon = parentName.findViewById(R.id.verifyCentreIcon);
        centreIcon.setBackgroundResource(R.mipmap.app_fjsl_icon_verify_name);

        TextView centreTypeTitle = parentName.findViewById(R.id.verifyCentreTypeTitle);
        centreTypeTitle.setText("实名认证");
        updateView(activity, parentName, "", 0);

        /*
         * 界面3：真人认证
         */
        View parentVideo = activity.findViewById(R.id.verifyParentVideo);
        if (dataCache.getShowRealUserAuth() == 0) {
            parentVideo.setVisibility(View.GONE);
        } else {
            parentVideo.setVisibility(View.VISIBLE);
        }
        ImageView centreIconVideo = parentVideo.findViewById(R.id.verifyCentreIcon);
        TextView centreTypeTitleVideo = parentVideo.findViewById(R.id.verifyCentreTypeTitle);
        int verifyType = CacheData.INSTANCE.getVerifyType();//视频认证视图的创建
        // A verifyType of 1 paints the video row with the real-person codes (0 pending, 1 passed,
        // 2 rejected); any other value uses updateView's codes, where 2 is under review and 3 is
        // rejected.
        if (verifyType == 1) {
            updateViewRealManNew(activity, parentVideo, "", 0);
            centreTypeTitleVideo.setText("真人认证");
            centreIconVideo.setBackgroundResource(R.mipmap.app_fjsl_icon_verify_person);
        } else {
            updateView(activity, parentVideo, "", 0);
            centreTypeTitleVideo.setText("真人认证");
            centreIconVideo.setBackgroundResource(R.mipmap.app_fjsl_icon_verify_video);
        }
    }


    /**
     * 加载认证信息
     */
    @Override
    public void loadVerifyInfoNew(final Activity activity) {
        // The callback runs after this method returns, and rows are repainted only if the activity
        // is still present and not finishing.
        ApiRequests.getAuthInfo(new LoginCallbackAdapter() {
            @Override
            public void onFail(String errMsg, int errCode, int requestCode) {
                super.onFail(errMsg, errCode, requestCode);
                // Only a VerifyCentreActivity gets showContent; any other activity sees no change
                // on failure.
                if (activity instanceof VerifyCentreActivity) {
                    ((VerifyCentreActivity) activity).showContent();
                }
            }

            @Override
            public void onSuccess(Object object, String message, int errCode, int requestCode) {
                super.onSuccess(object, message, errCode, requestCode);
                // A null result returns before showContent and before any row update.
                if (object == null) {
                    return;
                }
                if (activity != null && !activity.isFinishing()) {
                    if (activity instanceof VerifyCentreActivity) {
                        ((VerifyCentreActivity) activity).showContent();
                    }

                    // A non-zero errCode goes to FSettingUtil together with the current top
                    // activity, which is not necessarily this one, and no row is updated.
                    if (errCode != 0) { //接口返回错误
                        FSettingUtil.INSTANCE.dealWithError(errCode, 0, ActivityStack.getCurrentActivity(), message);
                        return;
                    }

                    if (object instanceof UserAuthInfoRespond) {
                        UserAuthInfoRespond userAuthInfoRespond = (UserAuthInfoRespond) object;
                        AppDataCache dataCache = AppDataCache.INSTANCE;
                        dataCache.saveAuthEntrance(userAuthInfoRespond.getAuthPageEntrance());
                        // initView must run before the per-row updates, because it resets every
                        // row to state 0; calling it afterwards would wipe out the server states.
                        VerifyCentrePageManager.getInstance().initView(activity);

                        //手机号认证
                        CacheData cacheData = CacheData.INSTANCE;
                        cacheData.setUserPhoneNumber(userAuthInfoRespond.getH());//认证手机号存本地
                        String phone = userAuthInfoRespond.getH();
                        View phoneView = activity.findViewById(R.id.verifyParentPhone);
                        // An empty or null value from getH() gives the phone row state 0, and
                        // anything else gives state 1.
                        if (TextUtils.isEmpty(phone)) {//手机号认证
                            updateView(activity, phoneView, "", 0); //未认证
                        } else {
                            updateView(activity, phoneView, "", 1);//认证成功
                        }
                        //实名认证跳转
                        if (userAuthInfoRespond.getK() != null && userAuthInfoRespond.getK() > 0) {
                            AppLog.logInfo("认证中心--实名认证跳转状态= " + userAuthInfoRespond.getK());
                            cacheData.setAuthTag(userAuthInfoRespond.getK());
                        }
                        //实名认证
                        cacheData.setRealName(userAuthInfoRespond.getA());
                        View verifyParentName = activity.findViewById(R.id.verifyParentName);

                        // State stays -1 when getL() is null. No case in updateView matches -1, so
                        // the name row keeps the state 0 look from initView, while -1 is still
                        // cached.
                        int state = -1;
                        String claim = "";
                        if (userAuthInfoRespond.getL() != null) {
                            state = userAuthInfoRespond.getL().getA();
                            // The claim text is taken only for state 3. For example, state 2 with
                            // text still paints the row with an empty claim.
                            if (state == 3 && !TextUtils.isEmpty(userAuthInfoRespond.getL().getB())) {
                                claim = userAuthInfoRespond.getL().getB();
                            }
                        }
                        cacheData.setRealNameVerifyState(state);
                        updateView(activity, verifyParentName, claim, state);

                        //真人认证
                        int videoState = userAuthInfoRespond.getC();
                        String videoRefuse = userAuthInfoRespond.getF();
                        cacheData.setVideoVerifyState(videoState);
                        cacheData.setVideoVerifyRefuse(videoRefuse);
                        View videoView = activity.findViewById(R.id.verifyParentVideo);
                        // This flow always uses the real-person codes for the video row, whichever
                        // method initView chose from verifyType; for example, videoState 2 shows
                        // "未通过" here.
                        updateViewRealManNew(activity, videoView, userAuthInfoRespond.getF(), videoState);
                        // When getG() equals 1, a user who is not yet logged in goes to
                        // MainActivity; a logged-in user stays on this page.
                        if (userAuthInfoRespond.getG() == 1) {
                            if (!cacheData.isLogin()) {
                                AppUtil2.startActivityMaybeFinish(activity, MainActivity.class, true);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载认证信息
     */
    @Override
    public void loadVerifyInfoOld(final Activity activity) {
        // Follows the same order of steps as loadVerifyInfoNew, except that the real-name claim is
        // also cached as the refusal text and the video row uses updateView's codes.
        ApiRequests.getCertifiInfo(new LoginCallbackAdapter() {
            @Override
            public void onFail(String errMsg, int errCode, int requestCode) {
                super.onFail(errMsg, errCode, requestCode);
                if (activity instanceof VerifyCentreActivity) {
                    ((VerifyCentreActivity) activity).showContent();
                }
            }

            @Override
            public void onSuccess(Object object, String message, int errCode, int requestCode) {
                super.onSuccess(object, message, errCode, requestCode);

                if (object == null) {
                    return;
                }
                if (activity != null && !activity.isFinishing()) {
                    if (activity instanceof VerifyCentreActivity) {
                        ((VerifyCentreActivity) activity).showContent();
                    }

                    if (errCode != 0) { //接口返回错误
                        FSettingUtil.INSTANCE.dealWithError(errCode, 0, ActivityStack.getCurrentActivity(), message);
                        return;
                    }

                    if (object instanceof certifiInfo) {
                        certifiInfo info = (certifiInfo) object;

                        AppDataCache dataCache = AppDataCache.INSTANCE;
                        dataCache.saveAuthEntrance(info.getAuthPageEntrance());

                        //初始化视图
                        VerifyCentrePageManager.getInstance().initView(activity);

                        //手机号认证
                        CacheData cacheData = CacheData.INSTANCE;
                        cacheData.setUserPhoneNumber(info.getA());//认证手机号存本地
                        String phone = info.getA();
                        View phoneView = activity.findViewById(R.id.verifyParentPhone);
                        if (TextUtils.isEmpty(phone)) {//手机号认证
                            updateView(activity, phoneView, "", 0); //未认证
                        } else {
                            updateView(activity, phoneView, "", 1);//认证成功
                        }
                        //实名认证
                        int state = info.getB();
                        String claim = info.getD();
                        View nameView = activity.findViewById(R.id.verifyParentName);
                        // Unlike the new flow, the claim is passed through for every state, so a
                        // row in state 0 also shows it.
                        cacheData.setRealNameVerifyRefuse(claim);
                        cacheData.setRealNameVerifyState(state);
                        updateView(activity, nameView, claim, state);
                        //真人认证
                        int videoState = info.getC();
                        String videoRefuse = info.getE();
                        View videoView = activity.findViewById(R.id.verifyParentVideo);
                        cacheData.setVideoVerifyState(videoState);
                        cacheData.setVideoVerifyRefuse(videoRefuse);
                        updateView(activity, videoView, videoRefuse, videoState);
                        // MainActivity opens only when the phone is non-empty, the real-name state
                        // is 1, the video state is 1 and the user is not logged in; for example,
                        // state 1 with videoState 2 stays here.
                        if (!TextUtils.isEmpty(phone)) {
                            if (state == 1 && videoState == 1) {
                                if (!cacheData.isLogin()) {
                                    AppUtil2.startActivityMaybeFinish(activity, MainActivity.class, true);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置点击监听
     */
    @Override
    public void setClickListener(Activity activity, View view) {
        // Replaces any earlier listener on the row. The tapped view's id picks the target, and the
        // AppDataCache switches are read at tap time rather than when the listener is set.
        view.setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.verifyParentPhone: {
                    // The phone row opens verification type 1 with both flags false and this
                    // page's name as the source.
                    VerifyRouter.openVerifyPageWithExtra(activity, 1, false, false, "VerifyCentreActivity");
                    break;
                }
                case R.id.verifyParentName: {//实名认证
                    int showRealNameAuth = AppDataCache.INSTANCE.getShowRealNameAuth();
                    // A value of 2 opens the separate real-name page through AppUtil, and 1 opens
                    // type 2; any other value makes the tap do nothing.
                    if (showRealNameAuth == 2) {
                        AppLog.logInfo("跳转阿里实名认证页面");
                        AppUtil.goToRealNameVerifyWoman(activity, "VerifyCentreActivity");
                    } else if (showRealNameAuth == 1) {
                        VerifyRouter.openVerifyPageWithExtra(activity, 2, false, false, "VerifyCentreActivity");
                    }
                    break;
                }
                case R.id.verifyParentVideo: {//视频认证
                    int showRealUserAuth = AppDataCache.INSTANCE.getShowRealUserAuth();
                    // A value of 2 opens type 15 and 1 opens type 3; other values leave the tap
                    // without effect.
                    if (showRealUserAuth == 2) {
                        VerifyRouter.openVerifyPageWithExtra(activity, 15, false, false, "VerifyCentreActivity");
                    } else if (showRealUserAuth == 1) {
                        VerifyRouter.openVerifyPageWithExtra(activity, 3, false, false, "VerifyCentreActivity");
                    }
                    break;
                }
            }
        });
    }

    /**
     * 更新视图
     *
     * @param claim 说明文字
     * @param state 认证状态
     */
    @Override
    public void updateView(Activity activity, View view, String claim, int state) {
        // A missing row is logged and skipped, so callers can pass the result of findViewById
        // without checking it.
        if (view == null) {
            AppLog.logFlow("当前认证的视图状态为空");
            return;
        }
        TextView verifyCentreDesc = view.findViewById(R.id.verifyCentreDesc);
        TextView verifyCentreStart = view.findViewById(R.id.verifyCentreStart);
        ImageView verifyCentreRightIcon = view.findViewById(R.id.verifyCentreRightIcon);

        // A state outside 0 to 3 matches no case and leaves the row exactly as it was.
        switch (state) {
            case 0://未认证
                // The description appears only when a claim is given; an empty claim hides it
                // rather than showing blank text.
                if (!TextUtils.isEmpty(claim)) {
                    verifyCentreDesc.setText(claim);
                    verifyCentreDesc.setVisibility(View.VISIBLE);
                } else {
                    verifyCentreDesc.setVisibility(View.GONE);
                }
                setClickListener(activity, view);
                verifyCentreStart.setText("去认证");
                verifyCentreStart.setVisibility(View.VISIBLE);//紫色
                verifyCentreStart.setTextColor(Color.parseColor("#B857F4"));
                verifyCentreRightIcon.setVisibility(View.VISIBLE);
                verifyCentreRightIcon.setBackgroundResource(R.mipmap.fjsl_lib_verify_icon_right);
                break;
            // A passed row hides both texts, shows the finished icon and drops its listener, so it
            // cannot be opened again.
            case 1://认证通过
                verifyCentreDesc.setText("");
                verifyCentreDesc.setVisibility(View.GONE);
                verifyCentreStart.setText("");
                verifyCentreStart.setVisibility(View.GONE);
                verifyCentreStart.setTextColor(Color.parseColor("#B857F4"));
                verifyCentreRightIcon.setVisibility(View.VISIBLE);
                verifyCentreRightIcon.setBackgroundResource(R.mipmap.fjsl_lib_verify_icon_over);
                view.setOnClickListener(null);
                break;
            // Under review the label is orange and the arrow is hidden, and the description stays
            // hidden even when a claim is given.
            case 2://审核中
                if (!TextUtils.isEmpty(claim)) {
                    verifyCentreDesc.setText(claim);
                    verifyCentreDesc.setVisibility(View.GONE);
                    setClickListener(activity, view);
                } else {
                    verifyCentreDesc.setVisibility(View.GONE);
                    view.setOnClickListener(null);
                }
                verifyCentreStart.setText("审核中");
                verifyCentreStart.setVisibility(View.VISIBLE);
                verifyCentreStart.setTextColor(Color.parseColor("#FF8C45"));
                verifyCentreRightIcon.setVisibility(View.GONE);
                verifyCentreRightIcon.setBackgroundResource(R.mipmap.fjsl_lib_verify_icon_right);
                view.setOnClickListener(null);
                break;
            // A rejected row has a red label and shows the reason if one is given, and it stays
            // tappable so the user can retry.
            case 3://未通过
                if (!TextUtils.isEmpty(claim)) {
                    verifyCentreDesc.setText(claim);
                    verifyCentreDesc.setVisibility(View.VISIBLE);
                } else {
                    verifyCentreDesc.setVisibility(View.GONE);
                }
                verifyCentreStart.setText("未通过");
                setClickListener(activity, view);
                verifyCentreStart.setVisibility(View.VISIBLE);
                verifyCentreStart.setTextColor(Color.parseColor("#FF0000"));
                verifyCentreRightIcon.setVisibility(View.VISIBLE);
                verifyCentreRightIcon.setBackgroundResource(R.mipmap.fjsl_lib_verify_icon_right_2);
                break;
        }
    }

    /**
     * 更新真人认证视图
     *
     * @param claim 说明文字
     * @param state 认证状态
     */
    @Override
    public void updateViewRealManNew(Activity activity, View view, String claim, int state) {
        // Uses the same null guard as updateView.
        if (view == null) {
            AppLog.logFlow("当前认证的视图状态为空");
            return;
        }
        TextView verifyCentreDesc = view.findViewById(R.id.verifyCentreDesc);
        TextView verifyCentreStart = view.findViewById(R.id.verifyCentreStart);
        ImageView verifyCentreRightIcon = view.findViewById(R.id.verifyCentreRightIcon);

        // The codes here differ from updateView: 2 means rejected and there is no review state, so
        // a 3 matches no case and leaves the row unchanged.
        switch (state) {
            case 0://待认证
                if (!TextUtils.isEmpty(claim)) {
                    verifyCentreDesc.setText(claim);
                    verifyCentreDesc.setVisibility(View.VISIBLE);
                } else {
                    verifyCentreDesc.setVisibility(View.GONE);
                }
                setClickListener(activity, view);
                verifyCentreStart.setText("去认证");
                verifyCentreStart.setVisibility(View.VISIBLE);
                // Colours come from resources through Context.getColor, where updateView parses
                // colour strings.
                verifyCentreStart.setTextColor(activity.getColor(R.color.color_B857F4));
                verifyCentreRightIcon.setVisibility(View.VISIBLE);
                verifyCentreRightIcon.setBackgroundResource(R.mipmap.fjsl_lib_verify_icon_right);

                break;
            case 1://认证通过
                verifyCentreDesc.setText("");
                verifyCentreDesc.setVisibility(View.GONE);
                verifyCentreStart.setText("");
                verifyCentreStart.setVisibility(View.GONE);
                verifyCentreStart.setTextColor(activity.getColor(R.color.color_B857F4));
                verifyCentreRightIcon.setVisibility(View.VISIBLE);
                verifyCentreRightIcon.setBackgroundResource(R.mipmap.fjsl_lib_verify_icon_over);
                view.setOnClickListener(null);
                break;
            case 2://未通过
                if (!TextUtils.isEmpty(claim)) {
                    verifyCentreDesc.setText(claim);
                    verifyCentreDesc.setVisibility(View.VISIBLE);
                } else {
                    verifyCentreDesc.setVisibility(View.GONE);
                }
                verifyCentreStart.setText("未通过");
                setClickListener(activity, view);
                verifyCentreStart.setVisibility(View.VISIBLE);
                verifyCentreStart.setTextColor(activity.getColor(R.color.color_FF0000));
                verifyCentreRightIcon.setVisibility(View.VISIBLE);
                verifyCentreRightIcon.setBackgroundResource(R.mipmap.fjsl_lib_verify_icon_right_2);
                break;
        }
    }
}
