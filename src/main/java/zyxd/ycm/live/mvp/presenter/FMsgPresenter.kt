/*
 * A presenter over BasePresenter that holds an FMsgModel created lazily on first access.
 */
package zyxd.ycm.live.mvp.presenter

import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.FMsgModel

class FMsgPresenter : BasePresenter<Any>() {

    private val modelLazy: Lazy<FMsgModel> = lazy { FMsgModel() }
}
