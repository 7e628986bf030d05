/*
 * Static helpers that act on share requests from a web page: sharing an image or a link to WeChat
 * through FShareUtils, saving a base64 image, or copying text to the clipboard. For images,
 * runWithPermission posts to the main thread via RxHelper and requests storage read and write
 * permission. Only in the permission callback does it call saveOrShareImage, which dispatches on
 * the type string. handleShareResult dispatches link sharing and copying on a channel string
 * instead.
 */
package app.web;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.media.AppLog;
import app.task.RxHelper;

import permission.PermissionUtils;

import kotlin.Unit;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FShareUtils;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * 分享和保存图片的一些操作
 */
public abstract class ShareActions {

    /**
     * Returns a kotlin Unit, here null, so it can serve as the lambda body given to
     * RxHelper.postMain. The cast requires the context to be an AppCompatActivity.
     * saveOrShareImage runs only from PermissionUtils' callback.
     */
    private static Unit requestStoragePermission(final Activity context, final String type, final String pictureContent) {
        PermissionUtils.request((AppCompatActivity) context, () -> saveOrShareImage(context, type, pictureContent),
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return null;
    }

    /**
     * 先申请权限
     *
     * @param context
     * @param type           分享类型
     * @param pictureContent
     */
    public static void runWithPermission(final Activity context, final String type, final String pictureContent){

        // The try only covers the postMain call itself; an exception there is printed and the
        // request is dropped.
        try{
            RxHelper.instance.postMain(() -> requestStoragePermission(context, type, pictureContent));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 分享图片到微信，或者保存图片到相册
     * @param context
     * @param type
     * @param pictureContent
     */
    public static void saveOrShareImage(Activity context, String type, String pictureContent) {
        // Guards both the share path and the save path: a missing activity or empty picture
        // content shows the toast and does nothing else.
        if(context==null|| TextUtils.isEmpty(pictureContent)){
            ToastUtil.showToast("参数错误，请退出重新进入该页面");
            return;
        }

        AppLog.logFlow("" + type + "" + pictureContent);
        /**
         * 对图片执行分享或者保存操作
         */
        if ("4".equals(type)) {//分享-微信
            shareToWeChatPicture(context, pictureContent);
            return;
        }

        // In the "5" case pictureContent is treated as base64 image data rather than a path. Types
        // other than "4" and "5" do nothing beyond the log line.
        if ("5".equals(type)) {
            //保存base64图片
            saveBase64Picture(context,pictureContent);
            return;
        }
    }

    public static void saveBase64Picture(Activity context,String content){
        new FShareUtils().saveBase64ToPicture(context, content);
    }


    /**
     * canceledId appears only in the log. Channel "1" shares with flag 1 and "2" with flag 0,
     * which shareToWeChatUrl's doc lists as timeline and friend chat. Channel "3" copies msg, and
     * any other channel does nothing.
     */
    public static void handleShareResult(Activity context, String msg, String channel,
                                         String title, String imgInfo, String imgUrl, long canceledId, String type) {
        if (context == null) return;
        AppLog.logInfo("" + canceledId + "" + channel + "" + title);
        AppLog.logInfo("" + imgInfo + "" + imgUrl + "" + msg);
        if ("1".equals(channel)) {
            // Arguments are reordered for shareToWeChatUrl: msg becomes the link url, imgUrl the
            // image path, and imgInfo the description content.
            shareToWeChatUrl(context, 1, msg, imgUrl, title, imgInfo);
            return;
        }

        if ("2".equals(channel)) {
            shareToWeChatUrl(context, 0, msg, imgUrl, title, imgInfo);
            return;
        }

        if ("3".equals(channel)) {
            copyToClipboard(context, msg);
            return;
        }

    }

    private static void copyToClipboard(Activity context, String text) {
        // Assumes the clipboard service is available. The new clip carries the label "text" and
        // replaces the current primary clip.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); //获取系统剪贴板
        ClipData clipData = ClipData.newPlainText("text", text);
        cmb.setPrimaryClip(clipData);
        AppUtil.showToast("");
    }

    /**
     * 微信分享图文
     *
     * @param flag    0-微信好友 1-微信朋友圈
     * @param title   分享标题
     * @param content 分享内容
     */
    private static void shareToWeChatUrl(Activity activity, int flag, String url, String imagePath, String title, String content) {
        // shareToWxUrl2 takes the flag and activity first, then url, title, content and image
        // path, so its order differs from this method's parameters.
        new FShareUtils().shareToWxUrl2(flag,activity,url,title,content,imagePath);
    }

    /**
     * 微信分享图片
     *
     * @param activity
     * @param imagePath
     */
    public static void shareToWeChatPicture(Activity activity, String imagePath) {
        new FShareUtils().shareToWXPicture(activity,imagePath);
    }



}
