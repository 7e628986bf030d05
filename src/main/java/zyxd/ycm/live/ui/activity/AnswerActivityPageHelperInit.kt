package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.manager.AnswerPageHelper

/** Creates AnswerActivity's pageHelper. */
internal object AnswerActivityPageHelperInit : () -> AnswerPageHelper {
    override fun invoke(): AnswerPageHelper {
        // Returns a new instance on every invocation; no shared state is kept.
        return AnswerPageHelper()
    }
}
