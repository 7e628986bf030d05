/*
 * Every invoke yields a new FChatPresenter, so repeated calls never hand back the same object.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.FChatPresenter

/** Creates AnswerActivity's mPresenter3. */
internal object AnswerActivityChatPresenterInit : () -> FChatPresenter {
    override fun invoke(): FChatPresenter {
        return FChatPresenter()
    }
}
