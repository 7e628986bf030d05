package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.AcceptPresenter

/** Creates AnswerActivity's mPresenter. */
internal object AnswerActivityAcceptPresenterInit : () -> AcceptPresenter {
    override fun invoke(): AcceptPresenter {
        // New presenter per call; the screenshot listener calls saveCallScreenshot on mPresenter.
        return AcceptPresenter()
    }
}
