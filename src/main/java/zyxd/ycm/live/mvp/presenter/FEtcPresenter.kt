package zyxd.ycm.live.mvp.presenter

import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.FEtcModel

/**
 * Holds only a lazily created FEtcModel and sends no requests.
 */
class FEtcPresenter : BasePresenter<Any>() {
    private val modelLazy: Lazy<FEtcModel> = lazy { FEtcModel() }
}
