/*
 * Shows an explanation overlay for runtime permissions alongside a permission request. request
 * finds which of the given permissions are not yet granted, maps that set to a PermissionGroup,
 * and either goes through PermissionRequester with rationale text or shows the overlay directly.
 * show inflates the overlay into the top activity's root view group and tags it, so that dismiss
 * can later find and remove it. The overlay's title and body come from titleFor and buildRationale
 * for the same group.
 */
package app.media

import app.util.fitStatusBarHeight
import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog3.PermissionRequester
import app.util.ViewUtils
import app.util.ifOnly
import app.util.otherwise
import app.media.ActivityUtils
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.callback.CallbackInt

/**
 * 权限请求封装
 * 
 * 用于在请求权限前显示权限使用说明
 */
object PermissionRequest {

    /**
     * 权限分组（对应需要说明的场景）
     */
    enum class PermissionGroup { STORAGE, LOCATION, CAMERA, AUDIO, CAMERA_STORAGE, AUDIO_STORAGE, AUDIO_CAMERA }

    /**
     * Branch order matters: pairs are tested before single permissions. For example, CAMERA,
     * RECORD_AUDIO and WRITE_EXTERNAL_STORAGE together give CAMERA_STORAGE, because the first
     * branch matches. A set holding none of the five listed permissions gives null.
     */
    private fun getPermissionType(vararg permissions: String): PermissionGroup? {
        return when {
            permissions.contains(Manifest.permission.CAMERA) &&
                    permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) -> PermissionGroup.CAMERA_STORAGE
            permissions.contains(Manifest.permission.RECORD_AUDIO) &&
                    permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) -> PermissionGroup.AUDIO_STORAGE
            permissions.contains(Manifest.permission.RECORD_AUDIO) &&
                    permissions.contains(Manifest.permission.CAMERA) -> PermissionGroup.AUDIO_CAMERA
            permissions.contains(Manifest.permission.CAMERA) -> PermissionGroup.CAMERA
            permissions.contains(Manifest.permission.RECORD_AUDIO) -> PermissionGroup.AUDIO
            permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION) -> PermissionGroup.LOCATION
            permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) -> PermissionGroup.STORAGE
            else -> null
        }
    }

    private fun buildRationale(group: PermissionGroup): String {
        // The app label is loaded from the package manager on every call and is spliced into most
        // texts.
        val appName = ViewUtils.getAppContext().let { it.applicationInfo.loadLabel(it.packageManager).toString() }
        return when (group) {
            PermissionGroup.STORAGE ->
                "${appName}需要开启存储权限，以便为您提供发布或保存您选择的照片、视频等内容。"

            PermissionGroup.LOCATION ->
                "为您提供推荐附近的人、附近动态等基于地理位置信息的相关功能，请授权我们使用您的地理位置权限。"

            PermissionGroup.CAMERA ->
                "${appName}需要开启相机权限，以便你在${appName}中拍摄照片、视频等内容。"

            PermissionGroup.AUDIO ->
                "${appName}需使用麦克风权限，以正常使用语音、通话功能。"

            PermissionGroup.CAMERA_STORAGE ->
                "${appName}需使用相机及存储权限，以便为您提供发布或保存您拍摄的照片、视频等内容。"

            PermissionGroup.AUDIO_STORAGE ->
                "${appName}需使用麦克风及存储权限，以正常使用语音、通话功能。"

            PermissionGroup.AUDIO_CAMERA ->
                "${appName}需使用麦克风及相机权限，以正常使用语音、通话功能。"
        }
    }

    /**
     * Only the four single-permission groups get a specific title; the three combined groups share
     * the generic one.
     */
    private fun titleFor(group: PermissionGroup): String = when (group) {
        PermissionGroup.STORAGE -> "存储权限使用说明"
        PermissionGroup.LOCATION -> "位置权限使用说明"
        PermissionGroup.CAMERA -> "相机权限使用说明"
        PermissionGroup.AUDIO -> "麦克风权限使用说明"
        else -> "权限使用说明"
    }

    private fun fillPermissionViews(view: View, group: PermissionGroup) {
        val titleView = view.findViewById<TextView>(R.id.permissionTitle)
        val textView = view.findViewById<TextView>(R.id.permissionText)
        // The safe calls leave a view untouched, without throwing, when the inflated layout lacks
        // that id.
        titleView?.text = titleFor(group)
        textView?.text = buildRationale(group)
    }

    private fun dismissPermissionView(view: View?, contentView: ViewGroup?) {
        // Does nothing when the root view group could not be found.
        contentView?.removeView(view)
    }

    /**
     * 关闭权限说明弹窗
     */
    @JvmStatic
    fun dismiss() {
        val activity: Activity = ActivityUtils.getTopActivity() ?: return
        val contentView = ViewUtil.getRootViewGroup(activity)
        // findViewWithTag returns the first matching view, so each call removes at most one
        // overlay.
        val permissionView = contentView?.findViewWithTag<View>("permission_request_view")
        dismissPermissionView(permissionView, contentView)
    }

    /**
     * 显示权限说明对话框
     * 
     * @param group 权限分组类型
     */
    @JvmStatic
    fun show(group: PermissionGroup) {
        val activity: Activity = ActivityUtils.getTopActivity() ?: return
        // 获取当前Activity的内容根视图
        val contentView = ViewUtil.getRootViewGroup(activity)
        // Inflated without a parent; the view is attached only later, by addView.
        val permissionView =
            activity.layoutInflater.inflate(R.layout.fjsl_layout_location_permission, null)

        // 设置状态栏
        fitStatusBarHeight(permissionView.findViewById(R.id.stateView))

        // 将权限说明布局置于最顶层（zIndex最大）
        permissionView.bringToFront()
        // 根据分组填充标题与文案
        fillPermissionViews(permissionView, group)
        // 对权限请求视图打上标记，便于后续关闭
        permissionView.tag = "permission_request_view"
        // 在内容区域的窗口上加载布局后权限请求视图就显示在内容区域的最顶层
        contentView?.addView(permissionView)
        // 点击说明视图时将其移除
        permissionView.setOnClickListener { 
            // Removes the overlay from the view group captured when it was shown, even if the top
            // activity has since changed.
            dismissPermissionView(permissionView, contentView) 
        }
    }

    /**
     * 请求权限（按需显示说明对话框）
     * 
     * @param permissions 要请求的权限数组
     * @param callback 结果回调（0=权限请求未通过，其余情况为1）
     */
    @JvmStatic
    fun request(permissions: Array<String>, callback: CallbackInt) {
        val activity = ActivityUtils.getTopActivity()
        // 过滤出未授予的权限
        val notGrantedPermissions = mutableListOf<String>()
        // Stays true only when every permission is already granted, including the case of an empty
        // array.
        var allGranted = true
        
        permissions.forEach {
            if (!PermissionHelper.isPermissionGranted(activity, it)) {
                notGrantedPermissions.add(it)
                allGranted = false
            }
        }
        
        // 如果所有权限都已授予，直接回调
        if (allGranted) {
            // Nothing is shown when everything is already granted.
            callback.onBack(1)
            return
        }

        // 根据未授予的权限类型显示对应的说明
        val group = getPermissionType(*notGrantedPermissions.toTypedArray())
        // A null group happens when the missing permissions include none of the mapped ones, for
        // example only ACCESS_FINE_LOCATION. In that case the caller receives 1 and no request is
        // made here.
        if (group != null) {
            val rationale = buildRationale(group)
            
            // 优先使用权限请求器（如果启用了权限提示）
            AppDataCache.isSwitchPermissionDialog().ifOnly {
                // The requester's state decides the result: 1 shows the overlay and reports 1, and
                // any other value reports 0.
                PermissionRequester.getRequester().requestWithRationale(
                    activity, rationale
                ) { state ->
                    if (state == 1) {
                        // 授权后显示说明视图
                        show(group)
                        callback.onBack(1)
                    } else {
                        callback.onBack(0)
                    }
                }
            }.otherwise {
                // 未启用权限提示，直接显示自定义说明
                show(group)
                // This branch makes no permission request of its own and always reports 1 after
                // showing the overlay.
                callback.onBack(1)
            }
        } else {
            // 无法识别权限类型，直接回调成功
            callback.onBack(1)
        }
    }
}
