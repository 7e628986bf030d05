/*
 * Holds per-package configuration tables (ICP numbers, app IDs, UI group channel lists and IM app
 * IDs) and resolves each one for a single hard-coded package key. The maps are filled once in the
 * static initializer. Each getter returns its cached string when it is non-empty; otherwise it
 * looks up the fixed key and caches a hit. The static block ends the app ID, UI group and IM
 * tables by calling their getters, so those caches are set by the time the class finishes loading.
 * The ICP number is resolved lazily on its first call.
 */
package app.chat3;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 渠道包配置
 */

public abstract class ChannelConfig {

    /**
     * 是否启用控制
     */
    public static boolean isEnabled() {
        // Always returns the constant true, so callers can never see the control as disabled
        // through this method.
        return true;
    }

    /**
     * icp号配置
     */

    private static final Map icpNumbers = new HashMap();
    /**
     * Cache for getIcpNumber. The static block never assigns it, so it stays null until the first
     * call finds the fixed key.
     */
    private static String icpNumber;

    public static String getIcpNumber() {
        // TextUtils.isEmpty treats both null and a zero-length string as empty, so an unset cache
        // and a cached empty value both fall through to the lookup.
        if (!TextUtils.isEmpty(icpNumber)) {
            return icpNumber;
        }
        // The lookup key is fixed, so only one entry of icpNumbers is ever read here. With the
        // current table the key exists, so the first call caches its number and later calls return
        // at the check above.
        if (icpNumbers.containsKey("com.fjshanlian.yikuo")) {
            icpNumber = (String) icpNumbers.get("com.fjshanlian.yikuo");
            return icpNumber;
        }
        // A miss caches nothing, so every later call repeats the lookup and returns the empty
        // string again.
        return "";
    }

    /**
     * 微信AppId配置
     */
    private static final Map wechatAppIds = new HashMap();
    /**
     * Cache for getWechatAppId. The static block assigns it once the app ID table is filled, so
     * later getter calls normally return it directly.
     */
    private static String wechatAppId;

    public static String getWechatAppId() {
        if (!TextUtils.isEmpty(wechatAppId)) {
            return wechatAppId;
        }
        // Same fixed-key lookup as the ICP getter. The key is one of the table's 49 entries, so
        // this branch runs once during class loading and stores its value.
        if (wechatAppIds.containsKey("com.fjshanlian.yikuo")) {
            wechatAppId = (String) wechatAppIds.get("com.fjshanlian.yikuo");
            return wechatAppId;
        }
        // Returned without caching, so on a miss the field stays empty, and the static block's
        // assignment leaves it empty too.
        return "";
    }

    /**
     * UIGroup配置
     */
    private static final Map uiGroups = new HashMap();
    /**
     * Cache for getUiGroupKey. Unlike the other caches, it is also filled on a miss, with the
     * fallback key below.
     */
    private static String uiGroupKey;

    public static String getUiGroupKey() {
        if (!TextUtils.isEmpty(uiGroupKey)) {
            return uiGroupKey;
        }
        // Reverse lookup: finds the group whose channel list contains the fixed channel name and
        // returns that group's key. HashMap iteration order is unspecified, but only the last
        // registered list contains that name; the similar entry in the tccl list has a different
        // prefix. So the result does not depend on order, and with the current tables it is the
        // key put together with uiGroup_fjsl.
        for (Iterator it = uiGroups.keySet().iterator(); it.hasNext();) {
            String k = (String) it.next();
            List list = (List) uiGroups.get(k);
            // The null check skips a key mapped to no list. contains compares with equals, so only
            // an exact, case-sensitive match counts.
            if (list != null && list.contains("uib_fjsl_rongyao")) {
                uiGroupKey = k;
                return uiGroupKey;
            }
        }
        // The fallback is the key of the first group registered, and it is cached. A call that
        // misses therefore fixes this value for the rest of the process, which is why the static
        // block queries the key only after every group is put.
        uiGroupKey = "a1bb6ea0e8fa365093462346090024fa";
        return uiGroupKey;
    }

    /**
     * Cache for getImAppId, set at the end of the static block after the IM table is filled.
     */
    private static String imAppId;
    private static final Map imAppIds = new HashMap();

    public static String getImAppId() {
        if (!TextUtils.isEmpty(imAppId)) {
            return imAppId;
        }
        // Fixed-key lookup matching the ICP and app ID getters. A miss returns the empty string
        // without caching.
        if (imAppIds.containsKey("com.fjshanlian.yikuo")) {
            imAppId = (String) imAppIds.get("com.fjshanlian.yikuo");
            return imAppId;
        }
        return "";
    }

    static {
        //icp号配置
        icpNumbers.put("com.talvevio.ydd", "蜀ICP备2022010176号-2A");
        // Entries are keyed by package name, and getIcpNumber reads only the entry under its fixed
        // key.
        icpNumbers.put("com.leliao.liao", "蜀ICP备2022010176号-4A");
        icpNumbers.put("com.aiyuan.liao", "蜀ICP备2022010176号-3A");
        icpNumbers.put("com.zalsavik.yikuo", "蜀ICP备2023024398号-2A");
        icpNumbers.put("com.fjshanlian.yikuo", "蜀ICP备2023024398号-3A");
        icpNumbers.put("com.fennotix.yikuo", "蜀ICP备2023024398号-4A");

        //微信AppId
        wechatAppIds.put("com.yzs.yjn", "WECHAT_APP_ID_01");
        // Keys are package names mapped to app IDs; a later put with an existing key would replace
        // the earlier value. The getter call that follows this table needs every put to have run
        // first.
        wechatAppIds.put("com.yzs.ml", "WECHAT_APP_ID_02");
        wechatAppIds.put("com.yy.ydnew", "WECHAT_APP_ID_03");
        wechatAppIds.put("com.xld.shaiai", "WECHAT_APP_ID_04");
        wechatAppIds.put("com.yzs.xdjy", "WECHAT_APP_ID_05");
        wechatAppIds.put("com.yy.yd", "WECHAT_APP_ID_06");
        wechatAppIds.put("zyxd.fish.yidui", "WECHAT_APP_ID_07");
        wechatAppIds.put("zysj.fish.yidui", "WECHAT_APP_ID_08");
        wechatAppIds.put("zyxd.fish.chat", "WECHAT_APP_ID_09");
        wechatAppIds.put("zyxd.fish.ban", "WECHAT_APP_ID_10");
        wechatAppIds.put("com.xld.queqiao", "WECHAT_APP_ID_11");
        wechatAppIds.put("com.xld.banban", "WECHAT_APP_ID_12");
        wechatAppIds.put("com.yzs.yl", "WECHAT_APP_ID_13");
        wechatAppIds.put("com.yzs.fjl", "WECHAT_APP_ID_14");
        wechatAppIds.put("com.xld.lyuan", "WECHAT_APP_ID_15");
        wechatAppIds.put("com.xld.jml", "WECHAT_APP_ID_16");
        wechatAppIds.put("com.yyz.bdl", "WECHAT_APP_ID_17");
        wechatAppIds.put("com.yzs.hl", "WECHAT_APP_ID_18");
        wechatAppIds.put("com.xld.hqjy", "WECHAT_APP_ID_19");
        wechatAppIds.put("com.bbk.hil", "WECHAT_APP_ID_20");
        wechatAppIds.put("com.bbk.ql", "WECHAT_APP_ID_21");
        wechatAppIds.put("com.xld.sdwx", "WECHAT_APP_ID_22");
        wechatAppIds.put("com.xld.lliao", "WECHAT_APP_ID_23");
        wechatAppIds.put("com.bbk.bdtcl", "WECHAT_APP_ID_24");
        wechatAppIds.put("bdd.xld.com", "WECHAT_APP_ID_25");
        wechatAppIds.put("com.xld.lljy", "WECHAT_APP_ID_26");
        wechatAppIds.put("com.xld.tcbl", "WECHAT_APP_ID_27");
        wechatAppIds.put("com.bbk.tcajy", "WECHAT_APP_ID_28");
        wechatAppIds.put("com.jaltavel.tmyl", "WECHAT_APP_ID_29");
        wechatAppIds.put("com.jaltavel.cdx", "WECHAT_APP_ID_30");
        wechatAppIds.put("com.jaltavel.qshl", "WECHAT_APP_ID_31");
        wechatAppIds.put("com.xld.ha", "WECHAT_APP_ID_32");
        wechatAppIds.put("com.xld.bbjy", "WECHAT_APP_ID_33");
        wechatAppIds.put("com.xld.tljy", "WECHAT_APP_ID_34");
        wechatAppIds.put("com.xld.yxjy", "WECHAT_APP_ID_35");
        wechatAppIds.put("com.jaltavel.tcyda", "WECHAT_APP_ID_36");
        wechatAppIds.put("com.bbk.tangljy", "WECHAT_APP_ID_37");

        wechatAppIds.put("com.talvevio.ydd", "WECHAT_APP_ID_38");
        wechatAppIds.put("com.hntl.tl", "WECHAT_APP_ID_39");
        wechatAppIds.put("com.bbk.zaiyiqi", "WECHAT_APP_ID_40");
        wechatAppIds.put("com.hntl.yidui", "WECHAT_APP_ID_41");

        wechatAppIds.put("com.talvevio.yudd", "WECHAT_APP_ID_42");
        wechatAppIds.put("com.leliao.liao", "WECHAT_APP_ID_43");
        wechatAppIds.put("com.talvevio.aiyuan", "WECHAT_APP_ID_44");
        wechatAppIds.put("com.aiyuan.liao", "WECHAT_APP_ID_45");
        wechatAppIds.put("com.huanl.ycm", "WECHAT_APP_ID_46");
        wechatAppIds.put("com.talvevio.leliao", "WECHAT_APP_ID_47");
        wechatAppIds.put("com.zalsavik.yikuo", "WECHAT_APP_ID_48");
        wechatAppIds.put("com.fjshanlian.yikuo", "WECHAT_APP_ID_49");

        //微信AppId
        wechatAppId = getWechatAppId();

        //uiGroup key
        List uiGroup_ydd = new ArrayList<>();
        // Each group is a list of channel names. getUiGroupKey only tests membership, so the order
        // within a list carries no meaning there.
        uiGroup_ydd.add("ui7_ydd_baidu");
        uiGroup_ydd.add("ui7_ydd_toutiao");
        uiGroup_ydd.add("ui7_ydd_kuaishou");
        uiGroup_ydd.add("ui7_ydd_2baidu");
        uiGroup_ydd.add("ui7_ydd_uc");
        uiGroup_ydd.add("ui7_ydd_gdt");
        uiGroup_ydd.add("ui7_ydd_baidu");
        uiGroup_ydd.add("ui7_ydd_vivo");
        uiGroup_ydd.add("ui7_ydd_oppo");
        uiGroup_ydd.add("ui7_ydd_xiaomi");
        uiGroup_ydd.add("ui7_ydd_huawei");
        uiGroup_ydd.add("ui7_ydd_xxlbaidu");
        uiGroup_ydd.add("ui7_ydd_2toutiao");
        uiGroup_ydd.add("ui7_ydd_3baidu");
        // The group key strings are opaque identifiers; getUiGroupKey returns one of them, not the
        // list.
        uiGroups.put("a1bb6ea0e8fa365093462346090024fa", uiGroup_ydd);

        List uiGroup_aiyuan = new ArrayList<>();
        uiGroup_aiyuan.add("ui7_aiyuan_baidu");
        uiGroup_aiyuan.add("ui8_aiyuan_vivo");
        uiGroup_aiyuan.add("ui8_aiyuan_oppo");
        uiGroup_aiyuan.add("ui8_aiyuan_baidu");
        uiGroup_aiyuan.add("ui8_aiyuan_huawei");
        uiGroup_aiyuan.add("ui8_aiyuan_xiaomi");
        uiGroup_aiyuan.add("ui8_aiyuan_2baidu");
        uiGroup_aiyuan.add("ui8_aiyuan_toutiao");
        uiGroup_aiyuan.add("ui8_aiyuan_3baidu");
        uiGroup_aiyuan.add("ui8_aiyuan_vivo");
        uiGroups.put("180e7be4830ed43955ee4e23770388e5", uiGroup_aiyuan);

        List uiGroup_leliao = new ArrayList<>();
        uiGroup_leliao.add("ui7_leliao_baidu");
        uiGroup_leliao.add("ui7_leliao_2baidu");
        uiGroup_leliao.add("ui7_leliao_toutiao");
        uiGroup_leliao.add("ui7_leliao_3baidu");
        uiGroup_leliao.add("ui7_leliao_kuaishou");
        uiGroup_leliao.add("ui7_leliao_xxlbaidu");
        uiGroup_leliao.add("ui7_leliao_oppo");
        uiGroups.put("659023b092c7916237a877d92924bd97", uiGroup_leliao);

        List uiGroup_tccl = new ArrayList<>();
        uiGroup_tccl.add("uia_tccl_vivo");
        uiGroup_tccl.add("uia_tccl_oppo");
        uiGroup_tccl.add("uia_tccl_huawei");
        uiGroup_tccl.add("uia_tccl_xiaomi");
        uiGroup_tccl.add("uia_tccl_rongyao");
        uiGroup_tccl.add("uia_tccl_baidu");
        uiGroup_tccl.add("uia_tccl_2baidu");
        uiGroup_tccl.add("uia_tccl_3baidu");
        uiGroup_tccl.add("uia_tccl_5baidu");
        uiGroup_tccl.add("uia_tccl_6baidu");
        uiGroup_tccl.add("uia_tccl_xxlbaidu");
        uiGroups.put("70e58490284d0babf110d0e5651a52a6", uiGroup_tccl);

        List uiGroup_fjsl = new ArrayList<>();
        uiGroup_fjsl.add("uib_fjsl_vivo");
        uiGroup_fjsl.add("uib_fjsl_oppo");
        uiGroup_fjsl.add("uib_fjsl_huawei");
        uiGroup_fjsl.add("uib_fjsl_xiaomi");
        uiGroup_fjsl.add("uib_fjsl_rongyao");
        uiGroup_fjsl.add("uib_fjsl_baidu");
        uiGroup_fjsl.add("uib_fjsl_2baidu");
        uiGroup_fjsl.add("uib_fjsl_3baidu");
        uiGroup_fjsl.add("uib_fjsl_5baidu");
        uiGroup_fjsl.add("uib_fjsl_6baidu");
        uiGroup_fjsl.add("uib_fjsl_xxlbaidu");
        uiGroup_fjsl.add("uib_fjsl_2xxlbaidu");
        uiGroup_fjsl.add("uib_fjsl_3xxlbaidu");
        uiGroup_fjsl.add("uib_fjsl_share");
        uiGroup_fjsl.add("uib_fjsl_toutiao");
        uiGroups.put("87cf505f4f0825ff9ecec5ecec0f232b", uiGroup_fjsl);

        // Must stay after the last uiGroups.put. Called earlier, the search could miss, and the
        // cached fallback would then be returned for good.
        uiGroupKey = getUiGroupKey();

        //IM appId
        imAppIds.put("zyxd.fish.yidui", "IM_APP_ID_01");
        // IM app IDs keyed by package name. The getImAppId call at the end of the block relies on
        // this table already being complete.
        imAppIds.put("com.yzs.yl", "IM_APP_ID_02");
        imAppIds.put("com.yzs.xdjy", "IM_APP_ID_03");
        imAppIds.put("com.yzs.hl", "IM_APP_ID_04");
        imAppIds.put("com.yy.yd", "IM_APP_ID_05");
        imAppIds.put("com.xld.jml", "IM_APP_ID_06");
        imAppIds.put("com.xld.sdwx", "IM_APP_ID_07");
        imAppIds.put("com.bbk.zyq", "IM_APP_ID_08");
        imAppIds.put("bdd.xld.com", "IM_APP_ID_09");
        imAppIds.put("com.xld.lljy", "IM_APP_ID_10");
        imAppIds.put("com.bbk.tcajy", "IM_APP_ID_11");
        imAppIds.put("com.jaltavel.qshl", "IM_APP_ID_12");
        imAppIds.put("com.jaltavel.cdx", "IM_APP_ID_13");
        imAppIds.put("com.jaltavel.tmyl", "IM_APP_ID_14");
        imAppIds.put("com.xld.ha", "IM_APP_ID_15");
        imAppIds.put("com.xld.bbjy", "IM_APP_ID_16");
        imAppIds.put("com.xld.tljy", "IM_APP_ID_17");
        imAppIds.put("com.yzs.yjn", "IM_APP_ID_18");
        imAppIds.put("zysj.fish.yidui", "IM_APP_ID_19");
        imAppIds.put("com.xld.shaiai", "IM_APP_ID_20");
        imAppIds.put("com.xld.lyuan", "IM_APP_ID_21");
        imAppIds.put("com.xld.yxjy", "IM_APP_ID_22");
        imAppIds.put("com.jaltavel.tcyda", "IM_APP_ID_23");
        imAppIds.put("com.bbk.tangljy", "IM_APP_ID_24");
        imAppIds.put("com.xld.tcbl", "IM_APP_ID_25");
        imAppIds.put("com.yzs.fjl", "IM_APP_ID_26");
        imAppIds.put("com.xld.hqjy", "IM_APP_ID_27");

        imAppIds.put("com.hntl.tl", "IM_APP_ID_28");
        imAppIds.put("com.hntl.yidui", "IM_APP_ID_29");
        imAppIds.put("com.bbk.ql", "IM_APP_ID_30");
        imAppIds.put("com.bbk.zaiyiqi", "IM_APP_ID_31");

        imAppIds.put("com.talvevio.ydd", "IM_APP_ID_32");
        imAppIds.put("com.leliao.liao", "IM_APP_ID_33");
        imAppIds.put("com.aiyuan.liao", "IM_APP_ID_34");
        imAppIds.put("com.zalsavik.yikuo", "IM_APP_ID_35");
        imAppIds.put("com.fjshanlian.yikuo", "IM_APP_ID_36");
        imAppIds.put("com.fennotix.yikuo", "IM_APP_ID_37");

        //IM appId
        imAppId = getImAppId();
    }

}
