/*
 * Function object returning a fresh FCallPresenter each time it is invoked.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.FCallPresenter

/**
 * 呼叫绑定
 */
internal object PresenterFactory : () -> FCallPresenter {
    override fun invoke(): FCallPresenter {
        return FCallPresenter()
    }
}
