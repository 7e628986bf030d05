/*
 * Sets up the activity's refresh layout with a transparent ScrollHeaderView header, a
 * ClassicsFooter, over-scroll bounce and a 1.0 drag rate, then attaches the given listeners. The
 * toast helpers forward to showErrorToast, and the JvmName-renamed top-level variant takes the
 * activity, possibly null, as an argument.
 */
package app.util

import android.graphics.Color
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.view.ScrollHeaderView
import app.media.showErrorToast

fun BaseSimpleActivity.setupActivityRefresh(
    onRefresh: com.scwang.smart.refresh.layout.listener.OnRefreshListener? = null,
    onLoadMore: com.scwang.smart.refresh.layout.listener.OnLoadMoreListener? = null
) {
    // Nothing is configured when getRefreshLayout() is null, so callers need no null check.
    getRefreshLayout()?.apply {
        //header
        val scrollHeaderView = ScrollHeaderView(context)
        scrollHeaderView.setPrimaryColor(Color.TRANSPARENT)
        //footer
        val classicFooter = ClassicsFooter(context)
        setEnableOverScrollBounce(true)
        setDragRate(1.0f)
        setRefreshHeader(scrollHeaderView)
        setRefreshFooter(classicFooter)
        setOnRefreshListener(onRefresh)
        setOnLoadMoreListener(onLoadMore)
    }
}

fun BaseSimpleActivity.showActivityToast(msg:String?){
    showErrorToast(msg)
}

/** The same toast, called as showActivityToast(activity, msg). */
@JvmName("showActivityToastFor")
fun showActivityToast(activity: BaseSimpleActivity?, msg: String?) {
    // A null activity shows no toast and raises no error.
    activity?.showActivityToast(msg)
}
