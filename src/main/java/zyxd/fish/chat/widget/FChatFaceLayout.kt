/*
 * Hosts the emoji panel: a ViewPager of face pages with tab icons, plus delete and search buttons.
 * Tab clicks only move the pager. The page-change listener then updates currentTab, refreshes a
 * gif page if one is showing, and redraws the selected icon, so swipes and clicks stay in step.
 * setOnIChatHandle should come before setupPager, because setupPager hands the current chatHandle
 * to the gif pages it creates, while delete and search read it at click time.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat2.EmojiManager
import app.chat4.ChatPanelListener
import app.chat4.FragmentListAdapter
import app.media.UserConfig
import app.util.ViewUtils
import zyxd.fish.chat.R
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.ui.FaceFragment
import zyxd.fish.chat.ui.FaceGifFragment

class FChatFaceLayout(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var currentTab: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Clears all three icons, then selects the one for currentTab, so 2 selects only gifIv. A
     * value outside 0 to 2 leaves none selected.
     */
    private fun refreshTabs() {
        // Reset icons
        findCachedView(R.id.emojiIv)?.isSelected = false
        findCachedView(R.id.faceCollectIv)?.isSelected = false
        findCachedView(R.id.gifIv)?.isSelected = false
        // Set selected
        when (currentTab) {
            0 -> {
                findCachedView(R.id.emojiIv)?.isSelected = true
            }

            1 -> {
                findCachedView(R.id.faceCollectIv)?.isSelected = true
            }

            2 -> {
                findCachedView(R.id.gifIv)?.isSelected = true
            }
        }
    }

    /**
     * These initializers sit above init and run before it. init reads viewCache through
     * findCachedView, so moving them below init would leave it null when init runs.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private val fragments: ArrayList<Fragment> = ArrayList<Fragment>()
    private var chatHandle: ChatPanelListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.fjsl_chat_layout_face, this, true)
        (findCachedView(R.id.emojiIv) as ImageView).setOnClickListener {
            (findCachedView(R.id.mViewPager) as ViewPager).setCurrentItem(0)
        }
        (findCachedView(R.id.faceCollectIv) as ImageView).setOnClickListener {
            (findCachedView(R.id.mViewPager) as ViewPager).setCurrentItem(1)
        }
        (findCachedView(R.id.gifIv) as ImageView).setOnClickListener {
            (findCachedView(R.id.mViewPager) as ViewPager).setCurrentItem(2)
        }
        (findCachedView(R.id.faceDeleteIv) as ImageView).setOnClickListener {
            chatHandle?.onFaceDelete()
        }
        (findCachedView(R.id.faceSearchIv) as ImageView).setOnClickListener {
            chatHandle?.onFaceSearchClick()
        }

        (findCachedView(R.id.mViewPager) as ViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentTab = position
                refreshGifFragment()
                refreshTabs()
            }
        })

        refreshTabs()
    }


    /**
     * A missing id returns null from the whole function without caching, and the non-null casts in
     * init then throw if any expected view is absent.
     */
    private fun View.findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    /**
     * Rebuilds the pages on every call. The emoji page always comes first. The collected and gif
     * pages, with their tab icons, exist only when emote is on. Otherwise there is a single page.
     */
    fun setupPager(activity: BaseChatActivity) {
        fragments.clear()
        fragments.add(
            FaceFragment.newInstance(
                EmojiManager.ensureFilterWords()?.toMutableList(),
                activity
            )
        )
        ViewUtils.switchVisible(findCachedView(R.id.faceCollectIv) as ImageView?, UserConfig.emote)
        // 表情搜索
        ViewUtils.switchVisible(findCachedView(R.id.faceSearchIv) as ImageView?, UserConfig.emote)
        // gif表情tab
        ViewUtils.switchVisible(findCachedView(R.id.gifIv) as ImageView?, UserConfig.emote)
        if (UserConfig.emote) {
            // Index 1 is built with true and index 2 with false, matching the faceCollectIv and
            // gifIv tabs that select pages 1 and 2.
            fragments.add(FaceGifFragment.newInstance(chatHandle, true))
            fragments.add(FaceGifFragment.newInstance(chatHandle, false))
        }
        val adapter = FragmentListAdapter(activity.supportFragmentManager, fragments)
        (findCachedView(R.id.mViewPager) as ViewPager).adapter = adapter
        (findCachedView(R.id.mViewPager) as ViewPager).offscreenPageLimit = fragments.size
        // Setting an adapter does not report page 0 through onPageSelected, so the tab state is
        // reset here by hand.
        currentTab = 0
        refreshTabs()
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        this.chatHandle = oIChatHandle
    }

    /**
     * Only gif pages react. On the emoji page, or when currentTab has no fragment, nothing
     * happens.
     */
    fun refreshGifFragment() {
        val fragment = fragments.getOrNull(currentTab)
        if (fragment is FaceGifFragment) {
            fragment.refreshIfEmpty()
        }
    }

}
