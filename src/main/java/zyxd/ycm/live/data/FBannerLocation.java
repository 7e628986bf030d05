package zyxd.ycm.live.data;

/**
 * Banner位置
 */

public enum FBannerLocation {
    /**
     * Only triggers loading; callbackData delivers nothing for it.
     */
    INIT,
    DYNAMIC, //动态页
    CHAT_PAGE_TOP,//聊天页banner
    CHAT_PAGE_AD, // 聊天页广告位
    CHAT_PAGE_AD_FAMILY, // 聊天页家族广告位
    SPLASH, // 闪屏页
    HOME_DIALOG,//首页弹窗位置
    HOME_TOP,
    MINE,
    FAMILY_SQUARE,
    HOME_INSERT,
    TASK_PAGE_TOP
}
