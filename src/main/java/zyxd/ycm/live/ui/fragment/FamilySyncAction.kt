/*
 * Runs as a no-argument function handed to PushViewModel.execute, and opens the family group chat
 * only when a refresh was requested and the user had no family group at construction. It does
 * nothing while offline.
 */
package zyxd.ycm.live.ui.fragment

import app.chat2.ChatUiHelper
import app.media.AppDataCache
import app.media.AppState
import com.jaltavel.baselibrary.bean.FamilyGroupEntrance

/**
 * 同步家族聊天
 */
internal class FamilySyncAction(  // 是否需要更新
    private val refresh: Boolean,
    // 是否有家族群
    private val hasFamilyGroup: Boolean
) : () -> Unit {
    override fun invoke() {
        if (AppState.isOffline) {
            return
        }
        // 检测到还未加入家族，主动拉取更新群信息
        if (refresh && !hasFamilyGroup) {
            // The entrance is read again here, not captured, so its ids reflect the cache when the
            // action runs.
            val entrance: FamilyGroupEntrance =
                AppDataCache.getFamilyGroupEntrance()
            ChatUiHelper.openFamilyChat(entrance.familyId, entrance.txGroupId)
        }
    }
}
