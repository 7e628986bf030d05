package app.chat4

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.o_2

class FragmentListAdapter(manager: FragmentManager, fragments: ArrayList<Any>) : o_2(manager) {
    private var titles: ArrayList<Any> = ArrayList()
    private var mFragments: ArrayList<Any> = fragments
    private var mFragmentManager: FragmentManager? = null
    private var positions: ArrayList<Int> = ArrayList()

    /**
     * Positions listed in positions return early and skip the superclass call.
     */
    override fun a(container: ViewGroup, position: Int, `object`: Any) {
        if (positions.contains(position)) {
            return
        }
        Unit
        super.a(container, position, `object`)
    }

    override fun d(): Int = mFragments.size

    /**
     * Titles are used only when the list is non-empty and the position is in range; otherwise the
     * superclass title is returned.
     */
    override fun f(position: Int): CharSequence? =
        if (titles.isEmpty()) {
            super.f(position)
        } else {
            if (position < titles.size) {
                titles[position] as CharSequence
            } else {
                super.f(position)
            }
        }

    /**
     * Every entry must be a Fragment or this throws ClassCastException.
     */
    override fun t(position: Int): Fragment = mFragments[position] as Fragment

    init {
        mFragmentManager = manager
    }
}
