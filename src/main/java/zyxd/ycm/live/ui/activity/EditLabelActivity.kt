/*
 * Shows two four-column grids of selectable labels, one backed by the view model's personaTags and
 * one by its hobbyTags, and submits the selection through the view model. onCreate builds the
 * views, registers the observers, and only then asks the view model to load the user's data. While
 * loading is reported, both grids show 24 placeholder entries, and a successful load replaces them
 * with the fetched lists. Each tap toggles the label's text in the matching tag list, with each
 * list capped at 10, and refreshes the counters in the two section titles.
 */
package zyxd.ycm.live.ui.activity

import ui.adapter.LabelAdapter
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.ActionCallback
import event.BackClickEvent
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.EditInfoOne
import com.jaltavel.baselibrary.bean.EditUserDetailInfo
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import decoration2.GridSpacingDecoration
import app.util.ViewUtils
import app.persona.PersonaEditor
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.ToastUtil
import zyxd.ycm.live.R as LiveR

/**
 * 性格兴趣标签编辑页面
 */
class EditLabelActivity : BasePage() {

    /**
     * Obtained through ViewModelProvider, so the tag lists belong to the view model and outlive
     * configuration changes. The grids, the counters and the submit button all read and write this
     * instance.
     */
    private val viewModel: PersonaEditor by lazy {
        ViewModelProvider(this)[PersonaEditor::class.java]
    }

    // 性格标签列表
    private val characterLabelAdapter: LabelAdapter by lazy {
        LabelAdapter()
    }

    // 兴趣标签列表
    private val hobbyLabelAdapter: LabelAdapter by lazy {
        LabelAdapter(2)
    }

    /**
     * Placeholder items used as the loading skeleton; the same list object is handed to both
     * adapters.
     */
    private val emptyList = List(24) { EditInfoOne("", "        ") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_label)
        initViews()
        initObserver()
        initData()
    }

    private fun initViews() {
        initTitleView()
        initCharacterLabelRv()
        initHobbyLabelRv()
    }

    @SuppressLint("InflateParams")
    /**
     * 函数作用：
     * 初始化TitleView相关逻辑
     */
    private fun initTitleView() {
        // Inflated with a null parent, which is why the InflateParams lint warning is suppressed.
        // It becomes the right-hand view of the back bar, and its text is set only if the inflated
        // root is a RoundTextView.
        val titleView: View =
            LayoutInflater.from(this).inflate(R.layout.base_common_btn, null)
        (titleView as? RoundTextView)?.text = "完成"

        AppUtil.initBackView(this, "我的标签", titleView, 0, false, object :
            ActionCallback {
            override fun callback(clickType: BackClickEvent?) {
                when (clickType) {
                    BackClickEvent.TOP_VIEW_BACK -> finish()
                    // 右侧按钮→ 调 submitPersona，回调后关闭页面
                    BackClickEvent.TOP_VIEW_RIGHT_ICON -> {
                        // The page closes only from submitPersona's callback, so it stays open
                        // until that callback is invoked.
                        viewModel.submitPersona(this@EditLabelActivity) {
                            finish()
                        }
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * 函数作用：
     * 初始化性格标签RV相关逻辑
     */
    private fun initCharacterLabelRv() {
        // The grid is configured only if the layout contains rvCharacter; otherwise no taps are
        // handled for it.
        findViewById<RecyclerView?>(LiveR.id.rvCharacter)?.let {
            it.layoutManager = GridLayoutManager(this, 4)
            it.addItemDecoration(
                GridSpacingDecoration(4, ViewUtils.dpToPx(10), 0, 0)
            )
            // Taps on a position with no item, or on an item whose b is null or blank, are
            // ignored. Membership is decided by the label text, and the item's selected flag is
            // kept in step with personaTags by hand.
            it.adapter = characterLabelAdapter.also { adapter ->
                adapter.setOnItemClickListener { _, _, position ->
                    characterLabelAdapter.data.getOrNull(
                        position
                    )?.takeIf { !it.b.isNullOrBlank() }?.let { labelOne ->
                        if (viewModel.personaTags.contains(labelOne.b)) {
                            viewModel.personaTags.remove(labelOne.b)
                            labelOne.selected = false
                            characterLabelAdapter.notifyItemChanged(position)
                        } else {
                            // Adding is refused once 10 tags are held, and return@let also skips
                            // updateProgress. With 10 selected, tapping an unselected label only
                            // shows the toast and the title stays at 10/10. Tapping a selected
                            // label removes it and shows 9/10.
                            if (viewModel.personaTags.size >= 10) {
                                ToastUtil.showToast("最多选择10个标签")
                                return@let
                            }
                            viewModel.personaTags.add(labelOne.b)
                            labelOne.selected = true
                            characterLabelAdapter.notifyItemChanged(position)
                        }
                        updateProgress()
                    }
                }
            }
        }
    }

    /**
     * Mirrors initCharacterLabelRv but uses rvHobby, hobbyLabelAdapter and viewModel.hobbyTags,
     * with its own limit of 10.
     */
    private fun initHobbyLabelRv() {
        findViewById<RecyclerView?>(LiveR.id.rvHobby)?.let {
            it.layoutManager = GridLayoutManager(this, 4)
            it.addItemDecoration(
                GridSpacingDecoration(4, ViewUtils.dpToPx(10), 0, 0)
            )
            it.adapter = hobbyLabelAdapter.also { adapter ->
                adapter.setOnItemClickListener { _, _, position ->
                    hobbyLabelAdapter.data.getOrNull(
                        position
                    )?.takeIf { !it.b.isNullOrBlank() }?.let { labelOne ->
                        if (viewModel.hobbyTags.contains(labelOne.b)) {
                            viewModel.hobbyTags.remove(labelOne.b)
                            labelOne.selected = false
                            hobbyLabelAdapter.notifyItemChanged(position)
                        } else {
                            if (viewModel.hobbyTags.size >= 10) {
                                ToastUtil.showToast("最多选择10个标签")
                                return@let
                            }
                            viewModel.hobbyTags.add(labelOne.b)
                            labelOne.selected = true
                            hobbyLabelAdapter.notifyItemChanged(position)
                        }
                        updateProgress()
                    }
                }
            }
        }
    }

    /**
     * 函数作用：
     * 初始化Observer相关逻辑
     */
    private fun initObserver() {
        // 加载状态：显示骨架屏
        viewModel.loadingState.observe(
            this
        ) { loading ->
            if (!loading) return@observe
            // A loading value of false returns early and leaves whatever the grids currently show.
            characterLabelAdapter.setList(emptyList)
            hobbyLabelAdapter.setList(emptyList)
        }
        viewModel.profileStore.observe(
            this,
            // ========== 错误回调 ==========
            { error ->
                Log.d(TAG, "userEditInfo: ${error.message}")
                // On failure, the placeholder turns white and its layouts are hidden.
                findViewById<PlaceholderView?>(LiveR.id.mPlaceholderView)?.setBackgroundColor(
                    Color.WHITE
                )
                findViewById<PlaceholderView?>(LiveR.id.mPlaceholderView)?.hideAllLayouts()
            },
            // ========== 成功回调 ==========
            { data ->
                (data as? EditUserDetailInfo)?.let {
                    findViewById<PlaceholderView?>(LiveR.id.mPlaceholderView)?.hideAllLayouts()
                    // f fills the character grid and g fills the hobby grid. If data is not an
                    // EditUserDetailInfo, the placeholder and the grids are left unchanged.
                    characterLabelAdapter.setList(it.f)
                    hobbyLabelAdapter.setList(it.g)
                }
                // Runs whether or not the cast succeeded. The counters come from the view model's
                // tag lists, not from the adapter data.
                updateProgress()
                Log.d(TAG, "userEditInfo: xxxxxxxxxx")
            })

        // A tagStore failure is shown the same way as a load failure, while a success only logs.
        viewModel.tagStore.observe(this, { error ->
            Log.d(TAG, "personaRespond: ${error.message}")
            findViewById<PlaceholderView?>(LiveR.id.mPlaceholderView)?.setBackgroundColor(
                Color.WHITE
            )
            findViewById<PlaceholderView?>(LiveR.id.mPlaceholderView)?.hideAllLayouts()
        }, {
            Log.d(TAG, "personaRespond: ++++++++++")
        })
    }

    /**
     * 函数作用：
     * 初始化Data相关逻辑
     */
    private fun initData() {
        // Called after initObserver, so the observers are in place before loading starts.
        viewModel.loadPersona(CacheData.mUserId)
    }

    /**
     * 函数作用：
     * 更新Progress数据或状态
     */
    private fun updateProgress() {
        // For example, 3 personaTags and 0 hobbyTags give 性格标签(3/10) and 兴趣标签(0/10). Each title is
        // updated only if the view exists.
        findViewById<TextView?>(LiveR.id.titleCharacter)?.let {
            it.text = "性格标签(${viewModel.personaTags.size}/10)"
        }
        findViewById<TextView?>(LiveR.id.titleHobby)?.let {
            it.text = "兴趣标签(${viewModel.hobbyTags.size}/10)"
        }
    }

    companion object {
        private const val TAG = "EditLabelActivity"
    }
}
