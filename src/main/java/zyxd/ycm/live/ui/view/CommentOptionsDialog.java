/*
 * Shows an options menu for one comment with cancel, reply and delete entries. Reply is visible
 * only for other people's comments and reports 2 to the callback 300 ms after the menu closes.
 * Delete is visible for one's own comments or for admins; OptionClickListener handles it by either
 * opening CommentDeleteDialog or deleting at once through DeleteCommentCallback. Both helpers
 * close this menu through dismissDialog.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import kotlin.Unit;
import app.media.ViewUtil;
import app.task.RxHelper;
import app.ui.dialog.CommonDialog;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

public class CommentOptionsDialog {

    public CommentOptionsDialog() {
    }

    public void show(Activity activity, String dynamicId, String commentId,
                     boolean isSelf, boolean isAdmin, boolean isFromDetailPage,
                     CallbackInt callback) {
        // The ids are checked before any view is built, so if either is empty nothing is shown and
        // the callback never fires.
        if (TextUtils.isEmpty(dynamicId) || TextUtils.isEmpty(commentId)) return;

        CommonDialog dialog = createDialog(activity);
        setupCancelButton(activity, dialog);
        setupReplyButton(activity, isSelf, dialog, callback);
        setupDeleteButton(activity, dynamicId, commentId, isSelf, isAdmin, isFromDetailPage, dialog, callback);

        dialog.show();
    }

    private CommonDialog createDialog(Activity activity) {
        return new CommonDialog.CustomDialogBuilder(activity)
                .setLayout(R.layout.fjsl_comment_delete_dialog_view)
                .setCancelable(false)
                .setFullWidth()
                .setCanceledOnTouchOutside(true)
                .setDimBehind()
                .build();
    }

    private void setupCancelButton(Activity activity, CommonDialog dialog) {
        View callView = dialog.findViewById(R.id.dialogCancel);
        callView.setOnClickListener(v -> onCancelClick(activity, dialog, v));
    }

    private void onCancelClick(Activity activity, CommonDialog dialog, View view) {
        dismissDialog(activity, dialog);
    }

    private void setupReplyButton(Activity activity, boolean isSelf, CommonDialog dialog, CallbackInt callback) {
        View replyView = dialog.findViewById(R.id.dialogReply);
        ViewUtil.INSTANCE.setVisible(replyView,!isSelf);
        replyView.setOnClickListener(v -> onReplyClick(activity, dialog, callback, v));
    }

    private void onReplyClick(Activity activity, CommonDialog dialog, CallbackInt callback, View view) {
        dismissDialog(activity, dialog);
        if (callback != null) {
            // The delay lets the menu finish closing before the callback, for example, opens the
            // reply input. With a null callback the menu just closes.
            RxHelper.INSTANCE.postDelayed(300L, () -> delayCallback(callback));
        }
    }

    /**
     * Returns null only because the delayed task's type requires a Unit result.
     */
    private static Unit delayCallback(CallbackInt callback) {
        callback.onBack(2);
        return null;
    }

    private void setupDeleteButton(Activity activity, String dynamicId, String commentId, boolean isSelf, boolean isAdmin, boolean useDeleteDialog, CommonDialog dialog, CallbackInt callback) {
        View deleteView = dialog.findViewById(R.id.dialogDelete);
        // Delete shows when either flag is true, so a non-admin viewing someone else's comment
        // sees only reply and cancel.
        ViewUtil.INSTANCE.setVisible(deleteView,isSelf || isAdmin);
        deleteView.setOnClickListener(getOptionClickListener(activity, dynamicId, commentId,useDeleteDialog, dialog, callback));

    }

    private OptionClickListener getOptionClickListener(Activity activity, String dynamicId, String commentId, boolean useDeleteDialog, CommonDialog dialog, CallbackInt callback) {
        return new OptionClickListener( this,  useDeleteDialog, activity,  dialog, dynamicId, commentId, callback);
    }


    /**
     * Package-private so OptionClickListener and DeleteCommentCallback can close the menu. It
     * skips the dismiss when the activity is null, destroyed or finishing, and catches any
     * exception that dismiss throws.
     */
    final void dismissDialog(Activity activity, CommonDialog dialog) {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
