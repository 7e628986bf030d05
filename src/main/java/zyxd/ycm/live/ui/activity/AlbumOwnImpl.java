/*
 * Defines the operations on the user's own album: refresh, add, two upload targets, open, like and
 * delete. Each operation takes the hosting Activity.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.jaltavel.baselibrary.bean.VideoImageLikeInfo;

import java.util.List;

public interface AlbumOwnImpl {
    void updatePhoto(Activity activity);

    void addPhoto(Activity activity);

    void uploadToAppServer(Activity activity, List<String> videoPath);

    void uploadToAliYun(Activity activity, List<String> videoPath);

    /**
     * position indexes into photoList. likeInfoList carries the like data for the preview.
     */
    void clickPhoto(Activity activity, ImageView view, int position, List<String> photoList, List<VideoImageLikeInfo> likeInfoList);

    void clickLikeView(Activity activity, View likeView, int position, List<String> photoList);

    void deletePhoto(Activity activity, ImageView view, int position, List<String> photoList);
}
