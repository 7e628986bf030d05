/*
 * A no-argument factory: each invoke builds a fresh DialogHelper2 and keeps no reference to it.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.utils.DialogHelper2

/** Creates AnswerActivity's mDialogHelper. */
internal object AnswerActivityDialogHelperInit : () -> DialogHelper2 {
    override fun invoke(): DialogHelper2 {
        return DialogHelper2()
    }
}
