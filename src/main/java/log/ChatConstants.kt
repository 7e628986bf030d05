package log

import app.media.AppState
import com.tencent.imsdk.conversation.IMAgent

/**
 * Shared chat and session state read and written by the chat, call and conversation screens.
 * Values that already have a home elsewhere read and write through to it (AppState, IMAgent);
 * the user's own settings from the profile (FMyUserInfoInit) are kept here.
 */
object ChatConstants {
    /** Suffix of the per-user chat message cache key. */
    const val CACHE_SUFFIX = "_v2"

    /** The help text shown from the picture exchange screen. */
    const val EXCHANGE_HELP = "交换照片：双方各发送一张照片，对方同意后即可互相查看。"

    /** How the user logged in (4 = phone number), as FLoginPresenter keeps it in AppState.bannerCount. */
    @JvmStatic
    var loginType: Int
        get() = AppState.bannerCount
        set(value) { AppState.bannerCount = value }

    /** The selected tab of the main screen (MainActivity keeps it in AppState.loginType). */
    @JvmStatic
    var currentMainTab: Int
        get() = AppState.loginType
        set(value) { AppState.loginType = value }

    /** True while the conversation list is not shown (FConversationFragment keeps it in AppState.isShowGuide). */
    @JvmStatic
    var conversationPaused: Boolean
        get() = AppState.isShowGuide
        set(value) { AppState.isShowGuide = value }

    /** The service account's IM id, loaded on top of the conversation list. */
    @JvmStatic
    var serviceUserId: String
        get() = AppState.lastError ?: ""
        set(value) { AppState.lastError = value }

    /** The hide level stamped on every message sent (set on the privacy screen). */
    @JvmStatic
    val DEFAULT_HIDE_LEV: Int
        get() = AppState.isAutoPlay

    /** True while a video or voice call is running. */
    @JvmStatic
    var isCalling: Boolean
        get() = IMAgent.isCalling
        set(value) { IMAgent.isCalling = value }

    /** The camera or microphone is taken by a call. */
    @JvmStatic
    val isBusy: Boolean
        get() = IMAgent.isCalling

    /** 0 when no call is running, 1 during a call. */
    @JvmStatic
    val callState: Int
        get() = if (IMAgent.isCalling) 1 else 0

    /** Room config of the last outgoing call (FCallPresenter). */
    @JvmField var roomConfigL: Long = 0
    @JvmField var roomConfigN: Long = 0

    /** Room signature of the last accepted call (FAcceptPresenter). */
    @JvmField var roomSigN: Long = 0
    @JvmField var roomSigP: Long = 0

    /** Whether the other side already said hi (0 = not yet). */
    @JvmField var isHi: Int = 0

    /** The family group entrance was already opened once this session. */
    @JvmField var familyGroupShown: Boolean = false

    // The user's own settings from the profile.
    @JvmField var syncHelloMsg: Boolean = false
    @JvmField var authHello: Int = 0
    @JvmField var showLocation: Int = 0
    @JvmField var showIpLocation: Int = 0
    @JvmField var hideLev: Int = 0
    @JvmField var superWomanSwitch: Int = 0
    @JvmField var superUser: Boolean = false
    @JvmField var userB1: Boolean = false
    @JvmField var wechatInOff: Int = 0
}
