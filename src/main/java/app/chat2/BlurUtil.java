/*
 * Blurs a bitmap in place with the RenderScript intrinsic Gaussian blur. A RenderScript context is
 * built from the chat UI helper's current context and destroyed at the end of each call.
 */
package app.chat2;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import app.media.AppLog;

/**
 * 图片高斯模糊工具类
 */
public abstract class BlurUtil {
    /**
     * The blurred pixels are written back into pResult, and that same object is returned. On any
     * exception the error is logged and pResult is still returned.
     */
    public static Bitmap blur(Bitmap pResult, float radius) {
        RenderScript rs = null;
        try {
            //获取RenderScript上下文对象,后面高斯模糊计算的时候要用
            rs = RenderScript.create(ChatUiHelper.INSTANCE.getCurrentContext());
            //根据RenderScript的上下文对象RenderScript和Bitmap创建一个Allocation对象,该对象负责分配缓存以及高效传递Bitmap数据
            Allocation overlayAlloc = Allocation.createFromBitmap(rs, pResult);
            //创建与该Allocation分配的内存大小相同的另一个Allocation，用于存放处理之后的图片缓存数据
            Allocation blurInput = Allocation.createTyped(rs, overlayAlloc.getType());
            //获取RenderScript内置的高斯模糊处理对象
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            //设置高斯模糊处理对象的输入,就是处理哪个Allocation对象数据,比如这里是前面根据bitmap生成的overlayAlloc对象
            blur.setInput(overlayAlloc);
            //设置高斯模糊半径,取值范围0-25,越大模糊度越大
            blur.setRadius(radius);
            //用渲染脚本Script做高斯模糊处理,处理结果存放到blurInput对象中
            blur.forEach(blurInput);
            //将blurInput中的模糊结果copy回原bitmap
            blurInput.copyTo(pResult);
        } catch (Exception e) {
            AppLog.logInfoWithKey("高斯模糊处理抛异常", e+"--msg= "+e.getMessage());
            e.printStackTrace();
        } finally {
            // rs stays null if create threw, so destroy runs only on a context that was made.
            if (rs != null) {
                rs.destroy();
            }
        }
        return pResult;
    }
}
