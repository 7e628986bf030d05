/*
 * Declares the operations a post-detail screen implementation provides: loaders that fill an
 * Activity's views from DynamicDetailUserInfo or DynamicDetailRespond, and handlers for taps on
 * the author, like icon, greeting, comments, video, photos and delete. Every method is given the
 * page or views it acts on together with the data, rather than reading them from fields.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.bean.DynamicDetailRespond;
import com.jaltavel.baselibrary.bean.DynamicDetailUserInfo;

import java.util.List;

public interface DynamicDetailPageImpl {
    public void loadIcon(Activity page, DynamicDetailUserInfo userInfo);  /*加载头像*/

    public void loadRealPersonIcon(Activity page, DynamicDetailUserInfo userInfo);  /*加载真人头像*/

    public void loadName(Activity page, DynamicDetailUserInfo userInfo);   /*加载用户名*/

    public void loadAge(Activity page, DynamicDetailUserInfo userInfo);   /*加载年龄*/

    public void loadHello(Activity page, DynamicDetailRespond data);   /*加载打招呼*/

    public void loadPublicTime(Activity page, DynamicDetailRespond data);   /*加载时间*/

    public void loadContent(Activity page, DynamicDetailRespond data);  /*加载内容*/

    public void specialContentColor(TextView view, DynamicDetailRespond data);  /*内容特殊颜色*/

    public void loadVideo(Activity page, DynamicDetailRespond data);  /*加载视频*/

    public void loadReadCount(Activity page, DynamicDetailRespond data);  /*加载看了一次*/

    public void loadPhoto(Activity page, DynamicDetailRespond data);  /*加载图片*/

    public void loadLikeCount(Activity page, DynamicDetailRespond data);  /*加载点赞喜欢*/

    /**
     * Takes a View, a TextView and an int action instead of the whole Activity that the other
     * loaders receive.
     */
    public void loadCommentInput(View view, TextView textView, DynamicDetailRespond data, int action);  /*加载评论内容*/

    public void loadAddress(Activity page, DynamicDetailRespond data);  /*加载地址*/

    public void commentPermission(Activity page, DynamicDetailRespond data);  /*评论权限*/

    public void loadTopIcon(Activity page, DynamicDetailRespond data);   /*加载右上角图标*/

    public void loadTopic(Activity page, DynamicDetailRespond data);  /*加载话题*/

    public void binderData(Activity page, DynamicDetailRespond data); /*绑定数据*/

    public void clickToPersonaHome(Activity page, DynamicDetailRespond data);/*跳转个人主页*/

    /**
     * Works on two TextViews only and gets no response data.
     */
    public void clickReadAllContent(TextView textView,TextView titleView);/*阅读全文*/

    public void clickLikeIcon(ImageView imageView, TextView textView, DynamicDetailRespond data);/*点赞喜欢*/

    public void clickHello(DynamicDetailRespond data, ImageView imageView);/*打招呼*/

    public void commitComment(Activity page, TextView textView, DynamicDetailRespond data);/*提交评论*/

    public void clickComment(Activity page, DynamicDetailRespond data, int position, int action);/*点击评论*/

    public void clickVideo(LinearLayout linearLayout, String url);/*点击视频*/

    /**
     * Receives the whole image list plus an index instead of a single URL.
     */
    public void clickPhoto(ImageView imageView, List<String> images , int index);/*点击图片*/

    public void deleteDynamic(Activity activity, DynamicDetailRespond persona); /*删除动态*/

    public void loadComment(Activity page, DynamicDetailRespond data);  /*加载评论*/
}
