/*
 * Shows love-story entry cards in a banner. Each card's cover image and two round avatars come
 * from the FBannerInitData bitmap cache when it has them; otherwise ImageLoader3 loads them, using
 * the same string as both cache key and load address. onBindView casts the banner's item and
 * passes it to bindItem. bindItem then fills the images, texts, page label and click handler. A
 * tap stores the item's share URL in AppPrefs, starts LoveStoryHomeWebActivity from the current
 * activity and reports a click event.
 */
package ui.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;
import com.youth.banner.adapter.BannerAdapter;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoDetail;

import java.util.List;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppPrefs;
import app.media.AppUtil2;
import app.media.CornerPosition;
import app.media.ImageLoader3;

import zyxd.ycm.live.data.FBannerInitData;
import zyxd.ycm.live.ui.activity.LoveStoryHomeWebActivity;

public class LoveStoryEnterAdapter extends BannerAdapter {
    /**
     * Replaced on every bind, so it only ever holds the last bound card's listener; each card
     * keeps its own lambda through setOnClickListener.
     */
    private View.OnClickListener clickListener;

    public LoveStoryEnterAdapter(List data) {
        super(data);
    }

    /**
     * Fills one recycled holder completely, because every view is set on each call. size is
     * accepted but not read here.
     */
    public void bindItem(LoveStoryEnterHolder holder, LoveStoryEnterInfoDetail detail, int holdPosition, int size) {
        AppLog.logFlow("现在正在选中的 holder:" + holdPosition);
        // 1.请求图片 走缓存
        String imageUrl = detail.getSceneUrl();
        // The play icon is hidden first because holders are reused; without this reset, a card
        // that once had no scene URL would keep showing the icon after being rebound to an item
        // that has one.
        holder.videoIcon.setVisibility(View.GONE); // 播放
        // With no scene URL, the scene name is used as the image key and the play icon is shown,
        // e.g. sceneUrl "" and sceneName "x" loads "x" with the icon visible.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = detail.getSceneName();
            holder.videoIcon.setVisibility(View.VISIBLE); // 播放
        }
        // Each lookup uses the same string that the matching fallback load below receives, so a
        // cache hit and a network load show the same source.
        Bitmap bannerBitmap = FBannerInitData.getInstance().getLoveStoryImage(imageUrl);
        Bitmap bitmap1 = FBannerInitData.getInstance().getLoveStoryImage(detail.getTitle());
        Bitmap bitmap2 = FBannerInitData.getInstance().getLoveStoryImage(detail.getCoverUrl());
        // banner
        if (bannerBitmap != null) {
            AppLog.logPrint("爱情故事入口 缓存1");
            holder.coverImage.setImageBitmap(bannerBitmap);
        } else {
            // Cache miss: load with all four corners rounded by 10.
            ImageLoader3.loadWithCallback(holder.coverImage, imageUrl, CornerPosition.ALL, 10);
        }

        // 头像1
        if (bitmap1 != null) {
            AppLog.logPrint("爱情故事入口 缓存2");
            holder.smallImage1.setImageBitmap(bitmap1);
        } else {
            // The first avatar is keyed and loaded by getTitle(), the second by getCoverUrl().
            ImageLoader3.loadCircle(holder.smallImage1, detail.getTitle());
        }

        // 头像2
        if (bitmap2 != null) {
            AppLog.logPrint("爱情故事入口 缓存3");
            holder.smallImage2.setImageBitmap(bitmap2);
        } else {
            ImageLoader3.loadCircle(holder.smallImage2, detail.getCoverUrl());
        }
        // 2.描述
        holder.contentText.setText(detail.getRoleAvatar());

        // 3.点击 -- 打开/更多
        clickListener = view -> openLoveStory(detail, view);
        // Set on the whole card so any tap inside it opens the story.
        holder.parentLayout.setOnClickListener(clickListener);

        // 4.第n页
        holder.pageTag.setTag(Integer.valueOf(holdPosition));
        holder.pageTag.setText("第" + holdPosition + "页");
        // 5.标题
        holder.titleText.setText(detail.getRemark());
        // 6.进度
        holder.progressText.setText(detail.getRoleName());
    }


    /**
     * The share URL is written to AppPrefs before the activity starts, so it is stored by the time
     * the new screen is launched.
     */
    private static void openLoveStory(LoveStoryEnterInfoDetail detail, View view) {
        AppPrefs.INSTANCE.setShareLoveHomeUrl(detail.getShareUrl());
        AppUtil2.startActivityMaybeFinish(ActivityStack.getCurrentActivity(), LoveStoryHomeWebActivity.class, false);
        AppUtil2.reportEvent(ActivityStack.getApplication(), "click_lovestoryBT_inDynamicPage");  // 统计爱情故事的入口点击
    }


    @Override
    public LoveStoryEnterHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated with the application context and attachToRoot false, so the banner attaches the
        // view itself.
        View view = LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.fjsl_love_story_enter_view, parent, false);
        return new LoveStoryEnterHolder(view);
    }

    @Override
    public void onBindView(Object holder, Object data, int position, int size) {
        // Both casts assume this adapter only receives its own holders and
        // LoveStoryEnterInfoDetail items; any other type throws ClassCastException.
        bindItem((LoveStoryEnterHolder) holder, (LoveStoryEnterInfoDetail) data, position, size);
    }

    /**
     * Looks up every child view once per inflated card so binds only set values.
     */
    public static class LoveStoryEnterHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage, smallImage1, smallImage2, videoIcon;
        public TextView contentText, pageTag, progressText, titleText;
        public FrameLayout parentLayout;

        public LoveStoryEnterHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.loveStoryEnterIcon);
            smallImage1 = (ImageView) itemView.findViewById(R.id.loveStoryEnterIconSmall1);
            smallImage2 = (ImageView) itemView.findViewById(R.id.loveStoryEnterIconSmall2);
            contentText = (TextView) itemView.findViewById(R.id.loveStoryEnterContent);
            parentLayout = (FrameLayout) itemView.findViewById(R.id.loveStoryEnterParent);
            videoIcon = (ImageView) itemView.findViewById(R.id.loveStoryEnterVideoIcon);
            pageTag = (TextView) itemView.findViewById(R.id.loveStoryPageTag);
            progressText = (TextView) itemView.findViewById(R.id.loveStoryEnterProgress);
            titleText = (TextView) itemView.findViewById(R.id.loveStoryEnterTitle);
        }
    }
}
