/*
 * Function object that builds a new FChatEndPresenter on every invocation, sharing no instance.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.FChatEndPresenter

/**
 * 聊天结束
 */
internal object ChatEndPresenterFactory : () -> FChatEndPresenter {
    override fun invoke(): FChatEndPresenter {
        return FChatEndPresenter()
    }
}
