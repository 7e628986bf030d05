package ext

import android.view.View
import androidx.fragment.app.Fragment
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.media.showErrorToast
import app.util.setupFragmentRefresh

/** Fragment helpers: views of the fragment's layout, a toast, and the pull-to-refresh listeners. */
object RefreshHelper {

    /** A view of the fragment's layout; null while the fragment has no view. */
    @JvmStatic
    fun findView(fragment: Fragment, id: Int): View? = fragment.view?.findViewById(id)

    @JvmStatic
    fun find(fragment: Fragment, id: Int): View? = findView(fragment, id)

    /** A short toast, shown only while the fragment is attached. */
    @JvmStatic
    fun showToast(fragment: Fragment, msg: CharSequence?) {
        if (fragment.isAdded) showErrorToast(msg?.toString())
    }

    /** Shows the view while the fragment has its view. */
    @JvmStatic
    fun show(fragment: Fragment, view: View?) = showView(fragment, view, true)

    @JvmStatic
    fun showView(fragment: Fragment, view: View?, visible: Boolean) {
        if (fragment.view == null) return
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Pull-to-refresh and load-more on the fragment's refresh layout. */
    @JvmStatic
    fun init(fragment: BaseSimpleFragment, onRefresh: () -> Unit, onLoadMore: () -> Unit) {
        setupRefresh(fragment, { onRefresh() }, { onLoadMore() })
    }

    @JvmStatic
    fun setupRefresh(
        fragment: BaseSimpleFragment,
        onRefresh: (RefreshLayout) -> Unit,
        onLoadMore: (RefreshLayout) -> Unit
    ) {
        fragment.setupFragmentRefresh({ onRefresh(it) }, { onLoadMore(it) })
    }
}
