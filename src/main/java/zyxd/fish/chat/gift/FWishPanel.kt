/*
 * Shows a wish panel that stacks three pages in a pager: the wish list at index 0, the wish setup
 * page at 1 and the thanks picker at 2. Each page's listener moves the pager between these indexes
 * or starts a network request, and each request's result reloads the list. All request
 * subscriptions go into one CompositeDisposable, which is disposed when the panel is detached.
 * Callers should call setUserId before loadWishList or reopenWish, because that id is sent with
 * the current user's id in list and add requests.
 */
package zyxd.fish.chat.gift

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.chat4.ChatPanelListener
import com.jaltavel.baselibrary.base.ViewPagerAdapter
import com.jaltavel.baselibrary.bean.WishAddRequest
import com.jaltavel.baselibrary.bean.WishListResponse
import com.jaltavel.baselibrary.bean.WishGift
import com.jaltavel.baselibrary.bean.WishListRequest
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.widget.CustomViewPager
import app.media.ErrorToast
import app.media.UserConfig
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.util.ViewUtils
import zyxd.fish.chat.R

/**
 * 许愿面板
 */
class FWishPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0
) : FrameLayout(context, attrs, defStyleAttrs) {

    /**
     * Set by showWish and setShow and cleared only when dismissWish really hides the panel; it is
     * not read back from the view's visibility.
     */
    private var showing = false
    private var chatHandle: ChatPanelListener? = null
    /**
     * Stores views by id so repeated lookups skip findViewById; null results are never stored, so
     * a missing id is searched again on each call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private var wishViewPager: CustomViewPager? = null
    /**
     * Stays 0 until setUserId is called.
     */
    private var userId: Long = 0

    // 许愿
    private var wishGift: WishGift? = null
    /**
     * Each page is created lazily, but initViews touches all three when it sets their listeners,
     * and their order in viewLists fixes the pager indexes 0, 1 and 2 used throughout.
     */
    private val wishListLazy by lazy { FWishListLayout(context) }
    private val wishSetLazy by lazy { FWishSetLayout(context) }
    private val wishSetThanksLazy by lazy { FWishSetThanksLayout(context) }

    /**
     * Once disposed on detach, a CompositeDisposable also disposes any Disposable added to it
     * later, so requests started after detach are cancelled at once.
     */
    private val disposables = CompositeDisposable()

    init {
        // Inflated with attachToRoot true before initViews runs, because initViews looks up the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_wish_dialog, this, true)
        initViews()
    }

    /**
     * 生命周期
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Outstanding request callbacks are dropped here, so they cannot update the pages after
        // the panel leaves the window.
        disposables.dispose()
    }

    /**
     * 初始化控件
     */
    private fun initViews() {
        // A tap on this view goes through dismissWish, so it steps back one page before it closes
        // the panel.
        findCachedView(R.id.wishView)?.setOnClickListener {
            dismissWish()
        }
        wishViewPager = findViewById(R.id.wishViewPager)
        wishViewPager?.setShowChangeAnim(true)

        val viewLists = ArrayList<View>()
        // The setup page goes back to the list, sends addWish on confirm, or opens the thanks
        // picker at index 2.
        wishSetLazy.setOnWishListener(object : FWishSetLayout.OnWishListener {
            override fun onBack() {
                wishViewPager?.currentItem = 0
            }

            override fun onWishAdd(giftId: Long, num: Int, wishThank: String) {
                addWish(giftId, num, wishThank)
            }

            override fun onThanks() {
                wishViewPager?.currentItem = 2
            }
        })
        // The thanks picker returns to the setup page in both cases; a picked phrase is also
        // written into the setup page's thanks field.
        wishSetThanksLazy.setOnWishListener(object : FWishSetThanksLayout.OnWishListener {
            override fun onBack() {
                wishViewPager?.currentItem = 1
            }

            override fun onThanksPicked(thanksStr: String) {
                wishViewPager?.currentItem = 1
                wishSetLazy.setThanks(thanksStr)
            }
        })
        // Close is routed through dismissWish, Add opens the setup page and Delete sends the
        // delete request.
        wishListLazy.setOnWishListener(object : FWishListLayout.WishListener {
            override fun onClose() {
                dismissWish()
            }

            override fun onAdd() {
                wishViewPager?.currentItem = 1
            }

            override fun onDelete(wishId: String) {
                deleteWish(wishId)
            }
        })
        viewLists.add(wishListLazy)
        viewLists.add(wishSetLazy)
        viewLists.add(wishSetThanksLazy)
        val pagerAdapter = ViewPagerAdapter(viewLists)
        // With saving disabled, the pager's current item is not restored from saved instance
        // state.
        wishViewPager?.isSaveEnabled = false
        wishViewPager?.adapter = pagerAdapter
    }

    /**
     * 查找缓存view
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view != null) {
            return view
        } else {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
            return view
        }
    }

    /**
     * 添加取消订阅
     */
    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }

    /**
     * 消失
     */
    fun dismissWish() {
        // This steps back one page while the panel is visible. Example: on page 2, the first call
        // goes to page 1, the second to page 0, and the third hides the panel. When the panel is
        // not visible, it is hidden at once.
        if (visibility == VISIBLE && (wishViewPager?.currentItem ?: 0) > 0) {
            wishViewPager?.currentItem =
                (wishViewPager?.currentItem ?: 0) - 1
            return
        }
        showing = false
        ViewUtils.hide(this)
    }

    /**
     * 设置用户id
     */
    fun setUserId(userId: Long) {
        this.userId = userId
    }

    /**
     * 是否显示
     */
    fun isShowing(): Boolean {
        return showing
    }

    /**
     * 加载许愿列表
     */
    fun loadWishList(isShowMgs: Boolean = true, isReset: Boolean = false) {
        // When both wish flags in UserConfig are off, no request is sent and nothing changes.
        if (!UserConfig.wishGift && !UserConfig.wishBanner) {
            return
        }
        // The callback runs for every response, but only list data acts; any other response is
        // ignored here without a toast.
        addDisposable(
            RequestManagerNew.wishListGet(
                WishListRequest(
                    UserConfig.mUserId,
                    userId
                )
            ) { data: Any?, msg: String?, code: Int, errCode: Int ->
                if (data is List<*>) {
                    // The chat listener gets the raw list before the list page is given its typed
                    // copy.
                    chatHandle?.onWishListLoadSuccess(data)
                    wishListLazy.setWishes(data as List<WishListResponse>)
                    // isShowMgs defaults to true, so a plain call also shows the panel; isReset
                    // returns the pager to the list page.
                    if (isShowMgs) {
                        showWish()
                    }
                    if (isReset) {
                        wishViewPager?.currentItem = 0
                    }
                }
            })
    }

    /**
     * 设置聊天处理回调
     */
    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        this.chatHandle = oIChatHandle
    }

    /**
     * 显示 [wishing]
     */
    fun setShow(wishing: Boolean) {
        showing = wishing
    }

    /**
     * 显示许愿
     */
    fun showWish() {
        showing = true
        ViewUtils.show(this)
    }

    /**
     * 重新打开
     */
    fun reopenWish() {
        // The panel becomes visible only when the list response arrives, through loadWishList's
        // default arguments.
        loadWishList()
        refreshWish()
    }

    /**
     * 刷新许愿
     */
    private fun refreshWish() {
        // The gift options are fetched once and kept in wishGift; later refreshes rebind the
        // stored copy without a request.
        if (wishGift != null) {
            bindWishGift(wishGift)
        } else {
            loadWishGift()
        }
    }

    /**
     * 加载许愿
     */
    private fun loadWishGift() {
        addDisposable(
            RequestManagerNew.wishGiftGet { data: Any?, msg: String?, code: Int, errCode: Int ->
                ErrorToast.showErrorToast(msg)

                if (data is WishGift) {
                    wishGift = data
                    bindWishGift(data)
                }
            })
    }

    /**
     * 绑定赠送礼物数据
     */
    private fun bindWishGift(wishGift: WishGift?) {
        // A null wishGift passes null to both pages.
        wishSetLazy.setGiftList(wishGift?.giftList)
        wishSetThanksLazy.setThanksList(wishGift?.wishThank)
    }

    /**
     * 删除许愿
     */
    private fun deleteWish(wishId: String?) {
        addDisposable(
            RequestManagerNew.wishGiftDelete(
                wishId
            ) { t, msg, code, errCode ->
                ErrorToast.showErrorToast(msg)
                // The list is reloaded whatever the delete result; with default arguments this
                // shows the panel and keeps the current page.
                loadWishList()
            })
    }

    /**
     * 添加许愿
     */
    private fun addWish(giftId: Long, giftNumber: Int, thanks: String) {
        addDisposable(
            RequestManagerNew.wishGiftAdd(
                WishAddRequest(
                    giftId,
                    giftNumber,
                    thanks,
                    UserConfig.mUserId,
                    userId
                )
            ) { data: Any?, msg: String?, code: Int, errCode: Int ->
                ErrorToast.showErrorToast(if (code == 0) "\u8bbe\u7f6e\u5b8c\u6210" else msg)
                // Code 0 is treated as success: a fixed message is shown and the list reload
                // resets the pager to page 0. Any other code shows the server message and keeps
                // the current page.
                loadWishList(isReset = code == 0)
            })
    }
}
