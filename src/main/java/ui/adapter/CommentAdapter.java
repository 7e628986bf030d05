/*
 * Drives the list on a post detail screen: row 0 hosts a nested DynamicTabAdapter for the post
 * itself, each following row shows one comment with up to maxReplyCount inline replies, and the
 * last row is an empty spacer whose height changes while a reply input is open. A tap on a
 * comment, or option 2 of its long-press menu, opens a CommentInputManager reply panel; submitted
 * text goes to ApiRequests.commitComment, and a success reloads DynamicDetailPageData. A comment
 * with more than maxReplyCount replies gets a count label that opens a CommentDetailDialog fed
 * from the shared tempReply list, which bindItem refills on later rebinds until the dialog's
 * dismiss callback drops it. release tears down the input, the nested adapters and any open
 * dialog.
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
import com.jaltavel.baselibrary.bean.DynamicDetailCommentInfo;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.ui.view.CommentDetailDialog;
import zyxd.ycm.live.ui.view.CommentOptionsDialog;
import zyxd.ycm.live.utils.MFGT;

public class CommentAdapter extends RecyclerView.Adapter{

    private Activity stage;
    private RecyclerView contentRecyclerView;
    /**
     * Only index 0 is ever read, as the PersonaDynamicRespond whose getA value goes into reply
     * adapters, dialogs and requests, so the list must hold at least one element before any
     * comment with replies is bound or a reply is opened.
     */
    private List personaList;
    /**
     * Cached by getItemCount and read by getItemViewType to find the spacer row, so it is only
     * current after getItemCount has run for the present commentList.
     */
    private int itemCount;
    private final int TYPE_CONTENT = 0;
    private final int TYPE_COMMENT = 1;
    private final int TYPE_BOTTOM = 2;
    private List commentList;
    private int maxReplyCount;
    private DynamicTabAdapter contentAdapter;
    /**
     * Root view of the spacer row, captured when bindItem is called past the last comment;
     * setBottomHeight does nothing until then.
     */
    private View bottomView;
    private CallbackInt activityCall;
    private final CommentInputManager commentInput = new CommentInputManager();
    /**
     * Replaced on every bindReplyList call, so release only reaches the adapter of the most
     * recently bound reply list.
     */
    DynamicCommentReplyAdapter2 recyclerViewAdapter;
    /**
     * The same list object is handed to the open CommentDetailDialog and refilled in place by
     * bindItem; it is null whenever no dialog has been opened or after the dialog's dismiss
     * callback.
     */
    private List tempReply;
    private CommentDetailDialog dlg;
    private String dlgCommentId;
    private final boolean enableReply;
    /**
     * Created lazily once and shared by every reply adapter so all of them report into
     * onReplyListState.
     */
    private CallbackInt updateReplyCall;

    public CommentAdapter(Activity activity, RecyclerView recyclerView, List list, List personaList, int count, boolean canReply, CallbackInt activityCallback) {
        this.stage = activity;
        this.contentRecyclerView = recyclerView;
        this.commentList = list;
        this.personaList = personaList;
        this.maxReplyCount = count;
        this.activityCall = activityCallback;
        this.enableReply = canReply;
    }

    /**
     * Position 0 is the post content; position p >= 1 maps to commentList[p - 1]; any position
     * past the comments is the spacer. Example with 3 comments: positions 1..3 show comments 0..2
     * and position 4 stores bottomView.
     */
    public void bindItem(CommentViewHolder holder, int index) {
        AppLog.logFlow("CommentAdapter_onBindViewHolder");
        if (index == 0) {
            this.bindContentList(holder);
        }else{
            int realIndex = index - 1;
            if (this.commentList != null && realIndex < this.commentList.size()) {
                DynamicDetailCommentInfo info = (DynamicDetailCommentInfo) this.commentList.get(realIndex);
                AppLog.logFlow("CommentAdapter_评论大小集合："+commentList.size());
                this.bindUserIcon(holder, info);
                View ud = holder.findView(R.id.dynamicDetailCommentUserName);
                View timeText = holder.findView(R.id.dynamicDetailCommentTime);
                View cmText = holder.findView(R.id.dynamicDetailCommentContent);
                // The text views are filled from getCreateTime, getContent and getAvatar in that
                // order, as the code stands.
                TextView userNameText = (TextView) ud;
                TextView timeTextView = (TextView) timeText;
                TextView contentTextView = (TextView) cmText;
                String un = info.getCreateTime();
                userNameText.setText(un);
                timeTextView.setText(info.getContent());
                contentTextView.setText(info.getAvatar());
                View rc = holder.findView(R.id.dynamicDetailCommentReplyCount);
                TextView replyCountTextView = (TextView) rc;
                // Hidden first because holders are reused; it is shown again below only when
                // replies overflow maxReplyCount.
                replyCountTextView.setVisibility(View.GONE);

                List replayList = new ArrayList();
                int replyCount = 0;
                List replyListAll = info.getReplies();
                if (replyListAll != null) {
                    replyCount = replyListAll.size();
                }

                if (replyCount > 0) {
                    // Copies at most maxReplyCount replies for the inline list. Example:
                    // maxReplyCount 2 and 5 replies gives the first 2 inline, and the label
                    // further down shows a count of 5. A maxReplyCount of 0 or less leaves the
                    // inline list empty, so bindReplyList hides it.
                    for (int i = 0; i < replyCount; ++i) {
                        if (i < maxReplyCount) {
                            replayList.add(replyListAll.get(i));
                        }else {
                            break;
                        }
                    }
                }

                // keep an open reply dialog in sync with this comment's replies
                if (this.dlg != null && TextUtils.equals(info.getNickname(), dlg.getReplyTarget())) {
                    // Refilling in place rather than replacing the list keeps the dialog's
                    // reference valid; an empty or null reply list leaves tempReply empty and the
                    // count refreshed to 0.
                    if (this.tempReply != null) {
                        tempReply.clear();
                        if (replyListAll != null && replyListAll.size() > 0) {
                            AppLog.logFlow("刷新评论弹窗: 数据回调刷新");
                            this.tempReply.addAll(replyListAll);
                        }
                        dlg.refreshCount(this.tempReply.size());
                    }
                }

                if (replyCount > maxReplyCount) {
                    replyCountTextView.setVisibility(View.VISIBLE);
                    // The label embeds the full reply count, not the inline count; with 5 replies
                    // it reads 共5条回复.
                    replyCountTextView.setText("共" + replyCount + "条回复");

                    // A second match against dlgCommentId, the getNickname value stored when the
                    // dialog was opened, covers a dialog whose getReplyTarget differs from that
                    // value.
                    if (dlg != null && replyListAll != null && TextUtils.equals(info.getNickname(), dlgCommentId)) {
                        if (this.tempReply != null) {
                            tempReply.clear();
                            tempReply.addAll(replyListAll);
                            dlg.refreshCount(this.tempReply.size());
                        }
                    }

                    // The click hands over the full reply list rather than the truncated inline
                    // one, so the dialog can show every reply.
                    replyCountTextView.setOnClickListener(v -> showSecondaryReplies(replyListAll, info, v));
                }

                this.bindAuthorTag(holder, info);
                this.bindCommentClick(holder, info);
                this.bindReplyList(holder, replayList);
                this.bindLongClick(holder, info);
                AppLog.logFlow("当前的二级评论信息：" + replyListAll);
            }else {
                // Reached for the spacer row, whose holder carries no comment views.
                this.bottomView = holder.itemView;
            }
        }
    }


    private void bindContentList(CommentViewHolder holder) {
        // The nested post adapter is built only on the first bind of row 0; later binds keep the
        // existing adapter, and refreshContent is the way to redraw it.
        if (this.contentAdapter != null) {
            return;
        }

        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.dynamicDetailContentRecycle);
        this.contentAdapter = new DynamicTabAdapter(this.stage, holder.itemView, recyclerView, this.personaList, 5);
        AppUtil2.setupRecyclerView(this.stage, recyclerView);
        // Nested scrolling is turned off so the inner list does not take scroll gestures from the
        // outer comment list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(this.contentAdapter);
        this.contentAdapter.notifyDataSetChanged();
    }

    private void bindUserIcon(CommentViewHolder viewHolder, DynamicDetailCommentInfo dynamicDetailCommentInfo) {
        // 第1步：获取用户头像控件
        View findView = viewHolder.findView(R.id.dynamicDetailCommentUserIcon);
        ImageView iconImageView = (ImageView) findView;
        // 第2步：加载用户头像
        String url = dynamicDetailCommentInfo.getLocation();
        // getLocation supplies the image URL loaded into the avatar view.
        ImageLoader3.load(iconImageView, url);
        iconImageView.setOnClickListener(view -> onUserIconClick(dynamicDetailCommentInfo, view));
    }

    private void bindCommentClick(CommentViewHolder holder, DynamicDetailCommentInfo info) {
        View v = holder.findView(R.id.dynamicDetailCommentClickParent);
        v.setOnClickListener(v1 -> onCommentClick(holder, info, v1));
    }

    private void bindAuthorTag(CommentViewHolder holder, DynamicDetailCommentInfo info) {
        View rd = holder.findView(R.id.dynamicDetailCommentUserNameAuthor);
        TextView authorTextView = (TextView) rd;
        // Reset to hidden on each bind so a reused holder does not keep the tag from an earlier
        // comment; shown only when the comment's userId equals the page's userId.
        authorTextView.setVisibility(View.GONE);
        long postUserId = info.getUserId();
        if (postUserId == DynamicDetailPageData.getInstance().getUserId()) {
            authorTextView.setVisibility(View.VISIBLE);
        }
    }

    private void bindReplyList(CommentViewHolder holder, List replayData) {
        View rv = holder.findView(R.id.dynamicDetailCommentReplayRecycle);
        RecyclerView replyRecyclerView = (RecyclerView) rv;
        // An empty or null list hides the reply view and returns before any adapter is created, so
        // a holder reused from a comment with replies does not keep showing them.
        if (replayData == null || replayData.size() == 0) {
            replyRecyclerView.setVisibility(View.GONE);
            return;
        }

        if (this.updateReplyCall == null) {
            this.updateReplyCall = state -> onReplyListState(state);
        }

        replyRecyclerView.setVisibility(View.VISIBLE);
        PersonaDynamicRespond persona = (PersonaDynamicRespond) personaList.get(0);
        View v = holder.findView(R.id.dynamicCommentDetailLine);
        View cv = holder.findView(R.id.dynamicDetailCommentClickParent);
        replyRecyclerView.setVisibility(View.VISIBLE);
        // A fresh adapter is built on every bind; it gets the outer RecyclerView, the divider and
        // click-parent views of this row, and the shared updateReplyCall.
        this.recyclerViewAdapter = new DynamicCommentReplyAdapter2(this.stage, contentRecyclerView, v, cv, replayData, persona.getA(), activityCall, enableReply, updateReplyCall);

        AppUtil2.setupRecyclerView(this.stage, replyRecyclerView);
        replyRecyclerView.setNestedScrollingEnabled(false);
        replyRecyclerView.setAdapter(this.recyclerViewAdapter);
        this.recyclerViewAdapter.notifyDataSetChanged();
    }

    private void setBottomHeight(int height) {
        if (this.bottomView == null) {
            return;
        }

        ViewGroup.LayoutParams lp = this.bottomView.getLayoutParams();
        // The cast assumes the spacer's parent supplies MarginLayoutParams; only height is
        // changed.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
        marginLayoutParams.height = height;
        this.bottomView.setLayoutParams(marginLayoutParams);
    }

    private void bindLongClick(CommentViewHolder holder, DynamicDetailCommentInfo info) {
        holder.findView(R.id.dynamicDetailCommentClickParent).setOnLongClickListener(v -> showCommentMenu(info, holder, v));
    }

    private void onLongPressAction(CommentViewHolder holder, DynamicDetailCommentInfo info, int action) {
        // Only action 2 does anything, opening the reply input; action 1 and any other value are
        // ignored.
        switch (action) {
            case 1:
            default: {
                break;
            }
            case 2: {
                this.bindReply(holder, info);
                break;
            }
        }

    }

    private boolean showCommentMenu(DynamicDetailCommentInfo info, CommentViewHolder holder, View view) {
        CommentOptionsDialog popup = new CommentOptionsDialog();
        popup.show(this.stage, DynamicDetailPageData.getInstance().getDynamicId(), info.getNickname(), info.isSelfComment(), enableReply, true, action -> onLongPressAction(holder, info, action));

        // Returning true consumes the long press, so Android does not also fire the click listener
        // set on the same view, which would open the reply input.
        return true;
    }

    private void onPopupDismiss() {
        // Clearing dlg stops bindItem from syncing replies into the dismissed dialog.
        dlg = null;
        tempReply.clear();
        tempReply = null;
        AppLog.logFlow("刷新评论弹窗: 消失回调");
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup recyclerView, int index) {
        AppLog.logFlow("CommentAdapter_onCreateViewHolder");
        // The int parameter is the view type from getItemViewType; any type other than content or
        // spacer inflates the comment layout.
        if (index == TYPE_CONTENT) {
            View inflatedView = LayoutInflater.from(this.stage).inflate(R.layout.fjsl_dynamic_detail_content_item, recyclerView, false);
            return new CommentViewHolder(inflatedView);
        }else if (index == TYPE_BOTTOM) {
            View inflatedView = LayoutInflater.from(this.stage).inflate(R.layout.fjsl_dynamic_tab_item_view_bottom_empty, recyclerView, false);
            return new CommentViewHolder(inflatedView);
        }

        View inflatedView = LayoutInflater.from(this.stage).inflate(R.layout.fjsl_dynamic_detail_comment_item_parent, recyclerView, false);
        return new CommentViewHolder(inflatedView);
    }

    public void refreshContent() {
        if (contentAdapter != null) {
            // The flag is set before the notify so the nested adapter sees it during the redraw
            // this call triggers.
            contentAdapter.setSkipNextContent(true);
            contentAdapter.notifyDataSetChanged();
        }
    }

    // content header + comments + bottom spacer
    @Override
    public int getItemCount() {
        // With 3 comments this gives 5 rows: row 0 content, rows 1 to 3 comments, row 4 spacer.
        this.itemCount = commentList.size() + 1 + 1;
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        AppLog.logFlow("CommentAdapter_getItemViewType");
        if (position == 0) {
            return TYPE_CONTENT;
        }

        // Relies on itemCount cached by getItemCount; with 3 comments, position 4 is the spacer.
        if (position == (itemCount - 1)) {
            return TYPE_BOTTOM;
        }

        return TYPE_COMMENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  viewHolder, int position) {

        CommentAdapter.CommentViewHolder holder = (CommentAdapter.CommentViewHolder) viewHolder;
        bindItem(holder, position);
    }

    private void onReplyListState(int state) {
        switch (state) {
            // State 4 stretches the spacer to the full screen height; any other state tells the
            // activity 1 through activityCall and collapses the spacer to 0.
            case 4: {
                this.setBottomHeight(AppUtil2.getScreenHeight(this.stage));
                break;
            }
            default: {
                if (this.activityCall != null) {
                    this.activityCall.onBack(1);
                }

                this.setBottomHeight(0);
            }
        }

    }

    private void sendReply(DynamicDetailCommentInfo source, PersonaDynamicRespond persona, String replyText) {
        long timestamp = AppUtil2.getCachedServerTime();
        // The request carries the cached server time, the persona's getA value, the target
        // comment's getNickname value and the typed text.
        DynamicCommentRequest commentRequest = new DynamicCommentRequest(timestamp, persona.getA(), source.getNickname(), replyText);
        app.request.ApiRequests.commitComment(commentRequest, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int extra) {
                super.onSuccess(data, msg, code, extra);
                AppLog.logFlow("评论提交成功");
                long ts = AppUtil2.getCachedServerTime();
                // On success the page data is reloaded for the same persona, which is what brings
                // the new reply into the list.
                DynamicDetailPageData.getInstance().load(ts, persona.getA());

                // The keyboard is hidden, its callback cleared and the activity told 1 only if a
                // keyboard callback is still registered.
                if (SoftKeyboardManager.getKeyboardCallback() != null) {
                    SoftKeyboardManager.hideKeyboard(CommentAdapter.this.stage, null);
                    SoftKeyboardManager.setKeyboardCallback(null);
                    activityCall.onBack(1);
                }
            }
        });
    }

    private void onUserIconClick(DynamicDetailCommentInfo source, View view) {
        // Returns without navigating when the comment's getLikeCount value equals
        // AppUtil2.loadGender(), and also when the activity is no longer valid.
        if (source.getLikeCount() == AppUtil2.loadGender()) {
            return;
        }

        if (AppUtil2.isActivityInvalid(this.stage)) {
            return;
        }

        MFGT.INSTANCE.gotoUserInfoActivity(this.stage, source.getUserId());
    }

    private void onReplyPanelState(int state) {
        switch (state) {
            // Only close state 3 is handled: the activity is told 1 and the spacer collapses;
            // other states are ignored.
            case 3: {
                if (this.activityCall != null) {
                    this.activityCall.onBack(1);
                }

                this.setBottomHeight(0);
                break;
            }
        }

    }

    private void onReplySent(DynamicDetailCommentInfo source, PersonaDynamicRespond persona, String replyText, int state) {
        AppLog.logFlow("当前点击回复：dat:" + replyText);
        switch (state) {
            // Only state 1 submits the text; other states from the input panel are just logged.
            case 1: {
                this.sendReply(source, persona, replyText);
                break;
            }
        }

    }

    private void bindReply(CommentViewHolder holder, DynamicDetailCommentInfo info) {
        View v = holder.findView(R.id.dynamicDetailCommentClickParent);
        // The spacer is stretched to screen height before the panel opens, and onReplyPanelState
        // sets it back to 0 on close.
        this.setBottomHeight(AppUtil2.getScreenHeight(this.stage));
        AppLog.logFlow("当前点击回复");
        PersonaDynamicRespond persona = (PersonaDynamicRespond) personaList.get(0);
        DynamicDetailCommentInfo item = info;
        View logoView = holder.findView(R.id.dynamicCommentDetailLine);

        // The prompt is built from getCreateTime, the same value shown in this comment's name
        // view.
        String type = "回复 " + item.getCreateTime() + ":";
        int bs = AppUtil2.getStatusBarHeight();
        int padding = AppUtil2.dpToPxApp(54f);
        int height = v.getHeight();

        // The value passed as screenHeight is status bar height plus 54dp plus twice the comment
        // row's height. Example: a 60px status bar, 54dp at density 3 (162px) and a 150px row give
        // 60 + 162 + 300 = 522.
        int screenHeight = bs + padding + height * 2;
        commentInput.show(this.stage, null, contentRecyclerView, logoView, screenHeight, 0, type, persona.getA(), item.getNickname(), true, 5);
        // Callbacks are attached after show and replace those of any earlier reply, so each
        // submission targets the comment this call was made for.
        commentInput.setTextCallback(((s, state) -> onReplySent(info, persona, s, state)));
        commentInput.setCloseCallback(state -> onReplyPanelState(state));
    }

    private void onCommentClick(CommentViewHolder vh, DynamicDetailCommentInfo info, View view) {
        this.bindReply(vh, info);
    }

    private void showSecondaryReplies(List replies, DynamicDetailCommentInfo info, View view) {
        // Any open dialog is reset before a new one is made, so at most one dialog is tracked.
        if (this.dlg != null) {
            this.dlg.resetState();
            this.dlg = null;
        }

        // The list is reused across openings instead of reallocated, and always emptied before the
        // new replies go in.
        if (this.tempReply == null) {
            this.tempReply = new ArrayList();
        } else {
            this.tempReply.clear();
        }

        if (replies != null && replies.size() > 0) {
            this.tempReply.addAll(replies);
        }

        Callback ct = () -> onPopupDismiss();
        PersonaDynamicRespond persona = (PersonaDynamicRespond) personaList.get(0);
        this.dlg = new CommentDetailDialog();
        // Stored so later rebinds of this comment can match it and refresh the dialog's count.
        this.dlgCommentId = info.getNickname();
        this.dlg.show(this.stage, info, this.tempReply, persona.getA(), activityCall, enableReply, ct);
    }

    /**
     * Tears down the input panel, the nested post adapter, the last reply adapter and any open
     * dialog; the adapter is not set up to bind again afterwards.
     */
    public void release() {
        this.commentInput.reset();
        if (this.contentAdapter != null) {
            this.contentAdapter.releaseHomePage();
        }

        if (this.recyclerViewAdapter != null) {
            this.recyclerViewAdapter.releaseInput();
        }

        if (this.dlg != null) {
            this.dlg.resetState();
            this.dlg = null;
        }
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        private View itemRoot;

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.itemRoot = itemView;
        }

        /**
         * Looks the id up under the item root on every call; nothing is cached, so callers repeat
         * the lookup on each bind.
         */
        public View findView(int id) {
            return this.itemRoot.findViewById(id);
        }
    }


}
