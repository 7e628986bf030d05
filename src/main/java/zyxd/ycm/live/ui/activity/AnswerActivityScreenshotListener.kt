/*
 * Turns a finished screenshot upload into a save request by building a VideoCallCheck and passing
 * it to the activity's presenter; failures and progress reports are not acted on.
 */
package zyxd.ycm.live.ui.activity

import app.media.AppUtil2
import com.jaltavel.baselibrary.bean.VideoCallCheck
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.UploadListener

/** After a call screenshot is uploaded, hands its storage path to AnswerActivity's presenter. */
class AnswerActivityScreenshotListener internal constructor(internal val activity: AnswerActivity) : UploadListener {
    /**
     * The saved path is mOssPath, then the videoCallScreen folder, then fileName; the peer id goes
     * through parseLongSafe, and index is unused.
     */
    override fun uploadSuccess(fileName: String, index: Int) {
        activity.mPresenter.saveCallScreenshot(
            VideoCallCheck(
                CacheData.mUserId,
                AppUtil2.parseLongSafe(activity.userId),
                CacheData.mOssPath + "client/public/videoCallScreen/" + fileName,
                activity.str_roomid
            )
        )
    }

    override fun uploadFail(errMsg: String) {

    }

    override fun uploadProgress(progress: Long, zong: Long) {

    }

}
