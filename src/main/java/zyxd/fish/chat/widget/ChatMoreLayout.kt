/*
 * Shows the chat "more" menu as a four-column grid and routes taps on its entries. Each bind
 * method builds a fresh adapter from the configs marked show and clears the tapped entry's badge
 * flag in CacheStore. bindFunctionList passes every action to the ChatPanelListener given through
 * setOnIChatHandle. bindFunctionListWithFlag handles sends, the family notice and URLs itself. The
 * notice path either opens a dialog on the top FamilyChatActivity or, for isAll, fetches family
 * settings, caches them and opens the settings screen.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.chat.holder.FamilyMoreMenuAdapter
import app.chat2.AppRouter
import app.chat4.ChatPanelListener
import app.media.AppDataCache
import app.media.AppUtil2
import app.media.CacheStore
import app.media.ErrorToast
import app.media.ImageOptions
import app.media.UserConfig
import app.ui.dialog.CommonDialog
import app.util.getColorCompat
import app.util.isEmptyOrNull
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import com.jaltavel.baselibrary.bean.MoreFunctionData
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import kotlin.random.Random
import zyxd.fish.chat.R
import zyxd.fish.chat.ui.FamilyChatActivity

/**
 * 更多功能面板
 */
class ChatMoreLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    protected val viewCache = mutableMapOf<Int, View?>()

    /**
     * Looks up a view once and reuses it. A null result is not stored, so a missing id is searched
     * again on every call.
     */
    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    }

    init {

        LayoutInflater.from(context).inflate(
            R.layout.fjsl_fragment_recycler_view,
            this, true
        )
        setBackgroundColor(context.getColorCompat(R.color.color_F8F8F8))
    }

    private var chatHandle: ChatPanelListener? = null

    /**
     * 绑定功能列表
     */
    fun bindFunctionList(list: List<MoreFunctionConfig>?) {
        // Null or empty input returns early, leaving any adapter bound earlier in place.
        if (list.isNullOrEmpty()) return
        val menuAdapter = FamilyMoreMenuAdapter()
        (findCachedView(R.id.mRecyclerView) as RecyclerView).setLayoutManager(LayoutManagers.createGridLayoutManager(context, 4))
        (findCachedView(R.id.mRecyclerView) as RecyclerView).setAdapter(menuAdapter)
        // Only configs with show set are listed, so click positions index this filtered list. The
        // badge call below still passes every config from the original list.
        menuAdapter.setList(list.filter { it.show })
        menuAdapter.setOnItemClickListener { adapter, view, position ->
            if (!AppUtil2.isMenuClickAllowed(1000)) return@setOnItemClickListener
            val config = adapter.getItem(position) as? MoreFunctionConfig ?: return@setOnItemClickListener
            // The badge flag is cleared and the item redrawn before the use check, so even a
            // disabled entry loses its badge when tapped.
            CacheStore.putBoolean(config.cacheKey, false)
            menuAdapter.notifyItemChanged(position)
            chatHandle?.showMoreMenuBadge(list.map { it.toString() })
            if (config.use) {
                // Type 2 passes the config url and type 3 needs nothing. Every other type is
                // handed to launchPage with its jumpType.
                when (config.type) {
                    2 -> {
                        chatHandle?.onMorePersonalityTest(config.url)
                    }
                    3 -> {
                        chatHandle?.onSolsaNexClick()
                    }
                    else -> {
                        chatHandle?.launchPage(config.jumpType)
                    }
                }
            } else {
                // Disabled entries only show their configured toast.
                ErrorToast.showErrorToast(config.toast)
            }
        }
    }

    /**
     * 绑定功能列表（带家族管理权限）
     */
    fun bindFunctionListWithFlag(list: List<MoreFunctionConfig>?, isAll: Boolean) {
        if (list.isNullOrEmpty()) return
        val menuAdapter = FamilyMoreMenuAdapter()
        (findCachedView(R.id.mRecyclerView) as RecyclerView).setLayoutManager(LayoutManagers.createGridLayoutManager(context, 4))
        (findCachedView(R.id.mRecyclerView) as RecyclerView).setAdapter(menuAdapter)
        menuAdapter.setList(list.filter { it.show })
        menuAdapter.setOnItemClickListener { adapter, view, position ->
            if (!AppUtil2.isMenuClickAllowed(1000)) return@setOnItemClickListener
            val config = adapter.getItem(position) as? MoreFunctionConfig ?: return@setOnItemClickListener
            // Unlike bindFunctionList, the badge is cleared only for entries that are in use.
            if (config.use) {
                CacheStore.putBoolean(config.cacheKey, false)
                menuAdapter.notifyItemChanged(position)
                chatHandle?.showMoreMenuBadge(list.map { it.toString() })
                // Types outside 1 to 4 are ignored.
                when (config.type) {
                    1 -> sendTypeOneFunc()
                    2 -> sendTypeTwoFunc()
                    3 -> showFamilyNotice(config.url, isAll)
                    4 -> openUrl(config.url)
                }
            } else {
                ErrorToast.showErrorToast(config.toast)
            }
        }
    }

    /**
     * Until this is called, every listener call in this class is skipped by the null-safe calls.
     */
    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        chatHandle = oIChatHandle
    }

    private fun sendTypeOneFunc() {
        // Random.nextInt(1, 7) excludes its upper bound, so the third value is 1 to 6. The first
        // value is the current time in milliseconds, as a string.
        val data = MoreFunctionData(
            System.currentTimeMillis().toString(),
            1,
            Random.nextInt(1, 7)
        )
        chatHandle?.onMoreFuncSend(data)
    }

    private fun sendTypeTwoFunc() {
        // Same shape with type 2, and the random value is 1 to 3.
        val data = MoreFunctionData(
            System.currentTimeMillis().toString(),
            2,
            Random.nextInt(1, 4)
        )
        chatHandle?.onMoreFuncSend(data)
    }

    private fun openUrl(url: String?) {
        // A null url is passed on as an empty string.
        AppRouter.dispatchAction(0, url.orEmpty(), null, 0, null)
    }

    private fun showFamilyNotice(url: String?, isAll: Boolean) {
        // Returns silently unless the top activity is a FamilyChatActivity, even on the isAll path
        // that never uses it.
        val activity = ActivityUtils.getTopActivity() as? FamilyChatActivity ?: return
        if (isAll) {
            openFamilyGroupSetting()
        } else {
            if (isEmptyOrNull(url)) {
                ErrorToast.showErrorToast("家族公告未设置")
                return
            }
            val commonDialog = CommonDialog.CustomDialogBuilder(
                activity, R.style.theme_dialog
            )
                .setLayoutRes(R.layout.dialog_chat_family_notice)
                .setCancelable(false)
                .setDefaults()
                .build()
            // The url argument is shown as the dialog text, so here it carries the notice content.
            commonDialog.setTextById(R.id.rateTv, url)
            // The dialog is registered with the activity before showing. Since it cannot be
            // cancelled, the close button is the only exit, and it removes the registration before
            // dismissing.
            activity.addDialog(commonDialog)
            commonDialog.setOnClickListener(R.id.closeIv) {
                activity.removeDialog(commonDialog)
                commonDialog.dismiss()
            }
            commonDialog.show()
        }
    }

    /**
     * 打开家族设置
     */
    private fun openFamilyGroupSetting() {
        val activity = ActivityUtils.getTopActivity() as? BaseSimpleActivity ?: return
        // Adding the request to the activity's disposables ties it to that activity.
        activity.addDisposable(
            RequestManagerNew.familyGroupSetting(
                UserIdReq(UserConfig.mUserId),
                object : RequestBack() {
                    override fun onSuccess(
                        data: Any?,
                        msg: String?,
                        code: Int,
                        dataType: Int
                    ) {
                        super.onSuccess(data, msg, code, dataType)
                        // Any other data type ends the callback after the base handling.
                        val result = data as? FamilyGroupSetResponse ?: return
                        // Saved before the status check, so the cache is updated whatever the
                        // status. ChatToolBarFamily.bindInfo reads getFamilyGroupSet from the same
                        // cache.
                        AppDataCache.saveFamilyGroupSet(result)
                        // Status 0 only shows a pending-review toast; any other value opens the
                        // settings screen.
                        when (result.lastNoticeApproveStatus) {
                            0 -> {
                                ErrorToast.showErrorToast("家族公告审核中...")
                            }
                            else -> {
                                val intent = Intent().apply {
                                    putExtra("key_type", 2)
                                    // The target activity is named by string, built from the
                                    // package prefix, and receives key_type 2.
                                    setClassName(activity, ImageOptions.getPackagePrefix() + "family.set.FamilySetContentActivity")
                                }
                                ActivityUtils.startActivity(intent)
                            }
                        }
                    }
                }
            )
        )
    }
}
