/*
 * Renders a RecyclerView feed of posts for several screens, chosen by tabType, and wires every
 * row's taps to likes, comments, greetings, deletion and navigation. Row 0 may hold one header:
 * the topic/love-story entry, the love-story banner alone, or a promo banner, checked in that
 * priority. Then come one row per element of the shared dataList, and a trailing spacer row whose
 * height is changed while the comment panel is open. getItemCount, getItemViewType and onBindItem
 * must apply the same header rule so positions map to the same list index. Most tap handlers first
 * check whether the comment keyboard is requested; if it is, they only hide it and stop.
 */
package ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.SoftKeyboardManager;
import app.chat3.CommentInputManager;
import app.chat3.UserActionHelper;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.ImageLoader3;
import app.media.ViewUtil;
import app.request.ApiRequests;
import app.request.DynamicDeleteManager;
import app.request.LoginCallbackAdapter;
import app.task.UserHelper;
import app.ui.topic.TopicAdapter;

import com.jaltavel.baselibrary.utils.http.RequestCallback;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.fjshanlian.yikuo.R;
import com.google.android.flexbox.FlexboxLayout;
import com.youth.banner.Banner;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoDetail;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoRespond;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.TopicSquareData;
import com.jaltavel.baselibrary.bean.TopicSquareList;
import com.jaltavel.baselibrary.bean.likeDynamicRequest;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.view.MyDrawableIndicator;
import com.jaltavel.baselibrary.widget.AvatarView;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;
import com.jaltavel.baselibrary.widget.round.RoundTextView;

import org.greenrobot.eventbus.EventBus;
import eventmodel.DynamicLikeEvent;

import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.data.FBannerInitData;
import zyxd.ycm.live.data.FBannerLocation;
import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.ui.activity.DynamicSelfPageData;
import zyxd.ycm.live.ui.activity.LoveStoryEnterData;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.utils.AppLaunchHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.FSoundPoolUtils;
import zyxd.ycm.live.utils.HomeInit;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.ToastUtil;

// 动态的适配器
public class DynamicTabAdapter extends RecyclerView.Adapter {

    /**
     * Total row count from the last getItemCount call. getItemViewType compares against it to find
     * the spacer row, so it is only correct after getItemCount has run for the current data.
     */
    private int itemCount = 0;
    /**
     * 列表类型，3：自己的动态列表；5：动态详情页
     */
    private int tabType;
    /**
     * Used to inflate rows, look up views on the detail screen, show dialogs and start other
     * screens.
     */
    private final Activity activity;
    private EditText commentInput;
    /**
     * Pixel sizes shared by every adapter instance. getImageSizeForType fills them from dp on its
     * first call, detected by smallImageSize still being 0.
     */
    private static int smallImageSize, mediumImageSize, largeImageSize, extraLargeImageSize;
    private final View rootView;
    private final RecyclerView recyclerView;
    /**
     * The caller's list is stored by reference, so the caller's changes show up here. Each element
     * is cast to PersonaDynamicRespond when bound.
     */
    private final List dataList;
    private List bannerList;
    /**
     * bannerRequested makes the banner fetch happen at most once per adapter. showBanner stays
     * false until that fetch returns a non-empty list.
     */
    private boolean showBanner, bannerRequested;
    // 爱情故事的banner提示
    private Banner loveStoryBanner;
    /**
     * Non-null once the love-story banner has been bound. loadLoveStory uses it as a guard so the
     * banner is set up only once.
     */
    private LoveStoryEnterAdapter loveStoryAdapter;
    /**
     * The spacer row's view, captured when the row past the last post is bound. It stays null
     * until that row has been bound at least once, and setBottomEmptyHeight does nothing until
     * then.
     */
    private View bottomEmptyView;

    /**
     * Created on the first successful bindBanner. While it is non-null, later binds leave the
     * banner as it is, even if bannerList has been refilled.
     */
    private BannerAdapter2 bannerAdapter;
    /**
     * Prefix added to every picture and video-cover path before loading. It is read lazily from
     * CacheData in onBindItem whenever it is still empty.
     */
    private String ossPath;
    private final String logTag = "DynamicTabAdapter_";

    /**
     * tabType picks the behaviour for the whole adapter. 3 means the user's own list and 5 the
     * detail page. Types 3, 4 and 5 never show a header row. rootView is where types 1 and 2 look
     * for the comment input.
     */
    public DynamicTabAdapter(Activity activity, View rootView, RecyclerView recyclerView, List dataList, int tabType) {
        this.activity = activity;
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.dataList = dataList;
        this.tabType = tabType;
    }

    /**
     * Classifies a post's media from getZ (read as width) and getA1 (read as height). It returns 1
     * for near-square media, 2 for wide and 3 for tall. A zero dimension falls back to 3. For
     * example, 1080x720 gives 1.5, so type 2. 1920 tall by 1080 wide gives about 1.78, so type 3.
     * 1000x900 gives about 1.11, which stays type 1, as do equal sides.
     */
    private int getMediaRatioType(PersonaDynamicRespond item) {
        int videoWidth = item.getZ();
        int videoHeight = item.getA1();
        int ratioState = 3;
        if (videoWidth != 0 && videoHeight != 0) {// 如果宽或高为0，按类型3处理
            int ratioType = 1;
            // 1. 宽大于高时
            if (videoWidth > videoHeight) {
                // The ratio is formed with a float so that integer division does not truncate, for
                // example 1100/1000 becomes 1.1 rather than 1.
                float ratio = videoWidth * 1f / videoHeight;// 宽度比高度
                AppLog.logFlow(logTag + "加载视频比例,宽：" + ratio);
                // 大于等于1.2为宽图
                if (ratio >= 1.2) {
                    ratioType = 2;
                }
            }
            // 2. 高大于宽且比例大于等于1.2时为竖图
            if (videoHeight > videoWidth) {
                float ratio = videoHeight * 1f / videoWidth;
                if (ratio >= 1.2) {
                    ratioType = 3;
                }
            }
            // Only reached when both sides are non-zero, so the division above never divides by
            // zero.
            ratioState = ratioType;
        }
        AppLog.logFlow(logTag + "加载视频比例,宽：" + videoWidth + "_高：" + videoHeight + "_比例："+ratioState+"_"+item.getL());
        return ratioState;
    }

    /**
     * Shows a confirmation dialog and sends the delete request only when the dialog reports type
     * 1. Any other result leaves the post untouched.
     */
    private void confirmDeleteDynamic(PersonaDynamicRespond info) {
        new DialogHelper().deleteDynamic(activity, type -> {
            // The delete call passes AppUtil2.getCachedServerTime() first and the post's getA
            // value as the key. The callback gets the post so it can remove the same key locally.
            if (type == 1){
                DynamicDeleteManager.getInstance()
                        .deleteDynamic(AppUtil2.getCachedServerTime(),
                                info.getA(),
                                new DeleteCallback(this,info));
            }
        });
    }

    /**
     * Static callback holding the adapter and the post. On success it removes the post through
     * selfPageData, if one was set. The adapter's own dataList is not touched here.
     */
    static class DeleteCallback implements RequestCallback {
        final DynamicTabAdapter adapter;
        final PersonaDynamicRespond info;
        DeleteCallback(DynamicTabAdapter adapter, PersonaDynamicRespond info) {
            this.adapter = adapter;
            this.info = info;
        }

        @Override
        public void onFail(String msg, int requestCode, int errorType) {
            AppUtil.showToast("删除失败，请重试");
        }

        /**
         * A failure only shows a toast, so the post stays in the list and the user can retry.
         */
        @Override
        public void onSuccess(Object result, String msg, int code, int returnType) {
             AppUtil.showToast("删除成功");
            // selfPageData is set only through setSelfPageData. Without it, a successful delete
            // shows the toast but leaves the row on screen.
            if (adapter.selfPageData != null){
                adapter.selfPageData.delete(info.getA());
            }
        }
    }

    /**
     * The one holder type for every row kind. Rows look up child views by id through findView on
     * each bind, not through cached fields.
     */
    public static class DynamicViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private Banner bannerView;

        public DynamicViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            // findViewById returns null for row layouts that lack home_banner, so this field may
            // be null.
            bannerView = root.findViewById(R.id.home_banner);
        }

        public View findView(int id) {
            return root.findViewById(id);
        }
    }

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder. Any value other
     * than 2 to 5 inflates the normal post layout.
     */
    private final int typeNormal = 1;// 普通的
    private final int typeBanner = 2;// 顶部banner提示
    // 爱情故事
    private final int typeLoveStory = 3;
    // 话题和爱情故事
    private final int typeTopicEnter = 4;
    // 最底部预留
    private final int typeBottomEmpty = 5;// 用来获取view，然后设置高度

    /**
     * Inflates a layout for the view type and attaches it to parent only for measuring
     * (attach=false), since RecyclerView adds the view itself.
     */
    @NonNull
    @Override
    public DynamicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppLog.logFlow(logTag + "onCreateViewHolder");
        // 根据类型填充布局
        View resultView;
        if (viewType == typeBanner) {
            resultView = LayoutInflater.from(activity).inflate(R.layout.fjsl_banner_dynamic, parent, false);
            return new DynamicViewHolder(resultView);
        } else if (viewType == typeLoveStory) {
            resultView = LayoutInflater.from(activity).inflate(R.layout.fjsl_banner_love_story_enter, parent, false);
            return new DynamicViewHolder(resultView);
        } else if (viewType == typeTopicEnter) {
            resultView = LayoutInflater.from(activity).inflate(R.layout.fjsl_banner_love_and_topic_enter, parent, false);
            return new DynamicViewHolder(resultView);
        } else if (viewType == typeBottomEmpty) {// 底部空白
            resultView = LayoutInflater.from(activity).inflate(R.layout.fjsl_dynamic_tab_item_view_bottom_empty, parent, false);
            return new DynamicViewHolder(resultView);
        } else {
            // 默认情况：基础类型
            resultView = LayoutInflater.from(activity).inflate(R.layout.fjsl_dynamic_tab_item_view_parent, parent, false);
            return new DynamicViewHolder(resultView);
        }
    }

    /**
     * 加载爱情故事的入口
     *
     * @param holder holder
     */
    public void loadLoveStory(DynamicViewHolder holder) {
        // Skips the request once the banner has been built, so rebinding row 0 does not refetch or
        // reset the love-story carousel.
        if (loveStoryAdapter != null) {// 已经加载
            return;
        }
        // The data arrives asynchronously. A null result or a result of another type leaves the
        // header empty.
        LoveStoryEnterData.getInstance().getData(result -> {
            if (result == null) {
                return;
            }
            if (result instanceof LoveStoryEnterInfoRespond) {
                // Checked again inside the callback because two binds can both pass the first
                // check before either result arrives. Only the first result to arrive builds the
                // adapter.
                if (loveStoryAdapter != null) {
                    return;
                }
                List<LoveStoryEnterInfoDetail> list = ((LoveStoryEnterInfoRespond) result).getDetails();
                // The banner is taken from the holder captured when the bind started, so it has to
                // be a row inflated from a layout that contains bannerLoveStory.
                loveStoryBanner = (Banner) holder.findView(R.id.bannerLoveStory);
                loveStoryAdapter = new LoveStoryEnterAdapter(list);
                loveStoryBanner.isAutoLoop(false);
                loveStoryBanner.setAdapter(loveStoryAdapter, true);
                loveStoryBanner.setBannerRound(AppUtil2.dpToPxApp(10.0F));// 设置为圆角
            }
        });
    }

    /**
     * Returns false for tab types 3, 4 and 5. Otherwise it follows the HomeInit love-story switch.
     */
    public boolean shouldShowLoveStory() {
        AppLog.logFlow(logTag + "展示的类型：" + tabType + "_");
        // 不是自己，显示动态列表
        if (tabType != 3 && tabType != 4 && tabType != 5) {
            return HomeInit.getInstance().showLoveStory();
        }
        return false;
    }


    /**
     * Same tab rule as shouldShowLoveStory, using the topic-entry switch. It is checked before the
     * love story in every header decision, so when both are on only the combined header row
     * appears.
     */
    public boolean shouldShowTopicEnter() {
        AppLog.logFlow(logTag + "展示的类型：" + tabType + "_");
        // 不是自己，显示动态列表
        if (tabType != 3 && tabType != 4 && tabType != 5) {
            return HomeInit.getInstance().showTopicEnter();
        }
        return false;
    }

    /**
     * 加载banner的入口
     *
     * @param holder holder
     */
    public void bindBanner(DynamicViewHolder holder) {
        // With no banner data the row stays blank. This only happens if the row is bound before
        // shouldShowBanner's callback filled bannerList.
        if (bannerList == null || bannerList.size() == 0) {
            AppLog.logFlow(logTag + "BannerBean no data");
            return;
        }
        AppLog.logFlow(logTag + "BannerBean load 1");
        try {
            AppLog.logFlow(logTag + "BannerBean load 2");
            // Builds the carousel once, with auto-loop, 5dp rounded corners and a drawable
            // indicator. Any exception is logged and the row is left as it is.
            if (bannerAdapter == null) {
                Banner banner = (Banner) holder.findView(R.id.bannerDynamic);
                bannerAdapter = new BannerAdapter2(bannerList, 3);
                MyDrawableIndicator indicator = new MyDrawableIndicator(ActivityStack.getApplication(),
                        R.mipmap.app_fjsl_banner_normal,
                        R.mipmap.app_fjsl_banner_selected);
                banner.setIndicator(indicator);
                banner.isAutoLoop(true);
                banner.setBannerRound(AppUtil2.dpToPxApp(5.0F));// 设置为圆角
                banner.setIndicatorGravity(2);
                banner.setAdapter(bannerAdapter);
                banner.start();
                AppLog.logFlow(logTag + "BannerBean load 3");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFlow(logTag + "BannerBean load 4:" + e.getMessage());
        }
    }

    /**
     * 自己的动态页数据，删除成功后同步删除
     */
    DynamicSelfPageData selfPageData;

    /**
     * Lets the user's own post screen receive deletions confirmed from this adapter.
     */
    public void setSelfPageData(DynamicSelfPageData selfPageData) {
        this.selfPageData = selfPageData;
    }

    /**
     * The banner info is requested once per adapter instance. This method returns false until the
     * callback reports a non-empty list. The callback then posts a full refresh, so the banner row
     * and the posts shifted below it are redrawn together.
     */
    public boolean shouldShowBanner() {
        // Only reached when neither the topic entry nor the love story is shown, because every
        // caller checks those first. Tab types 3, 4 and 5 return false without requesting
        // anything.
        if (tabType != 3 && tabType != 4 && tabType != 5) {
            if (!bannerRequested) {
                showBanner = false;
                bannerRequested = true;
                FBannerInitData.getInstance().getBannerInfo(FBannerLocation.DYNAMIC, list -> {
                    if (list != null && list.size() > 0) {
                        showBanner = true;
                        if (bannerList == null) {
                            bannerList = new ArrayList();
                        } else {
                            bannerList.clear();
                        }
                        bannerList.addAll(list);
                        recyclerView.post(this::notifyDataSetChanged);
                    } else {
                        showBanner = false;
                    }
                });
            }
            AppLog.logFlow(logTag + "是否展示横幅：" + showBanner);
            return showBanner;
        }
        return false;
    }

    /**
     * 为true时跳过下一次动态内容的绑定
     */
    private boolean skipNextContent;

    /**
     * The flag is consumed by the next bindContent call of any row. It skips exactly one content
     * bind, and that row keeps whatever text its view already had.
     */
    public void setSkipNextContent(boolean skipNextContent) {
        this.skipNextContent = skipNextContent;
    }

    /**
     * Every holder comes from onCreateViewHolder, which only creates DynamicViewHolder, so the
     * cast holds.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DynamicViewHolder mDynamicViewHolder = (DynamicViewHolder) holder;
        onBindItem(mDynamicViewHolder, position);
    }

    public void onBindItem(DynamicViewHolder holder, int position) {
        AppLog.logFlow(logTag + "onBindViewHolder");
        // 获取当前类型
        if (shouldShowTopicEnter()) {
            // Row 0 is the header. Every later position is shifted down by one to index dataList.
            if (position == 0) {
                // 加载头部位置，话题和爱情故事
                bindHeader(holder);
                return;
            } else {
                // With a header and 10 posts, adapter position 3 becomes list index 2.
                position = position - 1;
            }
        } else {
            // Love story is tried only when the topic entry is off, and the banner only when both
            // are off. The order matches getItemCount and getItemViewType.
            if (shouldShowLoveStory()) {
                if (position == 0) {
                    loadLoveStory(holder);
                    return;
                } else {
                    position = position - 1;
                }
            } else if (shouldShowBanner()) {// 是否展示了banner
                if (position == 0) {
                    // banner位置
                    bindBanner(holder);
                    return;
                } else {
                    position = position - 1;
                }
            }
        }

        // 基础类型的布局
        if (TextUtils.isEmpty(ossPath)) {
            // Read lazily so that a path cached after construction is still picked up on a later
            // bind.
            ossPath = CacheData.INSTANCE.getMOssPath();
        }
        // A position at or past the list size is the trailing spacer row. With 10 posts and a
        // header, position 11 maps to index 10, so it lands in the else branch and its view is
        // kept as bottomEmptyView.
        if (dataList != null && position < dataList.size()) {
            // Each bind step below fully resets its own views, since rows are recycled between
            // different posts.
            PersonaDynamicRespond personaDynamicRespond = (PersonaDynamicRespond) dataList.get(position);
            // 绑定头像
            bindAvatar(holder, personaDynamicRespond);
            // 绑定在线标识
            bindOnlineIcon(holder, personaDynamicRespond);
            // 绑定用户名
            bindUserName(holder, personaDynamicRespond);
            // 绑定真人标识
            bindRealPersonIcon(holder, personaDynamicRespond);
            // 绑定官方标识
            bindOfficialIcon(holder, personaDynamicRespond);
            // 绑定置顶标识
            bindTopIcon(holder, personaDynamicRespond);
            // 文章话题
            bindTopics(holder, personaDynamicRespond);
            // 打招呼和私聊按钮
            bindHelloButton(holder, personaDynamicRespond);
            // 绑定动态发布时间
            bindPublishTime(holder, personaDynamicRespond);
            // 阅读
            bindReadCount(holder, personaDynamicRespond);
            // 地址
            bindAddress(holder, personaDynamicRespond);
            // 内容
            bindContent(holder, personaDynamicRespond);
            // 图片
            bindPictures(holder, personaDynamicRespond);
            // 视频
            bindVideos(holder, personaDynamicRespond);
            // 绑定item
            bindViewTag(holder, personaDynamicRespond);
            // 用户头像被点击
            bindUserIconClick(holder, personaDynamicRespond);
            // 点赞、评论
            bindLikeComment(holder, personaDynamicRespond);
            // 动态删除
            bindDeleteButton(holder, personaDynamicRespond);
            // 评论权限
            bindCommentPermission(holder, personaDynamicRespond);
            // 评论数量
            bindCommentCount(holder, personaDynamicRespond);
            // 底部的空隙
            bindBottomLine(holder);
            // 绑定空白区域的点击
            bindClickView(holder,personaDynamicRespond);
            // 绑定审核标识
            bindReviewState(holder,personaDynamicRespond);
        } else {
            // 记录底部空白布局，用于调整高度
            bottomEmptyView = holder.itemView;
        }
    }

    /**
     * Only the user's own list shows the review badge. It is visible while getF is 0. Other tab
     * types leave the badge's visibility as the layout set it.
     */
    public void bindReviewState(DynamicViewHolder holder, PersonaDynamicRespond personaDynamicRespond) {
        if (tabType != 3){
            return;
        }
        View findView = holder.findView(R.id.dynamicReview);
        if (personaDynamicRespond.getF() == 0){
            findView.setVisibility(View.VISIBLE);
        }else {
            findView.setVisibility(View.GONE);
        }
    }

    /**
     * Tab type 2 shows nothing at all for an empty list: no header and no spacer.
     */
    @Override
    public int getItemCount() {
        // For other tab types an empty list still gives the header (if any) plus the spacer row.
        if (tabType == 2) {
            if (dataList == null || dataList.size() == 0) {
                return 0;
            }
        }
        // One header at most, in the same priority as onBindItem. Calling shouldShowBanner here is
        // what starts the one-time banner fetch.
        itemCount = 0;
        if (shouldShowTopicEnter()) {
            itemCount++;
        } else if (shouldShowLoveStory()) {
            itemCount++;
        } else if (shouldShowBanner()) {
            itemCount++;
        }
        // Posts plus the header plus one spacer row. With the topic header and 10 posts the result
        // is 12. If dataList is null, only the header count (0 or 1) is returned and there is no
        // spacer.
        if (dataList != null) {
            itemCount = dataList.size() + itemCount + 1;
        }
        return itemCount;
    }

    /**
     * Must agree with getItemCount and onBindItem. A header type is only ever returned for
     * position 0.
     */
    @Override
    public int getItemViewType(int position) {
        AppLog.logInfo(logTag + "getItemViewType");
        if (position == 0) {
            if (shouldShowTopicEnter()) {
                return typeTopicEnter;
            } else if (shouldShowLoveStory()) {
                return typeLoveStory;
            } else if (shouldShowBanner()) {
                return typeBanner;
            }
        }
        // Uses the itemCount cached by the latest getItemCount. With 12 rows, position 11 is the
        // spacer.
        if (position == itemCount - 1) {
            return typeBottomEmpty;
        } else {
            return typeNormal;
        }
    }

    /**
     * Returns the same list instance the adapter renders, not a copy.
     */
    public List getDataList() {
        return dataList;
    }

    // 删除
    public void bindDeleteButton(DynamicViewHolder holder, PersonaDynamicRespond personaDynamicRespond) {
        // Only the user's own list shows the delete icon. The icon's visibility is not reset for
        // other tab types.
        if (tabType != 3) {
            return;
        }
        View delete = (ImageView) holder.findView(R.id.dynamicTabDeleteIv);
        delete.setVisibility(View.VISIBLE);
        // A tap while the keyboard is requested only hides it, so a delete is never started by the
        // same tap that closes the keyboard.
        delete.setOnClickListener(v -> {
            if (SoftKeyboardManager.isKeyboardRequested()) {
                SoftKeyboardManager.hideKeyboard(activity, commentInput);
                return;
            }
            confirmDeleteDynamic(personaDynamicRespond);
            AppUtil.trackEvent(activity,"click_DeleteMoments_InMyMomentsList");
        });
    }

    // 评论权限，仅自己的列表显示
    public void bindCommentPermission(DynamicViewHolder holder, PersonaDynamicRespond personaDynamicRespond) {
        // Only the user's own list shows the comment-permission label. getA4 equal to 1 shows the
        // private label, and every other value shows the public one.
        if (tabType != 3) {
            return;
        }
        TextView permission = (TextView) holder.findView(R.id.dynamicTabCommentPermissionTv);
        permission.setVisibility(View.VISIBLE);
        AppLog.logInfo(logTag + "评论状态= " + personaDynamicRespond.getA4());
        if (personaDynamicRespond.getA4() == 1) {
            permission.setText("私密评论");
            return;
        }
        permission.setText("公开评论");
    }

    /**
     * 绑定条目空白区域的点击，进入动态详情页
     *
     * @param holder holder
     */
    public void bindClickView(DynamicViewHolder holder, PersonaDynamicRespond personaDynamicRespond) {
        // The blank area of a row opens the detail page, except on the detail page itself.
        holder.findView(R.id.dynamicTabClickView).setOnClickListener(v -> {
            // Tab type 5 is already the detail page, so the tap does nothing.
            if (tabType == 5){
                return;
            }
            AppLog.logFlow(logTag + "点击空白部分内容");
            // On tab type 3 the keyboard check and home-page callback are skipped, and the tap
            // goes straight to the detail page.
            if (tabType != 3){
                if (SoftKeyboardManager.isKeyboardRequested()) {
                    SoftKeyboardManager.hideKeyboard(activity, commentInput);
                    return;
                }
                // Registers a callback on the shared home-page data. When it fires, the row
                // switches from greeting to private chat and the home data is destroyed.
                PersonaHomePageData.getInstance().setHomeCallback(type -> {
                    personaDynamicRespond.setAccost(false);
                    bindHelloButton(holder,personaDynamicRespond);
                    // 主页移除
                    PersonaHomePageData t = PersonaHomePageData.getInstance();
                    t.onDestroy();
                });
            }

            AppLog.logInfo(logTag + "跳转动态详情页");
            // The detail page reports like count, comment count and liked flag back through this
            // callback. They are written into the post and this row's like and comment views are
            // rebound, so the list matches on return.
            DynamicDetailPageData.getInstance().setLikeCommentBack((likeNum, getH, isNIndo) -> {
                personaDynamicRespond.setH(getH);
                personaDynamicRespond.setJ(likeNum);
                personaDynamicRespond.setN(isNIndo);
                // 更新点赞状态
                bindLikeComment(holder, personaDynamicRespond);
                // 更新评论数量
                bindCommentCount(holder, personaDynamicRespond);

            });
            openDynamicDetailPage(personaDynamicRespond);
        });
    }

    /**
     * Opens the detail screen for a single post. The final false is passed as given to
     * AppLaunchHelper.
     */
    public void openDynamicDetailPage(PersonaDynamicRespond personaDynamicRespond) {
        AppLaunchHelper.toDynamicDetailActivity(activity,personaDynamicRespond,false);
    }

    /**
     * Destroys the shared home-page data, the same step the home-page callbacks take after they
     * run.
     */
    public void releaseHomePage(){
        PersonaHomePageData t = PersonaHomePageData.getInstance();
        t.onDestroy();
    }
    /**
     * 上次加载话题的时间
     */
    private long lastTopicLoadTime = 0;

    // 绑定头部，包含了爱情故事和话题的入口
    public void bindHeader(DynamicViewHolder holder) {
        // 爱情故事
        View storyBg = holder.findView(R.id.loveStoryBg);
        AppLog.logInfo(logTag + "加载话题和爱情故事_爱情故事开关= " + HomeInit.getInstance().showLoveStory());
        // The love-story part of the combined header is hidden, not removed, when the switch is
        // off. The topic part is bound in both cases.
        if (HomeInit.getInstance().showLoveStory()) {
            storyBg.setVisibility(View.VISIBLE);
            loadLoveStory(holder);
        } else {
            storyBg.setVisibility(View.GONE);
        }
        bindTopicEnter(holder);
    }

    /**
     * 绑定话题广场入口
     *
     * @param holder holder
     */
    public void bindTopicEnter(DynamicViewHolder holder) {
        // The topic list is reloaded at most once every 180 seconds while the row already has an
        // adapter. Elapsed milliseconds are divided by 1000 with integer division, so 180999 ms
        // counts as 180 and is still skipped, while 181000 ms reloads. The "all topics" button is
        // wired before this check, so it works on every bind.
        long currentTime = System.currentTimeMillis();
        RecyclerView topicEnterRl = (RecyclerView) holder.findView(R.id.topicEnterRl);
        LinearLayout top_bg = (LinearLayout) holder.findView(R.id.dynamicTopBg);
        holder.findView(R.id.allStoryTv).setOnClickListener(v -> {
            // 进入话题广场
            MFGT.INSTANCE.gotoTopicSquareAt(ActivityStack.getCurrentActivity());
        });
        // 三分钟，秒为单位
        if (topicEnterRl.getAdapter() != null && (currentTime - lastTopicLoadTime) / 1000 <= 180) {
            return;
        }
        // The time is stamped before the request, so binds inside the window are skipped even
        // while the first request is still pending, once the list has an adapter.
        lastTopicLoadTime = currentTime;
        ApiRequests.topicList2(1, new LoginCallbackAdapter() {

            @Override
            public void onSuccess(Object result, String requestStr, int rcode, int role) {
                super.onSuccess(result, requestStr, rcode, role);
                // No result, or an empty topic list, hides the grid and collapses the header
                // background to height 0, so no empty gap is left.
                if (result == null) {
                    topicEnterRl.setVisibility(View.GONE);
                    setLayoutHeight(top_bg, 0);
                } else if (result instanceof TopicSquareList) {
                    TopicSquareList data = (TopicSquareList) result;
                    if (data.getA() == null || data.getA().size() <= 0) {
                        topicEnterRl.setVisibility(View.GONE);
                        setLayoutHeight(top_bg, 0);
                        return;
                    }
                    if (topicEnterRl == null){
                        topicEnterRl.setVisibility(View.GONE);
                        setLayoutHeight(top_bg, 0);
                        return;
                    }
                    topicEnterRl.setVisibility(View.VISIBLE);
                    setLayoutHeight(top_bg, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 获取间距，单位dp
                    int mLeftRightMargin = AppUtil.dip2px(activity, 10.0F);
                    int mTopBottomMargin = AppUtil.dip2px(activity, 10.0F);
                    // 使用GridLayoutManager，两列
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2,
                            RecyclerView.VERTICAL, false);
                    // Nested scrolling is turned off so the inner two-column grid does not take
                    // scroll gestures from the outer feed.
                    topicEnterRl.setNestedScrollingEnabled(false);
                    topicEnterRl.setLayoutManager(gridLayoutManager);

                    TopicAdapter topicAdapter = new TopicAdapter();
                    topicAdapter.setList(data.getA());
                    topicAdapter.setOnItemClickListener((adapter, view, position) -> {
                        Object data2 = topicAdapter.getItem(position);
                        if (data2 instanceof TopicSquareData) {
                            MFGT.gotoTopicDetailsAt(ActivityUtils.getTopActivity(), (TopicSquareData) data2);
                        }
                    });
                    topicEnterRl.setAdapter(topicAdapter);
                    topicEnterRl.setHasFixedSize(true);

                }
            }
        });

    }

    /**
     * 绑定话题，这里考虑了重用的情况，因此在view重新创建的情况下，需要重新设置点击事件
     *
     * @param holder holder
     * @param info   params
     */
    public void bindTopics(DynamicViewHolder holder, PersonaDynamicRespond info) {
        // Fills the fixed child views of the flex container with topic names. Topics beyond the
        // number of children are not shown. With 5 children and 2 topics, children 0 and 1 show
        // and children 2 to 4 are hidden.
        FlexboxLayout topicLayout = (FlexboxLayout) holder.findView(R.id.dynamicTabTopicContainer);
        List<TopicSquareData> mList = info.getA3();
        if (mList == null || mList.size() == 0) {
            topicLayout.setVisibility(View.GONE);
        } else {
            topicLayout.setVisibility(View.VISIBLE);
            // Every child is hidden first, because a recycled row may still show topics from a
            // different post.
            for (int i = 0; i < topicLayout.getChildCount(); i++) {
                View child = topicLayout.getChildAt(i);
                child.setVisibility(View.GONE);
                // The click listener is set again on every bind because the child may now show
                // another topic. The lambda captures this topic's data and name.
                if (i < mList.size()) {
                    TopicSquareData topicSquareData = mList.get(i);
                    // 话题
                    String topicContent = topicSquareData.getB();
                    child.setVisibility(View.VISIBLE);
                    TextView mContent = child.findViewById(R.id.dynamicTabTopicContent);
                    mContent.setText(topicContent);
                    // 点击话题，进入话题详情页
                    child.findViewById(R.id.dynamicTopicLl).setOnClickListener(v -> {
                        AppLog.logInfo(logTag + "跳转话题详情页");
                        openTopicDetail(topicSquareData, topicContent, v);
                    });
                }
            }
        }
    }

    /**
     * 话题详情页
     *
     * @param bean         被点击的对象
     * @param topicContent 名称
     * @param v            view
     */
    private void openTopicDetail(TopicSquareData bean, String topicContent, View v) {
        // Builds a new topic object from the tapped one: getA, the shown name and getC to getF are
        // copied, and the last two arguments are passed as an empty string and 0.
        TopicSquareData mBean = new TopicSquareData(bean.getA(), topicContent, bean.getC(), bean.getD(), bean.getE(), bean.getF(), "", 0);
        // 跳转话题页面
        MFGT.gotoTopicDetailsAt(activity, mBean);
    }

    // 设置话题入口背景的高度
    private void setLayoutHeight(LinearLayout bg, int height) {
        // The cast requires bg's layout params to be RecyclerView.LayoutParams, which holds only
        // when bg is the row's root view inside the feed.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) bg.getLayoutParams();
        layoutParams.height = height;
        bg.setLayoutParams(layoutParams);
    }

    // 绑定通用的地址
    public void bindAddress(DynamicViewHolder holder, PersonaDynamicRespond personaDynamicRespond) {
        TextView mAddress = (TextView) holder.findView(R.id.dynamicTabAddress);
        // An empty or null getV hides the address line, so a recycled row never keeps another
        // post's address.
        if (!TextUtils.isEmpty(personaDynamicRespond.getV())) {
            mAddress.setVisibility(View.VISIBLE);
            mAddress.setText(personaDynamicRespond.getV());
        } else {
            mAddress.setVisibility(View.GONE);
        }
    }

    // 绑定评论数量
    public void bindCommentCount(DynamicViewHolder holder, PersonaDynamicRespond personaDynamicRespond) {
        // getJ is read once here. Both the shown count and the value later handed to
        // onCommentClicked come from this read, so the click uses the count at bind time until the
        // row is rebound.
        int getJ = personaDynamicRespond.getJ();
        TextView commentCount;
        ImageView commentIcon;
        View commentParent;
        // On the detail page the comment controls live in the activity layout, not in the row, so
        // they are looked up there.
        if (tabType == 5) {// 详情页单独处理点赞评论
            commentCount = activity.findViewById(R.id.dynamicTabCommentCount);
            commentIcon = activity.findViewById(R.id.dynamicTabCommentIcon);
            commentParent = activity.findViewById(R.id.dynamicTabCommentParent);
        } else {
            commentCount = (TextView) holder.findView(R.id.dynamicTabCommentCount);
            commentIcon = (ImageView) holder.findView(R.id.dynamicTabCommentIcon);
            commentParent = holder.findView(R.id.dynamicTabCommentParent);
        }
        // If either view is missing from the layout searched, nothing is bound and no click
        // listener is set.
        if (commentIcon == null || commentCount == null) {
            return;
        }
        commentCount.setText(String.valueOf(getJ));
        // 评论
        commentParent.setOnClickListener(v -> {
            onCommentClicked(holder, personaDynamicRespond, getJ, v);
        });
    }

    /**
     * 评论点击
     *
     * @param holder     holder
     * @param commentPrams  info
     * @param getJ    评论数量
     * @param view       view
     */
    private void onCommentClicked(DynamicViewHolder holder, PersonaDynamicRespond commentPrams, int getJ, View view) {
        AppLog.logPrint(logTag + "点击评论");
        // On the detail page the tap is handed to the page's registered comment callback with
        // value 1. If none is registered, the tap does nothing.
        if (tabType == 5){// 详情页处理
            CallbackInt callbackInt = DynamicDetailPageData.getInstance().getDynamicCommentCallback();
            if (callbackInt != null){
                callbackInt.onBack(1);
            }
            return;
        }
        // The divider's on-screen Y position is measured before the keyboard check and passed on
        // to showCommentInput.
        View mBottomLine2 = holder.findView(R.id.dynamicTabLine);
        int[] location = new int[2];
        mBottomLine2.getLocationOnScreen(location);
        int bottomLineY = location[1];

        // A tap while the keyboard is requested only closes it, so two taps are needed to open the
        // comment panel.
        if (SoftKeyboardManager.isKeyboardRequested()) {
            SoftKeyboardManager.hideKeyboard(activity, commentInput);
            return;
        }
        showCommentInput(holder, commentPrams, getJ, bottomLineY);
    }

    /**
     * 有评论时跳转详情页，否则弹出评论输入框
     *
     * @param holder       holder
     * @param commentPrams info
     * @param getJ         评论数量
     * @param bottomLineY  分隔线在屏幕上的纵坐标
     */
    public void showCommentInput(DynamicViewHolder holder, PersonaDynamicRespond commentPrams, int getJ, int bottomLineY) {
        // Outside the detail page, a post that already has comments opens the detail page, with a
        // callback to update this row on return. Posts with 0 comments, and any post on the detail
        // page, open the inline panel.
        if (getJ > 0 && tabType != 5) {
            DynamicDetailPageData.getInstance().setLikeCommentBack((likeNum, getH, isNIndo) -> {
                commentPrams.setH(getH);
                commentPrams.setJ(likeNum);
                commentPrams.setN(isNIndo);
                // 更新点赞状态
                bindLikeComment(holder, commentPrams);
                // 更新评论数量
                bindCommentCount(holder, commentPrams);

            });
            openDynamicDetailPage(commentPrams);
        } else {
            // Tab types 1 and 2 keep the comment input under rootView. Other types use the
            // activity layout. If it is not found, no panel is shown.
            View commentParent = null;
            if (tabType == 2 || tabType == 1) {
                commentParent = rootView.findViewById(R.id.dynamicCommentInputParent);
            } else {
                commentParent = activity.findViewById(R.id.dynamicCommentInputParent);
            }
            if (commentParent == null) {
                return;
            }
            // The spacer row is grown to a full screen height while the panel is open, which adds
            // scroll room below the last post. onCommentPanelDismissed shrinks it back.
            setBottomEmptyHeight(AppUtil2.getScreenHeight(activity));
            commentParent.setVisibility(View.VISIBLE);
            // The field is replaced on each open. The keyboard checks elsewhere hide this input,
            // and sendComment reads its text.
            commentInput = commentParent.findViewById(R.id.dynamicCommentInput);
            View tabView = holder.findView(R.id.dynamicTabLine);
            // A new manager is made on every open. Its text and close callbacks capture this row's
            // holder and post.
            CommentInputManager cim = new CommentInputManager();
            cim.show(activity, rootView, recyclerView, tabView,
                    0, 0, "期待你的热评...", commentPrams.getA(),
                    "", true, tabType);
            cim.setTextCallback((content, type) -> {
                onCommentInputAction(holder, commentPrams, content, type);
            });
            cim.setCloseCallback(type -> {
                onCommentPanelDismissed(type);
            });
        }
    }

    /**
     * 评论输入面板动作回调
     *
     * @param holder       holder
     * @param personaDynamicRespond params
     * @param content   输入回调
     * @param type      类型，1：提交评论
     */
    private void onCommentInputAction(DynamicViewHolder holder, PersonaDynamicRespond personaDynamicRespond, String content, int type) {
        // Only type 1 submits. Other action types from the panel are ignored.
        if (type == 1) {// 提交评论
            sendComment(holder, activity, commentInput, personaDynamicRespond);
        }
    }

    /**
     * 面板关闭回调
     *
     * @param type 回调类型
     */
    private void onCommentPanelDismissed(int type) {
        // Only close type 3 resets the spacer to 0. Any other close type leaves the extra height
        // in place.
        if (type == 3) {
            // 关闭面板
            setBottomEmptyHeight(0);
        }
    }

    /**
     * Does nothing until the spacer row has been bound. Its layout params are assumed to be
     * MarginLayoutParams.
     */
    private void setBottomEmptyHeight(int bottomEmptyHeight) {
        if (bottomEmptyView == null) {
            return;
        }
        ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) bottomEmptyView.getLayoutParams();
        mLayoutParams.height = bottomEmptyHeight;
        bottomEmptyView.setLayoutParams(mLayoutParams);
    }

    /**
     * 绑定底部分隔线，仅详情页显示
     *
     * @param holder holder
     */
    public void bindBottomLine(DynamicViewHolder holder) {
        // The second divider is visible only on the detail page and hidden on every list.
        View mBottomLine2 = holder.findView(R.id.dynamicTabLine2);
        if (tabType == 5) {
            mBottomLine2.setVisibility(View.VISIBLE);
        } else {
            mBottomLine2.setVisibility(View.GONE);
        }
    }

    /**
     * 动态详情页、列表页的点赞，详情页从根布局查找点赞控件
     *
     * @param holder                holder
     * @param personaDynamicRespond info
     */
    public void bindLikeComment(DynamicViewHolder holder, PersonaDynamicRespond personaDynamicRespond) {
        // Used for both list rows and the detail page. The row's own like and comment block is
        // hidden on the detail page, where the controls in rootView are used instead.
        View dynamicTabLikeCommentParent = holder.findView(R.id.dynamicTabLikeCommentParent);
        ImageView dynamicTabLikeIcon;
        TextView dynamicTabLikeCount;
        View dynamicTabLikeParent;

        if (tabType == 5) {// 详情页单独处理点赞评论
            dynamicTabLikeIcon = rootView.findViewById(R.id.dynamicTabLikeIcon);
            dynamicTabLikeCount = rootView.findViewById(R.id.dynamicTabLikeCount);
            dynamicTabLikeParent = rootView.findViewById(R.id.dynamicTabLikeParent);
            dynamicTabLikeCommentParent.setVisibility(View.GONE);
        } else {
            dynamicTabLikeCommentParent.setVisibility(View.VISIBLE);
            dynamicTabLikeIcon = dynamicTabLikeCommentParent.findViewById(R.id.dynamicTabLikeIcon);
            dynamicTabLikeCount = dynamicTabLikeCommentParent.findViewById(R.id.dynamicTabLikeCount);
            dynamicTabLikeParent = dynamicTabLikeCommentParent.findViewById(R.id.dynamicTabLikeParent);
        }
        // If the like views are missing, the row shows no like state and has no tap handler.
        if (dynamicTabLikeIcon == null || dynamicTabLikeCount == null) {
            return;
        }
        // 绑定点赞、不点赞效果
        updateLikeView(dynamicTabLikeIcon, dynamicTabLikeCount, personaDynamicRespond);
        // 点赞
        AppLog.logFlow(logTag + "点赞啊点赞啊啊啊，flag:" + tabType);
        // The listener captures the views found above, so a tap updates the same views that show
        // the state.
        dynamicTabLikeParent.setOnClickListener(v -> {
            onLikeClicked(dynamicTabLikeIcon, dynamicTabLikeCount, personaDynamicRespond, v);
        });
    }

    /**
     * 点赞事件处理
     *
     * @param likeIcon    点赞图标
     * @param likeCount   点赞数量文本
     * @param personaDynamicRespond params
     * @param view        view
     */
    private void onLikeClicked(ImageView likeIcon, TextView likeCount, PersonaDynamicRespond personaDynamicRespond, View view) {
        AppLog.logInfo(logTag + "点赞--开始--1");
        // A tap while the keyboard is requested only hides it and sends no like request.
        if (SoftKeyboardManager.isKeyboardRequested()) {
            SoftKeyboardManager.hideKeyboard(activity, commentInput);
            return;
        }
        AppLog.logInfo(logTag + "点赞--开始--2");
        requestLike(likeIcon, likeCount, personaDynamicRespond);
    }

    // 更新点赞数量和点赞图标
    private void updateLikeView(ImageView likeIcon, TextView likeCount, PersonaDynamicRespond personaDynamicRespond) {
        // getH is shown as text and may contain a non-numeric form such as one with "w". getN
        // chooses between the liked icon with its colour and the unliked icon with the default
        // colour.
        likeCount.setText(personaDynamicRespond.getH());
        AppLog.logFlow(logTag + personaDynamicRespond.getL() + "_点赞数：" + personaDynamicRespond.getH() + "_"
                + personaDynamicRespond.getN());
        if (personaDynamicRespond.getN()) {
            likeIcon.setBackgroundResource(R.mipmap.fjsl_lib_like_dynamic_icon);
            likeCount.setTextColor(ActivityStack.getApplication().getColor(R.color.color_FF6C59));
        } else {
            likeIcon.setBackgroundResource(R.mipmap.fjsl_lib_unlike_dynamic_icon);
            likeCount.setTextColor(ActivityStack.getApplication().getColor(R.color.main_color_default));
        }
    }

    /**
     * 点赞的请求
     *
     * @param likeIconView  likeIconView
     * @param likeCountView likeCountView
     * @param personaDynamicRespond         info
     */
    public void requestLike(ImageView likeIconView, TextView likeCountView, PersonaDynamicRespond personaDynamicRespond) {
        AppUtil.trackEvent(activity,"click_Thumbs-upBT_InMomentsTab");
        // The request sends 2 when the post is currently liked and 1 when it is not. The local
        // state is only flipped after the server reports success.
        int likeState = personaDynamicRespond.getN() ? 2 : 1;
        AppLog.logFlow(logTag + "点赞啊点赞啊啊啊,mFlag:" + tabType);
        int finalMFlag = tabType;
        ApiRequests.sendLikeDynamic(new likeDynamicRequest(AppUtil2.getCachedServerTime(), personaDynamicRespond.getA(), likeState), new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object result, String requestFlag, int returnCode, int errorType) {
                super.onSuccess(result, requestFlag, returnCode, errorType);
                // 点赞处理
                if (personaDynamicRespond.getN()) {
                    personaDynamicRespond.setN(false);
                } else {
                    personaDynamicRespond.setN(true);
                }
                // A numeric count is adjusted by one in the new direction, for example "12"
                // becomes "13" on like and "11" on unlike. parseIntOrNegative returning -1 marks
                // the count as not numeric.
                String hStr = personaDynamicRespond.getH();
                int h = AppUtil2.parseIntOrNegative(hStr);
                if (h != -1) {
                    if (personaDynamicRespond.getN()) {
                        h = h + 1;
                    } else {
                        h = h - 1;
                    }
                    hStr = String.valueOf(h);
                    personaDynamicRespond.setH(hStr);
                    updateLikeView(likeIconView, likeCountView, personaDynamicRespond);
                }
                // 点赞数为带w的字符串时，直接刷新
                if (!TextUtils.isEmpty(hStr) && hStr.contains("w")) {
                    // A count containing "w" is not changed, but the view is still redrawn so the
                    // icon and colour follow the new liked state.
                    updateLikeView(likeIconView, likeCountView, personaDynamicRespond);
                }
                // Only a like, never an unlike, plays the 800 ms scale pulse from 1.0 to 1.3 and
                // back on both axes.
                if (personaDynamicRespond.getN()) {
                    // 点赞时，点赞图标缩放动画
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(likeIconView, "scaleX", 1.0f, 1.3f, 1.0f);
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(likeIconView, "scaleY", 1.0f, 1.3f, 1.0f);
                    animatorSet.play(scaleXAnimator).with(scaleYAnimator);
                    animatorSet.setDuration(800);
                    animatorSet.start();
                }
                AppLog.logFlow(logTag + "点赞啊点赞啊啊啊:" + finalMFlag);
                // 详情页数据更新
                if (finalMFlag == 5) {
                    // On the detail page the page data is reloaded after a like so it matches the
                    // server.
                    AppLog.logFlow(logTag + "点赞啊点赞啊啊啊 xxx");
                    DynamicDetailPageData.getInstance().load(AppUtil2.getCachedServerTime(), personaDynamicRespond.getA());
                }
                // The post's new liked flag and count are broadcast on the default EventBus so
                // other screens showing this post can update.
                EventBus.getDefault().post(new DynamicLikeEvent(personaDynamicRespond.getA(), personaDynamicRespond.getN(), personaDynamicRespond.getH()));
            }

            @Override
            public void onFail(String failMsg, int returnCode, int errorType) {
                super.onFail(failMsg, returnCode, errorType);
                ToastUtil.showToast(failMsg);
            }
        });
    }

    /**
     * 头像被点击
     *
     * @param holder     holder
     */
    public void bindUserIconClick(DynamicViewHolder holder, PersonaDynamicRespond personaDynamicRespond) {
        // The user's own list does not make avatars tappable. On tab type 3 any listener already
        // on the view is left as it is.
        if (tabType == 3) {
            return;
        }
        // 动态头像
        View userIcon = holder.findView(R.id.dynamicTabUserIcon);
        // The keyboard check comes first. When it returns early, no home callback is registered
        // and no navigation happens.
        userIcon.setOnClickListener(v -> {
            if (SoftKeyboardManager.isKeyboardRequested()) {
                SoftKeyboardManager.hideKeyboard(activity, commentInput);
                return;
            }
            PersonaHomePageData mPersonaHomePageData = PersonaHomePageData.getInstance();
            // The callback is registered before navigating, so the profile screen can report back
            // and the row's greeting button can be switched.
            mPersonaHomePageData.setHomeCallback(type -> {
                onPersonaHomeBack(personaDynamicRespond,holder,type);
            });
            AppUtil.trackEvent(activity,"click_UserInfo_InMomentsTab");
            // The poster's getP value decides the destination: the user's own page if it belongs
            // to the current user, otherwise the other user's profile.
            boolean mUserId = UserHelper.isCurrentUser(personaDynamicRespond.getP());
            // 是否是自己的id
            if (mUserId) {
                // 跳转我的界面
                MFGT.INSTANCE.goToPersonaHomePage3Own(activity, personaDynamicRespond.getP());
            } else {
                // 进入用户资料主页
                MFGT.INSTANCE.gotoUserInfoActivity(activity, personaDynamicRespond.getP());
            }
        });
    }

    // 回调处理
    private void onPersonaHomeBack(PersonaDynamicRespond personaDynamicRespond,
                                   DynamicViewHolder holder,
                                   int type){
        // 打招呼置为false
        personaDynamicRespond.setAccost(false);
        // Whatever the callback type, the greeting is treated as used and the button is redrawn as
        // private chat, when the viewer's gender value is not 0.
        bindHelloButton(holder,personaDynamicRespond);
        // 主页移除
        PersonaHomePageData t = PersonaHomePageData.getInstance();
        t.onDestroy();
    }
    // 绑定图片
    public void bindPictures(DynamicViewHolder holder, PersonaDynamicRespond personaDynamicRespond) {
        // 总容器
        View mPictures = holder.findView(R.id.dynamicTabPictureContainer);
        List<String> mUrls = personaDynamicRespond.getD();
        // A post with getB equal to 3 is a video post, and bindVideos shows its media instead. No
        // URLs also hides the picture area.
        if (personaDynamicRespond.getB() == 3 ||
                mUrls == null ||
                mUrls.size() == 0) {
            mPictures.setVisibility(View.GONE);
            // 视频类型或没有图片时不加载图片
            return;
        }
        // 显示父布局
        mPictures.setVisibility(View.VISIBLE);
        // 根据图片数量决定使用的图片容器
        LinearLayout mPictures1 = (LinearLayout) holder.findView(R.id.dynamicTabPictureContainer1);
        LinearLayout mPictures2 = (LinearLayout) holder.findView(R.id.dynamicTabPictureContainer2);
        LinearLayout mPictures3 = (LinearLayout) holder.findView(R.id.dynamicTabPictureContainer3);

        // All three layouts are reset and hidden first, so a recycled row cannot keep another
        // post's layout.
        mPictures1.setTag(Integer.valueOf(0));// 初始化0
        mPictures2.setTag(Integer.valueOf(0));// 初始化0
        mPictures3.setTag(Integer.valueOf(0));
        // 设置图片容器都隐藏
        mPictures1.setVisibility(View.GONE);
        mPictures2.setVisibility(View.GONE);
        mPictures3.setVisibility(View.GONE);

        // One picture uses the ratio-sized single layout, 2 or 4 use the two-column grid, and 3 or
        // 5 to 9 use the three-column grid. More than 9 matches no case, so the outer container is
        // visible with all three layouts hidden.
        int picCount = mUrls.size();
        switch (picCount){
            case 1:
                bindSinglePicture(mPictures1,personaDynamicRespond);
                break;
            case 2:
            case 4:
                bindPictureGrid2(mPictures2,mUrls,personaDynamicRespond,picCount);
                mPictures2.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                bindPictureGrid3(mPictures3,mUrls,personaDynamicRespond,picCount);
                mPictures3.setVisibility(View.VISIBLE);
                break;
            default:break;
        }
    }

    /**
     * 根据加载的url地址的宽和高去加载图片展示控件的宽和高，是因为用户动态图片也存在长短图的概念
     *
     * @param container  包含多张图片的布局
     * @param info url地址
     */
    private void bindSinglePicture(LinearLayout container, PersonaDynamicRespond info) {
        // Shows one picture in the child view that fits its aspect type.
        List<String> mUrls = info.getD();
        // 隐藏布局
        container.setVisibility(View.GONE);
        // Repeats the video and empty checks so the method also works when called outside
        // bindPictures.
        if (info.getB() == 3 || mUrls == null || mUrls.size() == 0) {
            // 视频类型或没有图片时不加载图片
            return;
        }
        // When the post carries both dimensions the type is computed at once. Otherwise the first
        // URL is preloaded to measure it, and the layout is filled later in the callback.
        if (info.getZ() != 0 && info.getA1() != 0) {
            int ratioState = 3;
            ratioState = getMediaRatioType(info);
            bindPictureLayout(container, info, ratioState, mUrls);
        } else {
            // The callback may run after the row has been recycled for another post. The container
            // and post it captured are used as they were.
            ImageLoader3.preloadImageSize(mUrls.get(0), (url, width, height) -> {
                bindPictureLayoutWithSize(container, info, mUrls, url, width, height);
            });
        }
        // The container becomes visible straight away. In the preload case its child layout
        // appears once the size is known.
        container.setVisibility(View.VISIBLE);
    }
    /**
     * 绑定三宫格图片
     *
     * @param container        图片容器布局
     * @param urls             url集合
     * @param info             Bean对象
     * @param currentImageSize 当前加载的图片数量
     */
    private void bindPictureGrid3(LinearLayout container, List urls, PersonaDynamicRespond info, int currentImageSize) {
        // Row count by picture count: 3 uses one row, 5 or 6 use two, and 7 to 9 use three.
        int visibleLines = 1;
        // 确定要显示的行数，具体由图片数量来决定
        switch (currentImageSize) {
            case 5:
            case 6:
                // 两行
                visibleLines = 2;
                break;
            case 7:
            case 8:
            case 9:
                // 三行
                visibleLines = 3;
                break;
        }
        // Slots are collected row by row, so slot index follows reading order and matches the URL
        // index.
        List<ImageView> subContainers = new ArrayList<>();
        // 隐藏全部
        for (int i = 0; i < container.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) container.getChildAt(i);
            if (i < visibleLines) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                LinearLayout childLayout = (LinearLayout) linearLayout.getChildAt(j);
                ImageView mUserPicture = childLayout.findViewById(R.id.dynamicTabUserPicture);
                // Slots are set INVISIBLE rather than GONE, so unused cells in a visible row keep
                // their space and the grid stays aligned. With 5 pictures, slots 0 to 4 load and
                // the rest of the second row stays blank.
                mUserPicture.setVisibility(View.INVISIBLE);
                subContainers.add(mUserPicture);
            }
        }
        // 加载图片
        for (int i = 0; i < subContainers.size(); i++) {
            // Each loaded slot gets a click listener with its own index, which openDynamicDetail
            // passes on as the tapped picture.
            ImageView container1 = subContainers.get(i);
            if (i < urls.size()) {
                container1.setVisibility(View.VISIBLE);
                ImageLoader3.load(container1, ossPath + (String) urls.get(i));
                bindItemClick(container1, i, info);
            }
        }

    }

    /**
     * 绑定四宫格图片
     *
     * @param container        图片容器布局
     * @param urls             url集合
     * @param info             Bean对象
     * @param currentImageSize 当前加载的图片数量
     */
    private void bindPictureGrid2(LinearLayout container, List urls, PersonaDynamicRespond info, int currentImageSize) {
        // Two pictures use one row and four pictures use two.
        int visibleLines = 1;
        if (currentImageSize == 4) {
            visibleLines = 2;
        }

        List<ImageView> subContainers = new ArrayList<>();
        // 隐藏全部
        for (int i = 0; i < container.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) container.getChildAt(i);
            if (i < visibleLines) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                LinearLayout childLayout = (LinearLayout) linearLayout.getChildAt(j);
                ImageView mUserPicture = childLayout.findViewById(R.id.dynamicTabUserPicture);
                // Unlike the three-column grid, unused slots here are GONE, so they take up no
                // space in their row.
                mUserPicture.setVisibility(View.GONE);
                subContainers.add(mUserPicture);
            }
        }
        // 加载图片
        for (int i = 0; i < subContainers.size(); i++) {
            ImageView container1 = subContainers.get(i);
            if (i < urls.size()) {
                container1.setVisibility(View.VISIBLE);
                ImageLoader3.load(container1, ossPath + (String) urls.get(i));
                bindItemClick(container1, i, info);
            }
        }
        AppLog.logFlow("当前动态图片大小：" + urls.size() + "_view:" + subContainers.size() + "_" + info.getL());
    }

    /**
     * Turns the greeting button into the private-chat style: heart-chat icon, colours and text. It
     * is also used after a successful greeting.
     */
    private void styleChatButton(RoundTextView mRoundTextView){
        // 设置私聊
        // 设置左侧图标
        ViewUtil.setLeftIcon(mRoundTextView, R.mipmap.app_fjsl_ic_heart_chat,0);
        // 设置文字颜色
        mRoundTextView.setTextColor(ColorUtils.getColor(R.color.color_FF1473));
        // 设置背景颜色
        mRoundTextView.getDelegate().setBackgroundColor(ColorUtils.getColor(R.color.color_EBEFFF));
        mRoundTextView.setText("私聊");
    }

    /**
     * 根据预加载得到的宽高确定比例类型，再加载图片
     *
     * @param container 容器
     * @param info      动态
     * @param urls      url地址
     * @param url       对应加载的url
     * @param width     宽
     * @param height    高
     */
    private void bindPictureLayoutWithSize(LinearLayout container, PersonaDynamicRespond info, List urls, String url, int width, int height) {
        // Turns the measured size into an aspect type with AppUtil2.getAspectType, then binds like
        // the known-size path.
        int ratioType = AppUtil2.getAspectType(width,height);
        bindPictureLayout(container, info, ratioType, urls);
    }
    /**
     * 按比例类型显示对应的子布局，然后加载出具体的图片
     *
     * @param container 容器
     * @param info      动态
     * @param ratioType 比例类型
     * @param list      url地址
     */
    private void bindPictureLayout(LinearLayout container, PersonaDynamicRespond info, int ratioType, List list) {
        // The child at index i is shown only when i+1 equals the aspect type, so children 0, 1 and
        // 2 are the square, wide and tall layouts. Any other type leaves every child hidden.
        AppLog.logFlow("DynamicTabAdapter_当前图片的比例类型：" + ratioType + "_" + info.getL());
        // The size is computed from the aspect type. Here it is only written to the log.
        int imageWidth = 0, imageHeight = 0;
        imageWidth = getImageSizeForType(ratioType)[0];
        imageHeight = getImageSizeForType(ratioType)[1];
        for (int i = 0; i < container.getChildCount(); i++) {
            View childAt = container.getChildAt(i);
            if (childAt == null) {
                continue;
            }
            childAt.setVisibility(View.GONE);
            ImageView mPicture = childAt.findViewById(R.id.dynamicTabUserPicture);
            // The first URL is loaded into the matching child, and a tap opens the detail page
            // with picture index 0.
            if ((i + 1) == ratioType) {
                mPicture.setVisibility(View.VISIBLE);
                ImageLoader3.load(mPicture, ossPath + (String) list.get(0));
                AppLog.logFlow("DynamicTabAdapter_当前图片的比例类型：" + imageWidth + "_" + imageHeight + "_" + ratioType);
                childAt.setVisibility(View.VISIBLE);
                bindItemClick(mPicture, 0, info);
            }
        }
    }

    // 绑定视频
    public void bindVideos(DynamicViewHolder holder, PersonaDynamicRespond personaDynamicRespond) {
        // 播放地址
        LinearLayout videoContainer = (LinearLayout) holder.findView(R.id.dynamicTabVideoContainer);
        List<String> videoUrls = personaDynamicRespond.getD();
        videoContainer.setVisibility(View.GONE);// 设置容器不可见
        // Only video posts (getB equal to 3) with at least one URL show the video area. The first
        // URL is used as the cover.
        if (personaDynamicRespond.getB() != 3 ||
                videoUrls == null ||
                videoUrls.size() == 0) {
            return;
        }

        // 根据获取的长宽 或者 通过预加载url地址获取长宽
        if (personaDynamicRespond.getZ() != 0 && personaDynamicRespond.getA1() != 0) {
            // Uses the same ratio rule as single pictures, with the same fallback of preloading
            // the first URL when a dimension is 0.
            int ratioState = 3;
            ratioState = getMediaRatioType(personaDynamicRespond);
            bindVideoLayout(videoContainer, videoUrls, ratioState, personaDynamicRespond);
        } else {
            // As with single pictures, the layout is filled later in the callback. The container
            // is made visible immediately below.
            ImageLoader3.preloadImageSize(videoUrls.get(0), (url, width, height) -> {
                bindVideoLayoutWithSize(videoContainer, videoUrls, personaDynamicRespond, url, width, height);
            });
        }
        videoContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 根据预加载得到的宽高确定比例类型，再加载视频封面
     *
     * @param videoUrls 视频地址
     */
    private void bindVideoLayoutWithSize(LinearLayout container, List videoUrls, PersonaDynamicRespond personaDynamicRespond, String url, int width, int height) {
        // Converts the preloaded cover size to the aspect type and binds it like the known-size
        // path.
        int videoType = AppUtil2.getAspectType(width,height);
        bindVideoLayout(container, videoUrls, videoType, personaDynamicRespond);
    }

    /**
     * Shows the child layout matching the aspect type, with its cover, play icon and video view.
     * Every other child is hidden.
     */
    private void bindVideoLayout(LinearLayout container, List mUrls, int ratioState, PersonaDynamicRespond info) {
        for (int i = 0; i < container.getChildCount(); i++) {
            // 视频容器
            View childAt = container.getChildAt(i);
            if (childAt == null) {
                continue;
            }
            childAt.setVisibility(View.GONE);
            ImageView mPicturePage = childAt.findViewById(R.id.dynamicTabVideoPage);
            ImageView dynamicTabVideoPlayIcon = childAt.findViewById(R.id.dynamicTabVideoPlayIcon);
            FixedTextureVideoView mVideoView = childAt.findViewById(R.id.dynamicTabVideoView);
            View videoCard = childAt.findViewById(R.id.videoCard);
            // Every child's card gets the detail-page click, hidden ones included, so the listener
            // is already in place whichever child is shown.
            bindItemClick(videoCard, 0, info);
            // Index i+1 matches the aspect type, the same rule as for pictures.
            if ((i + 1) == ratioState) {
                mPicturePage.setVisibility(View.VISIBLE);
                dynamicTabVideoPlayIcon.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.VISIBLE);
                ImageLoader3.load(mPicturePage, ossPath + (String) mUrls.get(0));
                childAt.setVisibility(View.VISIBLE);
            } else {
                // A hidden child that is still playing, for example from the post this row showed
                // before, is paused and released.
                if (mVideoView.isPlaying()) {
                    // 暂停+释放资源
                    mVideoView.pause();
                    mVideoView.release();
                }
            }

        }
    }

    /**
     * Returns width and height in pixels: type 1 gives 160dp square, type 2 gives 284x200dp, type
     * 3 gives 113x160dp.
     */
    private int[] getImageSizeForType(int sizeType) {
        // The static sizes are converted from dp once, on the first call from any instance.
        if (smallImageSize == 0) {
            smallImageSize = AppUtil2.dpToPxApp(113.0F);
            mediumImageSize = AppUtil2.dpToPxApp(160.0F);
            largeImageSize = AppUtil2.dpToPxApp(200.0F);
            extraLargeImageSize = AppUtil2.dpToPxApp(284.0F);
        }
        int finalWidth = 113;
        int finalHeight = 160;
        switch (sizeType) {
            case 1:
                finalWidth = mediumImageSize;
                finalHeight = finalWidth;
                break;
            case 2:
                // 宽图
                finalWidth = extraLargeImageSize;
                finalHeight = largeImageSize;
                break;
            case 3:
                // 竖图
                finalWidth = smallImageSize;
                finalHeight = mediumImageSize;
                break;
        }
        return new int[]{finalWidth, finalHeight};
    }


    /**
     * 注册我们的Item的点击事件
     *
     * @param viewParent 视图父类
     * @param info       bean
     */
    public void bindItemClick(View viewParent, int position, PersonaDynamicRespond info) {
        // position is the tapped picture's index within the post, and 0 for single pictures and
        // videos.
        viewParent.setOnClickListener(v -> openDynamicDetail(info, position, v));
    }
    /**
     * Opens the detail screen from a picture or video tap, after the usual keyboard check.
     */
    private void openDynamicDetail(PersonaDynamicRespond personaDynamicRespond,int position,View v){
        if (SoftKeyboardManager.isKeyboardRequested()) {
            SoftKeyboardManager.hideKeyboard(activity, commentInput);
            return;
        }
        // The user's own lists (types 3 and 4) pass every loaded post and mark self as true. Other
        // lists pass only the tapped post.
        List<PersonaDynamicRespond> mList = new ArrayList<>();
        boolean self = false;
        if (tabType == 3 || tabType == 4) {
            self = true;
            if (dataList != null){
                mList.addAll(dataList);
            }
        }else {
            mList.add(personaDynamicRespond);
        }
        // Only an empty own list ends up here, in which case nothing is opened.
        if (mList.isEmpty()){
            return;
        }
        AppLaunchHelper.launchDynamicDetails(mList,personaDynamicRespond,personaDynamicRespond.getP(),position,self);
    }

    // 绑定动态内容
    public void bindContent(DynamicViewHolder holder, PersonaDynamicRespond personaDynamicRespond) {
        // When skipNextContent is set, this call clears it and returns, so the row keeps its
        // previous text and expand state.
        if (skipNextContent){
            skipNextContent = false;
            return;
        }
        // 内容
        TextView mContent = (TextView) holder.findView(R.id.dynamicTabContent);
        // 展开全文/收起
        TextView mContentMore = (TextView) holder.findView(R.id.dynamicTabContentMore);
        // 内容父布局
        View mTabContentParent = holder.findView(R.id.dynamicTabContentParent);
        // The expand button is hidden, reset to "<全文" and the text capped at 5 lines on every
        // bind, so a recycled row never starts out expanded.
        mContentMore.setVisibility(View.GONE);
        mContentMore.setText("<全文");
        mContent.setMaxLines(5);
        String content = personaDynamicRespond.getC();
        String a2 = personaDynamicRespond.getA2();
        // A non-empty getA2 is put directly in front of the content.
        if (!TextUtils.isEmpty(a2)) {
            content = a2 + content;
        }
        mContent.setText(content);
        if (TextUtils.isEmpty(content)) {
            mTabContentParent.setVisibility(View.GONE);
            return;
        }
        // The overflow check waits 200 ms so the TextView has laid out the new text. Earlier,
        // getLayout may still be null or out of date.
        mTabContentParent.setVisibility(View.VISIBLE);
        // 设置完内容，会有个重新测量的过程
        mContent.postDelayed(() -> {
            checkTextEllipsis(mContent, mContentMore);
        }, 200);
    }

    /**
     * Shows the expand button only when the layout reports ellipsized characters on the last line.
     * A null layout or a count of 0 leaves it hidden.
     */
    private void checkTextEllipsis(TextView mContent, TextView mContentMore) {
        // 确定是否溢出
        Layout layout = mContent.getLayout();
        if (layout == null) {
            // 布局尚未完成时不处理
            return;
        }
        int lineCount = mContent.getLineCount();
        // 最后一行被省略的字符数
        int oveflowCoutn = layout.getEllipsisCount(lineCount - 1);
        // A count of 0 means the text fits in the allowed lines and the button stays hidden.
        if (oveflowCoutn <= 0) {
            return;
        }// 最后一行没有溢出就不需要展开
        // 文字被省略，就可以点击查看全文
        showExpandButton(mContent, mContentMore);
    }

    public void showExpandButton(TextView mContent, TextView mContentMore) {
        // The tag holds the expand state, 0 for collapsed and 1 for expanded. toggleTextExpand
        // reads it back.
        mContentMore.setTag(Integer.valueOf(0));
        mContentMore.setVisibility(View.VISIBLE);
        // 点击展开和折叠
        mContentMore.setOnClickListener(v -> {
            toggleTextExpand(mContentMore, mContent, v);
        });
    }

    /**
     * A tap while the keyboard is requested only hides it and leaves the text as it was.
     */
    private void toggleTextExpand(TextView mContentMore, TextView mContent, View v) {
        if (SoftKeyboardManager.isKeyboardRequested()) {
            SoftKeyboardManager.hideKeyboard(activity, commentInput);
            return;
        }
        // 展开全文和收起
        int expandStage =(Integer)v.getTag() ;
        // The tag is read from the tapped view, which is mContentMore itself, so showExpandButton
        // must have set it first. Expanding removes the line cap, and collapsing sets it back to
        // 5.
        if (expandStage == 0) {
            // 未展开，点击后展开，文本改为收起
            mContentMore.setTag(Integer.valueOf(1));
            mContentMore.setText("收起>");
            mContent.setMaxLines(Integer.MAX_VALUE);
        } else {
            // 已展开，点击后收起，文本改为全文
            mContentMore.setTag(Integer.valueOf(0));
            mContentMore.setText("<全文");
            mContent.setMaxLines(5);
        }
    }

    // 动态发布时间
    public void bindPublishTime(DynamicViewHolder holder, PersonaDynamicRespond personaDynamicRespond) {
        // getO is shown as given, with no formatting here.
        TextView mPublishTime = (TextView) holder.findView(R.id.dynamicTabPublicTime);
        mPublishTime.setText(personaDynamicRespond.getO());
    }

    // 打招呼、拍一拍或私聊按钮
    public void bindHelloButton(DynamicViewHolder holder, PersonaDynamicRespond info) {
        // The user's own lists hide the greeting button. On the detail page it is also hidden when
        // DynamicDetailPageData.getUserId() equals AppUtil2.getCachedServerTime().
        RoundTextView mRoundTextView = (RoundTextView) holder.findView(R.id.dynamicTabHelloIcon);
        if (tabType == 3 || tabType == 4) {
            mRoundTextView.setVisibility(View.GONE);
            return;
        }
        if(tabType == 5){// 详情页处理
            if (DynamicDetailPageData.getInstance().getUserId() == AppUtil2.getCachedServerTime()){
                mRoundTextView.setVisibility(View.GONE);
                return;
            }
        }
        // A viewer gender value of 0 always gets the "拍一拍" style. Any other value gets "搭讪" while
        // the post still allows a greeting (getAccost), and the private-chat style otherwise.
        int gender = AppUtil2.loadGender();
        if (gender == 0) {// 显示拍一拍
            ViewUtil.setLeftIcon(mRoundTextView,R.mipmap.app_fjsl_ic_heart_like,0);
            // 设置文字颜色
            mRoundTextView.setTextColor(ColorUtils.getColor(R.color.color_FF5A8B));
            // 设置背景颜色
            mRoundTextView.getDelegate().setBackgroundColor(ColorUtils.getColor(R.color.color_FFEFF5));
            mRoundTextView.setText("拍一拍");
        } else {
            if (info.getAccost()) {// 可以搭讪
                // 设置左侧图标
                ViewUtil.setLeftIcon(mRoundTextView,R.mipmap.app_fjsl_ic_heart_like,0);
                // 设置文字颜色
                mRoundTextView.setTextColor(ColorUtils.getColor(R.color.color_FF5A8B));
                // 设置背景颜色
                mRoundTextView.getDelegate().setBackgroundColor(ColorUtils.getColor(R.color.color_FFEFF5));
                mRoundTextView.setText("搭讪");
            } else {
                // 设置私聊
                styleChatButton(mRoundTextView);
            }
        }
        // The listener is replaced on every bind so it acts on the post currently in the row.
        mRoundTextView.setOnClickListener(v -> {
            onHelloClicked(info, mRoundTextView, v);
        });
    }

    /**
     * A null post is ignored, so the tap does nothing.
     */
    private void onHelloClicked(PersonaDynamicRespond info, RoundTextView mRoundTextView, View v) {
        if (info != null) {
            onHelloButtonClick(info, mRoundTextView);
        }
    }

    public void onHelloButtonClick(PersonaDynamicRespond info, RoundTextView mRoundTextView) {
        if (SoftKeyboardManager.isKeyboardRequested()) {
            SoftKeyboardManager.hideKeyboard(activity, commentInput);
            return;
        }
        // The button is disabled for 1000 ms so a double tap cannot send two greetings, after the
        // keyboard check has passed.
        AppUtil2.setClickDelayed(mRoundTextView, 1000);
        int gender = AppUtil2.loadGender();
        if (gender == 0) {
            // 拍一拍
            onPatClicked(info);
        } else {
            // 可以搭讪就搭讪，否则私聊
            if (info.getAccost()) {
                onSayHiClicked(info, mRoundTextView);
            } else {
                onPrivateChatClicked(info);
            }
        }
    }

    /**
     * 拍一拍的点击事件
     *
     * @param personaDynamicRespond info
     */
    private void onPatClicked(PersonaDynamicRespond personaDynamicRespond) {
        AppUtil.trackEvent(activity,"click_PatBT_InMoment_Female");
        // Sends a poke with action arguments 2 and 4. A result of type 1 triggers a vibration.
        new UserActionHelper().sendAccostOrPoke(activity, personaDynamicRespond.getP(), 2, 4, type -> {
            onVibrateResult(type);
        });
    }

    /**
     * Only type 1 vibrates. Any other result is ignored.
     */
    private void onVibrateResult(int type) {
        if (type == 1) {
            FSoundPoolUtils soundHelper2 = FSoundPoolUtils.getInstance(activity, false, true);
            soundHelper2.startVibratorWave();
        }
    }

    /**
     * 打招呼的点击事件
     *
     * @param personaDynamicRespond info
     */
    private void onSayHiClicked(PersonaDynamicRespond personaDynamicRespond, RoundTextView mRoundTextView) {
        // Uses the same sendAccostOrPoke call and arguments as the poke, and only differs in its
        // tracking event and result handling.
        AppUtil.trackEvent(activity,"click_SayHiBT_InMoment_Male");
        new UserActionHelper().sendAccostOrPoke(activity, personaDynamicRespond.getP(), 2, 4,
                type -> onSayHiResult(personaDynamicRespond, mRoundTextView, type));
    }

    private void onSayHiResult(PersonaDynamicRespond personaDynamicRespond, RoundTextView mRoundTextView, int type) {
        // This flag is cleared on every result, before the success check.
        AppState.isHdSupported = false;
        // On type 1 the post is marked as greeted and the button switches to private chat in
        // place, without rebinding the row.
        if (type == 1) {
            // 1.设置打招呼后效果
            personaDynamicRespond.setAccost(false);
            // 2.更新按钮文本
            styleChatButton(mRoundTextView);
        }
    }

    // 私聊点击
    private void onPrivateChatClicked(PersonaDynamicRespond personaDynamicRespond) {
        // Opens the chat with the poster's getP, getL and getK values.
        AppUtil.trackEvent(activity,"click_PrivateChatBT_InMoment_Male");
        AppUtil.startChatActivity(personaDynamicRespond.getP(), personaDynamicRespond.getL(), personaDynamicRespond.getK());
    }

    // 真人标识
    public void bindRealPersonIcon(DynamicViewHolder holder, PersonaDynamicRespond personaDynamicRespond) {
        // The real-person badge is hidden for posts marked by getT or getS. Otherwise it shows
        // only when the viewer's gender value is 1 and getX is true.
        View realPersonIcon = (ImageView) holder.findView(R.id.dynamicTabRealPersonIcon);
        if (personaDynamicRespond.getT() || personaDynamicRespond.getS()) {
            realPersonIcon.setVisibility(View.GONE);
        } else {
            realPersonIcon.setVisibility(View.GONE);
            int gender = AppUtil2.loadGender();
            if (gender == 1 && personaDynamicRespond.getX()) {
                realPersonIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    // 是否置顶
    public void bindTopIcon(DynamicViewHolder holder, PersonaDynamicRespond info) {
        // 置顶标识
        TextView mOnTopIcon = (TextView) holder.findView(R.id.dynamicTabOnTopIcon);
        // Hidden first and then shown only when getT is true, so a recycled row cannot keep
        // another post's pin badge.
        mOnTopIcon.setVisibility(View.GONE);
        if (info.getT()) {
            mOnTopIcon.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Stores the bound post in the row's view tag, so it can be read back from the view.
     */
    public  void bindViewTag(DynamicViewHolder holder,PersonaDynamicRespond info){
        LinearLayout dynamicTabviewParent = (LinearLayout) holder.findView(R.id.dynamicTabViewParent);
        dynamicTabviewParent.setTag(info);
    }
    /**
     * 绑定头像
     *
     * @param holder holder
     * @param info   params
     */
    public void bindAvatar(DynamicViewHolder holder, PersonaDynamicRespond info) {
        // Passes getK, the cover icon and 8 as given to AvatarView.setAvatar.
        AvatarView avatarView = (AvatarView) holder.findView(R.id.dynamicTabUserIcon);
        avatarView.setAvatar(info.getK(),info.getUserCoverIcon(), 8);
    }

    /**
     * 绑定昵称
     *
     * @param holder holder
     * @param info   params
     */
    public void bindUserName(DynamicViewHolder holder, PersonaDynamicRespond info) {
        // 用户名
        TextView mUserName = (TextView) holder.findView(R.id.dynamicTabUserName);
        // The nickname is passed through AppUtil2.truncateText with limit 5 before
        // AppUtil.setNickName applies getU and getR.
        String userName = AppUtil2.truncateText(info.getL(), 5);
        // 显示昵称
        AppUtil.setNickName(userName, mUserName, info.getU(), info.getR());
    }

    /**
     * 绑定在线标识
     *
     * @param holder holder
     * @param info   params
     */
    public void bindOnlineIcon(DynamicViewHolder holder, PersonaDynamicRespond info) {
        // 用户名旁边的：在线
        View mOnlinText = holder.findView(R.id.dynamicTabOnlineIcon);
        // The online dot shows only when getM equals "在线" exactly. TextUtils.equals also treats a
        // null getM as not online.
        boolean online = TextUtils.equals("在线", info.getM());
        if (online) {
            mOnlinText.setVisibility(View.VISIBLE);
        } else {
            mOnlinText.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定官方标识
     *
     * @param holder holder
     * @param info   params
     */
    public void bindOfficialIcon(DynamicViewHolder holder, PersonaDynamicRespond info) {
        // 官方认证标识
        ImageView mOfficialIcon = (ImageView) holder.findView(R.id.dynamicTabOfficialIcon);
        // Reset to hidden on every bind, then shown only for posts where getS is true.
        mOfficialIcon.setVisibility(View.GONE);
        if (info.getS()) {
            mOfficialIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定阅读数
     *
     * @param holder holder
     * @param info 参数
     */
    public void bindReadCount(DynamicViewHolder holder, PersonaDynamicRespond info) {
        // Shows getI followed by "阅读", and hides the line when getI is empty.
        View mRealReadParent = holder.findView(R.id.dynamicReadLl);
        TextView mUserReadCount = (TextView) holder.findView(R.id.dynamicTabReadCount);
        // The user's own list also hides the read count while getF is 0, the same state that shows
        // the review badge.
        if (tabType == 3) {// 自己列表
            int review = info.getF();
            if (review == 0) {// 审核状态为0时不显示阅读数
                mRealReadParent.setVisibility(View.GONE);
                return;
            }
            if (TextUtils.isEmpty(info.getI())){
                mRealReadParent.setVisibility(View.GONE);
                return;
            }
            AppLog.logInfo(logTag + "自己列表——阅读数= " + info.getI());
            mRealReadParent.setVisibility(View.VISIBLE);
            mUserReadCount.setText(info.getI() + "阅读");
        } else {// 其他列表仅展示阅读数量
            if (TextUtils.isEmpty(info.getI())){
                mRealReadParent.setVisibility(View.GONE);
                return;
            }
            AppLog.logInfo(logTag + "其他列表——阅读数= " + info.getI());
            // 阅读的绑定
            mRealReadParent.setVisibility(View.VISIBLE);
            mUserReadCount.setText(info.getI() + "阅读");
        }
    }

    /**
     * Reads the text from the commentInput passed in, which is the current field value when the
     * panel calls back. On success the adapter's current field is used to hide the keyboard.
     */
    private void sendComment(DynamicViewHolder holder, Activity activity, EditText commentInput, PersonaDynamicRespond personaDynamicRespond) {
        // 发送评论
        String requestComment = AppUtil2.getEditTextString(commentInput);
        // The request passes null as its third argument. No failure handler is added here, so a
        // failed send leaves the count and the keyboard as they were.
        ApiRequests.commitComment(new DynamicCommentRequest(AppUtil2.getCachedServerTime(),
                personaDynamicRespond.getA(), null, requestComment), new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object result, String requestStr, int rcode, int role) {
                super.onSuccess(result, requestStr, rcode, role);
                // The count is raised by one locally instead of refetching, and only this row's
                // comment views are rebound.
                AppLog.logFlow("评论提交成功");
                // 增加评论数量
                personaDynamicRespond.setJ(personaDynamicRespond.getJ() + 1);
                AppLog.logFlow(logTag + "notifyDataSetChanged：" + role + "_" + personaDynamicRespond.getJ());
                bindCommentCount(holder, personaDynamicRespond);
                // 关闭软键盘
                SoftKeyboardManager.hideKeyboard(activity, DynamicTabAdapter.this.commentInput);
                // 详情页刷新
                if (tabType == 5) {
                    // On the detail page the page data is reloaded with the poster's getP and the
                    // post's getA values so the new comment appears.
                    AppLog.logFlow(logTag + "刷新动态详情：" + Thread.currentThread().getName());
                    DynamicDetailPageData.getInstance().load(personaDynamicRespond.getP(), personaDynamicRespond.getA());
                }
            }
        });
    }
}
