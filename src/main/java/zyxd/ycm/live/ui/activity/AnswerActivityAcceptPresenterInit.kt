/*
 * Each call returns a brand-new FAcceptPresenter; no instance is cached or shared between calls.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.FAcceptPresenter

/** Creates AnswerActivity's mPresenter. */
internal object AnswerActivityAcceptPresenterInit : () -> FAcceptPresenter {
    override fun invoke(): FAcceptPresenter {
        return FAcceptPresenter()
    }
}
