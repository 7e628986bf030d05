package zyxd.ycm.live.data;

/**
 * Banner位置信息
 * */
public enum BannerLocation {

    /**
     * INIT asks for a load with no delivery; every other value maps to one list in BannerList.
     */
    INIT, //初始化
    DYNAMIC, //动态
    CHAT_PAGE_TOP,//聊天页顶部
    CHAT_PAGE_AD,//聊天页三方广告
    CHAT_PAGE_AD_FAMILY,//家族聊天页三方广告
    SPLASH, //闪屏
    HOME_DIALOG, //弹框
    HOME_TOP, //首页banner
    MINE,//个人中心
    FAMILY_SQUARE, //家族首页
    HOME_INSERT, //插入Banner
    TASK_PAGE_TOP,//任务页面轮播
    RECHARGE,//充值页面
}
