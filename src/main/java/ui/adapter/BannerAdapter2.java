/*
 * Supplies the banner library with one full-size ImageView per page and binds BannerBean items
 * into it. Binding first asks FBannerInitData for a bitmap it already holds for the image url, and
 * loads from the network with rounded corners only when there is none. A tap goes through the
 * activity on top of ActivityStack, not the view's own context. The page number given to the
 * constructor appears only in the click log line.
 */
package ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.baselibrary.bean.BannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.CornerPosition;
import app.media.ImageLoader3;
import zyxd.ycm.live.data.FBannerInitData;
import zyxd.ycm.live.utils.AppUtil;

/**
 * The operation banner at the head of the home lists (page 2) and the dynamic tab (page 3). Each
 * page is one BannerBean image; the bitmap FBannerInitData already downloaded is shown when there
 * is one. A tap opens the banner's url in the in-app web page.
 */
public class BannerAdapter2 extends BannerAdapter<Object, BannerAdapter2.Holder> {

    private final int page;

    public BannerAdapter2(List list, int page) {
        super(list);
        this.page = page;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        Holder(ImageView view) {
            super(view);
            imageView = view;
        }
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        // Holders are plain ImageViews made in code, so no layout is inflated; MATCH_PARENT makes
        // each one fill its banner page.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(imageView);
    }

    @Override
    public void onBindView(Holder holder, Object data, int position, int size) {
        // The list is untyped; an item that is not a BannerBean is left unbound and keeps whatever
        // the recycled holder last showed.
        if (!(data instanceof BannerBean)) {
            return;
        }
        BannerBean bean = (BannerBean) data;
        Bitmap cached = FBannerInitData.getInstance().getImage(bean.getImg());
        if (cached != null) {
            holder.imageView.setImageBitmap(cached);
        } else {
            // With no held bitmap, the url is loaded with every corner rounded.
            ImageLoader3.loadWithCallback(holder.imageView, bean.getImg(), CornerPosition.ALL, 5);
        }
        holder.imageView.setOnClickListener(v -> {
            // The top activity is looked up at tap time; if there is none, the tap does nothing.
            Activity activity = ActivityStack.getCurrentActivity();
            if (activity == null) {
                return;
            }
            AppLog.logFlow("banner click page:" + page + " url:" + bean.getUrl());
            AppUtil.jumpToMyWebPage(activity, bean.getUrl(), bean.getTitle(), false);
        });
    }
}
