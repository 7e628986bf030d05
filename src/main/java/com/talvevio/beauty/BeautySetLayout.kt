/*
 * A FrameLayout panel for adjusting beauty settings. It has three tab lists of BeautyBean rows and
 * one shared ProgressBar. The field type records which tab is active. Picking a row in that tab
 * loads the row's saved AppSettings value into the bar, sets the bar's range and reports the value
 * to the BeautyListener. When a drag finishes, the bar reports again for the active tab's selected
 * row. The only writes to the beautyValueN settings here are the defaults written when a row of
 * type 0 is picked.
 */
package com.talvevio.beauty

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.ycm.live.data.BeautyBean
import com.jaltavel.baselibrary.view.ProgressBar

import app.util.setAlphaAll
import app.util.hide
import app.util.hideAll as hideViews
import app.util.show
import app.util.showIf
import app.util.setTextSafely as toText

import recycler.createLayoutManager

import zyxd.ycm.live.utils.BeautyConfig

import log.AppSettings
import kotlin.math.round

import kotlinx.android.synthetic.main.fjsl_layout_beauty_seting.view.*

/**
 * 美颜参数设置面板
 */
class BeautySetLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    // Finds the tab 3 row whose type equals AppSettings.savedListType3. The scan does not stop
    // early, so if types repeat, the last match wins. If nothing matches, it returns 0. Any
    // element that is not a BeautyBean makes the cast throw.
    private fun getDefPosition(): Int {
        var position = 0
        BeautyConfig.INSTANCE.beautyType3List.forEachIndexed { index, beautyBean ->
            beautyBean as BeautyBean
            if (beautyBean.type == AppSettings.savedListType3) {
                position = index
            }
        }
        return position
    }

    inner class BeautyTypeAdapter :
        BaseQuickAdapter<BeautyBean, BaseViewHolder>(R.layout.fjsl_holder_item_beauty) {
        /**
         * Starts at 1, so the second row is highlighted until a caller sets another index.
         */
        private var selectedIndex = 1

        /**
         * Every selectable state is rebuilt on each bind. A selection change therefore shows up
         * once notifyDataSetChanged rebinds all rows. Selected rows get the marker view and full
         * opacity, and the others are dimmed to 0.7.
         */
        override fun convert(holder: BaseViewHolder, item: BeautyBean) {
            val textTv = holder.getView<TextView>(R.id.textTv)
            textTv.toText(item.title)
            val selectView = holder.getView<View>(R.id.selectView)
            val iconIv = holder.getView<ImageView>(R.id.iconIv)
            iconIv.setImageResource(item.res)
            val selected = selectedIndex == holder.absoluteAdapterPosition
            selectView.showIf(selected)
            if (selected) {
                textTv.alpha = 1.0f
                iconIv.alpha = 1.0f
            } else {
                textTv.alpha = 0.7f
                iconIv.alpha = 0.7f
            }
        }

        fun setSelectedIndex(index: Int) {
            selectedIndex = index
        }

        fun getSelectedIndex() = selectedIndex

        /**
         * Returns 0 when the index is outside the list, for example when the list is empty.
         */
        fun getSelectedType(): Int {
            val item = data.getOrNull(selectedIndex)
            return item?.type ?: 0
        }
    }

    private val typeAdapter1 = BeautyTypeAdapter()
    private val typeAdapter2 = BeautyTypeAdapter()
    private val typeAdapter3 = BeautyTypeAdapter()
    // The active tab, from 1 to 3. getBeautyType, selectItem and reselectCurrent all branch on it,
    // so it must be set before they run.
    private var type = 1

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_beauty_seting, this, true)
        initViews()
    }

    // Gives the type of the active tab's selected row. The drag-finished callback uses it to know
    // which setting the bar value belongs to.
    private fun getBeautyType() = when (type) {
        1 -> typeAdapter1.getSelectedType()
        2 -> typeAdapter2.getSelectedType()
        3 -> typeAdapter3.getSelectedType()
        else -> 0
    }

    // Only the tab named by type is touched, so position must be a valid row of that tab's list.
    // Tabs 2 and 3 save the chosen type to AppSettings, which initViews and reset read to restore
    // their selection. Tab 1 is not saved, and reset returns it to row 0.
    private fun selectItem(position: Int) {
        when (type) {
            1 -> {
                typeAdapter1.setSelectedIndex(position)
                val item = typeAdapter1.getItem(position)
                typeAdapter1.notifyDataSetChanged()
                updateProgressBar(item.type)
            }
            2 -> {
                typeAdapter2.setSelectedIndex(position)
                val item = typeAdapter2.getItem(position)
                typeAdapter2.notifyDataSetChanged()
                AppSettings.savedListType2 = item.type
                updateProgressBar(item.type)
            }
            3 -> {
                val item = typeAdapter3.getItem(position)
                typeAdapter3.setSelectedIndex(position)
                typeAdapter3.notifyDataSetChanged()
                AppSettings.savedListType3 = item.type
                updateProgressBar(item.type)
            }
        }
    }

    // Wires the reset button, the bar, the three lists and the tab labels, then calls reset to set
    // the starting tab and selections.
    private fun initViews() {
        beautyResetTv.setOnClickListener(this)
        beautyProcessView.setOnProgressChangedListener(object : ProgressBar.OnProgressChangedListener {
            override fun onProgressChanged(progressBar: ProgressBar?, progress: Float, isFormUser: Boolean) {}

            // Values are reported only when a drag finishes, not while the bar moves. The value is
            // round(progress * 100), so 0.374f is sent as 37.
            override fun onProgressChangeFinished(progressBar: ProgressBar?, progress: Float, isFormUser: Boolean) {
                toUpdateBeauty(
                    round(progress * 100).toInt(), this@BeautySetLayout.getBeautyType()
                )
            }
        })

        beautyTypeList1.apply {
            layoutManager = createLayoutManager(context)
            adapter = typeAdapter1
        }
        typeAdapter1.setList(BeautyConfig.INSTANCE.beautyType1List)
        typeAdapter1.setOnItemClickListener { adapter, view, position ->
            selectItem(position)
            typeAdapter1.notifyDataSetChanged()
        }
        beautyTypeList2.apply {
            layoutManager = createLayoutManager(context)
            adapter = typeAdapter2
        }
        typeAdapter2.setList(BeautyConfig.INSTANCE.beautyType2List)
        // A saved tab 2 type of 31 starts on row 0. Any other value starts on row 1. reset applies
        // the same rule.
        if (AppSettings.savedListType2 != 31) {//默认选中第二项
            typeAdapter2.setSelectedIndex(1)
        } else {
            typeAdapter2.setSelectedIndex(0)
        }

        typeAdapter2.setOnItemClickListener { adapter, view, position ->
            selectItem(position)
            typeAdapter2.notifyDataSetChanged()
        }
        beautyTypeList3.apply {
            layoutManager = createLayoutManager(context)
            adapter = typeAdapter3
        }
        typeAdapter3.setList(BeautyConfig.INSTANCE.beautyType3List)
        // Tab 3 restores the row whose type matches the saved savedListType3.
        typeAdapter3.setSelectedIndex(getDefPosition())
        typeAdapter3.setOnItemClickListener { adapter, view, position ->
            selectItem(position)
            typeAdapter3.notifyDataSetChanged()
        }
        beautyTypeTv1.setOnClickListener(this)
        beautyTypeTv2.setOnClickListener(this)
        beautyTypeTv3.setOnClickListener(this)
        leftValueTv.setShadowLayer(10F, 0F, 0F, Color.BLACK)
        rightValueTv.setShadowLayer(10F, 0F, 0F, Color.BLACK)
        reset()
    }

    // Nothing is reported until setOnBeautyListener has been called.
    private fun toUpdateBeauty(value: Int, type: Int) {
        LogUtils.d(">>>>>>toUpdateBeauty$value>>>$type")
        listener?.onBeautyChanged(type, value)
    }

    // Shows the bar and sets its range before reading the stored value. Branches that need the bar
    // hidden then hide it afterward.
    private fun updateProgressBar(type: Int) {
        progressBarLayout.show()
        // 3..13 这些项的取值范围为 -50..50
        if (type in 3..13) {
            leftValueTv.toText("-50")
            rightValueTv.toText("50")
            beautyProcessView?.setNegativeable(true)
        } else {
            leftValueTv.toText("0")
            rightValueTv.toText("100")
            beautyProcessView?.setNegativeable(false)
        }
        when (type) {
            // Type 0 writes defaults for settings 1 to 17: 0 for 1, 2 and 14 to 17, and 50 for 3
            // to 13. It then reports each one to the listener in order. It returns early, so the
            // single report at the end is skipped.
            0 -> {
                // 恢复全部默认值并逐项下发
                progressBarLayout.hide()
                AppSettings.beautyValue1 = 0
                AppSettings.beautyValue2 = 0
                AppSettings.beautyValue3 = 50
                AppSettings.beautyValue4 = 50
                AppSettings.beautyValue5 = 50
                AppSettings.beautyValue6 = 50
                AppSettings.beautyValue7 = 50
                AppSettings.beautyValue8 = 50
                AppSettings.beautyValue9 = 50
                AppSettings.beautyValue10 = 50
                AppSettings.beautyValue11 = 50
                AppSettings.beautyValue12 = 50
                AppSettings.beautyValue13 = 50
                AppSettings.beautyValue14 = 0
                AppSettings.beautyValue15 = 0
                AppSettings.beautyValue16 = 0
                AppSettings.beautyValue17 = 0
                toUpdateBeauty(AppSettings.beautyValue1, 1)
                toUpdateBeauty(AppSettings.beautyValue2, 2)
                toUpdateBeauty(AppSettings.beautyValue3, 3)
                toUpdateBeauty(AppSettings.beautyValue4, 4)
                toUpdateBeauty(AppSettings.beautyValue5, 5)
                toUpdateBeauty(AppSettings.beautyValue6, 6)
                toUpdateBeauty(AppSettings.beautyValue7, 7)
                toUpdateBeauty(AppSettings.beautyValue8, 8)
                toUpdateBeauty(AppSettings.beautyValue9, 9)
                toUpdateBeauty(AppSettings.beautyValue10, 10)
                toUpdateBeauty(AppSettings.beautyValue11, 11)
                toUpdateBeauty(AppSettings.beautyValue12, 12)
                toUpdateBeauty(AppSettings.beautyValue13, 13)
                toUpdateBeauty(AppSettings.beautyValue14, 14)
                toUpdateBeauty(AppSettings.beautyValue15, 15)
                toUpdateBeauty(AppSettings.beautyValue16, 16)
                toUpdateBeauty(AppSettings.beautyValue17, 17)
                return
            }

            // Stored values are whole numbers scaled to the bar by 0.01. For example, beautyValue5
            // = 50 gives setProgress(0.5f).
            1 -> beautyProcessView?.setProgress(AppSettings.beautyValue1 * 0.01f)
            2 -> beautyProcessView?.setProgress(AppSettings.beautyValue2 * 0.01f)
            3 -> beautyProcessView?.setProgress(AppSettings.beautyValue3 * 0.01f)
            4 -> beautyProcessView?.setProgress(AppSettings.beautyValue4 * 0.01f)
            5 -> beautyProcessView?.setProgress(AppSettings.beautyValue5 * 0.01f)
            6 -> beautyProcessView?.setProgress(AppSettings.beautyValue6 * 0.01f)
            7 -> beautyProcessView?.setProgress(AppSettings.beautyValue7 * 0.01f)
            8 -> beautyProcessView?.setProgress(AppSettings.beautyValue8 * 0.01f)
            9 -> beautyProcessView?.setProgress(AppSettings.beautyValue9 * 0.01f)
            10 -> beautyProcessView?.setProgress(AppSettings.beautyValue10 * 0.01f)
            11 -> beautyProcessView?.setProgress(AppSettings.beautyValue11 * 0.01f)
            12 -> beautyProcessView?.setProgress(AppSettings.beautyValue12 * 0.01f)
            13 -> beautyProcessView?.setProgress(AppSettings.beautyValue13 * 0.01f)
            14 -> beautyProcessView?.setProgress(AppSettings.beautyValue14 * 0.01f)
            15 -> beautyProcessView?.setProgress(AppSettings.beautyValue15 * 0.01f)
            16 -> beautyProcessView?.setProgress(AppSettings.beautyValue16 * 0.01f)
            17 -> beautyProcessView?.setProgress(AppSettings.beautyValue17 * 0.01f)
            // Types 20 and 31 hide the bar and set it to 0, so the report below sends 0 for them.
            20 -> {
                progressBarLayout.hide()
                beautyProcessView?.setProgress(0f)
            }
            21 -> beautyProcessView?.setProgress(AppSettings.beautyValue21 * 0.01f)
            22 -> beautyProcessView?.setProgress(AppSettings.beautyValue22 * 0.01f)
            23 -> beautyProcessView?.setProgress(AppSettings.beautyValue23 * 0.01f)
            24 -> beautyProcessView?.setProgress(AppSettings.beautyValue24 * 0.01f)
            25 -> beautyProcessView?.setProgress(AppSettings.beautyValue25 * 0.01f)
            26 -> beautyProcessView?.setProgress(AppSettings.beautyValue26 * 0.01f)
            27 -> beautyProcessView?.setProgress(AppSettings.beautyValue27 * 0.01f)
            28 -> beautyProcessView?.setProgress(AppSettings.beautyValue28 * 0.01f)
            29 -> beautyProcessView?.setProgress(AppSettings.beautyValue29 * 0.01f)
            30 -> beautyProcessView?.setProgress(AppSettings.beautyValue30 * 0.01f)
            31 -> {
                progressBarLayout.hide()
                beautyProcessView?.setProgress(0f)
            }
            32 -> beautyProcessView?.setProgress(AppSettings.beautyValue32 * 0.01f)
            33 -> beautyProcessView?.setProgress(AppSettings.beautyValue33 * 0.01f)
        }
        // Reports the bar's current value for this type. A type with no branch above leaves the
        // bar unchanged, so whatever it last held is reported.
        toUpdateBeauty(round((beautyProcessView?.getProgress() ?: 0f) * 100).toInt(), type)
    }

    // Returns the panel to tab 1 with default row selections and the bar at beautyValue1. It does
    // not call selectItem and does not report anything to the listener.
    fun reset() {
        type = 1
        beautyProcessView?.setNegativeable(false)
        beautyProcessView?.setProgress(AppSettings.beautyValue1 * 0.01f)
        progressBarLayout.show()
        // Tab 1 always goes back to row 0. Tabs 2 and 3 use the same saved-type rules as
        // initViews.
        typeAdapter1.setSelectedIndex(0)
        typeAdapter1.notifyDataSetChanged()
        if (AppSettings.savedListType2 != 31) {//默认选中第二项
            typeAdapter2.setSelectedIndex(1)
        } else {
            typeAdapter2.setSelectedIndex(0)
        }
        typeAdapter2.notifyDataSetChanged()
        typeAdapter3.setSelectedIndex(getDefPosition())
        typeAdapter3.notifyDataSetChanged()
        // Each list scrolls back to its start, and only tab 1's list stays visible.
        beautyTypeList1?.scrollToPosition(0)
        beautyTypeList2?.scrollToPosition(0)
        beautyTypeList3?.scrollToPosition(0)
        beautyTypeList1.show()
        hideViews(beautyTypeList2, beautyTypeList3)
        beautyTypeTv1?.setAlpha(1.0f)
        setAlphaAll(beautyTypeTv2, beautyTypeTv3, alpha = 0.7f)
    }


    fun getType(): Int = type

    // Runs selectItem again for the active tab's stored row. This reloads the bar from AppSettings
    // and reports the value to the listener.
    fun reselectCurrent() {
        when (type) {
            1 -> selectItem(typeAdapter1.getSelectedIndex())
            // Tab 2 reselects its stored index, so switching to this tab reports that row's
            // value.
            2 -> selectItem(typeAdapter2.getSelectedIndex())
            3 -> selectItem(typeAdapter3.getSelectedIndex())
        }
    }

    // The reset button only calls listener.onReset. Nothing in this panel changes its own state on
    // that click.
    override fun onClick(v: View?) {
        when (v) {
            beautyResetTv -> {
                listener?.onReset()
            }

            beautyTypeTv1 -> {
                // type is set before reselectCurrent, which reads it to choose the tab. The
                // visible list, the label opacities and the reported row then all match that tab.
                type = 1
                beautyTypeList1.show()
                hideViews(beautyTypeList2, beautyTypeList3)
                beautyTypeTv1?.setAlpha(1.0f)
                setAlphaAll(beautyTypeTv2, beautyTypeTv3, alpha = 0.7f)
                reselectCurrent()
            }

            beautyTypeTv2 -> {
                type = 2
                beautyTypeList2.show()
                hideViews(beautyTypeList1, beautyTypeList3)
                beautyTypeTv2?.setAlpha(1.0f)
                setAlphaAll(beautyTypeTv1, beautyTypeTv3, alpha = 0.7f)
                reselectCurrent()
            }

            beautyTypeTv3 -> {
                type = 3
                beautyTypeList3.show()
                hideViews(beautyTypeList2, beautyTypeList1)
                beautyTypeTv3?.setAlpha(1.0f)
                setAlphaAll(beautyTypeTv2, beautyTypeTv1, alpha = 0.7f)
                reselectCurrent()
            }
        }
    }

    // Only one listener is held, and a later call replaces the earlier one.
    private var listener: BeautyListener? = null
    fun setOnBeautyListener(l: BeautyListener) {
        listener = l
    }

    interface BeautyListener {
        fun onReset()
        /**
         * value is an integer equal to the bar's progress times 100. For types 3 to 13 the labels
         * show a range of -50 to 50.
         */
        fun onBeautyChanged(type: Int, value: Int)
    }
}
