/*
 * Shows a discovery pager bound to an XTabLayout. Its first page is always a video page, and a
 * family square follows it when CacheData.showFamily is set. The pages are built once in
 * initViews. A page listener keeps selectedPosition current and sets whether the search and
 * create-family buttons show. These buttons show only when a page after the first is in front.
 * onResume reapplies their visibility.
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
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.search.FamilySearchActivity
import zyxd.ycm.live.ui.family.square.DranoDorIndexFragment

class FindFragment : BaseSimpleFragment() {
    private val fragments = ArrayList<Fragment>()
    /**
     * Index of the page in front. It starts at 0, the video page, and only the page listener
     * updates it.
     */
    private var selectedPosition = 0

    private fun onSearchClick(v: View) {
        activity?.let {
            val intent = Intent(it, FamilySearchActivity::class.java)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(it, requireView().findViewById<ImageView>(R.id.familySearchIv), "search")
            ContextCompat.startActivity(it, intent, options.toBundle())
        }
    }

    private fun onCreateFamilyClick(dranoDorFragment: DranoDorIndexFragment?, v: View) {
        dranoDorFragment?.reloadIfOnline()
    }

    private fun updateButtons() {
        // Any page after the video page counts, so with only one page this is always false. The
        // create button is also hidden when a family group exists.
        val shouldShowActions = selectedPosition > 0
        ViewUtils.setVisible(requireView().findViewById(R.id.familySearchIv), shouldShowActions)
        ViewUtils.setVisible(requireView().findViewById(R.id.createFamilyTv), shouldShowActions && !AppDataCache.getFamilyGroupEntrance().haveFamilyGroup)
    }

    override fun initViews(view: View) {
        StatusBarHelper.setStatusBarPadding(requireView().findViewById<View>(R.id.stateBar))
        val titles = ArrayList<String>()
        titles.add("发现")
        fragments.clear()
        fragments.add(VideoIndexFragment(false, false))
        // The page listener and the create-family click handler below both capture this reference.
        var dranoDorFragment: DranoDorIndexFragment? = null
        if (CacheData.showFamily) {
            titles.add("家族")
            DranoDorIndexFragment().also {
                dranoDorFragment = it
                fragments.add(it)
            }
        }
        val adapter = FacePagerAdapter(childFragmentManager, fragments as List<Fragment>)
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = adapter
        // The off-screen limit equals the page count, 1 or 2, so every page stays alive.
        requireView().findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = fragments.size
        requireView().findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectedPosition = position
                // Requests the family guide whenever a page after 0 is selected.
                if (position > 0) {
                    dranoDorFragment?.showGuideIfNeeded()
                }
                updateButtons()
            }
        })
        requireView().findViewById<XTabLayout>(R.id.mXTabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.mViewPager), titles as List<String>)
        requireView().findViewById<XTabLayout>(R.id.mXTabLayout).setIndicatorColor(ResourceProvider.getIndicator())
        ResourceProvider.applyTabStyle(requireView().findViewById<XTabLayout>(R.id.mXTabLayout))
        requireView().findViewById<ImageView>(R.id.familySearchIv).setOnClickListener { onSearchClick(it) }
        // If the family page was not added, dranoDorFragment stays null and a click does
        // nothing. The button is also hidden at position 0.
        ViewUtils.setClickListener(requireView().findViewById<RoundTextView>(R.id.createFamilyTv)) {
            this.onCreateFamilyClick(dranoDorFragment, it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the button visibility so the create button follows the current family-group
        // entrance.
        updateButtons()
    }

    override fun attachLayoutRes(): Int = ResR.layout.fjsl_fragment_find_index

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
