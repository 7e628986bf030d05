/*
 * Function object creating a new DialogHelper2 on every call.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.utils.DialogHelper2

/**
 * 对话框工具
 */
internal object DialogHelperFactory : () -> DialogHelper2 {
    override fun invoke(): DialogHelper2 = DialogHelper2()

}
