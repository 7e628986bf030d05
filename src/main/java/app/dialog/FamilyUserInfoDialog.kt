/*
 * Shows a family chat room member's profile in a bottom sheet and passes actions on that member to
 * the hosting activity. Callers set the data through setUserInfo, and optionally setSelf, before
 * the dialog is shown. onContentReady only wires the click handlers; the views are filled from the
 * stored userInfo when the dialog is shown. Gift, like, mention and user-option actions reach the
 * activity only if it implements ChatPanelListener. The follow state lives in userInfo.isFollow,
 * and toggleFollow and updateFollow both redraw the like button after changing it.
 */
package app.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat2.AppRouter
import app.chat2.ChatUiHelper
import app.chat4.ChatPanelListener
import app.media.AppUtil2
import app.media.ErrorToast
import app.task.UserHelper
import app.ui.dialog.BaseDialog
import app.util.CollectionUtils
import app.util.ViewUtils
import app.util.isNotEmptyOrNull
import app.util.loadDefaultImage
import app.util.textOrDefault
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.FamilyUserInfo
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.FamilyTagView
import zyxd.fish.chat.widget.LevelView
import zyxd.fish.chat.widget.SexView

/**
 * 描述:家族聊天室用户信息弹窗
 */
class FamilyUserInfoDialog(private val activity: Activity) : BaseDialog(activity) {
    /**
     * Read in bindUserInfo, so it must be set before show; when true the gift button is hidden.
     */
    private var isSelf = false
    /**
     * Kept apart from userInfo so that actions and updateFollow matching still have an id when
     * userInfo is null.
     */
    private var userId = 0L
    private var userInfo: FamilyUserInfo? = null

    fun setSelf(isSelf: Boolean) {
        this.isSelf = isSelf
    }

    /**
     * Any positive isFollow counts as followed and becomes 0, so a value of 2 also flips to 0.
     * With null userInfo nothing changes and the button shows the not-followed text.
     */
    fun toggleFollow() {
        if ((userInfo?.isFollow ?: 0) > 0) {
            userInfo?.isFollow = 0
        } else {
            userInfo?.isFollow = 1
        }
        refreshFollowButton()
    }

    private fun refreshFollowButton() {
        if ((userInfo?.isFollow ?: 0) > 0) {
            ViewUtils.setTextSafely(findViewById(R.id.bottomMenuTv3), "已喜欢")
        } else {
            ViewUtils.setTextSafely(findViewById(R.id.bottomMenuTv3), "喜欢")
        }
    }


    /**
     * Updates for any other member are ignored, so a broadcast for another user leaves this dialog
     * unchanged.
     */
    fun updateFollow(follow: Int, userId: Long) {
        if (this.userId == userId) {
            userInfo?.isFollow = follow
            refreshFollowButton()
        }
    }

    override val layoutId: Int get() = R.layout.dialog_family_user_info

    override fun isCanceledOnTouchOutside(): Boolean = true

    override val isBottomSheet: Boolean get() = true


    /**
     * bindUserInfo reads these values when the dialog is shown, so calling this after show leaves
     * the views stale; null info leaves them unbound.
     */
    fun setUserInfo(userId: Long, userInfo: FamilyUserInfo?) {
        this.userId = userId
        this.userInfo = userInfo
    }

    override fun onContentReady() {
        super.onContentReady()
        // A host that does not implement ChatPanelListener yields null, so the panel actions below
        // do nothing instead of throwing.
        val panelListener = activity as? ChatPanelListener

        ViewUtils.setClickListener(findViewById(R.id.emptyView)) {
            onEmptyClick(it)
        }
        ViewUtils.setClickListener(findViewById<RoundFrameLayout>(R.id.userOptLayout)) {
            onUserOptClick(panelListener, it)
        }
        ViewUtils.setClickListener(findViewById<RoundTextView>(R.id.bottomMenuTv1)) {
            onMessageClick(it)
        }
        ViewUtils.setClickListener(findViewById<RoundTextView>(R.id.bottomMenuTv2)) {
            onMentionClick(panelListener, it)
        }
        ViewUtils.setClickListener(findViewById<RoundTextView>(R.id.bottomMenuTv3)) {
            onLikeClick(panelListener, it)
        }
        ViewUtils.setClickListener(findViewById<RoundTextView>(R.id.bottomMenuTv4)) {
            onGiftClick(panelListener, it)
        }
        ViewUtils.setClickListener(findViewById<ImageView>(R.id.avatarIv)) {
            onAvatarClick(it)
        }

        ViewUtils.setTextSafely(findViewById<RoundTextView>(R.id.bottomMenuTv2), "@Ta")

        // Binding waits for show so that data set after onContentReady but before show is used;
        // this replaces any earlier show listener.
        setOnShowListener {
            bindUserInfo(it)
        }
    }

    private fun bindUserInfo(di: DialogInterface) {
        // With null info nothing is bound, and the layout's own defaults stay visible.
        userInfo?.let { info ->
            val gradientColors = if (info.tagUserSex == 1)
                // Sex 1 gets the color_E3F1FF tint fading to white; every other value, including
                // unknown ones, gets color_FFE7F0.
                intArrayOf(ViewUtils.getDimenPx(R.color.color_E3F1FF), Color.WHITE, Color.WHITE)
            else
                intArrayOf(ViewUtils.getDimenPx(R.color.color_FFE7F0), Color.WHITE, Color.WHITE)

            // The gift button is shown only for a member who is neither a visitor nor the current
            // user.
            ViewUtils.switchVisible(
                findViewById<RoundTextView>(R.id.bottomMenuTv4),
                !info.isVisitor() && !isSelf
            )

            findViewById<FamilyTagView>(R.id.roleView)?.setRole(info.tagUserFamilyRole)
            findViewById<RoundLinearLayout>(R.id.contentLayout)?.delegate?.setBackgroundColors(
                gradientColors
            )
            val avatar = findViewById<ImageView>(R.id.avatarIv)
            avatar.loadDefaultImage(info.tagUserHeadImg, false, 12F)
            AppUtil2.setTextWithStyleDefault(
                info.tagUserName,
                findViewById(R.id.nicknameTv),
                info.tagUserIsVip,
                info.tagUserIsSvip
            )
            ViewUtils.setTextSafely(findViewById<TextView>(R.id.signTv), info.tagUserSign)
            ViewUtils.switchVisible(
                findViewById<TextView>(R.id.signTv),
                info.tagUserSign.isNotEmptyOrNull()
            )
            findViewById<SexView>(R.id.sexView)?.setSex(info.tagUserSex, info.tagUserAge)
            ViewUtils.switchVisible(findViewById<RoundTextView>(R.id.userAuthTv), info.tagUserIsUserAuth)

            // Height is included only when positive and carries two trailing spaces. For example,
            // 12 fans, height 170 and a job give "12 被喜欢  170cm  job"; with height 0 the result is
            // "12 被喜欢  job".
            val height =
                if (info.tagUserHeight > 0) "${info.tagUserHeight.toString()}cm  " else ""
            ViewUtils.setTextSafely(
                findViewById<TextView>(R.id.infoDescTv),
                "${info.tagUserFansNum} 被喜欢  $height${info.tagUserJob.textOrDefault()}"
            )
            // The second argument is 1 for the charm level and 0 for the treasure level, both here
            // and in applyLevel.
            findViewById<ImageView>(R.id.charmLeveIv)?.setImageResource(
                ChatUiHelper.getMaxLevelIcon(
                    info.tagUserCharmLev,
                    1
                )
            )
            findViewById<ImageView>(R.id.treasureLevelIv)?.setImageResource(
                ChatUiHelper.getMaxLevelIcon(
                    info.tagUserLev,
                    0
                )
            )
            findViewById<LevelView>(R.id.charmView)?.applyLevel(
                info.tagUserCharmLev,
                1,
                true,
                info.tagUserSex == 1,
                true
            )
            findViewById<LevelView>(R.id.treasureView)?.applyLevel(
                info.tagUserLev,
                0,
                true,
                info.tagUserSex == 1,
                true
            )
            // Both views are laid out again only after their levels have been applied.
            findViewById<LevelView>(R.id.charmView)?.resetLayout()
            findViewById<LevelView>(R.id.treasureView)?.resetLayout()
            // SVIP wins over VIP. Resource 0 is passed when neither applies, which clears any
            // earlier badge.
            val vipImg = when {
                info.tagUserIsSvip -> R.mipmap.fjsl_lib_svip_small_icon
                info.tagUserIsVip -> R.mipmap.fjsl_lib_vip_small_icon
                else -> 0
            }
            findViewById<ImageView>(R.id.vipTagIv)?.setImageResource(vipImg)
            // Keeps the button text in step with isFollow each time the dialog is shown.
            refreshFollowButton()
        }
    }

    private fun onEmptyClick(view: View) {
        dismiss()
    }

    /**
     * The dialog closes before the gift panel opens; the list holds only this member.
     */
    private fun onGiftClick(panelListener: ChatPanelListener?, view: View) {
        dismiss()
        userInfo?.let { info ->
            panelListener?.onGiftClick(
                CollectionUtils.listOf(
                    FamilyGiftUser(
                        userId,
                        info.tagUserName,
                        info.tagUserHeadImg
                    )
                )
            )
        }
    }

    /**
     * The dialog stays open, and isFollow is not changed here; only toggleFollow and updateFollow
     * change it. The current state is passed so the host knows which way to go.
     */
    private fun onLikeClick(panelListener: ChatPanelListener?, view: View) {
        userInfo?.let { info ->
            if (UserHelper.hasUserType(info.tagUserSex)) {
                ErrorToast.showErrorToast("暂不支持对同性别用户操作")
                return

            }
            val follow = info.isFollow > 0
            panelListener?.onLikeClick(userId, follow)
        }
    }

    private fun onMentionClick(panelListener: ChatPanelListener?, view: View) {
        dismiss()
        // Sent even when userInfo is null, in which case the name is null.
        panelListener?.onAtUserObject(FamilyMentionInfo(false, userId, userInfo?.tagUserName), true)
    }

    private fun onMessageClick(view: View) {
        // With null userInfo, -1 is checked as the sex.
        if (UserHelper.hasUserType(userInfo?.tagUserSex ?: -1)) {
            ErrorToast.showErrorToast("暂不支持对同性别用户操作")
            return
        }
        ChatUiHelper.openSingleChat(userId)
    }

    private fun onAvatarClick(view: View) {
        // The current user goes to their own home page, and anyone else to the other-user page;
        // the dialog stays open.
        if (UserHelper.isCurrentUser(userId)) {
            AppRouter.openOwnPersonaHome(userId)
        } else {
            AppRouter.openPersonaHome(userId)
        }
    }

    private fun onUserOptClick(panelListener: ChatPanelListener?, view: View) {
        dismiss()
        // userInfo may be null here, so the listener receives whatever was set.
        panelListener?.onUserOptClick(userId, userInfo)
    }
}
