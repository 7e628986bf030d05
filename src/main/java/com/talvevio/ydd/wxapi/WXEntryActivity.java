/*
 * Login entry activity inheriting all behavior from WxLoginBaseActivity; adds one public,
 * insertion-ordered raw Map.
 */
package com.talvevio.ydd.wxapi;

import java.util.LinkedHashMap;
import java.util.Map;

import zyxd.ycm.live.ui.activity.WxLoginBaseActivity;

public final class WXEntryActivity extends WxLoginBaseActivity {

    public Map cache = new LinkedHashMap();
}
