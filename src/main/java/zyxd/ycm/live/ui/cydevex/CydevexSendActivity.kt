package zyxd.ycm.live.ui.cydevex

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.WritePaperReq
import com.jaltavel.baselibrary.widget.round.RoundTextView
import kotlinx.android.synthetic.main.activity_cydevex_send.*
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.FSettingUtil
import zyxd.ycm.live.utils.showToast
import app.audio.LayoutManagers
import app.cydevex.dialog.TagResources
import app.media.AppUtil2
import app.media.StatusBarHelper
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.isEmptyOrNull
import app.util.runOnDefaultThread
import app.util.setTextSafely
import app.util.singleClick

/**
 * Screen for writing a paper, picking one of eight tags and publishing it; it closes itself once
 * the server accepts the paper.
 */
class CydevexSendActivity : BaseSimpleActivity() {

    private val tagAdapter = TagAdapter()

    override fun attachLayoutRes(): Int = R.layout.activity_cydevex_send

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    private fun setupTipsBanner() {
        val data = listOf(
            "请善待他人，违规发言将被关小黑屋哦~",
            "保持在线会有更多人看到哦~",
            "纸片超过48小时就不会有人看到了",
            "你的好友不会收到纸片哦"
        )

        val tipsBanner = findViewById<Banner<String, TipsBannerAdapter>>(R.id.tipsBanner)
        tipsBanner.setAdapter(TipsBannerAdapter(data))
    }

    private fun onBackClicked() {
        onBackPressed()
    }

    inner class TagAdapter :
        BaseQuickAdapter<Int, BaseViewHolder>(R.layout.holder_item_cydevex_tag) {

        /**
         * Starts at 0, so the first tag is selected before any tap.
         */
        var selectedPosition = 0
        override fun convert(holder: BaseViewHolder, item: Int) {
            val tagTv = holder.getView<RoundTextView>(R.id.tagTv)
            tagTv.setTextSafely(TagResources.INSTANCE.getTagLabel(item))
            // A chip is highlighted only when its adapter position matches selectedPosition; every
            // other chip gets the grey background and white text.
            if (selectedPosition == holder.absoluteAdapterPosition) {
                tagTv.delegate.setBackgroundColor(TagResources.INSTANCE.getPrimaryColor(item))
                tagTv.setTextColor(this@CydevexSendActivity.getColor(R.color.main_color2))
            } else {
                tagTv.delegate.setBackgroundColor(this@CydevexSendActivity.getColor(R.color.color_999999))
                tagTv.setTextColor(this@CydevexSendActivity.getColor(R.color.white))
            }
        }

    }

    class TipsBannerAdapter(itemList: List<String>) :
        BannerAdapter<String, BaseViewHolder>(itemList) {

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val view = View.inflate(parent?.context, R.layout.holder_cydevex_tips_banner_item, null)
            // View.inflate with a null root drops the layout's own root params, so the item is set
            // to fill the banner page explicitly.
            view?.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            return BaseViewHolder(view)
        }

        override fun onBindView(
            holder: BaseViewHolder?,
            data: String?,
            position: Int,
            size: Int
        ) {
            holder?.setText(R.id.tipsTv, data)
        }
    }

    private fun onTagClicked(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        tagAdapter.selectedPosition = position
        // Every item is rebound so the previously selected chip also loses its highlight, not just
        // the new one gaining it.
        tagAdapter.notifyDataSetChanged()
    }

    private fun onSendClicked() {
        if (AppUtil2.isActionAllowedQ(1000)) {
            publishPaper()
        }
    }

    private fun publishPaper() {
        // Tags are the values 1..8 at positions 0..7, so position + 1 equals the item value; the
        // third chip (position 2) sends tag 3.
        val tag = tagAdapter.selectedPosition + 1
        val content = tagInputEt.text.toString()
        // An empty paper never reaches the server; the user gets a prompt instead.
        if (content.isEmptyOrNull()) {
            showToast(this, "请输入纸条内容")
            return
        }
        addDisposable(ApiRequests.writePaper(
            WritePaperReq(
                CacheData.mUserId,
                tag,
                content
            ),
            object : LoginCallbackAdapter() {
                override fun onSuccess(params: Any?, msg: String?, code: Int, ok: Int) {
                    super.onSuccess(params, msg, code, ok)
                    // Only code 0 closes the screen; any other code shows the server's message and
                    // keeps the text for another try.
                    if (code == 0) {
                        showToast(this@CydevexSendActivity, "发布成功，等待遇到有缘人")
                        finish()
                    } else {
                        showToast(this@CydevexSendActivity, msg)
                    }
                }

                override fun onFail(msg: String?, code: Int, fail: Int) {
                    super.onFail(msg, code, fail)
                    FSettingUtil.dealWithError(code, 0, this@CydevexSendActivity, msg)
                }
            }))
    }

    override fun initViews() {
        StatusBarHelper.fitStatusBar(stateBar)
        backIv.singleClick { onBackClicked() }

        inputHelper.addViews(
            tagListView,
            tagInputEt
        )

        tagListView.layoutManager = LayoutManagers.createGridLayoutManager(this, 4)
        tagListView.adapter = tagAdapter
        val list = mutableListOf<Int>()

        // Eight tags in the four-column grid give two rows.
        for (i in 1..8) {
            list.add(i)
        }
        tagAdapter.setList(list)
        tagAdapter.setOnItemClickListener { a, v, p ->
            onTagClicked(
                a,
                v,
                p
            )
        }

        sendTv.singleClick { onSendClicked() }

        setupTipsBanner()

        runOnDefaultThread {
            KeyboardUtils.showSoftInput(tagInputEt)
        }
    }
}
