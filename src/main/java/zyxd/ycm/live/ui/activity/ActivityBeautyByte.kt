/*
 * Shows a local camera preview through TRTCCloud and runs every captured texture through an effect
 * session, so beauty, reshape, filter and makeup values can be tuned while watching the result.
 * initView creates the EffectProcessor and EffectPermission, hooks slider changes to beauty(),
 * registers a texture-based frame listener and starts the preview. On the first frame after a GL
 * context is created, once resources are ready, the listener loads the bundles in reshape2 and
 * replays every value stored in CacheData through beauty(). beauty() is the one path that both
 * writes CacheData and pushes values to the processor, so slider moves, reset events and replays
 * all share it. onepd triggers the replay, and recycle detaches the listener, stops the preview
 * and finishes the page.
 */
package zyxd.ycm.live.ui.activity

import android.util.Log
import app.media.ActivityStack
import app.media.AppLog
import app.effect.EffectProcessor
import app.effects.EffectHelper
import app.effects.EffectPermission
import app.effects.EffectSdk
import app.util.fitStatusBarHeight
import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants
import com.fjshanlian.yikuo.R
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.jaltavel.baselibrary.base.LoadingDisplay
import eventmodel.BeautyEvent
import kotlinx.android.synthetic.main.dialog_live_beauty_byte.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.BeautySetLayout
import zyxd.ycm.live.utils.BeautyConfig
import zyxd.ycm.live.utils.DialogHelper

/**
 * The LoadingDisplay and BaseActivity lifecycle callbacks other than initView are left empty; the
 * work happens in initView, the frame listener, the EventBus handlers and beauty().
 */
class ActivityBeautyByte : BaseActivity(), LoadingDisplay {
    private val mDialogHelper = DialogHelper()
    /**
     * Shared TRTCCloud instance; recycle sets it to null and initTRTCCloud fetches it again when
     * the page resumes.
     */
    private var mLivePusher: TRTCCloud? = null
    /**
     * Created in initView before the frame listener is registered. Every use in beauty() is a safe
     * call, so a call made while it is null still updates CacheData but reaches no effect session.
     */
    private var mEffectToRTC: EffectProcessor? = null
    /**
     * Its isResourceReady flag is read on every frame and chooses between the full effect path and
     * the fallback path.
     */
    private var mEffectPermission: EffectPermission? = null
    override fun attachLayoutRes(): Int {
        return R.layout.dialog_live_beauty_byte
    }


    override fun start() {
    }

    override fun initData() {
    }

    private val reshape2 =
        arrayOf("beauty_Android_standard", "reshape_standard", "beauty_4Items", "style_makeup/baicha")

    /**
     * Effect keys indexed by beautyId - 1, so id 1 maps to "whiten", id 3 to
     * "Internal_Deform_Overall" and id 17 to "clear". The 17 entries match ids 1..17 exactly; an
     * id outside that range must never reach the indexing in beauty().
     */
    private val reshape = arrayOf(
        /**------   美颜  ---------*/
        "whiten",//美白
        "smooth",//磨皮
        "Internal_Deform_Overall",
        "Internal_Deform_Face",//瘦脸
        "Internal_Deform_CutFace",//窄脸
        "Internal_Deform_Eye",//眼睛放大
        "Internal_Eye_Spacing",//瞳距
        "Internal_Deform_Zoom_Cheekbone",//颧骨
        "Internal_Deform_Nose",//瘦鼻
        "Internal_Deform_MovNose",//长鼻
        "Internal_Deform_ZoomMouth",//嘴型
        "Internal_Deform_Chin",//下巴
        "Internal_Deform_Zoom_Jawbone",//下颚骨
        "BEF_BEAUTY_REMOVE_POUCH",//去泪袋
        "BEF_BEAUTY_SMILES_FOLDS",//法令纹
        "sharp",//锐化
        "clear"//清晰
    )//美型

    /**
     * While true, the next frame that finds resources ready reloads the bundles and replays all
     * cached values. It is set true for each new GL context and cleared once the replay finishes.
     */
    var onepd = true

    override fun showError(code: Int, subCode: Int, msg: String) {
    }

    override fun initView() {
        backIv.setOnClickListener {
            recycle()
        }

        fitStatusBarHeight(stateBar)
        // Must exist before the frame listener below is registered, because the GL callbacks use
        // it without creating it.
        mEffectToRTC = EffectProcessor(this)

        mEffectPermission = EffectPermission(this, applicationContext)
        // Reloaded once here; afterwards each frame only reads isResourceReady.
        mEffectPermission?.reload()
        // Only fetches the shared instance when none is held, for example on the first create.
        if (mLivePusher == null)
            mLivePusher = TRTCCloud.sharedInstance(applicationContext)
        // Slider changes go straight into beauty(). Reset only opens a dialog here; the stored
        // values are rewritten in Beauty_cz when a BeautyEvent arrives.
        mBeautySet.setOnBeautyListener(object : BeautySetLayout.BeautyListener {
            override fun onBeautyResetClick() {
                mDialogHelper.showBeauty_CZ(this@ActivityBeautyByte)
            }

            override fun toUpdateBeauty(beautyId: Int, value: Int) {
                beauty(beautyId, value)
            }

        })

        // Registers for 2D texture frames, so srcFrame and dstFrame carry GL texture ids. The
        // callbacks below rely on that GL context being current.
        mLivePusher?.setLocalVideoProcessListener(
            TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D,
            TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE,
            object : TRTCCloudListener.TRTCVideoFrameListener {
                // A new GL context has none of the earlier GL resources, so onepd is set again to
                // force a reload and replay on the next ready frame.
                override fun onGLContextCreated() {
                    mEffectToRTC?.enable()
                    EffectHelper.startListening(this@ActivityBeautyByte)
                    onepd = true
                }

                // Writes the frame to show into dstFrame's texture id. With resources ready, it
                // replays settings once, processes the texture and then renders the result or
                // passes the source through. Without resources, it processes back-camera frames
                // with a fixed flip and passes front-camera frames through unchanged.
                override fun onProcessVideoFrame(
                    srcFrame: TRTCCloudDef.TRTCVideoFrame,
                    dstFrame: TRTCCloudDef.TRTCVideoFrame
                ): Int {

                    // True for the front camera; a missing pusher or device manager counts as the
                    // back camera.
                    val captureState = mLivePusher?.deviceManager?.isFrontCamera ?: false

                    if (null != mEffectPermission && mEffectPermission!!.isResourceReady) {
                        mEffectToRTC?.enable()
                        // The replay order matters: initResources loads the four bundles first,
                        // and only then do the stored values for ids 1..17, the filter and the
                        // makeup get applied on top.
                        if (this@ActivityBeautyByte.onepd) {
                            mEffectToRTC?.initResources(reshape2)
                            beauty(1, CacheData.beauty1)
                            beauty(2, CacheData.beauty2)
                            beauty(3, CacheData.beauty3)
                            beauty(4, CacheData.beauty4)
                            beauty(5, CacheData.beauty5)
                            beauty(6, CacheData.beauty6)
                            beauty(7, CacheData.beauty7)
                            beauty(8, CacheData.beauty8)
                            beauty(9, CacheData.beauty9)
                            beauty(10, CacheData.beauty10)
                            beauty(11, CacheData.beauty11)
                            beauty(12, CacheData.beauty12)
                            beauty(13, CacheData.beauty13)
                            beauty(14, CacheData.beauty14)
                            beauty(15, CacheData.beauty15)
                            beauty(16, CacheData.beauty16)
                            beauty(17, CacheData.beauty17)
                            // Replays only the selected filter with its own stored intensity; for
                            // example, filter_select 23 becomes beauty(23, filter_3). 20 replays
                            // "no filter" with 0, and any value not listed, including 31, replays
                            // no filter at all.
                            when (CacheData.filter_select) {
                                20 -> {
                                    beauty(CacheData.filter_select, 0)
                                }
                                21 -> {
                                    beauty(CacheData.filter_select, CacheData.filter_1)
                                }
                                22 -> {
                                    beauty(CacheData.filter_select, CacheData.filter_2)
                                }
                                23 -> {
                                    beauty(CacheData.filter_select, CacheData.filter_3)
                                }
                                24 -> {
                                    beauty(CacheData.filter_select, CacheData.filter_4)
                                }
                                25 -> {
                                    beauty(CacheData.filter_select, CacheData.filter_5)
                                }
                                26 -> {
                                    beauty(CacheData.filter_select, CacheData.filter_6)
                                }
                                27 -> {
                                    beauty(CacheData.filter_select, CacheData.filter_7)
                                }
                                28 -> {
                                    beauty(CacheData.filter_select, CacheData.filter_8)
                                }
                                29 -> {
                                    beauty(CacheData.filter_select, CacheData.filter_9)
                                }
                                30 -> {
                                    beauty(CacheData.filter_select, CacheData.filter_10)
                                }
                                32 -> {
                                    beauty(CacheData.filter_select, CacheData.filter_11)
                                }
                            }
                            // Makeup selection is kept apart from the filter: 31 replays makeup at
                            // 0, 33 replays it at filter_12, and any other value leaves makeup
                            // untouched.
                            if (CacheData.filter_select2 == 31) {
                                beauty(CacheData.filter_select2, 0);
                            } else if (CacheData.filter_select2 == 33) {
                                beauty(CacheData.filter_select2, CacheData.filter_12);
                            }
                            // Cleared so the replay runs once per GL context, not on every frame.
                            onepd = false
                        }
                        // Runs on every ready frame, before the texture is processed and after any
                        // beauty() calls made since the previous frame.
                        mEffectToRTC?.flushPending()
                        val frameConfig = EffectSdk.FrameConfig()
                        EffectSdk.FrameConfig()
                        // The second flip argument follows the camera, so front and back frames
                        // get different flips; setOption is given the same flag.
                        frameConfig.flip(true, captureState)
                        mEffectToRTC?.setOption(captureState)

                        //2D纹理写法
                        val text = checkNotNull(mEffectToRTC?.session).processTexture(
                            srcFrame.texture.textureId,
                            EffectsSDKEffectConstants.TextureFormat.Texure2D,
                            EffectsSDKEffectConstants.TextureFormat.Texure2D,
                            srcFrame.width,
                            srcFrame.height,
                            frameConfig
                        )
                        // The processed texture goes into a separate output texture first.
                        // It is copied to dstFrame only when processFrame reports success;
                        // otherwise the source texture is passed through.
                        val rotatedTextureId = checkNotNull(mEffectToRTC?.session).getOutputTexture(srcFrame.width,srcFrame.height)
                        // Takes the processed texture and the output texture, plus the rotation
                        // from EffectHelper and a nanosecond timestamp. The boolean result decides
                        // whether dstFrame gets the effect output or the raw source.
                        val response = checkNotNull(mEffectToRTC).processFrame(text, rotatedTextureId,srcFrame.width,srcFrame.height, EffectHelper.getRotation(), System.nanoTime())
                        if (response){
                            // On success, the output texture is rendered into the texture TRTC
                            // supplied in dstFrame, using the same size and flip config as the
                            // input.
                            checkNotNull(mEffectToRTC).session.renderFrame(rotatedTextureId,dstFrame.texture.textureId,
                                EffectsSDKEffectConstants.TextureFormat.Texure2D,
                                EffectsSDKEffectConstants.TextureFormat.Texure2D,
                                srcFrame.width,
                                srcFrame.height,
                                frameConfig)
                            Log.e("beatyiasd","000000  $response")
                        } else {
                            // On failure, dstFrame simply points at the source texture, so the
                            // preview shows the unprocessed frame.
                            dstFrame.texture.textureId = srcFrame.texture.textureId
                        }

                    }else  {
                        // Resources are not ready, so no replay or processFrame happens here;
                        // back-camera frames still go through processTexture with a fixed flip,
                        // and the returned texture id is written into dstFrame.
                        if (!captureState) {
                            Log.e("beatyiasd","111111")
                            val frameConfig = EffectSdk.FrameConfig()
                            frameConfig.flip(true, false)
                            //2D纹理写法
                            dstFrame.texture.textureId = checkNotNull(mEffectToRTC).session.processTexture(
                                srcFrame.texture.textureId,
                                EffectsSDKEffectConstants.TextureFormat.Texure2D,
                                EffectsSDKEffectConstants.TextureFormat.Texure2D,
                                srcFrame.width,
                                srcFrame.height,
                                frameConfig
                            )
                        } else {
                            Log.e("beatyiasd","2222222")
                            // Front-camera frames are passed through unchanged until resources are
                            // ready.
                            dstFrame.texture.textureId = srcFrame.texture.textureId
                        }
                    }
                    // Returns 0 for every frame on both paths.
                    return 0
                }

                // Mirrors onGLContextCreated: it disables the processor and stops EffectHelper
                // listening; the next created context sets onepd again.
                override fun onGLContextDestory() {
                    mEffectToRTC?.disable()
                    EffectHelper.stopListening()

                    Log.e("videocaiji2", "销毁2")
                }

            })
        initTRTCCloud()

    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onBackPressed() {
        // recycle calls finish again after super has already started closing the page.
        super.onBackPressed()
        recycle()
    }

    override fun onPause() {
        super.onPause()
        // Any pause, such as switching apps, tears down the preview and closes this page instead
        // of keeping it in the background.
        recycle()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the preview; if recycle already dropped mLivePusher, initTRTCCloud fetches the
        // shared instance again.
        initTRTCCloud()
    }

    // 释放预览和美颜处理后关闭页面
    private fun recycle() {
        // The frame listener is detached first, then the preview is stopped and the reference
        // dropped, so no further frames reach the effect session after finish.
        AppLog.logMessage("美颜设置销毁")
        mLivePusher?.setLocalVideoProcessListener(
            TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D,
            TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE,
            null
        )
        if (mLivePusher != null) {
            mLivePusher?.stopLocalPreview()
            mLivePusher?.setLocalVideoProcessListener(0, 0, null)
            mLivePusher = null
        }
        finish()
    }

    private fun initTRTCCloud() {
        // startLocalPreview returns Unit when mLivePusher is set, so the run block only executes
        // when the safe call yields null, that is when no pusher is held; it fetches the shared
        // instance and starts the preview on the same view.
        mLivePusher?.startLocalPreview(true, pusher_tx_cloud_view)
            ?: run {
                mLivePusher =
                    TRTCCloud.sharedInstance(applicationContext)
                mLivePusher?.startLocalPreview(true, pusher_tx_cloud_view)
            }
        // Applied on every call, whichever branch started the preview.
        mLivePusher?.setGSensorMode(0)
    }

    // 接收美颜重置
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Beauty_cz(event: BeautyEvent) {
        // With a config present, only the tab reported by mBeautySet is reset: 1 resets the beauty
        // values, 2 the makeup and 3 the filter intensities. Without a config, the defaults block
        // resets all of them. In both cases values 1..17 are pushed again afterwards.
        BeautyConfig.INSTANCE.beautyConfig?.run {
            // A null mBeautySet gives 0, which matches no tab, so nothing is reset from the
            // config, but the replay of ids 1..17 below still runs.
            when (mBeautySet?.getType() ?: 0) {
                1 ->
                    this.beautyList?.forEach {
                        when (it.type) {
                            1 -> {
                                CacheData.beauty1 = it.defaultValue
                            }
                            2 -> {
                                CacheData.beauty2 = it.defaultValue
                            }
                            3 -> {
                                // Types 3..13 store defaultValue + 50, while types 1, 2 and 14..17
                                // store it unchanged; for example, a defaultValue of 10 for type 3
                                // becomes 60, which beauty() later applies as 0.6.
                                CacheData.beauty3 = it.defaultValue + 50
                            }
                            4 -> {
                                CacheData.beauty4 = it.defaultValue + 50
                            }
                            5 -> {
                                CacheData.beauty5 = it.defaultValue + 50
                            }
                            6 -> {
                                CacheData.beauty6 = it.defaultValue + 50
                            }
                            7 -> {
                                CacheData.beauty7 = it.defaultValue + 50
                            }
                            8 -> {
                                CacheData.beauty8 = it.defaultValue + 50
                            }
                            9 -> {
                                CacheData.beauty9 = it.defaultValue + 50
                            }
                            10 -> {
                                CacheData.beauty10 = it.defaultValue + 50
                            }
                            11 -> {
                                CacheData.beauty11 = it.defaultValue + 50
                            }
                            12 -> {
                                CacheData.beauty12 = it.defaultValue + 50
                            }
                            13 -> {
                                CacheData.beauty13 = it.defaultValue + 50
                            }
                            14 -> {
                                CacheData.beauty14 = it.defaultValue
                            }
                            15 -> {
                                CacheData.beauty15 = it.defaultValue
                            }
                            16 -> {
                                CacheData.beauty16 = it.defaultValue
                            }
                            17 -> {
                                CacheData.beauty17 = it.defaultValue
                            }
                        }
                    }
                2 ->
                    this.beautyMakeupList?.forEach {
                        // Only type 33 is used; its default is stored and applied at once, without
                        // changing which makeup option was selected before.
                        if (it.type == 33) {
                            CacheData.filter_12 = it.defaultValue
                            beauty(33, CacheData.filter_12)
                        }
                    }
                3 -> {
                    // Each listed filter type resets only its own stored intensity; types outside
                    // 21..30 and 32 are ignored.
                    this.beautyFilterList?.forEach { it2 ->
                        when (it2.type) {
                            21 -> {
                                CacheData.filter_1 = it2.defaultValue
                            }
                            22 -> {
                                CacheData.filter_2 = it2.defaultValue
                            }
                            23 -> {
                                CacheData.filter_3 = it2.defaultValue
                            }
                            24 -> {
                                CacheData.filter_4 = it2.defaultValue
                            }
                            25 -> {
                                CacheData.filter_5 = it2.defaultValue
                            }
                            26 -> {
                                CacheData.filter_6 = it2.defaultValue
                            }
                            27 -> {
                                CacheData.filter_7 = it2.defaultValue
                            }
                            28 -> {
                                CacheData.filter_8 = it2.defaultValue
                            }
                            29 -> {
                                CacheData.filter_9 = it2.defaultValue
                            }
                            30 -> {
                                CacheData.filter_10 = it2.defaultValue
                            }
                            32 -> {
                                CacheData.filter_11 = it2.defaultValue
                            }
                        }
                    }
                    // After resetting intensities, the filter selection is also cleared: id 20
                    // stores 20 in filter_select and loads an empty resource.
                    beauty(20, 0)
                }
                else -> {}
            }
            // Returning Unit keeps the run block non-null even when a list is null and forEach
            // yields null, so the defaults block only runs when beautyConfig itself is null.
            Unit
        } ?: run {
            // put default value
            CacheData.beauty1 = 50
            CacheData.beauty2 = 50
            CacheData.beauty3 = 65
            CacheData.beauty4 = 60
            CacheData.beauty5 = 60
            CacheData.beauty6 = 64
            CacheData.beauty7 = 55
            CacheData.beauty8 = 60
            CacheData.beauty9 = 69
            CacheData.beauty10 = 50
            CacheData.beauty11 = 50
            CacheData.beauty12 = 50
            CacheData.beauty13 = 57
            CacheData.beauty14 = 50
            CacheData.beauty15 = 50
            CacheData.beauty16 = 0
            CacheData.beauty17 = 0
            CacheData.filter_1 = 50;
            CacheData.filter_2 = 50;
            CacheData.filter_3 = 50;
            CacheData.filter_4 = 50;
            CacheData.filter_5 = 50;
            CacheData.filter_6 = 50;
            CacheData.filter_7 = 50;
            CacheData.filter_8 = 50;
            CacheData.filter_9 = 50;
            CacheData.filter_10 = 50;
            CacheData.filter_11 = 50;
            CacheData.filter_12 = 50;
            beauty(33, CacheData.filter_12);
        }
        // Pushes all 17 beauty values through beauty() whichever branch ran, so the effect session
        // matches CacheData even after a makeup-only or filter-only reset.
        beauty(1, CacheData.beauty1)
        beauty(2, CacheData.beauty2)
        beauty(3, CacheData.beauty3)
        beauty(4, CacheData.beauty4)
        beauty(5, CacheData.beauty5)
        beauty(6, CacheData.beauty6)
        beauty(7, CacheData.beauty7)
        beauty(8, CacheData.beauty8)
        beauty(9, CacheData.beauty9)
        beauty(10, CacheData.beauty10)
        beauty(11, CacheData.beauty11)
        beauty(12, CacheData.beauty12)
        beauty(13, CacheData.beauty13)
        beauty(14, CacheData.beauty14)
        beauty(15, CacheData.beauty15)
        beauty(16, CacheData.beauty16)
        beauty(17, CacheData.beauty17)
        // Lets the settings layout refresh its current item from the values just reset.
        mBeautySet?.selectCurrentItem()
    }

    // 延迟重新打开本地预览
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun BeautyPreview(event: String) {
        // Only the "postBeautyOpenPreview" string triggers anything; any other String event is
        // ignored.
        when (event) {
            "postBeautyOpenPreview" -> {
                AppLog.logInfo("美颜设置页--自己挂断后加载视频幕布--TRTCCloudStop")
                // The preview restarts after 1000 ms on the main handler, and the isFinishing
                // check skips it if the page is closing by then.
                ActivityStack.mainHandler.postDelayed(Runnable {
                    if (!isFinishing) initTRTCCloud()
                }, 1000L)
            }
        }
    }

    // 美颜设置
    fun beauty(beautyId: Int, value: Int) {
        //美颜设置全部在这边处理
        if (beautyId in 21..30) mEffectToRTC?.setStyle(reshape2[3], "Filter_ALL", 0f)
        // Before this, ids 21..30 set Filter_ALL on the reshape2[3] bundle to 0, the same style
        // that id 32 sets to a nonzero value. Values are treated as percentages: value * 0.01
        // becomes the float strength, so 65 gives 0.65. Ids 18, 19 and anything above 33 or below
        // 1 match no branch and change nothing.
        when (beautyId) {
            in 1..17 -> { //美颜
                // The value is stored before it is applied, so the next replay from
                // onProcessVideoFrame or Beauty_cz sends the same number again.
                when (beautyId) {
                    1 -> CacheData.beauty1 = value
                    2 -> CacheData.beauty2 = value
                    3 -> CacheData.beauty3 = value
                    4 -> CacheData.beauty4 = value
                    5 -> CacheData.beauty5 = value
                    6 -> CacheData.beauty6 = value
                    7 -> CacheData.beauty7 = value
                    8 -> CacheData.beauty8 = value
                    9 -> CacheData.beauty9 = value
                    10 -> CacheData.beauty10 = value
                    11 -> CacheData.beauty11 = value
                    12 -> CacheData.beauty12 = value
                    13 -> CacheData.beauty13 = value
                    14 -> CacheData.beauty14 = value
                    15 -> CacheData.beauty15 = value
                    16 -> CacheData.beauty16 = value
                    17 -> CacheData.beauty17 = value
                }
                // Picks the bundle by id: 1, 2, 16 and 17 use reshape2[0], 3..13 use reshape2[1]
                // and 14..15 use reshape2[2]; the key comes from reshape[beautyId - 1], so id 9
                // sets "Internal_Deform_Nose" on reshape2[1].
                if (beautyId <= 2)
                    mEffectToRTC?.setStyle(reshape2[0], reshape[beautyId - 1], (value * 0.01).toFloat())
                else if (beautyId <= 13)
                    mEffectToRTC?.setStyle(reshape2[1], reshape[beautyId - 1], (value * 0.01).toFloat())
                else if (beautyId <= 15)
                    mEffectToRTC?.setStyle(reshape2[2], reshape[beautyId - 1], (value * 0.01).toFloat())
                else if (beautyId == 16)
                    mEffectToRTC?.setStyle(reshape2[0], reshape[beautyId - 1], (value * 0.01).toFloat())
                else if (beautyId == 17)
                    mEffectToRTC?.setStyle(reshape2[0], reshape[beautyId - 1], (value * 0.01).toFloat())
            }
            // Id 20 means no filter: the value is ignored, filter_select becomes 20, an empty
            // resource is loaded and Filter_ALL is set to 0.
            20 -> {
                CacheData.filter_select = beautyId;
                mEffectToRTC?.loadResource("")
                mEffectToRTC?.setStyle(reshape2[3], "Filter_ALL", 0f);
            }
            // Ids 21..30 share one pattern: mark the id as selected, store its own intensity, load
            // its named filter resource and set the intensity; for example, beauty(24, 80) loads
            // "Filter_37_L5" at 0.8 and stores 80 in filter_4.
            21 -> {
                CacheData.filter_select = beautyId;
                CacheData.filter_1 = value;
                mEffectToRTC?.loadResource("Filter_38_F1");
                mEffectToRTC?.setIntensity((value * 0.01).toFloat());//强度值

            }
            22 -> {
                CacheData.filter_select = beautyId;
                CacheData.filter_2 = value;
                mEffectToRTC?.loadResource("Filter_23_Po1");
                mEffectToRTC?.setIntensity((value * 0.01).toFloat());//强度值

            }
            23 -> {
                CacheData.filter_select = beautyId;
                CacheData.filter_3 = value;
                mEffectToRTC?.loadResource("Filter_24_Po2");
                mEffectToRTC?.setIntensity((value * 0.01).toFloat());//强度值

            }
            24 -> {
                CacheData.filter_select = beautyId;
                CacheData.filter_4 = value;
                mEffectToRTC?.loadResource("Filter_37_L5");
                mEffectToRTC?.setIntensity((value * 0.01).toFloat());//强度值

            }
            25 -> {
                CacheData.filter_select = beautyId;
                CacheData.filter_5 = value;
                mEffectToRTC?.loadResource("Filter_05_10");
                mEffectToRTC?.setIntensity((value * 0.01).toFloat());//强度值

            }
            26 -> {
                CacheData.filter_select = beautyId;
                CacheData.filter_6 = value;
                mEffectToRTC?.loadResource("Filter_03_20");
                mEffectToRTC?.setIntensity((value * 0.01).toFloat());//强度值

            }
            27 -> {
                CacheData.filter_select = beautyId;
                CacheData.filter_7 = value;
                mEffectToRTC?.loadResource("Filter_29_Po7");
                mEffectToRTC?.setIntensity((value * 0.01).toFloat());//强度值

            }
            28 -> {
                CacheData.filter_select = beautyId;
                CacheData.filter_8 = value;
                mEffectToRTC?.loadResource("Filter_30_Po8");
                mEffectToRTC?.setIntensity((value * 0.01).toFloat());//强度值

            }
            29 -> {
                CacheData.filter_select = beautyId;
                CacheData.filter_9 = value;
                mEffectToRTC?.loadResource("Filter_27_Po5");
                mEffectToRTC?.setIntensity((value * 0.01).toFloat());//强度值

            }
            30 -> {
                CacheData.filter_select = beautyId;
                CacheData.filter_10 = value;
                mEffectToRTC?.loadResource("Filter_10_11");
                mEffectToRTC?.setIntensity((value * 0.01).toFloat());//强度值

            }
            // Id 31 turns makeup to 0 and records the choice in filter_select2; the value is
            // ignored and filter_12 keeps its stored intensity for a later switch back to 33.
            31 -> {
                CacheData.filter_select2 = beautyId;
                mEffectToRTC?.setStyle(reshape2[3], "Makeup_ALL", 0f);
            }
            // Unlike 21..30, id 32 loads no named filter; it empties the loaded resource and
            // drives the Filter_ALL style on reshape2[3] with the value instead.
            32 -> {
                CacheData.filter_select = beautyId;
                CacheData.filter_11 = value;
                mEffectToRTC?.loadResource("");
                mEffectToRTC?.setStyle(reshape2[3], "Filter_ALL", (value * 0.01).toFloat());

            }
            // Id 33 stores the makeup intensity and applies it as Makeup_ALL on reshape2[3]; for
            // example, 50 gives 0.5.
            33 -> {
                CacheData.filter_select2 = beautyId;
                CacheData.filter_12 = value;
                mEffectToRTC?.setStyle(reshape2[3], "Makeup_ALL", (value * 0.01).toFloat());
            }
        }
    }
}
