/*
 * Shows one category of dress items in a three-column grid, fed by a DressViewModel shared with
 * the host activity. The title argument picks the category list and the adapter style, and the
 * type argument decides whether owned items (userStatus not 0) or unowned items (userStatus 0) are
 * kept. The adapter is built in onCreate, before initViews sets up the list and starts observing,
 * so the span lookup and the observers can read it. The first successful response is cached and
 * bound, and later successes only redraw the rows, because selection changes mutate that cached
 * response and post it back. Tapping an item marks it selected across its category and reports it
 * to the view model.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.persona.DressViewModel
import app.util.ViewUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.MyDressInfoData
import com.jaltavel.baselibrary.bean.MyDressInfoResponse
import decoration2.GridSpacingDecoration
import kotlinx.android.synthetic.main.fragment_my_dress_detail.*
import ui.adapter.DressMultiAdapter

class MyDressDetailFragment : BaseSimpleFragment() {

    private val title by lazy { arguments?.getString("bundle_key_title") }

    private val type by lazy { arguments?.getString("bundle_key_type") }

    /**
     * Scoped to requireActivity, so every fragment in the same activity shares one DressViewModel
     * and sees the same responses.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity())[DressViewModel::class.java] }

    /**
     * Cached first response; it stays null until a Success arrives and is reset on Error so the
     * next Success rebinds, and item clicks are ignored while it is null.
     */
    private var response: MyDressInfoResponse? = null

    private lateinit var adapter: DressMultiAdapter

    override fun initViews(view: View) {
        initRecyclerView()
        observeViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initViews, since initRecyclerView and the observers read the lateinit
        // adapter.
        initAdapter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_my_dress_detail
    }

    private fun initAdapter() {
        // adapter style per dress category
        adapter = DressMultiAdapter(mutableListOf(), when (title) {
            "聊天气泡" -> 1
            "头像框" -> 2
            "入场特效" -> 3
            else -> 1
        })
        // The footer is inflated with recyclerView as its parent only for layout params; it is not
        // attached here, and the adapter adds it instead.
        val inflate = LayoutInflater.from(context).inflate(
            R.layout.holder_my_dress_footer_item,
            recyclerView,
            false
        )
        adapter.addFooterView(inflate)
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.getItem(position) as? MyDressInfoData
            val currentResponse = response ?: return@setOnItemClickListener
            // A userStatus of -1 marks the filler item appended in bindDressList, so tapping it
            // changes nothing.
            if (bean != null && bean.userStatus != -1) {
                updateSelection(currentResponse, bean)
            }
        }

    }

    private fun initRecyclerView() {
        recyclerView?.let { recView ->
            with(recView) {
                setIsEnableLoadMore(false)
                setIsEnableRefresh(false)

                val layoutManager = GridLayoutManager(requireActivity(), 3)
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // view type 1000 takes the whole row
                        return if (this@MyDressDetailFragment.adapter.getItemViewType(position) == 1000) {
                            // For example, an item of view type 1000 at position 6 gets span 3 and
                            // fills its row, while every other item takes one of the three
                            // columns.
                            3
                        } else {
                            1
                        }
                    }

                }
                setLayoutManager(layoutManager)

                setItemDivider(GridSpacingDecoration(3, ViewUtils.dp(10), 0, 0))
                setupDefaults()
                setAdapter(this@MyDressDetailFragment.adapter)
            }
        }
    }

    private fun observeViewModel() {
        // Only a true value swaps in the placeholder image as the loading view; false is ignored
        // here.
        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                val placeholderView = recyclerView?.placeholderView
                if (placeholderView != null) {
                    val loadingView = ImageView(context).apply {
                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        scaleType = ImageView.ScaleType.FIT_XY
                        setImageResource(R.mipmap.app_ic_mydress_placeholder)
                    }
                    placeholderView.setLoadingView(loadingView)
                }
            }
        }
        viewModel.responseLiveData.observe(viewLifecycleOwner, success = { result: Any? ->
            when (result) {
                is DressViewModel.DressResult.Success -> {
                    // Once cached, response is the same object that updateSelection mutated and
                    // posted, so the rows are only redrawn; rebinding would add the filler item
                    // again.
                    if (response != null) {
                        adapter.notifyDataSetChanged()
                    } else {
                        response = result.response
                        bindDressList(result.response)
                    }
                }

                is DressViewModel.DressResult.Error -> {
                    response = null
                    recyclerView?.placeholderView?.showError()
                }
                else -> {}
            }
        })
    }

    private fun bindDressList(response: MyDressInfoResponse?) {
        response ?: return
        // Any type other than this exact string shows the unowned items.
        val isMine = type == "已拥有"
        // An unknown title returns at once, leaving the list unset and the placeholder untouched.
        // Filter example: with isMine, statuses [0, 1, 2] keep [1, 2]; otherwise only [0] is kept.
        val dresses = when (title) {
            "聊天气泡" -> response.chatDressList
            "头像框" -> response.headDressList
            "入场特效" -> response.familyDressList
            else -> return
        }?.filter { if (isMine) it.userStatus != 0 else it.userStatus == 0 }

        // A null category list reaches setList as null when the response lacks that category.
        adapter.setList(dresses)
        // Checked after setList but before the filler is added, so the filler alone never counts
        // as content.
        if (adapter.data.isEmpty()) {
            recyclerView?.placeholderView?.showEmpty()
        } else {
            // trailing filler item appended after the list
            adapter.addData(
                MyDressInfoData(
                    "",
                    0L,
                    "",
                    "",
                    "",
                    0L,
                    0,
                    "",
                    -1,
                    "",
                    null,
                    0,
                    null,
                )
            )
            recyclerView?.placeholderView?.hideAllLayouts()
        }
    }

    private fun updateSelection(
        response: MyDressInfoResponse,
        bean: MyDressInfoData
    ) {
        // An unknown title falls through and does nothing, so nothing is selected or posted.
        when (title) {
            "聊天气泡" -> {
                response.chatDressList?.forEach {
                    // Matching is by icon, so every item that shares the tapped icon becomes
                    // selected.
                    it.isSelected = it.icon == bean.icon
                }
                // Posting the mutated cached response makes the observer take its non-null branch
                // and only redraw.
                viewModel.postResponse(response)
                viewModel.setChatDress(bean)
            }

            "头像框" -> {
                response.headDressList?.forEach {
                    it.isSelected = it.icon == bean.icon
                }
                viewModel.postResponse(response)
                viewModel.setHeadDress(bean)
            }

            "入场特效" -> {
                response.familyDressList?.forEach {
                    it.isSelected = it.icon == bean.icon
                }
                viewModel.postResponse(response)
                viewModel.setFamilyDress(bean)
            }
        }
    }

    /**
     * Called from outside with an item's new status: rows at status 2 whose icon differs drop to
     * 1, and the matching icon takes the new status. Example: rows [A:2, B:1] updated with B:2
     * become [A:1, B:2].
     */
    fun updateUserStatus(dressInfoData: MyDressInfoData) {
        adapter.data.forEachIndexed { index, any ->
            val data = any as MyDressInfoData
            if (data.userStatus == 2 && data.icon != dressInfoData.icon) {
                data.userStatus = 1
                adapter.notifyItemChanged(index)
            }
            if (data.icon == dressInfoData.icon) {
                data.userStatus = dressInfoData.userStatus
                adapter.notifyItemChanged(index)
            }
        }

    }

    companion object {
        /**
         * The keys must match the ones read by the lazy title and type fields.
         */
        fun newInstance(title: String, type: String): MyDressDetailFragment =
            MyDressDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("bundle_key_title", title)
                    putString("bundle_key_type", type)
                }
            }
    }
}
