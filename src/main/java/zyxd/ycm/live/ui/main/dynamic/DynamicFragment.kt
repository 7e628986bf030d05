package zyxd.ycm.live.ui.main.dynamic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * The Discover tab's feed of dynamics ("动态"): hosts the feed of all posts
 * ([DynamicListFragment] with followOnly = false).
 */
class DynamicFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context).apply { id = View.generateViewId() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentByTag(FEED_TAG) == null) {
            childFragmentManager.beginTransaction()
                .replace(view.id, DynamicListFragment.newInstance(false), FEED_TAG)
                .commitNow()
        }
    }

    private companion object {
        const val FEED_TAG = "dynamic_feed"
    }
}
