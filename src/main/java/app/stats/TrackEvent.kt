/*
 * Defines the fixed set of analytics events the app can report. Each event carries a readable
 * description, the name sent when it is reported, a counting mode and a sort position.
 * Registration, login, sign-in pop-up and profile-setup screens each have their own constants.
 * Callers can only read eventName, because the other three properties are private to the enum. The
 * nested CountType supplies the integers stored as counting modes.
 */
package app.stats

/**
 * Every entry repeats its own constant name as eventName. sortOrder runs from 1 to 33 in
 * declaration order, so it always equals ordinal plus one. countType holds the integer
 * CountType.value rather than the CountType itself.
 */
enum class TrackEvent (
        private val eventDescription:String,// 埋点用户行为描述
        val eventName:String,//事件上报名称
        private val countType:Int,//统计方式
        private val sortOrder:Int//排序
    ){
    /**登录注册*/
    click_sjhdl_Register("点击手机号登录长按钮人数","click_sjhdl_Register",CountType.NUM.value,1),
    /**
     * Example: click_yjdl_Register is the second constant, so its ordinal is 1 and its sortOrder
     * is 2; its countType is NUM.value, which is 1.
     */
    click_yjdl_Register("点击一键登录长按钮","click_yjdl_Register",CountType.NUM.value,2),
    click_checkbox_Register("点击同意用户协议复选框","click_checkbox_Register",CountType.NUM.value,3),
    /**
     * The entries from pop_tyyhxytk_Register through click_closeBT_Award_SignIn are the only ones
     * stored with TIMES.value (2); every other entry uses NUM.value (1).
     */
    pop_tyyhxytk_Register("同意用户使用弹框弹出","pop_tyyhxytk_Register",CountType.TIMES.value,4),
    click_tyyhxytk_ty_Register("点击用户使用协议弹框同意按钮","click_tyyhxytk_ty_Register",CountType.TIMES.value,5),
    click_tyyhxytk_bty_Register("点击用户使用协议弹框不同意按钮","click_tyyhxytk_bty_Register",CountType.TIMES.value,6),
    pop_SignIn("签到弹框弹出","pop_SignIn",CountType.TIMES.value,7),
    pop_Award_SignIn("签到成功弹框弹出","pop_Award_SignIn",CountType.TIMES.value,8),
    click_BT_Award_SignIn("点击签到成功弹框领取更多奖励福利按钮","click_BT_Award_SignIn",CountType.TIMES.value,9),
    click_closeBT_Award_SignIn("点击签到成功弹框关闭按钮","click_closeBT_Award_SignIn",CountType.TIMES.value,10),
    click_PhoneBT_inLoginPage("点击登录页面手机号按钮的人数","click_PhoneBT_inLoginPage",CountType.NUM.value,11),
    click_WechatBT_inLoginPage("点击登录页面微信号按钮的人数","click_WechatBT_inLoginPage",CountType.NUM.value,12),
    click_VerificationCodeBT_inLoginPage("点击手机号填写页面获取验证码按钮的人数","click_VerificationCodeBT_inLoginPage",CountType.NUM.value,13),
    click_PhoneBT_inPhoneLoginPage("点击手机号填写页面登录按钮的人数","click_PhoneBT_inPhoneLoginPage",CountType.NUM.value,14),
    click_MaleBT_InGenderPage("点击本人性别页面我是男生按钮的人数","click_MaleBT_InGenderPage",CountType.NUM.value,15),
    click_FemaleBT_InGenderPage("点击本人性别页面我是女生按钮的人数","click_FemaleBT_InGenderPage",CountType.NUM.value,16),
    click_ReturnBT_InGenderPage("点击本人性别页面返回按钮的人数","click_ReturnBT_InGenderPage",CountType.NUM.value,17),
    click_WaitBT_DetentionBox_InGenderPage("点击本人性别页面挽留弹框再看看按钮的人数","click_WaitBT_DetentionBox_InGenderPage",CountType.NUM.value,18),
    click_QuitBT_DetentionBox_InGenderPage("点击本人性别页面挽留弹框狠心放弃按钮的人数","click_QuitBT_DetentionBox_InGenderPage",CountType.NUM.value,19),
    click_NextStepBT_InGenderPage("点击本人性别页面下一步的人数","click_NextStepBT_InGenderPage",CountType.NUM.value,20),
    clickRandomUsername("点击个人信息页面随机按钮的人数","clickRandomUsername",CountType.NUM.value,21),
    click_NicknamelB_InNicknamePage("点击个人信息页面昵称输入框的人数","click_NicknamelB_InNicknamePage",CountType.NUM.value,22),
    clickAgeBT("点击个人信息页面年龄入口的人数","clickAgeBT",CountType.NUM.value,23),
    clickChooseAgeBT("点击个人信息页面年龄选项框任意年龄按钮的人数","clickChooseAgeBT",CountType.NUM.value,24),
    click_CloseBT_InChooseAgeBT("点击个人信息页面年龄选项框×按钮的人数","click_CloseBT_InChooseAgeBT",CountType.NUM.value,25),
    click_InvitationCode_InNicknamePage("点击个人信息页面邀请码输入框的人数","click_InvitationCode_InNicknamePage",CountType.NUM.value,26),
    click_ReturnBT_InNicknamePage("点击个人信息页面返回按钮的人数","click_ReturnBT_InNicknamePage",CountType.NUM.value,27),
    click_GetBT_DetentionBox_InNicknamePage("点击个人信息页面挽留弹框立即领取按钮的人数","click_GetBT_DetentionBox_InNicknamePage",CountType.NUM.value,28),
    click_QuitBT_DetentionBox_InNicknamePage("点击个人信息页面挽留弹框狠心放弃按钮的人数","click_QuitBT_DetentionBox_InNicknamePage",CountType.NUM.value,29),
    click_NextstepBT_InNicknamePage("点击个人信息页面下一步的人数","click_NextstepBT_InNicknamePage",CountType.NUM.value,30),
    click_UploadAvatar_InAvatarPage("点击本人头像页面上传头像的人数","click_UploadAvatar_InAvatarPage",CountType.NUM.value,31),
    click_JumpOverBT_InAvatarPage("点击本人头像页面跳过的人数","click_JumpOverBT_InAvatarPage",CountType.NUM.value,32),
    click_NextStepBT_InAvatarPage("点击本人头像页面下一步的人数","click_NextStepBT_InAvatarPage",CountType.NUM.value,33),
    ;
    /**
     * Maps each counting mode to the integer kept in TrackEvent.countType; NUM is 1 and TIMES is
     * 2, and no other value is defined.
     */
    enum class CountType(val value: Int) {
        NUM(1),
        TIMES(2),
    }
    companion object{
    }
}
