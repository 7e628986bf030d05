package app.util

import android.graphics.Color
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.view.ScrollHeaderView
import app.media.showErrorToast

/**
 * Fragment刷新帮助类
 */

fun BaseSimpleFragment.setupFragmentRefresh(onRefresh: com.scwang.smart.refresh.layout.listener.OnRefreshListener?, onLoadMore: com.scwang.smart.refresh.layout.listener.OnLoadMoreListener?) {
    // Skipped entirely when getRefreshLayout() is null. Unlike the activity version, both listeners
    // must be passed, though either may be null.
    getRefreshLayout()?.apply {
        //header
        val scrollHeaderView = ScrollHeaderView(context)
        scrollHeaderView.setPrimaryColor(Color.TRANSPARENT)
        //footer
        val classicFooter = ClassicsFooter(context)
        setEnableOverScrollBounce(true)
        setDragRate(1f)
        scrollHeaderView.setPrimaryColor(Color.TRANSPARENT)
        setRefreshHeader(scrollHeaderView)
        setRefreshFooter(classicFooter)
        setOnRefreshListener(onRefresh)
        setOnLoadMoreListener(onLoadMore)
    }
}

fun BaseSimpleFragment.showFragmentToast(msg:String?){
    showErrorToast(msg)
}
