/*
 * Publishes a post: it compresses and uploads each local image path one at a time, collects the
 * stored remote paths into a semicolon-separated string, then sends them with the text and other
 * fields through ApiRequests.publishDynamicImage and reports a code to the CodeCallback. The loop
 * runs through uploadNextImage, compression, handleCompressed and uploadImage, and each success or
 * failure calls uploadNextImage again. imageIndex, uploadedPaths and callback hold the state of
 * one publish call, which resets them. Helpers also read and set the chosen flag on sendRemind
 * lists.
 */
package app.chat3;

import android.app.Activity;
import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.jaltavel.baselibrary.bean.sendRemind;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;

import callback.CodeCallback;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.FUploadUtils;

/**
 * Description：发布动态
 */
public class DynamicPublisher {

    /**
     * Returns the remind ids of entries whose chosen flag is set, in list order; a null or empty
     * list yields an empty list.
     */
    public ArrayList<Long> getSelectedIds(List<sendRemind> users) {
        ArrayList<Long> ids = new ArrayList<>();
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).isChose()) {
                    ids.add(users.get(i).getRemindId());
                }
            }
        }
        return ids;
    }

    // 获取选中的用户
    public List getSelectedUsers(List<sendRemind> users) {
        AppLog.logInfo("传进来的用户列表= " + users);
        // Same filter as getSelectedIds but keeps the sendRemind objects themselves.
        List<sendRemind> list = new ArrayList<>();
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).isChose()) {
                    list.add(users.get(i));
                }
            }
        }
        return list;
    }

    // 按选中的 id 刷新用户列表的选中状态
    public List markSelected(List<sendRemind> users, List<Long> selectedIds) {
        // Both lists must be non-null, since size() is read before any check.
        AppLog.logInfo("传进来的--用户列表= " + users.size());
        AppLog.logInfo("传进来的--选中列表= " + selectedIds.size() + "__" + selectedIds);
        List<sendRemind> list = new ArrayList<>();
        // Mutates and returns the same users list; only an empty users list gets a new empty list
        // back instead.
        if (users.size() > 0) {

            // 如果选中用户列表为空，初始化普通状态
            if (selectedIds.size() <= 0) {
                for (int i = 0; i < users.size(); i++) {
                    users.get(i).setChose(false);
                }
                return users;
            }

            for (int i = 0; i < users.size(); i++) {
                // Each flag is cleared first and set again only if the id matches some selected
                // id. For selected ids [5] and users with ids 3 and 5, only the second ends up
                // chosen.
                users.get(i).setChose(false);
                for (int j = 0; j < selectedIds.size(); j++) {
                    if (users.get(i).getRemindId() == selectedIds.get(j)) {
                        users.get(i).setChose(true);
                    }
                }
            }
            AppLog.logInfo("传进来的--最终列表值= " + users.size());
            return users;
        }
        return list;
    }

    // 提交动态
    private void submitDynamic(String content,
                               List<Long> selectedUsers,
                               int of,
                               String url,
                               int type, List types) {
        // When no image was uploaded, whether there were no paths or every image failed, nothing
        // is sent and the callback gets code 0 with an empty message.
        if(TextUtils.isEmpty(uploadedPaths)) {
            if(callback != null) {
                callback.onCallback(0, "");
            }
            return;
        }

        // Success is reported as code 200 and failure with the code and error passed to onFail.
        ApiRequests.publishDynamicImage(AppUtil2.getCachedServerTime(), content, uploadedPaths, null, selectedUsers, of, url, type, types, new LoginCallbackAdapter() {
            @Override
            public void onFail(String error, int code, int requestCode) {
                super.onFail(error, code, requestCode);
                if(callback != null) {
                    callback.onCallback(code, error);
                }
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int requestCode) {
                super.onSuccess(object, msg, code, requestCode);
                if(callback != null) {
                    callback.onCallback(200, "");
                }
            }
        });
    }

    /**
     * Position in paths of the image being processed; -1 before the first.
     */
    private int imageIndex = -1;
    /**
     * Remote paths of uploaded images joined with ';', empty until the first success.
     */
    private String uploadedPaths;
    private CodeCallback callback;

    // 上传图片
    private void uploadImage(Activity activity,
                             List<String> paths,
                             String imagePath,
                             String content,
                             List<Long> selectedUsers,
                             int of,
                             String url,
                             int type,
                             List types) {
        final String fileName = System.currentTimeMillis() + ".png";
        UploadListener l = new UploadListener() {
            @Override
            public void uploadFail(String s) {
                AppLog.logFlow("上传动态图片 上传阿里云失败：" + fileName);
                // A failed upload is skipped and the chain moves on, so one bad image does not
                // stop the post.
                uploadNextImage(activity, paths, content, selectedUsers, of, url, type, types);
            }
            @Override
            public void uploadProgress(long progress, long max) {

            }
            @Override
            public void uploadSuccess(String s, int r) {
                AppLog.logFlow("上传动态图片 上传阿里云成功：" + fileName);
                // After successes for 1.png and 2.png, uploadedPaths reads P1.png;P2.png, where P
                // is this prefix.
                String prefix = "client/dynamic/img/" + AppUtil2.getCachedServerTime() + "_";
                if (TextUtils.isEmpty(uploadedPaths)) {
                    uploadedPaths = prefix + fileName;
                } else {
                    uploadedPaths = uploadedPaths + ";" + prefix + fileName;
                }

                uploadNextImage(activity, paths, content, selectedUsers, of, url, type, types);
            }
        };
        FUploadUtils.INSTANCE.upload("client/dynamic/img/", fileName, imagePath, 1, l, activity, AppUtil2.getCachedServerTime());
    }

    // 上传下一张图片
    private void uploadNextImage(Activity activity,
                                 List<String> paths,
                                 String content,
                                 List<Long> selectedUsers,
                                 int of, String url, int type, List types) {

        // Advancing first means the first call, from -1, handles index 0. For paths [a, "", b], a
        // is compressed, the empty entry is skipped, b is compressed, and index 3 triggers
        // submitDynamic.
        imageIndex ++;
        if(imageIndex >= paths.size()) {
            submitDynamic(content, selectedUsers, of, url, type,types);
            return;
        }

        String path = paths.get(imageIndex);
        if(TextUtils.isEmpty(path)) {
            uploadNextImage(activity, paths, content, selectedUsers, of, url, type, types);
            return;
        }


        AppUtil.compressImage(activity, path, file -> onImageCompressed(activity, paths, content, selectedUsers, of, url, type, types, file));
    }

    private void onImageCompressed(Activity activity, List<String> paths, String content,
                                   List<Long> selectedUsers, int of, String url, int type, List types, File file) {
        handleCompressed(activity, paths, content, file, selectedUsers, of, url, type, types);
    }

    // 提交流程
    public void publish(List<String> paths,
                        String content,
                        List<Long> selectedUsers,
                        int of,
                        String url,
                        int type,
                        List types,
                        CodeCallback callback) {
        //如果是图片，则先上传图片
        imageIndex = -1;
        // These reset the loop to the first path with no collected uploads, so one publish must
        // finish before the next starts on the same instance.
        uploadedPaths = "";
        this.callback = callback;
        // The image loop starts only when ActivityStack.backWhenReady supplies an activity, which
        // compression and upload both use.
        ActivityStack.backWhenReady(activity -> onActivityReady(paths, content, selectedUsers, of, url, type, types,activity));
    }

    private void handleCompressed(Activity activity, List<String> paths, String content,
                                  File file, List<Long> list, int of, String url, int type, List types) {
        // A failed compression, giving no file or an empty path, skips this image rather than
        // stopping the post.
        if(file == null) {
            AppLog.logFlow("上传动态图片 压缩失败：file null");
            uploadNextImage(activity, paths,  content, list, of, url, type, types);
            return;
        }

        String imagePath = file.getAbsolutePath();
        if(TextUtils.isEmpty(imagePath)) {
            AppLog.logFlow("上传动态图片 压缩失败 path null");
            uploadNextImage(activity, paths,  content, list, of, url, type, types);
            return;
        }

        uploadImage(activity, paths,  imagePath, content, list, of, url, type, types);
    }

    private void onActivityReady(List<String> paths,
                                 String content,
                                 List<Long> selectedUsers,
                                 int of,
                                 String url,
                                 int type,
                                 List types,
                                 Activity activity) {
        uploadNextImage(activity, paths,  content, selectedUsers, of, url, type, types);
    }
}
