/*
 * Holds the state of one love-story upload in a single shared instance: the text, the chosen
 * marriage and couple photos or video, the video compression result, review-rejection info and
 * upload progress. The page fills it through setters and checks isWriteInfoComplete before
 * publishing. Once media is chosen, calculateUploadFileTotalSize is called, and then each
 * uploader's reported size is fed into calculateProgress. resetLastUploadFileSize is called
 * between files so their sizes add up into one running total, and recycle empties the state for
 * the next story.
 */
package zyxd.ycm.live.ui.activity;

import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.jaltavel.baselibrary.bean.LoveStoryNotPassInfo;

import app.audio.PublishState;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import app.media.AppLog;

import app.media.MediaFileUtils;

/**
 * The constructor is private, so getInstance is the only way to obtain an instance.
 */
public class LoveStoryUploadPageData {
    private static LoveStoryUploadPageData ourInstance = null;
    private final String TAG = "ShareLovePageData_";


    //基本信息
    private long friendId;//帖子朋友id
    private long storyId;//帖子id

    private String title;//帖子标题
    private String content;//发布信息内容
    private String videoName;//视频名称
    private String marryPhotoName;//结婚照名称
    private List<LocalMedia> marryMediaPath;//结婚照媒体
    private List<String> marryLocalPath;//结婚照本地路径
    private List<LocalMedia> photoVideoMediaPath;//合照或视频媒体
    private List<String> photoVideoLocalPath;//合照或视频本地路径
    private List<String> photoVideoNameList;//合照或视频名称

    private long userId;//用户id
    private String originVideoPath;//视频原路径
    private String compressVideoPath;//压缩后的视频路径
    private boolean compressVideoOk;//视频是否压缩完毕


    /**
     * Size most recently reported for the file now uploading; calculateProgress adds only the
     * amount beyond this value, so a repeated or smaller report adds nothing.
     */
    private double lastUploadFileSize;//最近一次上报的已上传大小
    /**
     * Sum of the file sizes plus a 2% margin, set by calculateUploadFileTotalSize; while it is
     * zero or less, calculateProgress returns 0.
     */
    private double uploadFileTotalSize;//文件总大小
    /**
     * Running amount uploaded across every file of this story, divided by uploadFileTotalSize to
     * give the progress fraction.
     */
    private double uploadFileSize;//整体上传大小，用于计算进度

    /**
     * Value 4 is the case that requires a marriage photo in isWriteInfoComplete and counts its
     * size in calculateUploadFileTotalSize.
     */
    private int type;//请求类型
    private int uploadPercent;//上传进度

    private LoveStoryNotPassInfo notPassInfo;//审核未通过信息


    private boolean isRefreshOnResume;//上一个页面返回，是否刷新浏览界面
    private boolean isUploadVideo;

    private PublishState uploadState = PublishState.NONE;//上传状态



    private LoveStoryUploadPageData() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, because
     * recycle only clears fields and never drops the instance.
     */
    public static LoveStoryUploadPageData getInstance() {
        if (ourInstance == null) {
            synchronized (LoveStoryUploadPageData.class) {
                ourInstance = new LoveStoryUploadPageData();
            }
        }
        return ourInstance;
    }

    //计算上传进度
    public double calculateProgress(double size) {
        // The argument is the uploaded size the current file reports; a negative value resets the
        // per-file marker and yields 0, so the next report counts from zero.
        if (size < 0) {
            lastUploadFileSize = 0;
            return 0;
        }

        // Only growth counts: reports of 10, 10 and 25 add 10, 0 and 15 to uploadFileSize, and
        // after resetLastUploadFileSize a new file's first report of 5 adds the full 5.
        if (size > lastUploadFileSize) {
            uploadFileSize += (size - lastUploadFileSize);
            lastUploadFileSize = size;
        }

        // Guards the division below until a positive total has been computed.
        if (uploadFileTotalSize <= 0) {
            return 0;
        }
        // The result is a fraction, not a percentage: 30 uploaded of 102 gives 0.294..., which is
        // formatted as ".29" and parsed back as 0.29.
        double percent = (uploadFileSize / uploadFileTotalSize);
        // Locale.US keeps the decimal separator a dot on every device locale, which
        // Double.parseDouble requires.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        String p=df.format(percent);
        double realPercent = Double.parseDouble(p);
        AppLog.logFlow(TAG+ "当前的计算进度：" + realPercent);
        return realPercent;
    }


    /**
     * Sets uploadFileTotalSize from the sizes MediaFileUtils.getFormattedSize returns with
     * argument 1; if either couple photo/video list is null or empty, it returns early and the
     * previous total stays.
     */
    public void calculateUploadFileTotalSize() {
        //加入总文件大小的2%。
        if (photoVideoMediaPath == null || photoVideoMediaPath.size() == 0) {
            return;
        }
        if (photoVideoLocalPath == null || photoVideoLocalPath.size() == 0) {
            return;
        }
        AppLog.logFlow(TAG + "压缩视频路径：" + compressVideoPath);
        double mSize = 0;
        // When a compressed video path is set, only that video's size counts and the photo list is
        // not summed; without one, the photos are summed instead.
        if (!TextUtils.isEmpty(compressVideoPath)) {
            mSize = MediaFileUtils.getFormattedSize(compressVideoPath, 1);
            AppLog.logFlow(TAG + "当前视频大小：" + mSize);
        }
        double photoSize = 0;
        if (TextUtils.isEmpty(compressVideoPath)) {
            for (String path : photoVideoLocalPath) {
                // Empty or null paths are skipped rather than measured.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                photoSize += MediaFileUtils.getFormattedSize(path, 1);
            }
            AppLog.logFlow(TAG + "亲密合照大小：" + photoSize);
        }
        double marrySize = 0;
        if (type == 4) {//结婚需要加入
            if (marryLocalPath != null && marryLocalPath.size() > 0) {
                // Only the first marriage photo path is measured.
                marrySize = MediaFileUtils.getFormattedSize(marryLocalPath.get(0), 1);
                AppLog.logFlow(TAG + "结婚照大小：" + marrySize);
            }
        }
        uploadFileTotalSize = mSize + photoSize + marrySize;
        AppLog.logFlow(TAG + "当前真实文件大小：" + uploadFileTotalSize);
        // Adds 2%, so files totalling 100 give 102, and uploading all 100 makes calculateProgress
        // return 0.98.
        uploadFileTotalSize = uploadFileTotalSize + (uploadFileTotalSize / 100) * 2;
        AppLog.logFlow(TAG + "当前真实文件总大小：" + uploadFileTotalSize);
    }

    //清空上传进度的缓存数据
    public void resetLastUploadFileSize() {
        // Call this between files so the next file's reports are measured from zero;
        // uploadFileSize keeps the running total.
        lastUploadFileSize = 0;
    }

    public void resetUploadSize() {
        // Together with resetLastUploadFileSize, this starts progress again from zero.
        uploadFileSize = 0;
    }

    //判断信息是否填写完整
    public boolean isWriteInfoComplete() {
        if (type == 4) {
            // Type 4 needs at least one marriage photo path.
            if (marryLocalPath == null || marryLocalPath.size() == 0) {
                return false;
            }
        }
        // Content must be at least 200 characters; null or empty content also fails.
        if (TextUtils.isEmpty(content) || content.length() < 200) {
            return false;
        }
        if (photoVideoLocalPath == null || photoVideoLocalPath.size() == 0) {
            return false;
        }
        return true;
    }


    /**
     * Empties the instance for the next story, but friendId, userId, title and type keep their
     * values. The setters store the caller's list reference, so clearing these lists also empties
     * the lists that were handed in.
     */
    public void recycle() {
        storyId = 0;
        content = "";
        videoName = "";
        marryPhotoName = "";
        compressVideoPath = null;
        originVideoPath = null;
        lastUploadFileSize = 0;
        uploadFileTotalSize = 0;
        uploadFileSize = 0;
        compressVideoOk = false;
        notPassInfo = null;
        isUploadVideo = false;
        uploadPercent = 0;
        isRefreshOnResume = false;
        uploadState = PublishState.NONE;

        if (marryLocalPath != null) {
            marryLocalPath.clear();
            marryLocalPath = null;
        }
        if (marryMediaPath != null) {
            marryMediaPath.clear();
            marryMediaPath = null;
        }
        if (photoVideoLocalPath != null) {
            photoVideoLocalPath.clear();
            photoVideoLocalPath = null;
        }
        if (photoVideoNameList != null) {
            photoVideoNameList.clear();
            photoVideoNameList = null;
        }
        if (photoVideoMediaPath != null) {
            photoVideoMediaPath.clear();
            photoVideoMediaPath = null;
        }
    }


    public long getFriendId() {
        return friendId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getStoryId() {
        return storyId;
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPhotoVideoLocalPath(List<String> photoVideoLocalPath) {
        this.photoVideoLocalPath = photoVideoLocalPath;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setOriginVideoPath(String originVideoPath) {
        this.originVideoPath = originVideoPath;
    }

    public String getOriginVideoPath() {
        return originVideoPath;
    }

    public String getCompressVideoPath() {
        return compressVideoPath;
    }

    public void setCompressVideoPath(String compressVideoPath) {
        this.compressVideoPath = compressVideoPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public boolean isCompressVideoOk() {
        return compressVideoOk;
    }

    public void setCompressVideoOk(boolean compressVideoOk) {
        this.compressVideoOk = compressVideoOk;
    }

    public List<String> getPhotoVideoNameList() {
        return photoVideoNameList;
    }

    public void setPhotoVideoNameList(List<String> photoVideoNameList) {
        this.photoVideoNameList = photoVideoNameList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMarryPhotoName() {
        return marryPhotoName;
    }

    public void setMarryPhotoName(String marryPhotoName) {
        this.marryPhotoName = marryPhotoName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }


    public int getUploadPercent() {
        return uploadPercent;
    }

    /**
     * Only stored and read here; calculateProgress never writes it.
     */
    public void setUploadPercent(int uploadPercent) {
        this.uploadPercent = uploadPercent;
    }

    public int getType() {
        return type;
    }

    public LoveStoryNotPassInfo getNotPassInfo() {
        return notPassInfo;
    }

    public void setNotPassInfo(LoveStoryNotPassInfo notPassInfo) {
        this.notPassInfo = notPassInfo;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public PublishState getUploadState() {
        return uploadState;
    }

    public void setUploadState(PublishState uploadState) {
        this.uploadState = uploadState;
    }

    public boolean isRefreshOnResume() {
        return isRefreshOnResume;
    }

    public void setRefreshOnResume(boolean refreshOnResume) {
        isRefreshOnResume = refreshOnResume;
    }

    public List<LocalMedia> getMarryMediaPath() {
        return marryMediaPath;
    }

    public void setMarryMediaPath(List<LocalMedia> marryMediaPath) {
        this.marryMediaPath = marryMediaPath;
    }

    public List<LocalMedia> getPhotoVideoMediaPath() {
        return photoVideoMediaPath;
    }

    public void setPhotoVideoMediaPath(List<LocalMedia> photoVideoMediaPath) {
        this.photoVideoMediaPath = photoVideoMediaPath;
    }

    public List<String> getMarryLocalPath() {
        return marryLocalPath;
    }

    public void setMarryLocalPath(List<String> marryLocalPath) {
        this.marryLocalPath = marryLocalPath;
    }

    public boolean isUploadVideo() {
        return isUploadVideo;
    }

    public void setUploadVideo(boolean uploadVideo) {
        isUploadVideo = uploadVideo;
    }

    public List<String> getPhotoVideoLocalPath() {
        return photoVideoLocalPath;
    }
}
