/*
 * Shows a match screen for the "most compatible" partner. On each resume it asks the view model
 * for the user's match info and fills the personality report rows. Once the response has a score,
 * it puts a web page for the partner into the content area. Tapping the matching image, or a
 * MostCompatibleMatchingAgainEvent, asks for a rematch; a success plays a MotionLayout transition
 * and blinking dashed lines, then shows the new partner card three seconds later. matchResult
 * keeps the first loaded response so a rematch can reuse its URLs, webLoaded stops further loads
 * once the web page is placed, and animatorList collects the animators that onDestroyView cancels.
 */
package zyxd.ycm.live.ui.onlyone

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment

import ext.DelayUtils
import app.media.ImageLoader
import ext.RefreshHelper
import log.StringUtils
import app.util.ViewUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.viewmodel.BaseVMFragment
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundRelativeLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView

import model.MatchType

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.audio.DialogManager
import app.media.JsonUtils
import zyxd.ycm.live.utils.ToastUtil
import app.media.ViewUtil

import org.greenrobot.eventbus.ThreadMode

import app.chat2.AppRouter
import app.chat2.ChatUiHelper
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator

import app.web.WebCacheConfig

import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent
import zyxd.ycm.live.data.CacheData
import app.media.ImageOptions
import android.graphics.Color
import zyxd.ycm.live.web.MyWebFragment

class MostCompatibleFragment : BaseVMFragment<OnlyOneViewModel>() {
    //加载结果
    private var matchResult: OnlyOneMatchRsp? = null
    /**
     * Set to true only in loadWebContent. From then on, loadMatchResult returns at once on every
     * resume, and bindMatchResult takes its else branch.
     */
    private var webLoaded = false
    //标签、虚线动画，页面销毁时取消
    private val animatorList = mutableListOf<Animator>()

    override fun initViews(view: View) {
        super.initViews(view)
        // The single-click handler starts a rematch. It does nothing until a first load has set
        // matchResult.
        ViewUtils.setOnSingleClick(requireView().findViewById<ImageView>(R.id.matchingIv)) {
            onMatchingClick(it)
        }
        ViewUtil.setTypeface(requireView().findViewById(R.id.scoreTv), "DINPro-Bold.otf")
        ImageLoader.loadCircle(requireView().findViewById(R.id.avatarIv), CacheData.mAvatar, ImageOptions.defaultAvatar(), ViewUtils.dp2px(3), Color.WHITE)
        ImageLoader.loadCircle(requireView().findViewById(R.id.leftAvatarIv), CacheData.mAvatar, ImageOptions.defaultAvatar())
        ViewUtils.setText(requireView().findViewById(R.id.matchMeTv), CacheData.mNick)
        // The amount view is shown again only by a successful rematch; until then bindMatchResult
        // may set its text while it stays hidden.
        ViewUtils.hide(requireView().findViewById(R.id.matchConsumeTv))//先隐藏支付金额
        //依次延迟启动性格标签动画
        val childCount =
            requireView().findViewById<FrameLayout>(R.id.mostCompatibleTagLayout).childCount
        // Each RoundLinearLayout child starts floating after i * 300 ms, so index 0 starts at once
        // and index 2 after 600 ms. Children of other types are skipped but still count in the
        // index. An animator joins animatorList only when its delayed block runs.
        for (i in 0 until childCount) {
            val childView = requireView().findViewById<FrameLayout>(R.id.mostCompatibleTagLayout)
                .getChildAt(i)
            if (childView is RoundLinearLayout) {
                addDisposable(DelayUtils.runDelayed((i * 300).toLong()) {
                    val objectAnimator = startTagAnimation(childView)
                    animatorList.add(objectAnimator)
                })
            }
        }
    }

    override fun getViewModelClass(): Class<OnlyOneViewModel> {
        return OnlyOneViewModel::class.java
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_only_one_most_compatible
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the match info is refetched each time the page comes back until
        // webLoaded is set.
        loadMatchResult()
    }

    private fun loadMatchResult() {
        if (webLoaded) return
        getViewModel().loadMatchInfo(MatchType.MostCompatible).observe(this) {
            // The result is cast to HttpResult and its data to a nullable OnlyOneMatchRsp. Null
            // data makes bindMatchResult return without changing anything.
            val t = it as HttpResult<*>
            val rsp = t.data as OnlyOneMatchRsp?
            bindMatchResult(rsp)
        }
    }

    /**
     * 第一次加载匹配数据时设置推荐用户和性格信息
     */
    private fun bindMatchResult(matchDetailRsp: OnlyOneMatchRsp?) {
        if (matchDetailRsp == null) return
        //刷新界面显示
        this.matchResult = matchDetailRsp
        val partnerH5Url = matchDetailRsp.h5PartnerUrl
        // A non-empty score before any web page exists means a match is already known, so the
        // partner card is bound at once. Otherwise only today's accost text is written into the
        // amount view.
        if (StringUtils.isNotNullOrEmpty(matchDetailRsp.score) && !webLoaded) {
            //第一次从服务器加载时匹配信息时，自动加载推荐用户信息并显示
            bindPartnerCard(matchDetailRsp, partnerH5Url)
        } else {
            ViewUtils.setText(
                view?.findViewById<TextView>(R.id.matchConsumeTv),
                matchDetailRsp.todayAccostText
            )
        }
        //设置性格描述和性格标签
        val charactertTop = matchDetailRsp.userCharacterReport?.characterTop
        if (charactertTop != null) {
            // For brieflyDesc "X" and type "T" the text is "X (T)". toSpannable then styles the
            // "(T)" part with size 12 and the translucent white color.
            val characterTypeText = charactertTop.brieflyDesc + " " + "(" + charactertTop.type + ")"
            val characterTypeTv = StringUtils.toSpannable(
                characterTypeText,
                arrayOf("(" + charactertTop.type + ")"),
                size = 12,
                sizeIndex = 2,
                colorResId = R.color.translucent_white_20,
            )
            ViewUtils.setText(
                view?.findViewById<TextView>(R.id.characterTypeTv),
                characterTypeTv
            )
            ImageLoader.load(view?.findViewById<ImageView>(R.id.mostTagIv), charactertTop.url)
        }
        // A null list means no report yet: the button reads "马上测试" (test now). Any list, even an
        // empty one, gives "去查看" (go view).
        val infoList = matchDetailRsp.userCharacterReport?.characterInfoList
        //设置马上测试或去查看文字
        ViewUtils.setText(
            view?.findViewById<RoundTextView>(R.id.h5TestTv),
            if (infoList == null) "马上测试" else "去查看"
        )
        ViewUtils.setOnSingleClick(view?.findViewById<RoundTextView>(R.id.h5TestTv)) {
            openReport(matchDetailRsp, it)
        }
        // getOrNull keeps a list shorter than four from throwing. Each missing slot gets the fixed
        // default title, an empty value and the question icon in place of its value.
        val characterInfoItem1 = infoList?.getOrNull(0)
        val characterInfoItem2 = infoList?.getOrNull(1)
        val characterInfoItem3 = infoList?.getOrNull(2)
        val characterInfoItem4 = infoList?.getOrNull(3)
        //问卷标题显示
        ViewUtils.setText(
            view?.findViewById<TextView>(R.id.titleTv1), StringUtils.orDefault(
                characterInfoItem1?.dimension,
                "社交性格"
            )
        )
        ViewUtils.setText(
            view?.findViewById<TextView>(R.id.titleTv2), StringUtils.orDefault(
                characterInfoItem2?.dimension,
                "感知方式"
            )
        )
        ViewUtils.setText(
            view?.findViewById<TextView>(R.id.titleTv3), StringUtils.orDefault(
                characterInfoItem3?.dimension,
                "思维偏好"
            )
        )
        ViewUtils.setText(
            view?.findViewById<TextView>(R.id.titleTv4), StringUtils.orDefault(
                characterInfoItem4?.dimension,
                "行事风格"
            )
        )
        ViewUtils.setText(view?.findViewById<TextView>(R.id.valueTv1), characterInfoItem1?.label)
        ViewUtils.setText(view?.findViewById<TextView>(R.id.valueTv2), characterInfoItem2?.label)
        ViewUtils.setText(view?.findViewById<TextView>(R.id.valueTv3), characterInfoItem3?.label)
        ViewUtils.setText(view?.findViewById<TextView>(R.id.valueTv4), characterInfoItem4?.label)
        //显示性格标签/？
        ViewUtils.setVisible(view?.findViewById<TextView>(R.id.valueTv1), characterInfoItem1 != null)
        ViewUtils.setVisible(view?.findViewById<ImageView>(R.id.questionIv1), characterInfoItem1 == null)
        ViewUtils.setVisible(view?.findViewById<TextView>(R.id.valueTv2), characterInfoItem2 != null)
        ViewUtils.setVisible(view?.findViewById<ImageView>(R.id.questionIv2), characterInfoItem2 == null)
        ViewUtils.setVisible(view?.findViewById<TextView>(R.id.valueTv3), characterInfoItem3 != null)
        ViewUtils.setVisible(view?.findViewById<ImageView>(R.id.questionIv3), characterInfoItem3 == null)
        ViewUtils.setVisible(view?.findViewById<TextView>(R.id.valueTv4), characterInfoItem4 != null)
        ViewUtils.setVisible(view?.findViewById<ImageView>(R.id.questionIv4), characterInfoItem4 == null)
    }

    //打开问卷页面
    private fun openReport(matchDetailRsp: OnlyOneMatchRsp, v: View) {
        // Every tap sends the report URL from the response captured when the click was bound.
        AppRouter.dispatchAction(0, matchDetailRsp.h5Url)
    }

    private fun onMatchingClick(v: View) {
        requestRematch()
    }

    /**
     * 重新匹配数据
     */
    private fun requestRematch() {
        // Without a loaded response there is nothing to rematch against. The URLs come from
        // matchResult, which rematch results never replace, so every rematch reuses the first
        // response's URLs.
        val matchDetailRsp = this.matchResult ?: return
        val reportUrl = matchDetailRsp.h5Url  //问卷调查地址
        val h5PartnerUrl = matchDetailRsp.h5PartnerUrl//推荐用户加载地址
        // The dialog is closed again in handleRematchResult or in showError.
        showLoadingDialog()
        getViewModel().matchAgain(MatchType.MostCompatible).observe(this) {
            handleRematchResult(h5PartnerUrl, reportUrl, it as HttpResult<*>)
        }
    }

    private fun handleRematchResult(h5PartnerUrl: String?, reportUrl: String?, g: HttpResult<*>) {
        hideLoadingDialog()
        if (g.isSuccess()) {
            // The success path plays the transition and shows the amount view.
            // applyMatchingState(false) then hides the tags and the rematch button and shows the
            // dashed lines, which start blinking.
            view?.findViewById<MotionLayout>(R.id.mostCompatibleLayout)?.transitionToEnd()
            ViewUtils.show(view?.findViewById<TextView>(R.id.matchConsumeTv))
            applyMatchingState(false)
            animatorList.add(
                startLineAnimation(
                    view?.findViewById<ImageView>(R.id.lineIv1),
                    1000L
                )
            )
            animatorList.add(
                startLineAnimation(
                    view?.findViewById<ImageView>(R.id.lineIv2),
                    1000L
                )
            )
            // The coin toast depends on the text already on screen, which is the previous
            // response's todayAccostText, not the new one.
            if (view?.findViewById<TextView>(R.id.matchConsumeTv)?.text?.contains("金币") == true) {
                ToastUtil.show("消耗金币×1")
            }
            // After three seconds the new accost text replaces the old, the matched state returns
            // and the new partner is bound. The line blink animators are not cancelled here; they
            // stay in animatorList until onDestroyView.
            addDisposable(DelayUtils.runDelayed(3000) {
                ToastUtil.show("搭讪消息已发送")
                ViewUtils.setText(
                    view?.findViewById<TextView>(R.id.matchConsumeTv),
                    (g.data as OnlyOneMatchRsp).todayAccostText
                )
                applyMatchingState(true)
                //展示另一半的信息
                bindPartnerCard(g.data as OnlyOneMatchRsp, h5PartnerUrl)
            })
        } else {
            val code = g.code
            val msg = g.msg
            // Code 1 with a message containing "进行性格测试" (take the personality test) opens a
            // confirm dialog. All other failures go out as a MsgSendDealErrorEvent for subscribers
            // elsewhere.
            if (code == 1 && msg.contains("进行性格测试")) {
                //需要先进行性格测试，显示提醒
                DialogManager.getInstance().showConfirmDialog(activity, msg, "晚点再测", "去测试") {
                    openUrlIfConfirmed(reportUrl, it)
                }
            } else {
                EventBus.getDefault().post(
                    MsgSendDealErrorEvent(
                        code,
                        msg
                    )
                )
            }
        }
    }

    private fun openUrlIfConfirmed(
        reportUrl: String?,
        it: Int
    ) {
        // Only the dialog result 1 opens the report URL; any other value closes without action.
        if (it == 1) {
            AppRouter.dispatchAction(0, reportUrl)
        }
    }

    /**
     * true shows the tags, the rematch image and the character type block and hides the static
     * lines and the matching text. false does the reverse. Tags are matched by type, as in
     * initViews.
     */
    private fun applyMatchingState(showPartner: Boolean) {
        val mostCompatibleTagViewCount =
            view?.findViewById<FrameLayout>(R.id.mostCompatibleTagLayout)?.childCount ?: 0
        for (i in 0 until mostCompatibleTagViewCount) {
            val childView = view?.findViewById<FrameLayout>(R.id.mostCompatibleTagLayout)
                ?.getChildAt(i)
            if (childView is RoundLinearLayout) {
                ViewUtils.setVisible(childView, showPartner)
            }
        }
        ViewUtils.setVisible(view?.findViewById<ImageView>(R.id.lineIv1), !showPartner)  //静态虚线显示
        ViewUtils.setVisible(view?.findViewById<ImageView>(R.id.lineIv2), !showPartner)//静态虚线显示
        ViewUtils.setVisible(view?.findViewById<RoundTextView>(R.id.matchingTv), !showPartner) //重新匹配文字显示
        ViewUtils.setVisible(view?.findViewById<ImageView>(R.id.matchingIv), showPartner) //重新匹配按钮显示
        ViewUtils.setVisible(
            view?.findViewById<RoundRelativeLayout>(R.id.characterTypeLayout),
            showPartner
        )
    }

    private fun bindPartnerCard(
        matchDetailRsp: OnlyOneMatchRsp,
        h5PartnerUrl: String?,
    ) {
        // When the partner URL already has a query, the target id is appended with "&", otherwise
        // with "?". For example "a?x=1" becomes "a?x=1&tagUserId=7" and "a" becomes
        // "a?tagUserId=7". A null URL loads no web content.
        val url =
            if (h5PartnerUrl == null) null else if (h5PartnerUrl.contains("?")) h5PartnerUrl + "&tagUserId=" + matchDetailRsp.targetUserId else h5PartnerUrl + "?tagUserId=" + matchDetailRsp.targetUserId
        url?.let { loadWebContent(it, matchDetailRsp) }
        // The click opens the profile of this response's targetUserId. Each call rebinds it, so
        // the latest partner wins.
        ViewUtils.setOnSingleClick(view?.findViewById<LinearLayout>(R.id.rightLayout)) {
            openPartnerProfile(matchDetailRsp, it)
        }
        ImageLoader.loadCircle(view?.findViewById(R.id.rightAvatarIv), matchDetailRsp.targetHeadImg, ImageOptions.defaultAvatar())
        ViewUtils.setText(
            view?.findViewById<TextView>(R.id.rightNicknameTv),
            matchDetailRsp.targetUserName
        )
        // A null score leaves the view with null text. Otherwise the "%" part is styled at size 15
        // in white.
        ViewUtils.setText(
            view?.findViewById<TextView>(R.id.scoreTv),
            matchDetailRsp.score?.let {
                StringUtils.toSpannable(
                    it,
                    arrayOf("%"),
                    size = 15,
                    sizeIndex = 10,
                    colorResId = R.color.white
                )
            }
        )
        // The heart pulses between normal size and 1.2 times.
        ChatUiHelper.startScaleAnimation(
            view?.findViewById<FrameLayout>(R.id.heartLayout),
            1.0f,
            1.2f
        )
    }

    private fun openPartnerProfile(matchDetailRsp: OnlyOneMatchRsp, v: View) {
        AppRouter.openPersonaHome(matchDetailRsp.targetUserId)
    }

    /**
     * 加载h5界面代替原布局的推荐用户信息
     */
    private fun loadWebContent(h5PartnerUrl: String, matchDetailRsp: OnlyOneMatchRsp) {
        (RefreshHelper.findView(this, R.id.contentLayout) as FrameLayout?)?.removeAllViews()
        // The old content is cleared, then a new MyWebFragment gets the partner URL and the whole
        // response as JSON under "key_bundle_data". commitAllowingStateLoss lets the replace go
        // through even after state is saved, but such a commit may be lost if the state is
        // restored.
        val fragment: Fragment = MyWebFragment()
        val args = Bundle()
        args.putString(WebCacheConfig.URL_KEY, h5PartnerUrl)
        args.putString("key_bundle_data", JsonUtils.toJson(matchDetailRsp))
        fragment.arguments = args
        childFragmentManager.beginTransaction().replace(R.id.contentLayout, fragment).commitAllowingStateLoss()

        //匹配成功的图片修改
        view?.findViewById<ImageView>(R.id.characterTitleIv)?.setImageResource(R.mipmap.fjsl_app_ic_most_compatible_2)
        //视图置零
        view?.findViewById<MotionLayout>(R.id.mostCompatibleLayout)?.transitionToStart()
        // Each successful rematch calls this again, so the web fragment is replaced each time
        // while the flag stays true.
        webLoaded = true
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the views can be touched here. The
     * title image goes back to the first picture before the rematch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMostCompatibleMatchingAgainEvent(event: MostCompatibleMatchingAgainEvent) {
        view?.findViewById<ImageView>(R.id.characterTitleIv)?.setImageResource(R.mipmap.fjsl_app_ic_most_compatible_1)
        requestRematch()
    }

    /** The tag floats up and down by 4dp, forever. */
    private fun startTagAnimation(view: View): Animator {
        val range = ViewUtils.dpToPxFloat(4f)
        // The keyframes run 0, -4dp, 0, +4dp, 0 over 3000 ms. A negative translationY moves the
        // tag up first.
        return ObjectAnimator.ofFloat(view, "translationY", 0f, -range, 0f, range, 0f).apply {
            duration = 3000
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    /** The dashed line blinks while the match runs, one fade per duration. */
    private fun startLineAnimation(view: View?, duration: Long): Animator {
        // REVERSE fades from 1 to 0.2 and back, so one full blink lasts twice the duration: 2000
        // ms for the 1000 ms used here.
        return ObjectAnimator.ofFloat(view, "alpha", 1f, 0.2f).apply {
            this.duration = duration
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    override fun onDestroyView() {
        // Cancelling before super stops the infinite animators from driving views that are being
        // destroyed. Clearing the list lets a recreated view start with an empty list.
        animatorList.forEach { it.cancel() }
        animatorList.clear()
        super.onDestroyView()
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // A failed request would otherwise leave the dialog shown by requestRematch open.
        hideLoadingDialog()
    }
}
