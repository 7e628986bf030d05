/*
 * Holds a lazily created FRelationModel but defines no requests or result handlers.
 */
package zyxd.ycm.live.mvp.presenter

import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.FRelationModel

  class FRelationPresenter : BasePresenter<Any>() {
    private val model: FRelationModel by lazy { FRelationModel() }

}
