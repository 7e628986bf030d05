/*
 * Hosts the feed in a FrameLayout created in code and adds the feed fragment as a child once. The
 * container id is kept in the saved state, so a restored child fragment finds the same container.
 * The tag check stops a second feed being added on top of a restored one.
 */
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

    private var containerId = View.NO_ID

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A saved id is reused, because the restored child fragment is attached to the view with
        // that id.
        if (containerId == View.NO_ID) containerId = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID) ?: View.NO_ID
        // A fresh id is made only when neither this instance nor the saved state already has one.
        if (containerId == View.NO_ID) containerId = View.generateViewId()
        return FrameLayout(inflater.context).apply { id = containerId }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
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
        const val KEY_CONTAINER_ID = "dynamic_container_id"
    }
}
