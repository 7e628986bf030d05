/*
 * Function object that returns a new FAnswerPageHelper on each invocation.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.manager.FAnswerPageHelper

/**
 * 通话页面帮助类
 */
internal object PageHelperFactory : () -> FAnswerPageHelper
{
    override fun invoke(): FAnswerPageHelper = FAnswerPageHelper()

}
