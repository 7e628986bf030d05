/*
 * Success callbacks for the quick-match and video-cover requests; four of them hand back a
 * RefreshHello, and errors come through the inherited ErrorDisplay.
 */
package app.callback

import com.jaltavel.baselibrary.base.ErrorDisplay
import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.startmatch

/** The quick-match and video-cover screens fed by FMatchPresenter. */
interface MatchView : ErrorDisplay {
    fun followOther(userId: Long)

    fun getcancelQuickMatchSuccess(userInfo: RefreshHello)

    fun getdelVideoCoverSuccess(userInfo: RefreshHello)

    fun getmyVideoCoverListSuccess(userInfo: MyVideoCoverList)

    /**
     * Only starting a match answers with its own startmatch result.
     */
    fun getstartQuickMatchSuccess(userInfo: startmatch)

    fun getuploadVideoCoverSuccess(userInfo: RefreshHello)

    fun getuseVideoCoverSuccess(userInfo: RefreshHello)

    fun sureExitRoom()
}
