/*
 * Supplies a new SetModel on each call, serving as a lazy initializer.
 */
package zyxd.ycm.live.mvp.presenter

import zyxd.ycm.live.mvp.model.SetModel

internal object SetModelFactory : Function0<SetModel> {
    override fun invoke(): SetModel {
        return SetModel()
    }

}
