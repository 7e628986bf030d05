/*
 * Binds BannerBean items into rounded image banners that open a web page when tapped. convert
 * casts each item, bindBanner loads getImg() into find_banner and sets a listener, and
 * onBannerClick logs a tracking event before opening the item's URL with its title.
 */
package ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.BannerBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import app.media.ActivityStack;
import app.media.ImageLoader3;
import app.media.CornerPosition;

import zyxd.ycm.live.utils.AppUtil;

/**
 * 功能描述:运营位列表适配器
 */
public class MsgBannerAdapter extends BaseQuickAdapter {

    public MsgBannerAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    /**
     * Logs the same event name as ChatBannerAdapter, then opens the page with false as the last
     * argument.
     */
    private static void onBannerClick(Activity activity, BannerBean model, View view) {
        AppUtil.trackEvent(activity, "click_OperatingPosition_InMsgListpage");
        AppUtil.jumpToMyWebPage(activity, model.getUrl(), model.getTitle(), false);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, Object o) {
        // Every item in the adapter's data must be a BannerBean, or this cast throws.
        bindBanner(holder, (BannerBean) o);
    }

    protected void bindBanner(BaseViewHolder holder, BannerBean model) {
        // Binding stops when no activity is current, the image URL is empty, or find_banner is
        // missing; the row then keeps its previous image and listener.
        Activity activity = ActivityStack.getCurrentActivity();
        if (activity == null) {
            return;
        }
        String url = model.getImg();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageView bannerIv = holder.getView(R.id.find_banner);
        if (bannerIv == null) {
            return;
        }
        ImageLoader3.loadWithCallbackTransform(bannerIv, url, CornerPosition.ALL, 8);
        bannerIv.setOnClickListener(v -> onBannerClick(activity, model, v));
    }

}
