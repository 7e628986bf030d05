/*
 * Contract for reading startup configuration: default birthdays, review and invite-code switches,
 * code length, agreement URLs and default avatars, plus the raw init result they come from.
 */
package zyxd.ycm.live.utils;

import com.jaltavel.baselibrary.bean.AppInitResult;

public interface AppInitImpl {

    /** 初始化默认的生日信息*/
    String birthdayDefault();

    /** 初始化偏早的生日信息*/
    String birthdayEarly();

    /** 初始化偏晚的生日信息*/
    String birthdayLate();

    /** 是否提审*/
    boolean isCheckServer();

    /** 是否需要填写邀请码*/
    boolean isNeedInviteCode();

    /** 验证码的长度*/
    int checkCodeLength();

    /** 用户协议url*/
    String userAgreement();

    /** 隐私协议url*/
    String privateAgreement();

    /** 性别对应的默认头像*/
    String defaultIconBoy();

    String defaultIconGirl();

    String getDefaultIcon();

    /** 获取初始化接口的数据*/
    AppInitResult getInitInfo();
}
