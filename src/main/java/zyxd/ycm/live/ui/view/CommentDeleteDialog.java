/*
 * Shows a confirmation dialog for deleting one comment of a dynamic and sends the delete request
 * when the user confirms. The cancel view only closes the dialog. The delete view reads the user
 * id from the shared DynamicDetailPageData singleton and posts the request with the cached server
 * time and the comment id. Success and failure both reload the page data for that user and
 * dynamic, but only success closes the dialog and reports 1 to the caller's callback.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ErrorToast;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import app.ui.dialog.CommonDialog;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.CommentDeleteReq;
import com.jaltavel.baselibrary.callback.CallbackInt;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;

public class CommentDeleteDialog {

    public CommentDeleteDialog(){

    }
    public void showDeleteDialog(Activity activity, String dynamicId, String commentId ,CallbackInt callback){
        // Both ids are needed, one for the reload and one for the request, so if either is empty
        // no dialog is shown and the callback never fires.
        if (TextUtils.isEmpty(dynamicId) || TextUtils.isEmpty(commentId)){
            return;
        }
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(activity)
                .setLayout(R.layout.fjsl_comment_delete_dialog_view)
                .setCancelable(false)
                .setFullWidth()
                .setCanceledOnTouchOutside(true)
                .setDimBehind()
                .build();

        View callView = dialog.findViewById(R.id.dialogCancel);

        // Dismiss is wrapped in try/catch so that a failure while closing only prints the stack
        // trace instead of ending the click handler with an exception.
        callView.setOnClickListener(v -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        TextView deleteView = dialog.findViewById(R.id.dialogDelete);
        deleteView.setText("确认删除");
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long userId = DynamicDetailPageData.getInstance().getUserId();
                // A zero user id stops the delete before any request is sent, and the dialog stays
                // open.
                if (userId == 0){
                    AppLog.logFlow( "删除评论：userId=0");
                return;}

                ApiRequests.deleteComment2(new CommentDeleteReq(AppUtil2.getCachedServerTime(),commentId ), new LoginCallbackAdapter() {
                    @Override
                    public void onFail(String httpUrl, int httpCode, int requestCode) {
                        super.onFail(httpUrl, httpCode, requestCode);
                        ErrorToast.showErrorToast(httpUrl);
                        AppLog.logFlow( "删除评论：" + httpUrl);
                        // Failure also reloads the page so the list matches the server, but it
                        // leaves the dialog open and does not call the callback.
                        DynamicDetailPageData.getInstance().load(userId, dynamicId);
                    }

                    @Override
                    public void onSuccess(Object obj, String httpUrl, int httpCode, int requestCode) {
                        super.onSuccess(obj, httpUrl, httpCode, requestCode);
                        AppLog.logFlow( "删除评论：" + "成功" + httpUrl);
                        ErrorToast.showErrorToast("删除成功");
                        // The dialog is closed before the reload and the callback, so the caller
                        // receives 1 only once the dialog is gone.
                        dialog.dismiss();
                        DynamicDetailPageData.getInstance().load(userId, dynamicId);
                        if (callback!=null)
                            callback.onBack(1);
                    }
                });
            }
        });
        dialog.show();
    }
}
