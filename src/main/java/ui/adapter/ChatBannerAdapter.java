/*
 * Binds a list of chatRedBadBanner items into rounded image banners and routes each tap by the
 * item's integer code. convert casts each item and hands it to bindBanner, which loads the image
 * from getA() into find_banner and attaches a click listener. The listener logs a tracking event,
 * then branches on getB() to open the profile editor, start a screen by class name, or open a
 * single chat.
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
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.NewConversationTask;
import com.jaltavel.baselibrary.bean.chatRedBadBanner;

import org.jetbrains.annotations.NotNull;

import app.chat2.ChatUiHelper;

import java.util.List;

import app.media.ActivityStack;
import app.media.AppUtil2;
import app.media.ImageLoader3;
import app.media.CornerPosition;

import zyxd.ycm.live.ui.activity.EditMyInfoActivity;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 功能描述:运营位列表适配器
 */
public class ChatBannerAdapter extends BaseQuickAdapter {

    public ChatBannerAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    /**
     * The tracking event fires on every tap, even when getB() matches none of 7, 15 or 3; in that
     * case nothing else happens.
     */
    private static void onBannerClick(Activity activity, chatRedBadBanner model, View view) {
        AppUtil.trackEvent(activity, "click_OperatingPosition_InMsgListpage");
        if (model.getB() == 7) {
            AppUtil2.startActivityMaybeFinish(activity, EditMyInfoActivity.class, false);
        } else if (model.getB() == 15) {
            //实名认证
            AppUtil2.startActivityByName(activity, null, "RealPersonVerifyActivity");
        } else if (model.getB() == 3) {
            // Index 3 is read only when the conversation list holds more than three entries, so
            // the chat opened is with the fourth conversation's user, whose ID is converted to a
            // long and whose face URL is passed along.
            if (NewConversationTask.getInstance().getConversationList().size() > 3) {
                ChatUiHelper.INSTANCE.openSingleChat(AppUtil.toLong(NewConversationTask.getInstance().getConversationList().get(3).getC2cUserID()), NewConversationTask.getInstance().getConversationList().get(3).getC2cFaceUrl());
            }
        }
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, Object o) {
        // Every item in the adapter's data must be a chatRedBadBanner, or this cast throws.
        bindBanner(holder, (chatRedBadBanner) o);
    }

    protected void bindBanner(BaseViewHolder holder, chatRedBadBanner model) {
        // Returns without touching the row when no activity is current, the image URL is empty, or
        // the layout has no find_banner view, so a reused row keeps what it last showed.
        Activity activity = ActivityStack.getCurrentActivity();
        if (activity == null) {
            return;
        }
        String url = model.getA();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageView bannerIv = holder.getView(R.id.find_banner);
        if (bannerIv == null) {
            return;
        }
        ImageLoader3.loadWithCallbackTransform(bannerIv, url, CornerPosition.ALL, 8);
        // The listener holds the activity found at bind time, not the one current when the tap
        // happens.
        bannerIv.setOnClickListener(v -> onBannerClick(activity, model, v));
    }

}
