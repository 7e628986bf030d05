/*
 * Shows a family's dress items in two pager tabs, previews the chosen item over the family avatar
 * and drives one action button for it. loadData asks the view model for the list, and onDataLoaded
 * splits it by userStatus into two FamilyDressFragment tabs, each given this activity as its
 * DressSelectListener. A tap in a tab calls onDressSelected, which sets the button and preview.
 * selectedIndex, set by the page listener, picks which tab getSelectedData and applyDress read.
 * After a successful wear request, the tab's worn items are reset before the chosen item is marked
 * worn.
 */
package zyxd.ycm.live.ui.family.dress

import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.util.showActivityToast
import app.util.loadImage
import app.util.setOnClick
import app.util.otherwise
import app.util.retO
import app.util.setTextSafely
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.MyDressInfoData
import com.jaltavel.baselibrary.bean.MyDressInfoResponse
import com.jaltavel.baselibrary.viewmodel.BaseVMActivity
import ed.FacePagerAdapter
import je.ResourceProvider
import kotlinx.android.synthetic.main.fjsl_activity_family_dress.*
import app.util.fitStatusBarHeight
import app.media.AppDataCache
import app.media.AppUtil2
import oe.DressSelectListener
import app.chat2.AppRouter

/**
 * 家族装扮页面
 */
class FamilyDressActivity : BaseVMActivity<FamilyDressViewModel>(), DressSelectListener {

    /**
     * Read from the intent extra, 0 when the extra is absent; sent with both the load and the
     * update requests.
     */
    private var groupId = 0L
    /**
     * Index of the visible pager page, also used as an index into fragments, so page order and
     * list order must stay the same.
     */
    private var selectedIndex = 0
    private val fragments = ArrayList<Fragment>()

    override fun getViewModelClass(): Class<FamilyDressViewModel> = FamilyDressViewModel::class.java

    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_family_dress

    override fun initViews() {
        fitStatusBarHeight(stateBar)

        groupId = intent.getLongExtra("key_group_id", 0L)

        backIv.setOnClick { finish() }
        setFamilyInfo()
        backgroundIv.setImageResource(ResourceProvider.getBackgroundRes())
        // Tapping the placeholder runs the same load again.
        mPlaceholderView.setOnPlaceholderListener { loadData() }
        useTv.setOnClick { applyDress() }

        loadData()
    }

    override fun onRetry() {
        super.onRetry()
        mPlaceholderView?.hideAllLayouts()
    }

    /**
     * Success hides the placeholder through onRetry and failure shows the message; the data is
     * passed on in both cases.
     */
    private fun loadData() {
        viewModel.getFamilyDress(groupId).observe(this) { result ->
            result.isSuccess() retO {
                onRetry()
            } otherwise {
                showError(result.msg)
            }
            onDataLoaded(result.data)
        }
    }

    /**
     * A null response or list leaves the pager untouched. Example: statuses [2, 0, 1] give the
     * first tab the items with 2 and 1 and the second tab the item with 0.
     */
    private fun onDataLoaded(data: MyDressInfoResponse?) {
        data ?: return
        val dresses = data.familyDressList ?: return
        fragments.clear()
        fragments.add(
            FamilyDressFragment.newInstance(
                dresses.filter { it.userStatus != 0 },
                this
            )
        )
        fragments.add(
            FamilyDressFragment.newInstance(
                dresses.filter { it.userStatus == 0 },
                this
            )
        )

        val adapter = FacePagerAdapter(supportFragmentManager, fragments)
        mViewPager.adapter = adapter
        // Keeps both pages attached, so each tab's adapter and selection survive switching tabs.
        mViewPager.offscreenPageLimit = fragments.size
        mViewPager.currentItem = 0
        // Titles are matched to pages by position, the owned list first.
        mXTabLayout.setupWithViewPager(mViewPager, arrayOf("已拥有", "未拥有"))

        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectedIndex = position
                refreshSelectedDress()
            }
        })

        // The page listener does not fire for the initial page, so the button and preview are set
        // here, once the pager has laid out and so built the tabs' lists.
        mViewPager.doOnLayout { refreshSelectedDress() }
    }

    /**
     * Returns without change when the current tab has no selected item.
     */
    private fun refreshSelectedDress() {
        val data = getSelectedData() ?: return
        onDressSelected(data)
    }

    private fun getSelectedData(): MyDressInfoData? {
        // getOrNull and the safe cast give null instead of throwing when the index or type does
        // not match.
        val fragment = fragments.getOrNull(selectedIndex) as? FamilyDressFragment
        return fragment?.getSelectedData()
    }

    override fun onDressSelected(data: MyDressInfoData) {
        updateUseButton(data)
        avatarCoverIv.loadImage(AppUtil2.buildFullUrl(data.icon), placeholder = 0)
    }

    /**
     * Status 1 offers wearing, 2 is already worn and dimmed to 0.3, and any other value offers
     * getting it, at full opacity only when hrefStatus is 0, the same case in which applyDress
     * opens a link.
     */
    private fun updateUseButton(data: MyDressInfoData) {
        when (data.userStatus) {
            1 -> {
                useTv.setTextSafely("佩戴")
                useTv?.alpha = 1f
            }

            2 -> {
                useTv.setTextSafely("已佩戴")
                useTv?.alpha = 0.3f
            }

            else -> {
                useTv.setTextSafely("去获取")
                if (data.hrefStatus == 0) {
                    useTv?.alpha = 1f
                } else {
                    useTv?.alpha = 0.3f
                }
            }
        }
    }

    /**
     * Acts on the current tab's selected item and branches on the same status values as
     * updateUseButton.
     */
    private fun applyDress() {
        val data = getSelectedData() ?: return
        when (data.userStatus) {
            1 -> {
                // Without an icon no request is sent.
                val icon = data.icon ?: return
                viewModel.updateFamilyDress(groupId, icon, 8).observe(this) { result ->
                    result.isSuccess() retO {
                        // Every worn item in this tab goes back to 1 first, so after data is set
                        // to 2 only one item in the tab shows as worn.
                        val selectedFragment = fragments.getOrNull(selectedIndex) as? FamilyDressFragment
                        selectedFragment?.resetUsedStatus()
                        data.userStatus = 2
                        updateUseButton(data)
                        showActivityToast(this, "佩戴成功")
                    } otherwise {
                        showActivityToast(this, result.msg)
                    }
                }
            }

            // Already worn, so the button does nothing.
            2 -> Unit
            else -> {
                if (data.hrefStatus == 0) {
                    // Only the first link is used; a null or empty list opens nothing.
                    data.hrefList?.getOrNull(0)?.let { AppRouter.dispatchAction(it.page, it.url, it.userId) }
                }
            }
        }
    }

    private fun setFamilyInfo() {
        // The family avatar comes from cached entrance data, not from the dress response.
        val info = AppDataCache.getFamilyGroupEntrance()
        avatarIv.loadImage(info.familyGroupIcon, 10f)
    }

    override fun showLoading() {
        super.showLoading()
        // The base loading state is paired with the page placeholder's loading layout.
        mPlaceholderView.showLoading(false)
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        mPlaceholderView?.showError(msg)
    }
}
