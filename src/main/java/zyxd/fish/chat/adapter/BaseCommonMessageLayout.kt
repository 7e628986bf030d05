/*
 * Renders one chat message row by inflating one of four row layouts, chosen by whether the sender
 * is the current user and whether the chat is a family chat. bindMessage must run first, because
 * every view lookup, including the one in setContentLayout, works only once that layout is
 * attached. Avatar and diamond-income display go through ChatUiHelper. Family rows also get a
 * badge, icon or level views, a nickname and a sex view. Badge bitmaps are shared through
 * ContentCache, keyed by the icon string, so later rows showing the same badge skip the load.
 */
package zyxd.fish.chat.adapter

import adapters.IconAdapter
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat2.ChatUiHelper
import app.media.AppUtil2
import app.media.ContentCache
import app.util.selectByCondition
import com.jaltavel.baselibrary.widget.AvatarView
import com.opensource.svgaplayer.SVGAImageView
import app.media.BitmapLoadCallback
import app.media.ImageLoader
import log.StringUtils
import app.util.ViewUtils
import recycler.LayoutManagerFactory
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.widget.FamilyTagView
import zyxd.fish.chat.widget.LevelView
import zyxd.fish.chat.widget.SexView

class BaseCommonMessageLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Thin wrapper over findViewById; the nullable T lets callers use ?. when an id is missing
     * from the inflated layout.
     */
    fun <T : View?> findView(id: Int) = findViewById<T>(id)

    fun bindMessage(item: MsgBean) {
        val message = item.imMessage
        // Own messages take the right-hand layouts and others the left-hand ones, with a family
        // variant of each; for example, an own message in a family chat gets the right family
        // layout.
        val layoutId = when {
            message.isSelf && item.isFamily -> {
                R.layout.fjsl_holder_item_chat_message_right_family
            }
            message.isSelf -> {
                R.layout.fjsl_holder_item_chat_message_right
            }
            item.isFamily -> {
                R.layout.fjsl_holder_item_chat_message_left_family
            }
            else -> {
                R.layout.fjsl_holder_item_chat_message_left
            }
        }

        // Attaches the inflated row directly to this FrameLayout, so every findView below depends
        // on this step running first.
        LayoutInflater.from(context).inflate(layoutId, this, true)

        // The family section below reads this bean from the original item, not from liveItem.
        val customInfo = item.getMsgCustomInfoBean()
        // The avatar and diamond helpers read the live bean; wrapping as a system message leaves
        // the message's cloud data as it is.
        val liveItem = IMMsgBean.createMsg(message, item.isFamily, true)


        //显示图标，动态的需要显示svga特效
        ChatUiHelper.bindAvatar(
            findView<AvatarView>(R.id.chatAvatarIv),
            findView<ImageView>(R.id.chatCoverIv),
            findView<SVGAImageView>(R.id.chatCoverSvga),
            message,
            message.sender,
            liveItem.msgCustomInfoBean,
            item.isFamily
        )

        //显示钻石数和付费的提示文本
        ChatUiHelper.showDiamondIncome(
            liveItem,
            findView(R.id.chatDiamondCountTv),
            findView(R.id.tipsTv)
        )

        //家族聊天
        if (item.isFamily) {
            val rvTagList = findView<RecyclerView>(R.id.tagListView)
            val tagIv = findView<ImageView>(R.id.tagViewIv)
            val tagView = findView<FamilyTagView>(R.id.tagView)
            val treasureView = findView<LevelView>(R.id.treasureView)
            val charmView = findView<LevelView>(R.id.charmView)
            val sexView = findView<SexView>(R.id.sexView)
            val nickNameTv = findView<TextView>(R.id.userNameTv)
            val tag = StringUtils.orDefault(customInfo.familyIdentityIcon)
            // An empty badge string falls through to the role badge on tagView, or clears tagIv
            // when the role is 0.
            if (!TextUtils.isEmpty(tag)) {
                // On a cache hit the badge is set synchronously; otherwise it is loaded, and only
                // a successfully loaded non-null bitmap is stored in the cache.
                val bitmap = ContentCache.getCacheMap()[tag] as? Bitmap
                if (bitmap != null) {
                    setTagIcon(bitmap, tagIv, 21f)
                } else {
                    ImageLoader.loadBitmap(
                        context,
                        tag,
                        object : BitmapLoadCallback() {
                            override fun onSuccess(bitmap: Bitmap?) {
                                if (null != bitmap) {
                                    setTagIcon(bitmap, tagIv, 21f)
                                    ContentCache.getCacheMap()[tag] = bitmap
                                } else {
                                    // A resource id of 0 clears the ImageView, so a failed or null
                                    // load leaves no badge.
                                    tagIv?.setImageResource(0)
                                }
                            }

                            override fun onFail() {
                                tagIv?.setImageResource(0)
                            }
                        })
                }
            } else {
                if (customInfo.role != 0) {
                    tagView?.setRole(customInfo.role)
                } else {
                    tagIv?.setImageResource(0)
                }
            }

            //显示图标
            var iconList = customInfo.iconCfg
            // Icon list and level views are shown as alternatives: a non-empty icon list hides
            // nothing else, and an empty one hides the list and updates treasure (type 0) and
            // charm (type 1) levels instead.
            if (!iconList.isNullOrEmpty()) {
                iconList =
                    if (message.isSelf) iconList.reversed().toMutableList() else iconList //若为自己，进行反转
                val adapter = IconAdapter()
                rvTagList?.layoutManager = LayoutManagerFactory.create(context)
                rvTagList?.adapter = adapter
                adapter.setList(iconList)
                ViewUtils.show(rvTagList)
            } else {
                ViewUtils.gone(rvTagList)
                treasureView?.updateLevel(
                    customInfo.treasure,
                    0,
                    customInfo.sex == 1,
                    customInfo.hideLev
                )
                charmView?.updateLevel(
                    customInfo.charm,
                    1,
                    customInfo.sex == 1,
                    customInfo.hideLev
                )
            }

            //显示昵称和vip标签和超级vip标签
            val nickname = if (message.isSelf) {
                // Own rows prefer the custom-info nickname and others prefer the message nickname,
                // each falling back to the other when the preferred one is empty.
                selectByCondition(
                    StringUtils.isEmptyText(customInfo.nickName),
                    message.nickName,
                    customInfo.nickName
                )
            } else {
                selectByCondition(
                    StringUtils.isEmptyText(message.nickName),
                    customInfo.nickName,
                    message.nickName
                )
            }
            AppUtil2.setTextWithStyle(
                nickname,
                nickNameTv,
                customInfo.isVip,
                customInfo.isSvip,
                false
            )
            sexView?.setSex(customInfo.sex, customInfo.age)

            // Only the badge and level views are dimmed to 0.85; the nickname text keeps full
            // opacity.
            treasureView?.alpha =0.85f
            charmView?.alpha =0.85f
            sexView?.alpha =0.85f
            tagIv?.alpha =0.85f
            rvTagList?.alpha =0.85f
            tagView?.alpha =0.85f
        }
    }

    /**
     * Clears msgContentLayout before inflating, so calling this again replaces the message body
     * rather than stacking a second one.
     */
    fun setContentLayout(layoutId: Int) {
        val contentLayout = findView<LinearLayout>(R.id.msgContentLayout)
        contentLayout?.removeAllViews()
        LayoutInflater
            .from(context)
            .inflate(layoutId, contentLayout, true)
    }

    /**
     * Codes 0 and 1 only hide the failure mark and leave the progress view as it is; 2 hides both;
     * 3 hides progress and shows the failure mark; any other code changes nothing.
     */
    fun updateSendState(code: Int) {
        when (code) {
            0, 1 -> {
                ViewUtils.gone(findView(R.id.chatMsgSendStateFail))
            }
            2 -> {
                ViewUtils.gone(findView(R.id.chatMsgSendStateProgress))
                ViewUtils.gone(findView(R.id.chatMsgSendStateFail))
            }
            3 -> {//发送失败
                ViewUtils.gone(findView(R.id.chatMsgSendStateProgress))
                ViewUtils.show(findView(R.id.chatMsgSendStateFail))
            }
        }
    }

    /**
     * Shows the badge at heightDp high, its width kept in the bitmap's proportion.
     */
    private fun setTagIcon(bitmap: Bitmap, view: ImageView?, heightDp: Float) {
        view ?: return
        val height = AppUtil2.dpToPxApp(heightDp)
        val params = view.layoutParams
        // For example, at 21dp on a 3x screen the height is 63 px, and a 120×40 bitmap gets width
        // 63*120/40 = 189 px (integer division). A zero-height bitmap skips resizing, which avoids
        // dividing by zero.
        if (params != null && bitmap.height > 0) {
            params.height = height
            params.width = height * bitmap.width / bitmap.height
            view.layoutParams = params
        }
        view.setImageBitmap(bitmap)
    }

    /**
     * Does nothing when the id is not found in the current row layout.
     */
    fun setTextById(id: Int, text: CharSequence?) {
        findView<TextView>(id)?.let {
            it.text = text
        }
    }

}
