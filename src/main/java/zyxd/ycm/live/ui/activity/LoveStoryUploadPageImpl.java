/*
 * Declares the page operations for a love-story upload, most of them taking the Activity they act
 * on. They cover back navigation, choosing, showing and removing couple photos or videos and a
 * marriage photo, and refilling the form from review-rejection info. The rest count typed text,
 * compress video, upload each kind of media, report upload failures by status code, publish, and
 * update the submit button and upload progress. Video compression reports its result through a
 * CallbackBoolean instead of a return value.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.callback.CallbackBoolean;

import java.util.List;

public interface LoveStoryUploadPageImpl {
    void initBackOut(Activity activity);

    void initUploadPhotoVideo(Activity activity);

    void initMarryPhoto(Activity activity);

    void setOpenSelectPhotoListener(ImageView lLayout, int index);

    void setRemoveSelectPhotoListener(Activity activity, View v, List<LinearLayout> layoutList);

    //加载展示图片
    void loadSelectPhoto(Activity activity, List<LinearLayout> list);

    void setSelectMediaListener(Activity activity, LinearLayout layout, List<LinearLayout> childLayouts);

    //上传结婚照
    void uploadMarryPhoto(Activity activity);

    //上传亲密合照
    void uploadLovePhoto(Activity activity);
    //上传图片失败
    void uploadFailCallback(int statusCode);

    void uploadLoveVideo(Activity activity, String msg);

    void setOpenMarryPhotoListener(ImageView imageView1);
    //设置删除结婚照的点击事件
    void setRemoveMarryPhotoListener(Activity activity, FrameLayout flayout, ImageView loadIv, LinearLayout upLaout);
    //设置查看图片的点击事件
    void setSelectMarryPhotoListener(Activity activity, FrameLayout flayout, ImageView loadIv, LinearLayout upLaout);
    //加载结婚照图片
    void loadNotPassInfoMarryPhoto(Activity activity, FrameLayout flayout, ImageView loadIv, LinearLayout upLaout);
    //加载亲密合照
    void loadNotPassInfoPhotoVideo(Activity activity, LinearLayout vipLayout, List<LinearLayout> photos);

    /**
     * Receives the content box and its character counter directly, rather than looking them up
     * through an Activity.
     */
    void loadNotPassInfoContent(EditText etContent, TextView tvContentCount);
    //统计输入文字
    void calculateContentCount(Activity activity);

    void commitLoveInfo(Activity activity);
    //压缩视频
    void compressVideo(Activity activity, CallbackBoolean callbackBoolean);
    //发布
    void publishLoveStory(Activity activity);
    //更新提交按钮状态
    void updateCommitView(Activity activity);
    //更新进度
    void updateUploadProgress(double progress);
    //开启监听键盘弹起
    void setKeyBordListener(Activity activity);

    void startBackOut(Activity activity);
}
