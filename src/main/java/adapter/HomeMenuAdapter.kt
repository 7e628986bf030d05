package adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.util.ViewUtils
import app.util.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.HomeMenuRes

/**
 * The menu entries on top of the home list (daily reward, video match, secret papers, ...), one
 * HomeMenuRes an item. The video-match entry (configType 1) shows the match state: its text,
 * the time-limited free label and, when [showMatch], the avatars of people waiting.
 */
class HomeMenuAdapter(private val showMatch: Boolean) :
    BaseQuickAdapter<HomeMenuRes, BaseViewHolder>(R.layout.fjsl_holder_item_home_menu) {

    private var timeLimitFree = false
    private var matching = false
    private var matchText: String? = null
    private val matchAvatars = ArrayList<String>()
    private var onMatchClick: (() -> Unit)? = null
    private var animatorListener: Animator.AnimatorListener? = null

    override fun convert(holder: BaseViewHolder, item: HomeMenuRes) {
        holder.getView<View>(R.id.rootMenuLayout).setBackgroundColor(item.getBackgroundColor())
        holder.setText(R.id.menuTitleTv, item.name)
        val isMatchItem = item.configType == 1
        holder.setText(R.id.menuDescTv, if (isMatchItem && matchText != null) matchText else item.getContent())
        holder.setGone(R.id.videoFreeTv, !(isMatchItem && timeLimitFree))
        val avatarLayout = holder.getView<LinearLayout>(R.id.matchAvatarLayout)
        avatarLayout.removeAllViews()
        // Avatars show only while no match runs
        val showAvatars = showMatch && isMatchItem && !matching && matchAvatars.isNotEmpty()
        avatarLayout.visibility = if (showAvatars) View.VISIBLE else View.GONE
        if (showAvatars) {
            val size = ViewUtils.dpToPx(20)
            matchAvatars.take(3).forEach { url ->
                val iv = ImageView(avatarLayout.context)
                avatarLayout.addView(iv, LinearLayout.LayoutParams(size, size))
                iv.loadImage(url)
            }
            avatarLayout.setOnClickListener { onMatchClick?.invoke() }
        }
    }

    fun setTimeLimitFree(free: Boolean) {
        timeLimitFree = free
        notifyDataSetChanged()
    }

    fun setMatching(matching: Boolean) {
        this.matching = matching
        notifyDataSetChanged()
    }

    fun setMatchText(text: String) {
        matchText = text
        notifyDataSetChanged()
    }

    fun setMatchAvatars(avatars: List<String>?, onClick: () -> Unit) {
        matchAvatars.clear()
        avatars?.let { matchAvatars.addAll(it) }
        onMatchClick = onClick
        notifyDataSetChanged()
    }

    /** Hears the end of each icon animation started by playIconAnimation. */
    fun setAnimatorListener(listener: Animator.AnimatorListener?) {
        animatorListener = listener
    }

    /** Bounces a menu icon once; a null icon plays nothing. */
    fun playIconAnimation(icon: ImageView?) {
        icon ?: return
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(icon, "scaleX", 1f, 1.2f, 1f),
                ObjectAnimator.ofFloat(icon, "scaleY", 1f, 1.2f, 1f)
            )
            duration = 600
            startDelay = 1000
            animatorListener?.let { addListener(it) }
            start()
        }
    }
}
