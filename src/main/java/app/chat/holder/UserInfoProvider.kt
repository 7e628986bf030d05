/*
 * Renders a user info card from JSON kept in the message's localCustomData, parsed into
 * IMMsgLocalBean. From its imUserInfo, bindContent fills three text lines, three verification tags
 * and a horizontal media list. When imUserInfo is null or parsing or binding throws, resetContent
 * returns the texts, tags and media section to a blank, unverified state. Taps on the card and on
 * any media item both send text request 7 with the bean's mark through ImRequestManager. The inner
 * MediaAdapter loads each MediaBean's full URL and shows a play indicator for video entries.
 */
package app.chat.holder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.chat4.ImRequestManager
import app.util.isEmptyOrNull
import app.util.loadImage
import app.util.otherwise
import app.util.selectByCondition
import app.util.yes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.media.AppUtil2
import app.media.JsonUtils
import app.media.ViewUtil
import androidx.core.content.ContextCompat
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.IMMsgLocalBean
import zyxd.fish.chat.data.bean.MediaBean

/**
 * 个人信息卡片
 */
class UserInfoProvider : BaseItemProvider<IMMsgBean>() {
    override val itemViewType: Int = 11
    override val layoutId: Int = R.layout.fjsl_holder_item_user_info

    override fun convert(helper: BaseViewHolder, item: IMMsgBean) {
        bindContent(helper, item)
    }

    /**
     * 内容
     */
    fun bindContent(helper: BaseViewHolder, item: IMMsgBean) {
        val localCustomData = item.imMessage.localCustomData
        // A parse or bind error is printed, and the views and click listener are reset so they do
        // not keep what they showed last.
        try {
            // The !! turns a null parse result into a NullPointerException, which the catch below
            // handles, so missing or unparseable data ends in the reset path.
            val localBean = JsonUtils.fromJsonClass(localCustomData, IMMsgLocalBean::class.java)!!

            // 点击卡片时发送 mark
            val mark = localBean.mark
            // The listener is set before imUserInfo is checked, so the card stays tappable with
            // its mark even when the content is reset; only the catch path clears it.
            helper.getView<View>(R.id.userInfoContentLayout).setOnClickListener {v ->
                openMark(mark, v)
            }

            val imUserInfo = localBean.imUserInfo
            // When imUserInfo is null, the texts, tags and media list are reset.
            if (imUserInfo != null) {
                // 第一行：年龄 + 职业 + 身高
                val job = selectByCondition(imUserInfo.job.isEmptyOrNull(), "", "| ${imUserInfo.job}")
                val height = selectByCondition(imUserInfo.height == 0, "", "| ${imUserInfo.height}cm")
                // The job and height parts each carry their own "| " prefix, so k 25, job
                // "Teacher" and height 170 give "25岁 | Teacher| 170cm". An empty job with height 0
                // gives "25岁 ".
                helper.setText(R.id.userInfoTv1, "${imUserInfo.k}岁 $job$height")

                // 第二行：所在城市
                val tv = R.id.userInfoTv2
                helper.setText(tv, "所在城市：${imUserInfo.l}")
                // The text is always set, and the line is hidden when l is null or empty.
                helper.setGone(tv, imUserInfo.l.isEmptyOrNull())

                // 第三行：话题
                var topic = ""
                // Each topic is quoted and followed by a space, so ["a","b"] becomes "a" "b" with
                // a trailing space; a null list leaves topic empty.
                imUserInfo.topicList?.forEach {
                    topic += "\"$it\"" + " "
                }
                // A loadGender() value of 0 selects 他; any other value selects 她.
                val prefix = if (AppUtil2.loadGender() == 0) "可以跟他聊聊" else "可以跟她聊聊"
                val tv2 = R.id.userInfoTv3
                helper.setGone(tv2, imUserInfo.topicList.isNullOrEmpty())
                // For example, gender 0 with ["a","b"] gives 可以跟他聊聊"a" "b" and a trailing space;
                // the line is gone when the list is null or empty.
                helper.setText(tv2, "${prefix}${topic}")

                // 认证
                setVerifyTags(helper, imUserInfo)

                // 媒体列表
                setupMediaList(helper, imUserInfo, mark)
            } else {
                resetContent(helper)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            helper.getView<View>(R.id.userInfoContentLayout).setOnClickListener(null)
            resetContent(helper)
        }
    }

    /**
     * 清空卡片内容
     */
    private fun resetContent(helper: BaseViewHolder) {
        helper.setText(R.id.userInfoTv1, "")
        helper.setText(R.id.userInfoTv2, "")
        helper.setGone(R.id.userInfoTv2, true)
        helper.setText(R.id.userInfoTv3, "")
        helper.setGone(R.id.userInfoTv3, true)
        // These are the same grey colours and _un icons as the unverified branches in
        // setVerifyTags, so a reset card shows all three tags as unverified.
        val verifyBg = ContextCompat.getColor(context, R.color.color_F8F8F8)
        val verifyTx = ContextCompat.getColor(context, R.color.color_666666)
        listOf(
            R.id.verifyTv1 to R.mipmap.fjsl_card_icon_real_un,
            R.id.verifyTv2 to R.mipmap.fjsl_card_icon_phone_un,
            R.id.verifyTv3 to R.mipmap.fjsl_card_icon_real2_un
        ).forEach { (id, icon) ->
            val tv = helper.getView<RoundTextView>(id)
            tv.delegate.setBackgroundColor(verifyBg)
            ViewUtil.setTextDrawable(tv, icon, 0)
            tv.setTextColor(verifyTx)
        }
        // Only the section is hidden; the list's previous adapter stays attached until the next
        // setupMediaList call.
        helper.setGone(R.id.mediaLayout, true)
    }

    /**
     * 媒体列表
     */
    private fun setupMediaList(helper: BaseViewHolder, imUserInfo: ImPageInfo, mark: String?) {
        // A new adapter, listener and layout manager are attached on every bind, so no media item
        // carries over from an earlier message.
        val adapter = MediaAdapter()
        val mediaList = helper.getView<RecyclerView>(R.id.mediaList)
        adapter.setOnItemClickListener { adapter, view, position ->
            onMediaItemClick(mark, adapter, view, position)
        }
        // Turned off so the horizontal list does not take part in nested scrolling with its
        // scrolling parent.
        mediaList.isNestedScrollingEnabled = false
        mediaList.layoutManager = LayoutManagers.createHorizontalLayoutManager(mediaList.context)
        mediaList.adapter = adapter

        val list = mutableListOf<MediaBean>()
        // Entries of a come first: type 3 adds its thumb as a video, any other type adds its
        // mediaArr as an image. Then c is added as videos and b as images. For example, a=[type
        // 3], c=[v], b=[i] gives [thumb video, v video, i image]. When the whole object is null,
        // setList is skipped and the list stays empty.
        imUserInfo.dynamicOrImageOrVideoCover?.let {
            // 动态，类型 3 取缩略图并标为视频
            it.a?.forEach {
                if (it.type == 3) {
                    list.add(MediaBean(it.thumb, true))
                } else {
                    list.add(MediaBean(it.mediaArr, false))
                }
            }
            // 视频
            it.c?.forEach {
                list.add(MediaBean(it, true))
            }
            // 图片
            it.b?.forEach {
                list.add(MediaBean(it, false))
            }
            adapter.setList(list)
        }
        // The section is hidden whenever nothing was collected, including when a, b and c are all
        // null or empty.
        helper.setGone(R.id.mediaLayout, list.isEmpty())
    }

    /**
     * 设置认证标签
     */
    private fun setVerifyTags(helper: BaseViewHolder, imUserInfo: ImPageInfo) {
        // 认证
        val verifyBg = ContextCompat.getColor(context, R.color.color_F8F8F8)
        val verifyTx = ContextCompat.getColor(context, R.color.color_666666)

        val verifyTv1 = helper.getView<RoundTextView>(R.id.verifyTv1)
        val verifyTv2 = helper.getView<RoundTextView>(R.id.verifyTv2)
        val verifyTv3 = helper.getView<RoundTextView>(R.id.verifyTv3)

        // Each flag picks a coloured background, a filled icon and coloured text when true, or the
        // grey unverified set when false. n1 drives verifyTv1, p1 drives verifyTv3 and o1 drives
        // verifyTv2, and both branches set all three properties so a reused holder keeps nothing.
        imUserInfo.n1.yes {
            verifyTv1.delegate.setBackgroundColor(Color.parseColor("#EAF7FF"))
            ViewUtil.setTextDrawable(verifyTv1, R.mipmap.fjsl_card_icon_real, 0)
            verifyTv1.setTextColor(Color.parseColor("#19A3FE"))
        }.otherwise {
            verifyTv1.delegate.setBackgroundColor(verifyBg)
            ViewUtil.setTextDrawable(verifyTv1, R.mipmap.fjsl_card_icon_real_un, 0)
            verifyTv1.setTextColor(verifyTx)
        }

        imUserInfo.p1.yes {
            verifyTv3.delegate.setBackgroundColor(Color.parseColor("#ECFFF2"))
            ViewUtil.setTextDrawable(verifyTv3, R.mipmap.fjsl_card_icon_real2, 0)
            verifyTv3.setTextColor(Color.parseColor("#24DE5C"))
        }.otherwise {
            verifyTv3.delegate.setBackgroundColor(verifyBg)
            ViewUtil.setTextDrawable(verifyTv3, R.mipmap.fjsl_card_icon_real2_un, 0)
            verifyTv3.setTextColor(verifyTx)
        }

        imUserInfo.o1.yes {
            verifyTv2.delegate.setBackgroundColor(Color.parseColor("#FFF8E6"))
            ViewUtil.setTextDrawable(verifyTv2, R.mipmap.fjsl_card_icon_phone, 0)
            verifyTv2.setTextColor(Color.parseColor("#FFBB05"))
        }.otherwise {
            verifyTv2.delegate.setBackgroundColor(verifyBg)
            ViewUtil.setTextDrawable(verifyTv2, R.mipmap.fjsl_card_icon_phone_un, 0)
            verifyTv2.setTextColor(verifyTx)
        }
    }

    companion object {
        /**
         * 点击卡片
         */
        private fun openMark(mark: String?, v: View?) {
            // A card tap and a media tap both send request 7 with the same mark, so they produce
            // identical requests.
            ImRequestManager.sendText(7, mark)
        }

        /**
         * 点击媒体项
         */
        private fun onMediaItemClick(mark: String?, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            ImRequestManager.sendText(7, mark)
        }
    }

    inner class MediaAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.fjsl_holder_item_user_info_media) {
        /**
         * Items are held as Any and cast to MediaBean, so a non-MediaBean entry throws
         * ClassCastException. The image gets a radius of 8 and the play icon is hidden for
         * non-video entries.
         */
        override fun convert(helper: BaseViewHolder, item: Any) {
            bindMedia(helper, item as MediaBean)
        }

        /**
         * 绑定媒体
         */
        protected fun bindMedia(helper: BaseViewHolder, item: MediaBean) {
            // 图片
            helper.getView<ImageView>(R.id.mediaIv).loadImage(AppUtil2.buildFullUrl(item.path), 8f)
            // 播放指示器
            helper.setGone(R.id.playMediaIv, !item.isVideo)
        }
    }
}
