/*
 * Manages the signed-in user's own photo album screen. Picked photos are uploaded one at a time
 * through FUploadUtils, and each stored object name is appended to a shared '#'-joined string.
 * That string is then posted to the app server, and on either result the album is re-fetched.
 * updatePhoto rebuilds a two-per-row grid whose first slot is always an upload tile, then wires
 * click (preview or add) and long-press (manage) listeners onto every tile.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.PicOrVideoList;
import com.jaltavel.baselibrary.bean.UploadPersonImage;
import com.jaltavel.baselibrary.bean.VideoImageLikeInfo;

import loading.LoadingManager;

import java.util.ArrayList;
import java.util.List;

import app.media.AppUtil2;
import app.media.CornerPosition;
import app.media.ImageLoader3;
import app.media.UploadPhotoManager;
import app.media.AppLog;
import app.media.UserConfig;

import app.chat3.PicUploadManager;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.FUploadUtils;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * 自己相册管理类（可上传，可删除）
 */
public class AlbumOwnManager implements AlbumOwnImpl {

    /**
     * Prefix for the flow log lines written during upload.
     */
    private final String TAG = "AlbumOwnManager_";

    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static AlbumOwnManager ourInstance;

    /**
     * Filled during one upload batch: reset when the batch starts, extended by each successful
     * upload callback, and read once by uploadToAppServer after the last file.
     */
    private String uploadOkPhotoNameInfo;//记录所有上传成功文件名

    public static AlbumOwnManager getInstance() {
        if (ourInstance == null) {
            synchronized (AlbumOwnManager.class) {
                ourInstance = new AlbumOwnManager();
            }
        }
        return ourInstance;
    }

    private AlbumOwnManager() {
    }

    /**
     * 添加照片
     */
    @Override
    public void addPhoto(Activity activity) {
        // Only a non-empty selection starts an upload; cancelling or picking nothing leaves the
        // album untouched.
        UploadPhotoManager.getInstance().pickPhotosDefault(activity, null, (selectPics, selectMedia) -> {
            if (selectPics != null && selectPics.size() > 0) {
                uploadToAliYun(activity, selectPics);
            }
        });
    }


    /**
     * 点击照片Item
     */
    @Override
    public void clickPhoto(Activity activity, ImageView img, int position, List<String> showPhoto, List<VideoImageLikeInfo> likeInfos) {
        // Position 0 is the upload tile, so photo tiles are shifted by one: position 3 previews
        // showPhoto.get(2).
        img.setOnClickListener(v -> {
            if (position == 0) {
                addPhoto(activity);
            } else {
                if (position - 1 < showPhoto.size()) {
                    UserConfig com = UserConfig.instance;
                    AppUtil2.previewMediaByType(showPhoto,
                            position - 1, com.getSex(), com.getUserId(), likeInfos);
                }
            }
        });
    }

    @Override
    public void clickLikeView(Activity activity, View view, int position, List<String> showPhoto) {
    }

    /**
     * 长按删除照片
     */
    @Override
    public void deletePhoto(Activity activity, ImageView img, int position, List<String> showPhoto) {
        // The upload tile gets no long-press handler.
        if (position == 0) return;
        img.setOnLongClickListener(v -> {
            // Returning true consumes the long press even when the index is out of range, so no
            // click fires after it.
            if (position - 1 >= showPhoto.size() || position - 1 < 0) {
                return true;
            }
            PicUploadManager manager = PicUploadManager.INSTANCE;
            // The callback is registered before the dialog opens, so any change made there reloads
            // the grid, unless the activity is already finishing.
            manager.setCallback((uploadWay, deleteIndex, selectPics) -> {
                if (activity == null || activity.isFinishing()) return;
                updatePhoto(activity);
            });
            manager.showUploadedPics(activity, position - 1, showPhoto);
            return true;
        });
    }

    /**
     * 更新照片
     */
    @Override
    public void updatePhoto(Activity activity) {
        // Rebuilds the whole grid from the server response; the result is ignored if the activity
        // has gone away meanwhile.
        AlbumOwnData.requestPhotoInfo((response -> {
            if (activity == null || activity.isFinishing()) return;
            if (response instanceof PicOrVideoList) {
                long userId = CacheData.INSTANCE.getMUserId();
                PicOrVideoList data = (PicOrVideoList) response;
                List<String> showList = new ArrayList<>();
                List<String> picList = new ArrayList<>();
                // Videos are added before images, so likeInfos is read as if it follows this same
                // order.
                List<String> videoList = data.getC();
                List<VideoImageLikeInfo> likeInfos = data.getData();
                if (videoList != null && videoList.size() > 0) {
                    picList.addAll(videoList);
                }
                List<String> imgUrlList = data.getB();
                if (imgUrlList != null && imgUrlList.size() > 0) {
                    picList.addAll(imgUrlList);
                }
                if (picList.size() > 0) {//代表有图
                    for (String img : picList) {
                        //需要手动拼装照片地址
                        String showPicPath = data.getA() + userId + "_" + img;
                        AppLog.logFlow("相册信息链接：" + showPicPath);
                        showList.add(showPicPath);
                    }
                }


                LinearLayout lineContainer = activity.findViewById(R.id.albumContainer);
                // Old rows are cleared first so repeated refreshes do not stack duplicate rows.
                lineContainer.removeAllViews();

                List<String> imgStringList = new ArrayList<>();
                if (showList.size() > 0) {
                    imgStringList.addAll(showList);
                }
                // With the marker at index 0, imgStringList index i matches showList index i - 1.
                imgStringList.add(0, "addIcon");//这里下标为0默认放置上传图片bean
                int imgCount = imgStringList.size();
                //一行2个照片
                int lineNum = imgCount / 2;
                // Rounds up so an odd count still gets a row: 5 entries give 2 rows plus 1, so 3
                // rows and 6 views, and the sixth view is left without an image.
                if (imgCount % 2 != 0) lineNum++;
                //0,1  2,3
                List<ImageView> imgList = new ArrayList<>();
                List<View> likeList = new ArrayList<>();
                List<View> maskList = new ArrayList<>();
                AppLog.logFlow("AlbumOwnManager_加载行数：" + lineNum);
                for (int i = 0; i < lineNum; i++) {
                    View view = View.inflate(activity, R.layout.fjsl_album_view, null);
                    ImageView img_one = view.findViewById(R.id.albumOne);
                    ImageView img_two = view.findViewById(R.id.albumTwo);
                    imgList.add(img_one);
                    imgList.add(img_two);
                    View like_one = view.findViewById(R.id.like_album_one);
                    View like_two = view.findViewById(R.id.like_album_two);

                    likeList.add(like_one);
                    likeList.add(like_two);

                    maskList.add(view.findViewById(R.id.albumMaskOne));
                    maskList.add(view.findViewById(R.id.albumMaskTwo));

                    lineContainer.addView(view);
                }
                int vCount = imgList.size();

                AppLog.logFlow("AlbumOwnManager_" + "照片数：" + imgCount + "_视图数：" + vCount);
                // Rows are rounded up, so vCount is never below imgCount. The second bound only
                // guards the index.
                for (int i = 0; i < imgCount && i < vCount; i++) {
                    String url = imgStringList.get(i);
                    ImageView img = imgList.get(i);
                    View like = likeList.get(i);
                    View mask = maskList.get(i);
                    if (i == 0) {
                        //第一个为上传图
                        ImageLoader3.loadWithCallbackSize(img, "", CornerPosition.ALL, 5, R.mipmap.app_fjsl_icon_video_verify);
                        like.setVisibility(View.GONE);
                        mask.setVisibility(View.GONE);
                    } else {
                        mask.setVisibility(View.VISIBLE);
                        ImageLoader3.loadWithCallback(img, url, CornerPosition.ALL, 5);
                        // Like info at i - 1 belongs to tile i. When the list is shorter, the like
                        // view keeps whatever visibility the layout gives it.
                        if (likeInfos.size() > (i - 1)) {
                            VideoImageLikeInfo info = likeInfos.get(i - 1);
                            if (info != null) {
                                TextView tv = like.findViewById(R.id.tv_like_count);
                                tv.setText(info.getLike() + "");
                                like.setVisibility(View.VISIBLE);
                                like.setSelected(true);
                            } else {
                                like.setVisibility(View.GONE);
                            }
                        }
                    }
                    //点击图片
                    clickPhoto(activity, img, i, showList, likeInfos);
                    clickLikeView(activity, like, i, showList);
                    //删除上传的图片
                    deletePhoto(activity, img, i, showList);
                }
            }
        }));
    }

    /*上传所有照片到阿里云*/
    @Override
    public void uploadToAliYun(Activity activity, List<String> selectPics) {
        // Nothing to upload means no loading dialog and no server call.
        if (selectPics == null || selectPics.size() == 0) {
            return;
        }
        // Runs the upload chain on a new thread. The name accumulator is cleared first so names
        // from an earlier batch are not sent again.
        new Thread(() -> {
            LoadingManager.getInstance().showLoading(activity);
            uploadOkPhotoNameInfo = "";
            AppLog.logFlow(TAG + "上传照片 开始");
            uploadToAliYunStart(activity, selectPics, 0);
        }).start();
    }

    /**
     * Each upload's callback starts the next index, so files go strictly one after another. Once
     * the index passes the last file, the batch moves on to the server post.
     */
    private void uploadToAliYunStart(Activity activity, List<String> selectPics, int position) {
        if (position >= selectPics.size()) {
            uploadToAppServer(activity, selectPics);
            return;
        }
        String imgUrl = selectPics.get(position);
        long userId = CacheData.INSTANCE.getMUserId();
        // Object name is the current millisecond time plus the index, with .png appended below.
        String obStr = String.valueOf(System.currentTimeMillis() + position);
        //type 上传类型 1为相册
        UploadListener listener = new UploadListener() {
            @Override
            public void uploadSuccess(String objectName, int code) {
                // The first success starts the string and later ones add '#' and their name; with
                // three picks where the second fails, the result is n0#n2.
                if (TextUtils.isEmpty(uploadOkPhotoNameInfo)) {
                    uploadOkPhotoNameInfo = objectName;
                } else {
                    uploadOkPhotoNameInfo = uploadOkPhotoNameInfo + "#" + objectName;
                }
                int p = position + 1;
                uploadToAliYunStart(activity, selectPics, p);
            }

            @Override
            public void uploadFail(String msg) {
                // A failed file is skipped: its name is not recorded and the chain continues with
                // the next index.
                int p = position + 1;
                uploadToAliYunStart(activity, selectPics, p);
            }

            @Override
            public void uploadProgress(long currentSize, long totalSize) {

            }
        };
        FUploadUtils.INSTANCE.upload("client/album/img/", obStr + ".png",
                imgUrl, 1, listener, activity, userId);
    }

    /*上传所有照片到服务器*/
    @Override
    public void uploadToAppServer(Activity activity, List<String> selectPics) {
        // Sends whatever names were gathered; if every upload failed the string is empty and is
        // still posted.
        long userId = CacheData.INSTANCE.getMUserId();
        UploadPersonImage uploadPersonImage = new UploadPersonImage(userId, 0, uploadOkPhotoNameInfo);
        ApiRequests.uploadPersonImage(uploadPersonImage, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int logType, int code) {
                super.onFail(msg, logType, code);
                // On failure the dialog is closed and the grid refreshed before the server message
                // is shown.
                LoadingManager.getInstance().hideLoading();
                updatePhoto(activity);
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(Object o, String msg, int logType, int code) {
                super.onSuccess(o, msg, logType, code);
                // Closing the dialog and reloading lets the newly stored photos appear in the
                // grid.
                LoadingManager.getInstance().hideLoading();
                updatePhoto(activity);
            }
        });
    }

}
