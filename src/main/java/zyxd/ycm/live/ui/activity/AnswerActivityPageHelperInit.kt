/*
 * Every invoke returns a newly built FAnswerPageHelper; nothing is cached, so calls never share
 * one.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.manager.FAnswerPageHelper

/** Creates AnswerActivity's pageHelper. */
internal object AnswerActivityPageHelperInit : () -> FAnswerPageHelper {
    override fun invoke(): FAnswerPageHelper {
        return FAnswerPageHelper()
    }
}
