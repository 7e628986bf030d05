/*
 * Binds guard-record rows through bindGuardRecord. It logs the item, loads a round avatar and
 * writes the name into three nickname views. AppUtil.getRemarkName may then replace those names
 * from its callback. The city or job line is chosen by UserPrefs.mSex, and the remaining-days line
 * is hidden when it has no value. guardLayout is registered as a child click view, so taps reach
 * the adapter's child click listener.
 */
package ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.GuardRecordInfo
import app.media.ImageLoader3
import app.media.UserPrefs
import zyxd.ycm.live.utils.AppUtil
import app.media.AppLog
class GuardRecordAdapter(data: MutableList<GuardRecordInfo>) :
    BaseQuickAdapter<GuardRecordInfo, BaseViewHolder>(
        R.layout.fjsl_holder_item_guardian_view,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: GuardRecordInfo) {
        bindGuardRecord(holder, item)
    }

    private fun bindGuardRecord(helper: BaseViewHolder, item: GuardRecordInfo) {
        AppLog.logInfoWithKey("守护列表 adapter：", item.toString())
        val headImg = helper.getView<ImageView>(R.id.guardUserIcon)
        ImageLoader3.loadRound(headImg, item.icon)
        helper.setText(R.id.guardNick, item.name)
            .setText(R.id.guardNick2, item.name)
            .setText(R.id.guardNick3, item.name)

        // The callback overwrites all three nickname views only when it returns a non-null,
        // non-empty String that differs from item.name. Otherwise the plain name set above stays.
        // The cast assumes a String result.
        AppUtil.getRemarkName(item.userId, item.name) { result ->
            if (result != null) {
                val remarkName = result as String
                if (!TextUtils.isEmpty(remarkName)) {
                    if (item.name != remarkName) {
                        helper.setText(R.id.guardNick, remarkName)
                            .setText(R.id.guardNick2, remarkName)
                            .setText(R.id.guardNick3, remarkName)
                    }
                }
            }
        }

        // Example: guardDays 30 and age 25 give "已守护30天" and "25岁".
        helper.setText(R.id.guardTime, "已守护" + item.guardDays + "天")
            .setText(R.id.guardAge, "${item.age}岁")


        val guardJob = helper.getView<TextView>(R.id.guardJob)
        // mSex 0 shows item.city in guardJob, and any other value shows item.job. In both branches
        // a null or empty value hides the view with GONE, which resets recycled rows.
        if (UserPrefs.mSex == 0) {
            if (!TextUtils.isEmpty(item.city)) {
                guardJob.visibility = View.VISIBLE
                guardJob.text = item.city.toString()
            } else {
                guardJob.visibility = View.GONE
            }
        } else {
            if (!TextUtils.isEmpty(item.job)) {
                guardJob.visibility = View.VISIBLE
                guardJob.text = item.job.toString()
            } else {
                guardJob.visibility = View.GONE
            }
        }

        val guardOver = helper.getView<TextView>(R.id.guardOver)
        // Example: guardSurplusDays "5" gives "本次还可以守护5天". Null or empty hides the line with GONE.
        if (!TextUtils.isEmpty(item.guardSurplusDays)) {
            guardOver.visibility = View.VISIBLE
            guardOver.text = "本次还可以守护" + item.guardSurplusDays + "天"
        } else {
            guardOver.visibility = View.GONE
        }

        // guardLayout is added to the child click ids and click listeners are bound on this
        // holder, so a tap on it goes to the adapter's item child click listener.
        addChildClickViewIds(R.id.guardLayout)
        bindViewClickListener(helper, R.id.guardLayout)
    }
}
