package nav

/**
 * Hears the bottom navigation bar: a switch to another tab, or a click on the tab already shown.
 */
interface BtmNavListener {
    fun onTabSwitched(index: Int)
    fun onTabClick(index: Int)
}
