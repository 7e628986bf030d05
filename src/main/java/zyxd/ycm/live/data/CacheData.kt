/*
 * A singleton whose properties are all delegated vars: each read calls PrefDelegate's getValue and
 * each assignment calls its setValue, passing the key string and default written beside it. Kotlin
 * builds the object, and every delegate instance with it, on first access from any thread. Any
 * class may read or write any property, and nothing here orders or validates writes, so two
 * callers writing the same property overwrite each other. The fields cover login identity,
 * verification state, beauty and filter levels, URLs and one-shot prompt flags.
 */
package zyxd.ycm.live.data

import com.jaltavel.baselibrary.bean.BannerBean

import java.util.ArrayList

import app.media.PrefDelegate
/**
 * Each property here delegates to PrefDelegate with a key string and a default. The key string, not
 * the property name, ties a property to its value, and the two often differ (mUserId uses
 * "user_id"). Renaming a property keeps its value, but editing a key string parts the property
 * from anything saved under the old key.
 */
object CacheData {
    /**
     * From here to wxlogin each key string equals its property name, so for these fields the name
     * seen in code is also the stored key; from isLogin on that often stops holding.
     */
    var rewardUrl: String by PrefDelegate("rewardUrl", "")
    var NoReplyData: String by PrefDelegate("NoReplyData", "")
    var whoLookMecontent: String by PrefDelegate("whoLookMecontent", "")
    /**
     * whoLookMeNum has its own key, apart from whoLookMecontent, and nothing here links the two,
     * so a caller that changes both must assign each.
     */
    var whoLookMeNum: Int by PrefDelegate("whoLookMeNum", 0)
    /**
     * issendgiftip, ischattag and isremarktip pass true as their default while isfirstshowaccost
     * passes false, so a negated check must be read against the default of that particular flag.
     */
    var issendgiftip: Boolean by PrefDelegate("issendgiftip", true)
    /**
     * The key keeps the 2 suffix of the property name, so it is a separate entry from any key
     * named isBindForeground.
     */
    var isBindForeground2: Boolean by PrefDelegate("isBindForeground2", false)
    var ischattag: Boolean by PrefDelegate("ischattag", true)
    var isremarktip: Boolean by PrefDelegate("isremarktip", true)
    var login_phone: String by PrefDelegate("login_phone", "")
    var isfirstshowaccost: Boolean by PrefDelegate("isfirstshowaccost", false)
    /**
     * useranim_msg, useranim_num and useranim_page share a prefix but have three independent keys;
     * nothing in this object updates them together.
     */
    var useranim_msg: String by PrefDelegate("useranim_msg", "")//新用户文字
    var useranim_num: Int by PrefDelegate("useranim_num", 0)//新用户
    var useranim_page: Int by PrefDelegate("useranim_page", 0)//新用户
    /**
     * accost_num and accost_msg are likewise two keys with no link here, one passing 0 and the
     * other an empty string as default.
     */
    var accost_num: Int by PrefDelegate("accost_num", 0)
    var accost_msg: String by PrefDelegate("accost_msg", "")
    /**
     * wxlogin, loginstate, isLogin, loginType and loginVerifyState are five separate keys;
     * assigning one changes none of the others, so logic that clears login state has to reset each
     * one it relies on.
     */
    var wxlogin: Int by PrefDelegate("wxlogin", 0)
    var loginstate: Int by PrefDelegate("loginstate", 0)//验证状态
    /**
     * The key is login_status, not isLogin, so a search for the stored key by the property name
     * finds nothing.
     */
    var isLogin:Boolean by PrefDelegate("login_status", false)//是否已登录
    //当前登录用户ID
    var mUserId: Long by PrefDelegate("user_id", 0)

    //登录token
    var mToken: String by PrefDelegate("user_token", "")

    //登录im的sig
    var mSig: String by PrefDelegate("user_im_sig", "")


    //登录用户头像
    var mAvatar: String by PrefDelegate("user_avatar", "")

    //登录用户审核头像
    var mAvatarReview: String by PrefDelegate("mAvatarReview", "")

    //登录用户性别
    var mSex: Int by PrefDelegate("sex", 0)
    /**
     * The default passed is 0, not the 1 flagged beside it as the no-permission value.
     */
    var msgAuth: Int by PrefDelegate("msgAuth", 0) //当1:无权限

    //登录用户昵称
    var mNick: String by PrefDelegate("user_nick", "")

    //oss路径
    var mOssPath: String by PrefDelegate("oss_path", "")

    //魅力等级
    var mUserLv: Int by PrefDelegate("user_level", 0)
    /**
     * Stored under avatar_level; it is distinct from mUserLv (user_level) and from userCharmLevel
     * further down, three level keys that this object does not keep in step.
     */
    var mUserAvatarLv: Int by PrefDelegate("avatar_level", 0)

    //用户登录类型
    var loginType: Int by PrefDelegate("loginType", -1)

    //用户登录手机账号
    var account: String by PrefDelegate("account", "")

    //appid
    var loginAppId: String by PrefDelegate("loginAppId", "")

    //实名认证用户被拒绝的认证提示
    var realNameVerifyRefuse: String by PrefDelegate("realNameVerifyRefuse", "")

    //视频认证拒绝原因
    var videoVerifyRefuse: String by PrefDelegate("videoVerifyRefuse", "")

    /**女性视频认证状态
     * 0-未认证
     * 1-审核中
     * 2-已认证
     * 3-认证失败
     */
    var videoVerifyState: Int by PrefDelegate("videoVerifyState", -1)

    //女性实名认证状态
    var realNameVerifyState: Int by PrefDelegate("realNameVerifyState", -1)

    //我的订单页面 订单界面已点击的缓存
    var myOrderJson: String by PrefDelegate("myOrderJson", "")

    //获取金币
    var mUserBalance: Long by PrefDelegate("user_balance", 0)

    //获取未读动态数
    var Dynamic_unreadNum: Long by PrefDelegate("Dynamic_unreadNum", 0)

    //缓存用户头像
    var chat_img_tag: String by PrefDelegate("chat_img_tag", "1")

    /**
     * order_matchid is typed String, so a numeric match id has to be turned into text before
     * assignment.
     */
    var order_matchid: String by PrefDelegate("order_matchid", "")
    /**
     * isanswer, iscall and iswindow are three independent Boolean keys, each passing false as
     * default; nothing here stops more than one of them from being true at once.
     */
    var isanswer: Boolean by PrefDelegate("isanswer", false)
    var iscall: Boolean by PrefDelegate("iscall", false)
    var iswindow: Boolean by PrefDelegate("iswindow", false)

    //默认美颜设置
    var beautyLevel: Int by PrefDelegate("beauty_level", 100) //磨皮

    /**
     * beautyLevel, beautyWhite and beautyRuddy pass 100 as default, while the trio ending in Man
     * further down uses keys with a _man suffix and a default of 50; for example, beautyWhite
     * passes 100 and beautyWhiteMan 50.
     */
    var beautyWhite: Int by PrefDelegate("beauty_white", 100) //美白

    var beautyRuddy: Int by PrefDelegate("beauty_ruddy", 100) //亲肤


    //是否第一次提示经营值
    var firstintimacy: Boolean by PrefDelegate("firstintimacy", true)

    //是否第一次显示首页背景
    var isFirstindexbg: Boolean by PrefDelegate("isFirstindexbg", true)
    /**
     * msg_topnew and dynamicid are plain Strings; any structure a caller puts there has to be
     * encoded and decoded outside this object.
     */
    var msg_topnew: String by PrefDelegate("msg_topnew", "")
    var dynamicid: String by PrefDelegate("dynamicid", "")
    /**
     * isFirstsend passes true, like firstintimacy and isFirstindexbg above, so each of these
     * first-time flags is switched off by assigning false.
     */
    var isFirstsend: Boolean by PrefDelegate("isFirstsend", true)
    /**
     * chat_banner is the only property typed as a collection. Its default is a single
     * java.util.ArrayList, created once when the object initializes and handed to the delegate,
     * while the property itself is typed as the read-only List interface.
     */
    var chat_banner: List<BannerBean> by PrefDelegate("chat_banner", ArrayList<BannerBean>())
    /**
     * The key is the bare word timestamp and the default is 0; neither says which event it marks,
     * so check its writers before reusing it.
     */
    var timestamp: Long by PrefDelegate("timestamp", 0)
    //关闭推送

    var isclosepush: Boolean by PrefDelegate("isclosepush", false)

    //邀请码
    var inviteUrl: String by PrefDelegate("INVITEURL", "")

    //帮助中心
    var helpCenterUrl: String by PrefDelegate("helpCenterUrl", "")

    //分享地址链接 对方传的
    var mShareUrl: String by PrefDelegate("share_url", "")
    //服务协议
    var serviceUrl: String by PrefDelegate("serviceUrl", "")
    //个人信息保护协议
    var personalInfoOfProctolUrl: String by PrefDelegate("personalInfoOfProctolUrl", "")
    //个人信息收集清单
    var infoSharingOfProctolUrl: String by PrefDelegate("infoSharingOfProctolUrl", "")
    //个人简介示例
    var selfIntraditionExample: String by PrefDelegate("selfIntraditionExample", "")
    //用户等级说明
    var userLevPageUrl: String by PrefDelegate("userLevPageUrl", "")
    //视频封面地址

    var videoCoverUrl: String by PrefDelegate("videoCoverUrl", "")

    //美颜设置存储
    var beauty1: Int by PrefDelegate("beauty_byte_1", 50) //美颜

    /**
     * beauty1 to beauty17 use the keys beauty_byte_1 to beauty_byte_17 rather than their property
     * names, and each passes its own default, from 65 for beauty3 down to 0 for beauty16 and
     * beauty17.
     */
    var beauty2: Int by PrefDelegate("beauty_byte_2", 30) //美白

    var beauty3: Int by PrefDelegate("beauty_byte_3", 65) //红润

    var beauty4: Int by PrefDelegate("beauty_byte_4", 60) //亮眼

    var beauty5: Int by PrefDelegate("beauty_byte_5", 60) //美牙

    var beauty6: Int by PrefDelegate("beauty_byte_6", 57) //大眼

    var beauty7: Int by PrefDelegate("beauty_byte_7", 55) //瘦脸

    var beauty8: Int by PrefDelegate("beauty_byte_8", 60) //v脸

    var beauty9: Int by PrefDelegate("beauty_byte_9", 60) //下巴

    var beauty10: Int by PrefDelegate("beauty_byte_10", 50) //短额头

    var beauty11: Int by PrefDelegate("beauty_byte_11", 50) //瘦鼻

    var beauty12: Int by PrefDelegate("beauty_byte_12", 50) //嘴形

    /**
     * beauty13 carries the same smoothing label as beautyLevel and beautyLevelMan, yet the three
     * use different keys with defaults of 57, 100 and 50, so setting one leaves the other two
     * unchanged.
     */
    var beauty13: Int by PrefDelegate("beauty_byte_13", 57) //磨皮

    var beauty14: Int by PrefDelegate("beauty_byte_14", 50) //瘦脸型

    var beauty15: Int by PrefDelegate("beauty_byte_15", 50) //窄脸

    var beauty16: Int by PrefDelegate("beauty_byte_16", 0)  //缩脸

    var beauty17: Int by PrefDelegate("beauty_byte_17", 0) //去皱\去眼袋

    //默认滤镜

    var filter_1: Int by PrefDelegate("Filter_byte_1", 0)   //自然

    /**
     * filter_1 to filter_12 map to the keys Filter_byte_1 to Filter_byte_12 with a capital F,
     * unlike the lowercase keys of filter_select and filter_select2, so a key built by pattern
     * must keep that case.
     */
    var filter_2: Int by PrefDelegate("Filter_byte_2", 0)   //美白

    var filter_3: Int by PrefDelegate("Filter_byte_3", 0)   //白皙

    var filter_4: Int by PrefDelegate("Filter_byte_4", 0)   //粉桃

    var filter_5: Int by PrefDelegate("Filter_byte_5", 0)   //古铜

    var filter_6: Int by PrefDelegate("Filter_byte_6", 0)   //冷艳

    var filter_7: Int by PrefDelegate("Filter_byte_7", 0)   //冷白

    var filter_8: Int by PrefDelegate("Filter_byte_8", 0)   //芳香

    var filter_9: Int by PrefDelegate("Filter_byte_9", 0)   //芳香

    var filter_10: Int by PrefDelegate("Filter_byte_10", 0)  //原相机

    var filter_11: Int by PrefDelegate("Filter_byte_11", 0)   //黑白

    /**
     * filter_12 is the only filter level with a nonzero default, 30; filter_1 through filter_11
     * pass 0.
     */
    var filter_12: Int by PrefDelegate("Filter_byte_12", 30)   //雾灰

    /**
     * filter_select and filter_select2 use their own names as keys and pass defaults of 20 and 33;
     * nothing here ties either value to the twelve filter fields.
     */
    var filter_select: Int by PrefDelegate("filter_select", 20)

    var filter_select2: Int by PrefDelegate("filter_select2", 33)


    /**
     * goidlogH5 and payH5 are Strings passed an empty default; this object checks no format on
     * assignment.
     */
    var goidlogH5: String by PrefDelegate("goidlogH5", "")


    var payH5: String by PrefDelegate("payH5", "")


    /********************************************************  分包集成  ***************************************************/
    //登录记录手机号
    var loginNumber: String by PrefDelegate("loginNumber", "")
    /**
     * userPhoneNumber is a fourth phone-related key beside login_phone, loginNumber and account;
     * they are stored apart, so a change to one leaves the others as they were.
     */
    var userPhoneNumber: String by PrefDelegate("userPhoneNumber", "")

    //最新一条未读消息时间戳
    var unReadMsg: Long by PrefDelegate("unReadMsg", 0)

    //是否阅读并同意协议
    var isAgree: Boolean by PrefDelegate("isAgree", false)

    //是否显示首页领取钱弹窗
    var isShowGetMoneyDialog: Boolean by PrefDelegate("isShowGetMoneyDialog", false)

    //邀请的用户id
    var mInviteUserId: String by PrefDelegate("InviteUserId", "")
    //用户年龄
    var mAge: String by PrefDelegate("mAge", "")
    //用户是否有网络
    var hasNetwork: Boolean by PrefDelegate("has_network", true)

    //-1未认证  --- 1认证中  ---  2认证成功  ---3认证失败
    var verifyType: Int by PrefDelegate("verifyType", -1)

    //新增是否实名认证
    var realName: String by PrefDelegate("realName", "")

    //认证跳转链接
    var authUrl: String by PrefDelegate("authUrl", "")

    //用户101认证照片
    var verifyPhotoPathUrl: String by PrefDelegate("verifyPhotoPathUrl", "")

    //用户拍照照片
    var nowPhotoPathUrl: String by PrefDelegate("nowPhotoPathUrl", "")

    //女性用户验证弹框
    var showVerifyGirlDialog: Boolean by PrefDelegate("showVerifyGirlDialog", true)

    //是否是替换本地照片
    var newVerifyGirlHeadLocal: Boolean by PrefDelegate("newVerifyGirlHeadLocal", false)

    //活动入口延迟时间
    var rgTime: Long by PrefDelegate("rgTime", 0)

    //客服电话和微信
    var setPhoneNumber: String by PrefDelegate("setPhoneNumber", "")
    /**
     * setPhoneNumber and setWeChatId are properties despite their set prefix, so assignment syntax
     * writes them, and on the JVM Kotlin names their accessors getSetWeChatId and setSetWeChatId.
     */
    var setWeChatId: String by PrefDelegate("setWeChatId", "")

    //是否会员
    var isVip: Boolean by PrefDelegate("isVip", false)

    //会员到期时间
    var vipExpirationTime: Long by PrefDelegate("vipExpirationTime", 0)

    //是否成功开通会员
    var isRechargeVipSuccess: Boolean by PrefDelegate("isRechargeVipSuccess", false)

    //视频封面
    var videoConverUrl: String by PrefDelegate("videoConverUrl", "")

    //会员说明
    var vipAgreement: String by PrefDelegate("vipAgreement", "")

    //用户魅力等级
    var userCharmLevel: Int by PrefDelegate("userCharmLevel", 0)

    //经营值提醒弹框
    var showRemindDialog: Boolean by PrefDelegate("showRemindDialog", false)

    //1小时以上提醒他聊天
    var remindChatDialog: Boolean by PrefDelegate("remindChatDialog", false)

    //广告弹框活动是否过期
    var advertiseExpirationTime: String by PrefDelegate("advertiseExpirationTime", "")

    //广告弹框图片
    var advertisePictureUrl: String by PrefDelegate("advertisePictureUrl", "")

    //广告弹框图片跳转链接
    var advertiseJumpUrl: String by PrefDelegate("advertiseJumpUrl", "")

    //七夕活动已读的时间
    var activityQiXiValue: Long by PrefDelegate("activityQiXiValue", 0)

    //活动弹框图片
    var actDialogPicUrl: String by PrefDelegate("actDialogPicUrl", "")

    //活动弹框图片跳转链接
    var actDialogPicJumpUrl: String by PrefDelegate("actDialogPicJumpUrl", "")

    //七夕活动弹框是否显示
    var activityQiXiShow: Boolean by PrefDelegate("activityQiXiShow", false)

    //活动弹框下载图片链接
    var actDownloadPictureUrl: String by PrefDelegate("actDownloadPictureUrl", "")

    //是否是超级会员
    var isSVip: Boolean by PrefDelegate("isSVip", false)

    //svip到期时间
    var svipExpirationTime: Long by PrefDelegate("svipExpirationTime", 0)

    //svip免打扰状态
    var svipDisturbSwitch: Int? by PrefDelegate("svipDisturbSwitch", 0)

    //购买竞价接口上报
    var uploadRecharge: Boolean by PrefDelegate("uploadRecharge", false)

    //专业客服昵称
    var customerName: String by PrefDelegate("customerName", "")

    //专业客服用户id
    var customerId: Long by PrefDelegate("customerId", 0)

    //专业客服用户性别
    var customerSex: Int by PrefDelegate("customerSex", 0)

    //专业客服用户头像
    var customerIcon: String by PrefDelegate("customerIcon", "")

    //验证弹窗
    var loginVerifyState: Int by PrefDelegate("loginVerifyState", 0)

    //优质女神
    var qualityGoddessUrl: String by PrefDelegate("qualityGoddessUrl", "")

    //是否拥有首页权限
    var permissionHomeStatus: Boolean by PrefDelegate("permissionHomeStatus", false)

    //是否拥有首页定位权限
    var permissionHomeLocalStatus: Boolean by PrefDelegate("permissionHomeLocalStatus", false)

    //是否拥有登录页权限
    var permissionLoginStatus: Boolean by PrefDelegate("permissionLoginStatus", false)

    //查找——对方开启隐身后，给出提示
    var permissionFindTotalStatus: Boolean by PrefDelegate("permissionFindTotalStatus", false)

    //检测用户是否作弊提示
    var checkCheatSwitch: Boolean by PrefDelegate("checkCheatSwitch", false)

    //是否弹出首页在线引导通知
    var showHomeOnlineNotify: Boolean by PrefDelegate("showHomeOnlineNotify", false)

    //该用户是否被禁止发放礼物
    var forbidSendGift: Boolean by PrefDelegate("forbidSendGift", false)

    //我的设备信息收集
    var myDeviceData: String by PrefDelegate("myDeviceData", "")

    //有效聊天时长 可呼叫时间
    var usefulCallCoins: Long by PrefDelegate("usefulCallCoins", 0)

    //是否关闭聊天页面推荐
    var isCloseRecommend: Boolean by PrefDelegate("isCloseRecommend", true)

    //华为手机申请隐私权限说明弹框
    var showHuaWeiAuthorInfo: String by PrefDelegate("showHuaWeiAuthorInfo", "")

    //默认美颜设置
    var beautyLevelMan: Int by PrefDelegate("beauty_level_man", 50) //磨皮

    /**
     * beautyWhiteMan and beautyRuddyMan follow beautyLevelMan: keys with a _man suffix and a
     * default of 50, half the 100 used by the unsuffixed trio.
     */
    var beautyWhiteMan: Int by PrefDelegate("beauty_white_man", 50) //美白

    var beautyRuddyMan: Int by PrefDelegate("beauty_ruddy_man", 50) //亲肤

    //是否展示手机登录
    var showPhoneLogin: Boolean by PrefDelegate("showPhoneLogin", false)

    //是否检测过服务器
    var isCheckServer: Boolean by PrefDelegate("isCheckServer", false)

    //是否修改用户信息
    var isUpdateSelfInfo: Boolean by PrefDelegate("isUpdateSelfInfo", false)

    //用户信息版本号
    var selfInfo: String by PrefDelegate("selfInfo", "")

    //视频聊天时长
    var videoTime: Int by PrefDelegate("videoTime", 0)

    //声音切换
    var callInfo: String by PrefDelegate("callInfo", "")

    //有效连麦
    var hasAgreeConnect: String by PrefDelegate("hasAgreeConnect", "")

    //是否已经展示过了 二次停留安全弹窗
    var isSecondStaySex: Boolean by PrefDelegate("isSecondStaySex", false)
    /**
     * secondStaySexTip, secondStayInfo and secondStayInfoMan are three separate Strings;
     * isSecondStaySex above is the only Boolean among the secondStay fields and is not derived
     * from them.
     */
    var secondStaySexTip: String by PrefDelegate("secondStaySexTip", "")
    var secondStayInfo: String by PrefDelegate("secondStayInfo", "")
    var secondStayInfoMan: String by PrefDelegate("secondStayInfoMan", "")

    //已读举报记录
    var readReportInfo: String by PrefDelegate("readReportInfo", "")
    /**
     * readMyReportInfo and readOtherReportInfo are kept apart from readReportInfo under their own
     * keys, so writing one leaves the others untouched.
     */
    var readMyReportInfo: String by PrefDelegate("readMyReportInfo", "")
    var readOtherReportInfo: String by PrefDelegate("readOtherReportInfo", "")

    //是否有未读举报
    var hasUnreadReport: Boolean by PrefDelegate("hasUnreadReport", false)
    /**
     * hasOtherUnreadReport is independent of hasUnreadReport; both pass false as default, and
     * neither is computed here from the read-report strings.
     */
    var hasOtherUnreadReport: Boolean by PrefDelegate("hasOtherUnreadReport", false)

    //是否组内专属
    var authTag: Int by PrefDelegate("authTag", 1)

    //内部邀请
    var inviteUrlPath: String by PrefDelegate("inviteUrlPath", "")

    //恋爱故事
    var loveStoryInfo: String by PrefDelegate("loveStoryInfo", "")

    //断网上报log
    var reportLogData: Boolean by PrefDelegate("reportLogData", false)


    //是否是内部邀请
    var inviteTag: Boolean by PrefDelegate("inviteTag", false)
    //消息页面tab提示
    var chatSortTips: Boolean by PrefDelegate("chatSortTips", true)
    //appInstallTime
    var appInstallTime: Long by PrefDelegate("appInstallTime", 0)

    /**
     * showFamily, like every property here, has no custom getter or setter, so its value comes
     * only from PrefDelegate under the key showFamily and the object adds no logic of its own.
     */
    var showFamily: Boolean by PrefDelegate("showFamily", false)

}
