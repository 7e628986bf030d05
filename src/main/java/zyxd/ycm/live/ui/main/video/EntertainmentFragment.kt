/*
 * Builds a pager of up to two pages and binds them to an XTabLayout. A family square
 * (DranoDorIndexFragment) is added first when CacheData.showFamily is set, and a video page after
 * it when shouldShowVideo allows. setupPages records what it built in showFamily and showVideo.
 * The HomeMenuEvent handler compares those records with the current settings and rebuilds only
 * when they differ. selectedPosition and showFamily decide whether the search and create-family
 * buttons show. The buttons are refreshed after a build, on each page change and on resume.
 */
package zyxd.ycm.live.ui.main.video

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.util.ViewUtils
import com.fjshanlian.yikuo.R as ResR
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import ed.FacePagerAdapter
import je.ResourceProvider
import app.media.StatusBarHelper
import app.media.AppDataCache
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import eventmodel.HomeMenuEvent
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.search.FamilySearchActivity
import zyxd.ycm.live.ui.family.square.DranoDorIndexFragment
import zyxd.ycm.live.utils.AppInit

class EntertainmentFragment : BaseSimpleFragment() {
    private val fragments = ArrayList<Fragment>()
    private var selectedPosition = 0
    /**
     * Record of the settings used by the last build, which onHomeMenuClickEvent compares against
     * current values.
     */
    private var showFamily = false
    private var showVideo = false
    /**
     * Kept so the next rebuild can remove it from the pager before adding a new one.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * Can run more than once; each run clears and recreates the pages, the adapter and the tab
     * binding.
     */
    private fun setupPages() {
        try {
            showFamily = CacheData.showFamily
            showVideo = shouldShowVideo()
            fragments.clear()
            val titles = ArrayList<String>()
            // The listener and the create-family click both capture this reference, so they act on
            // the family page from this build, or on nothing if none was made.
            var dranoDorFragment: DranoDorIndexFragment? = null
            if (showFamily) {
                titles.add("家族广场")
                DranoDorIndexFragment().also {
                    dranoDorFragment = it
                    fragments.add(it)
                }
            }
            if (showVideo) {
                titles.add("约会精选")
                fragments.add(VideoIndexFragment(true, false))
            }
            val adapter = FacePagerAdapter(childFragmentManager, fragments as List<Fragment>)
            requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = adapter
            // Reset to 0 because a fresh adapter starts at the first page. The buttons are then
            // updated for that page before any page change fires.
            selectedPosition = 0
            updateButtons()
            requireView().findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = fragments.size
            // Each rebuild replaces the listener from the earlier build on the same pager.
            pageChangeListener?.let { requireView().findViewById<ViewPager>(R.id.mViewPager).removeOnPageChangeListener(it) }
            val listener = object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    selectedPosition = position
                    // The guide is requested only when the family page is in front and the app is
                    // not in audit.
                    if (position == 0 && showFamily && !AppInit.getInstance().checkAppAudit()) {
                        dranoDorFragment?.showGuideIfNeeded()
                    }
                    updateButtons()
                }
            }
            pageChangeListener = listener
            requireView().findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(listener)
            requireView().findViewById<XTabLayout>(R.id.mXTabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.mViewPager), titles as List<String>)
            requireView().findViewById<XTabLayout>(R.id.mXTabLayout).setIndicatorColor(ResourceProvider.getIndicator())
            ResourceProvider.applyTabStyle(requireView().findViewById<XTabLayout>(R.id.mXTabLayout))
            // Clicks go to onCreateFamilyClick with the family page from this build.
            ViewUtils.setClickListener(requireView().findViewById<RoundTextView>(R.id.createFamilyTv)) {
                this.onCreateFamilyClick(dranoDorFragment, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onCreateFamilyClick(dranoDorFragment: DranoDorIndexFragment?, v: View) {
        dranoDorFragment?.reloadIfOnline()
    }

    private fun onSearchClick(v: View) {
        activity?.let {
            val intent = Intent(it, FamilySearchActivity::class.java)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(it, requireView().findViewById<ImageView>(R.id.familySearchIv), "search")
            ContextCompat.startActivity(it, intent, options.toBundle())
        }
    }

    /**
     * Returns true only when video is enabled and the app is not in audit; for example, enabled
     * but auditing gives false.
     */
    private fun shouldShowVideo(): Boolean {
        val videoEnabled = AppDataCache.isHomeIndexVideoShow()
        val isAuditing = AppInit.getInstance().checkAppAudit()
        return videoEnabled && !isAuditing
    }

    private fun updateButtons() {
        // The family buttons need the family page to exist and be in front. If showFamily is
        // false, position 0 is the video page and the buttons stay hidden. The create button is
        // also hidden when the user already has a family group.
        val showFamilyButtons = selectedPosition == 0 && showFamily
        ViewUtils.setVisible(requireView().findViewById(R.id.familySearchIv), showFamilyButtons)
        ViewUtils.setVisible(requireView().findViewById(R.id.createFamilyTv), showFamilyButtons && !AppDataCache.getFamilyGroupEntrance().haveFamilyGroup)
    }

    override fun initViews(view: View) {
        StatusBarHelper.setStatusBarPadding(requireView().findViewById<View>(R.id.stateBar))
        requireView().findViewById<ImageView>(R.id.familySearchIv).setOnClickListener { onSearchClick(it) }
        setupPages()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        // Only id 2 is handled. It rebuilds the pages only if either recorded setting differs from
        // its current value.
        when (event.id) {
            2 -> {
                if (showFamily != CacheData.showFamily || showVideo != shouldShowVideo()) {
                    setupPages()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the family-group entrance on each resume, so the create button follows its
        // current value.
        updateButtons()
    }

    override fun attachLayoutRes(): Int = ResR.layout.fjsl_fragment_entertainment_index

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
