/*
 * Fills the views of a profile page from one PersonaRespond and wires their taps. Most public show
 * methods look views up by id in the passed Activity, pick their look from the response and from
 * the localOrOther flag (1 for the viewer's own page, 0 for someone else's) or from a comparison
 * of userId with CacheData's current user id, and attach listeners that lead to private handlers.
 * Those handlers open other screens, send follow, like, greeting or verify-invite requests, or
 * record tracking events. A little state lives across calls: pageUserId from setPageUserId, the
 * dynamicInfos map that showDynamics replaces and updateDynamicLikes patches, the voice-playing
 * flag and the reused voice like popup, which resetState clears again. Previous/next navigation
 * parses a JSON user list from CacheData, moves an index and restarts the profile screen for the
 * chosen id.
 */
package app.ui2;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;
import app.media.Analytics;
import app.media.AppUtil2;
import app.media.CornerPosition;
import app.media.ImageLoader3;
import app.media.LikeRequester;
import app.media.SvgaCallback;
import app.media.ViewUtil;

import app.util.ViewUtils;

import app.task.UserHelper;

import app.audio.LayoutManagers;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import app.chat2.AppRouter;
import app.chat2.ChatUiHelper;
import app.chat2.EmojiImageUtil;
import app.chat2.VoicePlayer;

import app.chat3.EditInfoManager;
import app.chat3.PersonaManager;
import app.chat3.ServerConfig;
import app.chat3.UserActionHelper;
import app.chat3.VerifyRouter;
import app.chat3.VideoCallChecker;

import app.dialog2.LikeDialog;

import app.model.EventMessage;
import app.model.LikeEvent;

import eventmodel.DynamicLikeEvent;
import eventmodel.DynamicRefreshEvent;

import ui.adapter.MedalAdapter;
import ui.adapter.PersonaBannerAdapter;
import ui.adapter.PersonalBasicAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fjshanlian.yikuo.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;
import com.to.aboomy.pager2banner.Banner;
import com.jaltavel.baselibrary.bean.CancelFollow;
import com.jaltavel.baselibrary.bean.ColorData;
import com.jaltavel.baselibrary.bean.DynamicInfo;
import com.jaltavel.baselibrary.bean.EditInfoOne;
import com.jaltavel.baselibrary.bean.EditUserBaseInfo;
import com.jaltavel.baselibrary.bean.EditUserDetailInfo;
import com.jaltavel.baselibrary.bean.EditUserDetailRequest;
import com.jaltavel.baselibrary.bean.Follow;
import com.jaltavel.baselibrary.bean.MedalBean;
import com.jaltavel.baselibrary.bean.NextUserList;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserCoReportRes;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.view.ObservableScrollView;
import com.jaltavel.baselibrary.widget.VoicePlayView;

import org.greenrobot.eventbus.EventBus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zyxd.fish.chat.widget.LevelView;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivitySignTrueLove;
import zyxd.ycm.live.ui.activity.AlbumActivity;
import zyxd.ycm.live.ui.activity.AlbumOwnActivity;
import zyxd.ycm.live.ui.activity.DynamicOtherActivity;
import zyxd.ycm.live.ui.activity.DynamicSelfActivity;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.ui.activity.VerifyCentreActivity;
import zyxd.ycm.live.ui.medal.MedalListActivity;
import zyxd.ycm.live.ui.view.IntroduceView;
import zyxd.ycm.live.ui.view.MyIndicatorView;
import zyxd.ycm.live.ui.view.MyLoveCharacterView;
import zyxd.ycm.live.ui.view.PersonFamilyView;
import zyxd.ycm.live.utils.AppLaunchHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSoundPoolUtils;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.ToastUtil;
import zyxd.ycm.live.web.MyWebPageTransparent;
import app.web.WebCacheConfig;

/**
 * 个人主页Helper类
 */
public class PersonaHomeHelper {

    // 动态图 size
    private final int dynamicSize = AppUtil2.dpToPxApp(60);
    // 动态图 iconSize
    private final int dynamicIconSize = AppUtil2.dpToPxApp(30);
    /**
     * Public boxed flag, set to false when moving to the previous or next user and in resetState;
     * other code can read or change it directly.
     */
    public Boolean animating = false;
    // 动态图 margin
    private final int dynamicMargin = AppUtil2.dpToPxApp(9);
    /**
     * Id of the profile being shown, stored through setPageUserId and 0 until then; it is the
     * target of the personality-test invite, is passed to the family view and is bound into the
     * voice like popup, so setPageUserId should run before those calls.
     */
    private long pageUserId = 0L;
    /**
     * Overwritten with the id taken from the navigation list when the previous or next user is
     * chosen, and set to 0 by resetState; the show methods take their own userId parameter instead
     * of this field.
     */
    private long userId;
    /**
     * Set to true by playVoice just before playback starts and back to false by
     * onVoicePlayFinished when the player reports completion.
     */
    private boolean voicePlaying;
    /**
     * Insertion-ordered map from each DynamicInfo to its response entry; it is replaced on every
     * showDynamics call, stays null until the first one, and updateDynamicLikes walks it to patch
     * like data in place.
     */
    private LinkedHashMap<DynamicInfo, PersonaDynamicRespond> dynamicInfos;
    /**
     * Like popup anchored to the voice view; showVoiceSection creates it once and reuses it, the
     * scroll listener hides and shows it, and it is set to null when the voice can no longer be
     * liked.
     */
    public LikeDialog voicePopup;

    /**
     * 域用户打开相册
     *
     * @param userId       用户id
     * @param personaRespond 个人主页响应数据
     * @param view         点击元素
     */
    private void openAlbumForUser(final long userId, final PersonaRespond personaRespond, View view) {
        // Only the id and the getAge value of the response are forwarded, the latter as the sex
        // extra of the album screen; the view argument lets this method match the click-listener
        // lambda shape.
        openAlbumActivity(userId, personaRespond.getAge());
    }

    /**
     * 打开相册
     *
     * @param userId       用户id
     * @param personaRespond 个人主页响应数据
     * @param view         点击元素
     */
    private void openAlbumContainerForUser(final long userId, final PersonaRespond personaRespond, View view) {
        // Same target as openAlbumForUser; it is bound to the inner image strip so that both the
        // card and the thumbnails open the other user's album.
        openAlbumActivity(userId, personaRespond.getAge());
    }

    /**
     * 打开个人相册
     *
     * @param view 点击元素
     */
    private void openOwnAlbumEdit(View view) {
        // All three own-album handlers end in openAlbumOwnEdit, which starts the screen from
        // ActivityStack's current activity rather than from a passed Activity.
        openAlbumOwnEdit();
    }

    /**
     * 打开个人相册 处理add同样的逻辑
     *
     * @param view 点击元素
     */
    private void openOwnAlbumAdd(View view) {
        // Bound to the add button of the own album; it takes the same path as a tap on the card.
        openAlbumOwnEdit();
    }

    /**
     * 打开个人相册
     *
     * @param view 点击元素
     */
    private void openOwnAlbumContainer(View view) {
        // Bound to the thumbnail strip of the own album; same target as the card and the add
        // button.
        openAlbumOwnEdit();
    }

    /**
     * 显示防诈之星
     *
     * @param personaRespond 个人主页响应数据
     * @param personalAntiFraudImg 防诈之星图标
     * @param activity 当前Activity
     */
    private static void onAntifraudStarClick(final PersonaRespond personaRespond, final ImageView personalAntiFraudImg,
                                             final Activity activity, View view) {
        // The link is logged before it is checked, so an empty sticker link still shows up in the
        // log.
        AppLog.logInfo("个人主页--防诈之星点击跳转H5" + personaRespond.getSticker());
        // Holds off further taps on the icon for 1000 ms so a quick double tap does not start the
        // web page twice.
        AppUtil2.setClickDelayed(personalAntiFraudImg, 1000);
        // The transparent web page opens only with a non-null Activity and a non-empty sticker
        // link; otherwise the tap has no visible effect.
        if (activity != null && !TextUtils.isEmpty(personaRespond.getSticker())) {
            Intent intent = new Intent(activity, MyWebPageTransparent.class);
            intent.putExtra(WebCacheConfig.URL_KEY, personaRespond.getSticker());
            activity.startActivity(intent);
        }
        // The event is reported whether or not a page was opened.
        AppUtil2.reportEvent(activity, "click_TheAntifraudStar_InMainStateHP");
    }

    /**
     * 财富等级点击
     *
     * @param personaRespond 个人主页响应数据
     * @param activity 当前Activity
     * @param treasureView 财富等级View
     */
    private static void onTreasureLevelClick(final PersonaRespond personaRespond, final Activity activity, final View treasureView) {
        // The wealth-level page link is read from getBackground; an empty value only writes a log
        // line and the tap is otherwise ignored.
        if (TextUtils.isEmpty(personaRespond.getBackground())) {
            AppLog.logInfo("个人主页--财富等级下发跳转的链接为空");
        } else {
            AppLog.logInfo("个人主页--财富等级点击事件");
            // Opens the in-app web page with the link and the title 财富等级; false is passed through
            // unchanged.
            AppUtil.jumpToMyWebPage(activity, personaRespond.getBackground(), "财富等级", false);
        }
    }

    /**
     * Charm level click.
     *
     * @param personaRespond the persona respond
     * @param activity     the activity
     * @param charmView    the view
     */
    private static void onCharmLevelClick(final PersonaRespond personaRespond, final Activity activity, final View charmView) {
        // The charm-level link comes from getFrame and is handled the same way as the wealth-level
        // link: empty logs, non-empty opens the web page titled 魅力等级.
        if (TextUtils.isEmpty(personaRespond.getFrame())) {
            AppLog.logInfo("个人主页--魅力等级下发跳转的链接为空");
        } else {
            AppLog.logInfo("个人主页--魅力等级点击事件");
            AppUtil.jumpToMyWebPage(activity, personaRespond.getFrame(), "魅力等级", false);
        }
    }

    /**
     * Strike sent male.
     *
     * @param activity the activity
     * @param state      状态
     */
    private static void onStrikeSentMale(final Activity activity, final int state) {
        // Result handler for the greeting sent from the non-zero-sex button flow; it clears
        // AppState.isReady before anything else runs.
        AppState.isReady = false;
        // Only when the callback reports state 1 are lastRoomId and currentTabIndex reset to 0;
        // any other state leaves them as they are.
        if (1 == state) {
            AppState.lastRoomId = 0;
            AppState.currentTabIndex = 0;
        }
        // Notifies the home page through the callback registered in PersonaHomePageData, passing
        // 0, and does nothing when none is registered.
        CallbackInt callback = PersonaHomePageData.getInstance().getHomeCallback();
        if (callback != null) {
            callback.onBack(0);
        }
        // The counter shown as "x<n>" is read from AppState.lastUpdateTime, which
        // showActionButtons seeds from getSortIndex; e.g. a stored 3 renders "x3". Both views are
        // looked up with null checks, so a layout without them is tolerated.
        long num = AppState.lastUpdateTime;
        TextView personaStrikeNum = activity.findViewById(R.id.personaStrikeNum);
        if (personaStrikeNum != null) {
            personaStrikeNum.setText("x" + num);
        }
        // At zero or below the whole counter row is hidden; e.g. a value of 0 sets the text to
        // "x0" and then hides personaStrikeLl.
        if (num <= 0) {
            View personaStrikeLl = activity.findViewById(R.id.personaStrikeLl);
            if (personaStrikeLl != null) {
                personaStrikeLl.setVisibility(View.GONE);
            }
        }
        // Posts EventMessage(0, false) on the default EventBus after the page views are refreshed,
        // for subscribers elsewhere to react to.
        EventBus.getDefault().post(new EventMessage(0, false));
    }

    /**
     * Strike male click.
     *
     * @param personaRespond the info
     * @param activity     the activity
     * @param userId       the user id
     * @param view         the view
     */
    private static void onStrikeMaleClick(final PersonaRespond personaRespond, final Activity activity,
                                          final long userId, View view) {
        // Passes the response's getAge value to UserHelper.hasUserType; when it returns true only
        // a toast is shown and no request is sent, the same guard used by chat, video, follow and
        // the dynamics entry.
        if (UserHelper.hasUserType(personaRespond.getAge())) {
            AppUtil.showToast("暂不支持对同性别用户操作");
        } else {
            AppUtil.trackEvent(activity, "click_SayHiBT_InHP_Male");
            // A new UserActionHelper is made per tap; the arguments 1 and 6 are passed through
            // unchanged, and the lambda hands the returned state to onStrikeSentMale.
            final UserActionHelper userActionHelper = new UserActionHelper();
            userActionHelper.sendAccostOrPoke(activity, userId, 1, 6, state -> {
                onStrikeSentMale(activity, state);
            });
        }
    }

    /**
     * On pat sent female.
     *
     * @param activity the activity
     * @param state      状态
     */
    private static void onPatSentFemale(final Activity activity, final int state) {
        // Counterpart of onStrikeSentMale for the sex-0 button: it clears AppState.isChecked
        // instead of isReady and posts no EventBus message.
        AppState.isChecked = false;
            if (1 == state) {
                // For state 1 this flow starts a vibration wave through FSoundPoolUtils instead of
                // resetting room and tab state.
                FSoundPoolUtils.getInstance(activity, false, true).startVibratorWave();
            }
            CallbackInt callback = PersonaHomePageData.getInstance().getHomeCallback();
            if (callback != null) {
                callback.onBack(0);
            }
            
            // Same counter refresh as the other flow: the text becomes "x<n>" and the row is
            // hidden when n is zero or below.
            long num = AppState.lastUpdateTime;
            TextView personaStrikeNum = activity.findViewById(R.id.personaStrikeNum);
            if (personaStrikeNum != null) {
                personaStrikeNum.setText("x" + num);
            }
            if (num <= 0) {
                View personaStrikeLl = activity.findViewById(R.id.personaStrikeLl);
                if (personaStrikeLl != null) {
                    personaStrikeLl.setVisibility(View.GONE);
                }
            }
    }

    /**
     * On pat female click.
     *
     * @param personaRespond the info
     * @param activity     the activity
     * @param userId       the user id
     * @param view         the view
     */
    private static void onPatFemaleClick(final PersonaRespond personaRespond, final Activity activity,
                                         final long userId, View view) {
        // Same guard and the same sendAccostOrPoke arguments as onStrikeMaleClick; only the
        // tracked event name and the result handler differ.
        if (UserHelper.hasUserType(personaRespond.getAge())) {
            AppUtil.showToast("暂不支持对同性别用户操作");
        } else {
            AppUtil.trackEvent(activity, "click_PatBT_InHP_Female");
            final UserActionHelper userActionHelper = new UserActionHelper();
            userActionHelper.sendAccostOrPoke(activity, userId, 1, 6, state -> {
                onPatSentFemale(activity, state);
            });
        }
    }

    /**
     * On single chat click.
     *
     * @param personaRespond the info
     * @param userId       the user id
     * @param view         the view
     */
    private static void onSingleChatClick(final PersonaRespond personaRespond, final long userId, View view) {
        // Guarded by the same hasUserType check as the other bottom buttons.
        if (UserHelper.hasUserType(personaRespond.getAge())) {
            AppUtil.showToast("暂不支持对同性别用户操作");
        } else {
            // 拿到userId
            String userIda = String.valueOf(userId);
            // The id goes through String.valueOf and AppUtil.toLong before it reaches
            // openSingleChat, with the response's getLocation value as the second argument.
            ChatUiHelper.INSTANCE.openSingleChat(AppUtil.toLong(userIda), personaRespond.getLocation());
            // Tracked with user info attached, unlike the plain trackEvent calls elsewhere in this
            // class.
            Analytics.trackEventWithUserInfo("click_SingleChatBT_InPersonaHome");
        }
    }

    /**
     * 视频按钮点击
     *
     * @param personaRespond 个人主页响应数据
     * @param activity 当前Activity
     * @param userId   用户id
     * @param view     点击元素
     */
    private void onVideoClick(final PersonaRespond personaRespond, final Activity activity, final long userId, View view) {
        // Video uses the same hasUserType guard; when allowed, openStrikeDialog applies its own
        // throttle before the call check starts.
        if (UserHelper.hasUserType(personaRespond.getAge())) {
            AppUtil.showToast("暂不支持对同性别用户操作");
        } else {
            openStrikeDialog(activity, userId);
        }
    }

    /**
     * 添加动态图项
     *
     * @param activity       当前Activity
     * @param userId         用户id
     * @param personaRespond   个人主页响应数据
     * @param dynamicPicLl   动态图布局
     * @param dynamicInfo    动态图信息
     * @param dynamicMargin  动态图距离
     * @param dynamicSize    动态图size
     * @param dynamicIconSize 动态图iconSize
     * @param dynamicInfoList 动态图信息列表
     * @param dynamicInfoData 动态图信息数据
     */
    private void addDynamicPicItem(final Activity activity, final long userId,
                                   final PersonaRespond personaRespond, LinearLayout dynamicPicLl,
                                   DynamicInfo dynamicInfo, int dynamicMargin, int dynamicSize,
                                   int dynamicIconSize, ArrayList<PersonaDynamicRespond> dynamicInfoList,
                                   PersonaDynamicRespond dynamicInfoData) {
        // Each item is a square FrameLayout of dynamicSize with a right margin of dynamicMargin;
        // with the 60 dp and 9 dp fields items start 69 dp apart along the row.
        FrameLayout dynamicFl = new FrameLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dynamicSize, dynamicSize);
        layoutParams.rightMargin = dynamicMargin;
        dynamicFl.setLayoutParams(layoutParams);
        dynamicPicLl.addView(dynamicFl);

        // The round image layout is inflated without a parent; the cast of its image's params to
        // LinearLayout.LayoutParams relies on roundImageView having a LinearLayout parent inside
        // that layout.
        View dynamicPicRound = activity.getLayoutInflater().inflate(R.layout.fjsl_round_image_view, null, false);
        ImageView dynamicPic = dynamicPicRound.findViewById(R.id.roundImageView);
        // 创建ImageView的LayoutParams，并设置宽高为dp
        LinearLayout.LayoutParams dynamicPicLp = (LinearLayout.LayoutParams) dynamicPic.getLayoutParams();
        dynamicPicLp.width = dynamicSize;
        dynamicPicLp.height = dynamicSize;
        // 应用新的LayoutParams到ImageView
        dynamicPic.setLayoutParams(dynamicPicLp);
        dynamicFl.addView(dynamicPicRound);
        // The tap passes the whole dynamicInfoList together with the tapped entry, so the detail
        // screen receives every entry and knows which one was chosen.
        dynamicPicRound.setOnClickListener(v -> {
            onDynamicItemClick(personaRespond, userId, dynamicInfoList, dynamicInfoData, v);
        });

        // The stored content path is turned into a loadable URL by AppUtil.getUrlPath before the
        // image request.
        String content = AppUtil.getUrlPath(activity, dynamicInfo.getContent());
        // The viewer's stored gender picks the loader: 1 uses the transform variant, any other
        // value the plain one; both round all corners with radius 5.
        int gender = AppUtil2.loadGender();
        if (gender == 1) {
            ImageLoader3.loadWithCallbackTransform(dynamicPic, content, CornerPosition.ALL, 5);
        } else {
            ImageLoader3.loadWithCallback(dynamicPic, content, CornerPosition.ALL, 5);
        }

        // Only entries whose getCount() is 3 get the pause icon, a dynamicIconSize (30 dp) square
        // centred over the image inside the same FrameLayout.
        if (dynamicInfo.getCount() == 3) {
            ImageView dynamicVideoPauseIv = new ImageView(activity);
            dynamicVideoPauseIv.setImageResource(R.mipmap.app_fjsl_icon_video_pause);
            // 视频暂停图标在FrameLayout中居中显示
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(dynamicIconSize, dynamicIconSize);
            layoutParams1.gravity = Gravity.CENTER;
            dynamicVideoPauseIv.setLayoutParams(layoutParams1);
            dynamicFl.addView(dynamicVideoPauseIv);
        }
    }

    /**
     * 处理添加动态到列表逻辑
     *
     * @param dynamicInfoList 动态列表
     * @param dynamicInfo 动态信息
     * @param dynamicInfoData 动态实体数据
     */
    private static void collectDynamic(ArrayList<PersonaDynamicRespond> dynamicInfoList,
                                         final DynamicInfo dynamicInfo, final PersonaDynamicRespond dynamicInfoData) {
        // Only the response entry is appended; the DynamicInfo argument is not read, and the list
        // follows the map's iteration order.
        dynamicInfoList.add(dynamicInfoData);
    }

    /**
     * 添加动态图行
     *
     * @param activity       当前Activity
     * @param userId         用户id
     * @param personaRespond   个人主页响应数据
     * @param dynamicPicLl   动态图布局
     * @param dynamicInfoList 动态图信息列表
     * @param dynamicInfo    动态图信息
     * @param dynamicInfoData 动态图信息数据
     */
    private void addDynamicPicRow(final Activity activity, final long userId, final PersonaRespond personaRespond,
                                  LinearLayout dynamicPicLl, ArrayList<PersonaDynamicRespond> dynamicInfoList,
                                  DynamicInfo dynamicInfo, PersonaDynamicRespond dynamicInfoData) {
        // Forwards to addDynamicPicItem with this helper's size, icon size and margin fields
        // filled in.
        addDynamicPicItem(activity, userId, personaRespond, dynamicPicLl, dynamicInfo, dynamicMargin, dynamicSize, dynamicIconSize, dynamicInfoList, dynamicInfoData);
    }

    /**
     * 打开动态
     *
     * @param personaRespond 个人主页响应数据
     * @param userId     用户id
     * @param view         点击元素
     */
    private void onDynamicCardClick(final PersonaRespond personaRespond, final long userId, View view) {
        // The card and its picture strip both lead to openOtherDynamic, which applies the
        // hasUserType guard itself.
        openOtherDynamic(personaRespond, userId);
    }

    /**
     * 打开动态
     *
     * @param personaRespond 个人主页响应数据
     * @param userId     用户id
     * @param view         点击元素
     */
    private void onDynamicPicContainerClick(final PersonaRespond personaRespond, final long userId, View view) {
        // Same target as onDynamicCardClick, bound to the picture strip so taps between thumbnails
        // also open the list.
        openOtherDynamic(personaRespond, userId);
    }

    /**
     * 打开我的动态
     *
     * @param activity 当前Activity
     * @param view   点击元素
     */
    private void onMyDynamicCardClick(final Activity activity, View view) {
        // openOwnDynamic(0) already records the add-moment event; this handler records its own
        // moments event as well, so one tap produces two events.
        openOwnDynamic(0);
        AppUtil.trackEvent(activity, "click_Moments_InPersonalHomepage");
    }

    /**
     * 打开我的动态
     *
     * @param view 点击元素
     */
    private void onMyDynamicClick(View view) {
        // Bound to the own-dynamics frame; opens the same screen and records the add-moment event
        // through the type 0 path.
        openOwnDynamic(0);
    }

    /**
     * 添加动态按钮
     *
     * @param view 点击元素
     */
    private void onDynamicAddClick(View view) {
        // The add button reaches the same DynamicSelfActivity as the card; there is no separate
        // compose screen here.
        openOwnDynamic(0); // 添加动态入口
    }

    /**
     * 地理位置信息
     *
     * @param activity 当前Activity
     * @param personaRespond 个人主页响应数据
     * @param userId     用户id
     * @param localOrOther 1 自己 0 他人
     */
    private void showLocation(final Activity activity, final PersonaRespond personaRespond, final long userId, final int localOrOther) {
        // Returns without changes when the Activity or the response is null.
        if (activity == null || personaRespond == null) {
          return;
        }
        // On the viewer's own page (1) the location row is never touched, so it keeps the
        // visibility the layout gives it.
        if (localOrOther == 1) return;
        // The location text is read from getBio; an empty value hides the row, any other value
        // shows it with that text.
        String briefIntroduction = personaRespond.getBio();
        AppLog.logInfo("用户的地理位置：" + briefIntroduction);
        LinearLayout personaLocationBg = activity.findViewById(R.id.personaLocationBg);
        if (TextUtils.isEmpty(briefIntroduction)) {
            personaLocationBg.setVisibility(View.GONE);
        } else {
            personaLocationBg.setVisibility(View.VISIBLE);
            TextView personaLocation = activity.findViewById(R.id.personaLocation);
            personaLocation.setText(briefIntroduction);
        }
    }

    /**
     * 基础资料跳转编辑资料页
     *
     * @param activity 当前Activity
     * @param view   点击元素
     */
    private void openBasicInfoEdit(final Activity activity, View view) {
        // Passing 1 makes openEditProfile record the more-info event instead of the edit-button
        // event.
        AppLog.logInfo(("PersonaCentreHelper_基本资料跳转编辑资料页--定位到指定位置"));
        openEditProfile(activity, 1);
    }

    /**
     * 基础资料跳转编辑资料页
     *
     * @param activity 当前Activity
     * @param adapter  适配器
     * @param view     点击元素
     * @param i        position
     */
    private void openBasicInfoEditFromItem(Activity activity, BaseQuickAdapter<?, ?> adapter, View view, int i) {
        // Same effect as openBasicInfoEdit: adapter, view and position are not read, so every item
        // opens the edit page.
        AppLog.logInfo(("PersonaCentreHelper_基本资料跳转编辑资料页--定位到指定位置"));
        openEditProfile(activity, 1);
    }

    /**
     * 徽章数目被点击时调用
     *
     * @param bundle 绑定用户数据
     * @param view   点击元素
     */
    private static void onMedalCountClick(Bundle bundle, View view) {
        // The bundle holds key_user_id, so the medal list opens for the profile's user rather than
        // the viewer.
        ActivityUtils.startActivity(bundle, MedalListActivity.class);
    }

    /**
     * 徽章列表项被点击时调用
     *
     * @param bundle   绑定用户数据
     * @param adapter 适配器
     * @param view     点击元素
     * @param position 位置
     */
    private static void onMedalItemClick(Bundle bundle, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The tapped position is not read; every item opens the same medal list with the same
        // bundle.
        ActivityUtils.startActivity(bundle, MedalListActivity.class);
    }

    /**
     * 判断是否拥有状态为1的medal
     *
     * @param bean 获取到的数据
     */
    private static boolean isMedalOwned(final MedalBean bean) {
        // Only a status of exactly 1 counts as owned; any other value is left out of the count.
        return bean.getStatus() == 1;
    }

    /**
     * 跳转认证中心
     *
     * @param activity 当前Activity
     * @param verifyCentre 点击元素
     */
    private static void onVerifyCenterClick(final Activity activity, View verifyCentre) {
        // Opens the verify centre through startActivityMaybeFinish with false passed, after a log
        // line.
        AppLog.logInfo("PersonaCentreHelper_跳转认证中心");
        AppUtil2.startActivityMaybeFinish(activity, VerifyCentreActivity.class, false);
    }

    /**
     * 发送性格测试邀请
     *
     * @param activity 当前Activity
     * @param msg      点击内容
     */
    private void sendPersonalityTestInvite(Activity activity, String msg) {
        // Sends the current user's id and pageUserId in a UserCoReportReq; ErrorRetryCallback gets
        // this helper, the Activity and the message. If setPageUserId has not run, the target id
        // is 0.
        RequestManagerNew.personalityTestInvite(
                new UserCoReportReq(CacheData.INSTANCE.getMUserId(), pageUserId),
                new ErrorRetryCallback(this, activity, msg)
        );
    }

    /**
     * 动态入口
     *
     * @param dynamicInfoList 动态列表
     * @param dynamicInfo 动态信息
     * @param dynamicInfoData 动态实体数据
     */
    private static void addDynamicToMap(ArrayList<PersonaDynamicRespond> dynamicInfoList,
                                      DynamicInfo dynamicInfo, PersonaDynamicRespond dynamicInfoData) {
        // Appends only the response entry, like collectDynamic; the DynamicInfo argument is not
        // read.
        dynamicInfoList.add(dynamicInfoData);
    }

    /**
     * 动态入口
     *
     * @param activity 当前Activity
     * @param userId   用户id
     * @param personaRespond 个人主页响应数据
     * @param dynamicPicLl  动态图布局
     * @param dynamicInfoList  动态图信息列表
     * @param dynamicInfo  动态图信息
     * @param dynamicInfoData  动态图信息数据
     */
    private void addDynamicPicToMap(final Activity activity, final long userId, final PersonaRespond personaRespond,
                                    LinearLayout dynamicPicLl, ArrayList<PersonaDynamicRespond> dynamicInfoList,
                                    DynamicInfo dynamicInfo, PersonaDynamicRespond dynamicInfoData) {
        // Forwards to addDynamicPicItem with the helper's size fields; used by the own-page path
        // through showDynamicPics.
        addDynamicPicItem(activity, userId, personaRespond, dynamicPicLl, dynamicInfo,
                dynamicMargin, dynamicSize, dynamicIconSize, dynamicInfoList, dynamicInfoData);
    }

    /**
     * Bind antifraud icon.
     * 个人主页--防诈之星--自己
     *
     * @param activity 当前Activity
     * @param personaRespond the info
     * @param photo    防诈之星图标
     */
    private void bindAntifraudIcon(Activity activity, PersonaRespond personaRespond, ImageView photo) {
        // The listener replaces any earlier one on the icon; it is attached only from
        // showAntifraudStar's own-page, not-yet-pinned branch.
        photo.setOnClickListener(view -> {
            onAntifraudStarClick(personaRespond, photo, activity, view);
        });
    }

    /**
     * 跳转动态
     *
     * @param personaRespond 个人主页响应数据
     * @param userId     用户id
     * @param dynamicInfoList 动态列表
     * @param dynamicInfoData 动态实体数据
     * @param view         点击元素
     */
    private static void onDynamicItemClick(final PersonaRespond personaRespond, final long userId, ArrayList<PersonaDynamicRespond> dynamicInfoList,
                                           PersonaDynamicRespond dynamicInfoData, View view) {
        // The hasUserType guard applies only to other users: when the id is the current user's,
        // the detail screen always opens.
        if (UserHelper.hasUserType(personaRespond.getAge()) && !UserHelper.isCurrentUser(userId)) {
            AppUtil.showToast("暂不支持对同性别用户操作");
        } else {
            // Passes the full list, the tapped entry, the user id, 0 and false to the detail
            // launcher.
            AppLaunchHelper.launchDynamicDetails(dynamicInfoList, dynamicInfoData, userId, 0, false);
        }
    }

    /**
     * 等级
     * 绑定 财富等级和魅力等级的点击事件
     *
     * @param activity 当前Activity
     * @param personaRespond the info
     */
    private void bindLevelClicks(Activity activity, PersonaRespond personaRespond) {
        // Both level views must be present in the activity layout; their listeners replace any
        // earlier ones.
        activity.findViewById(R.id.treasureView).setOnClickListener(view -> {
            onTreasureLevelClick(personaRespond, activity, view);
        });
        activity.findViewById(R.id.charmView).setOnClickListener(view -> {
            onCharmLevelClick(personaRespond, activity, view);
        });
    }

    /**
     * On like click.
     * 处理点赞点击事件
     *
     * @param localOrOther the local or other
     * @param userId     用户id
     * @param personaRespond the info
     * @param personLikeNum the person like num
     * @param personGiftSvg  the person gift svg
     * @param it1          点击元素
     */
    private void onLikeClick(int localOrOther, final long userId, PersonaRespond personaRespond, TextView personLikeNum,
                             SVGAImageView personGiftSvg, View it1) {
         // Likes are sent only for someone else's page (0); on the own page the tap has no effect.
         if (localOrOther == 0) {
             // 限制重复点击
             if (AppUtil2.isActionAllowedQ(1000) )  {
                 // isActionAllowedQ(1000) lets at most one tap through per second; an allowed tap
                 // sends a like from the current user to userId with value 1 and no extra data,
                 // and LikeCallback receives the count view and the animation view to update.
                 LikeRequester.INSTANCE.requestLike(CacheData.INSTANCE.getMUserId(), userId, 1, null, new LikeCallback(this, personaRespond, personLikeNum, personGiftSvg));
             }
         }
    }

    /**
     * Bind strike button male.
     * 男用户页面的底部按钮点击事件
     *
     * @param activity the activity
     * @param personaRespond the info
     * @param userId   the user id
     */
    private void bindStrikeMale(Activity activity, PersonaRespond personaRespond, final long userId) {
        // 参数校验
        if (activity == null || personaRespond == null) {
            // Returns without binding when the Activity or the response is null.
            return;
        }
        // 设置点击事件监听器
        activity.findViewById(R.id.personaStrikeButton).setOnClickListener(view -> {
            // The strike button listener replaces any earlier one; showActionButtons binds this or
            // the pat variant depending on the viewer's sex.
            onStrikeMaleClick(personaRespond, activity, userId, view);
        });
    }

    /**
     * On tag edit click.
     *
     * @param v the v
     */
    private static void onTagEditClick(View v) {
        // Opens the label editor after a log line; bound for both character and hobby rows.
        AppLog.logInfo("PersonaCentreHelper_标签--点击--弹出");
        AppLaunchHelper.launchEditLabelActivity();
    }

    /**
     * Bind strike button female.
     * 处理拍按钮的点击事件
     *
     * @param activity the activity
     * @param personaRespond the info
     * @param userId   the user id
     */
    private void bindStrikeFemale(Activity activity, PersonaRespond personaRespond, final long userId) {
        // 参数校验
        if (activity == null || personaRespond == null) {
            // Returns without binding when the Activity or the response is null.
            return;
        }
        // 设置点击事件监听器
        activity.findViewById(R.id.personaStrikeButton).setOnClickListener(view -> {
            // Sex-0 variant of the bottom greeting button; it calls onPatFemaleClick on the same
            // view id as the other variant.
            onPatFemaleClick(personaRespond, activity, userId, view);
        });
    }

    /**
     * Handle like button click.
     * 处理关注/取消关注用户的点击事件
     *
     * @param personaRespond the info
     * @param personaLikeBg the like btn
     * @param activity the activity
     * @param userId   the user id
     * @param view     the view
     */
    private void onLikeButtonClick(PersonaRespond personaRespond, FrameLayout personaLikeBg, Activity activity,  final long userId, View view) {
       // 同性别判断
       if (UserHelper.hasUserType(personaRespond.getAge())) {
           // Toast only; no request is sent and the button keeps its state.
           AppUtil.showToast("暂不支持对同性别用户操作");
       } else {
           // The follow background ignores taps for 1000 ms before the request is sent, damping
           // repeat taps while the request is in flight.
           AppUtil2.setClickDelayed(personaLikeBg, 1000);
           // 关注或取消关注
           toggleFollow(activity, userId, personaRespond);
        }
    }

    /**
     * Bind chat button.
     * 绑定聊天按钮点击事件的监听器
     *
     * @param activity the activity
     * @param personaRespond the info
     * @param userId   the user id
     */
    private void bindChatButton(Activity activity, PersonaRespond personaRespond, final long userId) {
        // 参数校验
        if (activity == null || personaRespond == null) {
            // Returns without binding when the Activity or the response is null.
            return;
        }
        // 设置点击事件监听器
        activity.findViewById(R.id.personaChatButton).setOnClickListener(view -> {
            // Opens the one-to-one chat through onSingleChatClick, which applies the hasUserType
            // guard.
            onSingleChatClick(personaRespond, userId, view);
        });
    }

    /**
     * Handle next user click.
     * 下一个用户被点击时触发此函数
     *
     * @param activity the activity
     * @param view     the v
     */
    private void onNextUserClick(final Activity activity, View view) {
        // Throttled to one tap per 1000 ms; a throttled tap still records the next-button event at
        // the end.
        if (AppUtil2.isActionAllowedQ(1000)) { // 检查点击是否过于频繁
            // The float window, the cached page data and the animating flag are reset before the
            // page is switched to another user.
            FloatWindowManager.getInstance().release();
            PersonaHomePageData.getInstance().onDestroy();
            animating = false;

            CacheData cacheData = CacheData.INSTANCE;
            // Moves the navigation index in CacheData up by one, e.g. from 2 to 3.
            cacheData.setUseranim_num(cacheData.getUseranim_num() + 1); // 更新用户索引
            // Parses the stored JSON into a NextUserList; when parsing gives null, no navigation
            // happens.
            NextUserList nextUserList = new Gson().fromJson(cacheData.getUseranim_msg(), NextUserList.class);
            if (nextUserList != null) {
                // The id is read from getA() at the index returned by getUseranimNum, which reads
                // useranim_num from the kotlin_demo_file preferences; an index outside the list
                // throws IndexOutOfBoundsException.
                userId = nextUserList.getA().get(getUseranimNum(activity)); // 获取下一个用户ID

                // 打日志
                AppLog.logInfoWithKey("PersonaCentreHelper_cacacac", "" + cacheData.getUseranim_num());

                // 跳转页面后做退出处理
                activity.finish();
                // The profile screen for the chosen id is started from this activity, which is
                // finished around the call so the new page replaces it in the back stack.
                MFGT.INSTANCE.gotoUserInfoActivity(activity, userId);
                activity.finish();
                // Slide-up pair for moving forward; the previous-user handler uses push_up_in2 and
                // push_up_out2.
                activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out); // 设置页面切换动画
            }
        }
        // Recorded on every tap, throttled or not.
        AppUtil.trackEvent(activity, "click_NextBT_InHP");
    }

    /**
     * Bind view ID and set onClickListener to copy the text of the TextView
     *
     * @param activity the activity
     * @param personaRespond the info
     * @param userId   the user id
     */
    private void bindPersonalId(Activity activity, PersonaRespond personaRespond, final long userId) {
        // 参数校验
        if (activity == null || personaRespond == null ) {
            // Returns without changes when the Activity or the response is null.
            return;
        }
        // 显示ID
        TextView personalId = activity.findViewById(R.id.personalId);
        // The label reads "ID:" followed by the decimal id, e.g. "ID:10023".
        personalId.setText("ID:"+userId );
        // 设置点击监听器，用于复制TextView的文本
        personalId.setOnClickListener(v -> {
            // Tapping the label copies the numeric id, not the visible "ID:" prefix.
            copyUserId( activity,userId,  v);
        });
    }

    /**
     * Bind video button.
     * 处理视频按钮的点击事件
     *
     * @param activity the activity
     * @param personaRespond the info
     * @param userId   the user id
     */
    private void bindVideoButton(Activity activity, PersonaRespond personaRespond, final long userId) {
        // 参数校验
        if (activity == null) {
            // Only the Activity is checked here; the response is passed on to onVideoClick as
            // given.
            return;
        }
        // 绑定视频按钮点击事件监听器
        FrameLayout personaVideoButton = activity.findViewById(R.id.personaVideoButton);
        // The listener replaces any earlier one on personaVideoButton.
        personaVideoButton.setOnClickListener(view -> {
            onVideoClick(personaRespond, activity, userId, view);
        });
    }

    /**
     * Handle previous user click.
     * 上一个用户被点击时触发此函数
     *
     * @param activity the activity
     * @param view     the v
     */
    private void onPreviousUserClick(final Activity activity, View view) {
        // Same throttle and reset steps as onNextUserClick, with the index moved the other way.
        if (AppUtil2.isActionAllowedQ(1000)) { // 检查点击是否过于频繁
            FloatWindowManager.getInstance().release();
            PersonaHomePageData.getInstance().onDestroy();
            animating = false;

            CacheData cacheData = CacheData.INSTANCE;
            // Moves the navigation index down by one, e.g. 3 to 2; showNextPreviousButtons hides
            // this button while the index is below 1.
            cacheData.setUseranim_num(cacheData.getUseranim_num() - 1); // 更新用户索引
            NextUserList nextUserList = new Gson().fromJson(cacheData.getUseranim_msg(), NextUserList.class);
            if (nextUserList != null) {
                // The previous id is read the same way as in onNextUserClick, from getA() at the
                // index stored in preferences.
                userId = nextUserList.getA().get(getUseranimNum(activity)); // 获取上一个用户ID

                // 跳转页面后做退出处理
                activity.finish();
                MFGT.INSTANCE.gotoUserInfoActivity(activity, userId);
                activity.finish();
                // Reverse slide pair push_up_in2 and push_up_out2 for moving back.
                activity.overridePendingTransition(R.anim.push_up_in2, R.anim.push_up_out2); // 设置页面切换动画
            }
        }
        // 打日志
        AppLog.logInfoWithKey("PersonaCentreHelper_cacacac", "" + CacheData.INSTANCE.getUseranim_num());

        // Recorded on every tap, throttled or not, after the index log line.
        AppUtil.trackEvent(activity, "click_PreviousBT_InHP");
    }

    /**
     * On show Nick name.
     * 处理历史备注
     *
     * @param userId   the user id
     * @param personaRespond the info
     * @param nickName   the nick name
     * @param remark   the remark
     * @param remarkName       the remarkName
     */
    private static void showNickName(final long userId, PersonaRespond personaRespond, TextView nickName,
                                     TextView remark, Object remarkName) {
        // 如果是自己显示后台昵称
        if (userId == CacheData.INSTANCE.getMUserId() ) {
            // On the current user's own page remarkName is replaced by personaRespond.getUid()
            // before the remark is resolved.
            remarkName = personaRespond.getUid();
        }

        // A remark in the response wins; only when it is empty is the locally fetched remarkName
        // used, via toString.
        String _Remark = personaRespond.getRemark();
        if (TextUtils.isEmpty(_Remark) && remarkName != null) {
            _Remark = remarkName.toString();
        }
        // No remark at all: the plain getUid name is shown and the parenthesised side label is
        // hidden.
        if (TextUtils.isEmpty(_Remark)) {
            AppLog.logInfoWithKey("个人主页无备注昵称--昵称= ", personaRespond.getUid());
            AppUtil.setNickName(personaRespond.getUid(), nickName, personaRespond.isVip(),  personaRespond.isSvip());
            remark.setVisibility(View.GONE);
        } else {
            remark.setVisibility(View.VISIBLE);
            // With a remark, the getUid name moves into the side label in parentheses and the
            // remark becomes the main name, e.g. remark "A" and name "B" show "A" and "(B)".
            remark.setText("(" + personaRespond.getUid() + ")");
            AppLog.logInfoWithKey("个人主页有备注昵称--昵称= ", personaRespond.getUid() + "--备注昵称= " + _Remark);
            // SVIP且VIP或超级会员时使用带样式的昵称
            if ((personaRespond.isSvip() && personaRespond.isVip()) || personaRespond.isSuperUser()) {
                // Style 7 is passed only when both isSvip and isVip are true, or isSuperUser is
                // true; e.g. SVIP without VIP uses the four-argument call.
                AppUtil.setNickName(_Remark, nickName, personaRespond.isVip(),   personaRespond.isSvip(), 7);
            } else {
                AppUtil.setNickName(_Remark, nickName, personaRespond.isVip(),   personaRespond.isSvip());
            }
        }
    }

    /**
     * On real person click.
     * 真人认证
     *
     * @param personaRespond the info
     * @param activity     the activity
     * @param userId       the user id
     * @param view         the view
     */
    private void onRealPersonClick(PersonaRespond personaRespond, Activity activity, final long userId, View view) {
        // Logs the getVisits value that requestRealPersonVerify then branches on.
        AppLog.logInfo("真人认证点击事件--" + personaRespond.getVisits());
        // 真人认证
        requestRealPersonVerify(activity, personaRespond, userId);
    }

    /**
     * On real name click.
     * 实名认证
     *
     * @param personaRespond the info
     * @param activity     the activity
     * @param userId       the user id
     * @param view         the view
     */
    private void onRealNameClick(PersonaRespond personaRespond, Activity activity, final long userId, View view) {
        // Logs the getShares value that requestRealNameVerify then branches on.
        AppLog.logInfo("实名认证点击事件--" + personaRespond.getShares());
        // 实名认证
        requestRealNameVerify(activity, personaRespond, userId);
    }

    /**
     * 读取保存的用户索引
     *
     * @param activity 当前Activity
     */
    private int getUseranimNum(Activity activity) {
        // 获取SharedPreferences实例
        SharedPreferences prefs = activity.getSharedPreferences("kotlin_demo_file", Context.MODE_PRIVATE);
        // 获取基本类型数据
        int mUseranimNum = prefs.getInt("useranim_num", 0);
        // Read from the kotlin_demo_file preferences under useranim_num with default 0, so with
        // nothing stored the first list entry is chosen.
        return mUseranimNum;
    }

    /**
     * On phone verify click.
     * 手机认证
     *
     * @param personaRespond the info
     * @param activity     the activity
     * @param userId       the user id
     * @param view         the view
     */
    private void onPhoneVerifyClick(PersonaRespond personaRespond, Activity activity, final long userId, View view) {
        // Logs the getMode value that requestPhoneVerify then branches on.
        AppLog.logInfo("手机认证点击事件--" + personaRespond.getMode());
        // 手机认证
        requestPhoneVerify(activity, personaRespond, userId);
    }

    /**
     * On edit click.
     * 点击编辑事件触发时的处理方法
     *
     * @param activity the activity
     * @param v        the v
     */
    private void onEditClick(Activity activity, View v) {
        // Passing 0 makes openEditProfile record the edit-button event.
        openEditProfile(activity, 0);
    }

    /**
     *  关闭弹窗的统一方法
     */
    private void dismissVoicePopup() {
        // Dismisses only a popup that exists and is showing; the reference itself is kept for
        // reuse.
        if (voicePopup != null && voicePopup.isShowing()) {
            voicePopup.dismiss();
        }
    }

    /**
     * On blacklist click.
     * 拉黑
     *
     * @param personaRespond the info
     * @param activity     the activity
     * @param userId       the user id
     * @param it           the it
     */
    private static void onBlacklistClick(PersonaRespond personaRespond, Activity activity,
                                         final long userId, View it) {
        // 打点：加入或移出黑名单
        if (personaRespond.getBlacklistState() == 0) {
            // getBlacklistState 0 records the add event, any other value the remove event; both
            // cases then open the same report dialog.
            AppUtil.trackEvent(activity, "click_AddToBlacklist_InMsgPage") ;
        } else {
            AppUtil.trackEvent(activity, "click_RemoveBlacklist_InPersonalHomepage") ;
        }
        // The dialog receives the response so it can act on the current blacklist state.
        new UserActionHelper().showReportDialog(activity, userId, personaRespond);
    }

    /**
     * Bind basic info list.
     *
     * @param activity          当前Activity
     * @param userId            用户id
     * @param basicInfoAdapter  基础资料适配器
     */
    private void bindBasicInfoList(Activity activity, long userId, PersonalBasicAdapter basicInfoAdapter) {
        // Returns when the Activity or the adapter is null.
        if (activity == null || basicInfoAdapter == null) {
            return;
        }
        // 绑定点击事件
        if (CacheData.INSTANCE.getMUserId() != userId) {
            // On someone else's page the arrow is hidden and no click handlers are attached, so
            // the basic info list is read-only there.
            activity.findViewById(R.id.personaBasicRight).setVisibility(View.GONE);
            return;
        } else {
            activity.findViewById(R.id.personaBasicRight).setVisibility(View.VISIBLE);
        }
        // On the own page both the block and every list item open the edit profile page with the
        // more-info event.
        activity.findViewById(R.id.personaBasicLl).setOnClickListener(view -> {
            openBasicInfoEdit(activity, view);
        });
        basicInfoAdapter.setOnItemClickListener((adapter, view, i) -> {
            openBasicInfoEditFromItem(activity, adapter, view, i);
        });
    }

    /**
     * Copy user id.
     * 复制ID
     *
     * @param activity the activity
     * @param userId   the user id
     * @param v        the v
     */
    private static void copyUserId(Activity activity, long userId, View v) {
        // Copies the decimal id text and shows 已复制 as confirmation; the log line text refers to a
        // nickname.
        AppLog.logInfo("PersonaCentreHelper_复制昵称");
        AppUtil.copyData(activity, String.valueOf(userId), "已复制");
    }

    /**
     * 播放语音签名
     *
     * @param voiceSignText   语音签名地址
     * @param voicePlayView      语音签名View
     */
    private void playVoice(String voiceSignText, VoicePlayView voicePlayView) {
        // The flag is set before the call, so VoicePlayer.play always receives true from here.
        voicePlaying = true;
        String path = AppUtil.getUrlPath(voiceSignText);
        // Only completion is handled; play-state changes and results are ignored.
        VoicePlayer.Companion.play(path, voicePlaying, new VoicePlayer.PlayStateListener() {
            @Override
            public void onPlayChanged(boolean isPlaying) {
            }

            @Override
            public void onPlayResult(boolean isPlaying) {
            }

            @Override
            public void onComplete(boolean play) {
                // On completion the flag is cleared and the play view stops its playing state.
                onVoicePlayFinished(voicePlayView, play);
            }
        });
    }

    /**
     * On verify icon click.
     * 处理验证图标点击事件
     *
     * @param activity  the activity
     * @param pathAuth the verify left icon
     */
    private static void onVerifyIconClick(Activity activity,  View pathAuth) {
        // Opens the same verify centre as onVerifyCenterClick, with false passed.
        AppLog.logInfo("个人主页--认证图标点击事件--跳转我要认证页面");
        // 跳转到VerifyCentreActivity
        AppUtil2.startActivityMaybeFinish(activity, VerifyCentreActivity.class, false);
    }

    /**
     * Request od Real person verify.
     *
     * @param activity     the activity
     * @param personaRespond the info
     * @param userId       the user id
     */
    private void requestRealPersonVerify(Activity activity, PersonaRespond personaRespond, final long userId) {
        if (activity == null || personaRespond == null) {
            return;
        }
        // With getVisits() equal to 1, the own page ignores the tap and another user's page shows
        // a toast; no request is sent.
        if (personaRespond.getVisits() == 1) {
            if (CacheData.INSTANCE.getMUserId() == userId) {
            return;
            }
            ToastUtil.showToast("对方已通过真人认证，请放心交友");
        } else {
            // Own page without it: getVerifyType 1 opens verify page 15, any other type opens page
            // 3.
            if (CacheData.INSTANCE.getMUserId() == userId) {
                if (CacheData.INSTANCE.getVerifyType() == 1) {
                    VerifyRouter.openVerifyPage(activity, 15, false);
                }else {
                    VerifyRouter.openVerifyPage(activity, 3, false);
                }
            } else {
                // Another user's page without it: an invite of type 1 is sent, and the given text
                // is shown when the server returns code 0.
                sendFollowInvite(userId, 1, "已成功邀请ta去真人认证");
            }
        }
    }

    /**
     * On video photo click.
     * 处理视频封面入口的点击事件
     *
     * @param activity  the activity
     * @param voiceSignShow the voice sign show
     */
    private static void openVideoCoverPage(Activity activity, View voiceSignShow) {
        // Opens the video cover page; bound only from showVideoPhotoEntry's own-page branch.
        AppUtil.jumpToVideoCoverPage(activity);
    }

    /**
     * Request real name verify.
     *
     * @param activity     the activity
     * @param personaRespond the info
     * @param userId       the user id
     */
    private void requestRealNameVerify(Activity activity, PersonaRespond personaRespond, final long userId) {
        if (activity == null || personaRespond == null ) {
            return;
        }
        // With getShares() equal to 1 the own page ignores the tap and another user's page shows a
        // toast.
        if (personaRespond.getShares() == 1) {
            if (CacheData.INSTANCE.getMUserId() == userId) {
                return;
            }
            ToastUtil.showToast("对方已通过实名认证，请放心交友");
        } else {
            if (CacheData.INSTANCE.getMUserId() ==  userId) {
                // Own page: getVerifyType 1 goes to the AppUtil real-name flow with
                // VerifyCentreActivity as source, any other type opens verify page 2.
                if (CacheData.INSTANCE.getVerifyType() == 1) {
                    AppUtil.goToRealNameVerifyWoman(activity, "VerifyCentreActivity");
                } else {
                    VerifyRouter.openVerifyPage(activity, 2, false); // 实名认证
                }
            } else {
                // Another user's page: an invite of type 3 is sent instead.
                sendFollowInvite(userId, 3, "已成功邀请ta去实名认证");
            }
        }
    }

    private boolean isViewVisibleInScroll(View targetView, ScrollView scrollView) {
        // 获取目标View的可见区域
        Rect scrollRect = new Rect();
        // Fills the rect with the on-screen bounds of the part of the target that is currently
        // visible.
        targetView.getGlobalVisibleRect(scrollRect);

        // 判断目标View是否在ScrollView的可见区域内
        int[] location = new int[2];
        scrollView.getLocationOnScreen(location);
        // The visible top is the scroll view's screen top pushed down by 20 dp plus the status bar
        // height, so a target tucked under the top bar counts as hidden.
        int scrollTop = location[1] + ViewUtils.dpToPx(20) + AppUtil2.getStatusBarHeight(); // ScrollView的顶部位置
        // The bottom is that top plus the full view height; e.g. top 300 px and height 1500 px
        // give 1800 px, so a target from 350 to 500 counts as visible and one starting at 290 does
        // not.
        int scrollBottom = scrollTop + scrollView.getHeight(); // ScrollView的底部位置
        // 判断目标View是否完全可见
        return (scrollRect.top >= scrollTop &&
                scrollRect.bottom <= scrollBottom);
    }

    /**
     * On record voice sign click.
     * 处理录制语音签名的点击事件
     *
     * @param activity  the activity
     * @param personRecordVoiceView the person record voice view
     */
    private static void recordVoiceSignature(Activity activity, View personRecordVoiceView) {
        // 打开录音签名页面
        AppRouter.openVoiceRecord(true);
        // Opens the voice recorder with true passed, then records the event.
        AppUtil.trackEvent(activity, "click_RecordVoiceSignatureBT_InMainStateHP");
    }

    /**
     * Request phone verify.
     *
     * @param activity     the activity
     * @param personaRespond the info
     * @param userId       the user id
     */
    private void requestPhoneVerify(Activity activity, PersonaRespond personaRespond, final long userId) {
        if (activity == null || personaRespond == null) {
            return;
        }
        // With getMode() equal to 1 the own page ignores the tap and another user's page shows a
        // toast.
        if (personaRespond.getMode() == 1) {
            if (CacheData.INSTANCE.getMUserId() == userId) {
            return;
            }
            ToastUtil.showToast("对方已通过手机认证，请放心交友");
        } else {
            if (CacheData.INSTANCE.getMUserId() == userId) {
                // Own page without phone verification opens verify page 1.
                VerifyRouter.openVerifyPage(activity, 1, false);
            } else {
                // Another user's page without it sends an invite of type 2.
                sendFollowInvite(userId, 2, "已成功邀请ta去手机认证");
            }
        }
    }

    /**
     * On voice scroll play.
     *
     * @param activity the activity
     * @param personaRespond the info
     * @param voiceSignText the voice sign text
     * @param voicePlayView the voice play view
     * @param play the play
     */
    private void onVoiceScrollPlay(Activity activity, PersonaRespond personaRespond,  String voiceSignText,
                                   VoicePlayView voicePlayView, boolean play) {
        // A play tap with play true also shows the voice like popup; playback starts either way.
        if (play) {
            showVoiceSection(activity, personaRespond); // 显示语音区域
        }
        // 播放语音并更新 voicePlaying 状态
        playVoice(voiceSignText, voicePlayView);
    }

    /**
     * Handles click events on the edit love icon.
     * 控制用户点击爱情编辑图标时的逻辑
     *
     * @param activity the activity
     * @param personaRespond the info
     * @param loveEditIcon the love edit icon
     */
    private void onLoveEditClick(Activity activity, PersonaRespond personaRespond,  View loveEditIcon) {
        // 记录日志
        AppLog.logInfo("PersonaCentreHelper_真爱编辑点击事件");
        // The edit icon and the frame both end in openSignEdit with the same response.
        openSignEdit(activity, personaRespond);
    }

    /**
     * Handle click on the love frame by opening the signature edit page.
     * 处理用户点击爱情框或爱情文本时的行为。
     *
     * @param activity the activity
     * @param personaRespond the info
     * @param loveTxt    the love txt
     */
    private void onLoveFrameClick(Activity activity, PersonaRespond personaRespond,  View loveTxt) {
        // 跳转到签名编辑页面
        openSignEdit(activity, personaRespond);
    }

    /**
     * Updates the voice playing state and stops the playback of the provided VoicePlayView.
     * 当语音播放完成时的回调方法
     *
     * @param voicePlayView  the voice play view
     * @param play         the play
     */
    private void onVoicePlayFinished(VoicePlayView voicePlayView, boolean play) {
        // Cleared first so the flag is false before the view is told to stop.
        voicePlaying = false;
        voicePlayView.stopPlaying();
    }

    /**
     * 设置轮播图项目
     *
     * @param smallBannerBg smallBannerBg
     * @param smallBannerParent  smallBannerParent
     * @param smallBannerPic    smallBannerPic
     * @param videoCover   是否有视频封面
     * @param thumbnails      缩略图
     * @param smallBannerOnClick   轮播图项目
     * @param i     当前索引
     */
    private void setupBannerItems(List<View> smallBannerBg,
                                   List<FrameLayout> smallBannerParent,
                                   List<ImageView> smallBannerPic, boolean videoCover, List<String> thumbnails,
                                   View.OnClickListener smallBannerOnClick,  int i) {
        // Moves only the highlight (finish false); thumbnails, tags and listeners from the first
        // setup stay as they are.
        showBannerIndicators(smallBannerBg, smallBannerParent, smallBannerPic,
                videoCover, thumbnails,
                i, smallBannerOnClick, false);
    }

    /**
     * 处理点赞动态
     *
     * @param event          点赞事件
     * @param dynamicInfo    动态信息
     * @param dynamicInfoData   动态数据
     */
    private static void applyDynamicLike(final DynamicLikeEvent event, final DynamicInfo dynamicInfo,
                                         final PersonaDynamicRespond dynamicInfoData) {
        // Matches the event to an entry by dynamic id; an entry with an empty id never matches.
        String eventId = dynamicInfoData.getDynamicId();
        if (!TextUtils.isEmpty(eventId) && eventId.equals(event.getId())) {
            final boolean r1 = event.isLike();
            // On a match, event.getCount() is passed to setH and event.isLike() to setN on the
            // response entry; the DynamicInfo key is not read.
            dynamicInfoData.setH(event.getCount());
            dynamicInfoData.setN(r1);
        }
    }

    /**
     * 显示相册预览
     *
     * @param activity 当前Activity
     * @param personaRespond the info
     * @param userId   the user id
     * @param mode      1：自己，其他：他人
     */
    public void showAlbumPreview(Activity activity, PersonaRespond personaRespond,
                                 final long userId, final int mode) {
        // Returns without changes when the Activity or the response is null.
        if (activity == null || personaRespond == null ) {
            return;
        }
        // Mode 1 shows the own album with an add button; any other mode shows the other user's
        // read-only album.
        if (mode == 1) {
            showAlbumPreviewData(activity, personaRespond);
        } else {
            showAlbum(activity, personaRespond, userId);
        }
    }

    /**
     * 处理动态点赞数据
     *
     * @param dynamicLikeEvent the dynamic like event
     */
    public void updateDynamicLikes(DynamicLikeEvent dynamicLikeEvent) {
        // Does nothing until showDynamics has filled dynamicInfos; every entry is compared, so
        // each entry with the event's id is updated.
        if (dynamicInfos != null) {
            // 遍历LinkedHashMap，更新dynamicPic的状态
            dynamicInfos.forEach((key, dynamicPic) -> {
                applyDynamicLike(dynamicLikeEvent, key, dynamicPic);
            });
        }
    }

    /**
     * 方法用于显示相册图片
     *
     * @param activity 当前Activity
     * @param photos   the photos
     */
    public void showAlbumImages(Activity activity, List<String> photos) {
        // The container must be present in the activity layout.
        LinearLayout dynamicAlbumContainer = activity.findViewById(R.id.dynamicAlbumContainer);
        // A container that already has children is left as it is, so repeated calls do not add the
        // images a second time.
        if (dynamicAlbumContainer.getChildCount() > 0) return;
        dynamicAlbumContainer.removeAllViews(); // 清除现有视图
        // 遍历photos列表，为每个photo创建ImageView
        for (String photo : photos) {
            // Empty URLs are skipped, so fewer images than the title's count can appear.
            if (TextUtils.isEmpty(photo)) continue;
            View dynamicPicRound = activity.getLayoutInflater().inflate(R.layout.fjsl_round_image_view, null, false);
            ImageView dynamicPic = dynamicPicRound.findViewById(R.id.roundImageView);
            String s = AppUtil.getUrlPath(activity, photo);
            // 创建ImageView的LayoutParams，并设置宽高为dp
            LinearLayout.LayoutParams dynamicPicLp = (LinearLayout.LayoutParams) dynamicPic.getLayoutParams();
            // Size and margin come from the fields: a 60 dp square with a 9 dp right margin.
            dynamicPicLp.rightMargin = dynamicMargin;
            dynamicPicLp.width = dynamicSize;
            dynamicPicLp.height = dynamicSize;
            // 应用新的LayoutParams到ImageView
            dynamicPic.setLayoutParams(dynamicPicLp);
            // 将ImageView添加到LinearLayout
            dynamicAlbumContainer.addView(dynamicPicRound);

            AppLog.logInfo("相册的url：" + s);
            // The viewer's stored gender picks the loader as for dynamics, here with corner radius
            // 6.
            int gender =  AppUtil2.loadGender();

            if (gender == 1) {
                ImageLoader3.loadWithCallbackTransform(dynamicPic, s, CornerPosition.ALL, 6);
            } else {
                ImageLoader3.loadWithCallback(dynamicPic, s, CornerPosition.ALL, 6);
            }
        }
    }

    /**
     * 当前用户关注状态, 0 未关注 1、2 已关注
     * 关注 or 取消关注 用户
     *
     * @param activity      当前Activity
     * @param userId       用户id
     * @param personaRespond the info
     */
    public void toggleFollow(Activity activity, final long userId, PersonaRespond personaRespond) {
        // 参数校验
        if (activity == null) return;
        // The follow state is read from getCount.
        AppLog.logInfo("关注状态,之前:" + personaRespond.getCount());
        int state = personaRespond.getCount();
        // States 1 and 2 send an unfollow request; any value other than 0, 1 or 2 sends nothing.
        if (state == 1 || state == 2) {
            // 关注状态
            CancelFollow request = new CancelFollow(CacheData.INSTANCE.getMUserId(), userId);
            // Cancel request from the current user to userId; a failure is only logged and the
            // button keeps its state.
            ApiRequests.requestCancelFollow(activity, request, 0,
                    new LoginCallbackAdapter() {
                        @Override
                        public void onFail(String data, int code, int b) {
                            super.onFail(data, code, b);
                            AppLog.logInfo("关注状态,之前 onFail:" + data + code + b);
                        }

                        @Override
                        public void onSuccess(Object data, String msg, int code, int b) {
                            super.onSuccess(data, msg, code, b);
                            AppLog.logInfo("关注状态,之前 onSuccess:" + msg + code + b + data );
                            // 未关注
                            personaRespond.setCount(0);
                            // On success the state is set to 0 first so updateLikeButton redraws
                            // as not followed, then LikeEvent(0, userId) informs other screens.
                            updateLikeButton(activity, userId, personaRespond);
                            EventBus.getDefault().post(new LikeEvent(0, userId));
                        }
                    });
        }
        // Tested on the value read before any request, so one call sends at most one of the two
        // requests.
        if (state == 0) {
            // The follow request takes a list of ids, here holding only the target.
            List<Long> userIds = new ArrayList<Long>();
            userIds.add(userId);

            // The request goes from the current user, with an empty string as the last argument.
            Follow follow = new Follow(CacheData.INSTANCE.getMUserId(), userIds, "");
            ApiRequests.followUser(activity, follow, 0, new LoginCallbackAdapter() {

                @Override
                public void onFail(String data, int code, int b) {
                    super.onFail(data, code, b);
                    AppLog.logInfo("关注状态,之前 onFail1:" + data + code + b);
                }

                @Override
                public void onSuccess(Object data, String msg, int code, int b) {
                    super.onSuccess(data, msg, code, b);
                    AppLog.logInfo("关注状态,之前 onSuccess1:" + msg + code + b + data );
                    // 已关注
                    personaRespond.setCount(1);
                    // On success the state becomes 1, the button redraws as followed and
                    // LikeEvent(1, userId) is posted.
                    updateLikeButton(activity, userId, personaRespond);
                    EventBus.getDefault().post(new LikeEvent(1, userId));
                }
            });
        }
    }

    /**
     * Display personal anti-fraud status icon
     * Control display mode: 1 self, other
     *
     * @param activity the activity
     * @param info     the info
     * @param userId   the user id
     * @param mode     the mode
     */
    public void showAntifraudStar(Activity activity, PersonaRespond info, final long userId, final int mode) {
        // The icon must be present in the layout; it is looked up for both branches.
        ImageView personalAntiFraudImg = activity.findViewById(R.id.personalAntiFraudImg);
        if (mode == 1) {
            // Show personal anti-fraud status icon
            personalAntiFraudImg.setVisibility(View.VISIBLE);
            // On the own page getPinned decides both the icon and whether a tap opens the sticker
            // page; only the not-pinned case binds a listener.
            boolean pinned = info.getPinned();
            if (!pinned) {
                // Not yet obtained: show the normal icon, clickable
                AppLog.logInfo("个人主页--防诈骗之星--自己--显示");
                personalAntiFraudImg.setImageResource(R.mipmap.fjsl_lib_person_antifraud_icon_normal);
                personalAntiFraudImg.setClickable(true);
                bindAntifraudIcon(activity, info, personalAntiFraudImg);
            } else {
                // Obtained: show the icon without click
                personalAntiFraudImg.setImageResource(R.mipmap.fjsl_lib_person_antifraud_icon);
                personalAntiFraudImg.setClickable(false);
            }
        } else {
            // On other pages the icon is never clickable and is visible only when getPinned is
            // true.
            personalAntiFraudImg.setClickable(false);
            boolean pinned = info.getPinned();
            if (pinned) {
                // Obtained: show the icon
                AppLog.logInfo("个人主页--防诈骗之星--他人--显示");
                personalAntiFraudImg.setVisibility(View.VISIBLE);
                personalAntiFraudImg.setImageResource(R.mipmap.fjsl_lib_person_antifraud_icon);
            } else {
                personalAntiFraudImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 处理banner指示器的显示和隐藏
     *
     * @param smallBannerBg Banner背景列表
     * @param smallBannerParent Banner布局列表
     * @param smallBannerPic Banner图片列表
     * @param videoCover 是否包含视频封面
     * @param thumbnails 缩略图列表
     * @param i 当前索引
     * @param smallBannerOnClick 点击事件
     * @param finish 是否同时加载小图并绑定点击
     */
    public void showBannerIndicators(List<View> smallBannerBg,
                                      List<FrameLayout> smallBannerParent,
                                      List<ImageView> smallBannerPic, boolean videoCover, List<String> thumbnails, int i,
                                      View.OnClickListener smallBannerOnClick,  boolean finish) {
        // Loops over thumbnails, so the three view lists need at least thumbnails.size() entries;
        // showBanner sizes them from images, which showCoverAndVideo fills in step with
        // thumbnails.
        for (int index = 0; index < thumbnails.size(); index++) {
            // Only index i has its background visible; the others become INVISIBLE and keep their
            // space in the row.
            if (i == index) {
                smallBannerBg.get(index).setVisibility(View.VISIBLE);
            } else {
                smallBannerBg.get(index).setVisibility(View.INVISIBLE);
            }

            // The first-time setup (finish true) tags each parent with its index for the click
            // listener, shows it, binds the click and loads the thumbnail with corner radius 4.
            if (finish) {
                String thumbnail = thumbnails.get(index);
                FrameLayout smallBannerParent1 = smallBannerParent.get(index);
                smallBannerParent1.setTag(index);
                smallBannerParent1.setVisibility(View.VISIBLE);
                smallBannerParent1.setOnClickListener(smallBannerOnClick);

                AppLog.logFlow("加载的小图标：" + thumbnail);
                ImageLoader3.loadWithCallback(smallBannerPic.get(index), thumbnail, CornerPosition.ALL, 4);

                // The first slot gets the video marker only when the lists start with the video
                // cover.
                if (index == 0 && videoCover) {
                    View smallVideo = smallBannerParent1.findViewById(R.id.smallVideo);
                    smallVideo.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Show cover and video
     *
     * @param activity  当前Activity
     * @param personaRespond the info
     * @param userId    the user id
     * @param mode     1：自己，0：他人
     */
    public void showCoverAndVideo(Activity activity, PersonaRespond personaRespond,
                                  final long userId, final int mode) {
        if (activity == null || personaRespond == null) {
            return;
        }
        ImageView coverMedalIv = activity.findViewById(R.id.coverMedalIv);
        // The medal image is requested before the empty check; an empty getUserCoverIcon then
        // hides the view.
        ImageLoader3.load(coverMedalIv, personaRespond.getUserCoverIcon());
        if (TextUtils.isEmpty(personaRespond.getUserCoverIcon())) {
            ViewUtil.INSTANCE.visibleOrGone(coverMedalIv, false);
        } else {
            ViewUtil.INSTANCE.visibleOrGone(coverMedalIv, true);
        }

        List<String> normalThumbnails = new ArrayList<>();
        List<String> thumbnails = new ArrayList<>();

        // Set when the video cover is added first, which later turns off autoplay and marks
        // thumbnail slot 0.
        boolean videoCover = false; //是否有视频封面

        // Counts photos seen so far, used to cap them at five.
        int picNum = 0;
        // 添加视频封面
        if (!TextUtils.isEmpty(personaRespond.getVideoCover())) {
            // The video cover goes first in both lists; the large list uses getVideoCover and the
            // small list the getVideoCoverThumb value expanded by buildFullUrl.
            normalThumbnails.add(personaRespond.getVideoCover());
            String videoCoverThumb = AppUtil2.buildFullUrl(personaRespond.getVideoCoverThumb());
            AppLog.logFlow("个人主页视频封面：" + videoCoverThumb);
            thumbnails.add(videoCoverThumb);
            videoCover = true;
        }

        // A non-empty getLocation adds one more entry to both lists, used as is without
        // getUrlPath.
        if (!TextUtils.isEmpty(personaRespond.getLocation())) {
            normalThumbnails.add(personaRespond.getLocation());
            thumbnails.add(personaRespond.getLocation());
        }

        // At most five photos are taken: picNum is raised before the check, so the sixth photo
        // makes it 6 and ends the loop. E.g. a video cover, a location image and 8 photos give 7
        // entries in each list.
        if (personaRespond.getPhotos().size() > 0) {
            for (String url : personaRespond.getPhotos()) {
                picNum++;
                // Breaks out of the loop, so photos after the fifth are never read.
                if (picNum > 5) break;
                String thumbUrl = AppUtil.getUrlPath(activity, url);
                normalThumbnails.add(thumbUrl);
                thumbnails.add(thumbUrl);
            }
        }
        // Both lists have the same length, which showBanner and showBannerIndicators rely on.
        showBanner(activity, personaRespond, videoCover, normalThumbnails, thumbnails);
    }

    /**
     * 滚动监听，切换页头颜色
     *
     * @param activity 当前Activity
     * @param alpha     返回的alpha值
     */
    public void updateTopBar(Activity activity, int alpha) {
        // Returns when the Activity is null.
        if (activity == null) {
            return;
        }
        LinearLayout personaTopView = activity.findViewById(R.id.personaTopView);
        ImageView personaBackImg = activity.findViewById(R.id.personaBackImg);
        TextView personaName = activity.findViewById(R.id.personaName);
        ImageView personaMore = activity.findViewById(R.id.personaMore);
        ImageView personaEdit = activity.findViewById(R.id.personaEdit);

        // 100 is the threshold on the scroll alpha: above it the bar turns white with dark icons
        // and shows the name; at 100 or below it takes the gradient background and light icons and
        // hides the name.
        if (alpha > 100) {
            // 白色背景并显示名字
            personaTopView.setBackgroundResource(R.color.white);
            personaBackImg.setBackgroundResource(R.mipmap.fjsl_lib_persona_home_back_black);
            personaMore.setBackgroundResource(R.mipmap.fjsl_lib_persona_home_more_black);
            personaEdit.setBackgroundResource(R.mipmap.fjsl_lib_person_home_edit_black);

            personaName.setVisibility(View.VISIBLE);
        } else {
            personaTopView.setBackgroundResource(R.drawable.fjsl_bg_personal_top);
            personaBackImg.setBackgroundResource(R.mipmap.fjsl_lib_persona_home_back);
            personaMore.setBackgroundResource(R.mipmap.fjsl_lib_persona_home_more);
            personaEdit.setBackgroundResource(R.mipmap.fjsl_lib_person_home_edit);

            // 文本框隐藏
            personaName.setVisibility(View.GONE);
        }
        // The alpha below is applied to the background resource just set, so it must run after the
        // swap; a fresh resource would otherwise ignore an earlier alpha.
        AppLog.logFlow("个人主页ScrollView滑动 透明度：" + alpha);
        // 设置页头背景透明度
        personaTopView.getBackground().setAlpha(alpha);
    }

    /**
     * 基础资料
     *
     * @param activity 当前Activity
     * @param personaRespond the info
     * @param userId     用户id
     * @param localOrOther 1 自己 0 他人
     */
    public void showBasicInfo(Activity activity, PersonaRespond personaRespond, final long userId, int localOrOther) {
        // Returns when the Activity or the response is null.
        if (activity == null  || personaRespond == null  ) return;
        LinearLayout personaBasicLl = activity.findViewById(R.id.personaBasicLl);
        TextView personaBasicTitle = activity.findViewById(R.id.personaBasicTitle);
        RecyclerView personaBasicRl = activity.findViewById(R.id.personaBasicRl);
        // Basic info and medals are filled only when getTags has entries; medals are set inside
        // this branch, so a response with no tags never fills the medal list here.
        if (personaRespond.getTags() != null && personaRespond.getTags().size() > 0) {
            // On another user's page with hasUserType true, the love-character view is hidden.
            if (UserHelper.hasUserType(personaRespond.getAge()) && !UserHelper.isCurrentUser(userId)) {
                MyLoveCharacterView myLoveCharacterView = activity.findViewById(R.id.myLoveCharacterView);
                ViewUtil.INSTANCE.hide(myLoveCharacterView);
            }
            // 显示数据
            personaBasicLl.setVisibility(View.VISIBLE);
            personaBasicRl.setVisibility(View.VISIBLE);
            personaBasicTitle.setText(R.string.personal_info_title);
            // 创建FlexboxLayoutManager对象，用于管理RecyclerView的布局
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
            // 创建PersonalBasicAdapter对象，用于管理RecyclerView的数据
            PersonalBasicAdapter infoAdapter = new PersonalBasicAdapter(personaRespond.getTags());
            // 设置适配器和布局管理器
            personaBasicRl.setAdapter(infoAdapter);
            // A new adapter and FlexboxLayoutManager are created on each call, replacing any set
            // before.
            personaBasicRl.setNestedScrollingEnabled(true);
            personaBasicRl.setLayoutManager(flexboxLayoutManager);
            personaBasicRl.setHasFixedSize(true);

            // 标签点击事件
            bindBasicInfoList(activity, userId, infoAdapter);

            // 徽章--数据
            View personaMedalLl = activity.findViewById(R.id.personaMedalLl);
            RecyclerView personaMedalRl = activity.findViewById(R.id.personaMedalRl);
            TextView medalCountTv = activity.findViewById(R.id.medalCountTv);

            // 创建Bundle用于传递数据
            Bundle bundle = new Bundle();
            // One bundle, holding key_user_id with the profile's id, is shared by the count click
            // and the item click.
            bundle.putLong("key_user_id", userId);
            medalCountTv.setOnClickListener(view -> {
                onMedalCountClick(bundle, view);
            });

            // 创建MedalAdapter实例，用于管理RecyclerView的数据
            MedalAdapter medalAdapter = new MedalAdapter();
            // 设置RecyclerView的布局管理器为水平布局
            personaMedalRl.setLayoutManager(LayoutManagers.createHorizontalLayoutManager(activity));
            // 设置RecyclerView的适配器为MedalAdapter实例
            personaMedalRl.setAdapter(medalAdapter);
            // 为MedalAdapter设置项点击事件监听器
            medalAdapter.setOnItemClickListener((adapter, view, position) -> {
                onMedalItemClick(bundle, adapter, view, position);
            });
            // A null medal list leaves the adapter empty and the count text unchanged.
            List<MedalBean> medalList = personaRespond.getMedalList();
            if (medalList != null) {
                // 将medalList的数据设置为适配器的数据列表，最多8个
                if (medalList.size() > 8) {
                    // At most the first 8 medals are shown; e.g. 12 medals show 8.
                    medalAdapter.setList(medalList.subList(0, 8));
                } else {
                    medalAdapter.setList(medalList);
                }
                // 计算拥有状态为1的medal数目
                long count = medalList.stream()
                        .filter(bean -> isMedalOwned(bean))
                        .count();
                // The count covers the whole list, not only the 8 shown; e.g. 12 medals with 5 of
                // status 1 read "5枚".
                medalCountTv.setText(count + "枚");
            }
            // Only someone else's page ties the medal block to the data; on the own page its
            // visibility is not changed here.
            if (localOrOther == 0) {
                // 有徽章时显示徽章区域
                ViewUtil.INSTANCE.visibleOrGone(personaMedalLl, !medalAdapter.getData().isEmpty());
            }
        }else {
            // Without tags the block is hidden for others; on the own page it stays visible with
            // the list hidden, so the edit entry remains reachable.
            if (localOrOther == 0) {
                personaBasicLl.setVisibility(View.GONE);
            } else {
                personaBasicLl.setVisibility(View.VISIBLE);
                personaBasicRl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 底部按钮
     *
     * @param activity 当前Activity
     * @param personaRespond the info
     * @param userId   the user id
     */
    public void showActionButtons(Activity activity, PersonaRespond personaRespond, final long userId) {
        // 参数校验
        if (activity == null || personaRespond == null) {
            // Returns without changes when the Activity or the response is null.
            return;
        }
        View personChatView = activity.findViewById(R.id.personChatView);
        // On the own page the bottom bar is hidden and none of the button listeners are bound.
        if (CacheData.INSTANCE.getMUserId() == userId) {
            // 如果用户ID等于当前用户的ID，则隐藏聊天按钮
            personChatView.setVisibility(View.GONE);
            AppLog.logFlow("PersonaCentreHelper_当前用户为自己，不显示底部按钮View");
        } else {
            // 绑定视频按钮点击事件
            bindVideoButton(activity, personaRespond, userId);
            // 绑定聊天按钮点击事件
            bindChatButton(activity, personaRespond, userId);
            // 绑定打招呼按钮点击事件
            if (CacheData.INSTANCE.getMSex() == 0) {
                // getMSex 0 binds the pat flow and any other value the greeting flow; the same
                // test below chooses text and icons.
                bindStrikeFemale(activity, personaRespond, userId);
            } else {
                bindStrikeMale(activity, personaRespond, userId);
            }
            // 显示聊天按钮
            personChatView.setVisibility(View.VISIBLE);
            // 设置按钮文本和图标
            TextView personaStrikeTxt = activity.findViewById(R.id.personaStrikeTxt);
            ImageView personaPaiImg = activity.findViewById(R.id.personaPaiImg);
            ImageView personaDanSvg = activity.findViewById(R.id.personaDanSvg);
            if (CacheData.INSTANCE.getMSex() == 0) {
                personaStrikeTxt.setText(R.string.personal_btn_pai);
                personaPaiImg.setVisibility(View.VISIBLE);
                personaDanSvg.setVisibility(View.GONE);
            } else {
                personaStrikeTxt.setText(R.string.personal_btn_dasan);
                personaPaiImg.setVisibility(View.GONE);
                personaDanSvg.setVisibility(View.VISIBLE);
                View personaStrikeLl = activity.findViewById(R.id.personaStrikeLl);
                // For non-zero sex the counter row is hidden here first; the getSortIndex check
                // below can show it again.
                personaStrikeLl.setVisibility(View.GONE);
            }

            // A positive getSortIndex shows the counter and is stored in AppState.lastUpdateTime,
            // which the greeting callbacks and showStrikeCount display later; e.g. 2 shows "x2".
            if (personaRespond.getSortIndex() > 0) {
                View personaStrikeLl = activity.findViewById(R.id.personaStrikeLl);
                personaStrikeLl.setVisibility(View.VISIBLE);
                TextView personaStrikeNum = activity.findViewById(R.id.personaStrikeNum);
                // Overwrites the shared AppState value with this profile's count.
                AppState.lastUpdateTime =  personaRespond.getSortIndex();
                personaStrikeNum.setText("x" + personaRespond.getSortIndex());
            }
        }
    }

    /**
     * 用户信息
     *
     * @param activity 当前Activity
     * @param personaRespond   个人主页响应数据
     * @param userId     用户id
     * @param localOrOther  1 自己 0 他人
     */
    public void showUserInfo(Activity activity, PersonaRespond personaRespond, final long userId, final int localOrOther) {
        // 参数校验
        if (activity == null || personaRespond == null) {
            return;
        }
        // The whole response is written to the log through its string form.
        AppLog.logInfo("个人主页信息用户ID：" + userId + "--myid--" + CacheData.INSTANCE.getMUserId()
                + "--用户信息--" + personaRespond);

        // 显示昵称和IP
        showNickNameAndIp(activity, personaRespond, userId,  localOrOther);
        // 显示在线状态和徽章图标
        showOnlineAndBadges(activity, personaRespond, userId,  localOrOther);
        // 显示性别、年龄、星座和地理位置
        showGenderAgeStar(activity, personaRespond,  userId,  localOrOther);
    }

    /**
     * 显示性别、年龄、星座和地理位置
     *
     * @param activity 当前Activity
     * @param personaRespond   the info
     * @param userId     用户id
     * @param localOrOther 1 自己 0 他人
     */
    public void showGenderAgeStar(Activity activity, PersonaRespond personaRespond, final long userId, final int localOrOther) {
        // 参数校验
        if (activity == null || personaRespond == null ) {
            // Returns without changes when the Activity or the response is null.
            return;
        }
        // 性别
        TextView personaGender = activity.findViewById(R.id.personaGender);
        // getAge 0 shows 女, any other value 男.
        if (personaRespond.getAge() == 0) {
            personaGender.setText("女");
        } else {
            personaGender.setText("男");
        }

        // 年龄
        TextView personaAge = activity.findViewById(R.id.personaAge);
        // getLevel below 0 hides the age; 0 and above show "<n>岁", e.g. 25 shows "25岁".
        if (personaRespond.getLevel() < 0) {
            personaAge.setVisibility(View.GONE);
        }else {
            personaAge.setVisibility(View.VISIBLE);
            personaAge.setText(personaRespond.getLevel() + "岁");
        }

        // 星座
        String briefIntroduction = personaRespond.getBase().getH();
        // The star text is read from getBase().getH(), so getBase must not be null; an empty value
        // hides the row.
        LinearLayout personaStarBg = activity.findViewById(R.id.personaStarBg);
        if (TextUtils.isEmpty(briefIntroduction)) {
            personaStarBg.setVisibility(View.GONE);
        } else {
            // 显示数据
            personaStarBg.setVisibility(View.VISIBLE);
            TextView personaStar = activity.findViewById(R.id.personaStar);
            personaStar.setText(briefIntroduction);
        }

        // 地理位置
        showLocation( activity,  personaRespond,  userId,  localOrOther);

        // The id label is bound on both own and other pages, after the location row.
        bindPersonalId(activity, personaRespond, userId);
    }

    /**
     * 认证行
     *
     * @param activity 当前Activity
     * @param personaRespond   the info
     * @param userId     用户id
     */
    public void showVerifyRow(Activity activity, PersonaRespond personaRespond, final long userId) {
        // 手机
        showPhoneIcon(activity, personaRespond, userId);
        // 真人
        showRealPersonIcon(activity, personaRespond, userId);
        // 实名
        showRealNameIcon(activity, personaRespond, userId);
        // 编辑认证icon
        showCertifyEdit(activity, personaRespond, userId);
    }

    /**
     * Shows the certify edit view based on the provided parameters.
     *
     * @param activity The activity in which the view is shown.
     * @param personaRespond        the info
     * @param userId     The user ID.
     */
    public void showCertifyEdit(Activity activity, PersonaRespond personaRespond, final long userId) {
        // Returns when the Activity is null.
        if (activity == null ) return;
        FrameLayout personaCertifyEditLl = activity.findViewById(R.id.personaCertifyEditLl);
        ImageView personaCertifyEdit = activity.findViewById(R.id.personaCertifyEdit);

        // 检查当前用户是否不是用户ID
        if (CacheData.INSTANCE.getMUserId() != userId) {
            // On other pages the container stops taking clicks and the pencil icon is hidden; on
            // the own page it opens the verify centre.
            personaCertifyEditLl.setClickable(false);
            personaCertifyEdit.setVisibility(View.GONE);
        } else {
            personaCertifyEditLl.setClickable(true);
            // 显示认证编辑布局
            personaCertifyEdit.setVisibility(View.VISIBLE);
            personaCertifyEditLl.setOnClickListener(view -> {
                onVerifyCenterClick(activity, view);
            });
        }
    }

    /**
     * 绑定数据到我的性格标签View
     *
     * @param activity the activity
     * @param data     the data
     */
    public void showLoveCharacter(Activity activity, UserCoReportRes data) {
        // The view must be present in the layout; the report goes to bindData as received.
        MyLoveCharacterView view = activity.findViewById(R.id.myLoveCharacterView);
        view.bindData(data); // 绑定数据
        // The view's invite callback hands its message to sendPersonalityTestInvite.
        view.setOnTestInviteListener(msg -> {
            sendPersonalityTestInvite(activity, msg);
        });
    }

    /**
     * 动态
     *
     * @param activity 当前Activity
     * @param personaRespond  the info
     * @param userId    用户id
     * @param localOrOther  1 自己 0 他人
     */
    public void showDynamics(Activity activity, PersonaRespond personaRespond, final long userId, final int localOrOther) {
        // The own page takes the map path with an add button; other values take the list path
        // without one.
        if (localOrOther == 1) {
            showDynamicsByMap(activity, personaRespond, userId,  localOrOther);
        } else {
            showDynamicsByList(activity, personaRespond, userId,  localOrOther);
        }
    }

    /**
     * 处理添加动态图到容器中的具体逻辑
     *
     * @param activity 当前Activity
     * @param userId   用户id
     * @param personaRespond  the info
     * @param dynamicInfo 动态图信息
     */
    public void showDynamicPics(Activity activity, final long userId, final PersonaRespond personaRespond, HashMap<DynamicInfo, PersonaDynamicRespond> dynamicInfo) {
        // The picture row is emptied first so repeated calls rebuild it rather than append to it.
        LinearLayout dynamicPicLl = activity.findViewById(R.id.dynamicPicContainer);
        dynamicPicLl.removeAllViews(); // 清除现有视图

        // 处理添加外部数据到ArrayList的逻辑
        ArrayList<PersonaDynamicRespond> dynamicInfoList = new ArrayList<>();
        // The first pass collects every entry so each item's tap receives the complete list; the
        // second pass builds the views. Both follow the map's iteration order.
        dynamicInfo.forEach((dynamicInfoKey, dynamicInfoData) -> {
            addDynamicToMap(dynamicInfoList, dynamicInfoKey, dynamicInfoData);
        });
        // 遍历dynamicInfo，为每个动态图信息项创建视图
        dynamicInfo.forEach((dynamicInfoKey, dynamicInfoData) -> {
            // Each entry gets one item view with its own click that carries the shared list.
            addDynamicPicToMap( activity, userId, personaRespond, dynamicPicLl, dynamicInfoList,  dynamicInfoKey,  dynamicInfoData);
        });
    }

    /**
     * 显示家族
     *
     * @param activity 当前Activity
     * @param personaRespond         the info
     */
    public void showFamily(Activity activity, PersonaRespond personaRespond) {
        PersonFamilyView familyLayout = activity.findViewById(R.id.familyLayout); // 获取PersonFamilyView的引用
        if (familyLayout != null) {
            // Passes pageUserId, not a userId parameter, along with getMyFamilyGroup to the family
            // view; a layout without the view is skipped.
            familyLayout.bindFamily(pageUserId, personaRespond.getMyFamilyGroup()); // 绑定对应的数据
        }
    }

    /**
     * 点赞
     *
     * @param activity 当前Activity
     * @param personaRespond   the info
     * @param userId     用户id
     * @param localOrOther  1 自己 0 他人
     */
    public void showLikeSection(Activity activity, PersonaRespond personaRespond, final long userId, final int localOrOther) {
        // Returns when the Activity is null.
        if (activity == null ) return;
        // 他人且同性别时不显示
        if (localOrOther == 0) {
            // On another user's page with hasUserType true the method returns early, leaving the
            // like section as the layout sets it.
            if (UserHelper.hasUserType(personaRespond.getAge())) return;
        }

        View personLike = activity.findViewById(R.id.personLike);
        TextView rtvLikeDiamond = activity.findViewById(R.id.rtv_like_diamond);
        // The reward group is visible only when getHomepageCanLike is true and getLikeReward is
        // non-empty; INVISIBLE keeps its space.
        Group groupBg = activity.findViewById(R.id.group_like_bg);
        TextView rtvLikeCount = activity.findViewById(R.id.rtv_like_count);

        // 是否可点赞状态
        boolean homepageCanLike = personaRespond.getHomepageCanLike();
        // 判断是否显示
        groupBg.setVisibility((homepageCanLike && !TextUtils.isEmpty(personaRespond.getLikeReward())) ? View.VISIBLE : View.INVISIBLE);

        // Viewer sex 0 strips 钻石 from the reward text and uses the diamond icon; other values
        // strip 金币 and use the coin icon, e.g. "5钻石" becomes "+5".
        int gender = CacheData.INSTANCE.getMSex();
        if (gender == 0) {
            rtvLikeDiamond.setText("+" + personaRespond.getLikeReward().replaceAll("钻石", ""));
            ViewUtil.INSTANCE.setDrawable(rtvLikeDiamond, R.mipmap.app_ic_like_diamond, 1);
        } else {
            rtvLikeDiamond.setText("+" + personaRespond.getLikeReward().replaceAll("金币", ""));
            ViewUtil.INSTANCE.setDrawable(rtvLikeDiamond, R.mipmap.app_ic_like_coin, 1);
        }
        // The count text is set from getLikeCount as returned.
        rtvLikeCount.setText(personaRespond.getLikeCount());
        // The count is marked selected once the page can no longer be liked, so a selector on the
        // view can change its look.
        rtvLikeCount.setSelected(!personaRespond.getHomepageCanLike());

        // 动画显示
        SVGAImageView personGiftSvg = activity.findViewById(R.id.like_svg);
        // When the like animation ends it hides itself and reads the like flags from the response
        // again, so the reward badge follows the response at that moment.
        personGiftSvg.setCallback( new SvgaCallback() {
            @Override
            public void onFinished() {
                personGiftSvg.setVisibility(View.INVISIBLE);
                boolean homepageCanLike = personaRespond.getHomepageCanLike();
                groupBg.setVisibility((homepageCanLike && !TextUtils.isEmpty(personaRespond.getLikeReward())) ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // 点击显示
        personLike.setVisibility(View.VISIBLE);
        // Each call replaces the listener; the tap goes to onLikeClick, which sends a request only
        // for localOrOther 0.
        personLike.setOnClickListener(v -> {
            onLikeClick(localOrOther, userId,personaRespond, rtvLikeCount, personGiftSvg, v);
        });
    }

    /**
     * 标签 根据传递来的参数显示对应的数据  并显示对应的颜色
     *
     * @param activity       the activity
     * @param megGetData the meg get data
     * @param person    the person
     * @param tagName  the tag name
     * @param colorStart       the color start
     * @param colorEnd       the color end
     */
    public void showTags(Activity activity, String megGetData, FlexboxLayout person, LinearLayout tagName,
                         String colorStart, String colorEnd) {
        AppLog.logInfo("PersonaCentreHelper_标签--参数= " + megGetData);
        // 移除所有子项
        person.removeAllViews();
        // Old tags are removed before the check, so empty input also clears the container and
        // hides the title row.
        if (activity == null || TextUtils.isEmpty(megGetData)) {
            tagName.setVisibility(View.GONE);
            return;
        }

        tagName.setVisibility(View.VISIBLE);
        // 标签处理
        // 创建一个ArrayList
        List<ColorData> colorDataList = createColorDataList(colorStart, colorEnd);
        // 创建一个ArrayList
        List<String> list6 = new ArrayList<>();
        // 匹配 #
        if (megGetData.contains("#")) {

            // Text containing # is split by AppUtil2.splitString into several tags; text without #
            // becomes a single tag.
            String[] s1 = AppUtil2.splitString(megGetData, "#");
            if (s1.length > 0) {
                list6.addAll(Arrays.asList(s1));
            }
        } else {
            list6.add(megGetData);
        }

        // 声明变量并初始化
        String color1 = colorDataList.get(0).getColor1();
        // Only the first ColorData is read: color1 fills the rounded background and color2 colours
        // the text.
        String color2 = colorDataList.get(0).getColor2();

        // The container is made visible when there is at least one tag; it is not hidden here
        // otherwise.
        if (list6.size() > 0) {
            person.setVisibility(View.VISIBLE);
        }
        // 遍历标签
        for (String item : list6) {
            // 动态创建label_child的布局
            @SuppressLint("InflateParams")
            View labelView = View.inflate(activity, R.layout.fjsl_tag_view, null);
            TextView labelName = labelView.findViewById(R.id.tagTv);
            labelName.setText(item);
            labelName.setTextColor(Color.parseColor(color2));
            // Each tag gets a background of a single colour with a 10 dp corner radius, converted
            // with dip2px.
            AppUtil2.setRoundedBackground(labelName, color1, color1, AppUtil.dip2px(activity, 10));
            person.addView(labelView);
        }
    }

    /**
     * 编辑标签
     *
     * @param activity       当前Activity
     * @param data     the data
     * @param mPerson   the m person
     * @param llEdit1    the ll edit 1
     * @param tvEdit1  the tv edit 1
     * @param editUserDetailInfo  the edit user detail info
     * @param type         the type
     * @param colorStart         the color start
     * @param colorEnd         the color end
     */
    public void showEditTags(Activity activity, String data, FlexboxLayout mPerson, LinearLayout llEdit1,
                             TextView tvEdit1, EditUserDetailInfo editUserDetailInfo, int type, String colorStart, String colorEnd) {
        AppLog.logInfo("PersonaCentreHelper_标签--参数= " + data);
        // 移除所有子项
        mPerson.removeAllViews();
        // The tab list is chosen from the fetched detail according to type.
        List<EditInfoOne> tabs = null;
        // type 1 takes the list from getG, any other value from getF.
        if (type == 1) {
            tabs = editUserDetailInfo.getG();
        } else {
            tabs = editUserDetailInfo.getF();
        }
        // 编辑复原
        llEdit1.setVisibility(View.VISIBLE);
        // 创建ArrayList
        List<ColorData> colorDataList = createColorDataList(colorStart, colorEnd);
        List<String> mList = new ArrayList<>();
        // Non-empty text without # becomes one tag; otherwise the text is split and empty parts
        // are dropped before display.
        if (!TextUtils.isEmpty(data) && !data.contains("#")) {
            mList.add(data);
        } else {
            // 创建一个ArrayList
            List<String> list6 = Arrays.asList(AppUtil2.splitString(data, "#"));
            // 排除空标签
            if (list6 != null && list6.size() > 0) {
                AppLog.logInfo("得到的标签个数= "
                        + "添加前2= " + "标签_data为空_"
                        + list6 + "_List_" + list6.size());
                for (int i = 0; i < list6.size(); i++) {
                    if (!TextUtils.isEmpty(list6.get(i))) {
                        mList.add(list6.get(i));
                    }
                }
            }
        }
        AppLog.logInfo("PersonaCentreHelper_得到的标签个数= " + mList.size() + "--列表= " + mList);

        List<String> mNiceName = new ArrayList(9);
        EditInfoManager.getInstance().extractNames(tabs);

        // 声明变量并初始化
        String color1 = colorDataList.get(0).getColor1();
        String color2 = colorDataList.get(0).getColor2();
        // With tags the edit label's text is cleared; with none it shows the personal_complete
        // string as a prompt.
        if (mList.size() > 0) {
            mPerson.setVisibility(View.VISIBLE);
            tvEdit1.setText("");
            for (String msg : mList) {
                mNiceName.add(msg);
                // 动态创建 child的布局
                @SuppressLint("InflateParams")
                View labelView = View.inflate(activity, R.layout.fjsl_tag_view, null);
                TextView labelName = labelView.findViewById(R.id.tagTv);
                labelName.setText(msg);
                labelName.setTextColor(Color.parseColor(color2));
                AppUtil2.setRoundedBackground(labelName, color1, color1, AppUtil.dip2px(activity, 10));
                mPerson.addView(labelView);
            }
        } else {
            // 标签列表个数为0 就显示文字 完善
            tvEdit1.setText(activity.getString(R.string.personal_complete));
        }

        // 编辑监听
        llEdit1.setOnClickListener(v -> {
            // The whole row opens the label editor, for character and hobby alike.
            onTagEditClick(v);
        });
    }

    /**
     * 个人介绍
     *
     * @param activity 当前Activity
     * @param personaRespond   the info
     * @param userId     用户id
     * @param localOrOther  1 自己 0 他人
     */
    public void showIntroduce(Activity activity, PersonaRespond personaRespond, final long userId, final int localOrOther) {
       if (activity == null) return;
       IntroduceView mIntroduceView = activity.findViewById(R.id.mIntroduceView);
        if (mIntroduceView != null) {
            // The last flag tells the view whether this is the viewer's own page.
            mIntroduceView.bindIntroduce(personaRespond.getIc(), personaRespond.getIm(), false, localOrOther == 1); // 绑定对应的数据
        }
        // The own page fetches edit detail from the server to draw editable tags; other pages draw
        // read-only tags from the response.
        if (localOrOther == 1) {
            requestEditDetail(activity, personaRespond);
        } else {
            showCharacterAndHobby(activity, personaRespond);
        }
    }

    /**
     * Update the follow button state
     * 根据关注状态更新关注按钮
     *
     * @param activity       当前Activity
     * @param userId           用户id
     * @param personaRespond          the info
     */
    public void updateLikeButton(Activity activity, final long userId, PersonaRespond personaRespond) {
        // Reads the same getCount state as toggleFollow: 1 or 2 draws followed, anything else not
        // followed.
        int state = personaRespond.getCount();
        TextView personaLikeButton = activity.findViewById(R.id.personaLikeButton);
        if (state == 1 || state == 2) {
            // 已关注
            personaLikeButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    activity.getDrawable(R.mipmap.fjsl_personal_button_liked), null, null);
            personaLikeButton.setText(R.string.personal_btn_liked);
            personaLikeButton.setTextColor(activity.getColor(R.color.main_color));
        } else {
            // 未关注
            personaLikeButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    activity.getDrawable(R.mipmap.fjsl_lib_personal_button_like), null, null);
            personaLikeButton.setText(R.string.personal_btn_like);
            personaLikeButton.setTextColor(activity.getColor(R.color.color_4A4A4D));
        }
        // 点击按钮
        FrameLayout personaLikeBg = activity.findViewById(R.id.personaLikeBg);
        // Rebound after each redraw so the tap acts on the response whose state was just updated.
        personaLikeBg.setOnClickListener(view -> {
            onLikeButtonClick(personaRespond, personaLikeBg, activity, userId,  view);
        });
    }

    /**
     * 爱情表达
     *
     * @param activity 当前Activity
     * @param personaRespond   the info
     * @param userId     用户id
     * @param localOrOther  1 自己 0 他人
     */
    public void showLove(Activity activity, PersonaRespond personaRespond, final long userId, final int localOrOther) {
        // 参数校验
        if (activity == null || personaRespond == null ) {
            return;
        }
        // The own page shows the editable block; other pages show the text only when a description
        // exists.
        if (localOrOther == 1) {
            showLoveEdit(activity, personaRespond);
        } else {
            showLoveText(activity, personaRespond);
        }
    }

    /**
     * 在线 和 徽章 等视图  在线 只显示 在线
     *
     * @param activity 当前Activity
     * @param personaRespond   the info
     * @param userId     用户id
     * @param localOrOther  1 自己 0 他人
     */
    public void showOnlineAndBadges(Activity activity, PersonaRespond personaRespond, final long userId, final int localOrOther) {
        // 在线
        String onlineStatus = personaRespond.getAvatar();
        LinearLayout personaOnlineBg = activity.findViewById(R.id.personaOnlineBg);
        TextView personaOnlineDesc = activity.findViewById(R.id.personaOnlineDesc);
        // The online row is shown only when getAvatar is exactly 在线; empty or any other text hides
        // it.
        if (TextUtils.isEmpty(onlineStatus) || !"在线".equals(onlineStatus)) {
            personaOnlineBg.setVisibility(View.GONE);
        } else {
            // 显示数据
            personaOnlineBg.setVisibility(View.VISIBLE);
            personaOnlineBg.setBackgroundResource(R.drawable.fjsl_bg_personal_online);
            personaOnlineDesc.setText(activity.getString(R.string.personal_online));
        }

        // 新人的图标小图标
        ImageView personaNewPersonIcon = activity.findViewById(R.id.personaNewPersonIcon);
        // getNewTag 1 shows the new-user icon; any other value hides it.
        if (personaRespond.getNewTag() == 1) {
            personaNewPersonIcon.setVisibility(View.VISIBLE);
            personaNewPersonIcon.setImageResource(R.mipmap.app_fjsl_new_person_icon);
        } else {
            personaNewPersonIcon.setVisibility(View.GONE);
        }

        // 认证图标
        showVerifyIcon(activity, personaRespond, userId,  localOrOther);
        // 等级相关
        showLevels(activity, personaRespond, userId,  localOrOther);
        // 防诈之星
        showAntifraudStar(activity, personaRespond, userId,  localOrOther);

        // Guard and intimacy icons are handled only on other users' pages, and neither method
        // hides its icon.
        if (CacheData.INSTANCE.getMUserId() != userId) {
            // 守护
            showGuardIcon(activity, personaRespond); // 处理守护图标
            showIntimacyIcon(activity, personaRespond); // 处理亲密度图标
        }
    }

    /**
     * 设置用户的守护图标的显示状态。
     * 如果守护数量大于0，则显示守护图标。
     *
     * @param activity 当前Activity
     * @param personaRespond   the info
     */
    public void showGuardIcon(Activity activity, PersonaRespond personaRespond) {
        // Only a positive getGuardNum makes the guard icon visible.
        if (personaRespond.getGuardNum() > 0) {
            // 如果有守护者
            ImageView personaMedalIconGuard = activity.findViewById(R.id.personaMedalIconGuard);
            personaMedalIconGuard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置用户的亲密度图标的显示状态。
     * 根据亲密度等级获取对应的图标，并设置给图标视图。
     *
     * @param activity 当前Activity
     * @param personaRespond   the info
     */
    public void showIntimacyIcon(Activity activity, PersonaRespond personaRespond) {
        // 获取亲密度等级对应的图标ID
        int levelIcon = EmojiImageUtil.getLevelIcon(personaRespond.getIntimacyLev());

        // 如果等级图标存在
        if (levelIcon != 0) {
            // 显示亲密度图标
            ImageView imageView = activity.findViewById(R.id.personaMedalIconIntimacy);
            // EmojiImageUtil returns 0 when no icon matches the level; the view is then left as it
            // was.
            imageView.setVisibility(View.VISIBLE);
            // 设置图标背景资源
            imageView.setBackgroundResource(levelIcon);
        }
    }

    /**
     * 展示财富等级和魅力等级
     * hideLev: 0 显示，其他 隐藏；localOrOther 为1时绑定点击事件
     *
     * @param activity 当前Activity
     * @param personaRespond   the info
     * @param userId     用户id
     * @param localOrOther  1 自己 0 他人
     */
    public void showLevels(Activity activity, PersonaRespond personaRespond, final long userId, final int localOrOther) {
        if (activity == null || personaRespond == null) {
            return;
        }
        /*
         * 0 显示等级，其他 隐藏等级.
         */
        int hideLevel = personaRespond.getHideLev();
        LevelView treasureView = activity.findViewById(R.id.treasureView);
        LevelView charmView = activity.findViewById(R.id.charmView);
        // getHideLev 0 shows both levels; any other value hides both.
        if (hideLevel == 0) {
            treasureView.setVisibility(View.VISIBLE);
            charmView.setVisibility(View.VISIBLE);
            // 计算各种条件
            boolean isMale = personaRespond.getAge() == 1;
            boolean isCurrentUser = userId == CacheData.INSTANCE.getMUserId();
            // The wealth level is read from getPriority and applied with type 0; isMale is
            // getAge() == 1.
            int level = personaRespond.getPriority();
            treasureView.applyLevel(level, 0, isCurrentUser, isMale, false);
            // 非自己且等级为0则不显示
            if (!isCurrentUser && level <= 0) {
                // Other users with a level of 0 or below have the view hidden; the own page always
                // keeps it, e.g. level 0 still shows for self.
                treasureView.setVisibility(View.GONE);
            }

            int charmLevel = personaRespond.getCharmLev();
            // The charm level from getCharmLev is applied with type 1 and the same hiding rule.
            charmView.applyLevel(charmLevel, 1, isCurrentUser, isMale, false);
            // 非自己且等级为0则不显示
            if (!isCurrentUser && charmLevel <= 0) {
                charmView.setVisibility(View.GONE);
            }
        } else {
            treasureView.setVisibility(View.GONE);
            charmView.setVisibility(View.GONE);
        }
        // Only the own page binds the links behind the level views.
        if (localOrOther == 1) {
            bindLevelClicks(activity, personaRespond);
        }
    }

    /**
     * 刷新上一位/下一位
     * 处理上一个/下一个 用户按钮的显示位置
     *
     * @param activity 当前Activity
     * @param pageUserId     用户id
     * @param localOrOther  1 自己 0 他人
     */
    public void showNextPreviousButtons(Activity activity, final long pageUserId, final int localOrOther) {
        // 参数校验
        if (activity == null) return;
        TextView upUser = activity.findViewById(R.id.up_user);
        TextView nextUser = activity.findViewById(R.id.next_user);
        // Both buttons are hidden on the viewer's own page and whenever the viewer's getMSex is 0.
        if (CacheData.INSTANCE.getMUserId() == pageUserId || CacheData.INSTANCE.getMSex() == 0) {
            // 隐藏两个控件
            upUser.setVisibility(View.GONE);
            nextUser.setVisibility(View.GONE);
        } else {
            // 显示两个控件
            upUser.setVisibility(View.VISIBLE);
            nextUser.setVisibility(View.VISIBLE);
            AppLog.logInfo("PersonaCentreHelper_显示" + CacheData.INSTANCE.getUseranim_num());
            // 当前索引小于 1，则已经是第一个了
            // 当前索引不小于总数减1，则已经是最后一个了
            if (CacheData.INSTANCE.getUseranim_num() < 1) {
                // An index below 1 hides the previous button, so the index cannot be moved below 0
                // from here.
                upUser.setVisibility(View.GONE);
            } else {
                upUser.setVisibility(View.VISIBLE);
            }
            // The last index is useranim_page minus 1; e.g. with 10 entries, index 9 hides the
            // next button and index 8 shows it.
            if (CacheData.INSTANCE.getUseranim_num() >=  CacheData.INSTANCE.getUseranim_page() - 1) {
                nextUser.setVisibility(View.GONE);
            } else {
                nextUser.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 刷新上一位/下一位
     * Sets up the onClickListener for the 'next and previous'
     * buttons in the profile layout.
     *
     * @param activity 当前Activity
     * @param pageUserId     用户id
     * @param localOrOther    1 自己 0 他人
     */
    public void bindNextPreviousButtons(Activity activity, final long pageUserId, final int localOrOther) {

        if (activity == null ) return;
            // Only listeners are bound here; visibility is set by showNextPreviousButtons.
            activity.findViewById(R.id.next_user).setOnClickListener(view -> {
                // 查看下一位函数
                onNextUserClick(activity, view);
        });

        activity.findViewById(R.id.up_user).setOnClickListener(view -> {
            // 查看上一位函数
            onPreviousUserClick(activity, view);
        });
    }

    /**
     * 显示相册入口
     *
     * @param activity 当前Activity
     * @param info     the info
     * @param userId   the user id
     */
    public void showAlbum(Activity activity, PersonaRespond info, final long userId) {
        // 参数校验
        if (activity == null || info == null ) {
            return;
        }
        LinearLayout personaAlbumContainer = activity.findViewById(R.id.personaAlbumContainer);
        ImageView dynamicAlbumAdd = activity.findViewById(R.id.dynamicAlbumAdd);
        // Other users' albums have no add button.
        dynamicAlbumAdd.setVisibility(View.GONE);
        List<String> photoUrls = info.getPhotos();
        // A null or empty photo list hides the whole album card.
        if (photoUrls == null || photoUrls.size() <= 0) {
            personaAlbumContainer.setVisibility(View.GONE);
            return;
        }

        // 相册容器显示、动态相册个数、动态相册容器布局
        personaAlbumContainer.setVisibility(View.VISIBLE);
        AppLog.logInfo("相册图片：" + photoUrls.size());
        TextView personaAlbumTitle = activity.findViewById(R.id.personaAlbumTitle);
        // The title counts every URL, e.g. 4 photos show 个人相册(4).
        personaAlbumTitle.setText("个人相册(" + photoUrls.size() + ")");

        // 方法用于显示相册图片
        showAlbumImages(activity, photoUrls);

        // 设置点击监听器
        personaAlbumContainer.setOnClickListener(view -> {
            // The card and the inner strip both open the other user's album screen.
            openAlbumForUser(userId, info, view);
        });

        // The strip's own listener makes taps on thumbnails open the album as well.
        activity.findViewById(R.id.dynamicAlbumContainer).setOnClickListener(view -> {
            // 跳转到相册Activity的函数
            openAlbumContainerForUser(userId, info, view);
        });
    }

    /**
     * 显示昵称和IP信息等
     *
     * @param activity 当前Activity
     * @param personaRespond   the info
     * @param userId     用户id
     * @param localOrOther  1 自己 0 他人
     */
    public void showNickNameAndIp(Activity activity, PersonaRespond personaRespond, final long userId, final int localOrOther) {
        if (activity == null || personaRespond == null) {
        return;
        }

        TextView nickName = activity.findViewById(R.id.personaNickName);
        TextView remark = activity.findViewById(R.id.personaNickName_remark);
        TextView ipAddress = activity.findViewById(R.id.ipAddressTv);
        // 设置Ip
        ipAddress.setText("IP属地:" + personaRespond.getIpLocation());
        // The text is set first; an empty getIpLocation then hides the label.
        ViewUtil.INSTANCE.visibleOrGone(ipAddress, !TextUtils.isEmpty(personaRespond.getIpLocation()));

        // 其他人和自己分开处理
        if (localOrOther == 1 || CacheData.INSTANCE.getMUserId() == userId) {
            // 单独显示直接隐藏备注
            remark.setVisibility(View.GONE);
            // 后台昵称显示
            AppUtil.setNickName(personaRespond.getUid(), nickName, personaRespond.isVip(), personaRespond.isSvip());
        } else {
            // 处理---历史备注
            AppUtil.getRemarkName(userId, personaRespond.getUid(), remarkName -> {
                // The remark lookup hands its result to showNickName, which chooses between remark
                // and plain name.
                showNickName(userId, personaRespond,nickName, remark, remarkName);
            });
        }
        // 显示用户等级：VIP、SVIP
        showVipIcon(activity, personaRespond);
    }

    // 方法用于显示个人预览相册数据
    public void showAlbumPreviewData(final Activity activity, final PersonaRespond personaRespond) {
        // 参数校验
        if (activity == null || personaRespond == null) {
            return;
        }

        AppLog.logInfo("个人预览相册数据：" + personaRespond.getPhotos());

        List<String> photoUrls = personaRespond.getPhotos();
        LinearLayout personaAlbumContainer = activity.findViewById(R.id.personaAlbumContainer);
        ImageView dynamicAlbumAdd = activity.findViewById(R.id.dynamicAlbumAdd);
        LinearLayout dynamicAlbumContainer = activity.findViewById(R.id.dynamicAlbumContainer);
        TextView personaAlbumTitle = activity.findViewById(R.id.personaAlbumTitle);

        // 相册容器显示、动态相册个数、动态相册容器布局
        personaAlbumContainer.setVisibility(View.VISIBLE);
        // The own page always shows the card and the add button, even with no photos.
        dynamicAlbumAdd.setVisibility(View.VISIBLE);

        // With no photos the title has no count and the strip is hidden.
        if (photoUrls == null || photoUrls.size() <= 0) {
            personaAlbumTitle.setText("个人相册");
            dynamicAlbumContainer.setVisibility(View.GONE);
        } else {
            AppLog.logInfo("相册图片：" + photoUrls.size());
            personaAlbumTitle.setText("个人相册(" + photoUrls.size() + ")");
            dynamicAlbumContainer.setVisibility(View.VISIBLE);
            // 方法用于显示相册图片
            showAlbumImages(activity,photoUrls);
        }
        // 设置点击监听器
        personaAlbumContainer.setOnClickListener(view -> openOwnAlbumEdit(view));
        // The card, the add button and the strip all open the own album editor.
        dynamicAlbumAdd.setOnClickListener(view -> openOwnAlbumAdd(view));
        dynamicAlbumContainer.setOnClickListener(view -> openOwnAlbumContainer(view));
    }

    /**
     * 官方提示 服务器控制显示。
     * describe 个人主页 官方提示 服务器控制显示。
     *
     * @param activity 当前Activity
     * @param personaRespond   the info
     * @param userId     用户id
     * @param localOrOther  1 自己 0 他人
     */
    public void showOfficialTip(Activity activity, PersonaRespond personaRespond, final long userId,final int localOrOther) {
        // 参数校验
        if (activity == null || personaRespond == null) {
            return;
            }
        TextView officialTip = activity.findViewById(R.id.officialTip); // 官方提示控件
        if (officialTip == null) return;
        AppLog.logFlow("个人主页官方提示文案= " + personaRespond.getCover());
        // Hidden on the own page or when getCover is empty; otherwise the getCover text is shown.
        if (localOrOther == 1 || TextUtils.isEmpty(personaRespond.getCover())) {
            officialTip.setVisibility(View.GONE);
        } else {
            // 显示 数据
            if (!TextUtils.isEmpty(personaRespond.getCover())) {
                officialTip.setVisibility(View.VISIBLE);
                officialTip.setText(personaRespond.getCover());
            }
        }
    }

    /**
     * 展示真人认证
     *
     * @param activity 当前Activity
     * @param personaRespond   the info
     * @param userId     用户id
     */
    public void showRealPersonIcon(Activity activity, PersonaRespond personaRespond, final long userId) {
        // 参数校验
        if (activity == null || personaRespond == null) {
                    return;
        }
            // 初始化和设置UI元素
            TextView realMan = activity.findViewById(R.id.personalRealMan);
            // 根据真人认证状态选择左侧图标
            Drawable leftDrawable = personaRespond.getVisits() == 1 ?
                    activity.getResources().getDrawable(R.mipmap.fjsl_lib_personal_real_man) :
                    activity.getResources().getDrawable(R.mipmap.fjsl_lib_personal_real_man_normal);
            // Only the left icon changes with getVisits() == 1; the text is not touched.
            realMan.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);

             // 设置点击事件监听器
            realMan.setOnClickListener(view -> {
                onRealPersonClick(personaRespond, activity, userId, view);
            });
    }

    /**
     * 展示实名事件
     *
     * @param activity 当前Activity
     * @param personaRespond   the info
     * @param userId     用户id
     */
    public void showRealNameIcon(Activity activity, PersonaRespond personaRespond, final long userId) {
        // 参数校验
        if (activity == null || personaRespond == null) {

            return;
        }
        // 初始化和设置UI元素
        TextView realName = activity.findViewById(R.id.personalRealName);
        // 根据实名认证状态选择左侧图标
        Drawable leftDrawable = personaRespond.getShares() == 1 ?
                activity.getResources().getDrawable(R.mipmap.fjsl_lib_personal_real_name) :
                activity.getResources().getDrawable(R.mipmap.fjsl_lib_personal_real_name_normal);
        // 设置TextView的左边图标
        realName.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);

        // 设置点击事件监听器
        realName.setOnClickListener(view -> {
            // The tap leads to requestRealNameVerify, which branches on getShares and on whether
            // the page is the viewer's own.
            onRealNameClick(personaRespond, activity, userId, view);
        });
    }

    /**
     * 展示手机认证事件
     *
     * @param activity the activity
     * @param personaRespond   the info
     * @param userId     用户id
     */
    public void showPhoneIcon(Activity activity, PersonaRespond personaRespond, final long userId) {
        if (activity == null || personaRespond == null) {
            return;
        }
       // 初始化和设置UI元素
        TextView personalPhone = activity.findViewById(R.id.personalPhone);
        // Hidden when ServerConfig's basic channel check and CacheData.isCheckServer are both
        // true; otherwise shown with an icon chosen by getMode() == 1.
        if (ServerConfig.isHuaweiChannelBasic() && CacheData.INSTANCE.isCheckServer()) {
            // 不显示手机认证图标
            personalPhone.setVisibility(View.GONE);
            } else  {
            personalPhone.setVisibility(View.VISIBLE);
            // 根据手机认证状态设置左边的图标
            Drawable leftDrawable = personaRespond.getMode() == 1 ?
                    activity.getResources().getDrawable(R.mipmap.fjsl_lib_personal_phone) :
                    activity.getResources().getDrawable(R.mipmap.fjsl_lib_personal_phone_normal);
        // 设置TextView的左边图标
            personalPhone.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            // 设置点击事件监听器
            personalPhone.setOnClickListener(view -> {
                onPhoneVerifyClick(personaRespond, activity, userId, view);
            });
        }
    }

    /**
     * 顶部更多/编辑按钮
     *
     * @param activity the activity
     * @param personaRespond   the info
     * @param userId     用户id
     * @param localOrOther 1 自己 0 他人
     */
    public void showTopMoreEdit(Activity activity, PersonaRespond personaRespond, final long userId, final int localOrOther) {
        // 参数校验
        if (activity == null) {
            return;
        }
        ImageView personaMore = activity.findViewById(R.id.personaMore);
        ImageView personaEdit = activity.findViewById(R.id.personaEdit);
        TextView personaName = activity.findViewById(R.id.personaName);
        // The top bar name is getUid, the same name used for the nickname.
        personaName.setText(personaRespond.getUid());
        // The own page shows edit and hides more; other pages do the reverse.
        if (localOrOther == 1) {
            personaMore.setVisibility(View.GONE);
            personaEdit.setVisibility(View.VISIBLE);
            // 编辑点击监听器
            personaEdit.setOnClickListener(v -> {
                onEditClick(activity, v);
            });
        } else {
            // 显示更多图标
            personaMore.setVisibility(View.VISIBLE);
            personaEdit.setVisibility(View.GONE);
            personaMore.setOnClickListener(v -> {
                // The more button leads to the report dialog via onBlacklistClick.
                onBlacklistClick(personaRespond, activity, userId, v);
            });
        }
    }

    /**
     * 认证图标 服务器控制显示。
     *
     * @param activity 当前Activity
     * @param personaRespond   the info
     * @param userId     用户id
     * @param localOrOther  1 自己 0 他人
     */
    public void showVerifyIcon(Activity activity, PersonaRespond personaRespond, final long userId, final int localOrOther) {
        // 参数校验
        if (activity == null || personaRespond == null) {
            return;
        }

        ImageView personaVerifyIcon = activity.findViewById(R.id.personaVerifyIcon); // 真人认证控件
        // The tick is shown only when getVisits() is 1.
        if (personaRespond.getVisits() == 1) {
            // 显示 数据
            personaVerifyIcon.setVisibility(View.VISIBLE);
            personaVerifyIcon.setImageResource(R.mipmap.fjsl_my_icon_true);
        } else {
            // 隐藏
            personaVerifyIcon.setVisibility(View.GONE);
        }

        // Only the own page makes the icon open the verify centre.
        if (localOrOther == 1) {
            personaVerifyIcon.setOnClickListener(view -> {
                onVerifyIconClick(activity, view);
            });
        }
    }

    /**
     * 创建一个ArrayList，并添加一个ColorData对象
     *
     * @param startColor the color start
     * @param endColor   the color end
     * @return 创建的ArrayList
     */
    public List<ColorData> createColorDataList(String startColor, String endColor) {
        // Returns a new list with one element; callers read only index 0.
        List<ColorData> colorDataList = new ArrayList<>();
        colorDataList.add(new ColorData(startColor, endColor));
        return colorDataList;
    }

    /**
     * 处理视频封面入口的显示逻辑
     *
     * @param activity        the activity
     * @param personaRespond          the info
     * @param userId            用户ID
     * @param localOrOther      1 自己 0 他人
     */
    public void showVideoPhotoEntry(Activity activity, PersonaRespond personaRespond, final long userId, final int localOrOther) {
        // 参数校验
        if (activity == null || personaRespond == null) {
            return;
        }
        // 视频封面入口
        LinearLayout voiceSignShow = activity.findViewById(R.id.personVideoPhotoView);
        // Shown only on the own page with viewer sex 0; any other combination hides the entry.
        if (localOrOther != 1 || CacheData.INSTANCE.getMSex() != 0) {
            voiceSignShow.setVisibility(View.GONE);
        } else {
            voiceSignShow.setVisibility(View.VISIBLE);
            voiceSignShow.setOnClickListener(view -> {
                openVideoCoverPage(activity, view);
            });
        }
    }

    /**
     * 入口
     *
     * @param activity 当前Activity
     * @param personaRespond   the info
     * @param userId     用户id
     * @param localOrOther  1 自己 0 他人
     */
    private void showDynamicsByList(final Activity activity, final PersonaRespond personaRespond, final long userId, final int localOrOther) {
        // 参数校验
        if (activity == null || personaRespond == null) {
            return;
        }
        // 获取或设置动态信息
        dynamicInfos = personaRespond.getDynamicInfo();
        LinearLayout personaDynamicContainer = activity.findViewById(R.id.personaDynamicContainer);
        TextView personaDynamicTitle = activity.findViewById(R.id.personaDynamicTitle);
        ImageView dynamicPicAdd = activity.findViewById(R.id.dynamicPicAdd);
        // Other users' pages have no add button.
        dynamicPicAdd.setVisibility(View.GONE);
        // dynamicInfos must not be null here; size 0 hides the whole section.
        int size = dynamicInfos.size();
        if (size == 0) {
            personaDynamicContainer.setVisibility(View.GONE);
        } else {
            personaDynamicContainer.setVisibility(View.VISIBLE);
            // 引入动态数量
            personaDynamicTitle.setText("最新动态" + "(" + personaRespond.getHeight() + ")");
            LinearLayout dynamicPicLl = activity.findViewById(R.id.dynamicPicContainer);
            // Emptied so repeated calls rebuild the row rather than append to it.
            dynamicPicLl.removeAllViews(); // 清除现有视图

            // 处理添加外部数据到ArrayList的逻辑
            ArrayList<PersonaDynamicRespond> dynamicInfoList = new ArrayList<>();
            // Two passes as in showDynamicPics: first collect all entries, then build one view per
            // entry.
            dynamicInfos.forEach( (dynamicInfoKey, dynamicInfoData ) ->  {
                collectDynamic(dynamicInfoList, dynamicInfoKey, dynamicInfoData);
            });

            // 遍历dynamicInfo，为每个动态图信息项创建视图
            dynamicInfos.forEach( (dynamicInfoKey, dynamicInfoData) -> {
                addDynamicPicRow(activity, userId, personaRespond, dynamicPicLl, dynamicInfoList, dynamicInfoKey, dynamicInfoData);
            });

            // 动态
            personaDynamicContainer.setOnClickListener(v -> {
                onDynamicCardClick(personaRespond, userId, v);
            });

            // 动态图列表
            dynamicPicLl.setOnClickListener(v -> {
                onDynamicPicContainerClick(personaRespond, userId, v);
            });
        }
    }

    /**
     * 显示VIP和SVIP
     *
     * @param activity 当前Activity
     * @param personaRespond   the info
     */
    public void showVipIcon(Activity activity, PersonaRespond personaRespond) {
        if (activity == null || personaRespond == null ) {
            return;
        }
        ImageView personaVipIcon = activity.findViewById(R.id.personaVipIcon);
        // SVIP takes precedence: a user with both flags gets the SVIP icon.
        if (personaRespond.isSvip()) {
            AppLog.logInfo("PersonaCentreHelper_主页我是-isSvip--" + personaRespond.isSvip());
            personaVipIcon.setVisibility(View.VISIBLE);
            personaVipIcon.setImageResource(R.mipmap.fjsl_lib_svip_small_icon);
        } else if (personaRespond.isVip()) {
            AppLog.logInfo("主页我是--isVip--" + personaRespond.isVip());
            personaVipIcon.setVisibility(View.VISIBLE);
            personaVipIcon.setImageResource(R.mipmap.fjsl_lib_vip_small_icon);
        } else {
            // 非会员身份
            personaVipIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 入口
     *
     * @param activity 当前Activity
     * @param personaRespond          the info
     * @param userId            用户id
     * @param localOrOther      1 自己 0 他人
     */
    private void showDynamicsByMap(Activity activity,  PersonaRespond personaRespond, final long userId, final int localOrOther) {
        // 参数校验
        if (activity == null || personaRespond == null) {
            return;
        }
        // 获取或设置动态信息
        dynamicInfos = personaRespond.getDynamicInfo();

        LinearLayout personaDynamicContainer = activity.findViewById(R.id.personaDynamicContainer);
        LinearLayout dynamicPicLl =  activity.findViewById(R.id.dynamicPicContainer);
        ImageView dynamicPicAdd = activity.findViewById(R.id.dynamicPicAdd);
        TextView personaDynamicTitle = activity.findViewById(R.id.personaDynamicTitle);
        FrameLayout personaDynamicMy = activity.findViewById(R.id.personaDynamicMy);

        // 显示动态容器和添加按钮
        personaDynamicContainer.setVisibility(View.VISIBLE);
        // The own page always shows the section and the add button, even with no dynamics.
        dynamicPicAdd.setVisibility(View.VISIBLE);

        // A null or empty map gives a plain title and a hidden picture row; otherwise the count in
        // parentheses comes from getHeight, not from the map size.
        if (dynamicInfos == null || dynamicInfos.size() <= 0) {
            personaDynamicTitle.setText("最新动态");
            dynamicPicLl.setVisibility(View.GONE);
        } else {
            // 显示id为dynamicPicContainer的LinearLayout
            personaDynamicTitle.setText("最新动态" + "(" + personaRespond.getHeight() + ")");
            dynamicPicLl.setVisibility(View.VISIBLE);
            // 方法用于处理添加动态图到容器中的具体逻辑
            showDynamicPics(activity,userId,personaRespond, dynamicInfos);
        }

        // The card, the own frame and the add button all open DynamicSelfActivity.
        personaDynamicContainer.setOnClickListener(view -> {
            onMyDynamicCardClick(activity, view);
        });

        personaDynamicMy.setOnClickListener(view -> {
            onMyDynamicClick(view);
        });

        dynamicPicAdd.setOnClickListener(view -> {
            onDynamicAddClick(view);
        });
    }

    /**
     * Shows the voice section within the activity.
     *
     * @param activity The activity.
     * @param personaRespond   The persona.
     */
    public void showVoiceSection(Activity activity, PersonaRespond personaRespond) {
        // 1. 不可点赞时关闭旧弹窗
        if (!personaRespond.getVoiceCanLike()) {
            // When getVoiceCanLike is false the popup is dismissed and no scroll listener is set.
            dismissVoicePopup();
            // Dropping the reference makes the next allowed call build a new LikeDialog.
            voicePopup = null; // 清空弹窗
            return; // 不显示语音区域
        }

        // 2. 获取View并为scrollView添加滑动监听器，同时检查voicePlayView是否为null
        ObservableScrollView scrollView = activity.findViewById(R.id.personalSv);
        // The scroll view and the voice view come from the activity layout.
        View voiceView = activity.findViewById(R.id.voicePlayView);
        // Without the voice view there is no anchor, so neither listener nor popup is set up.
        if (voiceView == null) {
            return; // 如果voicePlayView为null，直接返回，不显示弹窗
        }
        // 3. 设置滚动监听器
        scrollView.setOnScrollStateChangedListener(new ObservableScrollView.ScrollStateListener() {

            @Override
            public void onScrollStart() {
            }

            // While scrolling, a showing popup is dismissed once the voice view is not wholly
            // inside the visible band.
            @Override
            public void onScrolling() {
                // 滑动中，检查View是否可见
                if (voicePopup != null && !isViewVisibleInScroll(voiceView, scrollView) && !activity.isFinishing() && !activity.isDestroyed()) {
                    // View不可见，关闭弹窗
                    if (voicePopup.isShowing()) {
                        voicePopup.dismiss();
                    }
                }
            }

            // When scrolling stops with the voice view wholly visible, a hidden popup is rebound
            // and shown again under it.
            @Override
            public void onScrollEnd() {
                // 滑动结束，检查View是否可见，并显示弹窗
                if (voicePopup != null && isViewVisibleInScroll(voiceView, scrollView)
                        && !activity.isFinishing()
                        && !activity.isDestroyed()
                ) {
                    // Rebinding before showing keeps the popup in step with the current response
                    // and pageUserId.
                    if (!voicePopup.isShowing()) {
                        voicePopup.bindLike(personaRespond, pageUserId);
                        voicePopup.showAtAnchor(voiceView, 0, 1f);
                    }

                }
            }
        });

        // 4. 如果Activity没有finishing或destroyed，显示弹窗
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // Created once per helper and reused by later calls.
            if (voicePopup == null) {
                voicePopup = new LikeDialog(activity);
            }
            // Bound before the delayed show so the popup already carries the current data.
            voicePopup.bindLike(personaRespond, pageUserId);
            // 延迟显示弹窗
            voiceView.postDelayed(new Runnable() {
                // Shown 100 ms later through the view's queue; the activity state is checked again
                // because it may have finished in between.
                @Override
                public void run() {
                    // A popup already showing is not shown a second time.
                    if (!activity.isFinishing() && !activity.isDestroyed() ) {
                        if (voicePopup.isShowing()) {
                            return;
                        }
                        voicePopup.showAtAnchor(voiceView, 0, 1f);
                    }
                }
            }, 100);
        }
    }

    /**
     * 处理语音签名的显示逻辑。
     * 有语音签名时显示语音签名View；否则在自己页面显示录制语音签名的View。
     *
     * @param activity   当前Activity.
     * @param personaRespond     用户数据.
     * @param userId            用户id.
     * @param localOrOther     1 自己 0 他人.
     */
    public void showVoiceSign(Activity activity, PersonaRespond personaRespond, final long userId, final int localOrOther) {
        // 参数校验
        if (activity == null || personaRespond == null) {
            return;
        }
        // 获取用户签名和时间
        String voiceSignText = personaRespond.getVoiceSign();
        // getVoiceTime is given to the view's duration display before visibility is decided.
        int voiceLevel = personaRespond.getVoiceTime();

        // 初始化和设置UI元素
        VoicePlayView voiceSignShow = activity.findViewById(R.id.voicePlayView);
        // setDuration receives the voice time and 0.
        voiceSignShow.setDuration(voiceLevel, 0);
        LinearLayout personRecordVoiceView = activity.findViewById(R.id.personRecordVoiceView);

        // 根据用户是否有语音签名显示不同的UI元素
        if (TextUtils.isEmpty(voiceSignText) ) { // 没有语音文件
            // With no voice the player is hidden; on the own page the record entry is shown and
            // bound, on other pages its visibility is left unchanged.
            voiceSignShow.setVisibility(View.GONE);
           if (localOrOther == 1) {
               personRecordVoiceView.setVisibility(View.VISIBLE);
               personRecordVoiceView.setOnClickListener(view -> {
                   recordVoiceSignature(activity, view);
               });
           }
        } else {
            voiceSignShow.setVisibility(View.VISIBLE);
            personRecordVoiceView.setVisibility(View.GONE);


            // Each play tap calls onVoiceScrollPlay with the view's play flag.
            voiceSignShow.setOnPlayClickListener(play -> {
                 onVoiceScrollPlay(activity, personaRespond, voiceSignText, voiceSignShow, play);
            });

            // getVoicePlay 1 starts on its own: the view's playing state, the audio and the like
            // popup.
            if (personaRespond.getVoicePlay() == 1) {
                voiceSignShow.startPlaying();
                playVoice(voiceSignText, voiceSignShow);
                // 显示语音点赞弹窗
                showVoiceSection(activity, personaRespond);
            }
        }
    }

    /**
     * 获取当前页面的用户ID。
     */
    public long getPageUserId() {
        // Returns 0 until setPageUserId has been called.
        return pageUserId;
    }

    /**
     * 显示真爱文本信息。
     * 如果描述不为空，则显示真爱文本布局并设置描述内容，
     * 否则，隐藏真爱文本布局。
     *
     * @param activity 当前Activity.
     * @param info     用户信息.
     */
    public void showLoveText(Activity activity, PersonaRespond info) {
        if (activity != null && info != null) {
            // 绑定id为personaLoveLl的LinearLayout
            LinearLayout personaLoveLl = activity.findViewById(R.id.personaLoveLl);
            // 获取真爱编辑图标
            TextView personaLoveEditIcon = activity.findViewById(R.id.personaLoveEdit);
            TextView personaLoveTxt = activity.findViewById(R.id.personaLoveTxt);
            // Other users never see the edit label.
            personaLoveEditIcon.setVisibility(View.GONE); // 隐藏编辑图标

            // An empty description hides the whole block; otherwise the text is shown.
            if (!TextUtils.isEmpty(info.getDescription())) {
                personaLoveLl.setVisibility(View.VISIBLE);
                // 显示内容
                personaLoveTxt.setText(info.getDescription());
            } else {
                // 隐藏整个布局
                personaLoveLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the love edit UI based on the user's description status.
     * 处理编辑真爱相关数据逻辑
     *
     * @param activity the activity
     * @param info     the info
     */
    public void showLoveEdit(Activity activity, PersonaRespond info) {
        if (activity != null && info != null) {
            LinearLayout personaLoveLl = activity.findViewById(R.id.personaLoveLl); // 绑定id为personaLoveLl的 爱情表达 LinearLayout
            TextView personaLoveEditIcon = activity.findViewById(R.id.personaLoveEdit); // 获取真爱编辑标签
            TextView personaLoveTxt = activity.findViewById(R.id.personaLoveTxt);
            // 显示LinearLayout
            personaLoveLl.setVisibility(View.VISIBLE);
            personaLoveEditIcon.setVisibility(View.VISIBLE);
            // With a description the text is shown and the edit label's text cleared; without one
            // the text hides and the label shows the personal_complete prompt.
            if (!TextUtils.isEmpty(info.getDescription())) {
                personaLoveTxt.setVisibility(View.VISIBLE);
                personaLoveTxt.setText(info.getDescription());
                // 将爱情编辑的文本内容设置为空字符串。
                personaLoveEditIcon.setText("");
            } else {
                // 显示内容为空
                personaLoveTxt.setVisibility(View.GONE);
                // 编辑的文本内容为完善资料
                personaLoveEditIcon.setText(activity.getString(R.string.personal_complete));
            }

            // 编辑
            personaLoveLl.setOnClickListener(view -> {
                onLoveEditClick(activity, info, view);
            });

            // 点击
            FrameLayout personaLoveFl = activity.findViewById(R.id.personaLoveFl);
            // The frame inside the block opens the same signature editor as the block.
            personaLoveFl.setOnClickListener(view -> {
                onLoveFrameClick(activity, info, view);
            });
        }
    }

    /**
     * 显示性格和爱好。具体就是显示personaCharacterContainer和personaHobbyContainer。
     *
     * @param activity 当前Activity.
     * @param info     用户信息.
     */
    public void showCharacterAndHobby(Activity activity, PersonaRespond info) {
        if (activity == null) {
            return;
        }
        // 设置不显示
        activity.findViewById(R.id.personaCharacterEdit).setVisibility(View.GONE);
        // Edit buttons are hidden because this path is read-only.
        activity.findViewById(R.id.personaInterestEdit).setVisibility(View.GONE);
        // 获取或设置基本信息
        EditUserBaseInfo base = info.getBase();
        // 性格处理
        LinearLayout personaCharacterParent = activity.findViewById(R.id.personaCharacterParent);
        FlexboxLayout personaCharacterContainer = activity.findViewById(R.id.personaCharacterContainer);
        // Character tags come from base.getF and hobby tags from base.getG, each drawn with its
        // own colour pair.
        showTags(activity, base.getF(), personaCharacterContainer, personaCharacterParent, "#FFE5EF", "#FF5596");
        // 兴趣处理
        LinearLayout personaHobbyParent = activity.findViewById(R.id.personaHobbyParent);
        FlexboxLayout personaHobbyContainer = activity.findViewById(R.id.personaHobbyContainer);
        showTags(activity, base.getG(), personaHobbyContainer, personaHobbyParent, "#E9E4FF", "#7A60FF");
    }

    /**
     * Requests an edit detail for a given activity and user.
     *
     * @param activity The activity to be used
     * @param info     The persona data
     */
    public void requestEditDetail(Activity activity, PersonaRespond info) {
        if (activity == null) {
            return;
        }

        // 显示编辑按钮
        TextView personaCharacterEdit = activity.findViewById(R.id.personaCharacterEdit);
        TextView personaInterestEdit = activity.findViewById(R.id.personaInterestEdit);
        // The edit buttons are shown before the request returns.
        personaCharacterEdit.setVisibility(View.VISIBLE);
        personaInterestEdit.setVisibility(View.VISIBLE);

        // 发送请求到API
        EditUserDetailRequest request = new EditUserDetailRequest(CacheData.INSTANCE.getMUserId());
        // Requests edit detail for the current user's id; only onSuccess is overridden here.
        ApiRequests.getEditUserDetail(request, null, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object object, String msg, int code, int i) {
                super.onSuccess(object, msg, code, i);
                // 处理成功请求
                AppLog.logInfo("编辑资料接口获取成功--object= " + object + "--code= " + code);
                // A result of any other type is ignored and the tags stay as they were.
                if (object instanceof EditUserDetailInfo) {
                    EditUserDetailInfo detailInfo = (EditUserDetailInfo) object;
                    // Tag text comes from the response's base; the fetched detail supplies only
                    // the tab lists through showEditTags.
                    EditUserBaseInfo base = info.getBase();

                    // 标签处理
                    LinearLayout personaCharacterParent = activity.findViewById(R.id.personaCharacterParent);
                    TextView personaCharacterEdit = activity.findViewById(R.id.personaCharacterEdit);
                    FlexboxLayout personaCharacterContainer = activity.findViewById(R.id.personaCharacterContainer);
                    // Character tags pass type 0 and hobby tags type 1, which chooses getF or getG
                    // of the detail.
                    showEditTags(activity, base.getF(), personaCharacterContainer, personaCharacterParent,  personaCharacterEdit, detailInfo, 0, "#FFE5EF", "#FF5596");

                    // 兴趣处理
                    LinearLayout personaHobbyParent = activity.findViewById(R.id.personaHobbyParent);
                    TextView personaInterestEdit = activity.findViewById(R.id.personaInterestEdit);
                    FlexboxLayout personaHobbyContainer = activity.findViewById(R.id.personaHobbyContainer);
                    showEditTags(activity, base.getG(), personaHobbyContainer, personaHobbyParent, personaInterestEdit, detailInfo, 1, "#E9E4FF", "#7A60FF");
                }
            }
        });
    }

    /**
     * Open the album activity.
     */
    public void openAlbumOwnEdit() {
        // 添加打印日志
        AppLog.logInfo("编辑页面跳转编辑相册页面--");
        // 跳转到相册Activity
        AppUtil2.startActivityMaybeFinish(ActivityStack.getCurrentActivity(), AlbumOwnActivity.class, false);
    }

    /**
     * 重置状态。
     */
    public void resetState() {
        // Clears the user id, play flag and animating flag, dismisses the popup while keeping its
        // reference, then releases the shared VoicePlayer and the page data.
        userId = 0;
        voicePlaying = false;
        animating = false;
        dismissVoicePopup();
        // 停止语音播放
        VoicePlayer.Companion.getInstance().release();
        // Clears the PersonaHomePageData singleton, the same step taken before moving to another
        // user.
        PersonaHomePageData.getInstance().onDestroy();
    }

    /**
     * 打开相册页面。
     *
     * @param userId 用户ID。
     * @param sex    性别。
     */
    public void openAlbumActivity(long userId, int sex) {
        // The userId and sex extras go into a map, and AlbumActivity starts from ActivityStack's
        // current activity.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sex", sex);
        Activity activity = ActivityStack.getCurrentActivity();
        AppUtil2.startActivityWithExtras(activity, AlbumActivity.class, params, false);
    }

    /**
     * 邀请对方去认证
     *
     * @param userId  用户id
     * @param requestCode 认证类型
     * @param str 成功时显示内容
     */
    public void sendFollowInvite(final long userId, int requestCode, String str) {
            // Sends an auth notice for the given type; only success is handled, with a non-zero
            // code showing the server message and code 0 showing str.
            ApiRequests.requestNoticeAuth(userId, requestCode, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object object, String msg, int code, int i) {
                if (code != 0) {
                    // 提示用户的原因
                    ToastUtil.showToast(msg);
                } else {
                    ToastUtil.showToast(str);
                }
            }
        });
    }

    /**
     * 打开我的动态（带type参数）
     *
     * @param type type标志
     */
    public void openOwnDynamic(int type) {
        // 添加打印日志
        AppLog.logInfo("个人预览页动态--跳转我的动态页");
        // Starts DynamicSelfActivity from ActivityStack's current activity; type 0 also records
        // the add-moment event.
        AppUtil2.startActivityMaybeFinish(ActivityStack.getCurrentActivity(), DynamicSelfActivity.class, false);
        // type为0时打点
        if (type == 0) {
            AppUtil.trackEvent(ActivityStack.getCurrentActivity(), "click_AddMonmentBT_InMainStateHP");
        }
    }

    /**
     * 设置页面的用户ID。
     *
     * @param pageUserId 用户ID。
     */
    public void setPageUserId(long pageUserId) {
        // Call before showFamily, showVoiceSection and the personality-test invite, which read
        // this value.
        this.pageUserId = pageUserId;
    }

    /**
     * 打开其他动态
     *
     * @param personaRespond 用户数据
     * @param userId         用户id
     */
    public void openOtherDynamic(PersonaRespond personaRespond, final long userId) {
        // 同性别判断
        if (UserHelper.hasUserType(personaRespond.getAge())) {
            AppUtil.showToast("暂不支持对同性别用户操作");
        } else {
            // A DynamicRefreshEvent is posted before the other user's dynamic screen opens with
            // userId and nickName extras.
            EventBus.getDefault().post(new DynamicRefreshEvent());

            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            params.put("nickName", personaRespond.getUid());
            AppUtil2.startActivityWithExtras(ActivityStack.getCurrentActivity(), DynamicOtherActivity.class, params, false);
        }
    }

    /**
     * 显示轮播图并根据需要隐藏或显示小型Banner。
     * 此方法设置轮播图的数据源，并更新轮播指示器的状态。
     *
     * @param activity        当前Activity实例。
     * @param personaRespond 用户数据。
     * @param videoCover      是否显示视频封面。
     * @param images          轮播图片的URL列表。
     * @param thumbnails      小型Banner图片的URL列表。
     */
    public void showBanner(Activity activity, PersonaRespond personaRespond, boolean videoCover, List<String> images, List<String> thumbnails) {
        if (activity == null) {
            return;
        }
        // 控制显示小图的容器
        if (thumbnails.size() <= 1) {
            // The small thumbnail strip appears only with two or more thumbnails.
            activity.findViewById(R.id.personalSmallLl).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.personalSmallLl).setVisibility(View.VISIBLE);
        }
        // sum counts the large images, and that many small views are looked up; with the caps in
        // showCoverAndVideo it is at most 7.
        int sum = images.size();
        List<View> smallBannerBg = new ArrayList<>(sum);
        List<FrameLayout> smallBannerParent = new ArrayList<>(sum);
        List<ImageView> smallBannerPic = new ArrayList<>(sum);
        // 寻找并分类小Banner相关的UI元素。
        LinearLayout smallBannerParentLayout = activity.findViewById(R.id.smallBannerParent);
        Banner banner = activity.findViewById(R.id.personaBanner);
        // Views are found by name through getResourceId, e.g. sum 3 looks up smallBannerBg1 to
        // smallBannerBg3 and the matching parent and image ids.
        for (int i = 1; i < sum + 1; i++) {
            smallBannerBg.add(smallBannerParentLayout.findViewById(AppUtil.getResourceId(activity, "smallBannerBg" + i)));
            smallBannerParent.add(smallBannerParentLayout.findViewById(AppUtil.getResourceId(activity, "smallBannerParent"+ i)));
            smallBannerPic.add(smallBannerParentLayout.findViewById(AppUtil.getResourceId(activity, "smallBannerPic" + i)));
        }
        // 创建点击事件监听器，当小Banner被点击时切换主Banner的图片并更新小Banner的显示状态。
        View.OnClickListener smallBannerOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击小view执行的逻辑
                int i = (int) view.getTag();
                // The tag set in showBannerIndicators gives the index; a new adapter is built and
                // set at that position, and only the highlight moves.
                PersonaBannerAdapter adapter = new PersonaBannerAdapter(
                        R.layout.fjsl_persona_home_banner_view, images,
                        videoCover, CacheData.INSTANCE.getMSex(), PersonaHomeHelper.this, personaRespond);
                // 切换到指定位置的图片
                banner.setAdapter(adapter,  i);
                // 调用showBannerIndicators方法，显示或隐藏Banner指示器。
                showBannerIndicators(smallBannerBg, smallBannerParent, smallBannerPic, videoCover, thumbnails, i, this, false);
            }
        };

        // 设置指示器
        MyIndicatorView myIndicator = (MyIndicatorView) new MyIndicatorView(activity,  i -> {
            // 装载banner指示器
            setupBannerItems(smallBannerBg, smallBannerParent, smallBannerPic, videoCover, thumbnails, smallBannerOnClick, i);
        }).setIndicatorColor(0)
                .setIndicatorSelectorColor(0);
       // With a video cover autoplay is off; otherwise the banner turns every 3000 ms.
       if (videoCover) {
           banner.setAutoPlay(false); // 不自动轮播
       } else {
           // 不包含视频时自动轮播  3秒钟
           banner.setAutoPlay(true); // 自动轮播
           banner.setAutoTurningTime(3 * 1000);
       }
        // 设置指示器
        banner.setIndicator(myIndicator);
        // 适配器
        PersonaBannerAdapter adapter = new PersonaBannerAdapter(
                R.layout.fjsl_persona_home_banner_view, images,
                videoCover, CacheData.INSTANCE.getMSex(), PersonaHomeHelper.this, personaRespond);
        // The first adapter starts at position 0, and the following call with finish true tags,
        // binds and loads the thumbnails.
        banner.setAdapter(adapter, 0);
        showBannerIndicators(smallBannerBg, smallBannerParent, smallBannerPic, videoCover, thumbnails, 0, smallBannerOnClick, true);
    }

    /**
     * Opens the edit profile page.
     *
     * @param activity  当前Activity
     * @param localOrOther 打点来源 0:编辑按钮 1:更多资料 2:添加相册
     */
    public void openEditProfile(Activity activity, int localOrOther) {
        if (activity == null)  return;

        AppLog.logInfoWithKey("个人预览", "跳转编辑资料页面");
        // PersonaManager's cached info is cleared before the edit screen starts.
        PersonaManager.getInstance().clearCachedInfo();
        MFGT.INSTANCE.gotoEditActivity(activity, false);

        // localOrOther picks the tracking event: 0 edit, 1 more info, 2 add photo; other values
        // record nothing.
        if (localOrOther == 0) {
            AppUtil.trackEvent(activity, "click_EditBT_InMainStateHP");
        } else if (localOrOther == 1) {
            AppUtil.trackEvent(activity, "click_MoreInfoBT_InMainStateHP");
        } else if (localOrOther == 2) {
            AppUtil.trackEvent(activity, "click_AddPhotoAlbumBT_InMainStateHP");
        }
    }

    /**
     * 打开视频通话
     *
     * @param activity 当前Activity
     * @param userId   用户ID
     */
    public void openStrikeDialog(Activity activity, final long userId) {
        // isActionAllowedU(1000) throttles taps; AppState.tabCount becomes 2 before the call check
        // starts.
        if (AppUtil2.isActionAllowedU(1000) && activity != null) {
            AppState.tabCount = 2;
            VideoCallChecker videoCallChecker = new VideoCallChecker();
            // The Activity is cast to AppCompatActivity, so this needs an AppCompatActivity host.
            videoCallChecker.callVideo((AppCompatActivity) activity, userId);
        }
    }

    /**
     * 打开签名编辑界面
     *
     * @param activity the activity
     * @param info     the info
     */
    public void openSignEdit(Activity activity, PersonaRespond info) {
        // 获取当前用户的签名，如果签名为空则设置为空字符串
        String signTemp = TextUtils.isEmpty(info.getDescription()) ? "" : info.getDescription();
        // 创建一个Map对象，用于传递编辑的签名内容
        Map<String, Object> mapBundle = new HashMap<>();
        // <editSign: 当前编辑的签名>
        mapBundle.put("editSign", signTemp);
        //  记录日志
        AppLog.logInfo("PersonaCentreHelper_跳转签名编辑页");
        // Opens the signature editor with the current description, or an empty string, under
        // editSign.
        AppUtil2.startActivityWithExtras(activity, ActivitySignTrueLove.class, mapBundle, false);
    }

    /**
     * 设置 撩一下 数的展示
     *
     * @param activity the activity
     */
    public void showStrikeCount(Activity activity) {
        if (activity == null) return;
        View personaStrikeLl = activity.findViewById(R.id.personaStrikeLl);
        TextView personaStrikeNum = activity.findViewById(R.id.personaStrikeNum);
        // Returns when either counter view is missing from the layout.
        if (personaStrikeLl == null || personaStrikeNum == null ) return;
        // Uses the count stored by showActionButtons; e.g. 0 hides the row while its text still
        // becomes "x0".
        boolean shouldHide =    AppState.lastUpdateTime <= 0;
        ViewUtil.INSTANCE.visibleOrGone(personaStrikeLl, !shouldHide);
        personaStrikeNum.setText("x" + AppState.lastUpdateTime);
    }
}
