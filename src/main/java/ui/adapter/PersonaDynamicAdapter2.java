/*
 * Binds a list of PersonaDynamicRespond elements into a RecyclerView, choosing one of four row
 * layouts from getB() and the size of getD(): video, a single picture, a two-column grid for 2 or
 * 4 entries, or a three-column grid for 3 and 5 to 9 entries. Every row gets a date label, read
 * and like counters, chat and like click handlers, and then its layout-specific binding through
 * bindItem. Video rows show a cover, and the first one whose cover lands inside the visible band
 * after layout starts playing through VideoPlayer. playingPosition, videoStarted and two weak
 * references track that single playing video, and stopVideo tears it down only for the matching
 * position. Picture cells are square, sized from the screen width, with only the grid's outer
 * corners rounded.
 */
package ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.callback.MyVideoCallback;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.audio.VideoPlayer;

import app.chat2.ChatUiHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ActivityStack;
import app.media.DeviceInfo;
import app.media.ImageLoader3;

import app.callback.DynamicActionListener;

import zyxd.ycm.live.imlib.base.ChatInfo;
import zyxd.ycm.live.ui.view.MyRoundImageView;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;

// 个人动态适配器
public class PersonaDynamicAdapter2 extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Elements are cast to PersonaDynamicRespond when bound. Like clicks call setH and setN on the
     * element objects in this list, so the counter changes survive a rebind of the same row.
     */
    private List dataList;
    /**
     * Refreshed from dataList.size() on every bindItem. getItemCount reads the list directly
     * instead of this field.
     */
    private int itemCount = 0;
    private int spanCount = 3;
    /**
     * View type ids. typeVideo is 0, which is also what RecyclerView.Adapter.getItemViewType
     * returns, and getItemViewType falls back to that for any row matching no rule below.
     */
    private final int typeVideo = 0;//视频
    private final int typeOne = 1;//一张图片
    private final int typeTwo = 2;//两张图片
    private final int typeThree = 3;//三张图片
    /**
     * getD() sizes that select the two-column layout: one row for 2, two rows for 4.
     */
    private final int[] twoPicCounts = new int[]{2, 4};
    /**
     * getD() sizes that select the three-column grid. Size 4 is absent because twoPicCounts
     * already claims it.
     */
    private final int[] threePicCounts = new int[]{3, 5, 6, 7, 8, 9};
    /**
     * Held weakly so the adapter does not keep a recycled row's views alive. rememberVideoViews
     * replaces it and stopVideo clears it. isVideoPlaying treats a non-null reference as
     * "something is playing".
     */
    private WeakReference videoViewRef;//弱引用视频
    private WeakReference videoContainerRef;//弱引用视频容器
    /**
     * Measured size of the video cover when autoplay ran. It stays 0 until the first layout
     * callback in bindVideo fires, and getItemSize returns it.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * -1 means no video row is playing. bindVideo skips rebinding the row at this position and
     * only registers autoplay while it is -1.
     */
    private int playingPosition = -1;
    private Context context;
    private int pendingPosition = 0;
    private long momentsUserId;
    /**
     * Set once autoplay has started. Later layout callbacks return early, and nothing in this
     * class sets it back to false, so autoplay fires at most once per adapter.
     */
    private boolean videoStarted = false;//视频是否开始标志
    private final DynamicActionListener actionListener;
    private final MyVideoCallback videoCallback;//视频回调
    /**
     * 4dp gap between grid cells, subtracted once per gap when cell sizes are computed.
     */
    private final int itemSpacing;
    /**
     * Widest a picture area may be: screen width minus 102dp. If dpToPxApp(102) gives 306 on a
     * 1080-pixel-wide screen, this is 774, and a single picture is drawn 774 × 774.
     */
    private final int itemMaxWidth;
    /**
     * Prefix joined to every relative path in buildImageUrl. When empty, the domain from DataUtil
     * is used instead.
     */
    private final String baseUrl;


    /**
     * 初始化
     */
    public PersonaDynamicAdapter2(List dataList, long momentsUserId, String baseUrl,
                                  MyVideoCallback videoCallback,
                                  DynamicActionListener actionListener, Context context) {
        // dataList must be non-null, because its size is read below.
        this.context = context;
        this.momentsUserId = momentsUserId;
        this.baseUrl = baseUrl;
        this.dataList = dataList;
        this.videoCallback = videoCallback;
        this.actionListener = actionListener;
        this.itemCount = dataList.size();
        itemSpacing = AppUtil2.dpToPxApp(4.0F);
        // The width comes from a cached screen width for the application, so itemMaxWidth is fixed
        // for the adapter's life and does not follow rotation.
        int realWidth = DeviceInfo.getCachedScreenWidth(ActivityStack.getApplication());
        itemMaxWidth = realWidth - AppUtil2.dpToPxApp(102.0F);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Returns a new array each call with the cover size recorded by autoplay, or {0, 0} before
     * that has happened.
     */
    public int[] getItemSize() {
        return new int[]{itemWidth, itemHeight};
    }

    //是否正在播放该位置的视频
    public boolean isVideoPlaying(int pos) {
        // Requires both a remembered video view and a matching position. After stopVideo drops the
        // reference, this is false for every position.
        return videoViewRef != null && pos == playingPosition;
    }

    //查看图片
    private void previewImages(List urls, int pos) {
        // pos is the index within urls at which the preview opens. onPicClick reads it from the
        // tapped cell's tag.
        AppUtil2.previewImages(urls, pos);
    }

    //重置图片
    private void resetImage(MyRoundImageView iv) {
        // Hides the cell and clears all four rounded corners, so a recycled grid row shows no
        // cells left over from a previous element. The bind methods then reveal and round only the
        // cells they fill.
        if (iv != null) {
            iv.setVisibility(View.GONE);
            iv.setCorners_top_left(false);
            iv.setCorners_top_right(false);
            iv.setCorners_bottom_left(false);
            iv.setCorners_bottom_right(false);
        }
    }

    //设置图片圆角弧度 四个圆弧
    private void setCorners(MyRoundImageView miv, boolean topLeft, boolean topRight,
                            boolean bottomLeft, boolean bottomRight) {
        // Flags are in the order top-left, top-right, bottom-left, bottom-right. A null view is
        // ignored, which matters for holder fields whose id is absent from the inflated layout.
        if (miv != null) {
            miv.setCorners_top_left(topLeft);
            miv.setCorners_top_right(topRight);
            miv.setCorners_bottom_left(bottomLeft);
            miv.setCorners_bottom_right(bottomRight);
        }
    }

    //设置图片属性
    private void setupImageClick(MyRoundImageView iv, int wh,
                                 PersonaDynamicRespond bean, int pos, int count) {
        // Shows the cell as a square of side wh. The cast requires the cell's parent to be a
        // RelativeLayout, otherwise a ClassCastException is thrown.
        iv.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        params.height = wh;
        params.width = wh;
        iv.setLayoutParams(params);
        // Stores the cell's index in getD(). onPicClick reads it back to choose where the preview
        // starts.
        iv.setMyViewTag(pos);
        // bean is captured per bind, so a recycled cell previews the element it was last bound to.
        iv.setOnClickListener(v -> PersonaDynamicAdapter2.this.onPicClick(bean, v));
    }

    /**
     * 记录视频控件
     */
    private void rememberVideoViews(FixedTextureVideoView videoView, FrameLayout container) {
        // Only one video is tracked at a time. Old references are cleared before new ones are
        // stored.
        if (videoViewRef != null) {
            videoViewRef.clear();
            videoViewRef = null;
        }
        videoViewRef = new WeakReference(videoView);//记录视频控件
        if (videoContainerRef != null) {
            videoContainerRef.clear();
            videoContainerRef = null;
        }
        videoContainerRef = new WeakReference(container);//记录视频容器
    }

    /**
     * Joins the prefix and path without adding a separator. For example, a baseUrl of "res/" and a
     * url of "a.jpg" give "res/a.jpg". The result is also written to the log.
     */
    private String buildImageUrl(String url) {
        String ress = "";
        if (TextUtils.isEmpty(baseUrl)) {
            ress = DataUtil.getSourceDomain(ActivityStack.getApplication()) + url;//静态资源域名
        } else {
            ress = baseUrl + url;
        }
        AppLog.logInfo("加载的图片哈哈哈:" + ress);
        return ress;
    }

    /**
     * 判断日期是否是昨天
     */
    private boolean isYesterday(String finalDate, int y, int m, int d) {

        // finalDate must split into exactly three dash-separated parts, otherwise the answer is
        // false. Parts are compared as numbers, so "03" and "3" are treated alike.
        String[] sFinal = finalDate.split("-");
        if (sFinal.length != 3) {
            return false;
        }

        int nY = AppUtil.toInt(sFinal[0]);
        int nM = AppUtil.toInt(sFinal[1]);
        int nD = AppUtil.toInt(sFinal[2]);

        // Same year and same month: true only when the stored day is d - 1. On day 1 that is 0, so
        // this branch returns false without trying the month rollover below.
        if (nY == y) {

            if (nM == m) {

                int yesterday = d - 1;
                return yesterday == nD;

            }

            // Month rollover: today is day 1 and the stored date is the last day of the previous
            // month. For example, with d = 1 and m = 3, a stored month of 2 matches only when its
            // day equals getMonthMaxDay(nY, 2).
            if (d == 1 && nM == m - 1) {
                return nD == AppUtil.getMonthMaxDay(nY, nM);
            }
        }
        // 2:判断是不是跨年

        if (d == 1 && m == 1) {
            int prevY = y - 1;
            if (nY == prevY && nM == 12) {
                return nD == AppUtil.getMonthMaxDay(nY, nM);
            }
        }

        return false;
    }

    private void onPhotoCallback(PersonaDynamicRespond info, int pos, View v) {
        // getD() must be non-empty, because its first entry is read without a check. The first
        // argument passed to the callback is always null, and pos identifies the row.
        List<String> urlLst = info.getD();
        if (videoCallback != null) {
            videoCallback.onCallback(null, buildImageUrl(urlLst.get(0)), pos);//视频回调
        }
    }

    //点击图片事件
    private void onPicClick(PersonaDynamicRespond postInfo, View v) {
        // v is always a cell wired by setupImageClick, so the cast holds and the tag holds that
        // cell's index in getD().
        int picIndex = ((MyRoundImageView) v).getMyViewTag();
        AppUtil.trackEvent(ActivityStack.getApplication(),"click_ViewP_InUserMomentsList");//点击查看图片
        previewImages(postInfo.getD(), picIndex);
    }

    //绑定日期数据
    private void bindDate(PersonaDynamicRespond info, PersonaDynamicHolder mHolder) {

        // 文字
        String content = info.getC();
        // getC() must be non-null, since trim is called before the emptiness check. Text made only
        // of whitespace hides the text view.
        content = content.trim();
        if (TextUtils.isEmpty(content)) {
            mHolder.textInfoTv.setVisibility(View.GONE);//文字信息
        } else {
            mHolder.textInfoTv.setVisibility(View.VISIBLE);//文字信息
            mHolder.textInfoTv.setText(content);//文字信息
        }

        // All three date views are hidden first so a recycled row shows at most the one chosen
        // below. If getE() does not split into three parts, all three stay hidden.
        mHolder.todayTv.setVisibility(View.GONE);//今天
        mHolder.currentYearContainer.setVisibility(View.GONE);//同年的
        mHolder.otherYearContainer.setVisibility(View.GONE);//不同年的

        // 年 月 日
        String serverTime = info.getE();
        String[] sServerTime = serverTime.split("-");
        if (sServerTime.length != 3) {
            return;
        }
        // Today's parts come from the same clock and are zero-padded ("MM", "dd"). The "today"
        // test below is an exact string match, so it only succeeds when getE() uses the same
        // padded year-month-day form.
        String year = DeviceInfo.formatDateWithPattern(System.currentTimeMillis(),
                "yyyy");
        String month = DeviceInfo.formatDateWithPattern(System.currentTimeMillis(),
                "MM");
        String day = DeviceInfo.formatDateWithPattern(System.currentTimeMillis(),
                "dd");

        if (!TextUtils.isEmpty(serverTime)) {

            if (serverTime.equals(year + "-" + month + "-" + day)) {
                mHolder.todayTv.setText("今天");//今天
                mHolder.todayTv.setVisibility(View.VISIBLE);
                return;
            }

            // The "yesterday" test compares numbers, so it also works for unpadded parts.
            if (isYesterday(serverTime, AppUtil.toInt(year), AppUtil.toInt(month), AppUtil.toInt(day))) {
                mHolder.todayTv.setText("昨天");//昨天
                mHolder.todayTv.setVisibility(View.VISIBLE);
                return;
            }

            // A substring test: any getE() containing the current four-digit year shows day and
            // month only, and everything else also shows the year.
            if (serverTime.contains(year)) {
                mHolder.currentYearDateTv.setText(sServerTime[2]);//日
                mHolder.currentYearMonthTv.setText(sServerTime[1] + "月");//月
                mHolder.currentYearContainer.setVisibility(View.VISIBLE);//同年
            } else {
                mHolder.otherYearDateTv.setText(sServerTime[2]);//日
                mHolder.otherMonthTv.setText(sServerTime[1] + "月");//月
                mHolder.otherYearTv.setText(sServerTime[0] + "年");//年
                mHolder.otherYearContainer.setVisibility(View.VISIBLE);//不同年
            }
        }
    }

    //加载图片
    private void loadImage(ImageView iv, String path) {
        // Every picture and video cover in this adapter goes through this method. When
        // loadGender() returns 0 the image loads normally, for any other value it loads blurred.
        if (AppUtil2.loadGender() == 0) {
            ImageLoader3.load(iv, path);
        } else {
            ImageLoader3.loadBlur(iv, path);
        }
    }

    //动态绑定图片数据
    private void bindOnePic(PersonaDynamicRespond info, PersonaDynamicHolder mHolder) {

        // Binds a single square cell of side itemMaxWidth. If getD() is empty, the cell is left as
        // the layout or a previous bind left it.
        bindDate(info, mHolder);

        List<String> thumbUrls = info.getD();
        if (thumbUrls.size() > 0) {
            setCorners(mHolder.picOneIv, true, true, true, true);//设置四个弧度
            setupImageClick(mHolder.picOneIv, itemMaxWidth, info, 0, 1);
            String url = thumbUrls.get(0);//图片
            loadImage(mHolder.picOneIv, buildImageUrl(url));//加载动态图片
        }

    }

    //绑定九张图片
    private void bindNinePics(PersonaDynamicRespond info, PersonaDynamicHolder mHolder) {

        bindDate(info, mHolder);

        List<String> thumbUrls = info.getD();
        // getItemViewType sends only sizes 3 and 5 to 9 here, so every get() below stays in range.
        int size = thumbUrls.size();
        // All nine cells are reset before any are shown. This keeps a recycled grid from showing,
        // for example, cells 7 to 9 after an element with 9 entries is replaced by one with 5.
        resetImage(mHolder.picThreeIvOne);//第一张图片
        resetImage(mHolder.picThreeIvTwo);
        resetImage(mHolder.picThreeIvThree);

        resetImage(mHolder.picThreeIvFour);
        resetImage(mHolder.picThreeIvFive);
        resetImage(mHolder.picThreeIvSix);

        resetImage(mHolder.picThreeIvSeven);
        resetImage(mHolder.picThreeIvEight);
        resetImage(mHolder.picThreeIvNine);

        int minusWidth = 12;//偏差宽度

        // Each cell is a third of the width left after two gaps and 12dp. For example, with
        // itemMaxWidth 774 and 3 px per dp: 774 - 24 - 36 = 714, so each cell is 238 px.
        int realWidth = itemMaxWidth - itemSpacing * 2 - AppUtil.dip2px(ActivityStack.getApplication(), minusWidth);//可变宽度
        AppLog.logInfo("当前视图宽度1：" + realWidth);

        //第一组图片（1.2.3）
        if (size >= 3) {
            // Corners are rounded only where a cell sits at an outer corner of the whole grid. Row
            // one starts with top corners only and gets bottom corners too when it is the only
            // row.
            setCorners(mHolder.picThreeIvOne, true, false, false, false);//1-1 四个边角
            setCorners(mHolder.picThreeIvThree, false, true, false, false);//1-3

            if (size == 3) {//判断特殊情况
                setCorners(mHolder.picThreeIvOne, true, false, true, false);
                setCorners(mHolder.picThreeIvThree, false, true, false, true);
            }
            mHolder.picThreeContainerOne.setVisibility(View.VISIBLE);

            setupImageClick(mHolder.picThreeIvOne, realWidth / 3, info, 0, size);//1-1
            setupImageClick(mHolder.picThreeIvTwo, realWidth / 3, info, 1, size);
            setupImageClick(mHolder.picThreeIvThree, realWidth / 3, info, 2, size);

            String thumbUrls1 = thumbUrls.get(0);
            String thumbUrls2 = thumbUrls.get(1);
            String thumbUrls3 = thumbUrls.get(2);

            loadImage(mHolder.picThreeIvOne, buildImageUrl(thumbUrls1));//加载图片
            loadImage(mHolder.picThreeIvTwo, buildImageUrl(thumbUrls2));
            loadImage(mHolder.picThreeIvThree, buildImageUrl(thumbUrls3));

        }

        //第二组图片（4.5）
        if (size >= 5) {
            // Row two exists for sizes 5 to 9. Cell 4 takes bottom-left for now. With exactly 5
            // entries, cell 5 is the grid's bottom-right and cell 6 stays hidden.
            setCorners(mHolder.picThreeIvFour, false, false, true, false);//2-1
            if (size == 5) {
                setCorners(mHolder.picThreeIvFive, false, false, false, true);//2-2
            }

            mHolder.picThreeContainerTwo.setVisibility(View.VISIBLE);

            setupImageClick(mHolder.picThreeIvFour, realWidth / 3, info, 3, size);
            setupImageClick(mHolder.picThreeIvFive, realWidth / 3, info, 4, size);

            String thumbUrls4 = thumbUrls.get(3);
            String thumbUrls5 = thumbUrls.get(4);

            loadImage(mHolder.picThreeIvFour, buildImageUrl(thumbUrls4));
            loadImage(mHolder.picThreeIvFive, buildImageUrl(thumbUrls5));
        }

        //第二组图片（6）
        if (size >= 6) {
            // Row two's right cell is rounded bottom-right here. The size-9 branch clears this
            // again.
            setCorners(mHolder.picThreeIvSix, false, false, false, true);//2-3
            setupImageClick(mHolder.picThreeIvSix, realWidth / 3, info, 5, size);
            String thumbUrls6 = thumbUrls.get(5);
            loadImage(mHolder.picThreeIvSix, buildImageUrl(thumbUrls6));

        }

        //第三组图片（7）
        if (size >= 7) {

            // A third row moves the bottom edge down, so cell 4 loses its bottom-left and cell 7
            // takes it. With exactly 7 entries, cell 7 is alone in its row and gets both bottom
            // corners.
            setCorners(mHolder.picThreeIvFour, false, false, false, false);
            setCorners(mHolder.picThreeIvSeven, false, false, true, false);//3-1
            if (size == 7) {
                setCorners(mHolder.picThreeIvSeven, false, false, true, true);//3-1
            }

            mHolder.picThreeContainerThree.setVisibility(View.VISIBLE);

            setupImageClick(mHolder.picThreeIvSeven, realWidth / 3, info, 6, size);

            String thumbUrls7 = thumbUrls.get(6);
            loadImage(mHolder.picThreeIvSeven, buildImageUrl(thumbUrls7));
        }

        //第三组图片（8）
        if (size >= 8) {
            // With exactly 8 entries, cell 8 ends the last row and gets the bottom-right corner.
            if (size == 8) {
                setCorners(mHolder.picThreeIvEight, false, false, false, true);
            }
            setupImageClick(mHolder.picThreeIvEight, realWidth / 3, info, 7, size);
            String thumbUrls8 = thumbUrls.get(7);
            loadImage(mHolder.picThreeIvEight, buildImageUrl(thumbUrls8));
        }

        //第三组图片（9）
        if (size >= 9) {
            // With a full grid, the bottom-right corner moves from cell 6 to cell 9.
            if (size == 9) {
                setCorners(mHolder.picThreeIvSix, false, false, false, false);//2-3
                setCorners(mHolder.picThreeIvNine, false, false, false, true);//3-3
            }
            setupImageClick(mHolder.picThreeIvNine, realWidth / 3, info, 8, size);
            String thumbUrls9 = thumbUrls.get(8);
            loadImage(mHolder.picThreeIvNine, buildImageUrl(thumbUrls9));
        }
    }

    //绑定两张或四张图片
    private void bindFourPics(PersonaDynamicRespond info, PersonaDynamicHolder mHolder) {

        bindDate(info, mHolder);

        List<String> thumbUrls = info.getD();
        // Only sizes 2 and 4 are handled, matching twoPicCounts, which is the only way this method
        // is reached.
        int size = thumbUrls.size();

        int minusWidth = 12;
        // Only one gap separates two columns. With itemMaxWidth 774 and 3 px per dp: 774 - 12 - 36
        // = 726, so each cell is 363 px.
        int realWidth = itemMaxWidth - itemSpacing - AppUtil.dip2px(ActivityStack.getApplication(), minusWidth);

        resetImage(mHolder.picTwoIvOne);//第一张
        resetImage(mHolder.picTwoIvTwo);
        resetImage(mHolder.picTwoIvThree);
        resetImage(mHolder.picTwoIvFour);

        // Two entries form a single row, so each cell takes both corners on its outer side and
        // only row one is shown.
        if (size == 2) {
            setCorners(mHolder.picTwoIvOne, true, false, true, false);
            setCorners(mHolder.picTwoIvTwo, false, true, false, true);

            setupImageClick(mHolder.picTwoIvOne, realWidth / 2, info, 0, size);
            setupImageClick(mHolder.picTwoIvTwo, realWidth / 2, info, 1, size);
            mHolder.picTwoContainerOne.setVisibility(View.VISIBLE);

            String thumbUrls1 = thumbUrls.get(0);
            String thumbUrls2 = thumbUrls.get(1);

            loadImage(mHolder.picTwoIvOne, buildImageUrl(thumbUrls1));//加载动态图片
            loadImage(mHolder.picTwoIvTwo, buildImageUrl(thumbUrls2));

        }

        // Four entries form a 2×2 grid, and each cell takes the one corner it shares with the
        // grid's outline.
        if (size == 4) {

            setCorners(mHolder.picTwoIvOne, true, false, false, false);
            setCorners(mHolder.picTwoIvTwo, false, true, false, false);

            setCorners(mHolder.picTwoIvThree, false, false, true, false);
            setCorners(mHolder.picTwoIvFour, false, false, false, true);

            setupImageClick(mHolder.picTwoIvOne, realWidth / 2, info, 0, size);
            setupImageClick(mHolder.picTwoIvTwo, realWidth / 2, info, 1, size);
            setupImageClick(mHolder.picTwoIvThree, realWidth / 2, info, 2, size);
            setupImageClick(mHolder.picTwoIvFour, realWidth / 2, info, 3, size);

            mHolder.picTwoIvOne.setVisibility(View.VISIBLE);
            mHolder.picTwoIvTwo.setVisibility(View.VISIBLE);
            mHolder.picTwoIvThree.setVisibility(View.VISIBLE);
            mHolder.picTwoIvFour.setVisibility(View.VISIBLE);

            mHolder.picTwoContainerOne.setVisibility(View.VISIBLE);
            mHolder.picTwoContainerTwo.setVisibility(View.VISIBLE);

            String thumbUrls1 = thumbUrls.get(0);
            String thumbUrls2 = thumbUrls.get(1);
            String thumbUrls3 = thumbUrls.get(2);
            String thumbUrls4 = thumbUrls.get(3);

            loadImage(mHolder.picTwoIvOne, buildImageUrl(thumbUrls1));//加载动态图片
            loadImage(mHolder.picTwoIvTwo, buildImageUrl(thumbUrls2));
            loadImage(mHolder.picTwoIvThree, buildImageUrl(thumbUrls3));
            loadImage(mHolder.picTwoIvFour, buildImageUrl(thumbUrls4));

        }

    }

    //绑定视频
    private void bindVideo(PersonaDynamicRespond info, PersonaDynamicHolder holder, int pos) {

        // Reached for getB() == 3, whatever size getD() has.
        bindDate(info, holder);


        List<String> videoUrls = info.getG();
        // The row that is currently playing is skipped entirely, so rebinding it does not hide the
        // running video or reload its cover. An empty getG() leaves the video views untouched.
        if (videoUrls.size() > 0 && pos != playingPosition) {

            // The player surface is hidden and the cover container shown. stopVideo restores this
            // same state when playback ends.
            holder.videoView.setVisibility(View.GONE);//视频
            holder.videoContainer.setVisibility(View.VISIBLE);//视频容器
            setCorners(holder.videoCoverIv, true, true, true, true);//四个边角
            String videoUrl = videoUrls.get(0);//视频URL
            loadImage(holder.videoCoverIv, buildImageUrl(videoUrl));//图片加载
            // Tapping the cover hands the row's first getD() entry and its position to
            // videoCallback through onPhotoCallback.
            holder.videoContainer.setOnClickListener(v -> {
                onPhotoCallback(info, pos, v);
            });

            //尚未播放视频时，布局完成后判断封面是否在可见范围内并自动播放
            if (playingPosition == -1) {
                // Waits for layout so the cover has a screen position and a measured size. The
                // listener removes itself on its first call, so each bind checks once.
                holder.videoCoverIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        holder.videoCoverIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);//移除
                        // Another row may have started playing between registration and layout.
                        // This check keeps a second video from starting.
                        if (videoStarted) {
                            return;
                        }
                        int[] location = new int[2];
                        holder.videoCoverIv.getLocationOnScreen(location);//获取屏幕坐标
                        List<String> videoUrls = info.getD();

                        int viewW = holder.videoCoverIv.getMeasuredWidth();//宽度
                        int viewH = holder.videoCoverIv.getMeasuredHeight();//高度

                        // Records the measured cover size that getItemSize reports.
                        itemWidth = viewW;
                        itemHeight = viewH;

                        int screenHeight = AppUtil2.getScreenHeight(ActivityStack.getApplication());//屏幕高度
                        int topHeight = AppUtil.getTopHeight(ActivityStack.getCurrentActivity());//状态栏高度
                        // The visible band runs from the bottom of the status bar to the bottom of
                        // the screen, measured in screen coordinates.
                        int showH = screenHeight - topHeight;//显示的时候高度

                        // The cover counts as visible when its top edge is between -viewW/2 and
                        // showH - viewW/2; half the width is used as the margin. For example, with
                        // screenHeight 2340, topHeight 80 and viewW 700: showH = 2260, min = -350,
                        // max = 1910. A top edge at 1000 plays, one at 2000 does not.
                        int min = -viewW / 2;//最小值
                        int max = showH - viewW / 2;//最大值
                        int current = location[1];//当前y轴坐标
                        AppLog.logInfo("视频状态 加载哈哈：" + current + "_" + location[1] + " min:" + min + " max:" + max + " position:" + pos);
                        if (current > min && current < max) {

                            // State is set before play is called, so later layout callbacks see
                            // videoStarted and return. The views are remembered so stopVideo can
                            // find them.
                            videoStarted = true;
                            playingPosition = pos;
                            rememberVideoViews(holder.videoView, holder.videoContainer);//记录视频控件
                            VideoPlayer.getInstance().play(ActivityStack.getApplication(), holder.videoView, buildImageUrl(videoUrls.get(0)), videoCallback, viewW, viewH, holder.videoContainer);
                        }

                    }

                });
            }
        }
    }

    //绑定条目数据
    //holder 和 position
    public void bindItem(PersonaDynamicHolder holder, int position) {


        // The view type is computed with the same rule used when the holder was created, so the
        // switch below calls the bind method that matches the inflated layout.
        int viewTypesItem = getItemViewType(position);//按照位置获取类型
        itemCount = dataList.size();//大小
        PersonaDynamicRespond respond = (PersonaDynamicRespond) dataList.get(position);//动态实体类

        // getN() chooses which of two like icons is shown.
        if (respond.getN()) {
            holder.likeIv.setImageResource(R.mipmap.app_fjsl_home_dynamic_dianzan2);
        } else {
            holder.likeIv.setImageResource(R.mipmap.app_fjsl_home_dynamic_dianzan);
        }
        holder.readCountTv.setText(respond.getI() + "阅读");
        holder.likeCountTv.setText("" + respond.getH());
        // Counters are strings. Any value containing "W" is always shown. Any other value must
        // parse as an int or parseInt throws, and it is shown only when above 0: "0" hides, "12"
        // shows.
        if (((PersonaDynamicRespond) dataList.get(position)).getH().contains("W")) {
            holder.likeCountTv.setVisibility(View.VISIBLE);
        } else {
            if (Integer.parseInt(respond.getH()) > 0) {
                holder.likeCountTv.setVisibility(View.VISIBLE);
            } else {
                holder.likeCountTv.setVisibility(View.GONE);
            }
        }


        if (((PersonaDynamicRespond) dataList.get(position)).getI().contains("W")) {
            holder.readCountTv.setVisibility(View.VISIBLE);
        } else {
            if (Integer.parseInt(respond.getI()) > 0) {
                holder.readCountTv.setVisibility(View.VISIBLE);
            } else {
                holder.readCountTv.setVisibility(View.GONE);
            }
        }

        // Opens a one-to-one chat through ChatUiHelper, passing getP() and getK() of the element
        // bound at this point.
        holder.chatIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.trackEvent(context, "click_PrivateChatBT_InHisMomentsList");
                ChatInfo info = new ChatInfo();

                info.setId(String.valueOf(respond.getP()));
                info.setChatName(respond.getL());
                info.setType(1);
                ChatUiHelper.INSTANCE.openSingleChat(respond.getP(), respond.getK());

            }
        });

        holder.likeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtil.trackEvent(context, "click_Thumbs-upBT_InHisMomentsList");
                // Getting true from getN() means the tap toggles the like off. onUpdate receives 2
                // in this branch and 1 in the like branch below, with getP() and getA() as the
                // other arguments.
                if (respond.getN()) {
                    // A "W" counter is stored back unchanged and stays visible, because it cannot
                    // be decremented as an int.
                    if (((PersonaDynamicRespond) dataList.get(position)).getH().contains("W")) {
                        ((PersonaDynamicRespond) dataList.get(position)).setH("" + ((PersonaDynamicRespond) dataList.get(position)).getH());
                        actionListener.onUpdate(respond.getP(), respond.getA(), 2);
                        holder.likeIv.setImageResource(R.mipmap.app_fjsl_home_dynamic_dianzan);
                        ((PersonaDynamicRespond) dataList.get(position)).setN(false);
                        holder.likeCountTv.setVisibility(View.VISIBLE);
                        holder.likeCountTv.setText("" + respond.getH());
                    } else {
                        ((PersonaDynamicRespond) dataList.get(position)).setH("" + (Integer.parseInt(((PersonaDynamicRespond) dataList.get(position)).getH()) - 1));
                        actionListener.onUpdate(respond.getP(), respond.getA(), 2);
                        holder.likeIv.setImageResource(R.mipmap.app_fjsl_home_dynamic_dianzan);
                        ((PersonaDynamicRespond) dataList.get(position)).setN(false);
                        if (Integer.parseInt(((PersonaDynamicRespond) dataList.get(position)).getH()) > 0) {
                            holder.likeCountTv.setVisibility(View.VISIBLE);
                        } else {
                            holder.likeCountTv.setVisibility(View.GONE);
                        }

                        holder.likeCountTv.setText("" + respond.getH());
                    }
                } else {
                    // Liking always shows the counter. A numeric value rises by one, for example
                    // "4" becomes "5", and a "W" value is kept as it is.
                    holder.likeCountTv.setVisibility(View.VISIBLE);
                    if (((PersonaDynamicRespond) dataList.get(position)).getH().contains("W")) {
                        ((PersonaDynamicRespond) dataList.get(position)).setH(((PersonaDynamicRespond) dataList.get(position)).getH());
                    } else {
                        ((PersonaDynamicRespond) dataList.get(position)).setH("" + (Integer.parseInt(((PersonaDynamicRespond) dataList.get(position)).getH()) + 1));
                    }
                    actionListener.onUpdate(respond.getP(), respond.getA(), 1);
                    holder.likeIv.setImageResource(R.mipmap.app_fjsl_home_dynamic_dianzan2);
                    ((PersonaDynamicRespond) dataList.get(position)).setN(true);
                    holder.likeCountTv.setText("" + respond.getH());
                    // A pulse on the like icon: both axes scale 1.0 → 1.3 → 1.0, together, over
                    // 800 ms.
                    AnimatorSet set = new AnimatorSet();
                    ObjectAnimator a = ObjectAnimator.ofFloat(holder.likeIv, "scaleX", new float[]{1.0F, 1.3F, 1.0F});
                    ObjectAnimator a1 = ObjectAnimator.ofFloat(holder.likeIv, "scaleY", new float[]{1.0F, 1.3F, 1.0F});
                    set.play(a).with(a1);
                    set.setDuration(800L);
                    set.start();
                }
            }
        });

        // getItemViewType only returns these four values, so every row gets exactly one
        // layout-specific binding after the shared fields above.
        switch (viewTypesItem) {
            case typeVideo:
                bindVideo(respond, holder, position);//绑定视频条目数据
                break;
            case typeOne:
                bindOnePic(respond, holder);
                break;
            case typeTwo:
                bindFourPics(respond, holder);
                break;
            case typeThree:
                bindNinePics(respond, holder);
                break;
        }

    }

    //PersonaDynamicHolder
    @Override
    public PersonaDynamicHolder onCreateViewHolder(ViewGroup paramViewGroup, int viewType) {
        // Inflates with the application context, not the parent's context. Every layout is wrapped
        // in the same holder class, whose fields stay null for ids the layout does not contain.
        switch (viewType) {
            case typeVideo:
                View view4 = LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.fjsl_holder_item_persona_dynamic_video_view, paramViewGroup, false);
                return new PersonaDynamicHolder(view4);
            case typeOne:
                View view1 = LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.fjsl_holder_item_persona_dynamic_picture_one, paramViewGroup, false);
                return new PersonaDynamicHolder(view1);
            case typeTwo:
                View view2 = LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.fjsl_holder_item_persona_dynamic_picture_two, paramViewGroup, false);
                return new PersonaDynamicHolder(view2);
            case typeThree:
                View view3 = LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.fjsl_holder_item_persona_dynamic_picture_three, paramViewGroup, false);
                return new PersonaDynamicHolder(view3);
            default:
                View view = LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.fjsl_holder_item_persona_dynamic_picture_one, paramViewGroup, false);
                return new PersonaDynamicHolder(view);
        }

    }

    /**
     * Lets the host mark a row as playing or clear it. Setting -1 lets bindVideo register autoplay
     * again, but once videoStarted is true the layout callback still returns without playing.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;

    }


    //停止视频
    //position(位置)
    public void stopVideo(int pos) {

        // Calls for any other position are ignored, so a row scrolling away can call this without
        // stopping another row's video.
        if (pos != playingPosition) {
            return;
        }

        if (videoViewRef != null) {

            // The view may already have been collected. In that case only the reference is
            // dropped.
            FixedTextureVideoView video = (FixedTextureVideoView) videoViewRef.get();
            if (video != null) {
                video.pause();
                video.release();
                video.setVisibility(View.GONE);
            }
            videoViewRef.clear();
            videoViewRef = null;
        }

        if (videoContainerRef != null) {
            // Showing the container again brings back the cover that bindVideo displayed.
            // playingPosition itself is not reset here.
            FrameLayout container = (FrameLayout) videoContainerRef.get();
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
            videoContainerRef.clear();
            videoContainerRef = null;
        }
    }


    //获取条目数
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (dataList != null) ? dataList.size() : 0;
    }

    //获取条目类型
    @Override
    public int getItemViewType(int position) {

        // An index outside the list, or a null list, falls through to the default type.
        if (dataList != null && position < dataList.size()) {//防止数据为空

            PersonaDynamicRespond info = (PersonaDynamicRespond) dataList.get(position);
            if (info.getB() == 3) {
                return typeVideo;//视频
            }

            // A size of 1 selects the single picture, sizes 2 and 4 the two-column layout, and
            // sizes 3 and 5 to 9 the grid. A size of 0 or above 9 reaches the super call, which
            // returns 0, the same value as typeVideo.
            int size = info.getD().size();
            int type;

            if (size == 1) {
                type = typeOne;//一张图片
                return type;
            }

            for (int i : twoPicCounts) {
                if (i == size) {
                    type = typeTwo;//两张图片
                    return type;
                }
            }

            for (int i : threePicCounts) {
                if (i == size) {
                    type = typeThree;//三张图片
                    return type;
                }
            }
        }

        return super.getItemViewType(position);
    }

    //重写控件绑定控件
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast always holds.
        bindItem((PersonaDynamicHolder) holder, position);//绑定条目
    }

    /**
     * Caches the views of any of the four row layouts. Counter, like, chat, text and date views
     * are read by every row type, so every layout has to provide their ids. The picture, grid and
     * video fields are only used by the matching bind method.
     */
    public static class PersonaDynamicHolder extends RecyclerView.ViewHolder {

        private final TextView readCountTv, likeCountTv;
        private final ImageView chatIv, likeIv;//对话，点赞
        private final MyRoundImageView videoCoverIv;
        private final FrameLayout videoContainer;//视频容器
        private final TextView textInfoTv;
        private TextView todayTv;//今天标签
        private TextView currentYearMonthTv;//同年的 月
        private TextView currentYearDateTv;//同年的 日
        private TextView otherYearTv;//不同年 的 年份
        private TextView otherMonthTv;//不同年的 月
        private TextView otherYearDateTv;//不同年的日
        private LinearLayout currentYearContainer;//同年的日期
        private LinearLayout otherYearContainer;//不同年的日期
        private FixedTextureVideoView videoView;//视频
        private RelativeLayout picTwoContainerOne;//两张图片布局1
        private RelativeLayout picTwoContainerTwo;//两张图片布局2
        private RelativeLayout picThreeContainerOne;//九宫格第一行
        private RelativeLayout picThreeContainerTwo;
        private RelativeLayout picThreeContainerThree;
        private MyRoundImageView picOneIv;
        private MyRoundImageView picTwoIvOne;//两张图片
        private MyRoundImageView picTwoIvTwo;
        private MyRoundImageView picTwoIvThree;
        private MyRoundImageView picTwoIvFour;
        private MyRoundImageView picThreeIvOne;//九张图片
        private MyRoundImageView picThreeIvTwo;
        private MyRoundImageView picThreeIvThree;
        private MyRoundImageView picThreeIvFour;
        private MyRoundImageView picThreeIvFive;
        private MyRoundImageView picThreeIvSix;
        private MyRoundImageView picThreeIvSeven;
        private MyRoundImageView picThreeIvEight;
        private MyRoundImageView picThreeIvNine;

        //初始化控件
        public PersonaDynamicHolder(View paramView) {
            super(paramView);//父类初始化

            readCountTv = (TextView) paramView.findViewById(R.id.home_dynamic_yuedu);
            chatIv = (ImageView) paramView.findViewById(R.id.home_dynamic_chat);
            likeCountTv = (TextView) paramView.findViewById(R.id.home_dynamic_num2);
            likeIv = (ImageView) paramView.findViewById(R.id.home_dynamic_dianzan);

            videoCoverIv = (MyRoundImageView) paramView.findViewById(R.id.dynamicPersonVideoBg);//视频封面
            videoContainer = (FrameLayout) paramView.findViewById(R.id.dynamicPersonVideoBgContainer);//视频容器
            textInfoTv = (TextView) paramView.findViewById(R.id.dynamicTextInfo);//内容信息

            todayTv = (TextView) paramView.findViewById(R.id.dynamicToday);//今天
            currentYearMonthTv = (TextView) paramView.findViewById(R.id.dynamicCurrentYearMoth);//同年的月份
            currentYearDateTv = (TextView) paramView.findViewById(R.id.dynamicCurrentYearDate);//同年的 日
            otherYearTv = (TextView) paramView.findViewById(R.id.dynamicOtherYear);//不同年的年份
            otherMonthTv = (TextView) paramView.findViewById(R.id.dynamicOtherMoth);//不同年的月份
            otherYearDateTv = (TextView) paramView.findViewById(R.id.dynamicOtherYearDate);//不同年的 日

            currentYearContainer = (LinearLayout) paramView.findViewById(R.id.dynamicCurrentYearContainer);//同年的
            otherYearContainer = (LinearLayout) paramView.findViewById(R.id.dynamicOtherYearContainer);//不同年的

            videoView = (FixedTextureVideoView) paramView.findViewById(R.id.dynamicPersonVideoIv);//视频

            picOneIv = (MyRoundImageView) paramView.findViewById(R.id.dynamicPersonPicOneIv);//一张图片

            picTwoIvOne = (MyRoundImageView) paramView.findViewById(R.id.dynamicPersonPicTwoIvOne);
            picTwoIvTwo = (MyRoundImageView) paramView.findViewById(R.id.dynamicPersonPicTwoIvTwo);//两张图片
            picTwoIvThree = (MyRoundImageView) paramView.findViewById(R.id.dynamicPersonPicTwoIvThree);
            picTwoIvFour = (MyRoundImageView) paramView.findViewById(R.id.dynamicPersonPicTwoIvFour);
            picTwoContainerOne = (RelativeLayout) paramView.findViewById(R.id.dynamicPersonPicTwoContainerOne);//两张图片父布局
            picTwoContainerTwo = (RelativeLayout) paramView.findViewById(R.id.dynamicPersonPicTwoContainerTwo);

            picThreeIvOne = (MyRoundImageView) paramView.findViewById(R.id.dynamicPersonPicThreeIvOne);
            picThreeIvTwo = (MyRoundImageView) paramView.findViewById(R.id.dynamicPersonPicThreeIvTwo);
            picThreeIvThree = (MyRoundImageView) paramView.findViewById(R.id.dynamicPersonPicThreeIvThree);

            picThreeIvFour = (MyRoundImageView) paramView.findViewById(R.id.dynamicPersonPicThreeIvFour);
            picThreeIvFive = (MyRoundImageView) paramView.findViewById(R.id.dynamicPersonPicThreeIvFive);//九张图片
            picThreeIvSix = (MyRoundImageView) paramView.findViewById(R.id.dynamicPersonPicThreeIvSix);

            picThreeIvSeven = (MyRoundImageView) paramView.findViewById(R.id.dynamicPersonPicThreeIvSeven);
            picThreeIvEight = (MyRoundImageView) paramView.findViewById(R.id.dynamicPersonPicThreeIvEight);
            picThreeIvNine = (MyRoundImageView) paramView.findViewById(R.id.dynamicPersonPicThreeIvNine);
            picThreeContainerOne = (RelativeLayout) paramView.findViewById(R.id.dynamicPersonPicThreeContainerOne);
            picThreeContainerTwo = (RelativeLayout) paramView.findViewById(R.id.dynamicPersonPicThreeContainerTwo);
            picThreeContainerThree = (RelativeLayout) paramView.findViewById(R.id.dynamicPersonPicThreeContainerThree);//九宫格第三行

        }
    }
}
