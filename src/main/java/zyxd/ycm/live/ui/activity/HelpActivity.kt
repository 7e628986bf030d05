/*
 * A feedback screen where the user picks one problem category from a two-column grid, writes a 10
 * to 100 character reason and may attach up to three pictures. The presenter fills the grid on
 * start and later receives the finished Report. On submit, each picture is uploaded separately.
 * Each successful upload adds its file name to mUploadImages, and once that count equals the
 * selection size, commitReport joins the chosen categories and file names with '#' and submits
 * them. A successful report shows a toast and closes the screen.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.luck.picture.lib.entity.LocalMedia
import com.jaltavel.baselibrary.bean.Report
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.callback.ReportView

import decoration2.GridSpacingDecoration

import kotlinx.android.synthetic.main.fjsl_activity_help.*

import permission.PermissionUtils

import com.luck.picture.lib.basic.PictureSelector

import app.audio.LayoutManagers

import app.media.AppUtil2.createPictureSelectorById

import app.util.dpToPx
import app.util.hide
import app.util.loadImageDefaults
import app.util.setTextSafe
import app.util.switchVisible
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.StringSelect
import zyxd.ycm.live.mvp.presenter.FReportPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.FSettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.FUploadUtils
import zyxd.ycm.live.utils.showToast

/**
 * 帮助界面
 */
class HelpActivity : BaseActivity(), ReportView, UploadListener {

    /**
     * Replaced wholesale by each picker result in onActivityResult and trimmed by index through
     * the three delete buttons; its size is the target that uploadSuccess waits for.
     */
    private var mSelectImages = mutableListOf<LocalMedia>()
    /**
     * Holds the file names reported by uploadSuccess; cleared at every submit press so a retry
     * starts from zero.
     */
    private var mUploadImages = mutableListOf<String>()
    private val mPresenter = FReportPresenter()
    private val helperAdapter = HelperProblemAdapter()

    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_help

    override fun initData() {
    }

    override fun initView() {
        // Attached before fetchReportList at the end of initView, so the category list can be
        // delivered back to this view.
        mPresenter.attachView(this)

        initBackView()
        problemListView.layoutManager = LayoutManagers.createGridLayoutManager(this, 2)
        problemListView.apply {
            adapter = helperAdapter
            addItemDecoration(GridSpacingDecoration(2, dpToPx(12)))
        }
        // Makes the grid single-choice: every flag is cleared before the tapped item is set, and a
        // full refresh redraws the previously highlighted cell too.
        helperAdapter.setOnItemClickListener { adapter, view, position ->
            helperAdapter.data.forEach {
                it.select = false
            }
            helperAdapter.getItem(position).select = true
            helperAdapter.notifyDataSetChanged()
        }
        setMaxLength(et_reason, 100)
        // All three slots open the same picker, and its result replaces the whole selection rather
        // than filling just the tapped slot.
        btn_upload_img_one.setOnClickListener {
            selectPic()
        }
        btn_upload_img_two.setOnClickListener {
            selectPic()
        }
        btn_upload_img_three.setOnClickListener {
            selectPic()
        }
        deleteIv1.setOnClickListener {
            if (mSelectImages.isNotEmpty()) {
                mSelectImages.removeAt(0)
                updateImageList()
            }
        }
        deleteIv2.setOnClickListener {
            if (mSelectImages.size >= 1) {
                mSelectImages.removeAt(1)
                updateImageList()
            }
        }
        deleteIv3.setOnClickListener {
            if (mSelectImages.size >= 2) {
                mSelectImages.removeAt(2)
                updateImageList()
            }
        }
        btn_commit.setOnClickListener {
            // For example, a 9-character reason only shows the hint toast, and no loading dialog
            // or upload starts.
            if (TextUtils.isEmpty(et_reason.text) || et_reason.text.length < 10) {
                showToast(this, getString(R.string.report_act_hint))
                return@setOnClickListener
            }
            // The dialog is hidden by uploadFail or by commitReport's missing-category branch.
            showLoading()
            mUploadImages.clear()
            if (mSelectImages.size != 0) {
                val paths = FSettingUtil.getPicPath(mSelectImages)
                // Names are the current millis with the index appended, e.g. millis 1000 and i = 2
                // give "10002.png". The report is not sent here; uploadSuccess sends it after the
                // last upload.
                for (i in paths.indices) {
                    FUploadUtils.upload(
                        "client/feedback/",
                        (System.currentTimeMillis().toString() + i) + ".png",
                        paths[i],
                        1,
                        this,
                        this,
                        CacheData.mUserId
                    )
                }
            } else {
                commitReport()
            }
        }

        mPresenter.fetchReportList()
    }

    /**
     * With pictures attached, this runs only after all uploads finish, so a missing category is
     * reported after the files are already uploaded.
     */
    private fun commitReport() {
        val buffer = StringBuffer()

        helperAdapter.data.filter {
            it.select
        }.forEach {
            buffer.append(it.string).append("#")
        }

        if (buffer.isEmpty()) {
            showToast(this, getString(R.string.select_use_app_problem))
            hideLoading()
            return
        }

        // Drops the trailing '#', e.g. "Lag#Crash#" becomes "Lag#Crash".
        val constants = buffer.substring(0, buffer.toString().length - 1)
        val buffer1 = StringBuffer()
        mUploadImages.forEach {
            buffer1.append(it).append("#")
        }
        var pics = ""
        // Left as an empty string when nothing was uploaded.
        if (!TextUtils.isEmpty(buffer1.toString())) {
            pics = buffer1.substring(0, buffer1.toString().length - 1)
        }
        val report = Report(
            CacheData.mUserId, 0, constants, et_reason.text.toString(), pics, 2
        )
        mPresenter.submitReport(report)
    }

    private fun initBackView() {
        AppUtil.initBackView(this, getString(R.string.tv_help_and_feedback), 0, true, null)
    }

    /**
     * A null or empty path clears the slot by setting resource 0.
     */
    private fun loadImg(view: ImageView, path: String?) {
        if (!TextUtils.isEmpty(path)) {
            view.loadImageDefaults(path, radius = 10f)
        } else {
            view.setImageResource(0)
        }
    }

    private fun selectPic() {
        PermissionUtils.request(this, {
            // 188 is the request code handled in onActivityResult
            createPictureSelectorById(this, 1).setMaxSelectNum(3).forResult(188)
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Enforces the limit while typing. Setting the truncated text fires this watcher again, and
     * that second pass takes the else branch and updates the counter. For example, pasting 105
     * characters leaves 100, moves the cursor to the end, shows a toast and reads "100/100".
     */
    private fun setMaxLength(
        editText: EditText,
        length: Int
    ) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                val ss = s.toString()
                if (ss.length > length) {
                    editText.setText(ss.substring(0, length))
                    editText.requestFocus()
                    editText.setSelection(editText.text.length)
                    showToast(this@HelpActivity, getString(R.string.most_one_hundred_char))
                } else {
                    tv_progress.text = "${ss.length}/100"
                }
            }
        })
    }

    /**
     * Rebuilds the three preview slots from the current selection in order. For example, two
     * images fill slots one and two, while slot three is cleared and its delete icon hidden.
     */
    private fun updateImageList() {
        val imgs = mutableListOf<String>()
        if (mSelectImages.isNotEmpty()) {
            imgs.addAll(FSettingUtil.getPicPath(mSelectImages))
        }

        deleteIv1.hide()
        deleteIv2.hide()
        deleteIv3.hide()

        val img1: String? = imgs.getOrNull(0)
        val img2: String? = imgs.getOrNull(1)
        val img3: String? = imgs.getOrNull(2)

        deleteIv1.switchVisible(img1 != null)
        deleteIv2.switchVisible(img2 != null)
        deleteIv3.switchVisible(img3 != null)

        loadImg(iv_select_one, img1)
        loadImg(iv_select_two, img2)
        loadImg(iv_select_three, img3)
    }

    override fun start() {
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showError(code: Int, subCode: Int, msg: String) {
        FSettingUtil.dealWithError(code, subCode, this, msg)
    }

    /**
     * Closing the activity here means a successful submit cannot be repeated from this screen.
     */
    override fun reportSuccess() {
        showToast(this, getString(R.string.feedback_success))
        finish()
    }

    /**
     * Every category starts unselected, so the user must tap one before commitReport accepts the
     * form.
     */
    override fun loadReportList(list: List<String>) {
        helperAdapter.setList(list.map {
            StringSelect(it, false)
        })
    }

    /**
     * Each completed upload is appended in callback order. With three images, the report is sent
     * on the third callback; index is not used.
     */
    override fun uploadSuccess(fileName: String, index: Int) {
        mUploadImages.add(fileName)
        if (mUploadImages.size == mSelectImages.size) {
            commitReport()
        }
    }

    /**
     * Hides the dialog without clearing earlier names; the next submit press clears them.
     */
    override fun uploadFail(errMsg: String) {
        hideLoadingDialog()
        showToast(this, getString(R.string.pic_upload_error))
    }

    override fun uploadProgress(progress: Long, total: Long) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 188 matches the request code from selectPic. A cancelled picker keeps the previous
            // selection.
            188 ->
                if (resultCode == Activity.RESULT_OK) {
                    mSelectImages = PictureSelector.obtainSelectorList(data)
                    updateImageList()
                }
        }
    }

    /**
     * Declared as an inner class so it can read the activity's colours. A selected cell gets the
     * color_FF1473 background and shows its check icon.
     */
    inner class HelperProblemAdapter :
        BaseQuickAdapter<StringSelect, BaseViewHolder>(R.layout.fjsl_holder_item_helper_problem) {

        override fun convert(holder: BaseViewHolder, item: StringSelect) {
            holder.getView<RoundTextView>(R.id.titleTv).apply {
                setTextSafe(item.string)
                if (item.select) {
                    delegate.setBackgroundColor(this@HelpActivity.getColor(R.color.color_FF1473))
                } else {
                    delegate.setBackgroundColor(this@HelpActivity.getColor(R.color.color_F8F8F8))
                }
            }
            // The check icon is gone whenever the item is not selected.
            holder.setGone(R.id.numCheckIv, item.select.not())
        }
    }
}
