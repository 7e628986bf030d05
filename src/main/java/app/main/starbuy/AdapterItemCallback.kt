package app.main.starbuy

/**
 * One "the list needs its next page" callback that the list adapters fire and the pages implement.
 * The adapters call it as loadMore, onPreload or onAutoRefresh and the pages override onCallback,
 * onLoadMore or onPreload; every name leads to the one a page overrides, so a page overrides one.
 */
interface AdapterItemCallback {
    fun onCallback() {}

    fun onLoadMore() = onCallback()

    fun onPreload() = onLoadMore()

    fun loadMore() = onPreload()

    fun onAutoRefresh() = onPreload()
}
