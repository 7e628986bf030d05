/*
 * Click handler for the delete entry of CommentOptionsDialog. With a nonzero user id from
 * DynamicDetailPageData, it either closes the menu and hands over to CommentDeleteDialog for
 * confirmation, or sends the delete request at once. The immediate path uses a
 * DeleteCommentCallback that reads this listener's package-visible fields.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.view.View;

import app.media.AppLog;
import app.media.AppUtil2;
import app.request.ApiRequests;
import app.ui.dialog.CommonDialog;

import com.jaltavel.baselibrary.bean.CommentDeleteReq;
import com.jaltavel.baselibrary.callback.CallbackInt;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;

class OptionClickListener implements View.OnClickListener {
    final CommentOptionsDialog owner;
    final boolean useDeleteDialog;
    final Activity activity;
    final CommonDialog dialog;
    final String dynamicId;
    final String commentId;
    final CallbackInt callback;

    OptionClickListener(CommentOptionsDialog owner, boolean useDeleteDialog,Activity activity, CommonDialog dialog, String dynamicId, String commentId, CallbackInt callback) {
        this.owner = owner;
        this.useDeleteDialog = useDeleteDialog;
        this.activity = activity;
        this.dialog = dialog;
        this.dynamicId = dynamicId;
        this.commentId = commentId;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        long userId = DynamicDetailPageData.getInstance().getUserId();
        // A zero user id stops the click here and leaves the menu open.
        if (userId == 0) {
            AppLog.logFlow("删除评论：userId=0");
            return;
        }
        // CommentDetailDialog passes true here, so deletes started from the detail dialog always
        // go through the confirmation dialog.
        if (useDeleteDialog){
            owner.dismissDialog(activity,dialog);
            CommentDeleteDialog deleteDialog = new CommentDeleteDialog();
            deleteDialog.showDeleteDialog(activity, dynamicId, commentId, callback);
            return;
        }
        // The menu stays open while the request runs; DeleteCommentCallback closes it only on
        // success.
        ApiRequests.deleteComment2(new CommentDeleteReq(AppUtil2.getCachedServerTime(), commentId), new DeleteCommentCallback( this, userId));
    }
}
