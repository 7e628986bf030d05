/*
 * Activity that extends WxPayBaseActivity without overriding anything; its only addition is a
 * public map created empty and kept in insertion order.
 */
package com.brivolia.yikuo.wxapi;

import java.util.LinkedHashMap;
import java.util.Map;

import zyxd.ycm.live.ui.activity.WxPayBaseActivity;

/**
 * @Describe: 微信支付回调页
 */
public final class WXPayEntryActivity extends WxPayBaseActivity {
    public Map stateMap;

    public WXPayEntryActivity() {
        stateMap = new LinkedHashMap();
    }

}
