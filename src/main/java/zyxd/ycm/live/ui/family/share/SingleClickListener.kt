/*
 * Throttles taps on the search text so that a new first-page search runs at most once per
 * interval, storing the last accepted tap time on the target view.
 */
package zyxd.ycm.live.ui.family.share

import android.view.View
import android.widget.Checkable
import com.blankj.utilcode.util.LogUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.view.IRecyclerView
import app.util.ViewUtils

/**
 * 搜索按钮点击：间隔时间内的重复点击被忽略，触发后重新搜索
 */
internal class SingleClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: FamilyShareSelectActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val last = ViewUtils.getViewTimestamp(target)
        // Checkable targets skip the interval check.
        if (now - last > interval || target is Checkable) {
            ViewUtils.setViewTimestamp(target, now)

            try {
                activity.findViewById<IRecyclerView>(R.id.searchListView)?.resetPage()
                activity.searchMembers()

            } catch (t: Throwable) {
                LogUtils.d("singleClick", t, false)
            }
        }
    }
}
