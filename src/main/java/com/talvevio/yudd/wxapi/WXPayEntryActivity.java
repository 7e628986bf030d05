/*
 * Pay entry activity inheriting all behavior from WxPayBaseActivity; adds one public,
 * insertion-ordered raw Map.
 */
package com.talvevio.yudd.wxapi;

import java.util.LinkedHashMap;
import java.util.Map;

import zyxd.ycm.live.ui.activity.WxPayBaseActivity;

public final class WXPayEntryActivity extends WxPayBaseActivity {

    public Map cache = new LinkedHashMap();

}
