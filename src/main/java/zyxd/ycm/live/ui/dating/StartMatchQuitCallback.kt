/*
 * Handles the reply to the quit-match request. On success it clears the shared matching flag and,
 * when isFinish is set, shows a toast and closes the page.
 */
package zyxd.ycm.live.ui.dating

import app.request.LoginCallbackAdapter
import zyxd.ycm.live.utils.showToast

class StartMatchQuitCallback(
    private val isFinish: Boolean,
    private val activity: VideoDatingActivity,
) : LoginCallbackAdapter() {
    override fun onSuccess(o: Any?, s: String?, loadType: Int, offset: Int) {
        super.onSuccess(o, s, loadType, offset)
        VideoDatingActivity.setIsMatching(false)
        if (isFinish) {
            showToast(activity, "已退出视频速配")
            activity.finish()
        }
    }
}
