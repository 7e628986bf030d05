/*
 * Supplies a new VisualModel on each call, serving as a lazy initializer.
 */
package zyxd.ycm.live.mvp.presenter

import zyxd.ycm.live.mvp.model.VisualModel

internal object VisualModelFactory : Function0<VisualModel> {
    override fun invoke(): VisualModel {
        return VisualModel()
    }

}
