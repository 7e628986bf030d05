/*
 * Callbacks a greeting screen implements to hear each request's success; errors come in through
 * the inherited ErrorDisplay.
 */
package app.callback

import com.jaltavel.baselibrary.base.ErrorDisplay
import com.jaltavel.baselibrary.bean.HelloContentAdviceList
import com.jaltavel.baselibrary.bean.HelloContentList
import com.jaltavel.baselibrary.bean.refreshHello2

/** The greeting (accost) screens fed by FHelloPresenter. */
interface AccostView : ErrorDisplay {
    /**
     * Receives the id of the user who was followed.
     */
    fun followOther(uid: Long)

    fun getHelloContentAdviceListSuccess(userInfo: HelloContentAdviceList)

    fun getaddHelloContentSuccess()

    fun getmyHelloContentListSuccess(userInfo: HelloContentList)

    fun getquickAccostToUserSuccess()

    fun getuploadVoiceSignSuccess(userInfo: refreshHello2)

    fun sureExitRoom()
}
