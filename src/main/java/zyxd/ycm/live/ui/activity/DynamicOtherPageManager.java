/*
 * Manages another user's dynamics page: it loads the post list into a DynamicTabAdapter, wires the
 * greeting and chat buttons, and auto-plays one video cover while the list is at rest. loadData
 * installs a data callback that refills the shared dataList, refreshes the adapter and buttons,
 * and closes the refresh layout. playVideo attaches a scroll listener: each scroll movement stops
 * and forgets the cached video, and when scrolling goes idle the visible rows are scanned to pick
 * a video cover, which startPlayVideo then plays muted and looping. recycleRes undoes all of this,
 * and updateLikeStatus patches a single row in place.
 */
package zyxd.ycm.live.ui.activity;

import app.model.EventMessage;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.audio.VideoPlayer;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ui.adapter.DynamicTabAdapter;

import app.media.AppState;
import app.media.ViewUtil;
import app.media.AppUtil2;
import app.media.ActivityStack;
import app.media.UserConfig;
import app.media.ImageLoader3;
import app.media.ApplicationHolder;
import app.media.AppLog;

import eventmodel.DynamicLikeEvent;

import com.danikula.videocache.HttpProxyCacheServer;

import app.chat3.UserActionHelper;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSoundPoolUtils;

/**
 * Holds the adapter, the data list and the cached "currently playing" video views as shared state
 * between the scroll listener, the data callback and the click handlers, so one instance should
 * serve one page.
 */
public class DynamicOtherPageManager {
    private final String TAG = "DynamicOtherPageManager_";
    private DynamicTabAdapter adapter;//适配器
    /**
     * Passed by reference into the adapter, so the callback mutates this list in place rather than
     * replacing it, and notifyDataSetChanged then sees the new rows.
     */
    private List<PersonaDynamicRespond> dataList = new ArrayList<>();//数据
    //滑出视频状态
    private String videoUrl = "";//当前视频播放地址
    /**
     * Scratch value recomputed for every row inspected during an idle scan; only the row being
     * measured uses it.
     */
    private int videoPageH;//当前视频封面高度
    /**
     * These three views and videoUrl are either all set by cacheVideoInfo or all cleared by
     * stopCacheVideo; playback starts only when all four are present.
     */
    private FixedTextureVideoView playVideo = null;//当前视频滑出控件
    private ImageView playPageIv = null;//当前视频封面滑出控件
    private ImageView playPlayIcon = null;//当前播放按钮滑出控件


    public DynamicOtherPageManager() {
    }

    /**
     * 只是用于检测滑出视频缺少的控件
     */
    private void checkTest() {
        // Only logs which parts of the cached video state are missing; it changes nothing and is
        // called only when AppLog is enabled.
        if (playVideo == null)
            AppLog.logFlow(TAG + "当前视频滑出状态,playVideo == null");
        if (playPageIv == null)
            AppLog.logFlow(TAG + "当前视频滑出状态,playPageIv == null");
        if (playPlayIcon == null)
            AppLog.logFlow(TAG + "当前视频滑出状态,playPlayIcon == null");
        if (TextUtils.isEmpty(videoUrl)) AppLog.logFlow(TAG + "当前视频滑出状态,videoUrl == null");
    }

    /**
     * Only records the candidate views and URL; nothing plays until the idle scroll handler calls
     * startPlayVideo with these fields.
     */
    public void cacheVideoInfo(
            FixedTextureVideoView playVideo,
            ImageView playPageIv,
            ImageView playPlayIcon,
            String videoUrl) {
        this.playVideo = playVideo;
        this.playPageIv = playPageIv;
        this.playPlayIcon = playPlayIcon;
        this.videoUrl = videoUrl;
    }

    /**
     * Used when the current user's sex value is not 0; on success it clears AppState.isReady,
     * posts an EventMessage and redraws the counter.
     */
    private void daSanClick(Activity activity) {
        if (activity == null) return;
        activity.findViewById(R.id.dynamicOtherDaBtn).setOnClickListener(v -> {
            // The target of the action is read from the first post's getP() value, so the button
            // does nothing until data has arrived.
            if (dataList.isEmpty()) return;
            new UserActionHelper().sendAccostOrPoke(activity, dataList.get(0).getP(), 1, 4, n -> {
                AppState.isReady = false;
                EventBus.getDefault().post(new EventMessage(0, false));
                updateAccostCount(activity);
            });
        });
    }

    /**
     * Sets a listener on the same dynamicOtherDaBtn as daSanClick; sendHelloView picks exactly one
     * of the two per call, so the last call decides the behaviour.
     */
    private void paiClick(Activity activity) {
        if (activity == null) return;
        activity.findViewById(R.id.dynamicOtherDaBtn).setOnClickListener(v -> {
            if (dataList.isEmpty()) return;
            new UserActionHelper().sendAccostOrPoke(activity, dataList.get(0).getP(), 1, 4, n -> {
                AppState.isChecked = false;
                // Vibration is played only when the helper's callback reports 1; any other result
                // just clears AppState.isChecked and refreshes the counter.
                if (n == 1) {
                    FSoundPoolUtils.getInstance(activity, false, true)
                            .startVibratorWave();
                }
                updateAccostCount(activity);
            });
        });
    }

    /**
     * Captured from the prepared and size-changed callbacks so stopCacheVideo can reset the
     * underlying player after the view stops.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Plays the video through the proxy cache; if the cache cannot be obtained it returns without
     * touching the views, leaving the cover visible.
     */
    private void startPlayVideo(FixedTextureVideoView playVideo,
                                ImageView playPageIv,
                                ImageView playPlayIcon,
                                String videoUrl) {
        HttpProxyCacheServer mProxyCache = VideoPlayer.getInstance().getCache(ApplicationHolder.companion.getApplicationProperty());
        if (mProxyCache == null) {
            return;
        }
        try {
            playVideo.setVideoPath(mProxyCache.getProxyUrl(videoUrl));
            // On a playback error the cover comes back and the video view is hidden and stopped;
            // returning true marks the error as handled.
            playVideo.setOnErrorListener((mp, what, extra) -> {
                playPageIv.setVisibility(View.VISIBLE);
                playVideo.setVisibility(View.GONE);
                playVideo.stopPlayback();
                return true;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Playback is started muted and looping as soon as the player is prepared; the view swap
        // waits for the size callback below.
        playVideo.setOnPreparedListener(mp -> {
            try {
                mediaPlayer = mp;
                mp.setLooping(true);
                mp.setVolume(0f, 0f);
                mp.start();
                AppLog.logFlow(TAG + "可播放的视频封面 播放:" + videoUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //需要尺寸缩放
            mp.setOnVideoSizeChangedListener((player, videoWidth, videoHeight) -> {
                // Pauses, forces the video surface to the cover image's current width and height
                // so it fills the same area, then resumes and swaps the cover and play icon for
                // the video view.
                player.pause();
                mediaPlayer = player;
                AppLog.logFlow(TAG + "可播放的视频封面 播放:" + videoWidth + "_" + videoHeight
                        + "_image:" + playPageIv.getWidth() + "_" + playPageIv.getHeight());

                playVideo.setFixedSize(
                        playPageIv.getWidth(),
                        playPageIv.getHeight()
                );
                playVideo.invalidate();
                player.start();
                playPageIv.setVisibility(View.GONE);
                playPlayIcon.setVisibility(View.GONE);
                playVideo.setVisibility(View.VISIBLE);
                // After 500 ms the swap is applied again, but only while this view is still the
                // cached one; a scroll in between clears the cache via stopCacheVideo, so a stale
                // callback leaves the new layout alone.
                ActivityStack.mainHandler.postDelayed(() -> {
                    if (this.playVideo != playVideo) {
                        return;
                    }
                    playPageIv.setVisibility(View.GONE);
                    playPlayIcon.setVisibility(View.GONE);
                    playVideo.setVisibility(View.VISIBLE);
                }, 500);
            });
        });
    }

    /**
     * Tears down the cached playback; whichever branch runs, all four cached fields end up null or
     * empty, so the next idle scan starts fresh.
     */
    private void stopCacheVideo(FixedTextureVideoView playVideo,
                                ImageView playPageIv,
                                ImageView playPlayIcon) {
        // When any cached field is missing, nothing is stopped or shown again; the state is only
        // reset.
        if (this.playVideo == null ||
                this.playPageIv == null ||
                this.playPlayIcon == null ||
                TextUtils.isEmpty(videoUrl)) {
            this.playVideo = null;
            this.playPageIv = null;
            this.playPlayIcon = null;
            videoUrl = "";
        } else {
            // A playing view is paused and pointed at a dummy path before stopPlayback; a view
            // that is not playing is only stopped.
            if (playVideo.isPlaying()) {
                playVideo.pause();
                playVideo.setVideoPath("http://");
                AppLog.logInfo(TAG + "当前滚动的用户 视频1/2已滑出底部，不播放视频封面_停止");
            }
            playVideo.stopPlayback();
            // The player reference is cleared only if setDataSource succeeds; if it throws, the
            // exception is printed and mediaPlayer keeps its old value.
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.setDataSource("");
                    mediaPlayer = null;
                    AppLog.logFlow(TAG + "当前视频滑出状态 回收");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            // Restores the cover image and play icon and hides the video view, the reverse of the
            // swap in startPlayVideo.
            playPageIv.setVisibility(View.VISIBLE);
            playPlayIcon.setVisibility(View.VISIBLE);
            playVideo.setVisibility(View.GONE);
            this.playVideo = null;
            this.playPageIv = null;
            this.playPlayIcon = null;
            videoUrl = "";
        }
    }

    /**
     * Shows the strike count from AppState.lastUpdateTime as "x" plus the value; the row is hidden
     * when the value is 0 or negative, e.g. 3 shows "x3" and 0 hides it.
     */
    private void updateAccostCount(Activity activity) {
        if (activity == null) return;
        View personaStrikeLl = activity.findViewById(R.id.personaStrikeLl);
        TextView personaStrikeNum = activity.findViewById(R.id.personaStrikeNum);
        if (personaStrikeLl == null || personaStrikeNum == null) {
            return;
        }
        // Returns early above if either view is missing from the activity's layout, so calling
        // this on another screen is harmless.
        boolean b = AppState.lastUpdateTime > 0;
        ViewUtil.INSTANCE.setVisible(personaStrikeLl, b);
        personaStrikeNum.setText("x" + AppState.lastUpdateTime);
    }

    /**
     * Registers the data callback once, then asks the data object for the first page of personId's
     * posts.
     */
    public void loadData(Activity activity,
                         SmartRefreshLayout dynamicTabRf,
                         RecyclerView dynamicTabRv,
                         long personId,
                         DynamicOtherPageData data) {
        // Skipped when a callback already exists, so the activity, views and adapter captured on
        // the first call keep being used by later calls.
        if (data.getCallback() == null) {
            data.setCallback((result, refresh) -> {
                // Each result replaces the whole list; a null or empty result leaves the list
                // empty and the adapter shows no rows.
                dataList.clear();
                if (result != null && result.size() > 0) {
                    dataList.addAll(result);
                }

                // The adapter is created lazily on the first result and reused afterwards; if the
                // RecyclerView is null it is built but never attached.
                if (adapter == null) {
                    adapter = new DynamicTabAdapter(activity, null,
                            dynamicTabRv, dataList, 4);
                    if (dynamicTabRv != null) {
                        AppLog.logFlow("当前动态用户数据大小,initAdapter");
                        dynamicTabRv.setAdapter(adapter);
                    }
                }
                AppLog.logFlow("当前动态用户数据大小,刷新：" + dataList.size() + "_" + Thread.currentThread().getName());
                adapter.notifyDataSetChanged();

                sendHelloView(activity);

                updateAccostCount(activity);

                // The pull-to-refresh indicator is closed only for page 1 or below, and the
                // load-more footer is closed with or without "no more data" depending on the
                // callback's refresh flag.
                if (data.getCurrentPage() <= 1) {
                    dynamicTabRf.finishRefresh();
                }
                if (refresh) {
                    dynamicTabRf.finishLoadMore();
                } else {
                    dynamicTabRf.finishLoadMoreWithNoMoreData();
                }
            });
        }
        // The request is made on every call, even when the callback was already installed.
        data.getRefresh(personId, true);
    }


    /**
     * Attaches a listener that decides which video cover should play; the RecyclerView must use a
     * LinearLayoutManager, since the manager is cast without a check.
     */
    public void playVideo(SmartRefreshLayout dynamicTabRf, RecyclerView dynamicTabRv) {
        dynamicTabRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: // 监听滑动结束滚动
                        int videoPageBottom = 0;//最终底部
                        int screenBottom = 0;//屏幕底部坐标
                        int statusH = 0;//状态栏高度
                        int tabH = 0;
                        int yPos = 0;//当前距离屏幕距离
                        // With no data there is nothing to scan, and the cached state is left as
                        // the last scroll cleared it.
                        if (dataList.size() == 0) return;
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        if (manager == null) {
                            return;
                        }
                        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                        int childCount = layoutManager.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            ViewGroup viewGroup = ((ViewGroup) layoutManager.getChildAt(i));
                            if (viewGroup == null) {
                                AppLog.logFlow(TAG + "当前滚动的用户 viewGroup == null");
                                continue;
                            }
                            viewGroup = viewGroup.findViewById(R.id.dynamicTabViewParent);
                            if (viewGroup == null) {
                                continue;
                            }
                            Object bean = viewGroup.getTag();
                            if (bean == null) {
                                continue;
                            }
                            if (!(bean instanceof PersonaDynamicRespond)) {
                                continue;
                            }
                            PersonaDynamicRespond respond = (PersonaDynamicRespond) bean;
                            AppLog.logFlow(TAG + "当前视频滑出状态,名称：" + respond.getL());
                            //当前item中存在几个view
                            LinearLayout dynamicTabVideoContainer = viewGroup.findViewById(R.id.dynamicTabVideoContainer);
                            // A row may hold several video containers; every child's cover is made
                            // visible before being checked, so leftover video views from earlier
                            // playback are covered again.
                            for (int j = 0; j < dynamicTabVideoContainer.getChildCount(); j++) {
                                LinearLayout childAt = (LinearLayout) dynamicTabVideoContainer.getChildAt(j);
                                ImageView dynamicTabVideoPage = childAt.findViewById(R.id.dynamicTabVideoPage);
                                dynamicTabVideoPage.setVisibility(View.VISIBLE);
                                ImageView dynamicTabVideoPlayIcon = childAt.findViewById(R.id.dynamicTabVideoPlayIcon);
                                FixedTextureVideoView dynamicTabVideoView = childAt.findViewById(R.id.dynamicTabVideoView);
                                List<String> videoUrls = respond.getD();
                                // Only posts whose getB() is 3 and that have at least one URL in
                                // getD() count as video posts; others are skipped.
                                if (respond.getB() != 3 || videoUrls == null || videoUrls.size() == 0) {
                                    AppLog.logFlow(TAG + "当前视频滑出状态 非视频动态:_" + respond.getB());
                                    continue;
                                }
                                // Hidden containers are skipped so a cover laid out but not shown
                                // cannot be chosen.
                                if (childAt.getVisibility() != View.VISIBLE) {
                                    continue;
                                }
                                //加载封面图片
                                ImageLoader3.loadBlur(dynamicTabVideoPage,
                                        AppUtil2.buildFullUrl(videoUrls.get(0)));
                                // The height falls back from the cover to the container to the
                                // video view; if all three measure 0 the row has not been laid out
                                // and is skipped.
                                videoPageH = dynamicTabVideoPage.getMeasuredHeight();
                                if (videoPageH == 0) {
                                    videoPageH = dynamicTabVideoContainer.getMeasuredHeight();//子布局可能会出现变换，高度存在误差
                                    if (videoPageH == 0) {
                                        videoPageH = dynamicTabVideoView.getMeasuredHeight();
                                    }
                                }

                                if (videoPageH == 0) {
                                    AppLog.logFlow(TAG + "当前视频滑出状态 videoPageH == 0");
                                    continue;
                                }
                                //判断当前视频封面是否已经滑出屏幕
                                //获取视频封面距离屏幕高度
                                int[] location = new int[2];
                                dynamicTabVideoPage.getLocationOnScreen(location);
                                yPos = location[1];
                                statusH = AppUtil2.getStatusBarHeight();
                                tabH = AppUtil2.dpToPxApp(54.0F);
                                int bottomSafeAreaDistance = AppUtil2.dpToPxApp(54.0F);//底部安全区距离
                                screenBottom = AppUtil2.getScreenHeight(ApplicationHolder.companion.getContextProperty());
                                // Half the cover height sets both limits, so a cover counts as
                                // visible until half of it has passed under the top bar or the
                                // bottom area. Example: height 600 gives v = 300; with statusH 60,
                                // tabH and the bottom distance both 162 and screenBottom 2340,
                                // hideTopH = -300 + 60 + 162 = -78 and videoPageBottom = 2340 + 60
                                // - 162 - 300 = 1938.
                                int v = videoPageH / 2;
                                //顶部滑出坐标：封面滑出一半的高度
                                int hideTopH = -v + statusH + tabH;
                                int hideBottomH = screenBottom + statusH - bottomSafeAreaDistance;
                                //底部滑出坐标：封面滑出一半的高度
                                videoPageBottom = hideBottomH - v;
                                AppLog.logFlow(TAG + "当前视频滑出状态" +
                                        "，当前坐标：" + yPos +
                                        "_顶部滑出坐标：" + hideTopH +
                                        "_底部滑出坐标：" + videoPageBottom +
                                        "_可见状态：" + childAt.getVisibility());
                                // With the example above a cover at yPos 500 qualifies and one at
                                // 1950 does not; each qualifying cover overwrites the cache, so
                                // the last one found in layout order is played.
                                if (yPos > hideTopH && yPos < videoPageBottom) {
                                    //当前视频封面还在屏幕之内
                                    videoUrl = AppUtil2.buildFullUrl(videoUrls.get(0));
                                    cacheVideoInfo(dynamicTabVideoView,
                                            dynamicTabVideoPage,
                                            dynamicTabVideoPlayIcon, videoUrl);
                                    AppLog.logFlow(TAG + "当前视频滑出状态,该用户符合播放状态：" +
                                            respond.getL()

                                    );
                                }
                            }
                        }
                        if (AppLog.isEnabled()) checkTest();
                        // Plays only if the scan cached a full set of views and a URL; otherwise
                        // the list stays at rest with covers only.
                        if (
                                playVideo == null ||
                                        playPageIv == null ||
                                        playPlayIcon == null ||
                                        TextUtils.isEmpty(videoUrl)) {
                            return;
                        }


                        AppLog.logFlow(TAG + "当前视频滑出状态,开始播放视频:" +
                                videoUrl);
                        startPlayVideo(playVideo, playPageIv, playPlayIcon, videoUrl);

                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires for every scroll step, so any movement stops the current video at once and
                // the idle handler must pick again.
                stopCacheVideo(playVideo, playPageIv, playPlayIcon);


            }
        });
    }

    /**
     * Releases the adapter, empties the list and stops playback before dropping the player
     * reference, so the next loadData builds a new adapter.
     */
    public void recycleRes(DynamicOtherPageData data) {
        if (adapter != null) {
            adapter.releaseHomePage();
        }
        adapter = null;
        dataList.clear();
        // Runs before mediaPlayer is nulled so the player can still be reset inside
        // stopCacheVideo.
        stopCacheVideo(playVideo, playPageIv, playPlayIcon);
        videoPageH = 0;
        mediaPlayer = null;
        //回收内存
        if (data != null) {
            data.recycleRes();
        }

    }

    /**
     * 设置拍一拍/打招呼按钮及聊天按钮
     */
    public void sendHelloView(Activity activity) {
        // Both buttons act on the first post's data, so nothing is wired until the list has at
        // least one entry.
        if (activity == null || dataList.size() == 0) {
            return;
        }
        ImageView dynamicOtherPaiImg = activity.findViewById(R.id.dynamicOtherPaiImg);
        SVGAImageView dynamicOtherDaSvg = activity.findViewById(R.id.dynamicOtherDaSvg);
        TextView dynamicOtherDaTxt = activity.findViewById(R.id.dynamicOtherDaTxt);
        // A sex value of 0 shows the static image and the poke text with paiClick; any other value
        // shows the SVGA view and the greeting text with daSanClick.
        if (UserConfig.instance.getSex() == 0) {
            dynamicOtherPaiImg.setVisibility(View.VISIBLE);
            dynamicOtherDaSvg.setVisibility(View.GONE);
            dynamicOtherDaTxt.setText(AppUtil2.getStringById(R.string.personal_btn_pai));
            paiClick(activity);
        } else {
            dynamicOtherPaiImg.setVisibility(View.GONE);
            dynamicOtherDaSvg.setVisibility(View.VISIBLE);
            dynamicOtherDaTxt.setText(AppUtil2.getStringById(R.string.personal_btn_dasan));
            daSanClick(activity);
        }

        // Replaced on every data refresh; clicks are dropped when AppUtil2.isActionAllowedQ(1000)
        // returns false or the list is empty, otherwise chat opens with the first post's getP(),
        // getL() and getK() values.
        activity.findViewById(R.id.dynamicOtherChatBtn).setOnClickListener(v -> {
            if (!AppUtil2.isActionAllowedQ(1000) || dataList.isEmpty()) {
                return;
            }
            AppLog.logInfo(TAG + "他人动态跳转聊天页");
            AppUtil.startChatActivity(dataList.get(0).getP(),
                    dataList.get(0).getL(), dataList.get(0).getK());
        });
    }

    /**
     * Finds the post whose getA() equals the event id and copies in the event's like flag and
     * count; with a null adapter the exception is caught and nothing changes.
     */
    public void updateLikeStatus(DynamicLikeEvent event) {
        try {
            // Reads the adapter's list, which is the same list passed in at construction; posts
            // with an empty getA() are never matched.
            List<PersonaDynamicRespond> dataList = adapter.getDataList();
            if (dataList == null) {
                return;
            }
            for (int i = 0; i < dataList.size(); i++) {
                PersonaDynamicRespond personaDynamicRespond = dataList.get(i);
                String a = personaDynamicRespond.getA();
                if (TextUtils.isEmpty(a)) {
                    continue;
                }
                if (!a.equals(event.getId())) {
                    continue;
                }
                boolean like = event.isLike();
                String count = event.getCount();
                personaDynamicRespond.setH(count);
                personaDynamicRespond.setN(like);
                // Only the matched row is redrawn, and the loop stops at the first match, so
                // duplicate ids after it are left unchanged.
                adapter.notifyItemChanged(i);//局部刷新
                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
