/*
 * Collects the user's own gender during registration, uploads it and then moves on to the next
 * registration page. initView picks one of three layouts from the value
 * ServerConfig.getNetworkType returns. For 0 and 1 a single button fixes the gender (0 or 1) and
 * uploads at once; for 2 the user toggles between two options and confirms with a next button. The
 * choice is held both in genderFlag and in CacheData's sex value, and onResume reloads genderFlag
 * from the cache and, for layout 2, redraws the selection. Back presses go through back(), which
 * may show a stay dialog before leaving.
 */
package zyxd.ycm.live.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import callback.ActionCallback;
import event.BackClickEvent;
import callback.UploadCallback;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import app.request.ProfileUploader;
import app.stats.Analytics;
import app.stats.TrackEvent;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.NickNameResp;
import com.jaltavel.baselibrary.bean.Perfect;
import com.jaltavel.baselibrary.bean.PerfectRespond;
import com.jaltavel.baselibrary.trakerpoint.TrackerPoint;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppPrefs;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.PrefsCache;

import app.chat3.ServerConfig;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.BaseView;
import zyxd.ycm.live.ui.view.DialogTypeTwo;
import zyxd.ycm.live.register.RegisterPageStyle2;
import zyxd.ycm.live.ui.view.StayDialog;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;

/**
 * 自己的性别
 */
public class GenderActivity extends BaseActivity implements View.OnClickListener {
    private TextView nextClick;//下一步
    private LinearLayout boyClick;//点击男
    private LinearLayout girlClick;//点击女
    private ImageView boyIv;
    private ImageView girlIv;
    private TextView boyTv;
    private TextView girlTv;
    /**
     * -1 means nothing chosen yet, 0 and 1 are the values set by updateGirlState and
     * updateBoyState; only the layout-2 next button checks for -1.
     */
    private int genderFlag = -1;

    private void back() {
        Analytics.getInstance().checkEventId(TrackEvent.click_ReturnBT_InGenderPage.getEventName());
        // When the cached flag is set, leaving waits for the StayDialog callback; otherwise
        // backLastPage runs at once.
        if (CacheData.INSTANCE.isSecondStaySex()) {
            AppLog.logFlow("本人性别弹二次弹框= " + CacheData.INSTANCE.isSecondStaySex());
            new StayDialog().showSexTipDialog(this, o -> backLastPage());
        } else {
            AppLog.logFlow("本人性别不弹二次弹框直接返回= " + CacheData.INSTANCE.isSecondStaySex());
            backLastPage();
        }
    }

    private void backLastPage() {
        // Calls the superclass back handling directly, because calling this class's onBackPressed
        // would re-enter back() and show the dialog again.
        super.onBackPressed();
        AppUtil.trackEvent(GenderActivity.this, "click_ReturnBT_InGenderPage");
        AppState.isFirstLaunch = true;
        // Pairs with initBackView, which stores false on entry; true marks that the user left this
        // page.
        PrefsCache.getInstance().putBoolean("outLoginPage", true);
        // WeChat logins are sent back to the login screen via startLoginActivity; other logins
        // just finish this page.
        if (AppPrefs.INSTANCE.isLoginByWeChat()) {
            AppUtil.startLoginActivity(GenderActivity.this, null, true, 3);
        } else {
            GenderActivity.this.finish();
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fjsl_activity_gender_page_layout;
    }

    private void initBackView() {
        // Reset on entry so the flag is true only after backLastPage has run.
        PrefsCache.getInstance().putBoolean("outLoginPage", false);
        AppUtil.initBackView(this, "本人性别", 0, false, new ActionCallback() {
            @Override
            public void callback(BackClickEvent event) {
                back();
            }
        });
    }

    @Override
    public void initView() {
        initBackView();
        // Exactly one container is made visible and wired; any value other than 0, 1 or 2 shows
        // none. Only case 2 assigns the toggle fields (nextClick, boyIv and so on), so they stay
        // null for layouts 0 and 1.
        switch (ServerConfig.getNetworkType(this)) {
            case 0:
                initBaseViewThree();
                findViewById(R.id.gender_page_type_three).setVisibility(View.VISIBLE);
                break;
            case 1:
                initBaseViewTwo();
                findViewById(R.id.gender_page_type_two).setVisibility(View.VISIBLE);
                break;
            case 2:
                initBaseView();
                findViewById(R.id.gender_page_type_one).setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initBaseView() {
        nextClick = (TextView) findViewById(R.id.gender_next);//下一步
        boyClick = (LinearLayout) findViewById(R.id.gender_man_click);//点击男
        girlClick = (LinearLayout) findViewById(R.id.gender_women_click);//点击女
        nextClick.setOnClickListener(this::onClick);
        boyClick.setOnClickListener(this::onClick);
        girlClick.setOnClickListener(this::onClick);

        boyIv = (ImageView) findViewById(R.id.gender_man_icon);//男————图标
        girlIv = (ImageView) findViewById(R.id.gender_women_icon);//女——图标
        boyTv = (TextView) findViewById(R.id.gender_man_tv);//男——文字标识
        girlTv = (TextView) findViewById(R.id.gender_women_tv);//女——文字标识
    }

    /**
     * 初始化视图Type:3
     */
    private void initBaseViewThree() {
        TextView textView = findViewById(R.id.gender_type_three_next);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerPoint.Companion.getInstance().track("FILL_GENDER", "性别选择点位", false);
                // uploadInfo reads the sex from CacheData, not from genderFlag, so the cache must
                // hold 0 before the upload starts.
                CacheData.INSTANCE.setMSex(0);
                genderFlag = 0;
                CacheData.INSTANCE.setMSex(0);
                uploadInfo();
            }
        });
        // The second button only opens DialogTypeTwo, dismissed when its callback fires with any
        // type; the gender is left unchanged.
        TextView customerClick = findViewById(R.id.gender_type_three_customer);
        customerClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.trackEvent(GenderActivity.this, "click_NoFemaleBT");
                DialogTypeTwo dialogTypeTwo = new DialogTypeTwo(GenderActivity.this);
                dialogTypeTwo.show();
                dialogTypeTwo.setCallback(new BaseView.ViewCallback() {
                    @Override
                    public void onCallback(int type) {
                        dialogTypeTwo.dismissDialog();
                    }
                });
            }
        });
    }

    /**
     * 初始化视图Type:2
     */
    private void initBaseViewTwo() {
        TextView btn1 = findViewById(R.id.gender_type_two_next);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerPoint.Companion.getInstance().track("FILL_GENDER", "性别选择点位", false);
                // Same flow as layout type three, but stores 1 in the cache before uploading.
                CacheData.INSTANCE.setMSex(1);
                genderFlag = 1;
                CacheData.INSTANCE.setMSex(1);
                uploadInfo();
            }
        });
        TextView btn2 = findViewById(R.id.gender_type_two_customer);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.trackEvent(GenderActivity.this, "click_NoMaleBT");
                DialogTypeTwo dialogTypeTwo = new DialogTypeTwo(GenderActivity.this);
                dialogTypeTwo.show();
                dialogTypeTwo.setCallback(new BaseView.ViewCallback() {
                    @Override
                    public void onCallback(int type) {
                        dialogTypeTwo.dismissDialog();
                    }
                });
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 切换到男的状态
     */
    private void updateBoyState() {
        // The cache is written first so that uploadInfo and a later onResume see the selection;
        // the views then show male as checked and female as unchecked.
        CacheData.INSTANCE.setMSex(1);
        genderFlag = 1;
        CacheData.INSTANCE.setMSex(1);

        boyIv.setBackgroundResource(R.mipmap.fjsl_lib_man_check_icon);
        boyTv.setTextColor(Color.parseColor("#874AFF"));
        girlIv.setBackgroundResource(R.mipmap.fjsl_lib_women_uncheck_icon);
        girlTv.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * 切换到女的状态
     */
    private void updateGirlState() {
        // Mirror of updateBoyState: stores 0 and swaps the checked and unchecked icons and
        // colours.
        CacheData.INSTANCE.setMSex(0);
        genderFlag = 0;
        CacheData.INSTANCE.setMSex(0);

        boyIv.setBackgroundResource(R.mipmap.fjsl_lib_man_uncheck_icon);
        boyTv.setTextColor(Color.parseColor("#333333"));
        girlIv.setBackgroundResource(R.mipmap.fjsl_lib_women_check_icon);
        girlTv.setTextColor(Color.parseColor("#FF4AD2"));
    }

    /**
     * 切换到该词状态的时候就去获取对应的名字
     */
    private void updateRandomName() {
        // Runs on every toggle. Only onSuccess is overridden, so other outcomes get the adapter's
        // default handling, and a nickname is cached only when the result is a NickNameResp.
        ApiRequests.requestRandomNicknameDefault(new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object result, String successMsg, int code, int step) {
                super.onSuccess(result, successMsg, code, step);
                if (result instanceof NickNameResp) {
                    NickNameResp resp = (NickNameResp) result;
                    AppLog.logFlow("获取昵称返回结果：");
                    DataUtil.cacheNickName(GenderActivity.this, resp.getA());
                }
            }
        });
    }

    /**
     * 上传个人信息
     */
    private void uploadInfo() {
        // Only the user id and the cached sex are filled; the other string fields are sent empty.
        Perfect perfectSex = new Perfect(CacheData.INSTANCE.getMUserId(), "", "", CacheData.INSTANCE.getMSex(), "", "");
        UploadCallback callback = (object, successMsg, code, step) -> {
            AppLog.logFlow("上传用户信息结果: code= " + code + " msg:" + successMsg + "--object= " + object);
            // Code 0 is success. If a response object came back, its authTag replaces the cached
            // verify type before RegisterPageStyle2 opens. Code 2 is silent, and any other code
            // shows the returned message as a toast.
            if (code == 0) {
                if (object != null) {
                    // On success a non-null object is taken to be a PerfectRespond; any other type
                    // would throw here.
                    PerfectRespond respond = (PerfectRespond) object;
                    AppLog.logFlow("上传用户信息--性别选择页重置认证状态--性别= " + CacheData.INSTANCE.getMSex() + "--重置认证状态authTag = " + respond.getAuthTag());
                    CacheData.INSTANCE.setVerifyType(respond.getAuthTag());
                    AppLog.logFlow("上传用户信息--性别选择页重置认证状态--重置后认证状态= " + CacheData.INSTANCE.getVerifyType());
                }
                AppUtil.trackEvent(this, "click_NextStepBT_InGenderPage");
                AppUtil2.startActivityMaybeFinish(this, RegisterPageStyle2.class, false);
            } else if (code != 2) {
                AppUtil.showToast(successMsg);
            }
        };
        ProfileUploader.getInstance().upload(perfectSex, callback);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.gender_man_click) {//点击了男
            AppUtil.trackEvent(this, "click_MaleBT_InGenderPage");
            updateBoyState();
            updateRandomName();
            Analytics.getInstance().checkEventId(TrackEvent.click_MaleBT_InGenderPage.getEventName());
        } else if (view.getId() == R.id.gender_women_click) { // 点击了女
            AppUtil.trackEvent(this, "click_FemaleBT_InGenderPage");
            updateGirlState();
            updateRandomName();
            Analytics.getInstance().checkEventId(TrackEvent.click_FemaleBT_InGenderPage.getEventName());
        } else if (view.getId() == R.id.gender_next) {
            AppUtil.trackEvent(this, "click_NextStepBT_InGenderPage");
            TrackerPoint.Companion.getInstance().track("FILL_GENDER", "性别选择点位", false);
            // With no gender chosen, the button is made unclickable for 2000 ms on the main
            // handler, so repeated taps cannot stack toasts, and the upload is skipped.
            if (genderFlag == -1) {
                nextClick.setClickable(false);
                AppUtil.showToast("请选择你的性别");
                ActivityStack.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextClick.setClickable(true);
                    }
                }, 2000);
                return;
            }
            uploadInfo();
            Analytics.getInstance().checkEventId(TrackEvent.click_NextStepBT_InGenderPage.getEventName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.registerPage(this, "GenderActivity");
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same stay-dialog logic as the toolbar back
        // button.
        back();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any sex value already cached counts as a selection. For example, a cached 1 makes layout
        // 2 show male as checked, and next then uploads at once without the -1 prompt.
        genderFlag = CacheData.INSTANCE.getMSex();

        // Only layout 2 has the toggle views; for the others the view fields are null and must not
        // be touched.
        if (ServerConfig.getNetworkType(this) == 2) {
            switch (genderFlag) {
                case 0:
                    updateGirlState();
                    break;
                case 1:
                    updateBoyState();
                    break;
            }
        }
    }

    @Override
    public void start() {

    }
}
