/*
 * Holds the app's named settings in one singleton. Each setting is a private
 * IntimacyToastPrefDelegate, built from a string key and a default value, paired with a public var
 * delegated to it. Every get or set of such a var goes through the delegate's operators, so
 * callers use the settings like plain fields. The type of each var follows from its default unless
 * the type argument is written out: false or true gives Boolean, "" gives String, 0L gives Long
 * and -1 gives Int. No setting here reads or writes another.
 */
package app.media

import app.media.BuildUtils
/**
 * As a Kotlin object, this is built on the first access to any of its members. Every delegate
 * below is constructed then, top to bottom, before that first read or write completes.
 */
object AppPrefs {

    /**
     * The delegate sits in its own private field, so the public var is the only way other code
     * reaches this key.
     */
    private val isReplyPref = IntimacyToastPrefDelegate("isReply", false)
    var isReply: Boolean by isReplyPref

    private val intimacyToastInfoPref = IntimacyToastPrefDelegate("intimacyToastInfo", "")
    /**
     * The type here is non-nullable String, so assigning null to this var does not compile. The
     * two String? settings below are the only exceptions.
     */
    var intimacyToastInfo: String by intimacyToastInfoPref

    private val isOpenMsgNotifyPref = IntimacyToastPrefDelegate("isOpenMsgNotify", true)
    var isOpenMsgNotify: Boolean by isOpenMsgNotifyPref

    // 可为空，写入时不做非空校验
    private val showGuardSureDialogPref = IntimacyToastPrefDelegate<String?>("showGuardSureDialog", "")
    var showGuardSureDialog: String? by showGuardSureDialogPref

    private val dailyBoyHelloPref = IntimacyToastPrefDelegate("dailyBoyHello", "")
    var dailyBoyHello: String by dailyBoyHelloPref

    private val isRemindGirlHelloOnChatPref = IntimacyToastPrefDelegate("isRemindGirlHelloOnChat", false)
    var isRemindGirlHelloOnChat: Boolean by isRemindGirlHelloOnChatPref

    private val isRemindGirlHelloOnConversationPref =
        IntimacyToastPrefDelegate("isRemindGirlHelloOnConversation", false)
    var isRemindGirlHelloOnConversation: Boolean by isRemindGirlHelloOnConversationPref

    private val isOpenAppPushPref = IntimacyToastPrefDelegate("isOpenAppPush", true)
    var isOpenAppPush: Boolean by isOpenAppPushPref

    // 可为空，写入时不做非空校验
    private val offLinePushIdPref = IntimacyToastPrefDelegate<String?>("offLinePushId", "")
    var offLinePushId: String? by offLinePushIdPref

    /**
     * The L suffix matters here: a plain 0 would make both this delegate and the var Int rather
     * than Long.
     */
    private val offLinePushBidPref = IntimacyToastPrefDelegate("offLinePushBid", 0L)
    var offLinePushBid: Long by offLinePushBidPref

    private val youngModelKeyPref = IntimacyToastPrefDelegate("youngModelKey", "")
    var youngModelKey: String by youngModelKeyPref

    private val youngModelTempKeyPref = IntimacyToastPrefDelegate("youngModelTempKey", "")
    var youngModelTempKey: String by youngModelTempKeyPref

    private val youngHomePref = IntimacyToastPrefDelegate("youngHome", false)
    var youngHome: Boolean by youngHomePref

    private val youngSettingPref = IntimacyToastPrefDelegate("youngSetting", false)
    var youngSetting: Boolean by youngSettingPref

    private val youngHomeShowPref = IntimacyToastPrefDelegate("youngHomeShow", false)
    var youngHomeShow: Boolean by youngHomeShowPref

    private val isSecondLoginPref = IntimacyToastPrefDelegate("isSecondLogin", false)
    var isSecondLogin: Boolean by isSecondLoginPref

    /**
     * This Int setting falls back to -1 rather than 0.
     */
    private val isNeedSecondLoginStatePref = IntimacyToastPrefDelegate("isNeedSecondLoginState", -1)
    var isNeedSecondLoginState: Int by isNeedSecondLoginStatePref

    private val sourceDoMainPref = IntimacyToastPrefDelegate("sourceDoMain", "")
    var sourceDoMain: String by sourceDoMainPref

    private val secretaryInfoPref = IntimacyToastPrefDelegate("secretaryInfo", "")
    var secretaryInfo: String by secretaryInfoPref

    private val hasRemindLocationDialogPref =
        IntimacyToastPrefDelegate("hasRemindLocationDialog", false)
    var hasRemindLocationDialog: Boolean by hasRemindLocationDialogPref

    private val hasShowCloseTipsPref = IntimacyToastPrefDelegate("hasShowCloseTips", false)
    var hasShowCloseTips: Boolean by hasShowCloseTipsPref

    private val splashUrlPref = IntimacyToastPrefDelegate("splashUrl", "")
    var splashUrl: String by splashUrlPref

    /**
     * The key is spelled "CHANNEL" in capitals, unlike the camel-case keys around it. The delegate
     * receives the string passed here, not the property name.
     */
    private val CHANNELPref = IntimacyToastPrefDelegate("CHANNEL", "")
    var CHANNEL: String by CHANNELPref

    private val appInitDataPref = IntimacyToastPrefDelegate("appInitData", "")
    var appInitData: String by appInitDataPref

    private val isLogonHomePref = IntimacyToastPrefDelegate("isLogonHome", false)
    var isLogonHome: Boolean by isLogonHomePref

    private val isIconGirlPagePref = IntimacyToastPrefDelegate("isIconGirlPage", false)
    var isIconGirlPage: Boolean by isIconGirlPagePref

    private val isLoginByWeChatPref = IntimacyToastPrefDelegate("isLoginByWeChat", false)
    var isLoginByWeChat: Boolean by isLoginByWeChatPref

    private val isShowStartAgreementPref = IntimacyToastPrefDelegate("isShowStartAgreement", false)
    var isShowStartAgreement: Boolean by isShowStartAgreementPref

    private val homeInitConfigPref = IntimacyToastPrefDelegate("homeInitConfig", "")
    var homeInitConfig: String by homeInitConfigPref

    private val showDynamicEnergyTagPref = IntimacyToastPrefDelegate("showDynamicEnergyTag", false)
    var showDynamicEnergyTag: Boolean by showDynamicEnergyTagPref

    private val baseUrlPref = IntimacyToastPrefDelegate("baseUrl", "")
    var baseUrl: String by baseUrlPref

    private val shareLoveHomeUrlPref = IntimacyToastPrefDelegate("shareLoveHomeUrl", "")
    var shareLoveHomeUrl: String by shareLoveHomeUrlPref

    // 存储键名与属性名不同
    private val showVerifyDialogPref = IntimacyToastPrefDelegate("showVerifyDialog", false)
    var isShowVerifyDialog: Boolean by showVerifyDialogPref

    private val taskInitConfigPref = IntimacyToastPrefDelegate("taskInitConfig", "")
    var taskInitConfig: String by taskInitConfigPref

    private val newcomerGiftInfoPref = IntimacyToastPrefDelegate("newcomerGiftInfo", "")
    var newcomerGiftInfo: String by newcomerGiftInfoPref

    private val isShowReComebackGiftPref = IntimacyToastPrefDelegate("isShowReComebackGift", false)
    var isShowReComebackGift: Boolean by isShowReComebackGiftPref

    private val isShowNewComerGiftPref = IntimacyToastPrefDelegate("isShowNewComerGift", false)
    var isShowNewComerGift: Boolean by isShowNewComerGiftPref

    private val reComebackGiftInfoPref = IntimacyToastPrefDelegate("reComebackGiftInfo", "")
    var reComebackGiftInfo: String by reComebackGiftInfoPref

    private val isShowDailySignPref = IntimacyToastPrefDelegate("isShowDailySign", false)
    var isShowDailySign: Boolean by isShowDailySignPref

    private val isShowDailyHelloPref = IntimacyToastPrefDelegate("isShowDailyHello", false)
    var isShowDailyHello: Boolean by isShowDailyHelloPref

    private val isShowUpdateAppPref = IntimacyToastPrefDelegate("isShowUpdateApp", false)
    var isShowUpdateApp: Boolean by isShowUpdateAppPref

    private val verifyRealSuccessOldPref = IntimacyToastPrefDelegate("verifyRealSuccessOld", false)
    var verifyRealSuccessOld: Boolean by verifyRealSuccessOldPref

    private val showNextUnreadOnChatPref = IntimacyToastPrefDelegate("showNextUnreadOnChat", false)
    var showNextUnreadOnChat: Boolean by showNextUnreadOnChatPref

    /**
     * Here 0L fixes the Long type, as it does for offLinePushBid.
     */
    private val receiverGiftIdPref = IntimacyToastPrefDelegate("receiverGiftId", 0L)
    var receiverGiftId: Long by receiverGiftIdPref

    private val showCompleteInfoTipsPref = IntimacyToastPrefDelegate("showCompleteInfoTips", false)
    var showCompleteInfoTips: Boolean by showCompleteInfoTipsPref

    private val isCheckAgreementPref = IntimacyToastPrefDelegate("isCheckAgreement", false)
    var isCheckAgreement: Boolean by isCheckAgreementPref

    /**
     * Like isNeedSecondLoginState and registerState, this setting falls back to -1; these three
     * are the only Int settings in this object.
     */
    private val applyPushPermissionStatePref =
        IntimacyToastPrefDelegate("applyPushPermissionState", -1)
    var applyPushPermissionState: Int by applyPushPermissionStatePref

    private val fishConfigInfoPref = IntimacyToastPrefDelegate("fishConfigInfo", "")
    var fishConfigInfo: String by fishConfigInfoPref

    private val umAppIdPref = IntimacyToastPrefDelegate("umAppId", "")
    var umAppId: String by umAppIdPref

    private val openLogPref = IntimacyToastPrefDelegate("openLog", false)
    var openLog: Boolean by openLogPref

    private val registerInfoPref = IntimacyToastPrefDelegate("registerInfo", "")
    var registerInfo: String by registerInfoPref

    private val isNewRegisterPref = IntimacyToastPrefDelegate("isNewRegister", false)
    var isNewRegister: Boolean by isNewRegisterPref

    private val registerStatePref = IntimacyToastPrefDelegate("registerState", -1)
    var registerState: Int by registerStatePref

    private val homeTopIndexInfoPref = IntimacyToastPrefDelegate("homeTopIndexInfo", "")
    var homeTopIndexInfo: String by homeTopIndexInfoPref

    private val bannerListInfoPref = IntimacyToastPrefDelegate("bannerListInfo", "")
    var bannerListInfo: String by bannerListInfoPref

    private val hasInitConversationPref = IntimacyToastPrefDelegate("hasInitConversation", false)
    var hasInitConversation: Boolean by hasInitConversationPref

    /**
     * BuildUtils.doMain is read once, when this object is first built. A later change to doMain
     * does not change this default, but a value already stored for "requestDomain" is read before
     * it.
     */
    private val requestDomainPref =
        IntimacyToastPrefDelegate("requestDomain", BuildUtils.doMain)
    /**
     * This is the only default here not written as a literal; every other default is a fixed
     * constant.
     */
    var requestDomain: String by requestDomainPref

    /**
     * This is the last setting. Every key in this object is currently distinct, and a new delegate
     * and var pair added here should use a key not already taken.
     */
    private val changeNetInfoPref = IntimacyToastPrefDelegate("changeNetInfo", "")
    var changeNetInfo: String by changeNetInfoPref
}
