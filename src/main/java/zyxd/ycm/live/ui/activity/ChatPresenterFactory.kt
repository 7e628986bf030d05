/*
 * Function object returning a new FChatPresenter each time it is invoked.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.FChatPresenter

/**
 * 聊天页面presenter
 */
internal object ChatPresenterFactory : () -> FChatPresenter {
    override fun invoke(): FChatPresenter {
        return FChatPresenter()
    }
}
