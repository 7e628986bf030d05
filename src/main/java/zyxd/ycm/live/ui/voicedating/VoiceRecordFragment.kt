/*
 * Shows voice configs as a swipeable card stack. The adapter and this fragment share the single
 * stackItems list. refreshStack appends a full copy of voiceList to that list, which fills the
 * stack at start and tops it up whenever one card or none is left, either from the swipe callback
 * or after onItemRemoved. The swipe-disabled flag both ignores removals and turns off swiping on
 * the layout. getCurrentConfigId reads the card on top.
 */
package zyxd.ycm.live.ui.voicedating

import voice.dating.ui.CardRemoveListener
import voice.dating.ui.VoiceCardStackAdapter

import android.view.View

import androidx.fragment.app.Fragment

import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.VoiceConfig
import com.jaltavel.baselibrary.widget.stack_layout.StackLayout

class VoiceRecordFragment : BaseSimpleFragment(), CardRemoveListener {
    private var initialPosition = 0
    /**
     * Set only by newInstance and not saved in the arguments, so a fragment the system recreated
     * has null here and refreshStack adds nothing.
     */
    private var voiceList: List<VoiceConfig>? = null
    private val stackItems =
        ArrayList<VoiceConfig>()
    private var stackAdapter: VoiceCardStackAdapter? = null
    private var swipeDisabled = false
    override fun attachLayoutRes(): Int = R.layout.fragment_voice_record
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(list: List<VoiceConfig>, i: Int): Fragment =
            VoiceRecordFragment().also {
                it.voiceList = list
                it.initialPosition = i
            }
    }

    private fun refreshStack() {
        val voiceList: List<VoiceConfig>? = voiceList
        if (voiceList != null) {
            // Appends rather than replaces: with five configs and one card left, the stack grows
            // to six cards.
            stackItems.addAll(
                voiceList.toList()
            )
            stackAdapter?.notifyDataChanged()
        }
    }

    override fun onItemRemoved(i: Int) {
        // While swiping is disabled, a removal callback leaves the list unchanged.
        if (swipeDisabled) return
        stackItems.removeAt(i)
        stackAdapter?.notifyDataChanged()
        if (stackItems.size <= 1) refreshStack()
    }

    override fun initViews(view: View) {
        stackAdapter =
            activity?.let {
                VoiceCardStackAdapter(
                    it,
                    stackItems,
                    initialPosition,
                    this
                )
            }
        requireView().findViewById<StackLayout>(zyxd.ycm.live.R.id.stackLayout)
            .also {
                it.setAdapter(stackAdapter)
                // Applies a flag that setSwipeDisabled may have stored before the view existed.
                it.setCanEnabled(!swipeDisabled)
                it.setOnSwipeListener(object :
                    StackLayout.OnSwipeListener {
                    override fun onSwipe(
                        v: View?,
                        p: Int,
                        r: Boolean,
                        s: Int
                    ) {
                        // Refill the stack when at most one card is left
                        if (s <= 1) refreshStack()
                    }
                })
            }
        refreshStack()
    }

    fun getCurrentConfigId(): Long =
        (stackAdapter?.getItem(0) as VoiceConfig?)?.configId ?: 0

    fun setSwipeDisabled(disabled: Boolean) {
        this.swipeDisabled = disabled
        // With no view yet, only the flag is stored, and initViews applies it later.
        view?.findViewById<StackLayout>(zyxd.ycm.live.R.id.stackLayout).also {
            it?.setCanEnabled(!disabled)
        }
    }
}
