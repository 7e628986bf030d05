/*
 * Helpers for chat views and friend data. They load emoji bitmaps from assets under emoji/, map
 * intimacy levels to icon resources, convert dp to px and scale bitmaps. fetchFriendRemark asks
 * the IM SDK's friendship manager for one user's remark and reports it through a string callback.
 * hasPermission reports whether a permission is granted. The methods share no mutable state; only
 * the level-icon map is static, and it is filled once at class load.
 */
package app.chat2;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.jaltavel.baselibrary.callback.CallbackString;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import androidx.core.content.ContextCompat;

import app.media.AppLog;

import zyxd.fish.chat.R;

public abstract class EmojiImageUtil {
    /**
     * Returns null for a null context, an empty name, or a failed asset read.
     */
    public static Bitmap loadEmojiBitmap(Context context, String name) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String path = emojiPath(name);
        Bitmap bitmap = null;
        InputStream inputStream = null;
        Resources resources2 = context.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Tells BitmapFactory the asset is drawn for 480 dpi, so decoding scales it to the
        // device's densityDpi.
        options.inDensity = 480;
        options.inScreenDensity = resources2.getDisplayMetrics().densityDpi;
        options.inTargetDensity = resources2.getDisplayMetrics().densityDpi;
        try {
            context.getAssets().list("");
            inputStream= context.getAssets().open(path);
            int size = EmojiImageUtil.dpToPx(context, 32);
            Rect paddingRect = new Rect(0, 0, size, size);
            bitmap = BitmapFactory.decodeStream(inputStream, paddingRect, options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * For example, name "abc" maps to the asset path "emoji/abc.webp".
     */
    public static String emojiPath(String name) {
        return "emoji/" + name + ".webp";
    }

    /**
     * Raw map from boxed Integer level to a mipmap resource id. Only levels 7, 8 and 9 are
     * present.
     */
    private static final HashMap levelIcons = new HashMap();
    static {
        levelIcons.put(7, R.mipmap.fjsl_lib_intimacy_icon_level_6_7);
        levelIcons.put(8, R.mipmap.fjsl_lib_intimacy_icon_level_8);
        levelIcons.put(9, R.mipmap.fjsl_lib_intimacy_icon_level_9);
    }

    /**
     * Any level without an entry, for example 6 or 10, returns 0 rather than a resource id.
     */
    public static int getLevelIcon(int level) {
        if (levelIcons.containsKey(level)) {
            return (int) levelIcons.get(level);
        }
        return 0;
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to nearest. For example, 32 dp at
     * density 3.0 gives 96.5 and then 96. With a null context or an exception, f is simply
     * truncated.
     */
    public static int dpToPx(Context context, float f) {
        try {
            if(context!=null){
                float scale = context.getResources().getDisplayMetrics().density;
                return (int) (f * scale + 0.5f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) f;
    }

    /**
     * toId is sent as its decimal string in a one-element list. The callback gets the remark only
     * when it is non-empty and differs from currentName; otherwise it gets null, including on
     * error.
     */
    public static void fetchFriendRemark(final long toId, final String currentName, final CallbackString callbackString) {
        List<String> uidList = Collections.singletonList("" + toId);
        V2TIMManager.getFriendshipManager().getFriendsInfo(uidList, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                String name = "";
                // name is overwritten for each result that has friend info, so with several
                // results the last one decides, even if its remark is empty.
                for (V2TIMFriendInfoResult v2TIMFriendInfoResult : v2TIMFriendInfoResults) {
                    if (v2TIMFriendInfoResult == null) {
                        continue;
                    }
                    V2TIMFriendInfo v2TIMFriendInfo = v2TIMFriendInfoResult.getFriendInfo();
                    if (v2TIMFriendInfo == null) {
                        continue;
                    }
                    name = v2TIMFriendInfo.getFriendRemark();
                    AppLog.logFlow("获取备注--成功1--名称："+name);
                    AppLog.logInfo("获取备注--成功1--id= "+v2TIMFriendInfo.getUserID()+"--nickName= "+v2TIMFriendInfo.getUserProfile().getNickName());
                }
                if (callbackString != null) {
                    if (TextUtils.isEmpty(name)) {
                        callbackString.onBack(null);
                    } else if(name.equals(currentName)) {
                        callbackString.onBack(null);
                    } else {
                        callbackString.onBack(name);
                    }
                }
            }

            // Failure reports null, the same value as "no usable remark", so callers cannot tell
            // the two apart.
            @Override
            public void onError(int i, String s) {
                AppLog.logFlow("获取备注--失败1--i= " + i+"--s= "+s);
                if (callbackString != null) {
                    callbackString.onBack(null);
                }
            }
        });
    }

    /**
     * Any exception from the permission check is treated as not granted.
     */
    public static boolean hasPermission(Context context, String permission){
        try {
            return (ContextCompat.checkSelfPermission(context, permission) == PERMISSION_GRANTED);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The width and height are scaled independently to exactly maxWidth by maxHeight, so the
     * aspect ratio is not kept. For example, 200x100 to 100x100 uses 0.5 and 1.0. Returns null if
     * createBitmap throws.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 计算缩放比例
        float scaleWidth = ((float) maxWidth) / width;
        float scaleHeight = ((float) maxHeight) / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
