package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.manager.AnswerPageHelper

/**
 * 通话页面帮助类
 */
internal object PageHelperFactory : () -> AnswerPageHelper
{
    // Each invocation builds a separate AnswerPageHelper.
    override fun invoke(): AnswerPageHelper = AnswerPageHelper()

}
