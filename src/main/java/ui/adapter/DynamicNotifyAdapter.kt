/*
 * Binds interaction notifications: the sender's avatar, a title, a second line, a preview that is
 * either text or an image, and a block chosen by msgType. Tapping the preview, or the comment
 * block in type 2, goes through gotoDynamicDetail. That method shows a deleted toast for read
 * items and opens the detail page for the rest. Tapping the avatar opens a profile only under the
 * conditions checked there. The current user's own avatar is loaded from CacheData for every row.
 */
package ui.adapter

import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.media.AppLog
import app.media.ActivityStack
import app.media.CornerPosition
import app.media.ImageLoader3
import app.util.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.ToastUtil

class DynamicNotifyAdapter(data: MutableList<DynamicNotifyMsg>, type: Int) : BaseQuickAdapter<DynamicNotifyMsg, BaseViewHolder>(R.layout.fjsl_holder_item_dynamic_notify, data) {

    override fun convert(holder: BaseViewHolder, item: DynamicNotifyMsg) {
        bindNotify(holder, item)
    }

    protected fun bindNotify(holder: BaseViewHolder, item: DynamicNotifyMsg) {
        val iv = holder.getView<ImageView>(R.id.avatarIv)
        ImageLoader3.loadWithCallbackTransform(iv, item.content, CornerPosition.ALL, 8)

        holder.setText(R.id.notifyName, item.title)
            .setText(R.id.notifyTime, item.senderName)
        // Here read drives the deleted state: the picture and text previews hide and the deleted
        // label shows. The same flag blocks navigation in gotoDynamicDetail.
        if (item.read) {
            holder.setGone(R.id.notifyPicBg, true)
            holder.setGone(R.id.notifyContent, true)
            holder.setGone(R.id.dynamicDeleted, false)
        } else {
            holder.setGone(R.id.dynamicDeleted, true)
            // In these branches, status 1 shows item.time as text, while statuses 2 and 3 load
            // item.time as an image with corner radius 9. Status 3 also shows the play overlay.
            if (item.status == 1) {
                if (!TextUtils.isEmpty(item.time)) {
                    holder.setGone(R.id.notifyPicBg, true)
                    holder.setGone(R.id.notifyContent, false)
                    holder.setText(R.id.notifyContent, item.time)
                }
            } else if (item.status == 2 || item.status == 3) {
                if (!TextUtils.isEmpty(item.time)) {
                    holder.setGone(R.id.notifyPicBg, false)
                    holder.setGone(R.id.notifyContent, true)
                    val notifyIv = holder.getView<ImageView>(R.id.notifyIv)
                    ImageLoader3.loadWithCallback(notifyIv, item.time, CornerPosition.ALL, 9)
                    if (item.status == 3) {
                        holder.setGone(R.id.notifyPlayIv, false)
                    } else {
                        holder.setGone(R.id.notifyPlayIv, true)
                    }
                }
            }
        }
        // Read items get the listener too, so a tap shows the deleted toast from gotoDynamicDetail.
        val notifyPic = holder.getView<LinearLayout>(R.id.notifyPic)
        notifyPic.setOnClickListener {
            gotoDynamicDetail(item)
        }
        val avatarFl = holder.getView<FrameLayout>(R.id.avatarFl)
        avatarFl.setOnClickListener {
            AppLog.logInfo("互动通知用户ID= " + item.msgId + "_用户性别= " + item.count)
            // The profile opens only when item.count differs from CacheData.mSex, and item.msgId
            // differs from CacheData.mUserId and is greater than 0.
            if (item.count != CacheData.mSex && item.msgId!=CacheData.mUserId && item.msgId > 0) {
                MFGT.gotoUserInfoActivity(context, item.msgId)
            }
        }

        // The viewer's avatar is loaded on every row, but only msgType 2 makes myAvatarIv visible.
        holder.getView<ImageView>(R.id.myAvatarIv).loadImage(CacheData.mAvatar, 5f, 0, listener = null, isGif = false)
        // msgType 1 shows the like views, 2 shows the comment and reply views with the viewer's
        // avatar, and 3 shows only the mention view.
        when (item.msgType) {
            1 -> {
                holder.setGone(R.id.notifyComment, true)
                holder.setGone(R.id.notifyZan, false)
                holder.setGone(R.id.likeIv, false)
                holder.setGone(R.id.notifyAit, true)
                holder.setGone(R.id.notifyReplay, true)
                holder.setGone(R.id.myAvatarIv, true)
            }
            2 -> {
                val notifyComment = holder.getView<LinearLayout>(R.id.notifyComment)
                // The comment block's listener is set only here, because type 2 is the only type
                // that makes that block visible.
                notifyComment.setOnClickListener {
                    gotoDynamicDetail(item)
                }
                holder.setGone(R.id.notifyComment, false)
                holder.setGone(R.id.notifyZan, true)
                holder.setGone(R.id.likeIv, true)
                holder.setGone(R.id.notifyAit, true)
                holder.setGone(R.id.notifyReplay, false)
                holder.setGone(R.id.myAvatarIv, false)
                if (!TextUtils.isEmpty(item.picUrl)) {
                    holder.setGone(R.id.notifyReplyTxt, false)
                    holder.setText(R.id.notifyReplyTxt, "回复：" + item.picUrl)
                } else {
                    holder.setGone(R.id.notifyReplyTxt, true)
                }
                if (!TextUtils.isEmpty(item.linkUrl)) {
                    holder.setGone(R.id.notifyReplyTxt2, false)
                    holder.setText(R.id.notifyReplyTxt2, item.linkUrl)
                } else {
                    holder.setGone(R.id.notifyReplyTxt2, true)
                }
                // When top and deleted are both set, only replyDeleted shows. Otherwise each flag
                // controls its own label; for example, top alone shows replyDeleted2 and hides
                // replyDeleted.
                if (item.top && item.deleted) {
                    holder.setGone(R.id.replyDeleted, false)
                    holder.setGone(R.id.replyDeleted2, true)
                } else {
                    if (item.top) {
                        holder.setGone(R.id.replyDeleted2, false)
                    } else {
                        holder.setGone(R.id.replyDeleted2, true)
                    }
                    if (item.deleted) {
                        holder.setGone(R.id.replyDeleted, false)
                    } else {
                        holder.setGone(R.id.replyDeleted, true)
                    }
                }
            }
            3 -> {
                holder.setGone(R.id.notifyComment, true)
                holder.setGone(R.id.notifyZan, true)
                holder.setGone(R.id.likeIv, true)
                holder.setGone(R.id.notifyAit, false)
                holder.setGone(R.id.notifyReplay, true)
                holder.setGone(R.id.myAvatarIv, true)
            }
        }
        // Taps on the reply area go to the adapter's child-click listener, not to a listener set
        // here.
        addChildClickViewIds(R.id.notifyReplay)
        bindViewClickListener(holder, R.id.notifyReplay)
    }

    //    查看动态详情页面
    private fun gotoDynamicDetail(item: DynamicNotifyMsg) {
        AppLog.logInfo("互动通跳转该动态详情页_动态的用户id= " + item.timestamp + "_详情id= " + item.extra)
        if (item.read) {
            ToastUtil.showToast("该动态已被删除")
            return
        }
        // extra is passed first and timestamp second, to match the order gotoDynamicDetailAt takes
        // them.
        MFGT.gotoDynamicDetailAt(ActivityStack.getCurrentActivity(), item.extra,item.timestamp)
    }
}
