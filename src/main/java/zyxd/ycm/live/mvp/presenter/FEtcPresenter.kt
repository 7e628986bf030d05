package zyxd.ycm.live.mvp.presenter

import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.EtcModel

/**
 * Holds only a lazily created EtcModel and sends no requests.
 */
class FEtcPresenter : BasePresenter<Any>() {
    private val modelLazy: Lazy<EtcModel> = lazy { EtcModel() }
}
