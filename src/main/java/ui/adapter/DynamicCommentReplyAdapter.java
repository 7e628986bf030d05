/*
 * Binds second-level replies under a dynamic's comment into a RecyclerView and handles the actions
 * on each row. Each bind fills the avatar, texts, author badge and listeners from one
 * DynamicDetailCommentSecondInfo. A tap opens the shared CommentInputManager for a reply. A long
 * press opens CommentOptionsDialog, whose choice either opens the same input or removes the row
 * locally. A submitted reply goes through ApiRequests.commitComment, then reloads
 * DynamicDetailPageData and reports back through the CallbackInt, and because the adapter keeps
 * the caller's list, removals here change that list too.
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

import app.audio.SoftKeyboardManager;
import app.chat3.CommentInputManager;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ImageLoader3;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailCommentSecondInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.List;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.ui.view.CommentOptionsDialog;
import zyxd.ycm.live.utils.MFGT;

public class DynamicCommentReplyAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private RecyclerView recyclerView;
    private View anchorView;
    /**
     * Raw list whose elements are cast to DynamicDetailCommentSecondInfo when bound, so any other
     * element type fails at bind time; it is the caller's list reference, not a copy.
     */
    private List comments;
    /**
     * Used for the reply request and the reload after success; the long-press dialog instead reads
     * the id from DynamicDetailPageData.
     */
    private String dynamicId;
    private CallbackInt callback;
    /**
     * Passed to the options dialog to control whether it offers replying.
     */
    private boolean enableReply;

    /**
     * One input helper serves every row, so opening a reply on another row replaces the text
     * callback set for the previous one.
     */
    private final CommentInputManager replyInputHelper = new CommentInputManager();

    public DynamicCommentReplyAdapter(Activity activity, RecyclerView recyclerView, View anchorView, List comments, String dynamicId, boolean enableReply, CallbackInt callback) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.anchorView = anchorView;
        this.comments = comments;
        this.dynamicId = dynamicId;
        this.callback = callback;
        this.enableReply = enableReply;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ReplyViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; the size is logged on every call, and RecyclerView calls
        // this often.
        if (comments != null) {
            AppLog.logFlow("当前的二级评论信息 size:" + comments.size());
            return comments.size();
        } else {
            return 0;
        }
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fjsl_dynamic_detail_comment_item_child2, viewGroup, false);
        return new ReplyViewHolder(view);
    }

    public void bindViewHolder(ReplyViewHolder holder, int position) {
        // The position indexes the list directly, so the list must not change without a matching
        // notify call.
        DynamicDetailCommentSecondInfo commentSecondInfo = (DynamicDetailCommentSecondInfo) comments.get(position);
        ImageView userIcon = (ImageView) holder.findChildView(R.id.dynamicDetailCommentReplyUserIcon);
        // The image comes from getLocation(), the name view shows getCreateTime() and the time
        // view shows getContent(); bindUserIcon loads the same image again and adds its click.
        ImageLoader3.load(userIcon, commentSecondInfo.getLocation());
        TextView textView = (TextView) holder.findChildView(R.id.dynamicDetailCommentReplyUserName);
        textView.setText(commentSecondInfo.getCreateTime());
        TextView commentTime = (TextView) holder.findChildView(R.id.dynamicDetailCommentReplyTime);
        commentTime.setText(commentSecondInfo.getContent());
        bindUserIcon(holder, commentSecondInfo);
        bindAuthorBadge(holder, commentSecondInfo);
        bindContent(holder, commentSecondInfo);
        AppLog.logFlow("当前的二级评论信息,内容：" + commentSecondInfo.getContent());
        //二级评论的整体布局
        bindReplyClick(holder, commentSecondInfo);
        //二级评论的整体布局可以长按
        bindLongClick(holder, commentSecondInfo);
    }

    private void bindLongClick(ReplyViewHolder holder, DynamicDetailCommentSecondInfo commentSecondInfo) {
        holder.findChildView(R.id.dynamicDetailCommentReply2Parent).setOnLongClickListener(v -> onReplyLongClick(commentSecondInfo, holder, v));
    }

    private void bindContent(ReplyViewHolder holder, DynamicDetailCommentSecondInfo commentSecondInfo) {
        // The reply text is read from getAvatar(). Example: replyTo "Amy" and text "hi" give "回复
        // Amy：hi", with "Amy：" drawn in #8E8E93; an empty or null replyTo shows the text alone.
        String content = commentSecondInfo.getAvatar();
        String atName = commentSecondInfo.getReplyTo();
        TextView replyContent = (TextView) holder.findChildView(R.id.dynamicDetailCommentReply2Content);
        if (!TextUtils.isEmpty(atName)) {
            atName = atName + "：";
            String prefix = "回复 ";
            content = prefix + atName + content;
            replyContent.setText(content);
            AppUtil2.highlightText(replyContent, content, atName, "#8E8E93");
        } else {
            replyContent.setText(content);
        }
    }

    private void bindAuthorBadge(ReplyViewHolder holder, DynamicDetailCommentSecondInfo commentSecondInfo) {
        TextView authorBadge = (TextView) holder.findChildView(R.id.dynamicDetailCommentReplyAuthor);
        // Reset to GONE first because holders are recycled, so a badge shown for one row does not
        // stay on a later row.
        authorBadge.setVisibility(View.GONE);
        // The badge shows when the reply's user id equals the user id held by
        // DynamicDetailPageData.
        if (commentSecondInfo.getUserId() == DynamicDetailPageData.getInstance().getUserId().longValue()) {
            authorBadge.setVisibility(View.VISIBLE);
        }
    }

    private void bindUserIcon(ReplyViewHolder holder, DynamicDetailCommentSecondInfo commentSecondInfo) {
        ImageView userIcon = (ImageView) holder.findChildView(R.id.dynamicDetailCommentReplyUserIcon);
        ImageLoader3.load(userIcon, commentSecondInfo.getLocation());
        userIcon.setOnClickListener(view -> onUserIconClick(commentSecondInfo, view));
    }

    private boolean onReplyLongClick(DynamicDetailCommentSecondInfo commentSecondInfo, ReplyViewHolder holder, View v) {
        CommentOptionsDialog dialog = new CommentOptionsDialog();
        String dynamicId = DynamicDetailPageData.getInstance().getDynamicId();
        // The dialog reports the chosen option as an int that onActionResult maps to an action;
        // returning true consumes the long press so the click listener on the same view does not
        // also fire.
        dialog.show(activity, dynamicId, commentSecondInfo.getNickname(),
                commentSecondInfo.isSelfComment(), enableReply, false,
                position -> DynamicCommentReplyAdapter.this.onActionResult(commentSecondInfo, holder, position));
        return true;
    }

    private void onActionResult(DynamicDetailCommentSecondInfo commentSecondInfo, ReplyViewHolder holder, int position) {
        // Option 2 opens the reply input, option 1 drops the reply from the list and animates its
        // removal, and any other value does nothing.
        if (position == 2) {
            showReplyDialog(commentSecondInfo);
        } else if (position == 1) {
            if (comments != null) {
                comments.remove(commentSecondInfo);
                // The adapter position is read at the time of the choice, since rows above may
                // have moved since this row was bound.
                notifyItemRemoved(holder.getAdapterPosition());
            }
        }
    }

    private void onUserIconClick(DynamicDetailCommentSecondInfo commentSecondInfo, View view) {
        //屏蔽相同性别
        int gender = AppUtil2.loadGender();
        // Navigation is skipped when getLikeCount() equals the stored value from loadGender();
        // otherwise the reply user's profile opens, and only while the activity is still valid.
        int commentOfGender = commentSecondInfo.getLikeCount();
        if (commentOfGender == gender) {
            return;
        }
        if (!AppUtil2.isActivityInvalid(activity)) {
            MFGT.INSTANCE.gotoUserInfoActivity(activity, commentSecondInfo.getUserId());
        }
    }

    private void bindReplyClick(ReplyViewHolder holder, DynamicDetailCommentSecondInfo commentSecondInfo) {
        holder.findChildView(R.id.dynamicDetailCommentReply2Parent).setOnClickListener(view -> onReplyClick(commentSecondInfo, view));
    }

    private void onReplyClick(DynamicDetailCommentSecondInfo commentSecondInfo, View view) {
        showReplyDialog(commentSecondInfo);
    }

    /**
     * 弹出回复对话框（回复二级评论）
     */

    private void showReplyDialog(DynamicDetailCommentSecondInfo info) {
        // getNickname() supplies the id of the reply being answered, passed to the input helper
        // and later to the request; the hint uses getCreateTime(), the same value the row shows as
        // its name.
        String atId = info.getNickname();
        String hint = "回复 " + info.getCreateTime() + ":";
        replyInputHelper.show(activity, anchorView, recyclerView,
                null,
                0, 0, hint, dynamicId, atId, true, 6);
        // Set after show on the shared helper, so the callback refers to the reply opened last.
        replyInputHelper.setTextCallback((content, type) -> onReplyDialogCallback(info, content, type));
    }

    private void onReplyDialogCallback(DynamicDetailCommentSecondInfo info, String content, int type) {
        // Only type 1 submits; other callback types are ignored.
        if (type == 1) {
            submitReply(info, content);
        }
    }

    private void submitReply(DynamicDetailCommentSecondInfo info, String content) {
        // The request timestamp uses the cached server time.
        long timestamp = AppUtil2.getCachedServerTime();
        DynamicCommentRequest request = new DynamicCommentRequest(timestamp, dynamicId, info.getNickname(), content);
        ApiRequests.commitComment(request, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object response, String msg, int code, int count) {
                super.onSuccess(response, msg, code, count);
                AppLog.logFlow("评论提交成功");
                // After success the page data reloads for the same dynamic; the keyboard is hidden
                // and callback.onBack(1) runs only when a keyboard callback is still registered,
                // and clearing it keeps a second success from repeating this.
                DynamicDetailPageData.getInstance().load(AppUtil2.getCachedServerTime(), dynamicId);
                if (SoftKeyboardManager.getKeyboardCallback() != null) {
                    SoftKeyboardManager.hideKeyboard(activity, null);
                    SoftKeyboardManager.setKeyboardCallback(null);
                    callback.onBack(1);
                }
            }
        });
    }


    /**
     * 外部调用此方法清理输入框
     */
    public void clearReplyInput() {
        // Resets the single helper shared by every row's reply input.
        replyInputHelper.reset();
    }


    public static class ReplyViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }

        /**
         * Looks the view up on every call with no caching; ids refer to the row layout inflated in
         * onCreateViewHolder.
         */
        public View findChildView(int id) {
            return rootView.findViewById(id);
        }
    }


}
