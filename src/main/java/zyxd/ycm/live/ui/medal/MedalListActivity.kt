/*
 * Shows one user's medals in a three-column grid, loaded from the server for the user id passed in
 * the intent. initViews sets up the list, footer and loading placeholder, then calls loadData. On
 * success, bindMedalData fills the header and replaces the grid contents, and the placeholder is
 * hidden. On failure, an error is shown in the placeholder, and tapping it reloads after a 300 ms
 * delay. Tapping a grid item opens MedalDetailsActivity with that item and the same user id.
 */
package zyxd.ycm.live.ui.medal

import app.util.fitStatusBarHeight
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.adapter.MedalAdapter
import app.audio.LayoutManagers
import app.media.Analytics
import app.media.ViewUtil
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.ViewUtils
import util.loadTransformedImageDefaults
import app.util.runDelayed
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.MediaListRequest
import decoration2.GridSpacingDecoration
import kotlinx.android.synthetic.main.fjsl_activity_my_medal.*
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MedalItemResponse
import zyxd.ycm.live.data.MedalResponse

class MedalListActivity : BaseSimpleActivity() {

    /**
     * Created with the activity. setList replaces its contents on every successful load, so a
     * reload never appends duplicates.
     */
    private val adapter = MedalAdapter(R.layout.fjsl_holder_item_my_medal)

    /**
     * Id of the user whose medals are shown. It is 0 when the intent has no extra, and it is sent
     * both in the request and to the detail screen.
     */
    private var userId: Long = 0L

    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_my_medal
    override fun barForegroundColorIsBlack(): Boolean = false

    override fun initViews() {
        Analytics.trackEventWithUserInfo("load_MedalPage")
        fitStatusBarHeight(stateBar)

        // Must be read before loadData runs, because the request is built from this field.
        userId = intent.getLongExtra("key_user_id", 0L)

        backIv.setOnClickListener { onBackClicked(it) }

        ViewUtil.setFontTypeface(medalCountTv, "PoppinsLatin-ExtraBold.otf")
        medalListView.layoutManager = LayoutManagers.createGridLayoutManager(this, 3)
        medalListView.addItemDecoration(GridSpacingDecoration(3, ViewUtils.dpToPx(10)))
        medalListView.adapter = adapter
        val footerView = layoutInflater.inflate(R.layout.fjsl_footer_medal_hint, null)
        adapter.addFooterView(footerView)
        adapter.setOnItemClickListener { baseAdapter, view, position -> onMedalItemClicked(baseAdapter, view, position) }

        mPlaceholderView.showLoading(false)
        // Retry path: a tap on the error placeholder waits 300 ms, then repeats the same request.
        mPlaceholderView.setOnPlaceholderListener { runDelayed(300) { loadData() } }
        loadData()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onMedalItemClicked(adapter: BaseQuickAdapter<*, *>, itemView: View, position: Int) {
        // The cast relies on the adapter holding only entries from response.userMediaList, which
        // is the only list bindMedalData sets.
        val data = this.adapter.getItem(position) as MedalItemResponse
        val bundle = Bundle()
        bundle.putSerializable("key_bundle_data", data)
        bundle.putLong("key_user_id", userId)
        startActivity(Intent(this, MedalDetailsActivity::class.java)
                .putExtras(bundle))
    }

    private fun bindMedalData(response: MedalResponse?) {
        // A null response leaves the previous header and grid as they were, yet the caller still
        // hides the placeholder afterwards.
        if (response == null) return
        loadTransformedImageDefaults(avatarIv, response.userHeadImg)
        ViewUtils.setTextSafely(medalCountTv, response.medialLighten)
        ViewUtils.setTextSafely(nicknameTv, response.userName)
        // With medialLighten 4 and mediaTotal 10, this line reads "已点亮4/10".
        ViewUtils.setTextSafely(lightenTv, "已点亮${response.medialLighten}/${response.mediaTotal}")

        adapter.setList(response.userMediaList)
    }

    private fun loadData() {
        // The request pairs the logged-in id from CacheData.mUserId with the viewed userId.
        addDisposable(ApiRequests.getUserMediaList(MediaListRequest(CacheData.mUserId, userId), object : LoginCallbackAdapter() {
            override fun onFail(error: String?, errorCode: Int, resultCode: Int) {
                super.onFail(error, errorCode, resultCode)
                mPlaceholderView?.showErrorCentered(error)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, resultCode: Int) {
                super.onSuccess(obj, msg, code, resultCode)
                // The safe cast turns a payload of an unexpected type into null, so bindMedalData
                // returns early instead of throwing.
                bindMedalData(obj as? MedalResponse)
                mPlaceholderView?.hideAllLayouts()
            }
        }))
    }

}
