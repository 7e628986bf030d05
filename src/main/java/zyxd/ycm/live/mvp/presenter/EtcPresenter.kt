/*
 * Holds a lazily created EtcModel in a presenter whose view type is Any?.
 */
package zyxd.ycm.live.mvp.presenter

import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.EtcModel

class EtcPresenter : BasePresenter<Any?>() {
    private val modelLazy = lazy { EtcModel() }

}
