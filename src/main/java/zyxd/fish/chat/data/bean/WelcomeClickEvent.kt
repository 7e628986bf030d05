/*
 * Event object that carries one FamilyMentionInfo for a welcome click.
 */
package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.FamilyMentionInfo

class WelcomeClickEvent(
    val info: FamilyMentionInfo
)
