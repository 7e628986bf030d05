/*
 * Shows diary entries as a vertical timeline of day groups. showDiaries writes the entry count,
 * then splits the list into runs of consecutive entries that share the same disDay and hands those
 * runs to the outer adapter. Each outer row builds its own inner adapter to list that run's
 * entries and draws its header from the run's first entry. The first row gets a highlighted
 * palette and icon, and the connector lines above the first row and below the last row are hidden.
 * showDiaries touches diaryCountTv, so it needs the fragment's view to exist.
 */
package zyxd.ycm.live.ui.memorial

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.util.ViewUtils
import app.util.isEmptyOrNull
import app.util.textOrDefault
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import kotlinx.android.synthetic.main.fjsl_fragment_memorial_diary.*
import zyxd.ycm.live.data.DiaryLevelVOList

class MemorialFragment : BaseSimpleFragment() {

    /**
     * One adapter for the fragment's lifetime; each showDiaries call replaces its whole list
     * through setList.
     */
    private val adapter = DiaryDayAdapter()

    override fun attachLayoutRes(): Int = R.layout.fjsl_fragment_memorial_diary

    override fun initViews(view: View) {
        mRecyclerView.layoutManager = LayoutManagers.createVerticalLayoutManager(context)
        mRecyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showDiaries(diaryList: List<DiaryLevelVOList>?) {

        // A null list returns with the count and the list left as they were. An empty list writes
        // "0条日记" and clears the list.
        val list = diaryList ?: return

        ViewUtils.setText(diaryCountTv, "${list.size}条日记")

        // Consecutive entries with the same day are grouped together
        val groupList = mutableListOf<List<DiaryLevelVOList>>()
        // -1 only seeds the comparison. If the first item's disDay is -1 it joins the empty
        // starting list, which gives the same result.
        var lastDays = -1
        var linkList = mutableListOf<DiaryLevelVOList>()
        // Only neighbouring entries merge. For example, disDay values 3, 3, 2, 3 give the groups
        // [3, 3], [2], [3].
        for (item in list) {
            if (item.disDay == lastDays) {
                linkList.add(item)
            } else {
                // Skips the empty starting list, so no group is ever empty.
                if (linkList.isNotEmpty()) {
                    groupList.add(linkList)
                }
                linkList = mutableListOf()
                lastDays = item.disDay
                linkList.add(item)
            }
        }
        // The last run is never closed inside the loop, so it is added here.
        if (linkList.isNotEmpty()) {
            groupList.add(linkList)
        }
        adapter.setList(groupList)
    }

    inner class DiaryDayAdapter :
        BaseQuickAdapter<List<DiaryLevelVOList>, BaseViewHolder>(R.layout.fjsl_holder_item_memorial_diary) {

        override fun convert(holder: BaseViewHolder, item: List<DiaryLevelVOList>) {

            // A new inner adapter and layout manager are built on every bind. Turning off nested
            // scrolling leaves scrolling to the outer list.
            val dayListView: RecyclerView = holder.getView(R.id.diaryDayListView)
            val dayAdapter = DiaryItemAdapter()
            dayListView.layoutManager = LayoutManagers.createVerticalLayoutManager(context)
            dayListView.adapter = dayAdapter
            dayListView.isNestedScrollingEnabled = false
            dayAdapter.setList(item)

            val contentLayout: RoundLinearLayout = holder.getView(R.id.contentLayout)
            val dotView: RoundTextView = holder.getView(R.id.dotView)

            val isFirstItem = holder.absoluteAdapterPosition == 0
            // With a single group this row is both first and last, so both connector lines are
            // hidden.
            val isLastPosition = holder.absoluteAdapterPosition == data.size - 1

            holder.setGone(R.id.lineView1, isFirstItem)
            holder.setGone(R.id.lineView2, isLastPosition)
            // Both branches set the same properties. A recycled holder therefore never keeps the
            // first row's colours or icon.
            val customConfig = if (isFirstItem) {
                // 第一项
                holder.setTextColor(R.id.dayTv, ViewUtils.getColor(R.color.color_FF992D))
                holder.setTextColor(R.id.dateTv, ViewUtils.getColor(R.color.color_FF992D))
                dotView.delegate.apply {
                    setStrokeColor(ViewUtils.getColor(R.color.color_FFD5A8))
                    setBackgroundColor(ViewUtils.getColor(R.color.color_FFEFDE))
                }
                contentLayout.delegate.setBackgroundColor(ViewUtils.getColor(R.color.color_FFEFDE))
                holder.setImageResource(R.id.flagIv, R.mipmap.app_fjsl_ic_memorial_wall_diary_icon_1)
            } else {
                // 其他项
                holder.setTextColor(R.id.dayTv, ViewUtils.getColor(R.color.main_color2))
                holder.setTextColor(R.id.dateTv, ViewUtils.getColor(R.color.main_color2))
                dotView.delegate.apply {
                    setStrokeColor(ViewUtils.getColor(R.color.color_FFEC96))
                    setBackgroundColor(ViewUtils.getColor(R.color.color_FFF8D8))
                }
                contentLayout.delegate.setBackgroundColor(ViewUtils.getColor(R.color.color_FFF8D8))
                holder.setImageResource(R.id.flagIv, R.mipmap.app_fjsl_ic_memorial_wall_diary_icon_2)
            }

            // The header comes from the group's first entry. Every entry in a group shares disDay,
            // but only the first entry's createTime is shown.
            item.getOrNull(0)?.apply {

                val isSameDay = TimeUtils.isToday(createTime)

                holder.setText(R.id.dayTv, "第${disDay}天")
                val dayTv = holder.getView<TextView>(R.id.dayTv)


                if (isSameDay) {
                    holder.setText(R.id.dateTv, "今天")
                } else {
                    // The formatted date, such as yyyyMM.dd, gets a line break after its fourth
                    // character, so the year sits above "MM.dd". A result of four characters or
                    // fewer is shown as empty text.
                    holder.setText(R.id.dateTv, TimeUtils.millis2String(createTime, TimeUtils.getSafeDateFormat("yyyyMM.dd")).let {
                        if (it.length > 4) TimeUtils.isToday(createTime).let { _ ->
                            StringBuilder(it).insert(4, "\n")
                        } else ""
                    })
                }

            }

        }
    }


    inner class DiaryItemAdapter :
        BaseQuickAdapter<DiaryLevelVOList, BaseViewHolder>(R.layout.fjsl_holder_item_memorial_diary_item) {

        override fun convert(holder: BaseViewHolder, item: DiaryLevelVOList) {


            holder.setText(R.id.contentTv, item.content)
            // The title view is hidden when the title is null or empty, and shown with its text
            // otherwise.
            holder.setText(R.id.titleTv, item.title.textOrDefault())
            holder.setGone(R.id.titleTv, item.title.isEmptyOrNull())

        }
    }


}
