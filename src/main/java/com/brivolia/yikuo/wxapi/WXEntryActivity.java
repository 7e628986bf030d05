/*
 * Activity that extends WxLoginBaseActivity unchanged and adds only a public map, created empty
 * and keeping insertion order.
 */
package com.brivolia.yikuo.wxapi;

import java.util.LinkedHashMap;
import java.util.Map;

import zyxd.ycm.live.ui.activity.WxLoginBaseActivity;

public final class WXEntryActivity extends WxLoginBaseActivity {
    public Map stateMap;

    public WXEntryActivity() {
        stateMap = new LinkedHashMap();
    }
}
