/*
 * Shows a dialog that sends one chosen greeting to every recommended user in a single request.
 * bindData fills two adapters: a horizontal avatar strip and a two-column grid of greeting
 * options. Selection state lives only in each greeting item's isChecked flag. That flag drives the
 * send button's alpha, the id put into the request, and the toast shown when nothing is chosen.
 * bindData has to run before the dialog is shown, because the show listener reads the user count
 * and the current selection once.
 */
package app.dialog2

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.media.AppLog
import app.media.AppUtil2
import app.media.ClickThrottle
import app.media.ImageLoader3
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.ui.dialog.BaseDialog
import app.util.ViewUtils
import app.util.textOrDefault
import decoration2.GridSpacingDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.HelloCfgDTO
import com.jaltavel.baselibrary.bean.IntimacyWarmUpMessageBody
import com.jaltavel.baselibrary.bean.UserDTO
import com.jaltavel.baselibrary.bean.sendchatupHttpResultV2
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import me.jessyan.autosize.utils.AutoSizeUtils
import zyxd.ycm.live.utils.ToastUtil

class IntimacyWarmUpDialog(activity: Activity) : BaseDialog(activity) {

    /**
     * Every user in this adapter gets the greeting, because there is no per-user selection and
     * getSelectedUserIds maps the whole list.
     */
    private val userAdapter = UserAdapter()
    private val helloAdapter = HelloAdapter()
    private var helloView: TextView? = null

    override val layoutId: Int get() = R.layout.fjsl_dialog_intimacy_up

    override fun onContentReady() {
        // Returning true consumes every key event, including back, so the dialog closes only
        // through closeIv or after a successful send.
        setOnKeyListener { _, _, _ -> true }

        // 绑定关闭按钮
        ViewUtils.setClickListener(findViewById(R.id.closeIv)) {
            onCloseClick(it)
        }

        // 绑定发送按钮
        helloView = findViewById(R.id.yuanFenGirlHello)
        // This view acts as the send button even though it is a TextView, and refreshSendButton
        // only changes its alpha, so it stays clickable with no greeting selected.
        helloView?.setOnClickListener { v ->
            onHelloClick(v)
        }

        // 初始化用户头像列表
        findViewById<RecyclerView>(R.id.userAvatarList)?.apply {
            layoutManager = LayoutManagers.createHorizontalLayoutManager(context)
            adapter = userAdapter
            // The custom decoration offsets each avatar vertically and overlaps neighbours, as
            // worked through in AvatarItemDecoration.
            addItemDecoration(AvatarItemDecoration())
        }

        // 初始化打招呼列表
        findViewById<RecyclerView>(R.id.callList).apply {
            layoutManager = LayoutManagers.createGridLayoutManager(context, 2)
            adapter = helloAdapter
            val pad = AutoSizeUtils.dp2px(context, 6f)
            // Inner gaps are 6dp converted to px, and the outer side edges get double that.
            addItemDecoration(GridSpacingDecoration(spanCount = 2, spacing = pad, sideEdgeSpacing = pad * 2))
        }

        helloAdapter.setOnItemClickListener { adapter, view, position ->
            onHelloItemClick(adapter, view, position)
        }

        setOnShowListener { dialog ->
            onDialogShown(dialog)
        }
    }

    /** 绑定数据 */
    fun bindData(data: IntimacyWarmUpMessageBody?): BaseDialog {
        // filterNotNull drops null entries so neither adapter binds a null item. Items already
        // marked isChecked in the data count as selected once the dialog is shown.
        userAdapter.setList(data?.userList?.filterNotNull())
        helloAdapter.setList(data?.helloCfgList?.filterNotNull())
        return this
    }

    private fun onCloseClick(v: View) {
        if (!isShowing) return
        dismiss()
    }

    private fun onHelloClick(v: View) {
        // A tap that ClickThrottle reports as too fast for the 1000 argument is ignored, which
        // keeps repeated taps from sending duplicate requests.
        if (ClickThrottle.isFastClickWithin(1000)) return

        sendInvite()
    }

    private fun onHelloItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Clears every other item first, so at most one greeting is checked at a time.
        helloAdapter.selectIndex(position)
        refreshSendButton()
    }

    /**
     * Runs after bindData, so with three users the text reads with the number 3. The button alpha
     * then reflects any greeting preselected in the data.
     */
    private fun onDialogShown(dialog: DialogInterface) {
        val su = "推荐与你熟悉的" + userAdapter.data.size + "位用户"
        findViewById<TextView>(R.id.upInfoTv)?.text = su

        refreshSendButton()
    }

    /**
     * 发送打招呼消息
     */
    private fun sendInvite(){
        // 获取用户ID列表
        val userIds = getSelectedUserIds()

        // An empty user list ends the send silently, without a toast.
        if (userIds.isEmpty()) return

        // 获取选中的招呼语ID
        val helloId = getSelectedHelloId().textOrDefault()
        // Because the button is never disabled, this is where a missing greeting selection is
        // caught and reported.
        if (helloId.isEmpty()) {
            ToastUtil.showToast("请选择招呼语哦~")
            return
        }

        // 构建打招呼请求参数
        val params = sendchatupHttpResultV2(
            AppUtil2.getCachedServerTime(),
            userIds,
            "",
            helloId,
            2,
            false,
            ""
        )

        AppLog.logInfo("发送自动打招呼信息--参数= $params")

        // The dialog stays open while the request is in flight. On failure only the error message
        // is toasted and the dialog remains so the user can retry.
        ApiRequests.sendAutoHello(params, null, 0, object : LoginCallbackAdapter() {

            override fun onFail(errMsg: String?, what: Int, data: Int) {
                super.onFail(errMsg, what, data)
                ToastUtil.showToast(errMsg)
            }

            override fun onSuccess(result: Any, msg: String, what: Int, data: Int) {
                ToastUtil.showToast(msg)

                // The callback can arrive after the user has already closed the dialog, so dismiss
                // is only called while it is still showing.
                if (isShowing) {
                    dismiss()
                }
            }
        })
    }

    /** 获取选中的招呼语ID */
    private fun getSelectedHelloId(): String? = helloAdapter.data.find { it.isChecked }?.id

    /** 获取列表中全部用户的ID */
    private fun getSelectedUserIds(): List<Long> =
        userAdapter.data.map { it.userId }

    /** 按是否选中招呼语刷新发送按钮的透明度 */
    private fun refreshSendButton() {
        // Any checked item with a non-empty id gives alpha 1, and otherwise 0.3, for example when
        // nothing is checked or the checked item's id is empty.
        val hasSelectedHello = getSelectedHelloId().isNullOrEmpty().not()

        if (hasSelectedHello) {
            helloView?.alpha = 1f
        } else {
            helloView?.alpha = 0.3f
        }
    }

    inner class UserAdapter : BaseQuickAdapter<UserDTO, BaseViewHolder>(R.layout.fjsl_holder_item_intimacy_up_user) {
        override fun convert(holder: BaseViewHolder, item: UserDTO) {
            val avatarView = holder.getView<ImageView>(R.id.avatarIv)
            ImageLoader3.loadRound(avatarView, item.headImg)
        }
    }

    inner class HelloAdapter : BaseQuickAdapter<HelloCfgDTO, BaseViewHolder>(R.layout.fjsl_holder_item_intimacy_up_hello) {
        override fun convert(helper: BaseViewHolder, item: HelloCfgDTO) {
            val rootView = helper.getView<RoundFrameLayout>(R.id.rootLayout)
            val selectedColor = ContextCompat.getColor(context, R.color.main_color)

            // The checked style uses the main colour for stroke and text. The unchecked branch
            // clears the stroke with 0 and sets a background resource.
            if (item.isChecked) {
                rootView.delegate.setStrokeColor(selectedColor)
                rootView.delegate.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_EEF2FF))
                helper.setTextColor(R.id.helloTv, selectedColor)
            } else {
                rootView.delegate.setStrokeColor(0)
                rootView.delegate.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_F8F8F8))
                helper.setTextColor(R.id.helloTv, ContextCompat.getColor(context, R.color.main_color_black))
                rootView.setBackgroundResource(R.drawable.fjsl_imsond_btn1)
            }
            helper.setText(R.id.helloTv, item.content)
        }

        /**
         * Example: with three items, position 1 gives false, true, false. A position outside the
         * list unchecks every item.
         */
        fun selectIndex(position: Int) {
            data.forEachIndexed { i, item ->
                item.isChecked = position == i
            }
            // Rebinds every row, because both the newly checked item and the previously checked
            // one must redraw.
            notifyDataSetChanged()
        }
    }

    /** 头像列表的间距装饰器 */
    private class AvatarItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Builds an arch: top offsets grow by 4dp per step toward the middle and shrink back
         * toward the ends, while negative side offsets make neighbouring avatars overlap.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val itemCount = parent.adapter?.itemCount ?: 0

            val centerPosition = itemCount / 2
            val spacing = AutoSizeUtils.dp2px(view.context, 4f)

            // Even count, for example 4: centre is 2, positions 1 and 2 get one spacing, and
            // positions 0 and 3 get zero, so the two middle items sit level.
            if (itemCount % 2 == 0) {
                if (position == centerPosition || position + 1 == centerPosition) {
                    outRect.top = (centerPosition - 1) * spacing
                } else if (position <= centerPosition) {
                    outRect.top = position * spacing
                } else {
                    outRect.top = (itemCount - position - 1) * spacing
                }
            } else {
                // Odd count, for example 5: centre is 2, so positions 0 to 4 get 0, 1, 2, 1, 0
                // spacings.
                if (position <= centerPosition) {
                    outRect.top = position * spacing
                } else {
                    outRect.top = (itemCount - position - 1) * spacing
                }
            }

            // The first item keeps its left edge and the last keeps its right edge. Every inner
            // boundary gets minus spacing from both sides, so adjacent avatars overlap by two
            // spacings.
            if (position != 0) {
                outRect.left = -spacing
            }
            if (position != itemCount - 1) {
                outRect.right = -spacing
            }
        }
    }
}
