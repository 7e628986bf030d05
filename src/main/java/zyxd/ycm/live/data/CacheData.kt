package zyxd.ycm.live.data

import com.jaltavel.baselibrary.bean.BannerBean

import java.util.ArrayList

import oe.ApiCallback

import zyxd.ycm.live.utils.FPreference

/**
 * Each property here delegates to FPreference with a key string and a default. The key string, not
 * the property name, ties a property to its value, and the two often differ (mUserId uses
 * "user_id"). Renaming a property keeps its value, but editing a key string parts the property
 * from anything saved under the old key.
 */
object CacheData {
    var rewardUrl: String by FPreference("rewardUrl", "")
    var NoReplyData: String by FPreference("NoReplyData", "")
    var whoLookMecontent: String by FPreference("whoLookMecontent", "")
    /**
     * Defaults to 0, while its text counterpart whoLookMecontent defaults to an empty string.
     */
    var whoLookMeNum: Int by FPreference("whoLookMeNum", 0)
    var issendgiftip: Boolean by FPreference("issendgiftip", true)
    var isBindForeground2: Boolean by FPreference("isBindForeground2", false)
    var ischattag: Boolean by FPreference("ischattag", true)
    var isremarktip: Boolean by FPreference("isremarktip", true)
    var login_phone: String by FPreference("login_phone", "")
    var isfirstshowaccost: Boolean by FPreference("isfirstshowaccost", false)
    var useranim_msg: String by FPreference("useranim_msg", "")//新用户文字
    var useranim_num: Int by FPreference("useranim_num", 0)//新用户
    var useranim_page: Int by FPreference("useranim_page", 0)//新用户
    var accost_num: Int by FPreference("accost_num", 0)
    var accost_msg: String by FPreference("accost_msg", "")
    var wxlogin: Int by FPreference("wxlogin", 0)
    var loginstate: Int by FPreference("loginstate", 0)//验证状态
    /**
     * Stored under "login_status", not "isLogin". Keep that key string as it is so a saved login
     * state is still read back.
     */
    var isLogin:Boolean by FPreference("login_status", false)//是否已登录
    //当前登录用户ID
    var mUserId: Long by FPreference("user_id", 0)

    //登录token
    var mToken: String by FPreference("user_token", "")

    //登录im的sig
    var mSig: String by FPreference("user_im_sig", "")


    //登录用户头像
    var mAvatar: String by FPreference("user_avatar", "")

    //登录用户审核头像
    var mAvatarReview: String by FPreference("mAvatarReview", "")

    //登录用户性别
    var mSex: Int by FPreference("sex", 0)
    /**
     * Per its comment, 1 means no permission. No other value is given a meaning here.
     */
    var msgAuth: Int by FPreference("msgAuth", 0) //当1:无权限

    //登录用户昵称
    var mNick: String by FPreference("user_nick", "")

    //oss路径
    var mOssPath: String by FPreference("oss_path", "")

    //魅力等级
    var mUserLv: Int by FPreference("user_level", 0)
    /**
     * Shares the 魅力等级 comment with mUserLv but is stored under its own key, "avatar_level".
     * userCharmLevel is a third, separate key.
     */
    var mUserAvatarLv: Int by FPreference("avatar_level", 0)

    //用户登录类型
    var loginType: Int by FPreference("loginType", -1)

    //用户登录手机账号
    var account: String by FPreference("account", "")

    //appid
    var loginAppId: String by FPreference("loginAppId", "")

    //实名认证用户被拒绝的认证提示
    var realNameVerifyRefuse: String by FPreference("realNameVerifyRefuse", "")

    //视频认证拒绝原因
    var videoVerifyRefuse: String by FPreference("videoVerifyRefuse", "")

    /**女性视频认证状态
     * 0-未认证
     * 1-审核中
     * 2-已认证
     * 3-认证失败
     */
    var videoVerifyState: Int by FPreference("videoVerifyState", -1)

    //女性实名认证状态
    var realNameVerifyState: Int by FPreference("realNameVerifyState", -1)

    //我的订单页面 订单界面已点击的缓存
    var myOrderJson: String by FPreference("myOrderJson", "")

    //获取金币
    var mUserBalance: Long by FPreference("user_balance", 0)

    //获取未读动态数
    var Dynamic_unreadNum: Long by FPreference("Dynamic_unreadNum", 0)

    //缓存用户头像
    var chat_img_tag: String by FPreference("chat_img_tag", "1")

    /**
     * order_matchid, isanswer, iscall and iswindow each have their own key. The booleans all start
     * as false.
     */
    var order_matchid: String by FPreference("order_matchid", "")
    var isanswer: Boolean by FPreference("isanswer", false)
    var iscall: Boolean by FPreference("iscall", false)
    var iswindow: Boolean by FPreference("iswindow", false)

    //默认美颜设置
    var beautyLevel: Int by FPreference("beauty_level", 100) //磨皮

    /**
     * Defaults to 100 like beautyLevel, while the "_man" counterparts default to 50.
     */
    var beautyWhite: Int by FPreference("beauty_white", 100) //美白

    var beautyRuddy: Int by FPreference("beauty_ruddy", 100) //亲肤


    //是否第一次提示经营值
    var firstintimacy: Boolean by FPreference("firstintimacy", true)

    //是否第一次显示首页背景
    var isFirstindexbg: Boolean by FPreference("isFirstindexbg", true)
    /**
     * msg_topnew and dynamicid default to empty strings; isFirstsend starts as true.
     */
    var msg_topnew: String by FPreference("msg_topnew", "")
    var dynamicid: String by FPreference("dynamicid", "")
    var isFirstsend: Boolean by FPreference("isFirstsend", true)
    /**
     * Unlike the scalar entries, this one holds a list of BannerBean. Its default is an empty
     * ArrayList, so the fallback is an empty list, not null.
     */
    var chat_banner: List<BannerBean> by FPreference("chat_banner", ArrayList<BannerBean>())
    /**
     * A Long that defaults to 0 when nothing has been saved.
     */
    var timestamp: Long by FPreference("timestamp", 0)
    //关闭推送

    var isclosepush: Boolean by FPreference("isclosepush", false)

    //邀请码
    var inviteUrl: String by FPreference("INVITEURL", "")

    //帮助中心
    var helpCenterUrl: String by FPreference("helpCenterUrl", "")

    //分享地址链接 对方传的
    var mShareUrl: String by FPreference("share_url", "")
    //服务协议
    var serviceUrl: String by FPreference(ApiCallback.Companion.serviceUrlKey(), "")
    //个人信息保护协议
    var personalInfoOfProctolUrl: String by FPreference("personalInfoOfProctolUrl", "")
    //个人信息收集清单
    var infoSharingOfProctolUrl: String by FPreference("infoSharingOfProctolUrl", "")
    //个人简介示例
    var selfIntraditionExample: String by FPreference("selfIntraditionExample", "")
    //用户等级说明
    var userLevPageUrl: String by FPreference("userLevPageUrl", "")
    //视频封面地址

    var videoCoverUrl: String by FPreference("videoCoverUrl", "")

    //美颜设置存储
    var beauty1: Int by FPreference("beauty_byte_1", 50) //美颜

    /**
     * Each beautyN uses key "beauty_byte_N", with N equal to the property's suffix. The defaults
     * differ per entry and run from 0 to 65.
     */
    var beauty2: Int by FPreference("beauty_byte_2", 30) //美白

    var beauty3: Int by FPreference("beauty_byte_3", 65) //红润

    var beauty4: Int by FPreference("beauty_byte_4", 60) //亮眼

    var beauty5: Int by FPreference("beauty_byte_5", 60) //美牙

    var beauty6: Int by FPreference("beauty_byte_6", 57) //大眼

    var beauty7: Int by FPreference("beauty_byte_7", 55) //瘦脸

    var beauty8: Int by FPreference("beauty_byte_8", 60) //v脸

    var beauty9: Int by FPreference("beauty_byte_9", 60) //下巴

    var beauty10: Int by FPreference("beauty_byte_10", 50) //短额头

    var beauty11: Int by FPreference("beauty_byte_11", 50) //瘦鼻

    var beauty12: Int by FPreference("beauty_byte_12", 50) //嘴形

    /**
     * This is a separate key from beauty_level, though both are labelled 磨皮. Writing one leaves
     * the other unchanged.
     */
    var beauty13: Int by FPreference("beauty_byte_13", 57) //磨皮

    var beauty14: Int by FPreference("beauty_byte_14", 50) //瘦脸型

    var beauty15: Int by FPreference("beauty_byte_15", 50) //窄脸

    /**
     * beauty16 and beauty17 default to 0, unlike the other beautyN entries.
     */
    var beauty16: Int by FPreference("beauty_byte_16", 0)  //缩脸

    var beauty17: Int by FPreference("beauty_byte_17", 0) //去皱\去眼袋

    //默认滤镜

    var filter_1: Int by FPreference("Filter_byte_1", 0)   //自然

    /**
     * The filter keys start with a capital F ("Filter_byte_N") while the properties use filter_N.
     * Copy the key string exactly when adding or moving an entry.
     */
    var filter_2: Int by FPreference("Filter_byte_2", 0)   //美白

    var filter_3: Int by FPreference("Filter_byte_3", 0)   //白皙

    var filter_4: Int by FPreference("Filter_byte_4", 0)   //粉桃

    var filter_5: Int by FPreference("Filter_byte_5", 0)   //古铜

    var filter_6: Int by FPreference("Filter_byte_6", 0)   //冷艳

    var filter_7: Int by FPreference("Filter_byte_7", 0)   //冷白

    var filter_8: Int by FPreference("Filter_byte_8", 0)   //芳香

    var filter_9: Int by FPreference("Filter_byte_9", 0)   //芳香

    var filter_10: Int by FPreference("Filter_byte_10", 0)  //原相机

    var filter_11: Int by FPreference("Filter_byte_11", 0)   //黑白

    /**
     * This is the only filter_N default that is not 0; it starts at 30.
     */
    var filter_12: Int by FPreference("Filter_byte_12", 30)   //雾灰

    /**
     * filter_select defaults to 20 and filter_select2 defaults to 33. They are independent keys,
     * not one value stored twice.
     */
    var filter_select: Int by FPreference("filter_select", 20)

    var filter_select2: Int by FPreference("filter_select2", 33)


    /**
     * An empty string is the fallback until something is saved under "goidlogH5".
     */
    var goidlogH5: String by FPreference("goidlogH5", "")


    /**
     * An empty string is the fallback until something is saved under "payH5".
     */
    var payH5: String by FPreference("payH5", "")


    /********************************************************  分包集成  ***************************************************/
    //登录记录手机号
    var loginNumber: String by FPreference("loginNumber", "")
    /**
     * login_phone, loginNumber and userPhoneNumber are three independent keys. Setting one does
     * not update the others.
     */
    var userPhoneNumber: String by FPreference("userPhoneNumber", "")

    //最新一条未读消息时间戳
    var unReadMsg: Long by FPreference("unReadMsg", 0)

    //是否阅读并同意协议
    var isAgree: Boolean by FPreference("isAgree", false)

    //是否显示首页领取钱弹窗
    var isShowGetMoneyDialog: Boolean by FPreference("isShowGetMoneyDialog", false)

    //邀请的用户id
    var mInviteUserId: String by FPreference("InviteUserId", "")
    //用户年龄
    var mAge: String by FPreference("mAge", "")
    //用户是否有网络
    var hasNetwork: Boolean by FPreference("has_network", true)

    //-1未认证  --- 1认证中  ---  2认证成功  ---3认证失败
    var verifyType: Int by FPreference("verifyType", -1)

    //新增是否实名认证
    var realName: String by FPreference("realName", "")

    //认证跳转链接
    var authUrl: String by FPreference("authUrl", "")

    //用户101认证照片
    var verifyPhotoPathUrl: String by FPreference("verifyPhotoPathUrl", "")

    //用户拍照照片
    var nowPhotoPathUrl: String by FPreference("nowPhotoPathUrl", "")

    //女性用户验证弹框
    var showVerifyGirlDialog: Boolean by FPreference("showVerifyGirlDialog", true)

    //是否是替换本地照片
    var newVerifyGirlHeadLocal: Boolean by FPreference("newVerifyGirlHeadLocal", false)

    //活动入口延迟时间
    var rgTime: Long by FPreference("rgTime", 0)

    //客服电话和微信
    var setPhoneNumber: String by FPreference("setPhoneNumber", "")
    /**
     * Pairs with setPhoneNumber under the 客服电话和微信 comment and defaults to an empty string.
     */
    var setWeChatId: String by FPreference("setWeChatId", "")

    //是否会员
    var isVip: Boolean by FPreference("isVip", false)

    //会员到期时间
    var vipExpirationTime: Long by FPreference("vipExpirationTime", 0)

    //是否成功开通会员
    var isRechargeVipSuccess: Boolean by FPreference("isRechargeVipSuccess", false)

    //视频封面
    var videoConverUrl: String by FPreference("videoConverUrl", "")

    //会员说明
    var vipAgreement: String by FPreference("vipAgreement", "")

    //用户魅力等级
    var userCharmLevel: Int by FPreference("userCharmLevel", 0)

    //经营值提醒弹框
    var showRemindDialog: Boolean by FPreference("showRemindDialog", false)

    //1小时以上提醒他聊天
    var remindChatDialog: Boolean by FPreference("remindChatDialog", false)

    //广告弹框活动是否过期
    var advertiseExpirationTime: String by FPreference("advertiseExpirationTime", "")

    //广告弹框图片
    var advertisePictureUrl: String by FPreference("advertisePictureUrl", "")

    //广告弹框图片跳转链接
    var advertiseJumpUrl: String by FPreference("advertiseJumpUrl", "")

    //七夕活动已读的时间
    var activityQiXiValue: Long by FPreference("activityQiXiValue", 0)

    //活动弹框图片
    var actDialogPicUrl: String by FPreference("actDialogPicUrl", "")

    //活动弹框图片跳转链接
    var actDialogPicJumpUrl: String by FPreference("actDialogPicJumpUrl", "")

    //七夕活动弹框是否显示
    var activityQiXiShow: Boolean by FPreference("activityQiXiShow", false)

    //活动弹框下载图片链接
    var actDownloadPictureUrl: String by FPreference("actDownloadPictureUrl", "")

    //是否是超级会员
    var isSVip: Boolean by FPreference("isSVip", false)

    //svip到期时间
    var svipExpirationTime: Long by FPreference("svipExpirationTime", 0)

    //svip免打扰状态
    var svipDisturbSwitch: Int? by FPreference("svipDisturbSwitch", 0)

    //购买竞价接口上报
    var uploadRecharge: Boolean by FPreference("uploadRecharge", false)

    //专业客服昵称
    var customerName: String by FPreference("customerName", "")

    //专业客服用户id
    var customerId: Long by FPreference("customerId", 0)

    //专业客服用户性别
    var customerSex: Int by FPreference("customerSex", 0)

    //专业客服用户头像
    var customerIcon: String by FPreference("customerIcon", "")

    //验证弹窗
    var loginVerifyState: Int by FPreference("loginVerifyState", 0)

    //优质女神
    var qualityGoddessUrl: String by FPreference("qualityGoddessUrl", "")

    //是否拥有首页权限
    var permissionHomeStatus: Boolean by FPreference("permissionHomeStatus", false)

    //是否拥有首页定位权限
    var permissionHomeLocalStatus: Boolean by FPreference("permissionHomeLocalStatus", false)

    //是否拥有登录页权限
    var permissionLoginStatus: Boolean by FPreference("permissionLoginStatus", false)

    //查找——对方开启隐身后，给出提示
    var permissionFindTotalStatus: Boolean by FPreference("permissionFindTotalStatus", false)

    //检测用户是否作弊提示
    var checkCheatSwitch: Boolean by FPreference("checkCheatSwitch", false)

    //是否弹出首页在线引导通知
    var showHomeOnlineNotify: Boolean by FPreference("showHomeOnlineNotify", false)

    //该用户是否被禁止发放礼物
    var forbidSendGift: Boolean by FPreference("forbidSendGift", false)

    //我的设备信息收集
    var myDeviceData: String by FPreference("myDeviceData", "")

    //有效聊天时长 可呼叫时间
    var usefulCallCoins: Long by FPreference("usefulCallCoins", 0)

    //是否关闭聊天页面推荐
    var isCloseRecommend: Boolean by FPreference("isCloseRecommend", true)

    //华为手机申请隐私权限说明弹框
    var showHuaWeiAuthorInfo: String by FPreference("showHuaWeiAuthorInfo", "")

    //默认美颜设置
    var beautyLevelMan: Int by FPreference("beauty_level_man", 50) //磨皮

    /**
     * Same three labels as beautyLevel, beautyWhite and beautyRuddy, under separate "_man" keys.
     * These default to 50 instead of 100, and the two sets never share values.
     */
    var beautyWhiteMan: Int by FPreference("beauty_white_man", 50) //美白

    var beautyRuddyMan: Int by FPreference("beauty_ruddy_man", 50) //亲肤

    //是否展示手机登录
    var showPhoneLogin: Boolean by FPreference("showPhoneLogin", false)

    //是否检测过服务器
    var isCheckServer: Boolean by FPreference("isCheckServer", false)

    //是否修改用户信息
    var isUpdateSelfInfo: Boolean by FPreference("isUpdateSelfInfo", false)

    //用户信息版本号
    var selfInfo: String by FPreference("selfInfo", "")

    //视频聊天时长
    var videoTime: Int by FPreference("videoTime", 0)

    //声音切换
    var callInfo: String by FPreference("callInfo", "")

    //有效连麦
    var hasAgreeConnect: String by FPreference("hasAgreeConnect", "")

    //是否已经展示过了 二次停留安全弹窗
    var isSecondStaySex: Boolean by FPreference("isSecondStaySex", false)
    /**
     * The secondStay strings default to empty. Only isSecondStaySex is a boolean in this group.
     */
    var secondStaySexTip: String by FPreference("secondStaySexTip", "")
    var secondStayInfo: String by FPreference("secondStayInfo", "")
    /**
     * The "Man" variant uses its own key, apart from secondStayInfo.
     */
    var secondStayInfoMan: String by FPreference("secondStayInfoMan", "")

    //已读举报记录
    var readReportInfo: String by FPreference("readReportInfo", "")
    /**
     * readReportInfo, readMyReportInfo and readOtherReportInfo are three separate keys, each
     * defaulting to an empty string.
     */
    var readMyReportInfo: String by FPreference("readMyReportInfo", "")
    var readOtherReportInfo: String by FPreference("readOtherReportInfo", "")

    //是否有未读举报
    var hasUnreadReport: Boolean by FPreference("hasUnreadReport", false)
    /**
     * Kept apart from hasUnreadReport; both start as false.
     */
    var hasOtherUnreadReport: Boolean by FPreference("hasOtherUnreadReport", false)

    //是否组内专属
    var authTag: Int by FPreference("authTag", 1)

    //内部邀请
    var inviteUrlPath: String by FPreference("inviteUrlPath", "")

    //恋爱故事
    var loveStoryInfo: String by FPreference("loveStoryInfo", "")

    //断网上报log
    var reportLogData: Boolean by FPreference("reportLogData", false)


    //是否是内部邀请
    var inviteTag: Boolean by FPreference("inviteTag", false)
    //消息页面tab提示
    var chatSortTips: Boolean by FPreference("chatSortTips", true)
    //appInstallTime
    var appInstallTime: Long by FPreference("appInstallTime", 0)

    /**
     * Starts as false until something is saved under "showFamily".
     */
    var showFamily: Boolean by FPreference("showFamily", false)

}
