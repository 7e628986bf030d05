/*
 * Runs the profile step of registration: the init and bind methods wire each view on the host
 * activity to handlers, and every entry the user makes is kept in static fields of UserInfoStore,
 * so handlers, text watchers and asynchronous callbacks all read the same state. Tapping the next
 * button validates those fields, uploadAvatar sends a local avatar file and stores the resulting
 * address, and submitUserInfo posts the profile and routes the user on. A sourceType of 1 is the
 * male choice, 0 the female choice and -1 means none yet. submitUserInfo sends pushToken as it
 * stands, so the token is included only if fetchPushToken's callback has already delivered it.
 */
package app.register;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import app.request.OssConfigLoader;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.PerfectNew;
import com.jaltavel.baselibrary.bean.PerfectRespond;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.track.TrackAgent2;

import loading.LoadingManager;

import app.audio.ParamSigner;

import java.io.File;
import java.util.HashMap;

import app.media.AppUtil2;
import app.media.AppPrefs;
import app.media.UserConfig;
import app.media.Analytics;
import app.media.UserPrefs;
import app.media.ImageLoader3;
import app.media.UploadIconManager;
import app.media.ApplicationHolder;
import app.media.AppLog;
import app.media.BuildUtils;

import app.chat3.ImSessionManager;
import app.chat3.ServerConfig;
import app.chat3.VerifyRouter;
import app.chat3.StartupManager2;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.view.BirthdayPickerDialog;
import zyxd.ycm.live.utils.AppInit;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.OaidUtil;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.FUploadUtils;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * 注册页面管理器。
 */
public class RegisterPageManager {

  /**
   * Prefix for the flow log lines written by this class.
   */
  private final String tag = "RegisterPageManager2_";

  /**
   * Filled by the callback of fetchPushToken and sent with the profile; it stays null until that
   * callback runs.
   */
  private String pushToken;

  /**
   * Called by the birthday picker; an empty choice is replaced by AppInit's default birthday
   * before it is stored and shown.
   */
  private void setBirthdayText(TextView registerBirthDetail, String birthday) {
    UserInfoStore.defaultBirthday = birthday;
    if (TextUtils.isEmpty(UserInfoStore.defaultBirthday)) {
      UserInfoStore.defaultBirthday = AppInit.getInstance().birthdayDefault();
    }
    registerBirthDetail.setText(UserInfoStore.defaultBirthday);
    AppLog.logFlow(tag + "选中生日：" + UserInfoStore.defaultBirthday);
  }

  private void showBirthdayPicker(Activity activity, TextView registerBirthDetail, View it) {
    AppUtil.trackEvent(activity, "click_BirthdayInputBox_inRegisterPage_Style2_UI4");

    BirthdayPickerDialog birthdayPickerDialog = new BirthdayPickerDialog();
    AppLog.logFlow(tag + "选中生日：" + UserInfoStore.defaultBirthday);
    // The picker opens at the stored birthday and writes its result back through setBirthdayText.
    birthdayPickerDialog.show(activity, UserInfoStore.defaultBirthday,
        birthday -> setBirthdayText(registerBirthDetail, birthday));
  }

  private void onFemaleSelected(Activity activity, View boyView, View girlView, View it) {
    AppUtil.trackEvent(activity, "click_FemaleBT_inRegisterPage_Style2_UI4");

    // Female choice. Switching gender also resets the birthday to that gender's default,
    // overwriting any date picked earlier.
    UserInfoStore.sourceType = 0;
    applyDefaultBirthday(activity);
    updateGenderViews(activity, boyView, girlView);
    // Fetches a new random name only while the user has not typed their own. After fillNickname,
    // localIconPath is empty; once the user types, localIconPath holds the text and inviteCode is
    // cleared. Example: random name "abc" gives inviteCode "abc" and localIconPath ""; typing
    // "abcd" gives inviteCode "" and localIconPath "abcd", so no name is fetched. Clearing the
    // field makes localIconPath empty again, and a name is fetched.
    if (TextUtils.equals(UserInfoStore.inviteCode, UserInfoStore.localIconPath) || TextUtils.isEmpty(UserInfoStore.localIconPath)) {
      requestRandomName(activity);
    }
  }

  private void onMaleSelected(Activity activity, View boyView, View girlView, View it) {
    AppUtil.trackEvent(activity, "click_MaleBT_inRegisterPage_Style2_UI4");

    UserInfoStore.sourceType = 1;
    applyDefaultBirthday(activity);
    updateGenderViews(activity, boyView, girlView);
    // Same check as in onFemaleSelected, for the male choice.
    if (TextUtils.equals(UserInfoStore.inviteCode, UserInfoStore.localIconPath) || TextUtils.isEmpty(UserInfoStore.localIconPath)) {
      requestRandomName(activity);
    }
  }

  private void onAvatarClicked(Activity activity, ImageView registerIcon, View it) {
    AppUtil.trackEvent(activity, "click_UploadAvatarBT_inRegisterPage_Style2_UI4");

    // The picked file path lands in extraValueG through setLocalAvatar.
    pickAvatar(activity, registerIcon);
    AppUtil.trackEvent(activity, "click_UploadAvatarBT_inRegisterPage_Style2_UI1zyq_np");
  }

  /**
   * Shows the pressed overlay while the finger is down and hides it on release or cancel.
   */
  private static boolean onNextTouch(View registerNextPress, View view, MotionEvent ev) {
    if ((ev.getAction() == MotionEvent.ACTION_DOWN)) {
      registerNextPress.setVisibility(View.VISIBLE);
    } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
      registerNextPress.setVisibility(View.GONE);
    }
    // Returning false leaves the event unconsumed, so the click listener on the same view still
    // fires and runs onEnterClicked.
    return false;
  }

  /**
   * Callback from uploadAvatar; only the value 1 leads on to submitting the profile.
   */
  private void onAvatarChecked(Activity activity, int i) {
    if (i != 1) return;
    submitUserInfo(activity);
  }

  private void onEnterClicked(Activity activity, View it) {
    AppUtil.trackEvent(activity, "click_EnterAppBT_inRegisterPage_Style2_UI1zyq_np");
    AppUtil.trackEvent(activity, "click_EnterAppBT_inRegisterPage_Style2_UI4");


    // Checks run in this order and stop at the first failure, each with its own toast: nickname,
    // birthday, invite code (only when AppInit requires one), then the avatar for the female
    // choice.
    if (TextUtils.isEmpty(UserInfoStore.nickName)) {
      AppUtil.trackEvent(activity, "Enternamef_inRegisterPage_Style2_UI1zyq_np");
      ToastUtil.showToast("请填写昵称");
      return;
    }
    if (TextUtils.isEmpty(UserInfoStore.defaultBirthday)) {
      AppUtil.trackEvent(activity, "Enterbrithdayf_inRegisterPage_Style2_UI1zyq_np");
      ToastUtil.showToast("请填写生日");
      return;
    }
    if (AppInit.getInstance().isNeedInviteCode() && TextUtils.isEmpty(UserInfoStore.extraValueF)) {
      AppUtil.trackEvent(activity, "Enteryaoqingmf_inRegisterPage_Style2_UI1zyq_np");
      ToastUtil.showToast("请填写邀请码");
      return;
    }

    // For the female choice the avatar must be non-empty and free of "http", so a web address is
    // rejected and a value such as a file path chosen through pickAvatar passes.
    if (UserInfoStore.sourceType == 0 && (TextUtils.isEmpty(UserInfoStore.extraValueG) || UserInfoStore.extraValueG.contains("http"))) {
      AppUtil.trackEvent(activity, "portraitf_inRegisterPage_Style2_UI1zyq_np");
      ToastUtil.showToast("请上传头像");
      return;
    }

    // Records the chosen sex, whether an avatar value exists and whether a gender is set on the
    // shared analytics properties before the event is sent.
    HashMap userProperties = Analytics.getUserProperties();
    userProperties.put("sex", UserInfoStore.sourceType);
    userProperties.put("avatar", !TextUtils.isEmpty(UserInfoStore.extraValueG));
    userProperties.put("altarSex", UserInfoStore.sourceType != -1);
    Analytics.trackEventWithUserInfo("click_App_Information_CompleteBT");

    // The loading overlay stays up until an upload or submit callback dismisses it.
    LoadingManager.getInstance().show(activity);
    uploadAvatar(activity, i -> onAvatarChecked(activity, i));
  }

  private void onDialogConfirmed(Activity activity, int i) {
    if (i != 1) return;
    submitUserInfo(activity);
  }

  /**
   * Handles the choice made in the retention dialog opened from the back button: 0 keeps the user
   * on the page, 1 leaves it, and other values do nothing.
   */
  private void onSecondStayResult(Activity activity, int i) {
    AppLog.logFlow("二次挽留页面：" + i);
    if (i == 0) {
      // A male user who stays is registered straight away through the same upload-then-submit path
      // as the next button, skipping onEnterClicked's field checks; a female user only gets an
      // analytics event and remains on the page.
      if (UserInfoStore.sourceType == 1) {
        AppUtil.trackEvent(activity, "click_GetBT_Male_inRegisterPage_Style2_UI4");

        LoadingManager.getInstance().show(activity);
        uploadAvatar(activity, result -> onDialogConfirmed(activity, result));
      } else {
        AppUtil.trackEvent(activity, "click_GetBT_Female_inRegisterPage_Style2_UI4");
      }
      return;
    }
    if (i == 1) {
      if (UserInfoStore.sourceType == 1) {
        // Only the male branch clears the stored entries before the page closes; female entries
        // stay in UserInfoStore.
        UserInfoStore.reset();
        AppUtil.trackEvent(activity, "click_GiveUpBT_Male_inRegisterPage_Style2_UI4");
      } else {
        AppUtil.trackEvent(activity, "click_GiveUpBT_Female_inRegisterPage_Style2_UI4");
      }
      activity.finish();
    }
  }

  private static void onInviteFocusChanged(Activity activity, View it, boolean hasFocus) {
    if (hasFocus) {
      AppUtil.trackEvent(activity, "click_InvitationCode_inRegisterPage_Style2_UI4");
    }
  }

  private void onNicknameFocusChanged(Activity activity, View it, boolean hasFocus) {
    if (hasFocus) {
      AppUtil.trackEvent(activity, "click_NicknameInputBox_inRegisterPage_Style2_UI4");

      AppLog.logFlow(tag + "点击编辑昵称");
    }
  }

  private void setPushToken(String token) {
    pushToken = token;
  }

  private void onBackClicked(Activity activity, View view) {
    AppUtil.trackEvent(activity, "click_ReturnBT_inRegisterPage_Style2_UI1zyq_np");
    AppUtil.trackEvent(activity, "click_ReturnBT_inRegisterPage_Style2_UI4");
    // The dialog is skipped when the activity is null or already finishing.
    if (activity != null && !activity.isFinishing()) {
      showSecondStayDialog(activity);
    }
  }

  private void setLocalAvatar(ImageView registerIcon, String path) {
    // The picked path replaces any default icon, and updateGenderViews keeps it across gender
    // switches as long as it has no "http".
    UserInfoStore.extraValueG = path;
    AppLog.logFlow(tag + "本地头像路径：" + UserInfoStore.extraValueG);
    ImageLoader3.loadCircle(registerIcon, UserInfoStore.extraValueG);
  }

  private void onRandomNameClicked(Activity activity, View it) {
    AppUtil.trackEvent(activity, "click_RandomNicknameBT_inRegisterPage_Style2_UI4");
    requestRandomName(activity);
  }

  private static void fillNickname(Activity activity, String nickName) {
    // An empty name from the callback is ignored, leaving the field as it was.
    if (!TextUtils.isEmpty(nickName)) {
      // inviteCode is set to the generated name before setText, so the nickname watcher sees
      // matching text and clears localIconPath, marking the name as generated rather than typed.
      UserInfoStore.localIconPath = "";
      UserInfoStore.inviteCode = nickName;
      UserInfoStore.nickName = nickName;
      ((EditText) activity.findViewById(R.id.registerEtName2)).setText(UserInfoStore.inviteCode);
    }
  }

  private void applyDefaultBirthday(Activity activity) {
    TextView registerBirthDetail = activity.findViewById(R.id.registerBirthDetail2);
    // Male defaults to 1990-01-01 and any other value to 1995-01-01; the stored value and the
    // label are set together.
    if (UserInfoStore.sourceType == 1) {
      UserInfoStore.defaultBirthday = "1990-01-01";
      registerBirthDetail.setText("1990-01-01");
    } else {
      UserInfoStore.defaultBirthday = "1995-01-01";
      registerBirthDetail.setText("1995-01-01");
    }
  }

  private void requestRandomName(Activity activity) {
    UserInfoStore.fetchNickName(nickName -> fillNickname(activity, nickName));
  }

  private void updateGenderViews(Activity activity, View boyView, View girlView) {
    // Views are looked up on each call; the boy and girl containers are passed in because their
    // backgrounds mark the selection.
    ImageView registerIcon = (ImageView) activity.findViewById(R.id.registerIcon2);
    TextView boyNameView =
        (TextView) activity.findViewById(R.id.registerGenderBoyName2);
    View boyIconView =
        (ImageView) activity.findViewById(R.id.registerGenderBoyIcon2);
    TextView girlNameView =
        (TextView) activity.findViewById(R.id.registerGenderGirlName2);
    View girlIconView =
        (ImageView) activity.findViewById(R.id.registerGenderGirlIcon2);
    // Highlights the female option and dims the male one, or the reverse for any other value,
    // including -1.
    if (UserInfoStore.sourceType == 0) {
      boyNameView.setTextColor(activity.getColor(R.color.color_AEAEB2));
      boyIconView.setBackgroundResource(R.mipmap.app_fjsl_icon_male_uncheck);
      boyView.setBackgroundResource(0);
      girlNameView.setTextColor(activity.getColor(R.color.white));
      girlIconView.setBackgroundResource(R.mipmap.app_fjsl_icon_female);
      girlView.setBackgroundResource(R.drawable.fjsl_login_button_bg_phone);
      // A missing avatar, or one containing "http", is swapped for the gender's default icon, so a
      // gender switch also swaps the default, while a picked file path is kept.
      if (TextUtils.isEmpty(UserInfoStore.extraValueG) || UserInfoStore.extraValueG.contains("http")) {
        UserInfoStore.extraValueG = AppInit.getInstance().defaultIconGirl();
      }
    } else {
      boyNameView.setTextColor(activity.getColor(R.color.white));
      boyIconView.setBackgroundResource(R.mipmap.app_fjsl_icon_male);
      boyView.setBackgroundResource(R.drawable.fjsl_login_button_bg_phone);
      girlNameView.setTextColor(activity.getColor(R.color.color_AEAEB2));
      girlIconView.setBackgroundResource(R.mipmap.app_fjsl_icon_female_uncheck);
      girlView.setBackgroundResource(0);
      if (TextUtils.isEmpty(UserInfoStore.extraValueG) || UserInfoStore.extraValueG.contains("http")) {
        UserInfoStore.extraValueG = AppInit.getInstance().defaultIconBoy();
      }
    }
    // Redraws the circular avatar with whatever value was settled on above.
    ImageLoader3.loadCircle(registerIcon, UserInfoStore.extraValueG);
  }

  /**
   * 选择头像
   */
  public void pickAvatar(Activity activity, ImageView imageView) {
    // A new UploadIconManager is made for each pick; the chosen path is stored and drawn by
    // setLocalAvatar.
    UploadIconManager manager = new UploadIconManager();
    manager.pickIcon(activity, path -> setLocalAvatar(imageView, path), true);
  }

  public void bindRandomNameButton(Activity activity) {
    activity.findViewById(R.id.registerRandomName2).setOnClickListener(it -> onRandomNameClicked(activity, it));
  }

  /**
   * 上传头像
   */
  public void uploadAvatar(Activity activity, CallbackInt avatarListen) {
    // Without an avatar value, the female choice stops with a toast, while the male choice carries
    // on by reporting 1 to a non-null callback, as if the upload had succeeded.
    if (TextUtils.isEmpty(UserInfoStore.extraValueG)) {
      if (UserInfoStore.sourceType == 0) {
        ToastUtil.showToast("请上传头像");
        return;
      }
      if (avatarListen != null) {
        avatarListen.onBack(1);
      }
      return;
    }

    // 男用户头像为网络地址时直接提交
    if (UserInfoStore.sourceType == 1 && UserInfoStore.extraValueG.contains("http")) {
      submitUserInfo(activity);
      return;
    }

    // From here the value is treated as a local file and uploaded.
    AppUtil.trackEvent(activity, "oss_portrait_inRegisterPage_Style2_UI1zyq_np");

    UploadListener listener = new UploadListener() {
      @Override
      public void uploadFail(String msg) {
        AppUtil.trackEvent(activity, "ossf_portrait_inRegisterPage_Style2_UI1zyq_np");

        ToastUtil.showToast("头像上传失败：" + msg);
        LoadingManager.getInstance().dismiss();
      }

      @Override
      public void uploadProgress(long current, long max) {
      }

      @Override
      public void uploadSuccess(String fileName, int i) {
        // After the file is stored, the source domain is fetched and joined with the upload
        // folder, user id and file name to form the avatar address.
        OssConfigLoader.getInstance().fetchSourceDomain(activity, AppUtil2.getCachedServerTime(), s -> {
          if (TextUtils.isEmpty(s)) {
            AppUtil.trackEvent(activity, "ossf_portrait_inRegisterPage_Style2_UI1zyq_np");

            ToastUtil.showToast("图片上传异常");
            LoadingManager.getInstance().dismiss();
            return;
          }

          // Example: with domain D, user id 42 and file name 123.png, extraValueH becomes D +
          // "client/head/img/42_123.png". The folder here matches the one passed to
          // FUploadUtils.upload below.
          UserInfoStore.extraValueH = s + "client/head/img/" + UserConfig.INSTANCE.getMUserId() + "_" + fileName;
          AppLog.logFlow(tag + "头像上传链接：" + UserInfoStore.extraValueH);
          AppUtil.trackEvent(activity, "osss_portrait_inRegisterPage_Style2_UI1zyq_np");

          // Reporting 1 lets the caller go on to submitUserInfo.
          avatarListen.onBack(1);
        });
      }
    };

    // The file name is the current time in milliseconds plus ".png", so each upload gets a new
    // name.
    String fileName = System.currentTimeMillis() + ".png";
    AppLog.logFlow(tag + "开始上传头像");
    FUploadUtils.INSTANCE.upload("client/head/img/", fileName, UserInfoStore.extraValueG, 1, listener, activity, AppUtil2.getCachedServerTime());
  }

  /**
   * 提交用户基本信息
   */
  public void submitUserInfo(Activity activity) {
    String birthday = "";
    // Slashes become dashes, so "1995/01/01" is sent as "1995-01-01"; an unset birthday is sent as
    // an empty string.
    if (!TextUtils.isEmpty(UserInfoStore.defaultBirthday)) {
      birthday = UserInfoStore.defaultBirthday.replace("/", "-");
    }

    // With no gender chosen, the profile is sent as male, and the analytics flag records that the
    // gender was not set by the user.
    boolean isAlterSex = true;
    if (UserInfoStore.sourceType == -1) {
      isAlterSex = false;
      UserInfoStore.sourceType = 1;
    }

    int sex = UserInfoStore.sourceType;

    HashMap userProperties = Analytics.getUserProperties();
    userProperties.put("sex", sex);
    userProperties.put("isAlterAvatar", !TextUtils.isEmpty(UserInfoStore.extraValueH));
    userProperties.put("isAlterSex", isAlterSex);
    Analytics.trackEventWithParams("click_App_Information_CompleteBT", userProperties);

    // extraValueH is the uploaded avatar address; when uploadAvatar took an early path without
    // uploading, it keeps whatever value it already had.
    PerfectNew perfectNew = new PerfectNew(
        UserConfig.INSTANCE.getMUserId(),
        UserInfoStore.extraValueH,
        UserInfoStore.nickName,
        sex,
        birthday,
        UserInfoStore.extraValueF,
        0,
        pushToken
        , OaidUtil.getId()
    );

    AppLog.logFlow(tag + "上传用户信息：" + perfectNew.toString());
    AppUtil.trackEvent(activity, "request_inRegisterPage_Style2_UI1zyq_np");

    ApiRequests.submitBaseInfo(perfectNew, new LoginCallbackAdapter() {
      @Override
      public void onFail(String msg, int code, int status) {
        // Hides the loading overlay and shows the server message; the user stays on the page and
        // can try again.
        super.onFail(msg, code, status);
        AppUtil.trackEvent(activity, "requestf_inRegisterPage_Style2_UI1zyq_np");

        ToastUtil.showToast(msg);
        LoadingManager.getInstance().dismiss();
      }

      @Override
      public void onSuccess(Object result, String msg, int code, int status) {
        super.onSuccess(result, msg, code, status);
        AppUtil.trackEvent(activity, "requests_inRegisterPage_Style2_UI1zyq_np");

        // Saves the profile locally; the female choice gets the default girl icon as its current
        // avatar, while extraValueH goes to the review cache below.
        UserConfig cfg = UserConfig.INSTANCE;
        cfg.setMNick(UserInfoStore.nickName);
        cfg.setMSex(sex);

        if (cfg.getMSex() == 0) {
          cfg.setMAvatar(AppInit.getInstance().defaultIconGirl());
        } else {
          cfg.setMAvatar(UserInfoStore.extraValueH);
        }

        CacheData.INSTANCE.setMAvatarReview(UserInfoStore.extraValueH);
        ImSessionManager.loginIm();
        AppLog.logInfo("头像" + "--注册头像= " + UserInfoStore.extraValueH);
        LoadingManager.getInstance().dismiss();

        AppLog.logFlow("上传用户信息--成功参数= " + result);
        // Anything other than a PerfectRespond ends here, after the session login, leaving the
        // user on the page.
        if (result == null || !(result instanceof PerfectRespond)) {
          return;
        }


        StartupManager2.getInstance().startup("register");

        PerfectRespond perfectRespond = (PerfectRespond) result;
        cfg.setVerifyType(perfectRespond.getAuthTag());

        // 男：直接进首页
        if (sex == 1) {
          // Male users go straight to the main screen after the stored entries are cleared.
          UserInfoStore.reset();
          AppUtil2.startActivityMaybeFinish(activity, MainActivity.class, true);
        } else {
          // 女：进认证页
          AppPrefs.INSTANCE.setRegisterState(-1);
          // Female users are sent to verification with the register state set to -1; their entries
          // are not cleared here.
          AppLog.logFlow("上传用户信息--认证状态信息：" + result.toString());
          AppLog.logFlow("热云统计 注册");
          // The tracking setup and the new-register flag run only in debug-enabled builds.
          if (BuildUtils.isDebugEnabled()) {
            AppLog.logFlow("热云统计 注册1");
            AppPrefs.INSTANCE.setNewRegister(true);
            TrackAgent2.init(ApplicationHolder.companion.getApplicationProperty(), ServerConfig.getReyunId(), "uib_fjsl_rongyao");
          }
          if (BuildUtils.isDebugEnabled()) {
            AppPrefs.INSTANCE.setNewRegister(true);
          }
          VerifyRouter.openVerifyPageWithFlag(activity, 6, true, 66);
          AppLog.logPrint("哈哈哈--进来啦：1");
        }
      }
    });
  }

  /**
   * The birthday is taken from, in order: the value already in memory, getBirthday2, then the
   * gender default (1990-01-01 for male, 1995-01-01 otherwise).
   */
  public void initBirthday(Activity activity) {
    if (TextUtils.isEmpty(UserInfoStore.defaultBirthday)) {
      UserInfoStore.defaultBirthday = UserInfoStore.getBirthday2();
    }

    LinearLayout registerBirth = activity.findViewById(R.id.registerBirth2);
    TextView registerBirthDetail = activity.findViewById(R.id.registerBirthDetail2);
    if (!TextUtils.isEmpty(UserInfoStore.defaultBirthday)) {
      registerBirthDetail.setText(UserInfoStore.defaultBirthday);
    } else {
      if (UserInfoStore.sourceType == 1) {
        UserInfoStore.defaultBirthday = "1990-01-01";
      } else {
        UserInfoStore.defaultBirthday = "1995-01-01";
      }
      registerBirthDetail.setText(UserInfoStore.defaultBirthday);
    }

    // The click opens the picker, which writes into both UserInfoStore and this label.
    registerBirth.setOnClickListener(it -> showBirthdayPicker(activity, registerBirthDetail, it));
  }

  public void initGender(Activity activity) {
    AppLog.logFlow(tag + "choiceGender :" + UserInfoStore.sourceType);
    // An unset gender is read from getGender2, and if that also gives -1 the page falls back to
    // male.
    if (UserInfoStore.sourceType == -1) {
      UserInfoStore.sourceType = UserInfoStore.getGender2();
      if (UserInfoStore.sourceType == -1) UserInfoStore.sourceType = 1;
    }
    AppLog.logFlow("choiceGender onResume:" + UserInfoStore.sourceType);

    View boyView = activity.findViewById(R.id.registerGenderBoy2);
    View girlView = activity.findViewById(R.id.registerGenderGirl2);
    // Draws the current selection and the default avatar once, before the clicks are bound.
    updateGenderViews(activity, boyView, girlView);

    boyView.setOnClickListener(it -> onMaleSelected(activity, boyView, girlView, it));
    girlView.setOnClickListener(it -> onFemaleSelected(activity, boyView, girlView, it));
  }

  public void initAvatar(Activity activity) {
    ImageView registerIcon = (ImageView) activity.findViewById(R.id.registerIcon2);
    // With no avatar in memory, getLocalIconPath2 is tried, then the gender default; if sourceType
    // is still -1 here, no default is set, so initGender has to run first.
    if (TextUtils.isEmpty(UserInfoStore.extraValueG)) {
      UserInfoStore.extraValueG = UserInfoStore.getLocalIconPath2();
      if (UserInfoStore.sourceType == 1 && TextUtils.isEmpty(UserInfoStore.extraValueG)) {
        UserInfoStore.extraValueG = AppInit.getInstance().defaultIconBoy();
        ImageLoader3.loadCircle(registerIcon, UserInfoStore.extraValueG);
      }
      if (UserInfoStore.sourceType == 0 && TextUtils.isEmpty(UserInfoStore.extraValueG)) {
        UserInfoStore.extraValueG = AppInit.getInstance().defaultIconGirl();
        ImageLoader3.loadCircle(registerIcon, UserInfoStore.extraValueG);
      }
    }
    // A local path is drawn only if the file still exists on disk; a web address is not drawn
    // here.
    if (!TextUtils.isEmpty(UserInfoStore.extraValueG) && !UserInfoStore.extraValueG.contains("http")) {
      if (new File(UserInfoStore.extraValueG).exists()) {
        ImageLoader3.loadCircle(registerIcon, UserInfoStore.extraValueG);
      }
    }
    registerIcon.setOnClickListener(it -> onAvatarClicked(activity, registerIcon, it));
  }

  public void initNextButton(Activity activity) {
    View registerNextPress = activity.findViewById(R.id.registerNextPress);
    FrameLayout registerNextParent = (FrameLayout) activity.findViewById(R.id.registerNextParent);
    // The touch listener handles only the pressed look; the click listener does the work.
    registerNextParent.setOnTouchListener((view, ev) -> onNextTouch(registerNextPress, view, ev));
    registerNextParent.setOnClickListener(it -> onEnterClicked(activity, it));

  }

  public void showSecondStayDialog(Activity activity) {
    try {
      // An unset gender is treated as female for the dialog, and this value stays stored. Any
      // exception while showing the dialog is printed and ignored.
      if (UserInfoStore.sourceType == -1) UserInfoStore.sourceType = 0;
      AppUtil.isShowSecondStay(activity, UserInfoStore.sourceType, result -> onSecondStayResult(activity, result));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void initInviteCode(Activity activity) {
    // The view is held as a TextView; only its text, hint and listeners are used.
    TextView registerInviteContent = (EditText) activity.findViewById(R.id.registerInviteContent2);
    // Order of priority: invite info from UserPrefs wins over a value in memory, which wins over
    // getInviteCode2.
    if (TextUtils.isEmpty(UserInfoStore.extraValueF)) {
      UserInfoStore.extraValueF = UserInfoStore.getInviteCode2();
    }

    if (!TextUtils.isEmpty(UserInfoStore.extraValueF)) {
      registerInviteContent.setText(UserInfoStore.extraValueF);
    }
    // The hint marks the code as required or optional, matching the check in onEnterClicked.
    if (AppInit.getInstance().isNeedInviteCode()) {
      registerInviteContent.setHint("邀请码(必填)");
    } else {
      registerInviteContent.setHint("邀请码(选填)");
    }

    String inviteName = UserPrefs.INSTANCE.getInviteInfo();
    AppLog.logPrint("初始化要情报参数,name:" + UserInfoStore.extraValueF);
    // These setText calls run before the watcher is attached, so extraValueF is set by hand here.
    if (!TextUtils.isEmpty(inviteName)) {
      registerInviteContent.setText(inviteName);
      UserInfoStore.extraValueF = inviteName;
    }

    registerInviteContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s != null) {
          // From now on every edit is copied into extraValueF, including a cleared field as an
          // empty string.
          UserInfoStore.extraValueF = s.toString();
        }
      }
    });

    registerInviteContent.setOnFocusChangeListener((view, hasFocus) -> onInviteFocusChanged(activity, view, hasFocus));
  }

  public void initNickname(Activity activity) {
    EditText registerEtName = (EditText) activity.findViewById(R.id.registerEtName2);
    // Uses the name in memory, then getNickName2, and asks for a random name only when both are
    // empty.
    if (TextUtils.isEmpty(UserInfoStore.nickName)) {
      UserInfoStore.nickName = UserInfoStore.getNickName2();
    }
    if (TextUtils.isEmpty(UserInfoStore.nickName)) {
      requestRandomName(activity);
    } else {
      // Set before the watcher is attached, so this text leaves localIconPath and inviteCode
      // unchanged.
      registerEtName.setText(UserInfoStore.nickName);
    }

    registerEtName.setOnFocusChangeListener((view, hasFocus) -> onNicknameFocusChanged(activity, view, hasFocus));

    registerEtName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s != null) {
          // Every edit updates nickName; localIconPath and inviteCode then record whether the text
          // is the generated name, as checked in onFemaleSelected.
          UserInfoStore.nickName = s.toString();

          UserInfoStore.localIconPath = s.toString();
          // Text equal to the last generated name clears localIconPath; any other text is kept
          // there and inviteCode is cleared.
          if (TextUtils.equals(UserInfoStore.localIconPath, UserInfoStore.inviteCode)) {
            UserInfoStore.localIconPath = "";
          } else {
            UserInfoStore.inviteCode = "";
          }
        }
      }
    });
  }

  public void fetchPushToken() {
    // Requests a token only while none is stored; the callback fills pushToken for submitUserInfo.
    if (pushToken == null) {
      ParamSigner.getInstance().fetchSign(token -> setPushToken(token), "YOUR_BUSINESS_ID");
    }
  }

  public void bindBackButton(Activity activity) {
    // Back opens the retention dialog instead of closing the page directly.
    LinearLayout topBackLeftClick = (LinearLayout) activity.findViewById(R.id.topBackLeftClick);
    topBackLeftClick.setOnClickListener(it -> onBackClicked(activity, it));
  }
}
