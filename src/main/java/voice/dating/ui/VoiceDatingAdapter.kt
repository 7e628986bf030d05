/*
 * Shows voice-dating cards in a BaseQuickAdapter list and handles liking them. convert hands each
 * row to bindViewItem, which fills avatars, names, tags and row size, then calls updateLikeView,
 * which calls bindInteractMenu to set the like and action buttons. The isSelf flag, set through
 * setSelfMode, switches labels between one's own cards and other users' cards and blocks liking on
 * one's own. A tap on the like button goes through onMenuClick to sendLikeRequest, and
 * LikeRequestCallback updates the item and its row when the server call succeeds.
 */
package voice.dating.ui

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.media.AppUtil2
import app.media.ErrorToast
import app.media.ImageOptions
import app.media.SvgaCallback
import app.media.ViewUtil
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.task.UserHelper
import app.util.ViewUtils
import app.util.isEmptyOrNull
import app.util.loadDefaultImage
import app.util.loadTransformedImage
import app.util.textOrDefault
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.LikeReq
import com.jaltavel.baselibrary.bean.VoiceVoRes
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.widget.SexView
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

class VoiceDatingAdapter : BaseQuickAdapter<VoiceVoRes, BaseViewHolder>(R.layout.holder_item_voice_dating, null) {

    /**
     * Read during each bind, so a change through setSelfMode only shows on rows bound afterwards.
     */
    private var isSelf: Boolean = false

    override fun convert(holder: BaseViewHolder, item: VoiceVoRes) {
        bindViewItem(holder, item)
    }

    protected fun bindViewItem(holder: BaseViewHolder, item: VoiceVoRes) {
        val btnDelete = holder.getView<RoundTextView>(R.id.reportTv)
        val voiceMenuIv2 = holder.getView<TextView>(R.id.voiceMenuIv2)
        val btnAction = holder.getView<TextView>(R.id.voiceMenuIv3)
        // On own cards, the report view is relabelled as a delete action with accent-colored text,
        // and the action button is set up for the voice signature.
        if (isSelf) {
            ViewUtil.setDrawable(voiceMenuIv2, R.mipmap.app_bg_voice_dating_sound_player_like, 1)
            btnDelete.setTextColor(ViewUtils.getDimenPx(R.color.color_FF6551))
            ViewUtils.setTextSafely(btnDelete, "删除")
            ViewUtils.setTextSafely(btnAction, "设为语音签名")
            ViewUtil.setDrawable(btnAction, R.mipmap.app_bg_voice_dating_sound_player_sign_no, 1)
        }
        // The lambda captures this row's holder and item, so the click likes the card that was
        // shown at bind time.
        ViewUtils.setClickListener(voiceMenuIv2) { v -> onMenuClick(this, holder, item, v) }
        val voiceBg = BusinessHelper.getVoiceCardBackground(item.color)
        val backgroundIv = holder.getView<ImageView>(R.id.voiceBackground1)
        ViewUtils.setRoundedCorners(backgroundIv, 16f)
        backgroundIv.setBackgroundResource(voiceBg)
        val topAvatarIv = holder.getView<ImageView>(R.id.avatarIv)
        val leftSmallAvatarIv = holder.getView<ImageView>(R.id.avatarMinIv)
        val url = AppUtil2.buildFullUrl(item.icon)
        leftSmallAvatarIv.loadDefaultImage(url, radius = 16f)
        topAvatarIv.loadTransformedImage(
            url,
            defaultImage = ImageOptions.placeholder,
            borderSize = ViewUtils.dpToPx(1),
            borderColor = Color.WHITE
        )
        holder.setText(R.id.nameTv, item.name)
        val voiceType = item.voiceType
        holder.setText(R.id.voiceTypeTv, voiceType)
        // The voice type and signer tags are hidden when empty or null, and the audit label only
        // shows when checkStatus is 1.
        holder.setGone(R.id.voiceTypeTv, isEmptyOrNull(voiceType))
        holder.setGone(R.id.userAuthIv, !item.userAuth)
        item.also { vo ->
            holder.setText(R.id.voiceNameTv, vo.voiceConfigName.textOrDefault())
            holder.setText(R.id.signerNameTv, "-  ${vo.voiceConfigSigner}")
            holder.setGone(R.id.signerNameTv, isEmptyOrNull(vo.voiceConfigSigner))
            holder.getView<SexView>(R.id.sexView).setSex(vo.sex, vo.age)
            holder.setGone(R.id.auditStatusTv, vo.checkStatus != 1)
            updateLikeView(holder, vo)
        }
        // The last row is 680dp tall and every other row 620dp. For a list of 5 items, position 4
        // gets the taller height.
        val isLast = holder.absoluteAdapterPosition == data.size - 1

        val root = holder.getViewOrNull<LinearLayout>(R.id.rootLayout)
        val lp = root?.layoutParams
        if (isLast) {
            lp?.height = ViewUtils.dpToPx(680)
        } else {
            lp?.height = ViewUtils.dpToPx(620)
        }
        root?.layoutParams = lp
        // Only the first row is fully opaque, and every row after it is drawn at 40% alpha.
        val f = if (holder.absoluteAdapterPosition > 0) 0.4f else 1f
        holder.itemView.alpha = f
    }

    fun setSelfMode(isSelf: Boolean) {
        this.isSelf = isSelf
    }

    /**
     * Sets drawables and text for the action and like buttons. On other users' cards, the action
     * is a greeting when interact is true, with its text chosen by UserHelper.isTypeOne(), and a
     * private chat otherwise. On own cards, it shows whether this voice is the voice signature.
     * The like button shows its liked icon once canLike is false.
     */
    fun bindInteractMenu(rootView: View?, data: VoiceVoRes) {
        val btnLike = rootView?.findViewById<TextView>(R.id.voiceMenuIv2)
        val btnAction = rootView?.findViewById<TextView>(R.id.voiceMenuIv3)
        if (!isSelf) {
            bindMenuItem(btnAction, data.interact, R.mipmap.app_bg_voice_dating_sound_player_accost_no, R.mipmap.app_bg_voice_dating_sound_player_chat)
            if (data.interact) {
                if (UserHelper.isTypeOne()) {
                    ViewUtils.setTextSafely(btnAction, "搭讪")
                } else {
                    ViewUtils.setTextSafely(btnAction, "拍一拍")
                }
            } else {
                ViewUtils.setTextSafely(btnAction, "私聊")
            }
        } else {
            bindMenuItem(btnAction, data.voiceSign, R.mipmap.app_bg_voice_dating_sound_player_sign, R.mipmap.app_bg_voice_dating_sound_player_sign_no)
            if (data.voiceSign) {
                ViewUtils.setTextSafely(btnAction, "声音签名")
            } else {
                ViewUtils.setTextSafely(btnAction, "设为语音签名")
            }
        }
        bindMenuItem(btnLike, !data.canLike, R.mipmap.app_bg_voice_dating_sound_player_like, R.mipmap.app_bg_voice_dating_sound_player_like_no)
    }

    private fun bindMenuItem(btn: TextView?, isActive: Boolean, selected: Int, notSelected: Int) {
        if (isActive) {
            ViewUtil.setDrawable(btn, selected, 1)
        } else {
            ViewUtil.setDrawable(btn, notSelected, 1)
        }
    }

    /**
     * The animation callback is attached before the request, so the SVGA view hides itself once it
     * has played. The request only goes out when the top activity is a BaseSimpleActivity, and its
     * disposable is handed to that activity; otherwise the tap does nothing.
     */
    private fun sendLikeRequest(helper: BaseViewHolder, itemData: VoiceVoRes) {
        val svga = helper.getView<SVGAImageView>(R.id.like_svg)
        val likeIv = helper.getView<TextView>(R.id.voiceMenuIv2)
        svga.setCallback(LikeAnimationCallback(svga))

        val act = ActivityUtils.getTopActivity()
        if (act is BaseSimpleActivity) {
            val likeReq = LikeReq(
                CacheData.mUserId,
                itemData.userId, 6,
                itemData.id
            )
            val request = ApiRequests.requestVoiceLike(likeReq, LikeRequestCallback(itemData, this, helper, svga))
            act.addDisposable(request)
        }
    }

    /**
     * A positive likeNum is shown as the count in accent color. Zero or less shows a placeholder
     * label, which differs on own cards. The method always ends by rebinding the interaction menu,
     * so like state and buttons stay in step.
     */
    private fun updateLikeView(helper: BaseViewHolder, item: VoiceVoRes) {
        val likeIv = helper.getView<TextView>(R.id.voiceMenuIv2)
        if (item.likeNum > 0) {
            ViewUtils.setTextSafely(likeIv, item.likeNum)
            likeIv.setTextColor(ViewUtils.getDimenPx(R.color.color_FF6551))
        } else {
            if (isSelf) {
                ViewUtils.setTextSafely(likeIv, "收到的赞0")
            } else {
                ViewUtils.setTextSafely(likeIv, "点赞")
            }
            likeIv.setTextColor(ViewUtils.getDimenPx(R.color.main_color2))
        }
        bindInteractMenu(helper.itemView, item)
    }

    class LikeAnimationCallback(private val view: SVGAImageView) : SvgaCallback() {

        override fun onFinished() {
            super.onFinished()

            // Hides the animation view after playback, so it stays invisible until the next
            // successful like.
            view.visibility = View.INVISIBLE
        }
    }

    class LikeRequestCallback(
        private val itemData: VoiceVoRes,
        private val adapter: VoiceDatingAdapter,
        private val helper: BaseViewHolder,
        private val svga: SVGAImageView
    ) : LoginCallbackAdapter() {
        /**
         * On failure only the error message is shown, and the item's like state is left unchanged.
         */
        override fun onFail(e: String?, code: Int, flag: Int) {
            super.onFail(e, code, flag)
            ErrorToast.showErrorToast(e)
        }

        override fun onSuccess(data: Any?, e: String?, code: Int, flag: Int) {
            super.onSuccess(data, e, code, flag)
            ErrorToast.showErrorToast(e)

            // The item is changed before any view update, so a later rebind also shows the new
            // count and disables liking.
            itemData.likeNum++
            itemData.canLike = false
            val pos = adapter.getItemPosition(itemData)
            if (pos < 0) return
            // Adapter positions include header rows, so the data index is shifted by
            // headerLayoutCount. For example, data index 2 with one header is row 3, and the held
            // view is updated in place with the animation only if it is still at row 3.
            if (helper.bindingAdapterPosition != pos + adapter.headerLayoutCount) {
                // The row was rebound to another card; refresh this card's own row instead.
                adapter.notifyItemChanged(pos + adapter.headerLayoutCount)
                return
            }
            adapter.updateLikeView(helper, itemData)

            adapter.apply {
                svga.visibility = View.VISIBLE
                AppUtil2.playAssets(svga, "shengyinjiaoyou.svga")
            }
        }
    }

    private companion object {
        fun onMenuClick(
            adapter: VoiceDatingAdapter,
            helper: BaseViewHolder,
            itemData: VoiceVoRes,
            v: View
        ) {
            // Liking is only available on other users' cards
            if (!adapter.isSelf) {
                adapter.sendLikeRequest(helper, itemData)
            }
        }
    }

}
