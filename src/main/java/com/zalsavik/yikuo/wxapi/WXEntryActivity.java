/*
 * Empty subclass of WxLoginBaseActivity that only adds a public insertion-ordered map.
 */
package com.zalsavik.yikuo.wxapi;

import java.util.LinkedHashMap;
import java.util.Map;

import zyxd.ycm.live.ui.activity.WxLoginBaseActivity;

public final class WXEntryActivity extends WxLoginBaseActivity {
    public Map dataMap = new LinkedHashMap();

}
