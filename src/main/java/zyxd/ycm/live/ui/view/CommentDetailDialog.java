/*
 * Shows one comment and its replies in a half-screen dialog and lets the user reply to it or open
 * its options. show fills the header, fills a DynamicCommentReplyAdapter list and wires the
 * clicks. A tap on the comment opens the CommentInputManager reply input. A long press opens
 * CommentOptionsDialog, where result 2 also opens the input and any other result closes this
 * dialog. Input text with type 1 goes to sendReply, which posts it and reloads
 * DynamicDetailPageData. The adapter, count view and reply target stay in fields so refreshCount
 * can update an open dialog, and resetState or dismissal drops them.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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
import app.ui.dialog.CommonDialog;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailCommentInfo;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.List;

import ui.adapter.DynamicCommentReplyAdapter;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.utils.MFGT;

public class CommentDetailDialog {

    /**
     * Set only while a dialog is shown; refreshCount uses it, and both dismissal and resetState
     * set it back to null.
     */
    private DynamicCommentReplyAdapter adapter;
    private TextView countView;
    private final CommentInputManager popupHelper = new CommentInputManager();

    /**
     * Set by show and cleared by resetState. It is handed to the input popup, and onReplySelected
     * passes it as the id argument of sendReply.
     */
    private String replyTarget;
    public CommentDetailDialog() {

    }

    /**
     * Hides any open keyboard first, then anchors the input on the dialog's parent view with a
     * hint built from the comment. The text callback is replaced on every call, so the most
     * recently opened comment is the one a reply goes to.
     */
    private void showReplyInput(Activity activity,RecyclerView recyclerView, DynamicDetailCommentInfo info,View parent, CallbackInt callback){
        SoftKeyboardManager.hideKeyboard(activity, null);
        AppLog.logFlow(  "评论弹框设置底部间距 点击评论");
        String replyTargetNickName =  "回复 " + info.getCreateTime() + ":";
        this.popupHelper.show(activity, parent,recyclerView,null,0, 0, replyTargetNickName, replyTarget, info.getNickname(),true,6);
        this.popupHelper.setTextCallback((dat, type) -> onReplySelected(activity, info, callback, dat, type));
    }

    /**
     * commentId is not used; the click handler receives only the comment info, the views and the
     * callback.
     */
    private void bindParentClick(Activity activity,RecyclerView recyclerView, DynamicDetailCommentInfo info, View parent,String commentId,CallbackInt callback){
        parent.findViewById(R.id.dynamicDetailCommentClickParent).setOnClickListener(v->onParentClick(activity,recyclerView,info,parent,callback,v));
    }

    private void onParentClick(Activity activity, RecyclerView recyclerView, DynamicDetailCommentInfo info, View parent,CallbackInt callback,View v){
        showReplyInput(activity,  recyclerView, info, parent, callback);
    }

    private void bindUserIcon(Activity activity, View parent,DynamicDetailCommentInfo info){
        ImageView imageView = parent.findViewById(R.id.dynamicDetailCommentUserIcon);
        ImageLoader3.load(imageView, info.getLocation());
        imageView.setOnClickListener(v->openUserInfo(info,activity,v));
    }

    /**
     * Only type 1 sends text; any other type is only logged. The reply target stored by show
     * becomes the id sent with the reply.
     */
    private void onReplySelected(Activity activity, DynamicDetailCommentInfo info, CallbackInt callback,String dat, int type){
        AppLog.logFlow( "当前点击回复：" + "dat:" + dat);
        if (type == 1){
            String targetName = replyTarget;
            String mContent = dat;
            sendReply(activity, info, targetName, mContent,callback);
        }
    }

    private static void openUserInfo(DynamicDetailCommentInfo info, Activity activity, View v){
        // Returns without navigating when the info's getLikeCount value equals
        // AppUtil2.loadGender(), or when the activity is no longer valid.
        if (info.getLikeCount() == AppUtil2.loadGender()) return;
        if (AppUtil2.isActivityInvalid(activity)) return;
        MFGT.INSTANCE.gotoUserInfoActivity(activity, info.getUserId());
    }

    private void bindLongClick(Activity activity,RecyclerView recyclerView, View parent, Dialog cmtDialog, DynamicDetailCommentInfo info,boolean isAdmin,CallbackInt callback){
        parent.findViewById(R.id.dynamicDetailCommentClickParent).setOnLongClickListener(v -> onParentLongClick(activity, info, isAdmin, recyclerView, parent, callback, cmtDialog, v));
    }

    /**
     * Returns true so the long press is consumed and the plain click listener on the same view
     * does not also fire.
     */
    private boolean onParentLongClick(Activity activity, DynamicDetailCommentInfo info, boolean isAdmin, RecyclerView recyclerView, View parent, CallbackInt callback, Dialog cmtDialog, View v){
        new CommentOptionsDialog().show(activity,
                DynamicDetailPageData.getInstance().getDynamicId(), info.getNickname(),
                info.isSelfComment(), isAdmin, true,
                back -> {
                    // 2: reply was chosen in the options dialog
                    if (back == 2){
                        showReplyInput(activity,  recyclerView, info, parent, callback);
                    }
                    else {
                        // Any result other than 2 closes this dialog and clears its state, for
                        // example the 1 reported after a delete.
                        cmtDialog.dismiss();
                        resetState();
                    }
                });
        return true;
    }

    /**
     * Drops the views of the closed dialog before notifying the caller, so a later refreshCount
     * call on this object touches nothing.
     */
    private void onDialogDismissed(Callback dismissCallback, DialogInterface dialog){
        this.countView = null;
        this.adapter = null;
        if (dismissCallback!= null) dismissCallback.callback();
    }

    /**
     * The caller's callback is reached only when a keyboard callback is registered. In that case
     * the keyboard is hidden and the registration cleared before 1 is reported.
     */
    private void sendReply(Activity activity,DynamicDetailCommentInfo info, String dynamicId,String content,CallbackInt callback){
        ApiRequests.commitComment(new DynamicCommentRequest(AppUtil2.getCachedServerTime(),dynamicId, info.getNickname(),content), new LoginCallbackAdapter(){
            @Override
            public void onSuccess(Object obj, String httpUrl, int httpCode, int requestCode) {
                super.onSuccess(obj, httpUrl, httpCode, requestCode);
                AppLog.logFlow("评论提交成功");
                // The reload runs on every success, whether or not the keyboard branch below runs.
                DynamicDetailPageData.getInstance().load(AppUtil2.getCachedServerTime(),dynamicId);
                if (SoftKeyboardManager.getKeyboardCallback()!=null){
                    SoftKeyboardManager.hideKeyboard(activity,null);
                    SoftKeyboardManager.setKeyboardCallback(null);
                    callback.onBack(1);
                }
            }
        });
    }

    public String getReplyTarget() {
        return replyTarget;
    }

    /**
     * Can be called repeatedly: the adapter is checked for null before its input is cleared, and
     * every field ends up null.
     */
    public void resetState(){
        if (adapter != null) adapter.clearReplyInput();
        popupHelper.reset();
        adapter = null;
        countView = null;
        replyTarget = null;
    }

    public void show(Activity activity, DynamicDetailCommentInfo dynamicInfo, List replyData,
                     String replyTarget, CallbackInt callback,boolean isAdmin,Callback dismissCallback) {
        if (dynamicInfo == null) return;
        // An empty or null reply list shows no dialog, so the count text always starts at 1 or
        // more.
        if (replyData == null || replyData.size() == 0) return;

        int commentCount = replyData.size();
        this.replyTarget = replyTarget;
        Dialog cmtDialog = new CommonDialog.CustomDialogBuilder(activity)
                .setLayout(R.layout.fjsl_comment_detail_dialog_view)
                .setCancelable(true)
                .setFullWidth()
                .setCanceledOnTouchOutside(true)
                .setDimBehind()
                .build();
        View parent = cmtDialog.findViewById(R.id.commentDialogParent);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)parent.getLayoutParams();
        // The height is half the screen plus the status bar; for example, a 2000 px screen with an
        // 80 px status bar gives 1000 + 80 = 1080 px.
        marginLayoutParams.height = AppUtil2.getScreenHeight(activity) / 2 + AppUtil2.getStatusBarHeight();
        parent.setLayoutParams(marginLayoutParams);
        countView = cmtDialog.findViewById(R.id.commentDialogCount);
        TextView nickName = cmtDialog.findViewById(R.id.dynamicDetailCommentUserName);
        TextView createTime = cmtDialog.findViewById(R.id.dynamicDetailCommentTime);
        TextView strContent = cmtDialog.findViewById(R.id.dynamicDetailCommentContent);

        countView.setText("全部回复（" + commentCount + ")");
        nickName.setText(dynamicInfo.getCreateTime());
        strContent.setText(dynamicInfo.getAvatar());
        createTime.setText(dynamicInfo.getContent());
        bindUserIcon(activity, parent,dynamicInfo);
        RecyclerView recycleView = cmtDialog.findViewById(R.id.commentDialogRecycleView);
        adapter = new DynamicCommentReplyAdapter(activity, recycleView, parent,replyData, replyTarget,isAdmin, callback);
        AppUtil2.setupRecyclerView(activity, recycleView);
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        bindParentClick(activity,recycleView, dynamicInfo, parent, replyTarget,callback);
        bindLongClick(activity,recycleView,parent,cmtDialog,dynamicInfo,isAdmin,callback);
        cmtDialog.show();
        // The dismiss listener is attached after show. Closing the dialog by any route runs
        // onDialogDismissed, which clears the fields and then calls dismissCallback.
        cmtDialog.setOnDismissListener(dialog -> onDialogDismissed(dismissCallback, dialog));
    }

    /**
     * Redraws the whole adapter and shows the size passed in, not the list's own size. Both steps
     * are skipped once the dialog has closed, because the fields are null by then.
     */
    public void refreshCount(int size) {
        AppLog.logFlow("刷新评论弹窗 size:" + size);
        if (adapter != null) {
            AppLog.logFlow("刷新评论弹窗");
            adapter.notifyDataSetChanged();
        }
        if (countView != null) {
            countView.setText("全部回复(" + size + ")");
        }
    }
}
