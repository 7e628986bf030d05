/*
 * Binds a RecyclerView list of posts, each a PersonaDynamicRespond, picking one of four row
 * layouts from getB() and the image count. bindItem fills the like and read counts and a like
 * toggle that edits the item in place and reports to interactionListener. It then hands off to a
 * per-layout binder, which sizes square images from contentWidth and fills the shared text, date,
 * review-state and delete controls. Video rows show a cover image, and on first layout the first
 * row found inside the visible window starts playing. playingPosition, hasAutoPlayed and the two
 * weak view references are the playback state shared by bindVideo, stopVideo, isPlayingAt and
 * setPlayingPosition.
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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.callback.MyVideoCallback;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.audio.VideoPlayer;
import app.callback.DynamicActionListener;
import callback.ResultCallback;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.DeviceInfo;
import app.media.ImageLoader3;
import app.request.DynamicDeleteManager;

import java.lang.ref.WeakReference;
import java.util.List;

import zyxd.ycm.live.ui.view.MyRoundImageView;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.DialogHelper;

public class PersonaDynamicAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * Holds PersonaDynamicRespond items; every method casts entries to that type, so any other
     * element type throws ClassCastException.
     */
    private List dataList;
    private long userId;
    /**
     * 4 dp converted to pixels once; it is subtracted once per gap between images, so once for two
     * columns and twice for three.
     */
    private final int gapPx;
    /**
     * Package-private so DeleteCallback can call onResult with the removed position after a
     * successful delete; it may be null, which DeleteCallback checks.
     */
    final ResultCallback deleteListener;
    /**
     * Last measured size of a video cover, written by the auto-play layout listener and returned
     * by getItemSize; both stay 0 until that listener has run.
     */
    private int itemHeight;
    private int itemWidth;
    private int itemCount = 0;
    private int columnCount = 3;
    private String imageBaseUrl;
    private final DynamicActionListener interactionListener; // 动态的互动监听

    public PersonaDynamicAdapter(List dataList, String domain,
                                 long userId, ResultCallback deleteListener, MyVideoCallback videoCallback, DynamicActionListener interactionListener, Context context) {
        this.context = context;
        this.interactionListener = interactionListener;
        imageBaseUrl = domain;
        this.dataList = dataList;
        this.userId = userId;
        this.deleteListener = deleteListener;
        this.videoCallback = videoCallback;
        itemCount = dataList.size();

        gapPx = AppUtil2.dpToPxApp(4);// 间隔
        // 考虑间隔
        contentWidth = DeviceInfo.getCachedScreenWidth(ActivityStack.getApplication()) - AppUtil2.dpToPxApp(78 + 24);
    }

    /**
     * View type codes start at 1 so that none collides with 0, which super.getItemViewType returns
     * for items that match no layout.
     */
    private final int typeVideo = 1;
    private final int typeSinglePic = 2;
    private final int typeTwoPics = 3;
    private final int typeThreePics = 4;
    /**
     * Image counts per layout. A count of 1 is checked first in getItemViewType, so these arrays
     * are searched only for other counts, and a count in neither array (0 or above 9) falls back
     * to the default type.
     */
    private final int[] twoPicCounts = new int[]{2, 4}; // 两种排版的图片数量
    private final int[] threePicCounts = new int[]{3, 5, 6, 7, 8, 9};

    // 判断当前动态的数据类型
    @Override
    public int getItemViewType(int position) {
        // Traced: getB() of 3 gives typeVideo whatever the images; otherwise 4 images give
        // typeTwoPics, 7 give typeThreePics, 10 give the default 0. A position outside the list
        // also gives 0. getD() must be non-null for non-video items.
        if (dataList != null && position < dataList.size()) {
            PersonaDynamicRespond respond = (PersonaDynamicRespond) dataList.get(position);
            if (respond.getB() == 3) {
                return typeVideo;
            }
            int imgCount = respond.getD().size();
            if (imgCount == 1) {
                return typeSinglePic;
            }
            for (int count : twoPicCounts) {
                if (count == imgCount) {
                    return typeTwoPics;
                }
            }
            for (int count : threePicCounts) {
                if (count == imgCount) {
                    return typeThreePics;
                }
            }
        }
        // Type 0 gets the single-picture layout in onCreateViewHolder, but bindItem's switch has
        // no case for it, so only the like and read views are filled.
        return super.getItemViewType(position);
    }

    /**
     * Width available to images: screen width minus 102 dp of margins. With a 1080 px screen at 3
     * px per dp this is 1080 - 306 = 774 px.
     */
    private final int contentWidth;
    private final MyVideoCallback videoCallback; //视频播放回调

    /**
     * -1 means no video row has been picked; bindVideo uses it both to skip rebinding the playing
     * row and to decide whether to register the auto-play listener.
     */
    private int playingPosition = -1;
    /**
     * Set once auto-play has started; nothing in this class sets it back to false, so auto-play
     * happens at most once per adapter.
     */
    private boolean hasAutoPlayed = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by onCreateViewHolder is a DynamicViewHolder, so the cast holds.
        bindItem((DynamicViewHolder) holder, position);
    }

    private void onDeleteClick(PersonaDynamicRespond data, int position, View view) {
        // The dialog needs a FragmentActivity; without a current one the click does nothing, not
        // even the tracking event.
        FragmentActivity activity = ActivityStack.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // 删除动态按钮
        AppUtil.trackEvent(activity, "click_DeleteMoments_InMyMomentsList");
        new DialogHelper().deleteDynamic(activity, result -> {
            onDeleteConfirmed(data, position, result);
        });
    }

    private void onDeleteConfirmed(PersonaDynamicRespond data, int position, int result) {
        // Any result other than 1 means the delete was not confirmed. The position passed on is
        // the one captured when the row was bound, and DeleteCallback reports it to deleteListener
        // after the server succeeds.
        if (result != 1) {
            return;
        }
        // 删除数据
        DynamicDeleteManager.getInstance().deleteDynamic(userId, data.getA(), new DeleteCallback(this, position));
    }

    private void onVideoClick(PersonaDynamicRespond data, DynamicViewHolder holder, int position, View view) {
        // For video posts getD() holds the video path, and its first entry becomes the playback
        // URL. The holder's videoView and the position go to videoCallback, which does the
        // playing. An empty non-null list makes get(0) throw.
        List<String> l = data.getD();
        if (videoCallback == null) {
            AppLog.logInfo("videoCallback==null");
        } else {
            AppLog.logInfo("点击播放视频");
            if (l != null) {
                videoCallback.onCallback(holder.videoView, buildImageUrl(l.get(0)), position);
            } else {
                AppLog.logInfo("videoList!=null");
            }
        }
    }

    private void onImageClick(PersonaDynamicRespond data, View view) {
        // The index was stored by setupImageView, so the preview opens at the tapped image within
        // getD().
        int index = ((MyRoundImageView) view).getMyViewTag();
        AppUtil.trackEvent(ActivityStack.getApplication(), "click_ViewP_InMyMomentsList");
        previewImages(data.getD(), index);
    }


    // 动态列表的ViewHolder
    public static class DynamicViewHolder extends RecyclerView.ViewHolder {
        /**
         * One holder class serves all four layouts. findViewById returns null for ids a layout
         * lacks, so in each holder only the fields of its own layout are non-null, and the binders
         * touch only those.
         */
        private final MyRoundImageView picOne, picTwoOne, picTwoTwo, picTwoThree, picTwoFour;
        private final RelativeLayout picTwoContainerOne, picTwoContainerTwo;
        private final FixedTextureVideoView videoView;
        private final FrameLayout videoBgContainer;
        private final MyRoundImageView videoBg;
        private final MyRoundImageView picThreeOne, picThreeTwo, picThreeThree, picThreeFour, picThreeFive, picThreeSix, picThreeSeven, picThreeEight, picThreeNine;
        private final RelativeLayout picThreeContainerOne, picThreeContainerTwo, picThreeContainerThree;
        private final TextView textInfo, todayText, currentYearDate, currentYearMonth, otherYear, otherMonth, otherYearDate, readCount, likeCount, checkState;
        private final LinearLayout currentYearContainer, otherYearContainer;
        private final ImageView deleteIcon, likeIcon;

        public DynamicViewHolder(View view) {
            super(view);
            readCount = view.findViewById(R.id.home_dynamic_yuedu);//阅读数
            likeCount = view.findViewById(R.id.home_dynamic_num2);//点赞数
            likeIcon = view.findViewById(R.id.home_dynamic_dianzan);//点赞操作

            videoBg = view.findViewById(R.id.dynamicMineVideoBg);
            videoBgContainer = view.findViewById(R.id.dynamicMineVideoBgContainer);

            textInfo = view.findViewById(R.id.dynamicTextInfo);
            checkState = view.findViewById(R.id.dynamicMineCheckState);
            deleteIcon = view.findViewById(R.id.dynamicMineDelete);
            //发布时间
            todayText = view.findViewById(R.id.dynamicToday);

            currentYearMonth = view.findViewById(R.id.dynamicCurrentYearMoth);
            currentYearDate = view.findViewById(R.id.dynamicCurrentYearDate);
            otherYear = view.findViewById(R.id.dynamicOtherYear);
            otherMonth = view.findViewById(R.id.dynamicOtherMoth);
            otherYearDate = view.findViewById(R.id.dynamicOtherYearDate);
            currentYearContainer = view.findViewById(R.id.dynamicCurrentYearContainer);
            otherYearContainer = view.findViewById(R.id.dynamicOtherYearContainer);

            videoView = view.findViewById(R.id.dynamicMineVideoIv);
            picOne = view.findViewById(R.id.dynamicMinePicOneIv);
            picTwoOne = view.findViewById(R.id.dynamicMinePicTwoIvOne);
            picTwoTwo = view.findViewById(R.id.dynamicMinePicTwoIvTwo);
            picTwoThree = view.findViewById(R.id.dynamicMinePicTwoIvThree);
            picTwoFour = view.findViewById(R.id.dynamicMinePicTwoIvFour);
            picTwoContainerOne = view.findViewById(R.id.dynamicMinePicTwoContainerOne);
            picTwoContainerTwo = view.findViewById(R.id.dynamicMinePicTwoContainerTwo);

            picThreeOne = view.findViewById(R.id.dynamicMinePicThreeIvOne);
            picThreeTwo = view.findViewById(R.id.dynamicMinePicThreeIvTwo);
            picThreeThree = view.findViewById(R.id.dynamicMinePicThreeIvThree);
            picThreeFour = view.findViewById(R.id.dynamicMinePicThreeIvFour);
            picThreeFive = view.findViewById(R.id.dynamicMinePicThreeIvFive);
            picThreeSix = view.findViewById(R.id.dynamicMinePicThreeIvSix);
            picThreeSeven = view.findViewById(R.id.dynamicMinePicThreeIvSeven);
            picThreeEight = view.findViewById(R.id.dynamicMinePicThreeIvEight);
            picThreeNine = view.findViewById(R.id.dynamicMinePicThreeIvNine);
            picThreeContainerOne = view.findViewById(R.id.dynamicMinePicThreeContainerOne);
            picThreeContainerTwo = view.findViewById(R.id.dynamicMinePicThreeContainerTwo);
            picThreeContainerThree = view.findViewById(R.id.dynamicMinePicThreeContainerThree);
        }
    }

    // 隐藏图片并重置圆角
    private void resetImageView(MyRoundImageView imageView) {
        // Needed because holders are recycled: a row that showed more images before would
        // otherwise keep the extra ones visible with their old corners.
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
            imageView.setCorners_top_left(false);
            imageView.setCorners_top_right(false);
            imageView.setCorners_bottom_left(false);
            imageView.setCorners_bottom_right(false);
        }
    }

    // 设置图片圆角
    private void setImageCorners(MyRoundImageView imageView, boolean topLeft, boolean topRight,
                                 boolean bottomLeft, boolean bottomRight) {
        if (imageView != null) {
            imageView.setCorners_top_left(topLeft);
            imageView.setCorners_top_right(topRight);
            imageView.setCorners_bottom_left(bottomLeft);
            imageView.setCorners_bottom_right(bottomRight);
        }
    }

    // 相册的多种排版 itemWidth为相册的的宽度
    private void setupImageView(MyRoundImageView imageView, int itemWidth, PersonaDynamicRespond data, int index, int size) {
        imageView.setVisibility(View.VISIBLE);// 显示imageView
        // The cast requires the image's parent to be a RelativeLayout; any other parent makes it
        // throw ClassCastException. Both sides get itemWidth, so each image is square.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.height = itemWidth;//相册规定的宽高都为 itemWidth
        params.width = itemWidth;
        imageView.setLayoutParams(params);// 给每个图片表现图片的索引值，为后面点击图片传值用
        // The tag is the image's index in getD(); onImageClick reads it to open the preview at
        // that image.
        imageView.setMyViewTag(index);
        imageView.setOnClickListener((view) -> onImageClick(data, view));
    }

    private void bindDeleteClick(PersonaDynamicRespond data, DynamicViewHolder holder, int position) {
        // The listener captures this bind's data and position; a later rebind replaces it.
        holder.deleteIcon.setOnClickListener((view) -> onDeleteClick(data, position, view));
    }

    // 绑定动态数据和点赞逻辑
    public void bindItem(DynamicViewHolder holder, int position) {
        // The type is recomputed from the item rather than read from the holder, so the switch
        // below follows the item's current data.
        int viewType = getItemViewType(position);
        itemCount = dataList.size();
        // 当前的动态的实体数据
        PersonaDynamicRespond data = (PersonaDynamicRespond) dataList.get(position);
        AppLog.logInfo("加载的视图：" + position);
        // getN() true means the item is currently liked and selects the filled icon.
        if (data.getN()) {
            holder.likeIcon.setImageResource(R.mipmap.app_fjsl_home_dynamic_dianzan2); //图标
        } else {
            holder.likeIcon.setImageResource(R.mipmap.app_fjsl_home_dynamic_dianzan); //图标
        }
        //动态数据处理
        //阅读数
        holder.readCount.setText(data.getI() + "阅读");
        holder.likeCount.setText("" + data.getH());  //点赞数
        // Like-count rule: a string containing "W" is shown unchanged; any other string must parse
        // as an int and is shown only when above 0. A non-numeric string without "W" makes
        // parseInt throw NumberFormatException.
        if (((PersonaDynamicRespond) dataList.get(position)).getH().contains("W")) {//万
            holder.likeCount.setVisibility(View.VISIBLE);
        } else {
            if (Integer.parseInt(data.getH()) > 0) {
                holder.likeCount.setVisibility(View.VISIBLE);
            } else {
                holder.likeCount.setVisibility(View.GONE);
            }
        }
        if (((PersonaDynamicRespond) dataList.get(position)).getI().contains("W")) {//万
            holder.readCount.setVisibility(View.VISIBLE);
        } else {
            if (Integer.parseInt(data.getI()) > 0 && data.getF() != 0) {//阅读大于0，而且通过审核的才显示阅读数
                holder.readCount.setVisibility(View.VISIBLE);
            } else {
                holder.readCount.setVisibility(View.GONE);
            }
        }
        // 点赞
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike path: a count of "5" becomes "4" and stays visible, while "1" becomes "0"
                // and the count is hidden. A "W" count is written back unchanged and stays
                // visible. Either way the item is marked unliked and interactionListener gets 2.
                if (data.getN()) { //点过赞
                    if (((PersonaDynamicRespond) dataList.get(position)).getH().contains("W")) {//万
                        ((PersonaDynamicRespond) dataList.get(position)).setH("" + ((PersonaDynamicRespond) dataList.get(position)).getH());
                        interactionListener.onUpdate(data.getP(), data.getA(), 2);
                        holder.likeIcon.setImageResource(R.mipmap.app_fjsl_home_dynamic_dianzan); //图标
                        ((PersonaDynamicRespond) dataList.get(position)).setN(false);
                        holder.likeCount.setVisibility(View.VISIBLE);
                        holder.likeCount.setText("" + data.getH());
                    } else {
                        ((PersonaDynamicRespond) dataList.get(position)).setH("" + (Integer.parseInt(((PersonaDynamicRespond) dataList.get(position)).getH()) - 1));//（点赞数）自己减
                        interactionListener.onUpdate(data.getP(), data.getA(), 2);
                        holder.likeIcon.setImageResource(R.mipmap.app_fjsl_home_dynamic_dianzan); //图标
                        ((PersonaDynamicRespond) dataList.get(position)).setN(false);
                        if (Integer.parseInt(((PersonaDynamicRespond) dataList.get(position)).getH()) > 0) {
                            holder.likeCount.setVisibility(View.VISIBLE);
                        } else {
                            holder.likeCount.setVisibility(View.GONE);
                        }
                        holder.likeCount.setText("" + data.getH());
                    }
                } else {//未点赞
                    // Like path: "0" becomes "1", and "W" counts are left as they are. The count
                    // is always shown, the item is marked liked, and the icon then pulses.
                    holder.likeCount.setVisibility(View.VISIBLE);
                    if (((PersonaDynamicRespond) dataList.get(position)).getH().contains("W")) {//万
                        ((PersonaDynamicRespond) dataList.get(position)).setH(((PersonaDynamicRespond) dataList.get(position)).getH());
                    } else {
                        ((PersonaDynamicRespond) dataList.get(position)).setH("" + (Integer.parseInt(((PersonaDynamicRespond) dataList.get(position)).getH()) + 1));//（点赞数）自己加
                    }
                    interactionListener.onUpdate(data.getP(), data.getA(), 1);// 1 点赞，2 取消点赞
                    holder.likeIcon.setImageResource(R.mipmap.app_fjsl_home_dynamic_dianzan2); //图标
                    ((PersonaDynamicRespond) dataList.get(position)).setN(true);

                    holder.likeCount.setText("" + data.getH());

                    //点赞动画
                    final AnimatorSet animatorSet = new AnimatorSet();
                    final ObjectAnimator leftDisInAnim = ObjectAnimator.ofFloat(holder.likeIcon, "scaleX",
                            1.0f, 1.3f, 1.0f);
                    final ObjectAnimator topDisInAnim = ObjectAnimator.ofFloat(holder.likeIcon, "scaleY",
                            1.0f, 1.3f, 1.0f);
                    animatorSet.play(leftDisInAnim).with(topDisInAnim);
                    animatorSet.setDuration(800);
                    animatorSet.start();
                }
            }
        });
        // The layout binder runs after the like setup above, so bindCheckState inside it can hide
        // the like icon and count for unreviewed posts, overriding the visibility chosen earlier.
        switch (viewType) {
            case typeVideo: {// 发布视频动态
                bindVideo(data, holder, position);
                break;
            }
            case typeSinglePic: { // 排版1
                bindOnePic(data, holder, position);
                break;
            }
            case typeTwoPics: { // 排版2
                bindTwoOrFourPics(data, holder, position);
                break;
            }
            case typeThreePics: { // 排版3
                bindManyPics(data, holder, position);
                break;
            }
        }
    }

    /*
    获取时间属于哪一类，今天，昨天，今年，其他年份
     */
    private void bindDate(PersonaDynamicRespond data, DynamicViewHolder holder) {
        // All three date views start hidden so a recycled row shows only the one chosen below; a
        // date that does not split into three parts leaves all of them hidden.
        holder.todayText.setVisibility(View.GONE);
        holder.currentYearContainer.setVisibility(View.GONE);
        holder.otherYearContainer.setVisibility(View.GONE);

        String time = data.getE(); // 格式 yyyy-MM-dd
        String[] strData = time.split("-");
        if (strData.length != 3) {
            return;
        }
        String currentYear = DeviceInfo.formatDateWithPattern(System.currentTimeMillis(), "yyyy");
        String currentMonth = DeviceInfo.formatDateWithPattern(System.currentTimeMillis(), "MM");
        String currentDay = DeviceInfo.formatDateWithPattern(System.currentTimeMillis(), "dd");

        if (!TextUtils.isEmpty(time)) {
            // The whole string must equal the formatted current date, so the item's month and day
            // need the same zero padding as the MM and dd patterns.
            if (time.equals(currentYear + '-' + currentMonth + '-' + currentDay)) {
                holder.todayText.setText("今天");
                holder.todayText.setVisibility(View.VISIBLE);
            } else {
                boolean isYesterday = isYesterday(time,
                        AppUtil.toInt(currentYear),
                        AppUtil.toInt(currentMonth),
                        AppUtil.toInt(currentDay));
                if (isYesterday) {
                    holder.todayText.setText("昨天");
                    holder.todayText.setVisibility(View.VISIBLE);
                } else {
                    // Any occurrence of the current year in the string counts as this year. That
                    // view shows day and month with 月; the other-year view adds the year with 年.
                    if (time.contains(currentYear)) {
                        holder.currentYearDate.setText(strData[2]);
                        holder.currentYearMonth.setText(strData[1] + "月");
                        holder.currentYearContainer.setVisibility(View.VISIBLE);
                    } else {
                        holder.otherYearDate.setText(strData[2]);
                        holder.otherMonth.setText(strData[1] + "月");
                        holder.otherYear.setText(strData[0] + "年");
                        holder.otherYearContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private static boolean isYesterday(String dateStr, int currentYear, int currentMonth, int currentDay) {
        // This returns true in three cases. The first is same year and month with the day one
        // less. The second is the first of a month with the item on the last day of the previous
        // month of the same year. The third is 1 January with the item on the last day of
        // December of the previous year. For example, a current day of 15 and an item day of 14 in
        // the same month returns true.
        String[] strData = dateStr.split("-");
        if (strData.length != 3) {
            return false;
        }
        int year = AppUtil.toInt(strData[0]);
        int month = AppUtil.toInt(strData[1]);
        int day = AppUtil.toInt(strData[2]);
        if (year == currentYear) {
            if (month == currentMonth) {
                // 同一个月时，前一天就是昨天
                return currentDay - 1 == day;
            } else {
                // A different month in the same year counts only on the 1st and only for the month
                // just before. For current month 3, day 1, an item in month 2 counts only if its
                // day equals AppUtil.getMonthMaxDay(year, 2).
                if (currentDay == 1) {//1号
                    if (month == currentMonth - 1) { //动态为上一个月
                        //返回当前动态月的最大天数
                        int monthMaxDay = AppUtil.getMonthMaxDay(year, month);
                        return day == monthMaxDay;
                    }
                }
            }
        }
        if ((currentDay == 1) && (currentMonth == 1) && (currentYear - 1 == year) && (month == 12)) { //新的一年的第一天 1
            int monthMaxDay = AppUtil.getMonthMaxDay(year, month);  //年是上一年，月是12月
            return day == monthMaxDay;
        }
        return false;
    }

    // 拼接图片的完整地址
    private String buildImageUrl(String imagePath) {
        String url;
        // The path is appended directly with no separator added, so the base or the path must
        // supply any slash; an empty or null imageBaseUrl falls back to DataUtil's source domain.
        if (TextUtils.isEmpty(imageBaseUrl)) {
            url = DataUtil.getSourceDomain(ActivityStack.getApplication()) + imagePath;
        } else {
            url = imageBaseUrl + imagePath;
        }
        AppLog.logInfo("加载的图片哈哈哈:" + url);
        return url;
    }

    // 根据 loadGender 选择普通加载或模糊加载
    private void loadImage(ImageView imageView, String imagePath) {
        // Any loadGender() value other than 0 loads a blurred version.
        if (AppUtil2.loadGender() == 0) {
            ImageLoader3.load(imageView, imagePath);
        } else {
            ImageLoader3.loadBlur(imageView, imagePath);
        }
    }

    private void bindCheckState(PersonaDynamicRespond data, DynamicViewHolder holder) {
        // 审核状态
        int checkState = data.getF();
        // These defaults undo state a recycled holder may carry from an unreviewed post. The like
        // count is not restored here; bindItem set it before this runs.
        holder.checkState.setVisibility(View.GONE);
        holder.likeIcon.setVisibility(View.VISIBLE);

        if (checkState == 0) { // 为0时尚未通过审核
            holder.checkState.setText("审核后发布");
            holder.checkState.setVisibility(View.VISIBLE);

            holder.likeIcon.setVisibility(View.GONE);
            holder.likeCount.setVisibility(View.GONE);
        }
    }

    // 所有的动态 图片和视频
    private void bindCommonInfo(PersonaDynamicRespond data, DynamicViewHolder holder, int position) {
        // getC() must be non-null; because of trim, text that is only whitespace hides the view.
        String info = data.getC().trim();
        if (TextUtils.isEmpty(info)) {
            holder.textInfo.setVisibility(View.GONE);
        } else {
            holder.textInfo.setVisibility(View.VISIBLE);
            holder.textInfo.setText(info);
        }
        // 我的动态时间
        bindDate(data, holder);
        // 审核状态
        bindCheckState(data, holder);
        // 删除动态
        bindDeleteClick(data, holder, position);
    }

    /**
     * 视频动态  itemWidth ---> itemHeight 是视频框的的大小
     */
    private void bindVideo(PersonaDynamicRespond data, DynamicViewHolder holder, int position) {
        bindCommonInfo(data, holder, position);

        // For video posts the first getG() entry is loaded as the cover image, while the video
        // path comes from getD(). An empty getG() leaves the views as the recycled holder had
        // them.
        List<String> vList = data.getG();// vList获取视频
        int vLen = vList.size();
        if (vLen > 0) {
            // 正在播放的位置不刷新
            if (position == playingPosition) {
                return;
            }
            // The video surface is hidden and the cover shown until playback begins; stopVideo
            // restores this same state.
            holder.videoView.setVisibility(View.GONE);
            holder.videoBgContainer.setVisibility(View.VISIBLE);
            setImageCorners(holder.videoBg, true, true, true, true);
            loadImage(holder.videoBg, buildImageUrl(vList.get(0)));
            //视频框点击播放
            holder.videoBgContainer.setOnClickListener((v) -> onVideoClick(data, holder, position, v));

            // 自动播放 数据找一个合适的视频自播放,第一次加载处理
            if (playingPosition == -1) {
                // 只播放一次了,就不会再走这个逻辑
                holder.videoBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // This runs on the first layout pass, when measured size and screen position
                    // are known. It removes itself on its first run.
                    @Override
                    public void onGlobalLayout() {
                        holder.videoBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (hasAutoPlayed) {//已经播放视频了
                            return;
                        }
                        int[] location = new int[2];
                        holder.videoBg.getLocationOnScreen(location);
                        List<String> dataList = data.getD();
                        // The measured size is stored even when this row does not play, so
                        // getItemSize reflects the last cover measured by such a listener.
                        int itemWidth = holder.videoBg.getMeasuredWidth();
                        int itemHeight = holder.videoBg.getMeasuredHeight();
                        PersonaDynamicAdapter.this.itemWidth = itemWidth;
                        PersonaDynamicAdapter.this.itemHeight = itemHeight;
                        int currentLocation = location[1];//视频框的左上方
                        // 屏幕高度减去顶部高度
                        int windowHeight = (AppUtil2.getScreenHeight(ActivityStack.getApplication())) - AppUtil.getTopHeight(ActivityStack.getCurrentActivity());
                        // 视频框宽度的一半
                        int mh = itemWidth / 2;
                        // Half the cover width is the margin at both ends. With width 600 and
                        // windowHeight 2000, min is -300 and max is 1700, so a cover whose top is
                        // at y 1500 plays and one at 1750 does not.
                        int min = -mh;
                        int max = windowHeight - mh;
                        AppLog.logInfo("视频状态 加载哈哈：" + currentLocation + "_" + location[1] + " min:" + min + " max:" + max);
                        // 视频框位置在 min 和 max 之间时自动播放
                        if (currentLocation > min && currentLocation < max) {
                            // The flag and position are set before play, so later binds of this
                            // row return early and no other pending listener starts a second
                            // video.
                            hasAutoPlayed = true; //已经播放视频了
                            playingPosition = position; //当前播放的视频
                            saveVideoRefs(holder.videoView, holder.videoBgContainer); //视频的引用
                            // The first getD() entry is the video URL; the measured size and the
                            // cover container go to the player along with videoCallback.
                            VideoPlayer.getInstance().play(ActivityStack.getApplication(), holder.videoView, buildImageUrl(dataList.get(0)), videoCallback, itemWidth, itemHeight, holder.videoBgContainer);

                        }
                    }
                });
            }
        }
    }

    // 视频的引用
    private WeakReference videoViewRef;
    private WeakReference videoContainerRef;

    // 保存当前播放视频的引用
    private void saveVideoRefs(FixedTextureVideoView videoView, FrameLayout videoBgContainer) {
        // Old references are cleared before replacing them; only one playing row is tracked at a
        // time.
        if (this.videoViewRef != null) {
            this.videoViewRef.clear();
            this.videoViewRef = null;
        }
        this.videoViewRef = new WeakReference(videoView);

        if (videoContainerRef != null) {
            this.videoContainerRef.clear();
            this.videoContainerRef = null;
        }
        this.videoContainerRef = new WeakReference(videoBgContainer);
    }

    // 视频播放停止
    public void stopVideo(int position) {
        // Only the row recorded as playing is stopped; other positions are ignored.
        if (position != playingPosition) {
            return;
        }
        // The view is paused, released and hidden, and the cover container is shown again,
        // restoring the state bindVideo sets before play. If either view has already been
        // collected, only its reference is dropped.
        if (videoViewRef != null) {
            FixedTextureVideoView playingProjectVideo = (FixedTextureVideoView) videoViewRef.get();
            if (playingProjectVideo != null) {
                playingProjectVideo.pause();
                playingProjectVideo.release();
                playingProjectVideo.setVisibility(View.GONE);
            }
            // playingPosition is left as is; after this, isPlayingAt returns false because
            // videoViewRef is null.
            videoViewRef.clear();
            videoViewRef = null;
        }

        if (videoContainerRef != null) {
            FrameLayout videoContainer = (FrameLayout) videoContainerRef.get();
            if (videoContainer != null) {
                videoContainer.setVisibility(View.VISIBLE);
            }
            videoContainerRef.clear();
            videoContainerRef = null;
        }
    }

    // 一张图片的排版类型
    private void bindOnePic(PersonaDynamicRespond data, DynamicViewHolder holder, int position) {
        bindCommonInfo(data, holder, position);
        List<String> dataList = data.getD();
        int len = dataList.size();
        if (len > 0) {
            // A single image spans the full contentWidth as a square with all four corners
            // rounded, e.g. 774 px.
            setImageCorners(holder.picOne, true, true, true, true);
            setupImageView(holder.picOne, contentWidth, data, 0, 1);
            loadImage(holder.picOne, buildImageUrl(dataList.get(0)));
        }
    }

    // 两张图片或者4张图片的排版
    private void bindTwoOrFourPics(PersonaDynamicRespond data, DynamicViewHolder holder, int position) {
        bindCommonInfo(data, holder, position);
        List<String> dataList = data.getD();
        int len = dataList.size();
        // With contentWidth 774 and 3 px per dp, this is 774 - 12 - 36 = 726, so each of the two
        // columns is 363 px square.
        int itemWidth = contentWidth - gapPx - AppUtil.dip2px(ActivityStack.getApplication(), 12); //去掉间隔后的宽度
        resetImageView(holder.picTwoOne);
        resetImageView(holder.picTwoTwo);
        resetImageView(holder.picTwoThree);
        resetImageView(holder.picTwoFour);

        // Two images fill one row in the first container, the left image rounded on its left
        // corners and the right on its right. Four images make two rows of two with only the outer
        // corners rounded.
        if (len == 2) {
            setImageCorners(holder.picTwoOne, true, false, true, false);
            setImageCorners(holder.picTwoTwo, false, true, false, true);
            setupImageView(holder.picTwoOne, itemWidth / 2, data, 0, len);
            setupImageView(holder.picTwoTwo, itemWidth / 2, data, 1, len);
            holder.picTwoContainerOne.setVisibility(View.VISIBLE);
            loadImage(holder.picTwoOne, buildImageUrl(dataList.get(0)));
            loadImage(holder.picTwoTwo, buildImageUrl(dataList.get(1)));
        }
        if (len == 4) {
            setImageCorners(holder.picTwoOne, true, false, false, false);
            setImageCorners(holder.picTwoTwo, false, true, false, false);
            setImageCorners(holder.picTwoThree, false, false, true, false);
            setImageCorners(holder.picTwoFour, false, false, false, true);

            setupImageView(holder.picTwoOne, itemWidth / 2, data, 0, len);
            setupImageView(holder.picTwoTwo, itemWidth / 2, data, 1, len);
            setupImageView(holder.picTwoThree, itemWidth / 2, data, 2, len);
            setupImageView(holder.picTwoFour, itemWidth / 2, data, 3, len);
            holder.picTwoOne.setVisibility(View.VISIBLE);
            holder.picTwoTwo.setVisibility(View.VISIBLE);
            holder.picTwoThree.setVisibility(View.VISIBLE);
            holder.picTwoFour.setVisibility(View.VISIBLE);

            holder.picTwoContainerOne.setVisibility(View.VISIBLE);
            holder.picTwoContainerTwo.setVisibility(View.VISIBLE);
            loadImage(holder.picTwoOne, buildImageUrl(dataList.get(0)));
            loadImage(holder.picTwoTwo, buildImageUrl(dataList.get(1)));
            loadImage(holder.picTwoThree, buildImageUrl(dataList.get(2)));
            loadImage(holder.picTwoFour, buildImageUrl(dataList.get(3)));
        }

    }

    // 三张、五张、六张、七张、八张或九张图片的排版
    private void bindManyPics(PersonaDynamicRespond data, DynamicViewHolder holder, int position) {
        bindCommonInfo(data, holder, position);

        List<String> dataList = data.getD();
        int len = dataList.size(); //排版实际图片数
        resetImageView(holder.picThreeOne);
        resetImageView(holder.picThreeTwo);
        resetImageView(holder.picThreeThree);
        resetImageView(holder.picThreeFour);
        resetImageView(holder.picThreeFive);
        resetImageView(holder.picThreeSix);
        resetImageView(holder.picThreeSeven);
        resetImageView(holder.picThreeEight);
        resetImageView(holder.picThreeNine);

        // With contentWidth 774 and 3 px per dp, this is 774 - 24 - 36 = 714, so each of the three
        // columns is 238 px square.
        int itemWidth = contentWidth - gapPx * 2 - AppUtil.dip2px(ActivityStack.getApplication(), 12); //12的间隔
        AppLog.logInfo("当前视图宽度2：" + itemWidth);
        //3张图的排版//itemWidth/3为相册的宽高
        if (len >= 3) {
            setImageCorners(holder.picThreeOne, true, false, false, false);
            setImageCorners(holder.picThreeThree, false, true, false, false);
            // With exactly three images the single row also gets both bottom corners.
            if (len == 3) {
                setImageCorners(holder.picThreeOne, true, false, true, false);
                setImageCorners(holder.picThreeThree, false, true, false, true);
            }
            holder.picThreeContainerOne.setVisibility(View.VISIBLE);
            setupImageView(holder.picThreeOne, itemWidth / 3, data, 0, len);
            setupImageView(holder.picThreeTwo, itemWidth / 3, data, 1, len);
            setupImageView(holder.picThreeThree, itemWidth / 3, data, 2, len);
            loadImage(holder.picThreeOne, buildImageUrl(dataList.get(0)));// 加载网络的图片
            loadImage(holder.picThreeTwo, buildImageUrl(dataList.get(1)));
            loadImage(holder.picThreeThree, buildImageUrl(dataList.get(2)));
        }
        // 5张图的排版
        if (len >= 5) {
            setImageCorners(holder.picThreeFour, false, false, true, false);
            if (len == 5) {
                setImageCorners(holder.picThreeFive, false, false, false, true);
            }
            holder.picThreeContainerTwo.setVisibility(View.VISIBLE);
            setupImageView(holder.picThreeFour, itemWidth / 3, data, 3, len);
            setupImageView(holder.picThreeFive, itemWidth / 3, data, 4, len);
            loadImage(holder.picThreeFour, buildImageUrl(dataList.get(3)));
            loadImage(holder.picThreeFive, buildImageUrl(dataList.get(4)));
        }
        // 6张图的排版
        if (len >= 6) {
            setImageCorners(holder.picThreeSix, false, false, false, true);
            setupImageView(holder.picThreeSix, itemWidth / 3, data, 5, len);
            loadImage(holder.picThreeSix, buildImageUrl(dataList.get(5)));
        }
        // 7张图的排版
        if (len >= 7) {
            // From seven images on, image 4 is no longer in the bottom row, so its corners are
            // cleared and image 7 takes the bottom-left.
            setImageCorners(holder.picThreeFour, false, false, false, false);
            setImageCorners(holder.picThreeSeven, false, false, true, false);
            if (len == 7) {
                setImageCorners(holder.picThreeSeven, false, false, true, true);
            }
            holder.picThreeContainerThree.setVisibility(View.VISIBLE);

            setupImageView(holder.picThreeSeven, itemWidth / 3, data, 6, len);
            loadImage(holder.picThreeSeven, buildImageUrl(dataList.get(6)));
        }
        // 8张图的排版
        if (len >= 8) {
            if (len == 8) {
                setImageCorners(holder.picThreeEight, false, false, false, true);
            }
            setupImageView(holder.picThreeEight, itemWidth / 3, data, 7, len);
            loadImage(holder.picThreeEight, buildImageUrl(dataList.get(7)));
        }
        // 9张图的排版
        if (len >= 9) {
            if (len == 9) {
                // With nine images, image 6 is no longer a bottom corner, so its rounding is
                // cleared and image 9 takes the bottom-right.
                setImageCorners(holder.picThreeSix, false, false, false, false);
                setImageCorners(holder.picThreeNine, false, false, false, true);
            }
            setupImageView(holder.picThreeNine, itemWidth / 3, data, 8, len);
            loadImage(holder.picThreeNine, buildImageUrl(dataList.get(8)));
        }
    }

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout with the application context; type 0 and any unknown
        // type get the single-picture layout below.
        switch (viewType) {
            case typeVideo: {
                return new DynamicViewHolder(LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.fjsl_holder_item_mine_dynamic_video_view, parent, false));
            }
            case typeSinglePic: {
                return new DynamicViewHolder(LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.fjsl_holder_item_mine_dynamic_picture_one, parent, false));
            }
            case typeTwoPics: {
                return new DynamicViewHolder(LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.fjsl_holder_item_mine_dynamic_picture_two, parent, false));
            }
            case typeThreePics: {
                return new DynamicViewHolder(LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.fjsl_holder_item_mine_dynamic_picture_three, parent, false));
            }
        }
        return new DynamicViewHolder(LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.fjsl_holder_item_mine_dynamic_picture_one, parent, false));
    }

    public void setPlayingPosition(int position) {
        // Setting -1 makes bindVideo register the auto-play listener again, but that listener
        // returns at once because hasAutoPlayed stays true.
        playingPosition = position;
    }

    public int[] getItemSize() {
        // Returns a new array of width then height; both are 0 until the auto-play listener has
        // measured a cover.
        return new int[]{itemWidth, itemHeight};
    }

    public boolean isPlayingAt(int position) {
        // True only while a video view reference is held and the position matches the recorded
        // one.
        return videoViewRef != null && (position == playingPosition);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    // 图片预览
    private void previewImages(List list, int index) {
        // Passes the getD() paths as stored, without buildImageUrl, together with the start index.
        AppUtil2.previewImages(list, index);
    }
}
