/*
 * Pages the home menu in a banner, where each page is a RecyclerView with its own HomeMenuAdapter.
 * The setters store the match state and push it to every page adapter made so far. onCreateHolder
 * replays the stored state into each new adapter, so a page made later shows the same state as
 * earlier ones. release empties the adapters and the banner's data.
 */
package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jaltavel.baselibrary.bean.HomeMenuRes
import com.youth.banner.adapter.BannerAdapter

/**
 * The home menu as a carousel: each page holds up to four menu entries in one row, shown by a
 * HomeMenuAdapter that hands clicks to [itemClickListener]. The video-match state set here
 * reaches every page.
 */
class HomeBannerAdapter(
    pages: List<List<HomeMenuRes>>,
    private val itemClickListener: OnItemClickListener?
) : BannerAdapter<List<HomeMenuRes>, HomeBannerAdapter.PageHolder>(pages) {

    /**
     * The holder keeps its page's adapter, so onBindView can hand it the page's entries without
     * looking anything up.
     */
    class PageHolder(val listView: RecyclerView, val menuAdapter: HomeMenuAdapter) :
        RecyclerView.ViewHolder(listView)

    /**
     * Every adapter made by onCreateHolder since the last release; the setters reach only these.
     */
    private val pageAdapters = ArrayList<HomeMenuAdapter>()
    private var timeLimitFree = false
    private var matchText: String? = null
    private var matchAvatars: List<String>? = null
    /**
     * Also gates the avatars: applyMatchState passes them on only once a click callback has been
     * set.
     */
    private var onMatchClick: (() -> Unit)? = null

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val listView = RecyclerView(parent.context)
        listView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        listView.layoutManager = GridLayoutManager(parent.context, 4)
        val menuAdapter = HomeMenuAdapter(true)
        itemClickListener?.let { menuAdapter.setOnItemClickListener(it) }
        listView.adapter = menuAdapter
        // The adapter is registered before the state is replayed, so a setter called later also
        // reaches this page.
        pageAdapters.add(menuAdapter)
        applyMatchState(menuAdapter)
        return PageHolder(listView, menuAdapter)
    }

    override fun onBindView(holder: PageHolder, data: List<HomeMenuRes>, position: Int, size: Int) {
        holder.menuAdapter.setList(data)
    }

    fun setTimeLimitFree(free: Boolean) {
        timeLimitFree = free
        pageAdapters.forEach { it.setTimeLimitFree(free) }
    }

    fun setMatchText(text: String) {
        matchText = text
        pageAdapters.forEach { it.setMatchText(text) }
    }

    fun setMatchAvatars(avatars: List<String>?, onClick: () -> Unit) {
        matchAvatars = avatars
        onMatchClick = onClick
        pageAdapters.forEach { it.setMatchAvatars(avatars, onClick) }
    }

    /** Drops the pages and their adapters, for when the home view goes away. */
    fun release() {
        // Only the click callback is dropped; timeLimitFree and matchText keep their values and
        // still reach any page made afterwards.
        pageAdapters.forEach { it.setList(null) }
        pageAdapters.clear()
        onMatchClick = null
        setDatas(ArrayList())
    }

    private fun applyMatchState(menuAdapter: HomeMenuAdapter) {
        menuAdapter.setTimeLimitFree(timeLimitFree)
        matchText?.let { menuAdapter.setMatchText(it) }
        // With a callback set but null avatars, the new adapter gets an empty avatar list, so its
        // avatar row stays hidden.
        onMatchClick?.let { menuAdapter.setMatchAvatars(matchAvatars, it) }
    }
}
