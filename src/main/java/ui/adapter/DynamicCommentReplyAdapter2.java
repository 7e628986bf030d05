/*
 * Shows the second-level replies under one comment of a dynamic post and lets the user answer one
 * of them. Each row shows an image, two text fields, the reply content with an optional grey
 * reply-target prefix, and an author badge when the reply's user id matches the page's user id
 * held in DynamicDetailPageData. A tap on a row, or option 2 in the long-press
 * CommentOptionsDialog, opens the shared CommentInputManager through showReplyInput. A send result
 * of 1 reaches submitReply, which posts a DynamicCommentRequest and on success reloads the page
 * data and reports to replyCallback. releaseInput resets the input manager.
 */
package ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ImageLoader3;

import app.audio.SoftKeyboardManager;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailCommentSecondInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.chat3.CommentInputManager;

import java.util.List;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.ui.view.CommentOptionsDialog;
import zyxd.ycm.live.utils.MFGT;

public class DynamicCommentReplyAdapter2 extends RecyclerView.Adapter {
    /**
     * One input manager serves every row; showReplyInput registers its text and close callbacks
     * again on each opening, each time capturing the reply that was tapped.
     */
    private final CommentInputManager inputHelper = new CommentInputManager();
    /**
     * Held by reference from the constructor, so the owner's changes appear once the adapter is
     * notified; entries are cast to DynamicDetailCommentSecondInfo on bind.
     */
    private List replies;
    /**
     * Its height, doubled, goes into the input's bottom margin in showReplyInput.
     */
    private View anchorView;
    private RecyclerView recyclerView;
    private View inputView;
    private Activity activity;
    /**
     * May be null; receives 3 and then 4 before the input opens, and later any close code the
     * input manager reports.
     */
    private CallbackInt commentCallback;
    private boolean allowComment;
    /**
     * Called with 1 after a successful submit, with no null check, so the caller must supply it.
     */
    private CallbackInt replyCallback;
    /**
     * Sent to the input manager and in every request, and used to reload DynamicDetailPageData
     * after a successful submit.
     */
    private String dynamicId;

    /**
     * The parameter named callback becomes replyCallback, which is a separate listener from
     * commentCallback.
     */
    public DynamicCommentReplyAdapter2(Activity activity, RecyclerView recyclerView, View inputView, View anchorView, List replies, String dynamicId, CallbackInt callback, boolean allowComment, CallbackInt commentCallback) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.inputView = inputView;
        this.anchorView = anchorView;
        this.replies = replies;
        this.dynamicId = dynamicId;
        this.replyCallback = callback;
        this.allowComment = allowComment;
        this.commentCallback = commentCallback;
    }

    /**
     * Returns at once on a null reply. Example bottom margin: if 54dp converts to 162px, the
     * status bar is 72px and anchorView is 100px tall, the margin is 162 + 72 + 2 * 100 = 434px.
     */
    private void showReplyInput(DynamicDetailCommentSecondInfo detailCommentSecondInfo) {
        if (detailCommentSecondInfo == null) {
            return;
        }
        if (commentCallback != null) {
            commentCallback.onBack(3);
            commentCallback.onBack(4);
        }
        // The hint is built from the same getCreateTime value that bindViewHolder puts in the
        // user-name view.
        String replyHint = "回复 " + detailCommentSecondInfo.getCreateTime() + ":";
        int statusBarHeight = AppUtil2.getStatusBarHeight();
        int bottomMargin = AppUtil2.dpToPxApp(54.0F) + statusBarHeight + anchorView.getHeight() * 2;
        // The reply's getNickname value passed here is the same value that submitReply puts into
        // the request next to dynamicId.
        inputHelper.show(activity, null, recyclerView, inputView, bottomMargin, 0, replyHint, dynamicId, detailCommentSecondInfo.getNickname(), true, 5);
        // Both callbacks are set after show and capture this reply, so submitted text is attached
        // to the row that opened the input.
        inputHelper.setTextCallback((text, action) -> onInputResult(detailCommentSecondInfo, text, action));
        inputHelper.setCloseCallback(code -> notifyCallback(code));
    }

    /**
     * Bound again on every bind, because recycled holders would otherwise keep the listener of the
     * reply they showed before.
     */
    private void bindItemClick(ReplyViewHolder holder, DynamicDetailCommentSecondInfo detailCommentSecondInfo) {
        View commonLayout = holder.findView(R.id.subCommonLayout);
        commonLayout.setOnClickListener(view -> onItemClick(detailCommentSecondInfo, view));
    }

    /**
     * The image comes from getLocation; a tap on it opens the profile of that reply's user.
     */
    private void bindUserIcon(ReplyViewHolder holder, DynamicDetailCommentSecondInfo detailCommentSecondInfo) {
        ImageView atIcon = (ImageView) holder.findView(R.id.dynamicDetailCommentReplyUserIcon);
        ImageLoader3.load(atIcon, detailCommentSecondInfo.getLocation());
        atIcon.setOnClickListener(view -> openUserProfile(detailCommentSecondInfo, view));
    }

    private void onItemClick(DynamicDetailCommentSecondInfo detailCommentSecondInfo, View view) {
        showReplyInput(detailCommentSecondInfo);
    }

    /**
     * Only action code 1 submits the text; all other codes are dropped.
     */
    private void onInputResult(DynamicDetailCommentSecondInfo detailCommentSecondInfo, String text, int code) {
        if (code == 1) {
            submitReply(detailCommentSecondInfo, text);
        }
    }

    private void notifyCallback(int code) {
        if (commentCallback != null) {
            commentCallback.onBack(code);
        }
    }

    /**
     * Does nothing when getLikeCount equals the stored gender value or the activity is no longer
     * valid; otherwise opens the user info screen for getUserId.
     */
    private void openUserProfile(DynamicDetailCommentSecondInfo detailCommentSecondInfo, View view) {
        if (detailCommentSecondInfo.getLikeCount() == AppUtil2.loadGender()) {
            return;
        }
        if(AppUtil2.isActivityInvalid(activity)) {
            return;
        }
        MFGT.INSTANCE.gotoUserInfoActivity(activity, detailCommentSecondInfo.getUserId());
    }

    /**
     * Only option code 2 reopens the reply input; other dialog results are ignored here.
     */
    private void onReplyMenuResult(DynamicDetailCommentSecondInfo detailCommentSecondInfo, int code) {
        if (code == 2) {
            showReplyInput(detailCommentSecondInfo);
        }
    }

    /**
     * Returning true consumes the long press, so the tap listener on the same layout does not also
     * open the input.
     */
    private boolean onItemLongClick(DynamicDetailCommentSecondInfo detailCommentSecondInfo, View view) {
        CommentOptionsDialog optionsDialog = new CommentOptionsDialog();
        String currentDynamicId = DynamicDetailPageData.getInstance().getDynamicId();
        // The dialog takes its dynamic id from the page singleton, not from this adapter's
        // dynamicId field.
        optionsDialog.show(activity, currentDynamicId, detailCommentSecondInfo.getNickname(), detailCommentSecondInfo.isSelfComment(), allowComment, false, code -> onReplyMenuResult(detailCommentSecondInfo, code));
        return true;
    }

    private void bindAuthor(ReplyViewHolder holder, DynamicDetailCommentSecondInfo detailCommentSecondInfo) {
        TextView authorView = (TextView) holder.findView(R.id.dynamicDetailCommentReplyAuthor);
        // Hidden first because a recycled holder may still show the badge from an earlier row.
        authorView.setVisibility(View.GONE);
        AppLog.logFlow("当前数据的用户id:" + detailCommentSecondInfo.getUserId() + "_" + DynamicDetailPageData.getInstance().getUserId());
        // Unboxing with longValue compares the ids by value rather than by Long identity.
        if (detailCommentSecondInfo.getUserId() == DynamicDetailPageData.getInstance().getUserId().longValue()) {
            authorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The body text comes from getAvatar. Example: target "Tom" and text "hi" give the reply label
     * followed by "Tom：hi", with "Tom：" (full-width colon) coloured #8E8E93.
     */
    private void bindContent(ReplyViewHolder holder, DynamicDetailCommentSecondInfo detailCommentSecondInfo) {
        String replyContent = detailCommentSecondInfo.getAvatar();
        String replyTargetName = detailCommentSecondInfo.getReplyTo();
        TextView contentView = (TextView) holder.findView(R.id.dynamicDetailCommentReply2Content);
        if (!TextUtils.isEmpty(replyTargetName)) {
            String targetLabel = replyTargetName + "：";
            String prefix = "回复 " + targetLabel;
            String fullContent = prefix + replyContent;
            contentView.setText(fullContent);
            AppUtil2.highlightText(contentView, fullContent, targetLabel, "#8E8E93");
        } else {
            contentView.setText(replyContent);
        }
    }

    private void bindLongClick(ReplyViewHolder holder, DynamicDetailCommentSecondInfo detailCommentSecondInfo) {
        View commonLayout = holder.findView(R.id.subCommonLayout);
        commonLayout.setOnLongClickListener(view -> onItemLongClick(detailCommentSecondInfo, view));
    }

    /**
     * The request carries the cached server time, dynamicId, the reply's getNickname value and the
     * typed text. On success the page data reloads with a fresh time. The keyboard is hidden and
     * replyCallback gets 1 only while a keyboard callback is registered.
     */
    private void submitReply(DynamicDetailCommentSecondInfo detailCommentSecondInfo, String text) {
        DynamicCommentRequest request = new DynamicCommentRequest(AppUtil2.getCachedServerTime(), dynamicId, detailCommentSecondInfo.getNickname(), text);
        ApiRequests.commitComment(request, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int extra) {
                super.onSuccess(data, msg, code, extra);
                AppLog.logFlow("评论提交成功");
                DynamicDetailPageData.getInstance().load(AppUtil2.getCachedServerTime(), dynamicId);
                if (SoftKeyboardManager.getKeyboardCallback() != null) {
                    SoftKeyboardManager.hideKeyboard(activity, null);
                    SoftKeyboardManager.setKeyboardCallback(null);
                    replyCallback.onBack(1);
                }
            }
        });
    }

    /**
     * A null list counts as zero rows; the size is logged on every call.
     */
    @Override
    public int getItemCount() {
        if (replies != null) {
            AppLog.logFlow("当前的二级评论信息 size:" + replies.size());
            return replies.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ReplyViewHolder) holder, position);
    }

    /**
     * getCreateTime fills the user-name view and getContent fills the time view; the listeners are
     * rebound last so they capture this row's reply.
     */
    public void bindViewHolder(ReplyViewHolder holder, int position) {
        DynamicDetailCommentSecondInfo detailCommentSecondInfo = (DynamicDetailCommentSecondInfo) replies.get(position);
        bindUserIcon(holder, detailCommentSecondInfo);
        TextView userNameView = (TextView) holder.findView(R.id.dynamicDetailCommentReplyUserName);
        userNameView.setText(detailCommentSecondInfo.getCreateTime());
        TextView timeView = (TextView) holder.findView(R.id.dynamicDetailCommentReplyTime);
        timeView.setText(detailCommentSecondInfo.getContent());
        bindContent(holder, detailCommentSecondInfo);
        AppLog.logFlow("当前的二级评论信息,内容：" + detailCommentSecondInfo.getAvatar());
        bindAuthor(holder, detailCommentSecondInfo);
        bindItemClick(holder, detailCommentSecondInfo);
        bindLongClick(holder, detailCommentSecondInfo);
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params, but not attached, because RecyclerView
        // attaches item views itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.fjsl_dynamic_detail_comment_item_child, parent, false);
        return new ReplyViewHolder(itemView);
    }

    /**
     * Lets the host clear the shared input manager when the reply list is no longer used.
     */
    public void releaseInput() {
        inputHelper.reset();
    }

    /**
     * findView searches the item view on every call; nothing is cached.
     */
    public static class ReplyViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public View findView(int id) {
            return itemView.findViewById(id);
        }
    }

}
