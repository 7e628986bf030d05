/*
 * Provides the face-effect, makeup and filter option lists for live video, narrowed and relabelled
 * by a config object. The config sits in a static field that getBeautyConfig fills lazily by
 * parsing JSON from the cache store, and that saveBeautyConfig replaces and writes back.
 * getSupportList and takeName both read that config, and the three list getters use them to filter
 * the hard-coded lists. On the first save that carries a config, initConfig copies each option's
 * default value into CacheData, so those cached defaults only exist after saveBeautyConfig has run
 * with a non-null config.
 */
package zyxd.ycm.live.utils;

import app.util.None;
import app.util.Some;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.BeautyConfigBean;
import com.jaltavel.baselibrary.bean.BeautyData;

import java.util.ArrayList;
import java.util.List;

import app.media.JsonUtils;
import app.media.CacheStore;

import zyxd.ycm.live.data.BeautyBean;
import zyxd.ycm.live.data.CacheData;

import kotlin.Unit;

public final class BeautyConfig {
    /**
     * Sole instance; the constructor is private and all state lives in static fields, so every
     * caller shares the same lists and config.
     */
    public static final BeautyConfig INSTANCE = new BeautyConfig();
    /**
     * Hard-coded face-effect options with ids 1 to 17, held in display order rather than id order;
     * these ids are the keys matched against the config lists and used by initConfig.
     */
    private static final ArrayList<BeautyBean> beautyType1List;
    /**
     * Makeup options; id 31 is the first entry and has no cached default in initConfig.
     */
    private static final ArrayList<BeautyBean> beautyType2List;
    /**
     * Filter options; id 20 is the first entry and has no cache slot, while ids 21 to 30 and 32
     * map to cached filter slots.
     */
    private static final ArrayList<BeautyBean> beautyType3List;

    /**
     * Parsed config shared by every getter; null until loaded, and it stays null if parsing gives
     * no object, in which case the next getBeautyConfig call parses again.
     */
    private static BeautyConfigBean beautyBean;


    static {
        beautyType1List = new ArrayList<>();

        beautyType2List = new ArrayList<>();
        beautyType3List = new ArrayList<>();
        // Each entry pairs an effect id with its label and icon; the id must appear as a type in
        // the config's matching list, or the entry is dropped when filtering.
        beautyType1List.add(new BeautyBean(1, "美白", R.mipmap.app_fjsl_ic_beauty_type_1_1));
        beautyType1List.add(new BeautyBean(2, "磨皮", R.mipmap.app_fjsl_ic_beauty_type_1_2));
        beautyType1List.add(new BeautyBean(3, "瘦脸", R.mipmap.app_fjsl_ic_beauty_type_1_3));
        beautyType1List.add(new BeautyBean(4, "小脸", R.mipmap.app_fjsl_ic_beauty_type_1_4));
        beautyType1List.add(new BeautyBean(5, "窄脸", R.mipmap.app_fjsl_ic_beauty_type_1_5));
        beautyType1List.add(new BeautyBean(8, "瘦颧骨 ", R.mipmap.app_fjsl_ic_beauty_type_1_8));
        beautyType1List.add(new BeautyBean(13, "瘦下颌骨 ", R.mipmap.app_fjsl_ic_beauty_type_1_13));
        beautyType1List.add(new BeautyBean(12, "下巴长短", R.mipmap.app_fjsl_ic_beauty_type_1_12));
        beautyType1List.add(new BeautyBean(6, "大眼", R.mipmap.app_fjsl_ic_beauty_type_1_6));
        beautyType1List.add(new BeautyBean(7, "眼距", R.mipmap.app_fjsl_ic_beauty_type_1_7));
        beautyType1List.add(new BeautyBean(14, "祛黑眼圈", R.mipmap.app_fjsl_ic_beauty_type_1_14));

        beautyType1List.add(new BeautyBean(9, "瘦鼻", R.mipmap.app_fjsl_ic_beauty_type_1_9));
        beautyType1List.add(new BeautyBean(10, "长鼻", R.mipmap.app_fjsl_ic_beauty_type_1_10));
        beautyType1List.add(new BeautyBean(11, "嘴巴大小", R.mipmap.app_fjsl_ic_beauty_type_1_11));
        beautyType1List.add(new BeautyBean(15, "祛法令纹", R.mipmap.app_fjsl_ic_beauty_type_1_15));
        beautyType1List.add(new BeautyBean(16, "锐化", R.mipmap.app_fjsl_ic_beauty_type_1_16));
        beautyType1List.add(new BeautyBean(17, "清晰", R.mipmap.app_fjsl_ic_beauty_type_1_17));


        beautyType2List.add(new BeautyBean(31, "关闭", R.mipmap.app_fjsl_ic_beauty_no));
        beautyType2List.add(new BeautyBean(33, "白茶", R.mipmap.app_fjsl_ic_beauty_type_2_1));


        beautyType3List.add(new BeautyBean(20, "关闭", R.mipmap.app_fjsl_ic_beauty_no));
        beautyType3List.add(new BeautyBean(32, "白皙", R.mipmap.app_fjsl_ic_beauty_type_3_1));

        beautyType3List.add(new BeautyBean(21, "自然", R.mipmap.app_fjsl_ic_beauty_type_3_2));
        beautyType3List.add(new BeautyBean(22, "温柔", R.mipmap.app_fjsl_ic_beauty_type_3_3));
        beautyType3List.add(new BeautyBean(23, "恋爱超甜", R.mipmap.app_fjsl_ic_beauty_type_3_4));


        beautyType3List.add(new BeautyBean(24, "清透", R.mipmap.app_fjsl_ic_beauty_type_3_5));
        beautyType3List.add(new BeautyBean(25, "夕阳", R.mipmap.app_fjsl_ic_beauty_type_3_6));


        beautyType3List.add(new BeautyBean(26, "洛丽塔", R.mipmap.app_fjsl_ic_beauty_type_3_7));
        beautyType3List.add(new BeautyBean(27, "氧气", R.mipmap.app_fjsl_ic_beauty_type_3_8));
        beautyType3List.add(new BeautyBean(28, "冷氧", R.mipmap.app_fjsl_ic_beauty_type_3_9));

        beautyType3List.add(new BeautyBean(29, "奶茶", R.mipmap.app_fjsl_ic_beauty_type_3_10));
        beautyType3List.add(new BeautyBean(30, "浅暖", R.mipmap.app_fjsl_ic_beauty_type_3_11));
    }

    /**
     * Collects the type ids the config allows for one category: 1 for the face list, 2 for makeup,
     * 3 for filters. Any other category, a missing config or a missing sublist gives an empty
     * list, which the getters treat as show every option; duplicate ids are kept as given.
     */
    private final List<Integer> getSupportList(int type) {
        List<Integer> list = new ArrayList<>();
        BeautyConfigBean beautyBean = getBeautyConfig();
        if (beautyBean != null) {
            switch (type) {
                case 1:
                    List<BeautyData> beautyList = beautyBean.getBeautyList();
                    if (beautyList != null) {
                        for (BeautyData item : beautyList) {
                            list.add(item.getType());
                        }
                    }
                    break;
                case 2:
                    List<BeautyData> beautyMakeupList = beautyBean.getBeautyMakeupList();
                    if (beautyMakeupList != null) {
                        for (BeautyData item : beautyMakeupList) {
                            list.add(item.getType());
                        }
                    }
                    break;
                case 3:
                    List<BeautyData> beautyFilterList = beautyBean.getBeautyFilterList();
                    if (beautyFilterList != null) {
                        for (BeautyData item : beautyFilterList) {
                            list.add(item.getType());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return list;
    }


    /**
     * Seeds CacheData with each option's default value, only once, tracked by a flag in the cache
     * store that defaults to true. The flag is cleared on the first run with a non-null config and
     * never set back here, so later configs do not overwrite the cached values. Face ids 3 to 13
     * are stored with 50 added, e.g. a default of 10 for id 5 is saved as 60; ids 1, 2 and 14 to
     * 17 are stored unchanged, and unknown ids are ignored.
     */
    private final void initConfig() {
        CacheStore instance = CacheStore.INSTANCE;
        boolean key_cache_beauty_config_first = instance.getBoolean("key_cache_beauty_config_first", true);
        if (!key_cache_beauty_config_first) return;
        BeautyConfigBean beautyBean = getBeautyConfig();
        if (beautyBean != null) {
            // The flag is written before any default, so if a setter below throws, the defaults
            // are not retried on a later save.
            instance.putBoolean("key_cache_beauty_config_first", false);
            List<BeautyData> beautyList = beautyBean.getBeautyList();
            if (beautyList != null) {
                for (BeautyData data : beautyList) {
                    switch (data.getType()) {
                        case 1:
                            CacheData.INSTANCE.setBeauty1(data.getDefaultValue());
                            break;
                        case 2:
                            CacheData.INSTANCE.setBeauty2(data.getDefaultValue());
                            break;
                        case 3:
                            CacheData.INSTANCE.setBeauty3(data.getDefaultValue() + 50);
                            break;
                        case 4:
                            CacheData.INSTANCE.setBeauty4(data.getDefaultValue() + 50);
                            break;
                        case 5:
                            CacheData.INSTANCE.setBeauty5(data.getDefaultValue() + 50);
                            break;
                        case 6:
                            CacheData.INSTANCE.setBeauty6(data.getDefaultValue() + 50);
                            break;
                        case 7:
                            CacheData.INSTANCE.setBeauty7(data.getDefaultValue() + 50);
                            break;
                        case 8:
                            CacheData.INSTANCE.setBeauty8(data.getDefaultValue() + 50);
                            break;
                        case 9:
                            CacheData.INSTANCE.setBeauty9(data.getDefaultValue() + 50);
                            break;
                        case 10:
                            CacheData.INSTANCE.setBeauty10(data.getDefaultValue() + 50);
                            break;
                        case 11:
                            CacheData.INSTANCE.setBeauty11(data.getDefaultValue() + 50);
                            break;
                        case 12:
                            CacheData.INSTANCE.setBeauty12(data.getDefaultValue() + 50);
                            break;
                        case 13:
                            CacheData.INSTANCE.setBeauty13(data.getDefaultValue() + 50);
                            break;
                        case 14:
                            CacheData.INSTANCE.setBeauty14(data.getDefaultValue());
                            break;
                        case 15:
                            CacheData.INSTANCE.setBeauty15(data.getDefaultValue());
                            break;
                        case 16:
                            CacheData.INSTANCE.setBeauty16(data.getDefaultValue());
                            break;
                        case 17:
                            CacheData.INSTANCE.setBeauty17(data.getDefaultValue());
                            break;
                        default:
                            break;
                    }

                }
            }
            // Only makeup id 33 has a cache slot, and it fills filter slot 12, continuing the
            // numbering used by the filter list below.
            List<BeautyData> beautyMakeupList = beautyBean.getBeautyMakeupList();
            if (beautyMakeupList != null) {
                for (BeautyData data : beautyMakeupList) {
                    switch (data.getType()) {
                        case 33:
                            CacheData.INSTANCE.setFilter_12(data.getDefaultValue());
                            break;
                        default:
                            break;
                    }
                }
            }
            // Filter ids map to slots in id order, 21 to slot 1 through 30 to slot 10, with 32
            // taking slot 11.
            List<BeautyData> beautyFilterList = beautyBean.getBeautyFilterList();
            if (beautyFilterList != null) {
                for (BeautyData data : beautyFilterList) {
                    switch (data.getType()) {
                        case 21:
                            CacheData.INSTANCE.setFilter_1(data.getDefaultValue());
                            break;
                        case 22:
                            CacheData.INSTANCE.setFilter_2(data.getDefaultValue());
                            break;
                        case 23:
                            CacheData.INSTANCE.setFilter_3(data.getDefaultValue());
                            break;
                        case 24:
                            CacheData.INSTANCE.setFilter_4(data.getDefaultValue());
                            break;
                        case 25:
                            CacheData.INSTANCE.setFilter_5(data.getDefaultValue());
                            break;
                        case 26:
                            CacheData.INSTANCE.setFilter_6(data.getDefaultValue());
                            break;
                        case 27:
                            CacheData.INSTANCE.setFilter_7(data.getDefaultValue());
                            break;
                        case 28:
                            CacheData.INSTANCE.setFilter_8(data.getDefaultValue());
                            break;
                        case 29:
                            CacheData.INSTANCE.setFilter_9(data.getDefaultValue());
                            break;
                        case 30:
                            CacheData.INSTANCE.setFilter_10(data.getDefaultValue());
                            break;
                        case 32:
                            CacheData.INSTANCE.setFilter_11(data.getDefaultValue());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


    /**
     * Finds the config's display name for an id by searching the face, makeup and filter lists in
     * that order and returning the first match, so an id repeated across lists takes the face-list
     * name. Returns an empty string when no config is loaded or nothing matches, which
     * getBeautyType1List treats as keep the built-in label.
     */
    private final String takeName(int type) {
        BeautyConfigBean beautyBean = getBeautyConfig();
        if (beautyBean != null) {
            List<BeautyData> beautyList = beautyBean.getBeautyList();
            if (beautyList != null) {
                for (BeautyData data : beautyList) {
                    if (data.getType() == type) {
                        return data.getName();
                    }
                }
            }
            List<BeautyData> beautyMakeupList = beautyBean.getBeautyMakeupList();
            if (beautyMakeupList != null) {
                for (BeautyData data : beautyMakeupList) {
                    if (data.getType() == type) {
                        return data.getName();
                    }
                }
            }
            List<BeautyData> beautyFilterList = beautyBean.getBeautyFilterList();
            if (beautyFilterList != null) {
                for (BeautyData data : beautyFilterList) {
                    if (data.getType() == type) {
                        return data.getName();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Parses the stored JSON only while the field is null and caches the result, so later calls
     * skip the store. After saveBeautyConfig(null) the field is null again, and the next call
     * reloads whatever JSON the store still holds.
     */
    public final BeautyConfigBean getBeautyConfig() {
        if (beautyBean == null) {
            String string = CacheStore.getString("key_cache_beauty_config");
            beautyBean = JsonUtils.INSTANCE.fromJsonClass(string, BeautyConfigBean.class);
        }
        return beautyBean;
    }

    /**
     * Returns the face options the config allows, in built-in order rather than the config's
     * order. With no config or an empty face list, the static list itself is returned. For
     * example, a config listing types 1, 6 and 40 gives the entries with ids 1 and 6; 40 has no
     * built-in entry and is skipped.
     */
    public final List<BeautyBean> getBeautyType1List() {
        List<Integer> list = getSupportList(1);
        if (list.isEmpty()) return beautyType1List;
        ArrayList<BeautyBean> list2 = new ArrayList<>();
        for (BeautyBean item : beautyType1List) {
            if (list.contains(item.getType())) {
                String name = takeName(item.getType());
                if (name.length() > 0) {
                    // Sets the title on the shared static entry itself, so the new label stays for
                    // later calls, including ones that return the full list.
                    item.setTitle(name);
                    new Some(Unit.INSTANCE);
                } else {
                    None none = None.INSTANCE;
                }
                list2.add(item);
            }
        }
        return list2;
    }


    /**
     * Same filtering as the face list, but makeup entries keep their built-in labels.
     */
    public final List<BeautyBean> getBeautyType2List() {
        List<Integer> list = getSupportList(2);
        if (list.isEmpty()) return beautyType2List;
        ArrayList<BeautyBean> list2 = new ArrayList<>();
        for (BeautyBean item : beautyType2List) {
            if (list.contains(item.getType())) {
                list2.add(item);
            }
        }
        return list2;
    }

    /**
     * Filter options the config allows, in built-in order; a missing or empty filter list returns
     * the whole static list.
     */
    public final List<BeautyBean> getBeautyType3List() {
        List<Integer> list = getSupportList(3);
        if (list.isEmpty()) return beautyType3List;
        ArrayList<BeautyBean> list2 = new ArrayList<>();
        for (BeautyBean item : beautyType3List) {
            if (list.contains(item.getType())) {
                list2.add(item);
            }
        }
        return list2;

    }

    /**
     * Replaces the in-memory config, then applies the first-run defaults and persists it as JSON.
     * initConfig must run after the field is set, because it reads the config through
     * getBeautyConfig. A null config clears only the in-memory copy; the stored JSON and the
     * first-run flag are left unchanged.
     */
    public final void saveBeautyConfig(BeautyConfigBean configBean) {
        BeautyConfig.beautyBean = configBean;
        if (configBean != null) {
            initConfig();
            CacheStore instance = CacheStore.INSTANCE;
            JsonUtils jsonUtil = JsonUtils.INSTANCE;
            instance.putString("key_cache_beauty_config", JsonUtils.INSTANCE.toJson(configBean));
        }
    }

    private BeautyConfig() {}
}
