/*
 * Shows an image with an optional solid overlay colour painted over it, and offers two bitmap
 * helpers. showOverlay and hideOverlay flip a flag and invalidate. onDraw then paints overlayColor
 * across the whole canvas after the image while the flag is set. downloadAndBlur fetches an image
 * over HTTP, decodes it and passes it to blurBitmap. blurBitmap runs RenderScript's intrinsic
 * Gaussian blur using the constructor's context. Neither helper changes the image the view
 * displays.
 */
package com.jaltavel.baselibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.audio.BitmapDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import app.media.AppLog;

@SuppressLint("AppCompatCustomView")
public class GaoSiImageView extends ImageView {
    private String tag = "高斯模糊类";
    /**
     * Default overlay is a partly transparent white in ARGB form; setOverlayColor replaces it but
     * nothing redraws until the next invalidate.
     */
    private int overlayColor = Color.parseColor("#81FFFFFF");
    private boolean showOverlay = false;
    private Context context;

    public GaoSiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 隐藏遮罩层
     */
    public void hideOverlay() {
        showOverlay = false;
        invalidate();
    }
    /*下载模糊图*/
    public Bitmap downloadAndBlur(String url, float radius) {
        if (context == null) {
            return null;
        }
        InputStream inputStream = null;
        Bitmap originalBitmap = null;
        try {
            // The connection blocks the calling thread, so this must run off the Android main
            // thread; a non-HTTP URL fails the cast below and, like any other failure here, is
            // logged and yields null.
            URL url1 = new URL(url);
            URLConnection conn = url1.openConnection();
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.connect();
            inputStream = conn.getInputStream();
            originalBitmap = BitmapDecoder.decodeStreamSafe(inputStream);
            inputStream.close();
            AppLog.logInfoWithKey("高斯模糊--转成BitMap","width="+originalBitmap.getWidth()+"height= "+originalBitmap.getHeight());
            // The decoded bitmap is blurred in place, so the caller gets that same object back.
            return blurBitmap(originalBitmap, radius);
        } catch (Exception e) {
            AppLog.logInfoWithKey("高斯模糊--转成BitMap","抛异常= "+e+"--errorMsg= "+e.getMessage());
            e.printStackTrace();
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }
    /*直接对bitmap进行高斯模糊变换*/
    public Bitmap blurBitmap(Bitmap inputImg, float radius) {
        RenderScript renderScript = null;
        try {
            AppLog.logInfoWithKey(tag,"高斯模糊处理--inputImgByteCount= "+inputImg.getByteCount());
            // A new RenderScript context is made per call and destroyed in the finally block even
            // when a step throws; on any failure the error is logged and inputImg is still
            // returned.
            renderScript = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(renderScript, inputImg);
            Allocation output = Allocation.createTyped(renderScript, input.getType());
            // U8_4 is four 8-bit channels per pixel, matching ARGB_8888 bitmaps; setRadius accepts
            // only values above 0 and up to 25, and anything else throws into the catch.
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            scriptIntrinsicBlur.setInput(input);
            scriptIntrinsicBlur.setRadius(radius);
            scriptIntrinsicBlur.forEach(output);
            output.copyTo(inputImg);
        } catch (Exception e) {
            AppLog.logInfoWithKey("高斯模糊处理抛异常",e+"--msg= "+e.getMessage());
            e.printStackTrace();
        } finally {
            if (renderScript != null) {
                renderScript.destroy();
            }
        }
        return inputImg;
    }

    /**
     * 设置遮罩层颜色
     * @param color 颜色值
     * @return 当前View，支持链式调用
     */
    public GaoSiImageView setOverlayColor(int color) {
        this.overlayColor = color;
        return this;
    }

    /**
     * 显示遮罩层
     */
    public void showOverlay() {
        showOverlay = true;
        invalidate(); // 触发重绘
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 仅当showOverlay为true时绘制遮罩
        if (showOverlay) {
            canvas.drawColor(overlayColor);
        }
    }
}
