/*
 * Renders image chat messages and wires up their interactions. bindMessage inflates the image
 * layout into the shared content layout. It then shows the local file if the message's stored path
 * exists, otherwise the first remote image entry, and in both cases resizeImage sizes the view.
 * Tapping the image gathers the image messages in the adapter through collectImageMessages and
 * opens a preview at the tapped one. The failure icon re-creates the message from its local path
 * and posts it on EventBus, and the message is kept as a view tag so asynchronous bitmap loads
 * only land on a view still bound to it.
 */
package app.chat.holder

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat4.GiftListener
import app.media.AppLog
import app.media.AppUtil2
import app.media.ClickThrottle
import app.util.ImageLoadCallbackAdapter
import app.util.dpToPx
import app.util.setRoundedCorners
import app.util.switchGone
import app.util.appContext
import app.util.isEmptyOrNull
import app.util.isNotEmptyOrNull
import app.util.loadBitmapOriginal
import app.util.loadImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMImageElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.SendMessageEvent
import java.io.File

/**
 * 图片消息（localType==3）。
 */
class ImageMessageProvider(private val listener: GiftListener?) : BaseChatMessageProvider() {
    /**
     * Matches the localCustomInt value 3 that MessageAdapter.getItemType returns for image
     * messages and that collectImageMessages filters on.
     */
    override val itemViewType: Int = 3

    /**
     * 图片缩放规则：按较长边等比缩放到 180dp，宽或高为 0 时不处理。
     */
    private fun resizeImage(imgContent: ImageView?, w: Int, h: Int) {
        val maxSize = dpToPx(180f)
        val params = imgContent?.layoutParams
        // Width and height are only changed when the view's params are LinearLayout.LayoutParams.
        val layoutParams = if (params is LinearLayout.LayoutParams) params else null
        val max = Math.max(w, h)
        // The factor comes from the longer side, so that side becomes maxSize and the other keeps
        // the aspect ratio; for a 400x800 image the factor is maxSize/800, giving height maxSize
        // and width half of that.
        val scaleSize = maxSize / max
        if (w != 0 && h != 0) {
            layoutParams?.width = (w * scaleSize).toInt()
            layoutParams?.height = (h * scaleSize).toInt()
            imgContent?.layoutParams = layoutParams
        }
    }

    /**
     * 收集适配器中全部普通图片消息（localType==3）的地址，统一给预览使用。
     *
     * 每条消息优先取第一张图的网络地址，没有时退回本地路径；
     * 回调中的下标是当前点击消息在收集列表里的位置。
     */
    private fun collectImageMessages(msg: V2TIMMessage, consumer: (List<String>, Int) -> Unit) {
        val source = mutableListOf<String>()
        var curIndex = 0
        getAdapter()?.data
            ?.filter { it.imMessage.localCustomInt == 3 }
            ?.forEachIndexed { index, item ->
                val itemMsg = item.imMessage
                // Tells the fallback below whether the remote URL was used, so each message adds
                // at most one entry.
                var added = false
                val originUrl = itemMsg.imageElem.imageList.getOrNull(0)?.url
                if (originUrl != null && originUrl.isNotEmptyOrNull()) {
                    if (msg == itemMsg) {
                        // The index is the position in the collected list. If the clicked
                        // message is not found, it stays 0.
                        curIndex = source.size
                    }
                    source.add(originUrl)
                    added = true
                }

                // Messages with neither a URL nor a local path add nothing and cannot be the
                // preview start.
                if (!added) {
                    val path = itemMsg.imageElem.path
                    if (path != null && path.isNotEmptyOrNull()) {
                        if (msg == itemMsg) {
                            curIndex = source.size
                        }
                        source.add(path)
                    }
                }
            }
        // For image messages A (URL), B (no URL or path) and C (path only) with C tapped, the list
        // is [A's URL, C's path] and the index is 1.
        consumer(source, curIndex)
    }

    override fun bindMessage(holder: BaseViewHolder, bean: IMMsgBean) {
        val msg = bean.imMessage
        val layout = createContentLayout(holder)
        layout.bindMessage(bean)
        layout.inflateContent(R.layout.fjsl_holder_item_chat_image)

        val tvTime = layout.findChildView<TextView>(R.id.chatTimeTv)
        bindTimeText(tvTime, holder.absoluteAdapterPosition, msg)
        layout.findChildView<View>(R.id.stateLayout).switchGone(!msg.isSelf)
        bindAccostViews(layout, bean)
        // A localCustomData of exactly "37" is displayed as failed regardless of the SDK status.
        layout.updateSendState(
            if (msg.localCustomData == "37") V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL else msg.status
        )
        // Retry needs a local path; the file is read as Base64 and sent with a newly created image
        // message through SendMessageEvent with type 2.
        layout.findChildView<View>(R.id.chatMsgSendStateFail)?.setOnClickListener {
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            val path = msg.imageElem.path
            if (path.isEmptyOrNull()) return@setOnClickListener
            val base64 = AppUtil2.fileToBase64(path)
            AppLog.logError("BaseChatActivitybase64："+ base64)
            val newMsg = V2TIMManager.getMessageManager().createImageMessage(path)
            if (newMsg != null) {
                EventBus.getDefault().post(SendMessageEvent(IMMsgBean.createMsg(newMsg, bean.isFamily), base64, 2))
            }
        }
        val imageIv = layout.findChildView<ImageView>(R.id.imageIv)
        imageIv?.setRoundedCorners(4f)
        // The tag is checked in the bitmap callback below, because the holder may be rebound to
        // another message before the asynchronous load finishes.
        imageIv?.setTag(R.id.imageIv, msg)

        imageIv?.setOnClickListener {
            collectImageMessages(msg) { list,index ->
                AppUtil2.previewImages(list, index)
            }
        }
        // Returning true consumes the long press so the tap handler does not also run.
        imageIv?.setOnLongClickListener {
            listener?.onUserItemClick(AppUtil2.stringToLong(msg.sender), "",imageIv)
            true
        }

        // Remote fallback: uses the first imageList entry and resizes from the size reported by
        // the SDK before loading its URL.
        fun setRemoteUrl(){
            val imgElem: V2TIMImageElem.V2TIMImage? = msg.getImageElem()?.run {
                this.imageList?.getOrNull(0)
            }
            if (imgElem != null) {
                resizeImage(imageIv, imgElem.width, imgElem.height)

                val url = imgElem.url


                imageIv?.loadImage(url)
            }
        }
        // Non-null only when the local path is non-empty and the file exists; then the let block
        // starts the load and yields true, otherwise the remote image is used.
        val pathImage = msg.getImageElem()?.run {
            return@run this.path?.takeIf {
                it.isNotEmptyOrNull()
            }?.takeIf { path ->
                File(path).exists()
            }?.let {
                loadBitmapOriginal(appContext(), it, object : ImageLoadCallbackAdapter() {
                    override fun onSuccess(bitmap: Bitmap?) {
                        if (bitmap != null && imageIv?.getTag(R.id.imageIv) === msg) {
                            // Here the size comes from the decoded bitmap rather than from the
                            // SDK's image entry.
                            resizeImage(imageIv, bitmap.width, bitmap.height)
                            imageIv?.setImageBitmap(bitmap)
                        }
                    }
                })
                 true
            }
        }
        if (pathImage==null){
            setRemoteUrl()

        }
    }

    /**
     * The adapter calls convert on every bind; all work happens in bindMessage.
     */
    override fun convert(holder: BaseViewHolder, data: IMMsgBean) {
        bindMessage(holder, data)
    }
}
