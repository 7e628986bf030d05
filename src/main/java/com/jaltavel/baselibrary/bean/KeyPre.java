/*
 * String key constants, many naming cached data, held as statics; INSTANCE holds no state. Most
 * values are the lower-cased constant name, but several differ, such as KEY_TODAY_LOGIN_TIME
 * adding _check, KEY_CHAT_BANNER reading chat_list_banner and KEY_HOME_CONVERSATION_CLEAR adding
 * _length, so look keys up through the constants rather than retyping names. Every value is
 * distinct, and changing one loses access to data kept under the old string.
 */
package com.jaltavel.baselibrary.bean;

public final class KeyPre {

    public static final KeyPre INSTANCE = new KeyPre();

    private KeyPre() {
    }

    /**
     * 修改Domain
     */
    public static final String KEY_CHANGE_NET_DOMAIN = "key_change_net_domain";
    /**
     * A separate key from KEY_CHANGE_NET_DOMAIN; the two strings share a prefix but never match
     * each other.
     */
    public static final String KEY_CHANGE_NET_COMPLETE_DOMAIN = "key_change_net_complete_domain";

    public static final String KEY_MY_GOLD = "key_my_gold";

    public static final String KEY_IS_REVIEW_USER = "key_is_review_user";

    public static final String KEY_SAME_CITY = "key_same_city";
    /**
     * 弹窗权限
     */
    public static final String KEY_SWITCH_CONFIG_PERMISSION_DIALOG = "key_switch_config_permission_dialog";

    /**
     * 首页视频声音
     */
    public static final String KEY_PREFERENCE_VIDEO_SOUND = "key_preference_video_sound";

    public static final String KEY_SERVER_TYPE = "key_server_type";

    public static final String KEY_ANDROID_ID = "key_android_id";

    /**
     * 首次进入应用时间
     */
    public static final String KEY_FIRST_LOGIN_TIME = "key_first_login_time";

    /**
     * 今日登录时间
     */
    public static final String KEY_TODAY_LOGIN_TIME = "key_today_login_time_check";

    /**
     * 缓存APP资源下载
     */
    public static final String KEY_CACHE_APP_RES_DOWNLOAD = "key_cache_app_res_download";

    /**
     * 缓存美颜配置
     */
    public static final String KEY_CACHE_BEAUTY_CONFIG = "key_cache_beauty_config";

    /**
     * 缓存聊天页置顶banner
     */
    public static final String KEY_CHAT_BANNER = "key_chat_list_banner";

    /**
     * 美颜配置首次加载
     */
    public static final String KEY_CACHE_BEAUTY_CONFIG_FIRST = "key_cache_beauty_config_first";

    /**
     * 聊天列表消息限制长度
     */
    public static final String KEY_HOME_CONVERSATION_CLEAR = "key_home_conversation_clear_length";

    /**
     * 是否首次加载聊天列表数据
     */
    public static final String KEY_FIRST_LOAD_CONVERSATION = "key_first_load_conversation";

    /**
     * 缓存聊天消息
     */
    public static final String KEY_CACHE_CHAT_MESSAGE = "key_cache_chat_message";
    /**
     * 缓存用户信息
     */
    public static final String KEY_CACHE_USER_INFO = "key_cache_user_info";
    /**
     * 首页用户列表
     */
    public static final String KEY_CACHE_HOME_USER_LIST = "key_cache_home_user_list";

    public static final String KEY_CACHE_DYNAMIC_LIST = "key_cache_dynamic_list";
    public static final String KEY_CACHE_DYNAMIC_TOPIC_LIST = "key_cache_dynamic_topic_list";

    /**
     * The value spells out conversation and adds _json, so it differs from the constant name;
     * KEY_CACHE_FAMILY_LIST below does the same.
     */
    public static final String KEY_CACHE_CON_LIST = "key_cache_conversation_list_json";
    public static final String KEY_CACHE_FAMILY_LIST = "key_cache_conversation_family_list_json";

    public static final String KEY_HOME_INDEX_VIDEO_SHOW = "key_home_index_video_show";
    /**
     * The value has a capital S; key matching is case-sensitive, so key_cache_gif_search would be
     * a different key.
     */
    public static final String KEY_CACHE_GIF_SEARCH = "key_cache_gif_Search";

    /**
     * This value and the next end with an underscore, unlike every other key here, so anything
     * appended directly stays separated from the word cache.
     */
    public static final String KEY_INTIMACY_CACHE = "key_intimacy_cache_";
    public static final String KEY_REMARK_NAME_CACHE = "key_remark_name_cache_";

    /**
     * Seven keys share the key_family_ prefix and must be matched in full.
     */
    public static final String KEY_FAMILY_GROUP_ENTRANCE = "key_family_group_entrance";
    public static final String KEY_FAMILY_GROUP_SET = "key_family_group_set";
    public static final String KEY_FAMILY_HAS_RED_PACKET = "key_family_has_red_packet";
    public static final String KEY_FAMILY_HAS_GIFT = "key_family_has_gift";
    public static final String KEY_FAMILY_CONTENT = "key_family_content";
    public static final String KEY_FAMILY_NO_DISTURBING = "key_family_no_disturbing";
    public static final String KEY_FAMILY_IM_PAGE_INFO = "key_family_im_page_info";

    public static final String KEY_SYSTEM_MSG_COUNT = "key_system_msg_count";

    public static final String KEY_CACHE_LOGIN_NEARBY_USER = "key_cache_login_nearby_user";
    public static final String KEY_CACHE_LOGIN_PAIR_NUMBER = "key_cache_login_pair_number";

    /**
     * Word order is reversed in the value: key_push_switch, not key_switch_push.
     */
    public static final String KEY_SWITCH_PUSH = "key_push_switch";

    /**
     * Three distinct show-auth keys that differ only in their middle words.
     */
    public static final String KEY_SHOW_TEL_AUTH = "key_show_tel_auth";
    public static final String KEY_SHOW_REAL_NAME_AUTH = "key_show_real_name_auth";
    public static final String KEY_SHOW_REAL_USER_AUTH = "key_show_real_user_auth";

    public static final String KEY_CACHE_INTRODUCE_DATA = "key_cache_introduce_data";

}
