/*
 * String key constants held as statics; INSTANCE, built through the private constructor, holds no
 * state. Every value is its constant's name in lower case, except the alias KEY_VIDEO_SHOW_DATA,
 * and all other values are distinct.
 */
package com.jaltavel.baselibrary.bean;

public final class KeyBundle {

    public static final KeyBundle INSTANCE = new KeyBundle();

    private KeyBundle() {
    }

    /**
     * Changing any value means entries written under the old string are not found by readers using
     * the new one.
     */
    public static final String KEY_BUNDLE_DATA = "key_bundle_data";

    public static final String KEY_BUNDLE_DATA_MENTION = "key_bundle_data_mention";
    public static final String KEY_PAGE_MENTION = "key_page_mention";

    public static final String KEY_INTRODUCE_IM = "key_introduce_im";
    public static final String KEY_INTRODUCE_IC = "key_introduce_ic";

    /**
     * Alias with the same string as KEY_BUNDLE_DATA, so both names address one entry; storing
     * under each in the same container overwrites rather than adds.
     */
    public static final String KEY_VIDEO_SHOW_DATA = KEY_BUNDLE_DATA;

    public static final String KEY_MEDAL_TYPE = "key_medal_type";
    public static final String KEY_MEDAL_INVITE = "key_medal_invite";

    public static final String KEY_PAGE = "key_page";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_CONTENT = "key_content";
    public static final String KEY_USER_ID = "key_user_id";

    public static final String KEY_ID = "key_id";
    public static final String KEY_IS_ME = "key_is_me";
    public static final String KEY_VIP_INDEX = "key_vip_index";
    public static final String KEY_GROUP_ID = "key_group_id";
    public static final String KEY_GROUP_ID_TXT = "key_group_id_txt";
    public static final String KEY_USER_NAME = "key_user_name";
    public static final String KEY_IMAGE = "key_image";
    public static final String KEY_USER_LEFT = "key_user_left";
    public static final String KEY_USER_RIGHT = "key_user_right";
    public static final String KEY_VIDEO_PAGE = "key_video_page";
    public static final String KEY_STORY_ID = "key_story_id";

    public static final String KEY_POSITION = "key_position";

    public static final String KEY_DYNAMIC_NEXT = "key_dynamic_next";
    public static final String KEY_DYNAMIC_SHOW_INPUT = "key_dynamic_show_input";

    public static final String KEY_FAMILY_INFO = "key_family_info";
    public static final String KEY_FAMILY_USER = "key_family_user";
}
