/*
 * Drives the love-story submission page by binding its marriage-photo block, photo/video grid,
 * text box, commit button and back button to state held in the LoveStoryUploadPageData singleton.
 * Publishing runs on a new thread as a chain of callbacks: compressVideo, then uploadMarryPhoto,
 * then uploadLovePhoto. uploadLovePhoto goes either to uploadLoveVideo or to the recursive
 * startUploadLovePhoto, and both of those end in commitLoveInfo. A failed compression, upload or
 * submit request calls uploadFailCallback with its stage number (1 to 5), and progress from every
 * stage reaches the single registered progressCallback on the main thread through
 * startUpdateUploadProgress.
 */
package zyxd.ycm.live.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import app.request.LoginCallbackAdapter;
import app.request.ApiRequests;

import com.fjshanlian.yikuo.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.jaltavel.baselibrary.bean.LoveStoryNotPassInfo;
import com.jaltavel.baselibrary.bean.LoveStoryRequest;
import com.jaltavel.baselibrary.callback.CallbackBoolean;
import com.jaltavel.baselibrary.callback.CallbackFloat;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.callback.CallbackListStringMedia;

import app.audio.PublishState;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.media.AppUtil2;
import app.media.ActivityStack;
import app.media.CornerPosition;
import app.media.ImageLoader3;
import app.media.KeyBoardManager;
import app.media.UploadMediaManager;
import app.media.ApplicationHolder;
import app.media.AppLog;

import com.jaltavel.baselibrary.callback.CallBackObj;

import app.ui.dialog.CommonDialog;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.FUploadUtils;
import zyxd.ycm.live.utils.FVideoUtil;
import app.media.MediaFileUtils;
import zyxd.ycm.live.utils.ToastUtil;

public class LoveStoryUploadPageManager implements LoveStoryUploadPageImpl {

    private final String TAG = "ShareLovePageManager_";
    /**
     * Lazily created instance returned by getInstance; it holds only progressCallback, and all
     * page data lives in LoveStoryUploadPageData.
     */
    private static LoveStoryUploadPageManager ourInstance;
    /**
     * Receives integer progress on the main thread: -1 once the state is FAIL, 100 once it is
     * SUCCESS, and otherwise the current fraction times 100; while it is null,
     * startUpdateUploadProgress posts nothing.
     */
    private CallbackInt progressCallback;

    private LoveStoryUploadPageManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so a
     * callback set through setProgressCallback is seen by the upload chain started from any
     * caller.
     */
    public static LoveStoryUploadPageManager getInstance() {
        if (ourInstance == null) {
            synchronized (LoveStoryUploadPageManager.class) {
                ourInstance = new LoveStoryUploadPageManager();
            }
        }
        return ourInstance;
    }

    /**
     * First stage of publishing, run on the worker thread started by publishLoveStory. A
     * successful compression result moves the chain on to the marriage-photo stage, and a failed
     * one reports stage 1.
     */
    private void startCommitLoveStory(Activity activity) {
        //视频压缩
        compressVideo(activity, state -> {
            AppLog.logFlow(TAG + "视频压缩状态：" + state);
            if (!state) {
                AppLog.logFlow(TAG + "视频压缩失败");
                uploadFailCallback(1);
                return;
            }
            // publishLoveStory clears compressVideoOk before this runs, so only the first
            // successful result of a publish gets past this check; any repeated callback returns
            // here and cannot start a second upload chain.
            if (LoveStoryUploadPageData.getInstance().isCompressVideoOk()) {
                AppLog.logFlow(TAG + "投稿上传中");
                return;
            }
            // The flag is set before the total size is computed and the uploads begin, so the
            // check above holds for the rest of this publish.
            LoveStoryUploadPageData.getInstance().setCompressVideoOk(true);
            LoveStoryUploadPageData.getInstance().calculateUploadFileTotalSize();
            //上传结婚照
            uploadMarryPhoto(activity);
        });
    }

    //上传视频或照片选择
    private void loadSelectVideoPhoto(Activity activity, List<LinearLayout> itemList, List<String> pathList, List<LocalMedia> mediaList) {
        // Merges a new gallery pick with kept entries. Stored paths containing "http" are put in
        // front of the picked list in their old order, which modifies the picker's list in place.
        // The combined list and the new media list then replace the stored ones, and the button
        // and grid are refreshed. For example, stored [http-a, local-x] plus a pick of [local-y]
        // gives [http-a, local-y]; local-x is dropped because local entries are replaced. An empty
        // pick changes nothing.
        if (pathList == null || pathList.size() == 0) {
            return;
        }
        //保存已经上传好的地址
        List<String> webpath = LoveStoryUploadPageData.getInstance().getPhotoVideoLocalPath();
        List<String> webpath2 = null;
        if (webpath != null && webpath.size() > 0) {
            for (String s : webpath) {
                if (s.contains("http")) {
                    if (webpath2 == null) {
                        webpath2 = new ArrayList<>();
                    }
                    webpath2.add(s);
                }
            }
        }
        if (webpath2 != null && webpath2.size() > 0) {
            pathList.addAll(0, webpath2);
        }
        LoveStoryUploadPageData.getInstance().setPhotoVideoLocalPath(pathList);
        LoveStoryUploadPageData.getInstance().setPhotoVideoMediaPath(mediaList);
        updateCommitView(activity);
        loadSelectPhoto(activity, itemList);
    }

    /**
     * Posts to the main handler so that progressCallback runs on the UI thread. The stored upload
     * state takes priority over the argument: FAIL reports -1 and SUCCESS reports 100 whatever
     * percent is. In any other state, percent is treated as a fraction, scaled and saved as the
     * upload percent; for example, 0.25 is reported as 25.
     */
    private void startUpdateUploadProgress(double percent) {
        if (progressCallback == null) {
            return;
        }
        ActivityStack.mainHandler.post(() -> {
            AppLog.logFlow(TAG + "上传进度：刷新:" + percent);
            PublishState state = LoveStoryUploadPageData.getInstance().getUploadState();
            if (state == PublishState.FAIL) {
                // Checked again inside the posted task because setProgressCallback can replace or
                // clear the callback before the task runs.
                if (progressCallback != null) {
                    progressCallback.onBack(-1);
                }
                return;
            } else if (state == PublishState.SUCCESS) {
                if (progressCallback != null) {
                    progressCallback.onBack(100);
                }
                return;
            }
            if (progressCallback != null) {
                // The cast truncates, so 0.257 becomes 25, not 26.
                int percent2 = (int) (percent * 100.0);
                LoveStoryUploadPageData.getInstance().setUploadPercent(percent2);
                progressCallback.onBack(percent2);
            }
        });
    }

    /**
     * Uploads the photo list one entry at a time by recursing on index. Each local upload starts
     * the next one only from its success callback, so uploads run strictly in order and names are
     * appended in list order. Once index passes the end, the form is submitted. A failed upload
     * reports stage 3 and the recursion stops there.
     */
    private void startUploadLovePhoto(Activity activity, List<String> webPathList, int index) {
        if (index >= webPathList.size()) {
            //上传投稿
            commitLoveInfo(activity);
            return;
        }
        String uploadPath = webPathList.get(index);
        long userId = CacheData.INSTANCE.getMUserId();
        // Entries containing "http" are not uploaded again. For each tip name in the not-pass info
        // that occurs in the path, that name is appended to the name list, so the reused file is
        // submitted under its existing name. If there is no not-pass info or no tip matches,
        // nothing is added for this entry.
        if (uploadPath.contains("http")) {
            LoveStoryNotPassInfo info = LoveStoryUploadPageData.getInstance().getNotPassInfo();
            if (info != null) {
                List<String> nameList = info.getTips();
                if (nameList != null && nameList.size() > 0) {
                    for (String s : nameList) {
                        if (uploadPath.contains(s)) {
                            List<String> webNameList = LoveStoryUploadPageData.getInstance().getPhotoVideoNameList();
                            if (webNameList == null) {
                                webNameList = new ArrayList<>();
                            }
                            webNameList.add(s);
                            LoveStoryUploadPageData.getInstance().setPhotoVideoNameList(webNameList);
                        }
                    }
                }
            }
            startUploadLovePhoto(activity, webPathList, index + 1);
            return;
        }
        String photoName = System.currentTimeMillis() + ".png";
        UploadListener listener = new UploadListener() {
            @Override
            public void uploadSuccess(String objectKey, int suffix) {
                AppLog.logFlow("提交投稿, 合照 成功：" + objectKey);
                //资源地址、名字
                List<String> webNameList = LoveStoryUploadPageData.getInstance().getPhotoVideoNameList();
                if (webNameList == null) {
                    webNameList = new ArrayList<>();
                }
                // The stored key is the upload folder, the page data's user id, an underscore and
                // the returned object key; for example, user 42 with object key abc.png gives
                // client/love-story/upload/42_abc.png.
                String keyName = "client/love-story/upload/" + LoveStoryUploadPageData.getInstance().getUserId() + "_" + objectKey;
                webNameList.add(keyName);
                //保存已上传文件名称，最终使用
                LoveStoryUploadPageData.getInstance().setPhotoVideoNameList(webNameList);
                //执行上传下一个照片
                int index2 = index + 1;
                startUploadLovePhoto(activity, webPathList, index2);
            }

            @Override
            public void uploadFail(String error) {
                AppLog.logFlow("提交投稿, 合照 失败");
                uploadFailCallback(3);
            }

            @Override
            public void uploadProgress(long progress, long max) {
                AppLog.logFlow("提交投稿, 合照：" + progress);
                // The raw progress value goes to updateUploadProgress, which passes it through the
                // page data's calculateProgress before reporting.
                updateUploadProgress(progress);
            }
        };
        AppLog.logFlow("提交投稿 合照 photo uploadPath:" + uploadPath);
        // Reset before every file upload starts; the marriage-photo and video uploads make the
        // same call first.
        LoveStoryUploadPageData.getInstance().resetLastUploadFileSize();
        // Type argument 1 is used for images here and in startUploadMarryPhoto, while
        // uploadLoveVideo passes 2.
        FUploadUtils.INSTANCE.upload("client/love-story/upload/", photoName, uploadPath, 1,
                listener, activity, userId);
    }

    /**
     * Uploads the local marriage photo. On success its full key is stored as the marriage photo
     * name and the chain moves on to uploadLovePhoto; on failure stage 2 is reported.
     */
    private void startUploadMarryPhoto(Activity activity, String uploadPath) {
        long userId = CacheData.INSTANCE.getMUserId();
        String photoName = System.currentTimeMillis() + ".png";
        UploadListener listener = new UploadListener() {
            @Override
            public void uploadSuccess(String objectKey, int suffix) {
                AppLog.logFlow("提交投稿, marry 成功：" + objectKey);
                //结婚照片名字
                String keyName = "client/love-story/upload/" + LoveStoryUploadPageData.getInstance().getUserId() + "_" + objectKey;
                LoveStoryUploadPageData.getInstance().setMarryPhotoName(keyName);
                uploadLovePhoto(activity);
            }

            @Override
            public void uploadFail(String error) {
                AppLog.logFlow("提交投稿, marry 失败");
                uploadFailCallback(2);
            }

            @Override
            public void uploadProgress(long progress, long max) {
                AppLog.logFlow("提交投稿, marry：" + progress);
                updateUploadProgress(progress);
            }
        };
        AppLog.logFlow("提交投稿 marry photo size:" + MediaFileUtils.getFormattedSize(uploadPath, 1));
        AppLog.logFlow("提交投稿 marry photo uploadPath:" + uploadPath);
        LoveStoryUploadPageData.getInstance().resetLastUploadFileSize();
        FUploadUtils.INSTANCE.upload("client/love-story/upload/", photoName, uploadPath, 1,
                listener, activity, userId);
    }

    /**
     * Last stage. Builds the request from the stored ids, type, uploaded photo names, video name,
     * text, marriage photo name and story id, then sends it. Success shows the server message,
     * sets the state to SUCCESS and reports 100; failure shows the message and reports stage 5.
     * Whether the name list or the video name carries this run's data depends on the branch
     * uploadLovePhoto took.
     */
    @Override
    public void commitLoveInfo(Activity activity) {
        AppLog.logFlow(TAG + "上传投稿");
        long userId = CacheData.INSTANCE.getMUserId();
        long friendId = LoveStoryUploadPageData.getInstance().getFriendId();
        int type = LoveStoryUploadPageData.getInstance().getType();
        List<String> webNameList = LoveStoryUploadPageData.getInstance().getPhotoVideoNameList();
        String videoPath = LoveStoryUploadPageData.getInstance().getVideoName();
        String photoPath = LoveStoryUploadPageData.getInstance().getMarryPhotoName();
        String content = LoveStoryUploadPageData.getInstance().getContent();
        long storyId = LoveStoryUploadPageData.getInstance().getStoryId();
        LoveStoryRequest bean = new LoveStoryRequest(userId, friendId, type, webNameList, videoPath, content, photoPath, storyId);
        AppLog.logFlow(TAG + "上传投稿5：" + bean);
        ApiRequests.uploadLoveStory(bean, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object tag, String msg, int code, int flag) {
                super.onSuccess(tag, msg, code, flag);
                ToastUtil.showToast(msg);
                AppLog.logFlow(TAG + "上传投稿 成功");
                LoveStoryUploadPageData.getInstance().setUploadState(PublishState.SUCCESS);
                // Because the state is SUCCESS, startUpdateUploadProgress reports 100 whatever
                // this argument is.
                startUpdateUploadProgress(100.0);
            }

            @Override
            public void onFail(String message, int code, int flag) {
                super.onFail(message, code, flag);
                AppLog.logFlow(TAG + "上传投稿 失败:" + code + "_" + message);
                ToastUtil.showToast(message);
                uploadFailCallback(5);
            }
        });
    }

    /**
     * Prepares the video to upload and reports the outcome through callback. It reports true at
     * once for a photo story, or when the first path contains "http" (that path is stored
     * unchanged as the compressed path). It reports false when no path is stored or compression
     * returns null. After a successful compression it stores the output path and reports true.
     * Only the first stored path is considered.
     */
    @Override
    public void compressVideo(Activity activity, CallbackBoolean callback) {
        List<LocalMedia> mediaList = LoveStoryUploadPageData.getInstance().getPhotoVideoMediaPath();
        UploadMediaManager mediaSelectUtil = new UploadMediaManager();
        // The media list decides whether this is a video; when that list is null or empty, as
        // after restoring not-pass paths without media, the stored upload-video flag decides
        // instead.
        boolean isVideo = mediaSelectUtil.isVideo(mediaList);
        if (mediaList == null || mediaList.size() == 0) {
            isVideo = LoveStoryUploadPageData.getInstance().isUploadVideo();
        }
        if (!isVideo) {
            if (callback != null) {
                callback.onBack(true);
            }
            return;
        }
        //视频地址
        List<String> videoPathList = LoveStoryUploadPageData.getInstance().getPhotoVideoLocalPath();
        if (videoPathList == null || videoPathList.size() == 0) {
            if (callback != null) {
                callback.onBack(false);
            }
            return;
        }
        String videoPath = videoPathList.get(0);
        if (videoPath.contains("http")) {
            if (callback != null) {
                LoveStoryUploadPageData.getInstance().setCompressVideoPath(videoPath);
                callback.onBack(true);
            }
            return;
        }
        CallBackObj videoCallback = new CallBackObj() {
            @Override
            public void onBack(Object object) {
                if (object == null) {
                    if (callback != null) {
                        callback.onBack(false);
                    }
                    return;
                }
                String path = object.toString();
                AppLog.logFlow(TAG + "视频压缩成功,size:" + MediaFileUtils.getFormattedSize(path, 1));
                AppLog.logFlow(TAG + "视频压缩成功,path:" + path);
                LoveStoryUploadPageData.getInstance().setCompressVideoPath(path);
                if (callback != null) {
                    callback.onBack(true);
                }
            }
        };
        CallbackFloat progressCallback = new CallbackFloat() {
            @Override
            public void onBack(float progress) {
                // Compression progress is divided by 1000 and rounded to two decimals; for
                // example, 250 becomes ".25", which parses to 0.25 and is shown as 25. Locale.US
                // keeps the separator a dot so that Double.parseDouble can read the text.
                double progressTemp = Double.parseDouble(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(progress / 1000));
                startUpdateUploadProgress(progressTemp);
            }
        };
        // The original local path is saved before compression starts; the result callback stores
        // the compressed path separately.
        LoveStoryUploadPageData.getInstance().setOriginVideoPath(videoPath);
        FVideoUtil.compressVideo(ApplicationHolder.Companion.getApplicationProperty(), "compressVideo", videoPath,
                videoCallback, progressCallback);
    }

    /**
     * Binds the title bar's back button to the exit confirmation dialog in startBackOut.
     */
    @Override
    public void initBackOut(Activity activity) {
        AppUtil.initBackView(activity, LoveStoryUploadPageData.getInstance().getTitle(), 0,
                false, backEvent -> {
                    AppLog.logFlow("点击返回退出");
                    startBackOut(activity);
                });
    }

    /**
     * The marriage-photo block is made visible only for type 4, the only type for which
     * uploadMarryPhoto expects that photo. The listeners and the not-pass data are still set up
     * for every other type.
     */
    @Override
    public void initMarryPhoto(Activity activity) {
        int type = LoveStoryUploadPageData.getInstance().getType();
        if (type == 4) {
            //显示结婚照布局
            activity.findViewById(R.id.shareLoveMarryPhotoContainer).setVisibility(View.VISIBLE);
        }
        FrameLayout marryLayout = activity.findViewById(R.id.shareLoveMarryUpload);
        ImageView marryImg = activity.findViewById(R.id.shareLoveMarryPhoto);
        LinearLayout marryRemove = activity.findViewById(R.id.shareLoveMarryRemove);
        setSelectMarryPhotoListener(activity, marryLayout, marryImg, marryRemove);
        //加载被拒的数据
        loadNotPassInfoMarryPhoto(activity, marryLayout, marryImg, marryRemove);
    }

    /**
     * Opens a single-image picker seeded with the current selection. A non-empty result replaces
     * the stored path and media, swaps the upload frame for the preview and remove button, and
     * binds the preview and remove listeners; an empty result changes nothing. The click event is
     * reported right after the picker is requested, whether or not a photo is chosen.
     */
    @Override
    public void setSelectMarryPhotoListener(Activity activity, FrameLayout marryLayout, ImageView marryImg, LinearLayout marryRemove) {
        marryLayout.setOnClickListener(v -> {
            List<LocalMedia> selectList = LoveStoryUploadPageData.getInstance().getMarryMediaPath();
            new UploadMediaManager().pickImages(activity, selectList, 1, 0, new CallbackListStringMedia() {
                @Override
                public void onCallback(List<String> photoPathList, List<LocalMedia> mediaList) {
                    if (photoPathList == null || photoPathList.size() == 0) {
                        return;
                    }
                    LoveStoryUploadPageData.getInstance().setMarryLocalPath(photoPathList);
                    LoveStoryUploadPageData.getInstance().setMarryMediaPath(mediaList);
                    updateCommitView(activity);
                    marryRemove.setVisibility(View.VISIBLE);
                    marryLayout.setVisibility(View.GONE);
                    String marryPath = photoPathList.get(0);
                    ImageLoader3.loadWithCallback(marryImg, marryPath, CornerPosition.ALL, 4);
                    setOpenMarryPhotoListener(marryImg);
                    setRemoveMarryPhotoListener(activity, marryLayout, marryImg, marryRemove);
                }
            });
            AppUtil2.reportEvent(ActivityStack.getApplication(), "click_MarryBT_InContributePage");
        });
    }

    /**
     * Previews the stored marriage-photo list starting from its first image, reading the list at
     * tap time; a null or empty list does nothing.
     */
    @Override
    public void setOpenMarryPhotoListener(ImageView marryImg) {
        marryImg.setOnClickListener(v -> {
            List<String> photoList = LoveStoryUploadPageData.getInstance().getMarryLocalPath();
            if (photoList == null || photoList.size() <= 0) {
                return;
            }
            AppUtil2.previewImages(photoList, 0);
        });
    }

    /**
     * Clears the stored path and media, re-evaluates the commit button because the data changed,
     * and restores the empty upload frame.
     */
    @Override
    public void setRemoveMarryPhotoListener(Activity activity, FrameLayout marryLayout, ImageView marryImg, LinearLayout marryRemove) {
        marryRemove.setOnClickListener(v -> {
            LoveStoryUploadPageData.getInstance().setMarryLocalPath(null);
            LoveStoryUploadPageData.getInstance().setMarryMediaPath(null);
            updateCommitView(activity);
            marryImg.setImageDrawable(null);
            marryRemove.setVisibility(View.GONE);
            marryLayout.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Restores a rejected story's marriage photo by using the comment field of the not-pass info
     * as its path and showing it as if it had been picked. Only the path list is set, not the
     * media list.
     */
    @Override
    public void loadNotPassInfoMarryPhoto(Activity activity, FrameLayout marryLayout, ImageView marryImg, LinearLayout marryRemove) {
        LoveStoryNotPassInfo info = LoveStoryUploadPageData.getInstance().getNotPassInfo();
        if (info == null) {
            return;
        }
        String marry = info.getComment();
        if (!TextUtils.isEmpty(marry)) {
            List<String> pathList = new ArrayList<>();
            pathList.add(marry);
            LoveStoryUploadPageData.getInstance().setMarryLocalPath(pathList);
            marryRemove.setVisibility(View.VISIBLE);
            marryLayout.setVisibility(View.GONE);
            ImageLoader3.loadWithCallback(marryImg, marry, CornerPosition.ALL, 4);
            setOpenMarryPhotoListener(marryImg);
            setRemoveMarryPhotoListener(activity, marryLayout, marryImg, marryRemove);
        }
    }

    /**
     * Collects, in row order, every child of the three container rows that carries the item parent
     * id; these form the grid's slot list. Not-pass data is loaded first, then the first slot's
     * upload view gets the pick listener, so at least one slot must be found or get(0) throws.
     */
    @Override
    public void initUploadPhotoVideo(Activity activity) {
        List<LinearLayout> itemList = new ArrayList<>();
        List<LinearLayout> tempList = new ArrayList<>();
        LinearLayout photoContainer1 = activity.findViewById(R.id.shareLovePhotoContainer1);
        LinearLayout photoContainer2 = activity.findViewById(R.id.shareLovePhotoContainer2);
        LinearLayout photoContainer3 = activity.findViewById(R.id.shareLovePhotoContainer3);
        tempList.add(photoContainer1);
        tempList.add(photoContainer2);
        tempList.add(photoContainer3);
        for (LinearLayout llPhoto : tempList) {
            for (int i = 0; i < llPhoto.getChildCount(); i++) {
                View itemView = llPhoto.getChildAt(i);
                LinearLayout itemLayout = itemView.findViewById(R.id.shareLovePhotoItemParent);
                if (itemLayout != null) {
                    itemList.add(itemLayout);
                }
            }
        }
        LinearLayout uploadView = itemList.get(0).findViewById(R.id.shareLoveUploadView);
        //加载被拒的数据
        loadNotPassInfoPhotoVideo(activity, uploadView, itemList);
        setSelectMediaListener(activity, uploadView, itemList);
    }

    /**
     * Restores rejected media from the not-pass info. If both the rejected photo list and the
     * getReviewerName value are present, the second call replaces the photo list with a one-entry
     * list, and the grid is drawn again with that single entry.
     */
    @Override
    public void loadNotPassInfoPhotoVideo(Activity activity, LinearLayout itemLayout, List<LinearLayout> itemList) {
        LoveStoryNotPassInfo info = LoveStoryUploadPageData.getInstance().getNotPassInfo();
        if (info == null) {
            return;
        }
        List<String> webPhotoList = info.getRejectedPhotos();
        if (webPhotoList != null && webPhotoList.size() > 0) {
            LoveStoryUploadPageData.getInstance().setPhotoVideoLocalPath(webPhotoList);
            loadSelectPhoto(activity, itemList);
        }
        String webVideo = info.getReviewerName();
        if (!TextUtils.isEmpty(webVideo)) {
            List<String> webVideoList = new ArrayList<>();
            webVideoList.add(webVideo);
            LoveStoryUploadPageData.getInstance().setPhotoVideoLocalPath(webVideoList);
            loadSelectPhoto(activity, itemList);
        }
    }

    /**
     * Redraws every slot from the stored paths. Slots below the path count show an item plus a
     * remove button tagged with its index, the slot equal to the count shows the upload button,
     * and later slots are hidden. For example, with three photos, slots 0 to 2 show photos tagged
     * 0 to 2, slot 3 shows the upload button and the rest are hidden. The stored path list must
     * not be null here.
     */
    @Override
    public void loadSelectPhoto(Activity activity, List<LinearLayout> itemList) {
        List<String> loadPathList = LoveStoryUploadPageData.getInstance().getPhotoVideoLocalPath();
        List<LocalMedia> mediaList = LoveStoryUploadPageData.getInstance().getPhotoVideoMediaPath();
        UploadMediaManager mediaSelectUtil = new UploadMediaManager();
        boolean isVideo = mediaSelectUtil.isVideo(mediaList);
        // Unlike compressVideo, this falls back to the stored video flag only when the media list
        // is null, not when it is empty.
        if (mediaList == null) {
            isVideo = LoveStoryUploadPageData.getInstance().isUploadVideo();
        }
        int num = loadPathList.size();
        AppLog.logFlow(TAG + "更新选中图UI--Item.size= " + itemList.size() + "--photo.size= " + num + "_isVideo:" + isVideo);
        for (int i = 0; i < itemList.size(); i++) {
            LinearLayout parent = itemList.get(i);
            parent.setOnClickListener(null);
            ImageView imgView = parent.findViewById(R.id.shareLoveSelectPhoto);
            LinearLayout uploadView = parent.findViewById(R.id.shareLoveUploadView);
            uploadView.setVisibility(View.GONE);
            View rootRemove = parent.findViewById(R.id.shareLoveRemove);
            rootRemove.setVisibility(View.GONE);
            View videoIcon = parent.findViewById(R.id.shareLoveVideoIcon);
            videoIcon.setVisibility(View.GONE);
            // This check comes first, so in video mode every slot after the first stays hidden;
            // with one video, slot 1 equals the count but still gets no upload button.
            if (isVideo && i > 0) {//视频只能上传一个
                parent.setVisibility(View.GONE);
            } else if (i == num) {
                parent.setVisibility(View.VISIBLE);
                uploadView.setVisibility(View.VISIBLE);
                imgView.setImageDrawable(null);
                //设置上传监听
                AppLog.logFlow(TAG + "更新选中图UI--设置上传监听 position:" + i);
                setSelectMediaListener(activity, uploadView, itemList);
            } else if (i < num) {
                if (isVideo) {
                    //显示视频
                    AppLog.logFlow(TAG + "更新选中图UI--显示视频--i= " + i);
                    videoIcon.setVisibility(View.VISIBLE);
                    parent.setVisibility(View.VISIBLE);
                    //加载视频图标
                    String selectPath = loadPathList.get(i);
                    ImageLoader3.loadWithCallback(imgView, selectPath, CornerPosition.ALL, 4);
                    //重新设置监听
                    setSelectMediaListener(activity, parent, itemList);
                    // In video mode the whole slot becomes the pick target, so tapping it opens
                    // the picker again; the image's own click listener is cleared here.
                    imgView.setOnClickListener(null);
                    // Tag 0 because a video is always the single first entry.
                    rootRemove.setTag(0);
                    rootRemove.setVisibility(View.VISIBLE);
                    //设置移除监听
                    setRemoveSelectPhotoListener(activity, rootRemove, itemList);
                } else {
                    //显示照片
                    AppLog.logFlow(TAG + "更新选中图UI--显示照片--i= " + i);
                    setOpenSelectPhotoListener(imgView, i);
                    parent.setVisibility(View.VISIBLE);
                    rootRemove.setTag(i);
                    rootRemove.setVisibility(View.VISIBLE);
                    //设置移除监听
                    setRemoveSelectPhotoListener(activity, rootRemove, itemList);
                    String selectPath = loadPathList.get(i);
                    ImageLoader3.loadWithCallback(imgView, selectPath, CornerPosition.ALL, 4);

                }
            } else {
                //隐藏
                AppLog.logFlow(TAG + "更新选中图UI--不显示照片--i= " + i);
                parent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On tap, chooses the picker mode from the current selection. The scan of stored entries runs
     * only when the media list has not already marked the selection as a video, so a locally
     * picked video leaves isAddPath false and goes to the last branch with a count of 9.
     */
    @Override
    public void setSelectMediaListener(Activity activity, LinearLayout uploadLayout, List<LinearLayout> itemList) {
        uploadLayout.setOnClickListener(v -> {
            List<LocalMedia> selectMediaList = LoveStoryUploadPageData.getInstance().getPhotoVideoMediaPath();
            UploadMediaManager mediaSelectUtil = new UploadMediaManager();
            boolean isVideo = mediaSelectUtil.isVideo(selectMediaList);
            if (selectMediaList == null || selectMediaList.size() == 0) {
                isVideo = LoveStoryUploadPageData.getInstance().isUploadVideo();
            }
            List<String> loadPathList = LoveStoryUploadPageData.getInstance().getPhotoVideoLocalPath();
            // Drops by one for each stored entry containing "http". For example, three kept photos
            // leave 6, so the image picker allows six more and loadSelectVideoPhoto puts the three
            // kept photos in front.
            int maxCount = 9;
            boolean isAddPath = false;
            if (loadPathList != null && loadPathList.size() > 0) {
                if (!isVideo) {
                    for (String s : loadPathList) {
                        if (!TextUtils.isEmpty(s) && s.contains("http")) {
                            maxCount--;
                            if (s.contains(".mp4")) {
                                isVideo = true;
                                isAddPath = true;
                            } else {
                                isAddPath = true;
                            }
                        }
                    }
                }
            }
            // A kept video is found: the stored paths are cleared before the mixed picker opens,
            // so loadSelectVideoPhoto has no kept entries to put in front and the new pick
            // replaces the video.
            if (isVideo && isAddPath) {
                LoveStoryUploadPageData.getInstance().setPhotoVideoLocalPath(null);
                //覆盖选择
                mediaSelectUtil.pickMixed(activity, selectMediaList,
                        15, 5, (photoPathList, mediaList) -> {
                            loadSelectVideoPhoto(activity, itemList, photoPathList, mediaList);
                        });
            } else if (!isVideo && isAddPath) {
                //追加选择
                mediaSelectUtil.pickImages(activity, selectMediaList,
                        maxCount, 0, (photoPathList, mediaList) -> {
                            loadSelectVideoPhoto(activity, itemList, photoPathList, mediaList);
                        });
            } else {
                //选择
                mediaSelectUtil.pickVideos(activity, selectMediaList,
                        maxCount, 0, 15, 5, (photoPathList, mediaList) -> {
                            AppLog.logFlow(TAG + "选中操作--相册回调内容--pathList.size= " +
                                    photoPathList.size() + "--mediaList.size= " + mediaList.size());
                            loadSelectVideoPhoto(activity, itemList, photoPathList, mediaList);
                        });
            }
        });
    }

    /**
     * Previews the stored list starting at this slot's index, reading the list at tap time; if
     * removals have left the index past the end, the tap does nothing.
     */
    @Override
    public void setOpenSelectPhotoListener(ImageView imgView, int position) {
        imgView.setOnClickListener(v -> {
            List<String> loadPathList = LoveStoryUploadPageData.getInstance().getPhotoVideoLocalPath();
            if (position >= loadPathList.size()) {
                return;
            }
            AppUtil2.previewImages(loadPathList, position);
        });
    }

    /**
     * Removes the entry whose index is held in the remove button's tag. The path is always
     * removed, and for local entries the matching media entry is removed too; then the commit
     * button and grid are refreshed. A missing tag, null list or out-of-range index does nothing.
     */
    @Override
    public void setRemoveSelectPhotoListener(Activity activity, View rootRemove, List<LinearLayout> itemList) {
        rootRemove.setOnClickListener(v -> {
            Object object = rootRemove.getTag();
            if (object == null) {
                return;
            }
            if (object instanceof Integer) {
                int position = (int) object;
                //移除照片
                List<String> selectList = LoveStoryUploadPageData.getInstance().getPhotoVideoLocalPath();
                List<LocalMedia> mediaList = LoveStoryUploadPageData.getInstance().getPhotoVideoMediaPath();
                if (selectList == null) {
                    return;
                }
                if (position >= selectList.size()) {
                    return;
                }
                String photoPath = selectList.get(position);
                // Remote entries kept in front have no LocalMedia, so they are not counted in the
                // media index.
                int mediaIndex = position;
                // Example: for paths [http-a, http-b, local-c, local-d] and position 3, the two
                // kept entries before it give mediaIndex 1, which removes local-d's media entry.
                for (int k = 0; k < position; k++) {
                    if (selectList.get(k).contains("http")) {
                        mediaIndex--;
                    }
                }
                if (mediaList != null && mediaList.size() > 0) {
                    if (mediaIndex < mediaList.size()) {
                        // Entries containing "http" have no media entry, so only their path is
                        // removed.
                        if (!photoPath.contains("http")) {
                            mediaList.remove(mediaIndex);
                            LoveStoryUploadPageData.getInstance().setPhotoVideoMediaPath(mediaList);
                        }
                    }
                }
                AppLog.logFlow("点击移除的照片：" + position);
                selectList.remove(position);
                LoveStoryUploadPageData.getInstance().setPhotoVideoLocalPath(selectList);
                updateCommitView(activity);
                loadSelectPhoto(activity, itemList);
            }
        });
    }

    /**
     * Loads rejected text first, then watches edits. Each change stores the text, re-evaluates the
     * commit button, updates the counter and reports an event. The counter shows the character
     * count over 1000; for example, typing hello gives （5/1000）.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void calculateContentCount(Activity activity) {
        EditText etContent = activity.findViewById(R.id.shareLoveContentEt);
        TextView tvCount = activity.findViewById(R.id.shareLoveContentSize);
        //加载被拒的数据
        loadNotPassInfoContent(etContent, tvCount);
        // Added after the restore above, so restoring the text does not fire this watcher; that is
        // why loadNotPassInfoContent stores the content and sets the counter itself.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = AppUtil2.getEditTextString(etContent);
                LoveStoryUploadPageData.getInstance().setContent(content);
                updateCommitView(activity);
                if (TextUtils.isEmpty(content)) {
                    tvCount.setText("（0/1000）");
                } else {
                    String disStr = "（" + content.length() + "/1000）";
                    tvCount.setText(disStr);
                }
                AppUtil2.reportEvent(ActivityStack.getApplication(), "click_WordBT_InContributePage");
            }
        });
    }

    /**
     * Restores a rejected story's text from the reason field of the not-pass info; if that text is
     * empty, the box and counter are left unchanged.
     */
    @Override
    public void loadNotPassInfoContent(EditText etContent, TextView tvCount) {
        LoveStoryNotPassInfo info = LoveStoryUploadPageData.getInstance().getNotPassInfo();
        if (info == null) {
            return;
        }
        String content = info.getReason();
        if (!TextUtils.isEmpty(content)) {
            LoveStoryUploadPageData.getInstance().setContent(content);
            etContent.setText(content);
            String disStr = "（" + content.length() + "/1000）";
            tvCount.setText(disStr);
        }
    }

    /**
     * Enables the commit button only when the page data reports the form complete; otherwise its
     * listener is removed and the disabled background is shown. Called after every change to
     * photos, media, marriage photo or text.
     */
    @Override
    public void updateCommitView(Activity activity) {
        TextView tvCommit = activity.findViewById(R.id.shareLoveCommit);
        boolean hasData = LoveStoryUploadPageData.getInstance().isWriteInfoComplete();
        if (!hasData) {
            tvCommit.setClickable(false);
            tvCommit.setOnClickListener(null);
            tvCommit.setBackgroundResource(R.mipmap.fjsl_lib_share_love_button_2);
        } else {
            tvCommit.setClickable(true);
            tvCommit.setBackgroundResource(R.mipmap.fjsl_lib_share_love_button);
            tvCommit.setOnClickListener(v -> {
                // The page is finished before publishing starts, and publishing then continues on
                // a background thread.
                activity.finish();
                publishLoveStory(activity);
                AppUtil2.reportEvent(ActivityStack.getApplication(), "click_ContributeBT_InLoveStoryPage");
            });
        }
    }

    /**
     * Replaces the single listener; passing null stops all progress posts.
     */
    public void setProgressCallback(CallbackInt callback) {
        this.progressCallback = callback;
    }

    /**
     * Passes a raw upload progress value to the page data's calculateProgress and forwards the
     * result to startUpdateUploadProgress.
     */
    @Override
    public void updateUploadProgress(double p) {
        AppLog.logFlow(TAG + "上传进度：" + p);
        double percent = LoveStoryUploadPageData.getInstance().calculateProgress(p);
        AppLog.logFlow(TAG + "上传进度百分比：" + percent);
        startUpdateUploadProgress(percent);
    }

    /**
     * Shows a dialog that cannot be cancelled by the user. Its cancel button only dismisses it,
     * while its confirm button dismisses it and finishes the activity. Exceptions from show and
     * dismiss are printed and swallowed.
     */
    @Override
    public void startBackOut(Activity activity) {
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(activity)
                .setContentLayout(R.layout.fjsl_dialog_title_button_red)

                .setCancelable(false).applyStyle().setDimEnabled(true).build();
        TextView cancelTv = dialog.findViewById(R.id.dialogCancel);
        cancelTv.setOnClickListener(v -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        TextView sureTv = dialog.findViewById(R.id.dialogSure);
        sureTv.setOnClickListener(v -> {
            try {
                dialog.dismiss();
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A path containing "http" reuses a rejected story's video: its name is taken from the note
     * field of the not-pass info, which must exist here, and the form is submitted directly. A
     * local file is uploaded under the current time in milliseconds plus .mp4; on success its full
     * key is stored as the video name and the form is submitted, and on failure stage 4 is
     * reported.
     */
    @Override
    public void uploadLoveVideo(Activity activity, String uploadPath) {
        if (uploadPath.contains("http")) {
            LoveStoryNotPassInfo info = LoveStoryUploadPageData.getInstance().getNotPassInfo();
            LoveStoryUploadPageData.getInstance().setVideoName(info.getNote());
            commitLoveInfo(activity);
            return;
        }
        long userId = CacheData.INSTANCE.getMUserId();
        String videoName = System.currentTimeMillis() + ".mp4";
        UploadListener listener = new UploadListener() {
            @Override
            public void uploadSuccess(String objectKey, int suffix) {
                AppLog.logFlow(TAG + "上传视频成功：" + objectKey);
                String keyName = "client/love-story/upload/" + LoveStoryUploadPageData.getInstance().getUserId() + "_" + objectKey;
                LoveStoryUploadPageData.getInstance().setVideoName(keyName);
                commitLoveInfo(activity);
            }

            @Override
            public void uploadFail(String error) {
                AppLog.logFlow(TAG + "上传视频失败：" + error);
                uploadFailCallback(4);
            }

            @Override
            public void uploadProgress(long progress, long max) {
                AppLog.logFlow(TAG + "上传视频进度：" + progress + "_" + max);
                updateUploadProgress(progress);
            }
        };
        AppLog.logFlow(TAG + "执行上传视频任务:" + uploadPath);
        LoveStoryUploadPageData.getInstance().resetLastUploadFileSize();
        FUploadUtils.INSTANCE.upload("client/love-story/upload/", videoName, uploadPath, 2,
                listener, activity, userId);
    }

    /**
     * Marks the publish as failed; because the state is now FAIL, the progress post reports -1
     * whatever percent is passed. The stage number appears only in the log.
     */
    @Override
    public void uploadFailCallback(int position) {
        AppLog.logFlow(TAG + "投稿失败：" + position);
        LoveStoryUploadPageData.getInstance().setUploadState(PublishState.FAIL);
        startUpdateUploadProgress(LoveStoryUploadPageData.getInstance().getUploadPercent());
    }

    /**
     * Second stage. For type 4 a marriage photo path is required: a local one is uploaded first,
     * and one containing "http" reuses the appeal URL from the not-pass info. Other types go
     * straight to uploadLovePhoto. If the type-4 path is empty, or contains "http" with no
     * not-pass info, the chain ends here without calling uploadFailCallback, and the state stays
     * PUBLISH.
     */
    @Override
    public void uploadMarryPhoto(Activity activity) {
        int type = LoveStoryUploadPageData.getInstance().getType();
        List<String> marryList = LoveStoryUploadPageData.getInstance().getMarryLocalPath();
        String uploadPath = "";
        if (marryList != null && marryList.size() > 0) {
            uploadPath = marryList.get(0);
        }
        if (type == 4) {
            if (TextUtils.isEmpty(uploadPath)) {
                AppLog.logFlow(TAG + "请上传结婚照");
            } else {
                // Cleared first so that a name stored earlier is not submitted with this run.
                LoveStoryUploadPageData.getInstance().setMarryPhotoName("");
                if (uploadPath.contains("http")) {
                    //拒绝后，不用重新上传，取原有地址
                    LoveStoryNotPassInfo info = LoveStoryUploadPageData.getInstance().getNotPassInfo();
                    if (info != null) {
                        LoveStoryUploadPageData.getInstance().setMarryPhotoName(info.getAppealUrl());
                        uploadLovePhoto(activity);
                    }
                } else {
                    //上传结婚照
                    startUploadMarryPhoto(activity, uploadPath);
                }
            }
        } else {
            uploadLovePhoto(activity);
        }
    }

    /**
     * Third stage: decides between video and photos the same way compressVideo does. An empty path
     * list shows a toast and ends the chain without a failure callback.
     */
    @Override
    public void uploadLovePhoto(Activity activity) {
        List<String> loadPathList = LoveStoryUploadPageData.getInstance().getPhotoVideoLocalPath();
        if (loadPathList == null || loadPathList.size() == 0) {
            ToastUtil.showToast("请上传照片或视频");
            return;
        }
        List<LocalMedia> mediaList = LoveStoryUploadPageData.getInstance().getPhotoVideoMediaPath();
        UploadMediaManager mediaSelectUtil = new UploadMediaManager();
        boolean isVideo = mediaSelectUtil.isVideo(mediaList);
        if (mediaList == null || mediaList.size() == 0) {
            isVideo = LoveStoryUploadPageData.getInstance().isUploadVideo();
        }
        if (isVideo) {
            AppLog.logFlow(TAG + "开始上传视频");
            //上传视频
            LoveStoryUploadPageData.getInstance().setVideoName("");
            // The video name was cleared just above, so commitLoveInfo sends only a name set by
            // this run; the upload uses the path compressVideo stored, not the picked original.
            String compressPath = LoveStoryUploadPageData.getInstance().getCompressVideoPath();
            uploadLoveVideo(activity, compressPath);
        } else {
            //上传照片
            LoveStoryUploadPageData.getInstance().setPhotoVideoNameList(null);
            // The name list was cleared just above, so this run's names start empty; the recursion
            // begins at index 0.
            startUploadLovePhoto(activity, loadPathList, 0);
        }
    }

    /**
     * Hands the scroll view and text box to KeyBoardManager and gives the text box a Scroller so
     * it can scroll its own content.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setKeyBordListener(Activity activity) {
        ScrollView scrollView = activity.findViewById(R.id.shareLoveScroll);
        final EditText etContent = activity.findViewById(R.id.shareLoveContentEt);
        //软键盘监听
        KeyBoardManager.attach(activity, scrollView, etContent);
        etContent.setScroller(new Scroller(activity));
    }

    /**
     * Entry point from the commit button. It sets the state to PUBLISH and resets the size
     * counters on the calling thread, then runs the chain on a new thread. compressVideoOk is
     * cleared there so that the check in startCommitLoveStory lets this publish's first
     * compression result through.
     */
    @Override
    public void publishLoveStory(Activity activity) {
        LoveStoryUploadPageData.getInstance().setUploadState(PublishState.PUBLISH);
        AppLog.logFlow(TAG + "点击上传");
        LoveStoryUploadPageData.getInstance().resetUploadSize();
        new Thread(() -> {
            AppLog.logFlow(TAG + "开启上传任务");
            LoveStoryUploadPageData.getInstance().setCompressVideoOk(false);
            startCommitLoveStory(activity);
        }).start();
    }
}
