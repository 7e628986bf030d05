/*
 * Runs a camera preview screen where the user adjusts face beauty, face reshape, filter and makeup
 * strengths, and draws those effects live into the TRTC local preview. TRTC's local video frame
 * listener drives the pipeline. When a GL context appears, the effect processor is enabled and
 * needsInit is set. The first frame after resources are ready then loads the effect models and
 * replays every saved value from AppSettings through applyBeautyValue. Slider changes from
 * BeautySetLayout and reset events from EventBus also go through applyBeautyValue, which both
 * stores the value and pushes it to the processor. Pressing back, the back icon or pausing
 * detaches the listener, stops the preview and finishes the activity.
 */
package com.talvevio.beauty

import android.util.Log
import android.widget.ImageView
import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import ext.DelayUtils
import app.util.ViewUtils
import app.effect.EffectProcessor
import app.effects.EffectHelper
import app.effects.EffectPermission
import app.effects.EffectSdk
import app.util.fitStatusBarHeight
import log.AppSettings
import eventmodel.BeautyEvent
import zyxd.ycm.live.utils.BeautyConfig
import zyxd.ycm.live.utils.DialogHelper
import app.media.AppLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityBeauty : BaseSimpleActivity() {
    /**
     * Effect processor that owns the effect session. It is created in initViews and used both from
     * the frame callbacks and from applyBeautyValue on the main thread.
     */
    private var effectHelper: EffectProcessor? = null
    /**
     * Its isResourceReady flag decides, on every frame, whether the full effect path runs or the
     * frame only passes through.
     */
    private var localFilterHelper: EffectPermission? = null
    /**
     * Shared TRTC instance. TRTCCloudStop sets it to null, and startPreview fetches the shared
     * instance again when it finds it null.
     */
    private var trtcCloud: TRTCCloud? = null

    /**
     * True means the next frame with resources ready must call initResources and replay all stored
     * values. It starts true, is set true again on each new GL context, and becomes false only
     * after a full replay.
     */
    private var needsInit = true
    /**
     * Used only by the reset button in the BeautySetLayout listener, to show a dialog.
     */
    private val beautyHelper = DialogHelper()

    //特效模型
    private val effectNames = arrayOf(
        "beauty_Android_standard",
        "reshape_standard",
        "beauty_4Items",
        "style_makeup/baicha"
    )

    //特效参数
    private val effectParamNames = arrayOf(
        "whiten",
        "smooth",
        "Internal_Deform_Overall",
        "Internal_Deform_Face",
        "Internal_Deform_CutFace",
        "Internal_Deform_Eye",
        "Internal_Eye_Spacing",
        "Internal_Deform_Zoom_Cheekbone",
        "Internal_Deform_Nose",
        "Internal_Deform_MovNose",
        "Internal_Deform_ZoomMouth",
        "Internal_Deform_Chin",
        "Internal_Deform_Zoom_Jawbone",
        "BEF_BEAUTY_REMOVE_POUCH",
        "BEF_BEAUTY_SMILES_FOLDS",
        "sharp",
        "clear",
    )

    /**
     * EventBus subscriber delivered on the main thread. Only the "postBeautyOpenPreview" string
     * triggers any action; every other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun BeautyPreview(str: String) {
        when (str) {
            "postBeautyOpenPreview" -> {
                AppLog.debug("美颜设置页--自己挂断后加载视频帘布--TRTCCloudStop")
                // Waits 1000 ms before restarting the preview. The isFinishing check keeps the
                // camera from starting on an activity that was closed during the wait.
                DelayUtils.runDelayed(1000) {
                    if (!isFinishing) startPreview()
                }
            }
        }

    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_live_beauty_byte
    }

    /**
     * Order matters here. The processors are created first, TRTC's built-in beauty is zeroed, the
     * slider listener is attached, and the frame listener is registered before startPreview, so
     * the first preview frames already go through the effect path.
     */
    override fun initViews() {
        // The back icon uses recycle rather than finish alone, so the frame listener and the
        // preview are stopped before the activity closes.
        findViewById<ImageView>(R.id.backIv).setOnClickListener { recycle() }
        fitStatusBarHeight(findViewById(R.id.stateBar))

        effectHelper = EffectProcessor(this@ActivityBeauty)
        localFilterHelper = EffectPermission(this@ActivityBeauty, applicationContext)
        // Called right after construction. The later per-frame check reads isResourceReady from
        // this same object.
        localFilterHelper!!.reload()
        if (trtcCloud == null) {
            trtcCloud = TRTCCloud.sharedInstance(applicationContext)
        }

        // TRTC's own beauty, whitening and ruddy levels are set to 0. Any smoothing or whitening
        // in the preview then comes only from the effect processor.
        trtcCloud?.beautyManager?.setBeautyLevel(0f)
        trtcCloud?.beautyManager?.setWhitenessLevel(0f)
        trtcCloud?.beautyManager?.setRuddyLevel(0f)

        findViewById<BeautySetLayout>(R.id.mBeautySet).setOnBeautyListener(object :
            BeautySetLayout.BeautyListener {
            override fun onReset() {
                // Reset does not change any values here. It only opens a dialog from DialogHelper.
                beautyHelper.showBeauty_CZ(this@ActivityBeauty)
            }

            // Each slider move goes straight to applyBeautyValue, which stores the value in
            // AppSettings and applies it immediately.
            override fun onBeautyChanged(type: Int, value: Int) {
                applyBeautyValue(type, value)
            }
        })

        // The listener asks for 2D-texture frames in texture buffers. Each callback below
        // therefore works with GL texture IDs, not pixel arrays.
        trtcCloud?.setLocalVideoProcessListener(
            TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D,
            TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE,
            object : TRTCCloudListener.TRTCVideoFrameListener {
                override fun onGLContextCreated() {
                    // startListening is paired with stopListening in onGLContextDestory.
                    // EffectHelper.getRotation is read during frame processing.
                    effectHelper?.enable()
                    EffectHelper.startListening(this@ActivityBeauty)
                    // A new GL context starts without the earlier effect setup, so the next ready
                    // frame has to run initResources and the full value replay again.
                    needsInit = true
                }

                override fun onGLContextDestory() {
                    effectHelper?.disable()
                    EffectHelper.stopListening()
                    Log.e("videocaiji2", "销毁2")
                }

                // Fills dstFrame's texture in one of three ways. With resources ready, it applies
                // the full effect. When they are not ready and the rear camera is in use, the
                // frame gets a flip-only pass through the session. When they are not ready and the
                // front camera is in use, the frame passes through unchanged.
                override fun onProcessVideoFrame(
                    srcFrame: TRTCCloudDef.TRTCVideoFrame,
                    dstFrame: TRTCCloudDef.TRTCVideoFrame
                ): Int {
                    // If deviceManager is unavailable, this stays false and the frame is handled
                    // as a rear-camera frame.
                    var isFrontCamera = false
                    val deviceManager = trtcCloud?.deviceManager
                    if (deviceManager != null) {
                        isFrontCamera = deviceManager.isFrontCamera
                    }
                    if (localFilterHelper?.isResourceReady == true) {
                        // enable is called on every ready frame, not only when the GL context is
                        // created.
                        effectHelper?.enable()
                        if (needsInit) {
                            // Loads the four effectNames models before any setStyle call in the
                            // replay below refers to them.
                            effectHelper?.initResources(effectNames)
                            // Replays types 1 to 17 in order from stored values. For example, a
                            // stored whiten of 50 becomes intensity 0.5.
                            applyBeautyValue(1, AppSettings.getWhiten())
                            applyBeautyValue(2, AppSettings.getSmooth())
                            applyBeautyValue(3, AppSettings.getDeformOverall())
                            applyBeautyValue(4, AppSettings.getDeformFace())
                            applyBeautyValue(5, AppSettings.getCutFace())
                            applyBeautyValue(6, AppSettings.getDeformEye())
                            applyBeautyValue(7, AppSettings.getEyeSpacing())
                            applyBeautyValue(8, AppSettings.getCheekbone())
                            applyBeautyValue(9, AppSettings.getDeformNose())
                            applyBeautyValue(10, AppSettings.getMoveNose())
                            applyBeautyValue(11, AppSettings.getZoomMouth())
                            applyBeautyValue(12, AppSettings.getDeformChin())
                            applyBeautyValue(13, AppSettings.getJawbone())
                            applyBeautyValue(14, AppSettings.getRemovePouch())
                            applyBeautyValue(15, AppSettings.getSmileFolds())
                            applyBeautyValue(16, AppSettings.getSharp())
                            applyBeautyValue(17, AppSettings.getClear())
                            // The stored filter type picks exactly one filter. Type 20 means no
                            // filter, types 21 to 30 load a named filter at its saved strength,
                            // and 32 uses the style filter. Any other stored value applies no
                            // filter here.
                            when (AppSettings.getFilterType()) {
                                20 -> applyBeautyValue(
                                    AppSettings.getFilterType(),
                                    0
                                )

                                21 -> applyBeautyValue(
                                    AppSettings.getFilterType(),
                                    AppSettings.getFilterF1()
                                )

                                22 -> applyBeautyValue(AppSettings.getFilterType(), AppSettings.getFilterPo1())
                                23 -> applyBeautyValue(AppSettings.getFilterType(), AppSettings.getFilterPo2())
                                24 -> applyBeautyValue(AppSettings.getFilterType(), AppSettings.getFilterL5())
                                25 -> applyBeautyValue(AppSettings.getFilterType(), AppSettings.getFilter0510())
                                26 -> applyBeautyValue(AppSettings.getFilterType(), AppSettings.getFilter0320())
                                27 -> applyBeautyValue(AppSettings.getFilterType(), AppSettings.getFilterPo7())
                                28 -> applyBeautyValue(AppSettings.getFilterType(), AppSettings.getFilterPo8())
                                29 -> applyBeautyValue(AppSettings.getFilterType(), AppSettings.getFilterPo5())
                                30 -> applyBeautyValue(AppSettings.getFilterType(), AppSettings.getFilter1011())
                                32 -> applyBeautyValue(AppSettings.getFilterType(), AppSettings.getStyleFilter())
                            }
                            // Makeup is stored separately from the filter. Type 31 clears makeup,
                            // 33 applies the style makeup at its saved strength, and any other
                            // value leaves makeup untouched.
                            if (AppSettings.getMakeupType() == 31) {
                                applyBeautyValue(AppSettings.getMakeupType(), 0)
                            } else if (AppSettings.getMakeupType() == 33) {
                                applyBeautyValue(AppSettings.getMakeupType(), AppSettings.getStyleMakeup())
                            }
                            // This is cleared only after the whole replay, so the replay runs once
                            // for each GL context.
                            needsInit = false
                        }
                        // Called on every ready frame, on the frame callback's thread, before the
                        // texture is processed.
                        effectHelper?.flushPending()
                        val textureParams = EffectSdk.FrameConfig()
                        // The first flag is always true. The second follows the camera, so front
                        // and rear frames get different flip settings.
                        textureParams.flip(true, isFrontCamera)
                        effectHelper?.setOption(isFrontCamera)
                        // First pass. The source texture goes through the session with the flip
                        // settings, giving processedTexId.
                        val processedTexId = effectHelper!!.session.processTexture(
                            srcFrame.texture.textureId,
                            EffectsSDKEffectConstants.TextureFormat.Texure2D,
                            EffectsSDKEffectConstants.TextureFormat.Texure2D,
                            srcFrame.width, srcFrame.height,
                            textureParams
                        )
                        val inputTextureID: Int =
                            effectHelper!!.session.getOutputTexture(srcFrame.width, srcFrame.height)
                        // The processed image lands in inputTextureID. It is copied to the
                        // destination texture only when processFrame reports success; otherwise
                        // the source texture is passed through.
                        val ret = effectHelper!!.processFrame(
                            processedTexId, inputTextureID, srcFrame.width, srcFrame.height,
                            EffectHelper.getRotation(), System.nanoTime()
                        )
                        // On success, dstFrame keeps its own texture ID and renderFrame draws into
                        // it with the same flip settings. The failure path instead replaces the ID
                        // with the source's.
                        if (ret) {
                            effectHelper!!.session.renderFrame(
                                inputTextureID,
                                dstFrame.texture.textureId,
                                EffectsSDKEffectConstants.TextureFormat.Texure2D,
                                EffectsSDKEffectConstants.TextureFormat.Texure2D,
                                srcFrame.width, srcFrame.height, textureParams
                            )
                            Log.e("beatyiasd", "000000  $ret")
                        } else {
                            dstFrame.texture.textureId = srcFrame.texture.textureId
                        }
                    } else {
                        // Resources are not ready yet, so no beauty values are applied. Only
                        // rear-camera frames are run through the session, with a flip of (true,
                        // false).
                        if (!isFrontCamera) {
                            Log.e("beatyiasd", "111111")
                            val textureParams = EffectSdk.FrameConfig()
                            textureParams.flip(true, false)
                            // Unlike the ready path, dstFrame's texture ID is replaced by the
                            // session's output ID rather than drawn into.
                            dstFrame.texture.textureId =
                                effectHelper!!.session.processTexture(
                                    srcFrame.texture.textureId,
                                    EffectsSDKEffectConstants.TextureFormat.Texure2D,
                                    EffectsSDKEffectConstants.TextureFormat.Texure2D,
                                    srcFrame.width, srcFrame.height,
                                    textureParams
                                )
                        } else {
                            Log.e("beatyiasd", "2222222")
                            // Front-camera frames are passed on as they are until resources become
                            // ready.
                            dstFrame.texture.textureId = srcFrame.texture.textureId
                        }
                    }
                    // Returns 0 on every path, including when processFrame reports failure.
                    return 0
                }
            })
        // Runs after the frame listener is registered, so preview frames go through
        // onProcessVideoFrame from the start.
        startPreview()
    }

    /**
     * The first argument of startLocalPreview asks for the front camera. If TRTCCloudStop nulled
     * trtcCloud, the shared instance is fetched again before the preview starts.
     */
    private fun startPreview() {
        if (trtcCloud != null) {
            trtcCloud!!.startLocalPreview(
                true,
                findViewById(com.talvevio.beauty.R.id.pusher_tx_cloud_view)
            ) //开启本地摄像头预览
        } else {
            trtcCloud = TRTCCloud.sharedInstance(applicationContext)
            if (trtcCloud != null) {
                trtcCloud!!.startLocalPreview(
                    true,
                    findViewById(com.talvevio.beauty.R.id.pusher_tx_cloud_view)
                ) //开启本地摄像头预览
            }
        }
        trtcCloud?.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE) //关闭重力感应
    }

    /**
     * Detaches the frame listener first, so no more frames reach the effect session. It then stops
     * the preview and drops the reference.
     */
    private fun TRTCCloudStop() {
        AppLog.info("美颜设置销毁")
        trtcCloud?.setLocalVideoProcessListener(
            TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D,
            TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE,
            null
        )
        if (trtcCloud != null) {
            trtcCloud!!.stopLocalPreview()
            trtcCloud?.setLocalVideoProcessListener(0, 0, null)
            // After this, startPreview takes its else branch and fetches the shared instance
            // again.
            trtcCloud = null
        }
    }

    /**
     * The single exit path, used by the back icon, onBackPressed and onPause. TRTC is always
     * stopped before finish.
     */
    private fun recycle() {
        TRTCCloudStop()
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed, so the TRTC preview and listener are released even
        // though the activity is already closing.
        recycle()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground ends this screen. The camera preview does not stay open in the
        // background.
        recycle()
    }

    override fun onResume() {
        super.onResume()
        // startPreview works even when trtcCloud was nulled, because it fetches the shared
        // instance.
        startPreview()
    }

    /**--------------------------------- 美颜方法 ---------------------------------**/

    fun applyBeautyValue(type: Int, value: Int) {
        // For types 21 to 30, the style filter's Filter_ALL is set to 0 first. The named filter
        // loaded below then is not combined with the style filter from type 32.
        if (type in 21..30) effectHelper?.setStyle("style_makeup/baicha", "Filter_ALL", 0f)
        // Stores the value and then applies it scaled by 0.01. For example, 65 becomes 0.65. Types
        // 1 to 17 use effectParamNames[type - 1] on one of three models. Types 20 to 30 and 32 are
        // filters, and 31 and 33 are makeup. Any other type (such as 18 or 19) does nothing.
        when (type) {
            // Types 1 and 2 map to "whiten" and "smooth" on the beauty_Android_standard model.
            1 -> {
                AppSettings.setWhiten(value)
                effectHelper?.setStyle(
                    "beauty_Android_standard",
                    effectParamNames[type - 1],
                    (value * 0.01).toFloat(),
                )
            }

            2 -> {
                AppSettings.setSmooth(value)
                effectHelper?.setStyle(
                    "beauty_Android_standard",
                    effectParamNames[type - 1],
                    (value * 0.01).toFloat(),
                )
            }

            // Types 3 to 13 all use reshape_standard. For example, type 5 reads index 4,
            // "Internal_Deform_CutFace".
            3 -> {
                AppSettings.setDeformOverall(value)
                effectHelper?.setStyle("reshape_standard", effectParamNames[type - 1], (value * 0.01).toFloat())
            }

            4 -> {
                AppSettings.setDeformFace(value)
                effectHelper?.setStyle("reshape_standard", effectParamNames[type - 1], (value * 0.01).toFloat())
            }

            5 -> {
                AppSettings.setCutFace(value)
                effectHelper?.setStyle("reshape_standard", effectParamNames[type - 1], (value * 0.01).toFloat())
            }

            6 -> {
                AppSettings.setDeformEye(value)
                effectHelper?.setStyle("reshape_standard", effectParamNames[type - 1], (value * 0.01).toFloat())
            }

            7 -> {
                AppSettings.setEyeSpacing(value)
                effectHelper?.setStyle("reshape_standard", effectParamNames[type - 1], (value * 0.01).toFloat())
            }

            8 -> {
                AppSettings.setCheekbone(value)
                effectHelper?.setStyle("reshape_standard", effectParamNames[type - 1], (value * 0.01).toFloat())
            }

            9 -> {
                AppSettings.setDeformNose(value)
                effectHelper?.setStyle("reshape_standard", effectParamNames[type - 1], (value * 0.01).toFloat())
            }

            10 -> {
                AppSettings.setMoveNose(value)
                effectHelper?.setStyle("reshape_standard", effectParamNames[type - 1], (value * 0.01).toFloat())
            }

            11 -> {
                AppSettings.setZoomMouth(value)
                effectHelper?.setStyle("reshape_standard", effectParamNames[type - 1], (value * 0.01).toFloat())
            }

            12 -> {
                AppSettings.setDeformChin(value)
                effectHelper?.setStyle("reshape_standard", effectParamNames[type - 1], (value * 0.01).toFloat())
            }

            13 -> {
                AppSettings.setJawbone(value)
                effectHelper?.setStyle("reshape_standard", effectParamNames[type - 1], (value * 0.01).toFloat())
            }

            // Types 14 and 15 use the beauty_4Items model, at indices 13 and 14 of
            // effectParamNames.
            14 -> {
                AppSettings.setRemovePouch(value)
                effectHelper?.setStyle("beauty_4Items", effectParamNames[type - 1], (value * 0.01).toFloat())
            }

            15 -> {
                AppSettings.setSmileFolds(value)
                effectHelper?.setStyle("beauty_4Items", effectParamNames[type - 1], (value * 0.01).toFloat())
            }

            // Types 16 and 17 go back to the beauty_Android_standard model, with "sharp" and
            // "clear".
            16 -> {
                AppSettings.setSharp(value)
                effectHelper?.setStyle("beauty_Android_standard", effectParamNames[type - 1], (value * 0.01).toFloat())
            }

            17 -> {
                AppSettings.setClear(value)
                effectHelper?.setStyle("beauty_Android_standard", effectParamNames[type - 1], (value * 0.01).toFloat())
            }

            // Type 20 records only the filter type and ignores value. It loads an empty resource
            // and zeroes the style filter, so no filter is left active.
            20 -> {
                AppSettings.setFilterType(type)
                effectHelper?.loadResource("")
                effectHelper?.setStyle(
                    "style_makeup/baicha",
                    "Filter_ALL",
                    0f,
                )
            }

            // Each named filter stores its own strength, loads its resource and then sets the
            // intensity. The intensity call comes after the load, so it applies to the filter just
            // loaded.
            21 -> {
                AppSettings.setFilterType(type)
                AppSettings.setFilterF1(value)
                effectHelper?.loadResource("Filter_38_F1")
                effectHelper?.setIntensity((value * 0.01).toFloat())
            }

            // The same pattern as type 21, with its own AppSettings slot and resource name. It
            // switches the stored filter type to 22.
            22 -> {
                AppSettings.setFilterType(type)
                AppSettings.setFilterPo1(value)
                effectHelper?.loadResource("Filter_23_Po1")
                effectHelper?.setIntensity((value * 0.01).toFloat())
            }

            23 -> {
                AppSettings.setFilterType(type)
                AppSettings.setFilterPo2(value)
                effectHelper?.loadResource("Filter_24_Po2")
                effectHelper?.setIntensity((value * 0.01).toFloat())
            }


            // The same load-then-intensity pattern. Switching from any other filter overwrites the
            // stored filter type.
            24 -> {
                AppSettings.setFilterType(type)
                AppSettings.setFilterL5(value)
                effectHelper?.loadResource("Filter_37_L5")
                effectHelper?.setIntensity((value * 0.01).toFloat())
            }

            25 -> {
                AppSettings.setFilterType(type)
                AppSettings.setFilter0510(value)
                effectHelper?.loadResource("Filter_05_10")
                effectHelper?.setIntensity((value * 0.01).toFloat())
            }

            26 -> {
                AppSettings.setFilterType(type)
                AppSettings.setFilter0320(value)
                effectHelper?.loadResource("Filter_03_20")
                effectHelper?.setIntensity((value * 0.01).toFloat())
            }

            27 -> {
                AppSettings.setFilterType(type)
                AppSettings.setFilterPo7(value)
                effectHelper?.loadResource("Filter_29_Po7")
                effectHelper?.setIntensity((value * 0.01).toFloat())
            }

            28 -> {
                AppSettings.setFilterType(type)
                AppSettings.setFilterPo8(value)
                effectHelper?.loadResource("Filter_30_Po8")
                effectHelper?.setIntensity((value * 0.01).toFloat())
            }

            29 -> {
                AppSettings.setFilterType(type)
                AppSettings.setFilterPo5(value)
                effectHelper?.loadResource("Filter_27_Po5")
                effectHelper?.setIntensity((value * 0.01).toFloat())
            }

            // Type 30 is the last type covered by the 21..30 style-filter reset at the top of this
            // method.
            30 -> {
                AppSettings.setFilterType(type)
                AppSettings.setFilter1011(value)
                effectHelper?.loadResource("Filter_10_11")
                effectHelper?.setIntensity((value * 0.01).toFloat())
            }


            // Type 31 records the makeup type and ignores value. It clears makeup by setting
            // Makeup_ALL to 0.
            31 -> {
                AppSettings.setMakeupType(type)
                effectHelper?.setStyle(
                    "style_makeup/baicha",
                    "Makeup_ALL",
                    0f,
                )
            }

            // Unlike 21 to 30, type 32 unloads any named filter with an empty resource. It then
            // drives Filter_ALL of the style_makeup/baicha model at the given strength.
            32 -> {
                AppSettings.setFilterType(type)
                AppSettings.setStyleFilter(value)
                effectHelper?.loadResource("")
                effectHelper?.setStyle(
                    "style_makeup/baicha",
                    "Filter_ALL",
                    (value * 0.01).toFloat(),
                )
            }

            // Type 33 sets Makeup_ALL of the same model at the given strength, and stores both the
            // makeup type and the strength.
            33 -> {
                AppSettings.setMakeupType(type)
                AppSettings.setStyleMakeup(value)
                effectHelper?.setStyle(
                    "style_makeup/baicha",
                    "Makeup_ALL",
                    (value * 0.01).toFloat(),
                )
            }
        }
    }

    /**
     * Reset handler. The panel's current tab (1 beauty, 2 makeup, 3 filter) decides which
     * configured defaults are written. With no config, fixed defaults are written instead. Types 1
     * to 17 are then reapplied in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeautyCZ(beauty: BeautyEvent) {
        val data1 = BeautyConfig.INSTANCE.beautyConfig
        if (data1 != null) {
            // Defaults to 0 if the layout is missing. 0 matches no branch, so only the replay of
            // types 1 to 17 below runs.
            val type = findViewById<BeautySetLayout>(R.id.mBeautySet)?.getType() ?: 0
            if (type == 1) {//默认美颜
                data1.beautyList?.forEach {
                    when (it.type) {
                        1 -> AppSettings.setWhiten(it.defaultValue)
                        2 -> AppSettings.setSmooth(it.defaultValue)
                        // Reshape defaults are stored with 50 added. For example, a defaultValue
                        // of 15 is stored as 65 and later applied as 0.65.
                        3 -> AppSettings.setDeformOverall(it.defaultValue + 50)
                        4 -> AppSettings.setDeformFace(it.defaultValue + 50)
                        5 -> AppSettings.setCutFace(it.defaultValue + 50)
                        6 -> AppSettings.setDeformEye(it.defaultValue + 50)
                        7 -> AppSettings.setEyeSpacing(it.defaultValue + 50)
                        8 -> AppSettings.setCheekbone(it.defaultValue + 50)
                        9 -> AppSettings.setDeformNose(it.defaultValue + 50)
                        10 -> AppSettings.setMoveNose(it.defaultValue + 50)
                        11 -> AppSettings.setZoomMouth(it.defaultValue + 50)
                        12 -> AppSettings.setDeformChin(it.defaultValue + 50)
                        13 -> AppSettings.setJawbone(it.defaultValue + 50)
                        14 -> AppSettings.setRemovePouch(it.defaultValue)
                        15 -> AppSettings.setSmileFolds(it.defaultValue)
                        16 -> AppSettings.setSharp(it.defaultValue)
                        17 -> AppSettings.setClear(it.defaultValue)
                    }
                }

            } else if (type == 2) {
                // Only type 33 entries act. Each one is stored and applied immediately, because
                // the replay at the end covers only types 1 to 17.
                data1.beautyMakeupList?.forEach {
                    when (it.type) {
                        33 -> {
                            AppSettings.setStyleMakeup(it.defaultValue)
                            applyBeautyValue(
                                33,
                                AppSettings.getStyleMakeup()
                            )
                        }
                    }
                }
            } else if (type == 3) {
                // Filter defaults are only stored here, not applied. After the loop, the filter is
                // switched to none.
                data1.beautyFilterList?.forEach {
                    when (it.type) {
                        21 -> AppSettings.setFilterF1(it.defaultValue)
                        22 -> AppSettings.setFilterPo1(it.defaultValue)
                        23 -> AppSettings.setFilterPo2(it.defaultValue)
                        24 -> AppSettings.setFilterL5(it.defaultValue)
                        25 -> AppSettings.setFilter0510(it.defaultValue)
                        26 -> AppSettings.setFilter0320(it.defaultValue)
                        27 -> AppSettings.setFilterPo7(it.defaultValue)
                        28 -> AppSettings.setFilterPo8(it.defaultValue)
                        29 -> AppSettings.setFilterPo5(it.defaultValue)
                        30 -> AppSettings.setFilter1011(it.defaultValue)
                        32 -> {
                            AppSettings.setStyleFilter(it.defaultValue)
                        }
                    }
                }
                // Records filter type 20 and clears the active filter. The reset strengths take
                // effect when the user picks a filter again.
                applyBeautyValue(20, 0)
            }
        } else {
            // Used when no config is loaded. It writes fixed values for every beauty, filter and
            // makeup slot, but does not change the stored filter type.
            AppSettings.setWhiten(50)
            AppSettings.setSmooth(50)
            AppSettings.setDeformOverall(65)
            AppSettings.setDeformFace(60)
            AppSettings.setCutFace(60)
            AppSettings.setDeformEye(64)
            AppSettings.setEyeSpacing(55)
            AppSettings.setCheekbone(60)
            AppSettings.setDeformNose(69)
            AppSettings.setMoveNose(50)
            AppSettings.setZoomMouth(50)
            AppSettings.setDeformChin(50)
            AppSettings.setJawbone(57)
            AppSettings.setRemovePouch(50)
            AppSettings.setSmileFolds(50)
            AppSettings.setSharp(0)
            AppSettings.setClear(0)
            AppSettings.setFilterF1(50)
            AppSettings.setFilterPo1(50)
            AppSettings.setFilterPo2(50)
            AppSettings.setFilterL5(50)
            AppSettings.setFilter0510(50)
            AppSettings.setFilter0320(50)
            AppSettings.setFilterPo7(50)
            AppSettings.setFilterPo8(50)
            AppSettings.setFilterPo5(50)
            AppSettings.setFilter1011(50)
            AppSettings.setStyleFilter(50)
            AppSettings.setStyleMakeup(50)
            // Style makeup is applied here at 50, giving 0.5. The beauty values are applied by the
            // shared replay below.
            applyBeautyValue(
                33, AppSettings.getStyleMakeup()
            )

        }

        // Reapplies types 1 to 17 from stored values on every path. On the makeup and filter tabs
        // these are the unchanged current values.
        applyBeautyValue(1, AppSettings.getWhiten())
        applyBeautyValue(2, AppSettings.getSmooth())
        applyBeautyValue(3, AppSettings.getDeformOverall())
        applyBeautyValue(4, AppSettings.getDeformFace())
        applyBeautyValue(5, AppSettings.getCutFace())
        applyBeautyValue(6, AppSettings.getDeformEye())
        applyBeautyValue(7, AppSettings.getEyeSpacing())
        applyBeautyValue(8, AppSettings.getCheekbone())
        applyBeautyValue(9, AppSettings.getDeformNose())
        applyBeautyValue(10, AppSettings.getMoveNose())
        applyBeautyValue(11, AppSettings.getZoomMouth())
        applyBeautyValue(12, AppSettings.getDeformChin())
        applyBeautyValue(13, AppSettings.getJawbone())
        applyBeautyValue(14, AppSettings.getRemovePouch())
        applyBeautyValue(15, AppSettings.getSmileFolds())
        applyBeautyValue(16, AppSettings.getSharp())
        applyBeautyValue(17, AppSettings.getClear())
        // Runs last, after every value above has been stored and applied.
        findViewById<BeautySetLayout>(R.id.mBeautySet)?.reselectCurrent()
    }
    /**--------------------------------- 美颜方法 ---------------------------------**/
}
