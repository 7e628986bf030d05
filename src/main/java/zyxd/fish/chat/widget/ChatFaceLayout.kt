/*
 * Hosts the chat face panel: a pager of emoji and GIF pages under a row of tab icons that switch
 * pages, plus delete and search icons that are forwarded to a ChatPanelListener. A tab click sets
 * the ViewPager page, and the page-change listener stores that index in currentPage, refreshes an
 * empty GIF page and repaints the tab selection. setOnIChatHandle should run before setupPages,
 * because setupPages gives the GIF fragments whatever listener is held at that moment.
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
import app.util.ViewUtils
import app.chat4.ChatPanelListener
import ed.FacePagerAdapter
import log.AppSettings
import app.chat2.EmojiManager
import zyxd.fish.chat.R
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.ui.FaceFragment
import zyxd.fish.chat.ui.FaceGifFragment

class ChatFaceLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Stays null until setOnIChatHandle is called; delete and search clicks do nothing while it is
     * null.
     */
    private var chatHandler: ChatPanelListener? = null
    /**
     * Pages in pager order: index 0 is the emoji FaceFragment, and when GIFs are enabled indexes 1
     * and 2 are GIF fragments.
     */
    private val fragments = arrayListOf<Fragment>()
    /**
     * Index of the selected page, kept current by the page-change listener and reset to 0 by
     * setupPages; resumeCurrentGif and updateTabSelection read it.
     */
    private var currentPage = 0
    /**
     * Views found by id; only found views are stored, so a missing id is searched for again on
     * each call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_chat_layout_face, this, true)
        
        // 设置点击事件
        (findCachedView(R.id.emojiIv) as ImageView).setOnClickListener { onEmojiClicked(it) }
        (findCachedView(R.id.faceCollectIv) as ImageView).setOnClickListener { onFaceCollectClicked(it) }
        (findCachedView(R.id.gifIv) as ImageView).setOnClickListener { onGifClicked(it) }
        (findCachedView(R.id.faceDeleteIv) as ImageView).setOnClickListener { onDeleteClicked(it) }
        (findCachedView(R.id.faceSearchIv) as ImageView).setOnClickListener { onSearchClicked(it) }
        
        // 设置 ViewPager 监听
        val viewPager = findCachedView(R.id.mViewPager) as ViewPager
        // Fires on swipes and whenever a tab click changes currentItem, so both routes update
        // currentPage the same way.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                resumeCurrentGif()
                updateTabSelection()
            }
        })
        
        // 设置默认选中表情 tab
        updateTabSelection()
    }
    
    /**
     * The tab indexes 0, 1 and 2 match the order in which setupPages adds fragments; with GIFs
     * disabled only page 0 exists.
     */
    private fun onEmojiClicked(view: View) {
        val viewPager = findCachedView(R.id.mViewPager) as ViewPager
        viewPager.currentItem = 0
    }
    
    private fun onFaceCollectClicked(view: View) {
        val viewPager = findCachedView(R.id.mViewPager) as ViewPager
        viewPager.currentItem = 1
    }
    
    private fun onGifClicked(view: View) {
        val viewPager = findCachedView(R.id.mViewPager) as ViewPager
        viewPager.currentItem = 2
    }
    
    private fun onDeleteClicked(view: View) {
        chatHandler?.onFaceDelete()
    }
    
    private fun onSearchClicked(view: View) {
        chatHandler?.onFaceSearchClick()
    }
    
    /**
     * Marks exactly one of the three tab icons selected for currentPage 0, 1 or 2; any other value
     * leaves the icons as they are.
     */
    private fun updateTabSelection() {
        // 更新 tab 选中状态
        when (currentPage) {
            0 -> {
                findCachedView(R.id.emojiIv)?.let { (it as ImageView).isSelected = true }
                findCachedView(R.id.faceCollectIv)?.let { (it as ImageView).isSelected = false }
                findCachedView(R.id.gifIv)?.let { (it as ImageView).isSelected = false }
            }
            1 -> {
                findCachedView(R.id.emojiIv)?.let { (it as ImageView).isSelected = false }
                findCachedView(R.id.faceCollectIv)?.let { (it as ImageView).isSelected = true }
                findCachedView(R.id.gifIv)?.let { (it as ImageView).isSelected = false }
            }
            2 -> {
                findCachedView(R.id.emojiIv)?.let { (it as ImageView).isSelected = false }
                findCachedView(R.id.faceCollectIv)?.let { (it as ImageView).isSelected = false }
                findCachedView(R.id.gifIv)?.let { (it as ImageView).isSelected = true }
            }
        }
    }
    
    private fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = this.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Acts only when the page at currentPage is a FaceGifFragment; before setupPages the list is
     * empty, getOrNull yields null, and nothing happens.
     */
    fun resumeCurrentGif() {
        val fragment = fragments.getOrNull(currentPage)
        if (fragment is FaceGifFragment) {
            fragment.refreshIfEmpty()
        }
    }

    /**
     * Rebuilds every page, so it can be called again. The GIF setting is read at call time; when
     * it is off, the collect, search and GIF icons are hidden and only the emoji page is added.
     */
    fun setupPages(activity: BaseChatActivity) {
        fragments.clear()
        fragments.add(
            FaceFragment.newInstance(
                EmojiManager.ensureFilterWords()?.toMutableList(), activity
            )
        )
        ViewUtils.setVisible(findCachedView(R.id.faceCollectIv) as ImageView, AppSettings.isGifEnabled())

        ViewUtils.setVisible(findCachedView(R.id.faceSearchIv) as ImageView, AppSettings.isGifEnabled())
        ViewUtils.setVisible(findCachedView(R.id.gifIv) as ImageView, AppSettings.isGifEnabled())
        if (AppSettings.isGifEnabled()) {
            // The two GIF pages differ only in the boolean flag; the first sits at index 1 under
            // faceCollectIv, the second at index 2 under gifIv.
            fragments.add(FaceGifFragment.newInstance(chatHandler, true))
            fragments.add(FaceGifFragment.newInstance(chatHandler, false))
        }
        (findCachedView(R.id.mViewPager) as ViewPager).adapter = FacePagerAdapter(
            activity.supportFragmentManager, fragments
        )
        (findCachedView(R.id.mViewPager) as ViewPager).offscreenPageLimit = fragments.count()
        // Reset so the tab highlight returns to the emoji icon after the pages are rebuilt.
        currentPage = 0
        updateTabSelection()

    }

    /**
     * Only stores the listener; fragments built by an earlier setupPages call keep the listener
     * they were given.
     */
    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        chatHandler = oIChatHandle
    }


}
