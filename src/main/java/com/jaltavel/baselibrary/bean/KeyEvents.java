/*
 * Event name constants with a stateless INSTANCE; each value is the lower-cased constant name, and
 * all six are distinct.
 */
package com.jaltavel.baselibrary.bean;

public final class KeyEvents {

    public static final KeyEvents INSTANCE = new KeyEvents();

    private KeyEvents() {
    }

    /**
     * The five KEY_TIME_ values differ only after their shared prefix, so each must be matched in
     * full.
     */
    public static final String KEY_TIME_1S_EVENT = "key_time_1s_event";

    public static final String KEY_TIME_HOME_DATA_ONLINE = "key_time_home_data_online";

    public static final String KEY_TIME_DYNAMIC_TV_WALL = "key_time_dynamic_tv_wall";

    public static final String KEY_TIME_CALL_HEARTBEAT = "key_time_call_heartbeat";

    public static final String KEY_TIME_MESSAGE_CHECK = "key_time_message_check";
    //聊天会话主页刷新消息
    public static final String EVENT_KEY_CONVERSATION_REFRESH = "event_key_conversation_refresh";

}
