/*
 * Empty subclass of WxPayBaseActivity that only adds a public insertion-ordered map.
 */
package com.zalsavik.yikuo.wxapi;

import java.util.LinkedHashMap;
import java.util.Map;

import zyxd.ycm.live.ui.activity.WxPayBaseActivity;

public final class WXPayEntryActivity extends WxPayBaseActivity {
    public Map dataMap = new LinkedHashMap();

}
