package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.CallPresenter

/**
 * 呼叫绑定
 */
internal object PresenterFactory : () -> CallPresenter {
    /**
     * Each invocation builds a separate CallPresenter, and none is cached here.
     */
    override fun invoke(): CallPresenter {
        return CallPresenter()
    }
}
