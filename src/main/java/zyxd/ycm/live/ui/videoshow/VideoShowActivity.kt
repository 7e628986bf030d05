/*
 * Shows the user's video-show covers in a two-column grid capped at five, and sends taps either to
 * picking a new video or to previewing an existing cover. initViews seeds one blank placeholder
 * item and the add-cover footer. Then onResume reloads the list every time the screen becomes
 * visible. Each reload replaces the adapter contents and sets the footer and the upload button's
 * opacity from the cover count. Both a picked file path and a tapped cover item are passed to
 * VideoShowPreviewActivity under the same bundle key.
 */
package zyxd.ycm.live.ui.videoshow

import app.util.fitStatusBarHeight
import android.content.Intent
import android.os.Bundle

import app.request.ApiRequests
import app.request.LoginCallbackAdapter

import app.util.ViewUtils
import app.util.isEmptyOrNull
import app.util.showActivityToast

import com.fjshanlian.yikuo.R as AppR
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.MyVideoCoverListData

import app.audio.LayoutManagers

import kotlinx.android.synthetic.main.fjsl_activity_video_show.*

import app.media.UploadVideoCoverHelper

import event.BackClickEvent
import decoration2.GridSpacingDecoration

import wf.VideoCoverAdapter

import zyxd.ycm.live.utils.AppUtil

class VideoShowActivity : BaseSimpleActivity() {

    //视频秀封面
    private val adapter = VideoCoverAdapter()

    private val albumPicker = UploadVideoCoverHelper()

    //查询视频秀封面
    private fun loadData() {
        addDisposable(
            ApiRequests.requestMyVideoCoverList(object : LoginCallbackAdapter() {
                override fun onSuccess(result: Any?, desc: String?, code: Int, allBackGift: Int) {
                    super.onSuccess(result, desc, code, allBackGift)
                    val list = result as? MyVideoCoverList
                    val covers = list?.covers
                    // If the result is not a MyVideoCoverList or has no covers, the grid gets a
                    // single blank placeholder, so there is still one tappable slot and the
                    // counter reads (0/5).
                    if (covers.isNullOrEmpty()) {
                        //没数据
                        adapter.setList(mutableListOf(MyVideoCoverListData()))
                        ensureFooterView()
                        uploadVideoLayout?.alpha = 1f
                        ViewUtils.setTextSafely(uploadVideoCountTv, "(0/5)")
                    } else {
                        adapter.setList(covers)
                        val size = covers.size
                        // For example, 3 covers keep the footer, full opacity and "(3/5)", while 5
                        // covers remove the footer, dim the button to 0.4 and show "(5/5)"; the
                        // dimming is visual only, since the click handler checks the count itself.
                        if (size < 5) {
                            //显示要加上添加封面
                            ensureFooterView()
                            uploadVideoLayout?.alpha = 1f
                        } else {
                            uploadVideoLayout?.alpha = 0.4f
                            adapter.removeAllFooterView()
                        }
                        //用ViewUtils设置文字
                        ViewUtils.setTextSafely(uploadVideoCountTv, "($size/5)")
                    }
                }
            })
        )
    }

    //关联布局文件
    override fun attachLayoutRes(): Int {
        return AppR.layout.fjsl_activity_video_show
    }

    //实例化整个布局
    override fun initViews() {
        fitStatusBarHeight(stateBar)
        //标题和说明
        AppUtil.initBackView(this, "视频秀", 0, false, "说明") { event ->
            if (event == BackClickEvent.TOP_VIEW_RIGHT_ICON) {
                AppUtil.trackEvent(this, "click_VideoCoverPageDescription")
                val inurl = intent?.getStringExtra("coverurl")
                AppUtil.jumpToMyWebPage(this, inurl, "视频秀说明", false);
            } else {
                finish()
            }
        }
        //上传封面
        uploadVideoLayout.setOnClickListener {
            // The size counts adapter items, so with no real covers the placeholder makes it 1,
            // which is still below the limit.
            if (adapter.data.size < 5) {
                openAlbum()
            } else {
                showActivityToast(
                    this,
                    "最多只能上传5段视频哦"
                )
            }
        }
        //视频列表，两列
        mRecyclerView.layoutManager = LayoutManagers.createGridLayoutManager(this, 2)
        mRecyclerView.addItemDecoration(
            GridSpacingDecoration(2, ViewUtils.dpToPx(10), topEdgeSpacing = ViewUtils.dpToPx(16))
        )
        mRecyclerView.adapter = adapter
        //点击空白和封面
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            val item = adapter.getItem(position)
            // A placeholder is an item with coverId 0 and an empty coverUrl; tapping it opens the
            // album picker instead of the preview.
            if (item.coverId == 0L && isEmptyOrNull(item.coverUrl)) {
                openAlbum()
                return@setOnItemClickListener
            }
            // The same key carries a Serializable cover item here, while openAlbum puts a String
            // file path under it.
            bundle.putSerializable("key_bundle_data", item)
            startActivity(Intent(this, VideoShowPreviewActivity::class.java).putExtras(bundle))
        }
        //默认空白封面
        adapter.addData(MyVideoCoverListData())
        //默认也要添加封面
        ensureFooterView()
    }

    //添加封面
    private fun ensureFooterView() {
        // The guard keeps the footer from being added twice, because this runs in initViews and
        // again on every reload with fewer than five covers.
        if (adapter.footerLayoutCount > 0) {
            return
        }
        adapter.addFooterView(
            layoutInflater.inflate(AppR.layout.fjsl_layout_video_show_image, null)
        )
    }

    //查询数据
    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the grid whenever the activity comes back to the foreground,
        // such as after the preview screen closes.
        loadData()
    }

    //打开相册
    private fun openAlbum() {
        // Only the first returned path is used, and an empty selection starts nothing.
        albumPicker.pickCover(this, null) { pathList, _ ->
            if (pathList.isNotEmpty()) {
                val outPath = pathList[0]
                val bundle = Bundle()
                bundle.putString("key_bundle_data", outPath)
                startActivity(
                    Intent(this, VideoShowPreviewActivity::class.java).putExtras(
                        bundle
                    )
                )
            }
        }
    }
}
