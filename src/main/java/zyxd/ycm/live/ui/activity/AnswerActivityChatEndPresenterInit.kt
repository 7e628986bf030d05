/*
 * Every invoke constructs a separate FChatEndPresenter, and nothing is kept between calls.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.FChatEndPresenter

/** Creates AnswerActivity's mPresenter2. */
internal object AnswerActivityChatEndPresenterInit : () -> FChatEndPresenter {
    override fun invoke(): FChatEndPresenter {
        return FChatEndPresenter()
    }
}
