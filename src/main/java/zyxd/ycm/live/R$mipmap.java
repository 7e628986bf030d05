/*
 * Declares a table of image identifiers: 1345 public int constants, each tying a name to a 32-bit
 * value whose upper 16 bits are always 0x7f0e and whose lower 16 bits run from 0x0000 to 0x0540
 * with no gaps or repeats. The lower halves follow the byte-by-byte (ASCII) order of the field
 * names, so fields that sit next to each other in the listing also have values one apart. There
 * are no methods and no mutable state. Other code can only read these fields by name, because each
 * one is final.
 */
package zyxd.ycm.live;

/**
 * Every member is static, final and set from a literal, so each is a compile-time constant in Java
 * terms. Its value is copied into any class that references it when that class is compiled, and it
 * can serve as a case label in a switch. A changed value here therefore reaches only the callers
 * that are compiled again with it. The class holds no instance state, so an object of it would
 * offer nothing beyond these static fields.
 */
public final class R$mipmap {
		/**
		 * Worked base: 0x7f0e0000 is 2,131,623,936 in decimal, which is what appears when one of
		 * these ids is printed as a plain int. Each later field adds its entry number to this
		 * base, so the last field, 0x7f0e0540, prints as 2,131,625,280. The top byte 0x7f is below
		 * 0x80, so the sign bit is never set and every value in the table is positive. In
		 * Android's resource ID layout the top byte names the package and the next byte names the
		 * resource type, which is why only the low 16 bits differ here.
		 */
		public static final int app_age_filter_icon = 0x7f0e0000;
		/**
		 * Names are compared character by character. "app_age" sorts before "app_bg" because 'a'
		 * comes before 'b' at the fifth character, so app_age_filter_icon takes entry 0 and
		 * app_bg_character_test_finish takes entry 1. The same comparison sets the position, and
		 * therefore the value, of every later name in the table.
		 */
		public static final int app_bg_character_test_finish = 0x7f0e0001;
		public static final int app_bg_character_test_todo = 0x7f0e0002;
		public static final int app_bg_cydevex = 0x7f0e0003;
		public static final int app_bg_cydevex_tag_des = 0x7f0e0004;
		public static final int app_bg_cydevex_tag_des_send = 0x7f0e0005;
		public static final int app_bg_family_task = 0x7f0e0006;
		public static final int app_bg_like_homepage = 0x7f0e0007;
		public static final int app_bg_my_dress_top = 0x7f0e0008;
		public static final int app_bg_ui7_home_top2 = 0x7f0e0009;
		/**
		 * The seven voice card backgrounds run from 0x7f0e000a to 0x7f0e0010, entries 10 to 16,
		 * each one more than the last. The step of one holds only because no other name sorts
		 * between card_1 and card_7. Code that reaches card n by adding n minus 1 to card_1
		 * depends on the listing staying exactly as it is.
		 */
		public static final int app_bg_voice_card_1 = 0x7f0e000a;
		public static final int app_bg_voice_card_2 = 0x7f0e000b;
		public static final int app_bg_voice_card_3 = 0x7f0e000c;
		public static final int app_bg_voice_card_4 = 0x7f0e000d;
		public static final int app_bg_voice_card_5 = 0x7f0e000e;
		public static final int app_bg_voice_card_6 = 0x7f0e000f;
		public static final int app_bg_voice_card_7 = 0x7f0e0010;
		/**
		 * The bare name ..._sound_player is 0x12, player2 is 0x13 and player_accost is 0x14. A
		 * name that is a prefix of another sorts first, and '2' (0x32) comes before '_' (0x5F). So
		 * the bare name comes first, then the numbered variant, then every player_ variant.
		 */
		public static final int app_bg_voice_dating = 0x7f0e0011;
		public static final int app_bg_voice_dating_sound_player = 0x7f0e0012;
		public static final int app_bg_voice_dating_sound_player2 = 0x7f0e0013;
		/**
		 * Each plain state and its _no partner are one apart: accost 0x14 and accost_no 0x15, like
		 * 0x17 and like_no 0x18, sign 0x1b and sign_no 0x1c. The pairs are not evenly spaced,
		 * though. chat (0x16) falls between accost_no and like, and pause and play (0x19, 0x1a)
		 * fall between like_no and sign.
		 */
		public static final int app_bg_voice_dating_sound_player_accost = 0x7f0e0014;
		public static final int app_bg_voice_dating_sound_player_accost_no = 0x7f0e0015;
		public static final int app_bg_voice_dating_sound_player_chat = 0x7f0e0016;
		public static final int app_bg_voice_dating_sound_player_like = 0x7f0e0017;
		public static final int app_bg_voice_dating_sound_player_like_no = 0x7f0e0018;
		public static final int app_bg_voice_dating_sound_player_pause = 0x7f0e0019;
		public static final int app_bg_voice_dating_sound_player_play = 0x7f0e001a;
		public static final int app_bg_voice_dating_sound_player_sign = 0x7f0e001b;
		public static final int app_bg_voice_dating_sound_player_sign_no = 0x7f0e001c;
		/**
		 * The checked login-agreement images run check 0x1d (entry 29), check_tccl 0x1e, then
		 * check_ui2 to check_ui7 at 0x1f to 0x24. The unchecked set starts right after, at 0x25
		 * (entry 37).
		 */
		public static final int app_fjsl_agree_login_check = 0x7f0e001d;
		public static final int app_fjsl_agree_login_check_tccl = 0x7f0e001e;
		public static final int app_fjsl_agree_login_check_ui2 = 0x7f0e001f;
		public static final int app_fjsl_agree_login_check_ui3 = 0x7f0e0020;
		public static final int app_fjsl_agree_login_check_ui4 = 0x7f0e0021;
		public static final int app_fjsl_agree_login_check_ui5 = 0x7f0e0022;
		public static final int app_fjsl_agree_login_check_ui6 = 0x7f0e0023;
		public static final int app_fjsl_agree_login_check_ui7 = 0x7f0e0024;
		/**
		 * The unchecked set has no ui2 or ui7 variant, so the gap between a checked image and its
		 * unchecked one is not fixed. check 0x1d maps to uncheck 0x25, a gap of 8, while check_ui3
		 * 0x20 maps to uncheck_ui3 0x27, a gap of 7. Pairing them must go by name, not by an
		 * offset.
		 */
		public static final int app_fjsl_agree_login_uncheck = 0x7f0e0025;
		public static final int app_fjsl_agree_login_uncheck_tccl = 0x7f0e0026;
		public static final int app_fjsl_agree_login_uncheck_ui3 = 0x7f0e0027;
		public static final int app_fjsl_agree_login_uncheck_ui4 = 0x7f0e0028;
		public static final int app_fjsl_agree_login_uncheck_ui5 = 0x7f0e0029;
		public static final int app_fjsl_agree_login_uncheck_ui6 = 0x7f0e002a;
		public static final int app_fjsl_ali_check_bg = 0x7f0e002b;
		public static final int app_fjsl_ali_uncheck_bg = 0x7f0e002c;
		public static final int app_fjsl_alipay_icon = 0x7f0e002d;
		public static final int app_fjsl_app_gift_icon_piont_normal = 0x7f0e002e;
		public static final int app_fjsl_back = 0x7f0e002f;
		/**
		 * Each "2" variant directly follows its base: right_one is 0x30 and right_one2 is 0x31,
		 * right_two is 0x32 and right_two2 is 0x33. This happens because the base name is a prefix
		 * of the variant and nothing else sorts between them.
		 */
		public static final int app_fjsl_back_black_right_one = 0x7f0e0030;
		public static final int app_fjsl_back_black_right_one2 = 0x7f0e0031;
		public static final int app_fjsl_back_black_right_two = 0x7f0e0032;
		public static final int app_fjsl_back_black_right_two2 = 0x7f0e0033;
		public static final int app_fjsl_banner_normal = 0x7f0e0034;
		public static final int app_fjsl_banner_selected = 0x7f0e0035;
		public static final int app_fjsl_bg_alarm = 0x7f0e0036;
		public static final int app_fjsl_bg_call_invite = 0x7f0e0037;
		public static final int app_fjsl_bg_conversation_filtrate = 0x7f0e0038;
		public static final int app_fjsl_bg_dating = 0x7f0e0039;
		public static final int app_fjsl_bg_dynamic_story = 0x7f0e003a;
		public static final int app_fjsl_bg_goto_tv = 0x7f0e003b;
		public static final int app_fjsl_bg_home_top_menu_1_ui7 = 0x7f0e003c;
		public static final int app_fjsl_bg_home_top_menu_2_ui7 = 0x7f0e003d;
		public static final int app_fjsl_bg_level_up_charm = 0x7f0e003e;
		public static final int app_fjsl_bg_level_up_treasure = 0x7f0e003f;
		public static final int app_fjsl_bg_medal_details_top = 0x7f0e0040;
		public static final int app_fjsl_bg_medal_dialog_top = 0x7f0e0041;
		public static final int app_fjsl_bg_medal_icon = 0x7f0e0042;
		public static final int app_fjsl_bg_medal_top = 0x7f0e0043;
		public static final int app_fjsl_bg_memorial_wall = 0x7f0e0044;
		public static final int app_fjsl_bg_memorial_wall_we = 0x7f0e0045;
		public static final int app_fjsl_bg_message_filtrate = 0x7f0e0046;
		public static final int app_fjsl_bg_remind_tv = 0x7f0e0047;
		public static final int app_fjsl_bg_screen_action = 0x7f0e0048;
		public static final int app_fjsl_bg_screen_gift = 0x7f0e0049;
		public static final int app_fjsl_bg_svip_top = 0x7f0e004a;
		public static final int app_fjsl_bg_tag_hometown = 0x7f0e004b;
		public static final int app_fjsl_bg_ui7_home_page_top_dynamic = 0x7f0e004c;
		public static final int app_fjsl_bg_ui7_home_top = 0x7f0e004d;
		public static final int app_fjsl_bg_ui7_home_top_chat = 0x7f0e004e;
		public static final int app_fjsl_bg_user_info_shadow = 0x7f0e004f;
		public static final int app_fjsl_bg_video_close = 0x7f0e0050;
		public static final int app_fjsl_bg_video_player = 0x7f0e0051;
		public static final int app_fjsl_bg_vip_member_tab_chat = 0x7f0e0052;
		public static final int app_fjsl_bg_vip_member_tab_chat_normal = 0x7f0e0053;
		public static final int app_fjsl_bg_vip_top = 0x7f0e0054;
		public static final int app_fjsl_bg_voice_home = 0x7f0e0055;
		public static final int app_fjsl_bg_voice_remind_text = 0x7f0e0056;
		public static final int app_fjsl_bg_voice_sign = 0x7f0e0057;
		public static final int app_fjsl_bg_voice_sign_play = 0x7f0e0058;
		public static final int app_fjsl_bg_wx_check = 0x7f0e0059;
		public static final int app_fjsl_bg_wx_uncheck = 0x7f0e005a;
		public static final int app_fjsl_black_back_icon = 0x7f0e005b;
		public static final int app_fjsl_call_ickc = 0x7f0e005c;
		public static final int app_fjsl_call_mach_bg = 0x7f0e005d;
		public static final int app_fjsl_call_mach_jj_ic = 0x7f0e005e;
		public static final int app_fjsl_call_mach_jt_ic = 0x7f0e005f;
		public static final int app_fjsl_call_match_bg = 0x7f0e0060;
		public static final int app_fjsl_call_pay_icon = 0x7f0e0061;
		public static final int app_fjsl_call_records_missed_icon = 0x7f0e0062;
		public static final int app_fjsl_call_records_missed_my_icon = 0x7f0e0063;
		public static final int app_fjsl_call_records_video_icon = 0x7f0e0064;
		public static final int app_fjsl_chat_call_records_icon = 0x7f0e0065;
		public static final int app_fjsl_chat_check_icon = 0x7f0e0066;
		public static final int app_fjsl_chat_gf_ic = 0x7f0e0067;
		public static final int app_fjsl_chat_ikonw = 0x7f0e0068;
		public static final int app_fjsl_chat_intimacy_ic = 0x7f0e0069;
		public static final int app_fjsl_chat_list_textbg = 0x7f0e006a;
		public static final int app_fjsl_chat_noreply_ic = 0x7f0e006b;
		public static final int app_fjsl_chat_online_icon = 0x7f0e006c;
		public static final int app_fjsl_chat_topbg = 0x7f0e006d;
		public static final int app_fjsl_chat_tsic = 0x7f0e006e;
		public static final int app_fjsl_chat_tsic2 = 0x7f0e006f;
		public static final int app_fjsl_chat_uncheck_icon = 0x7f0e0070;
		public static final int app_fjsl_chat_up_close = 0x7f0e0071;
		public static final int app_fjsl_chat_up_ic = 0x7f0e0072;
		public static final int app_fjsl_chat_video_ic = 0x7f0e0073;
		public static final int app_fjsl_chattab_bg = 0x7f0e0074;
		public static final int app_fjsl_check_in_sign_icon = 0x7f0e0075;
		public static final int app_fjsl_click_refresh_icon = 0x7f0e0076;
		public static final int app_fjsl_close_black_bt_bg = 0x7f0e0077;
		public static final int app_fjsl_close_one = 0x7f0e0078;
		public static final int app_fjsl_close_remind_tips_bg = 0x7f0e0079;
		public static final int app_fjsl_close_video_bg_self = 0x7f0e007a;
		public static final int app_fjsl_close_video_ic1 = 0x7f0e007b;
		public static final int app_fjsl_close_video_ic2 = 0x7f0e007c;
		public static final int app_fjsl_conversation_manager_icon = 0x7f0e007d;
		public static final int app_fjsl_conversation_manager_icon_check = 0x7f0e007e;
		public static final int app_fjsl_conversation_manager_icon_un_check = 0x7f0e007f;
		public static final int app_fjsl_cover_addbg = 0x7f0e0080;
		public static final int app_fjsl_default_head = 0x7f0e0081;
		public static final int app_fjsl_delete_icon = 0x7f0e0082;
		public static final int app_fjsl_dialog_comment_img1 = 0x7f0e0083;
		public static final int app_fjsl_dialog_comment_img2 = 0x7f0e0084;
		public static final int app_fjsl_dialog_comment_select = 0x7f0e0085;
		public static final int app_fjsl_dialog_gift_icon_bottom = 0x7f0e0086;
		public static final int app_fjsl_dropdown = 0x7f0e0087;
		public static final int app_fjsl_edit_icon_bg = 0x7f0e0088;
		public static final int app_fjsl_edtt_sign_clear_icon = 0x7f0e0089;
		public static final int app_fjsl_find_hello_bg = 0x7f0e008a;
		public static final int app_fjsl_find_hello_info = 0x7f0e008b;
		public static final int app_fjsl_find_new_version_bg = 0x7f0e008c;
		public static final int app_fjsl_fine_girl_icon = 0x7f0e008d;
		public static final int app_fjsl_friend_remind_msg_bg = 0x7f0e008e;
		public static final int app_fjsl_friend_remind_msg_icon = 0x7f0e008f;
		public static final int app_fjsl_friend_remind_online_bg = 0x7f0e0090;
		public static final int app_fjsl_game_call_icon = 0x7f0e0091;
		public static final int app_fjsl_game_close_icon = 0x7f0e0092;
		public static final int app_fjsl_game_cut_icon = 0x7f0e0093;
		public static final int app_fjsl_game_hand_icon = 0x7f0e0094;
		public static final int app_fjsl_gift_icon_piont = 0x7f0e0095;
		public static final int app_fjsl_gift_new = 0x7f0e0096;
		public static final int app_fjsl_guard_avatar_dialog = 0x7f0e0097;
		public static final int app_fjsl_hello_add_sound = 0x7f0e0098;
		public static final int app_fjsl_hello_add_text = 0x7f0e0099;
		public static final int app_fjsl_hello_bianjiic = 0x7f0e009a;
		public static final int app_fjsl_hello_dialog_close = 0x7f0e009b;
		public static final int app_fjsl_hello_sound_delete = 0x7f0e009c;
		public static final int app_fjsl_hello_sound_nextbg = 0x7f0e009d;
		public static final int app_fjsl_home_call_matchbg = 0x7f0e009e;
		public static final int app_fjsl_home_check_icon = 0x7f0e009f;
		public static final int app_fjsl_home_dashan_icon = 0x7f0e00a0;
		public static final int app_fjsl_home_dynamic_dashan = 0x7f0e00a1;
		public static final int app_fjsl_home_dynamic_dianzan = 0x7f0e00a2;
		public static final int app_fjsl_home_dynamic_dianzan2 = 0x7f0e00a3;
		public static final int app_fjsl_home_dynamic_hdtz = 0x7f0e00a4;
		public static final int app_fjsl_home_dynamic_ic_2 = 0x7f0e00a5;
		public static final int app_fjsl_home_dynamic_msg = 0x7f0e00a6;
		public static final int app_fjsl_home_dynamic_paipai = 0x7f0e00a7;
		public static final int app_fjsl_home_fra_location_icon = 0x7f0e00a8;
		public static final int app_fjsl_home_fra_location_icon_2 = 0x7f0e00a9;
		public static final int app_fjsl_home_fra_location_icon_3 = 0x7f0e00aa;
		public static final int app_fjsl_home_fra_user_tv_wall_icon = 0x7f0e00ab;
		public static final int app_fjsl_home_fra_user_tv_wall_icon_2 = 0x7f0e00ac;
		public static final int app_fjsl_home_fra_voice_icon = 0x7f0e00ad;
		public static final int app_fjsl_home_gold_backbg = 0x7f0e00ae;
		public static final int app_fjsl_home_gold_close = 0x7f0e00af;
		public static final int app_fjsl_home_gold_close2 = 0x7f0e00b0;
		public static final int app_fjsl_home_gold_ic = 0x7f0e00b1;
		public static final int app_fjsl_home_gold_nextic = 0x7f0e00b2;
		public static final int app_fjsl_home_helloic = 0x7f0e00b3;
		public static final int app_fjsl_home_icon_location = 0x7f0e00b4;
		public static final int app_fjsl_home_message_icon = 0x7f0e00b5;
		public static final int app_fjsl_home_online_notification = 0x7f0e00b6;
		public static final int app_fjsl_home_page_bg_top_chat = 0x7f0e00b7;
		public static final int app_fjsl_home_page_bg_top_dynamic = 0x7f0e00b8;
		public static final int app_fjsl_home_page_bg_top_found_boy = 0x7f0e00b9;
		public static final int app_fjsl_home_page_bg_top_newcommer_girl = 0x7f0e00ba;
		public static final int app_fjsl_home_page_bg_top_recommend = 0x7f0e00bb;
		/**
		 * These four unchecked bottom-tab images (chat, dynamic, home, mine) sit at 0xbc to 0xbf.
		 * Their checked images are under a different prefix, app_fjsl_icon_ui7_home_page_bt_, at
		 * 0x1c1 to 0x1c5, and that set adds a video tab. The images for one tab are therefore
		 * hundreds of entries apart, and only the names link them.
		 */
		public static final int app_fjsl_home_page_bt_chat_uncheck = 0x7f0e00bc;
		public static final int app_fjsl_home_page_bt_dynamic_uncheck = 0x7f0e00bd;
		public static final int app_fjsl_home_page_bt_home_uncheck = 0x7f0e00be;
		public static final int app_fjsl_home_page_bt_mine_uncheck = 0x7f0e00bf;
		public static final int app_fjsl_home_page_un_read_small_bg = 0x7f0e00c0;
		public static final int app_fjsl_home_senddynamic_ic2 = 0x7f0e00c1;
		public static final int app_fjsl_home_unchek_icon = 0x7f0e00c2;
		/**
		 * beauty_no is 0xc3 (entry 195), and type_1_1 follows at 0xc4. Digits compare as
		 * characters, so type_1_10 to type_1_17 (0xc5 to 0xcc) come before type_1_2 at 0xcd (entry
		 * 205), and type_1_9 lands at 0xd4 (entry 212). Worked case: type_1_1 + 1 gives 0xc5,
		 * which is type_1_10, not type_1_2.
		 */
		public static final int app_fjsl_ic_beauty_no = 0x7f0e00c3;
		public static final int app_fjsl_ic_beauty_type_1_1 = 0x7f0e00c4;
		public static final int app_fjsl_ic_beauty_type_1_10 = 0x7f0e00c5;
		public static final int app_fjsl_ic_beauty_type_1_11 = 0x7f0e00c6;
		public static final int app_fjsl_ic_beauty_type_1_12 = 0x7f0e00c7;
		public static final int app_fjsl_ic_beauty_type_1_13 = 0x7f0e00c8;
		public static final int app_fjsl_ic_beauty_type_1_14 = 0x7f0e00c9;
		public static final int app_fjsl_ic_beauty_type_1_15 = 0x7f0e00ca;
		public static final int app_fjsl_ic_beauty_type_1_16 = 0x7f0e00cb;
		public static final int app_fjsl_ic_beauty_type_1_17 = 0x7f0e00cc;
		public static final int app_fjsl_ic_beauty_type_1_2 = 0x7f0e00cd;
		public static final int app_fjsl_ic_beauty_type_1_3 = 0x7f0e00ce;
		public static final int app_fjsl_ic_beauty_type_1_4 = 0x7f0e00cf;
		public static final int app_fjsl_ic_beauty_type_1_5 = 0x7f0e00d0;
		public static final int app_fjsl_ic_beauty_type_1_6 = 0x7f0e00d1;
		public static final int app_fjsl_ic_beauty_type_1_7 = 0x7f0e00d2;
		public static final int app_fjsl_ic_beauty_type_1_8 = 0x7f0e00d3;
		public static final int app_fjsl_ic_beauty_type_1_9 = 0x7f0e00d4;
		/**
		 * type_2 has a single entry, 0xd5. The type_3 set of eleven, from 0xd6 to 0xe0, follows
		 * the same character order: 3_1, 3_10 and 3_11 come first (0xd6 to 0xd8), then 3_2 to 3_9
		 * (0xd9 to 0xe0). beauty_white comes after every type_ entry at 0xe1, because 'w' follows
		 * 't'.
		 */
		public static final int app_fjsl_ic_beauty_type_2_1 = 0x7f0e00d5;
		public static final int app_fjsl_ic_beauty_type_3_1 = 0x7f0e00d6;
		public static final int app_fjsl_ic_beauty_type_3_10 = 0x7f0e00d7;
		public static final int app_fjsl_ic_beauty_type_3_11 = 0x7f0e00d8;
		public static final int app_fjsl_ic_beauty_type_3_2 = 0x7f0e00d9;
		public static final int app_fjsl_ic_beauty_type_3_3 = 0x7f0e00da;
		public static final int app_fjsl_ic_beauty_type_3_4 = 0x7f0e00db;
		public static final int app_fjsl_ic_beauty_type_3_5 = 0x7f0e00dc;
		public static final int app_fjsl_ic_beauty_type_3_6 = 0x7f0e00dd;
		public static final int app_fjsl_ic_beauty_type_3_7 = 0x7f0e00de;
		public static final int app_fjsl_ic_beauty_type_3_8 = 0x7f0e00df;
		public static final int app_fjsl_ic_beauty_type_3_9 = 0x7f0e00e0;
		public static final int app_fjsl_ic_beauty_white = 0x7f0e00e1;
		public static final int app_fjsl_ic_boy_upload_avatar = 0x7f0e00e2;
		public static final int app_fjsl_ic_bubble_blue = 0x7f0e00e3;
		public static final int app_fjsl_ic_bubble_red = 0x7f0e00e4;
		public static final int app_fjsl_ic_call_invite_icon = 0x7f0e00e5;
		/**
		 * All suffixes here are single digits, so number order and character order agree and the
		 * eight values are contiguous: charm_min_k equals 0x7f0e00e6 + k for k from 0 to 7. For
		 * example, charm_min_5 is 0xeb. These values are separate from app_ic_charm_min_0 to 7 at
		 * 0x242 to 0x249, despite the matching suffixes.
		 */
		public static final int app_fjsl_ic_charm_min_0 = 0x7f0e00e6;
		public static final int app_fjsl_ic_charm_min_1 = 0x7f0e00e7;
		public static final int app_fjsl_ic_charm_min_2 = 0x7f0e00e8;
		public static final int app_fjsl_ic_charm_min_3 = 0x7f0e00e9;
		public static final int app_fjsl_ic_charm_min_4 = 0x7f0e00ea;
		public static final int app_fjsl_ic_charm_min_5 = 0x7f0e00eb;
		public static final int app_fjsl_ic_charm_min_6 = 0x7f0e00ec;
		public static final int app_fjsl_ic_charm_min_7 = 0x7f0e00ed;
		public static final int app_fjsl_ic_charm_privilege_more = 0x7f0e00ee;
		public static final int app_fjsl_ic_conversation_more_bottom = 0x7f0e00ef;
		public static final int app_fjsl_ic_conversation_more_right = 0x7f0e00f0;
		public static final int app_fjsl_ic_dating_bg_1 = 0x7f0e00f1;
		public static final int app_fjsl_ic_dating_bg_2 = 0x7f0e00f2;
		public static final int app_fjsl_ic_dating_icon_1 = 0x7f0e00f3;
		public static final int app_fjsl_ic_dating_icon_2 = 0x7f0e00f4;
		public static final int app_fjsl_ic_dating_icon_3 = 0x7f0e00f5;
		public static final int app_fjsl_ic_dating_ing = 0x7f0e00f6;
		public static final int app_fjsl_ic_dating_music = 0x7f0e00f7;
		public static final int app_fjsl_ic_dating_music_close = 0x7f0e00f8;
		public static final int app_fjsl_ic_dating_txt = 0x7f0e00f9;
		public static final int app_fjsl_ic_dynamic_comment = 0x7f0e00fa;
		public static final int app_fjsl_ic_dynamic_comment2 = 0x7f0e00fb;
		public static final int app_fjsl_ic_dynamic_comment_more = 0x7f0e00fc;
		public static final int app_fjsl_ic_dynamic_like = 0x7f0e00fd;
		public static final int app_fjsl_ic_dynamic_liked = 0x7f0e00fe;
		public static final int app_fjsl_ic_heart_chat = 0x7f0e00ff;
		public static final int app_fjsl_ic_heart_like = 0x7f0e0100;
		public static final int app_fjsl_ic_heart_like_new = 0x7f0e0101;
		/**
		 * home_menu_1 to home_menu_4 take 0x102 to 0x105, and home_menu_filter follows at 0x106.
		 * The numbered entries come first because '1' to '4' sort before 'f'.
		 */
		public static final int app_fjsl_ic_home_menu_1 = 0x7f0e0102;
		public static final int app_fjsl_ic_home_menu_2 = 0x7f0e0103;
		public static final int app_fjsl_ic_home_menu_3 = 0x7f0e0104;
		public static final int app_fjsl_ic_home_menu_4 = 0x7f0e0105;
		public static final int app_fjsl_ic_home_menu_filter = 0x7f0e0106;
		public static final int app_fjsl_ic_home_top_gift = 0x7f0e0107;
		public static final int app_fjsl_ic_home_top_vip = 0x7f0e0108;
		public static final int app_fjsl_ic_intimacy_up = 0x7f0e0109;
		public static final int app_fjsl_ic_intimacy_up_hint = 0x7f0e010a;
		public static final int app_fjsl_ic_introduce_example = 0x7f0e010b;
		public static final int app_fjsl_ic_level_up_bg_1 = 0x7f0e010c;
		public static final int app_fjsl_ic_level_up_bg_2 = 0x7f0e010d;
		public static final int app_fjsl_ic_medal_def_icon = 0x7f0e010e;
		public static final int app_fjsl_ic_medal_left_line = 0x7f0e010f;
		public static final int app_fjsl_ic_medal_left_line_yellow = 0x7f0e0110;
		public static final int app_fjsl_ic_medal_right_line = 0x7f0e0111;
		public static final int app_fjsl_ic_medal_right_line_yellow = 0x7f0e0112;
		public static final int app_fjsl_ic_medal_select = 0x7f0e0113;
		public static final int app_fjsl_ic_medal_select2 = 0x7f0e0114;
		public static final int app_fjsl_ic_memorial_head_avatar_icon = 0x7f0e0115;
		public static final int app_fjsl_ic_memorial_wall_diary_icon_1 = 0x7f0e0116;
		public static final int app_fjsl_ic_memorial_wall_diary_icon_2 = 0x7f0e0117;
		/**
		 * Each numbered filter pair is adjacent, with _yes one above _no, because 'n' sorts before
		 * 'y' and nothing falls between. So k_no equals 0x118 + 2(k - 1) for k from 1 to 5: 1_no
		 * is 0x118, 3_no is 0x11c and 5_no is 0x120. The unnumbered pair follows at 0x122 and
		 * 0x123, because digits sort before 'n'.
		 */
		public static final int app_fjsl_ic_message_filtrate_1_no = 0x7f0e0118;
		public static final int app_fjsl_ic_message_filtrate_1_yes = 0x7f0e0119;
		public static final int app_fjsl_ic_message_filtrate_2_no = 0x7f0e011a;
		public static final int app_fjsl_ic_message_filtrate_2_yes = 0x7f0e011b;
		public static final int app_fjsl_ic_message_filtrate_3_no = 0x7f0e011c;
		public static final int app_fjsl_ic_message_filtrate_3_yes = 0x7f0e011d;
		public static final int app_fjsl_ic_message_filtrate_4_no = 0x7f0e011e;
		public static final int app_fjsl_ic_message_filtrate_4_yes = 0x7f0e011f;
		public static final int app_fjsl_ic_message_filtrate_5_no = 0x7f0e0120;
		public static final int app_fjsl_ic_message_filtrate_5_yes = 0x7f0e0121;
		public static final int app_fjsl_ic_message_filtrate_no = 0x7f0e0122;
		public static final int app_fjsl_ic_message_filtrate_yes = 0x7f0e0123;
		public static final int app_fjsl_ic_message_more = 0x7f0e0124;
		/**
		 * The sixteen menu icons fill 0x125 to 0x134 without a gap, but the index is not linear.
		 * min_menu_1 is 0x125 (entry 293), and 10 to 16 take 0x126 to 0x12c. Entries 2 to 9 then
		 * take 0x12d to 0x134, so min_menu_n equals 0x12d + (n - 2) for n from 2 to 9, and 0x126 +
		 * (n - 10) for n from 10 to 16.
		 */
		public static final int app_fjsl_ic_min_menu_1 = 0x7f0e0125;
		public static final int app_fjsl_ic_min_menu_10 = 0x7f0e0126;
		public static final int app_fjsl_ic_min_menu_11 = 0x7f0e0127;
		public static final int app_fjsl_ic_min_menu_12 = 0x7f0e0128;
		public static final int app_fjsl_ic_min_menu_13 = 0x7f0e0129;
		public static final int app_fjsl_ic_min_menu_14 = 0x7f0e012a;
		public static final int app_fjsl_ic_min_menu_15 = 0x7f0e012b;
		public static final int app_fjsl_ic_min_menu_16 = 0x7f0e012c;
		public static final int app_fjsl_ic_min_menu_2 = 0x7f0e012d;
		public static final int app_fjsl_ic_min_menu_3 = 0x7f0e012e;
		public static final int app_fjsl_ic_min_menu_4 = 0x7f0e012f;
		public static final int app_fjsl_ic_min_menu_5 = 0x7f0e0130;
		public static final int app_fjsl_ic_min_menu_6 = 0x7f0e0131;
		public static final int app_fjsl_ic_min_menu_7 = 0x7f0e0132;
		public static final int app_fjsl_ic_min_menu_8 = 0x7f0e0133;
		public static final int app_fjsl_ic_min_menu_9 = 0x7f0e0134;
		public static final int app_fjsl_ic_mine_award = 0x7f0e0135;
		public static final int app_fjsl_ic_mine_copy = 0x7f0e0136;
		public static final int app_fjsl_ic_mine_feedback = 0x7f0e0137;
		public static final int app_fjsl_ic_mine_more = 0x7f0e0138;
		public static final int app_fjsl_ic_mine_pay = 0x7f0e0139;
		public static final int app_fjsl_ic_mine_person_pic_add = 0x7f0e013a;
		public static final int app_fjsl_ic_mine_person_pic_add_max = 0x7f0e013b;
		public static final int app_fjsl_ic_mine_set = 0x7f0e013c;
		public static final int app_fjsl_ic_mine_vip = 0x7f0e013d;
		public static final int app_fjsl_ic_music = 0x7f0e013e;
		public static final int app_fjsl_ic_music_off = 0x7f0e013f;
		public static final int app_fjsl_ic_pay_select_icon = 0x7f0e0140;
		public static final int app_fjsl_ic_pay_select_svip_icon = 0x7f0e0141;
		public static final int app_fjsl_ic_placeholder_avatar = 0x7f0e0142;
		public static final int app_fjsl_ic_prop_empty = 0x7f0e0143;
		public static final int app_fjsl_ic_recharge_discount = 0x7f0e0144;
		public static final int app_fjsl_ic_recharge_discount2 = 0x7f0e0145;
		public static final int app_fjsl_ic_recharge_more = 0x7f0e0146;
		public static final int app_fjsl_ic_red_packet_complete_info = 0x7f0e0147;
		public static final int app_fjsl_ic_red_packet_complete_info_more = 0x7f0e0148;
		public static final int app_fjsl_ic_refresh_yellow = 0x7f0e0149;
		public static final int app_fjsl_ic_register_random = 0x7f0e014a;
		public static final int app_fjsl_ic_register_upload_avatar_hint = 0x7f0e014b;
		public static final int app_fjsl_ic_signed = 0x7f0e014c;
		public static final int app_fjsl_ic_story_bg = 0x7f0e014d;
		public static final int app_fjsl_ic_svip_banner = 0x7f0e014e;
		public static final int app_fjsl_ic_svip_pay_success = 0x7f0e014f;
		/**
		 * The daily entries are the bare name, then _1, _2 and _6, at 0x150 to 0x153. No _3 to _5
		 * exist, so _6 lands at 0x153, not at 0x150 + 6. A suffix number here does not predict a
		 * value.
		 */
		public static final int app_fjsl_ic_system_info_daily = 0x7f0e0150;
		public static final int app_fjsl_ic_system_info_daily_1 = 0x7f0e0151;
		public static final int app_fjsl_ic_system_info_daily_2 = 0x7f0e0152;
		public static final int app_fjsl_ic_system_info_daily_6 = 0x7f0e0153;
		public static final int app_fjsl_ic_system_info_up_q = 0x7f0e0154;
		public static final int app_fjsl_ic_today_lot_girl = 0x7f0e0155;
		public static final int app_fjsl_ic_topic_write = 0x7f0e0156;
		/**
		 * These eight take 0x157 to 0x15e, so treasure_min_k equals 0x7f0e0157 + k. They are a
		 * different set of values from app_ic_treasure_min_0 to 7 at 0x295 to 0x29c.
		 */
		public static final int app_fjsl_ic_treasure_min_0 = 0x7f0e0157;
		public static final int app_fjsl_ic_treasure_min_1 = 0x7f0e0158;
		public static final int app_fjsl_ic_treasure_min_2 = 0x7f0e0159;
		public static final int app_fjsl_ic_treasure_min_3 = 0x7f0e015a;
		public static final int app_fjsl_ic_treasure_min_4 = 0x7f0e015b;
		public static final int app_fjsl_ic_treasure_min_5 = 0x7f0e015c;
		public static final int app_fjsl_ic_treasure_min_6 = 0x7f0e015d;
		public static final int app_fjsl_ic_treasure_min_7 = 0x7f0e015e;
		public static final int app_fjsl_ic_trophy = 0x7f0e015f;
		public static final int app_fjsl_ic_user_info_love_txt = 0x7f0e0160;
		public static final int app_fjsl_ic_verify_bg1 = 0x7f0e0161;
		public static final int app_fjsl_ic_verify_bg2 = 0x7f0e0162;
		public static final int app_fjsl_ic_verify_bg3 = 0x7f0e0163;
		public static final int app_fjsl_ic_video_chat = 0x7f0e0164;
		public static final int app_fjsl_ic_video_free = 0x7f0e0165;
		public static final int app_fjsl_ic_video_like = 0x7f0e0166;
		public static final int app_fjsl_ic_video_liked = 0x7f0e0167;
		public static final int app_fjsl_ic_video_show_add_icon = 0x7f0e0168;
		public static final int app_fjsl_ic_video_show_delete = 0x7f0e0169;
		public static final int app_fjsl_ic_video_show_hint = 0x7f0e016a;
		public static final int app_fjsl_ic_video_show_play = 0x7f0e016b;
		public static final int app_fjsl_ic_video_show_play2 = 0x7f0e016c;
		public static final int app_fjsl_ic_video_show_preview_icon1 = 0x7f0e016d;
		public static final int app_fjsl_ic_video_show_preview_icon2 = 0x7f0e016e;
		public static final int app_fjsl_ic_vip_banner = 0x7f0e016f;
		public static final int app_fjsl_ic_vip_pay_success = 0x7f0e0170;
		public static final int app_fjsl_ic_we_medal_line = 0x7f0e0171;
		public static final int app_fjsl_icon_bag_hui = 0x7f0e0172;
		public static final int app_fjsl_icon_box_sign_item = 0x7f0e0173;
		public static final int app_fjsl_icon_change_camera = 0x7f0e0174;
		public static final int app_fjsl_icon_clear_search = 0x7f0e0175;
		public static final int app_fjsl_icon_face = 0x7f0e0176;
		public static final int app_fjsl_icon_female = 0x7f0e0177;
		public static final int app_fjsl_icon_female_min = 0x7f0e0178;
		public static final int app_fjsl_icon_female_uncheck = 0x7f0e0179;
		public static final int app_fjsl_icon_hello_cancel = 0x7f0e017a;
		public static final int app_fjsl_icon_hello_save = 0x7f0e017b;
		public static final int app_fjsl_icon_hometown = 0x7f0e017c;
		public static final int app_fjsl_icon_ic_play_voice = 0x7f0e017d;
		public static final int app_fjsl_icon_like = 0x7f0e017e;
		public static final int app_fjsl_icon_male = 0x7f0e017f;
		public static final int app_fjsl_icon_male_min = 0x7f0e0180;
		public static final int app_fjsl_icon_male_uncheck = 0x7f0e0181;
		public static final int app_fjsl_icon_open_not_disturb_normal = 0x7f0e0182;
		public static final int app_fjsl_icon_phone_login = 0x7f0e0183;
		public static final int app_fjsl_icon_photo = 0x7f0e0184;
		public static final int app_fjsl_icon_play_video_bg = 0x7f0e0185;
		public static final int app_fjsl_icon_push_back = 0x7f0e0186;
		public static final int app_fjsl_icon_push_close = 0x7f0e0187;
		public static final int app_fjsl_icon_random = 0x7f0e0188;
		public static final int app_fjsl_icon_read_pack_bg = 0x7f0e0189;
		public static final int app_fjsl_icon_real_name = 0x7f0e018a;
		public static final int app_fjsl_icon_real_person_verify_warn = 0x7f0e018b;
		public static final int app_fjsl_icon_real_verify = 0x7f0e018c;
		public static final int app_fjsl_icon_recharge = 0x7f0e018d;
		public static final int app_fjsl_icon_refresh_blue = 0x7f0e018e;
		public static final int app_fjsl_icon_relation = 0x7f0e018f;
		public static final int app_fjsl_icon_remark_close = 0x7f0e0190;
		public static final int app_fjsl_icon_remove_black_list = 0x7f0e0191;
		public static final int app_fjsl_icon_say_hello_auto = 0x7f0e0192;
		public static final int app_fjsl_icon_search = 0x7f0e0193;
		public static final int app_fjsl_icon_secretary = 0x7f0e0194;
		public static final int app_fjsl_icon_seekbar_bg = 0x7f0e0195;
		/**
		 * The upload-image icons run send_img1 to send_img5 at 0x196 to 0x19a, then send_img_add
		 * 0x19b, _ic 0x19c, _red1 0x19d, _red4 0x19e, and finally send_imgx_ic 0x19f. The digits
		 * 0x31 to 0x35 sort before '_' (0x5F), and '_' sorts before 'x'. That is why the
		 * underscore variants fall between the numbered entries and the imgx entry.
		 */
		public static final int app_fjsl_icon_send_img1 = 0x7f0e0196;
		public static final int app_fjsl_icon_send_img2 = 0x7f0e0197;
		public static final int app_fjsl_icon_send_img3 = 0x7f0e0198;
		public static final int app_fjsl_icon_send_img4 = 0x7f0e0199;
		public static final int app_fjsl_icon_send_img5 = 0x7f0e019a;
		public static final int app_fjsl_icon_send_img_add = 0x7f0e019b;
		public static final int app_fjsl_icon_send_img_ic = 0x7f0e019c;
		public static final int app_fjsl_icon_send_img_red1 = 0x7f0e019d;
		public static final int app_fjsl_icon_send_img_red4 = 0x7f0e019e;
		public static final int app_fjsl_icon_send_imgx_ic = 0x7f0e019f;
		public static final int app_fjsl_icon_send_load_bg = 0x7f0e01a0;
		public static final int app_fjsl_icon_send_load_gif = 0x7f0e01a1;
		public static final int app_fjsl_icon_setting_close = 0x7f0e01a2;
		public static final int app_fjsl_icon_setting_open = 0x7f0e01a3;
		public static final int app_fjsl_icon_sex_icon_0 = 0x7f0e01a4;
		public static final int app_fjsl_icon_sex_icon_1 = 0x7f0e01a5;
		public static final int app_fjsl_icon_show = 0x7f0e01a6;
		public static final int app_fjsl_icon_sift_check_2 = 0x7f0e01a7;
		public static final int app_fjsl_icon_sift_icon = 0x7f0e01a8;
		public static final int app_fjsl_icon_sound_hello_gif = 0x7f0e01a9;
		public static final int app_fjsl_icon_sound_hello_img = 0x7f0e01aa;
		public static final int app_fjsl_icon_sound_hf = 0x7f0e01ab;
		public static final int app_fjsl_icon_sound_hf2 = 0x7f0e01ac;
		public static final int app_fjsl_icon_sound_huangup_ic = 0x7f0e01ad;
		public static final int app_fjsl_icon_sound_play_bg = 0x7f0e01ae;
		public static final int app_fjsl_icon_sound_play_cancel = 0x7f0e01af;
		public static final int app_fjsl_icon_sound_play_gif = 0x7f0e01b0;
		public static final int app_fjsl_icon_sound_play_ic = 0x7f0e01b1;
		public static final int app_fjsl_icon_sound_play_save = 0x7f0e01b2;
		public static final int app_fjsl_icon_sound_playic = 0x7f0e01b3;
		public static final int app_fjsl_icon_sound_stopic = 0x7f0e01b4;
		public static final int app_fjsl_icon_stop_call = 0x7f0e01b5;
		public static final int app_fjsl_icon_stranger_msg = 0x7f0e01b6;
		public static final int app_fjsl_icon_svip_head = 0x7f0e01b7;
		public static final int app_fjsl_icon_take = 0x7f0e01b8;
		public static final int app_fjsl_icon_to_video = 0x7f0e01b9;
		public static final int app_fjsl_icon_topic_title = 0x7f0e01ba;
		public static final int app_fjsl_icon_topic_title_small = 0x7f0e01bb;
		public static final int app_fjsl_icon_tv_wall_go_on_tv_bg_2 = 0x7f0e01bc;
		public static final int app_fjsl_icon_two_bar_codes_bg = 0x7f0e01bd;
		public static final int app_fjsl_icon_ui7_home_fra_hello_boy = 0x7f0e01be;
		public static final int app_fjsl_icon_ui7_home_fra_hello_girl = 0x7f0e01bf;
		public static final int app_fjsl_icon_ui7_home_fra_message = 0x7f0e01c0;
		/**
		 * The five checked tab icons follow tab-name order: chat 0x1c1, dynamic 0x1c2, home 0x1c3,
		 * mine 0x1c4, video 0x1c5. Next comes ui_4 at 0x1c6 and then uihxl from 0x1c7, because '7'
		 * (0x37) sorts before '_' (0x5F), which sorts before 'h'.
		 */
		public static final int app_fjsl_icon_ui7_home_page_bt_chat_check = 0x7f0e01c1;
		public static final int app_fjsl_icon_ui7_home_page_bt_dynamic_check = 0x7f0e01c2;
		public static final int app_fjsl_icon_ui7_home_page_bt_home_check = 0x7f0e01c3;
		public static final int app_fjsl_icon_ui7_home_page_bt_mine_check = 0x7f0e01c4;
		public static final int app_fjsl_icon_ui7_home_page_bt_video_check = 0x7f0e01c5;
		public static final int app_fjsl_icon_ui_4_home_dynamic_msg = 0x7f0e01c6;
		public static final int app_fjsl_icon_uihxl_home_fra_hello_boy = 0x7f0e01c7;
		public static final int app_fjsl_icon_uihxl_home_fra_hello_girl = 0x7f0e01c8;
		public static final int app_fjsl_icon_uihxl_home_fra_message = 0x7f0e01c9;
		public static final int app_fjsl_icon_upload_add = 0x7f0e01ca;
		public static final int app_fjsl_icon_upload_err = 0x7f0e01cb;
		public static final int app_fjsl_icon_upload_fail_close = 0x7f0e01cc;
		public static final int app_fjsl_icon_upload_ic = 0x7f0e01cd;
		public static final int app_fjsl_icon_upload_success = 0x7f0e01ce;
		public static final int app_fjsl_icon_upload_success_ic = 0x7f0e01cf;
		public static final int app_fjsl_icon_user_state2 = 0x7f0e01d0;
		public static final int app_fjsl_icon_verify_gesture_img1 = 0x7f0e01d1;
		public static final int app_fjsl_icon_verify_gesture_img2 = 0x7f0e01d2;
		public static final int app_fjsl_icon_verify_gesture_img3 = 0x7f0e01d3;
		public static final int app_fjsl_icon_verify_name = 0x7f0e01d4;
		public static final int app_fjsl_icon_verify_person = 0x7f0e01d5;
		public static final int app_fjsl_icon_verify_phone = 0x7f0e01d6;
		public static final int app_fjsl_icon_verify_video = 0x7f0e01d7;
		public static final int app_fjsl_icon_video_back = 0x7f0e01d8;
		public static final int app_fjsl_icon_video_close_ic = 0x7f0e01d9;
		public static final int app_fjsl_icon_video_del = 0x7f0e01da;
		public static final int app_fjsl_icon_video_fh_img = 0x7f0e01db;
		public static final int app_fjsl_icon_video_fmtop = 0x7f0e01dc;
		public static final int app_fjsl_icon_video_hf = 0x7f0e01dd;
		public static final int app_fjsl_icon_video_pause = 0x7f0e01de;
		public static final int app_fjsl_icon_video_set1 = 0x7f0e01df;
		public static final int app_fjsl_icon_video_set2 = 0x7f0e01e0;
		public static final int app_fjsl_icon_video_verify = 0x7f0e01e1;
		public static final int app_fjsl_icon_video_xfk_ic = 0x7f0e01e2;
		public static final int app_fjsl_icon_videoplay_ic = 0x7f0e01e3;
		public static final int app_fjsl_icon_vip_head_icons = 0x7f0e01e4;
		public static final int app_fjsl_icon_vip_member_head_bg = 0x7f0e01e5;
		public static final int app_fjsl_icon_vip_member_open_price_sub = 0x7f0e01e6;
		public static final int app_fjsl_icon_vip_member_open_success_bg = 0x7f0e01e7;
		/**
		 * Among the member-tab icons, each _normal entry directly follows its base: change 0x1e8
		 * and 0x1e9, disturb 0x1ec and 0x1ed, video 0x1f2 and 0x1f3. chat at 0x1ea has no _normal
		 * partner under this prefix. The closest match is app_fjsl_bg_vip_member_tab_chat_normal
		 * at 0x53.
		 */
		public static final int app_fjsl_icon_vip_member_tab_change = 0x7f0e01e8;
		public static final int app_fjsl_icon_vip_member_tab_change_normal = 0x7f0e01e9;
		public static final int app_fjsl_icon_vip_member_tab_chat = 0x7f0e01ea;
		public static final int app_fjsl_icon_vip_member_tab_crown = 0x7f0e01eb;
		public static final int app_fjsl_icon_vip_member_tab_disturb = 0x7f0e01ec;
		public static final int app_fjsl_icon_vip_member_tab_disturb_normal = 0x7f0e01ed;
		public static final int app_fjsl_icon_vip_member_tab_gold = 0x7f0e01ee;
		public static final int app_fjsl_icon_vip_member_tab_head = 0x7f0e01ef;
		public static final int app_fjsl_icon_vip_member_tab_nickname = 0x7f0e01f0;
		public static final int app_fjsl_icon_vip_member_tab_sign = 0x7f0e01f1;
		public static final int app_fjsl_icon_vip_member_tab_video = 0x7f0e01f2;
		public static final int app_fjsl_icon_vip_member_tab_video_normal = 0x7f0e01f3;
		public static final int app_fjsl_icon_vip_member_tab_wechat = 0x7f0e01f4;
		public static final int app_fjsl_icon_voice_remind_mine = 0x7f0e01f5;
		public static final int app_fjsl_icon_we_chat_login = 0x7f0e01f6;
		public static final int app_fjsl_icon_wechat = 0x7f0e01f7;
		public static final int app_fjsl_icon_white_pointer = 0x7f0e01f8;
		public static final int app_fjsl_icon_yes_accept_video = 0x7f0e01f9;
		public static final int app_fjsl_icon_yes_accept_video2 = 0x7f0e01fa;
		public static final int app_fjsl_large_gift_bg = 0x7f0e01fb;
		public static final int app_fjsl_layer_anchor_icon_no_follow = 0x7f0e01fc;
		public static final int app_fjsl_layer_icon_gift = 0x7f0e01fd;
		public static final int app_fjsl_live_changkong = 0x7f0e01fe;
		public static final int app_fjsl_live_chat_ic = 0x7f0e01ff;
		public static final int app_fjsl_live_numbg = 0x7f0e0200;
		public static final int app_fjsl_live_userdinwei = 0x7f0e0201;
		public static final int app_fjsl_login_btn_ic = 0x7f0e0202;
		public static final int app_fjsl_login_check_icon = 0x7f0e0203;
		public static final int app_fjsl_login_close = 0x7f0e0204;
		public static final int app_fjsl_login_uncheck_icon = 0x7f0e0205;
		public static final int app_fjsl_login_upbg = 0x7f0e0206;
		public static final int app_fjsl_lv_0 = 0x7f0e0207;
		public static final int app_fjsl_messages_online_notice = 0x7f0e0208;
		public static final int app_fjsl_mine_chek_icon = 0x7f0e0209;
		public static final int app_fjsl_mine_dress_show_icon = 0x7f0e020a;
		public static final int app_fjsl_mine_guard_icon = 0x7f0e020b;
		public static final int app_fjsl_mine_head_under_review = 0x7f0e020c;
		public static final int app_fjsl_mine_help_icon = 0x7f0e020d;
		public static final int app_fjsl_mine_invite_icon = 0x7f0e020e;
		public static final int app_fjsl_mine_rewards_icon = 0x7f0e020f;
		public static final int app_fjsl_mine_setting_icon = 0x7f0e0210;
		public static final int app_fjsl_mine_uncheck_icon = 0x7f0e0211;
		public static final int app_fjsl_mine_video_page = 0x7f0e0212;
		public static final int app_fjsl_mine_vip_page = 0x7f0e0213;
		public static final int app_fjsl_my_add_invite_code = 0x7f0e0214;
		public static final int app_fjsl_my_bg_daily_ui7 = 0x7f0e0215;
		public static final int app_fjsl_my_bg_gold_girl_ui7 = 0x7f0e0216;
		public static final int app_fjsl_my_bg_gold_ui7 = 0x7f0e0217;
		public static final int app_fjsl_my_bg_invite_girl_ui7 = 0x7f0e0218;
		public static final int app_fjsl_my_bg_invite_ui7 = 0x7f0e0219;
		public static final int app_fjsl_my_bg_pay_man_ui7 = 0x7f0e021a;
		public static final int app_fjsl_my_bg_pay_ui7 = 0x7f0e021b;
		public static final int app_fjsl_my_bg_vip_ui7 = 0x7f0e021c;
		public static final int app_fjsl_my_icon_dress = 0x7f0e021d;
		public static final int app_fjsl_my_icon_dynamic = 0x7f0e021e;
		public static final int app_fjsl_my_icon_goddess = 0x7f0e021f;
		public static final int app_fjsl_my_icon_gold = 0x7f0e0220;
		public static final int app_fjsl_my_icon_help = 0x7f0e0221;
		public static final int app_fjsl_my_icon_hi = 0x7f0e0222;
		public static final int app_fjsl_my_icon_love = 0x7f0e0223;
		public static final int app_fjsl_my_icon_prop = 0x7f0e0224;
		public static final int app_fjsl_my_icon_report = 0x7f0e0225;
		public static final int app_fjsl_my_icon_rich = 0x7f0e0226;
		public static final int app_fjsl_my_icon_setting = 0x7f0e0227;
		public static final int app_fjsl_my_icon_video_cover = 0x7f0e0228;
		public static final int app_fjsl_my_icon_vip = 0x7f0e0229;
		public static final int app_fjsl_my_setting_tips = 0x7f0e022a;
		public static final int app_fjsl_new_gift_pack_sure = 0x7f0e022b;
		public static final int app_fjsl_new_gift_pack_view_bg = 0x7f0e022c;
		public static final int app_fjsl_new_person_icon = 0x7f0e022d;
		public static final int app_fjsl_no_logger_pop_chose = 0x7f0e022e;
		/**
		 * The ui10 tab icons alternate, with check before uncheck because 'c' sorts before 'u'.
		 * For tab k, counting chat as 0, dynamic as 1, home as 2 and mine as 3, check equals 0x22f
		 * + 2k and uncheck is one above it. For example, home_check is 0x233 and home_uncheck is
		 * 0x234. mine_uncheck, at 0x236 (entry 566), is the last value with the app_fjsl_ prefix.
		 */
		public static final int app_fjsl_ui10_home_page_bt_chat_check = 0x7f0e022f;
		public static final int app_fjsl_ui10_home_page_bt_chat_uncheck = 0x7f0e0230;
		public static final int app_fjsl_ui10_home_page_bt_dynamic_check = 0x7f0e0231;
		public static final int app_fjsl_ui10_home_page_bt_dynamic_uncheck = 0x7f0e0232;
		public static final int app_fjsl_ui10_home_page_bt_home_check = 0x7f0e0233;
		public static final int app_fjsl_ui10_home_page_bt_home_uncheck = 0x7f0e0234;
		public static final int app_fjsl_ui10_home_page_bt_mine_check = 0x7f0e0235;
		public static final int app_fjsl_ui10_home_page_bt_mine_uncheck = 0x7f0e0236;
		/**
		 * The app_ic_ group starts at 0x237 (entry 567). It comes after every app_fjsl_ name
		 * because 'i' sorts after 'f' at the fifth character.
		 */
		public static final int app_ic_arrow_bottom = 0x7f0e0237;
		public static final int app_ic_character_label = 0x7f0e0238;
		public static final int app_ic_character_test = 0x7f0e0239;
		/**
		 * Each charm max image sits eight entries below the min image with the same digit: max_k
		 * is 0x23a + k and min_k is 0x242 + k. For example, max_3 is 0x23d and min_3 is 0x245. The
		 * gap is exactly eight because both series are complete from 0 to 7 and nothing sorts
		 * between them.
		 */
		public static final int app_ic_charm_max_0 = 0x7f0e023a;
		public static final int app_ic_charm_max_1 = 0x7f0e023b;
		public static final int app_ic_charm_max_2 = 0x7f0e023c;
		public static final int app_ic_charm_max_3 = 0x7f0e023d;
		public static final int app_ic_charm_max_4 = 0x7f0e023e;
		public static final int app_ic_charm_max_5 = 0x7f0e023f;
		public static final int app_ic_charm_max_6 = 0x7f0e0240;
		public static final int app_ic_charm_max_7 = 0x7f0e0241;
		public static final int app_ic_charm_min_0 = 0x7f0e0242;
		public static final int app_ic_charm_min_1 = 0x7f0e0243;
		public static final int app_ic_charm_min_2 = 0x7f0e0244;
		public static final int app_ic_charm_min_3 = 0x7f0e0245;
		public static final int app_ic_charm_min_4 = 0x7f0e0246;
		public static final int app_ic_charm_min_5 = 0x7f0e0247;
		public static final int app_ic_charm_min_6 = 0x7f0e0248;
		public static final int app_ic_charm_min_7 = 0x7f0e0249;
		public static final int app_ic_chat_people = 0x7f0e024a;
		public static final int app_ic_chat_people_white = 0x7f0e024b;
		public static final int app_ic_cydevex_award = 0x7f0e024c;
		public static final int app_ic_cydevex_msg = 0x7f0e024d;
		public static final int app_ic_cydevex_right = 0x7f0e024e;
		public static final int app_ic_cydevex_star = 0x7f0e024f;
		public static final int app_ic_cydevex_star2 = 0x7f0e0250;
		public static final int app_ic_cydevex_star_max = 0x7f0e0251;
		public static final int app_ic_cydevex_tag_delete = 0x7f0e0252;
		/**
		 * The eight tag icons i1 to i8 take 0x253 to 0x25a, so tag_in equals 0x252 + n. Here n is
		 * a single digit, so number order and name order agree.
		 */
		public static final int app_ic_cydevex_tag_i1 = 0x7f0e0253;
		public static final int app_ic_cydevex_tag_i2 = 0x7f0e0254;
		public static final int app_ic_cydevex_tag_i3 = 0x7f0e0255;
		public static final int app_ic_cydevex_tag_i4 = 0x7f0e0256;
		public static final int app_ic_cydevex_tag_i5 = 0x7f0e0257;
		public static final int app_ic_cydevex_tag_i6 = 0x7f0e0258;
		public static final int app_ic_cydevex_tag_i7 = 0x7f0e0259;
		public static final int app_ic_cydevex_tag_i8 = 0x7f0e025a;
		public static final int app_ic_cydevex_title = 0x7f0e025b;
		public static final int app_ic_daily_prestige = 0x7f0e025c;
		public static final int app_ic_dating_ing = 0x7f0e025d;
		public static final int app_ic_dating_music_close = 0x7f0e025e;
		public static final int app_ic_dating_txt = 0x7f0e025f;
		public static final int app_ic_dynamic_topic_more = 0x7f0e0260;
		public static final int app_ic_edit_info_camera = 0x7f0e0261;
		public static final int app_ic_family_add = 0x7f0e0262;
		public static final int app_ic_family_authentication_logo = 0x7f0e0263;
		public static final int app_ic_family_back_top = 0x7f0e0264;
		public static final int app_ic_family_create = 0x7f0e0265;
		public static final int app_ic_family_icon = 0x7f0e0266;
		/**
		 * family_icon is 0x266, and family_icon_1 to _3 follow at 0x267 to 0x269. The unsuffixed
		 * name is a prefix of the others, so it sorts first.
		 */
		public static final int app_ic_family_icon_1 = 0x7f0e0267;
		public static final int app_ic_family_icon_2 = 0x7f0e0268;
		public static final int app_ic_family_icon_3 = 0x7f0e0269;
		public static final int app_ic_family_invite = 0x7f0e026a;
		public static final int app_ic_family_join_rem_icon = 0x7f0e026b;
		public static final int app_ic_family_logo = 0x7f0e026c;
		/**
		 * The family level badges break number order: lv1 is 0x26d, lv10 is 0x26e, and lv2 to lv9
		 * follow at 0x26f to 0x276. Worked case: lv2 is lv1 + 2, not lv1 + 1. Getting from a level
		 * number to a value requires a lookup by name.
		 */
		public static final int app_ic_family_lv1 = 0x7f0e026d;
		public static final int app_ic_family_lv10 = 0x7f0e026e;
		public static final int app_ic_family_lv2 = 0x7f0e026f;
		public static final int app_ic_family_lv3 = 0x7f0e0270;
		public static final int app_ic_family_lv4 = 0x7f0e0271;
		public static final int app_ic_family_lv5 = 0x7f0e0272;
		public static final int app_ic_family_lv6 = 0x7f0e0273;
		public static final int app_ic_family_lv7 = 0x7f0e0274;
		public static final int app_ic_family_lv8 = 0x7f0e0275;
		public static final int app_ic_family_lv9 = 0x7f0e0276;
		public static final int app_ic_family_share_dynamic = 0x7f0e0277;
		public static final int app_ic_family_sign = 0x7f0e0278;
		public static final int app_ic_family_task_more = 0x7f0e0279;
		public static final int app_ic_hobby_label = 0x7f0e027a;
		/**
		 * The six menu icons take 0x27b to 0x280, so iconN equals 0x27a + N for N from 1 to 6.
		 */
		public static final int app_ic_home_menu_icon1 = 0x7f0e027b;
		public static final int app_ic_home_menu_icon2 = 0x7f0e027c;
		public static final int app_ic_home_menu_icon3 = 0x7f0e027d;
		public static final int app_ic_home_menu_icon4 = 0x7f0e027e;
		public static final int app_ic_home_menu_icon5 = 0x7f0e027f;
		public static final int app_ic_home_menu_icon6 = 0x7f0e0280;
		public static final int app_ic_like_coin = 0x7f0e0281;
		public static final int app_ic_like_diamond = 0x7f0e0282;
		public static final int app_ic_medal_select2 = 0x7f0e0283;
		public static final int app_ic_memorial_head_avatar_icon = 0x7f0e0284;
		public static final int app_ic_more_bottom_white = 0x7f0e0285;
		public static final int app_ic_more_lock = 0x7f0e0286;
		public static final int app_ic_mydress_placeholder = 0x7f0e0287;
		public static final int app_ic_no_disturbing = 0x7f0e0288;
		public static final int app_ic_null_empty = 0x7f0e0289;
		public static final int app_ic_progress_point = 0x7f0e028a;
		public static final int app_ic_question_mark_black = 0x7f0e028b;
		public static final int app_ic_refresh_gray = 0x7f0e028c;
		/**
		 * The treasure series has the same shape as the charm series. max_0 is 0x28d and min_0 is
		 * 0x295, a gap of eight, and both runs are contiguous from 0 to 7. min_7, at 0x29c, is the
		 * last of them.
		 */
		public static final int app_ic_treasure_max_0 = 0x7f0e028d;
		public static final int app_ic_treasure_max_1 = 0x7f0e028e;
		public static final int app_ic_treasure_max_2 = 0x7f0e028f;
		public static final int app_ic_treasure_max_3 = 0x7f0e0290;
		public static final int app_ic_treasure_max_4 = 0x7f0e0291;
		public static final int app_ic_treasure_max_5 = 0x7f0e0292;
		public static final int app_ic_treasure_max_6 = 0x7f0e0293;
		public static final int app_ic_treasure_max_7 = 0x7f0e0294;
		public static final int app_ic_treasure_min_0 = 0x7f0e0295;
		public static final int app_ic_treasure_min_1 = 0x7f0e0296;
		public static final int app_ic_treasure_min_2 = 0x7f0e0297;
		public static final int app_ic_treasure_min_3 = 0x7f0e0298;
		public static final int app_ic_treasure_min_4 = 0x7f0e0299;
		public static final int app_ic_treasure_min_5 = 0x7f0e029a;
		public static final int app_ic_treasure_min_6 = 0x7f0e029b;
		public static final int app_ic_treasure_min_7 = 0x7f0e029c;
		public static final int app_ic_video_chat = 0x7f0e029d;
		public static final int app_ic_video_like = 0x7f0e029e;
		public static final int app_ic_video_liked = 0x7f0e029f;
		public static final int app_ic_voice_dating_check_no = 0x7f0e02a0;
		public static final int app_ic_voice_dating_check_yes = 0x7f0e02a1;
		public static final int app_ic_voice_dating_ranking = 0x7f0e02a2;
		public static final int app_ic_voice_dating_send = 0x7f0e02a3;
		/**
		 * The five voice-play frames take 0x2a4 to 0x2a8, so frame n equals 0x2a3 + n. That holds
		 * only as long as no new name sorts between them.
		 */
		public static final int app_ic_voice_play_1 = 0x7f0e02a4;
		public static final int app_ic_voice_play_2 = 0x7f0e02a5;
		public static final int app_ic_voice_play_3 = 0x7f0e02a6;
		public static final int app_ic_voice_play_4 = 0x7f0e02a7;
		public static final int app_ic_voice_play_5 = 0x7f0e02a8;
		/**
		 * app_icon is 0x2a9 (entry 681). It follows every app_ic_ name because '_' (0x5F) sorts
		 * before 'o'. The app_info_ entries come after the app_icon_ variants, from 0x2ae, because
		 * 'c' sorts before 'n'.
		 */
		public static final int app_icon = 0x7f0e02a9;
		public static final int app_icon_clear_search2 = 0x7f0e02aa;
		public static final int app_icon_female_new = 0x7f0e02ab;
		public static final int app_icon_male_new = 0x7f0e02ac;
		public static final int app_icon_topic_title_new = 0x7f0e02ad;
		public static final int app_info_basic_data = 0x7f0e02ae;
		public static final int app_info_galley = 0x7f0e02af;
		public static final int app_info_introduce = 0x7f0e02b0;
		public static final int app_info_more = 0x7f0e02b1;
		public static final int app_info_my_label = 0x7f0e02b2;
		public static final int app_info_real_love = 0x7f0e02b3;
		public static final int app_info_voice_hint = 0x7f0e02b4;
		public static final int app_info_voice_sign = 0x7f0e02b5;
		public static final int app_my_icon_authentication = 0x7f0e02b6;
		public static final int app_voice_like_bg = 0x7f0e02b7;
		public static final int base_ic_back_golden = 0x7f0e02b8;
		public static final int base_ic_check = 0x7f0e02b9;
		public static final int base_ic_close_main_color = 0x7f0e02ba;
		public static final int base_ic_close_min = 0x7f0e02bb;
		public static final int base_ic_close_min2 = 0x7f0e02bc;
		public static final int base_ic_gift_num_more_down = 0x7f0e02bd;
		/**
		 * The four heart images take 0x2be to 0x2c1 as liked, liked_small, unlike, unlike_small.
		 * Each _small entry directly follows its full-size partner.
		 */
		public static final int base_ic_heart_liked = 0x7f0e02be;
		public static final int base_ic_heart_liked_small = 0x7f0e02bf;
		public static final int base_ic_heart_unlike = 0x7f0e02c0;
		public static final int base_ic_heart_unlike_small = 0x7f0e02c1;
		public static final int base_lib_ic_more_red = 0x7f0e02c2;
		public static final int bg_common_daily_reward = 0x7f0e02c3;
		public static final int bg_common_daily_reward_title = 0x7f0e02c4;
		public static final int bg_common_edit_label = 0x7f0e02c5;
		/**
		 * The two box images are adjacent, with check_1 at 0x2c6 and uncheck_1 at 0x2c7, because
		 * 'c' sorts before 'u'.
		 */
		public static final int box_check_1 = 0x7f0e02c6;
		public static final int box_uncheck_1 = 0x7f0e02c7;
		public static final int chat_bg_dialog_family_red_packet = 0x7f0e02c8;
		public static final int chat_bg_red_packet_bottom = 0x7f0e02c9;
		public static final int chat_bg_red_packet_open = 0x7f0e02ca;
		public static final int chat_bg_red_packet_top = 0x7f0e02cb;
		/**
		 * The ordinal words first, second and third happen to be in alphabetical order, so these
		 * three take 0x2cc to 0x2ce in rank order. The contribution series at 0x2d2 to 0x2d4 is
		 * ordered the same way.
		 */
		public static final int chat_family_empty_contribute_first = 0x7f0e02cc;
		public static final int chat_family_empty_contribute_second = 0x7f0e02cd;
		public static final int chat_family_empty_contribute_third = 0x7f0e02ce;
		public static final int chat_family_task_arrow_bottom = 0x7f0e02cf;
		public static final int chat_family_task_arrow_up = 0x7f0e02d0;
		public static final int chat_family_task_arrow_up_gery = 0x7f0e02d1;
		public static final int chat_family_task_contribution_first = 0x7f0e02d2;
		public static final int chat_family_task_contribution_second = 0x7f0e02d3;
		public static final int chat_family_task_contribution_third = 0x7f0e02d4;
		public static final int chat_family_task_light = 0x7f0e02d5;
		public static final int chat_family_task_more_gery = 0x7f0e02d6;
		public static final int chat_ic_family_base_beautiful = 0x7f0e02d7;
		public static final int chat_ic_family_base_empty = 0x7f0e02d8;
		public static final int chat_ic_family_challenge = 0x7f0e02d9;
		public static final int chat_ic_family_contribution = 0x7f0e02da;
		/**
		 * The six dice faces are contiguous, so face n equals 0x7f0e02da + n: dice_4 is 0x2de.
		 * finger_guessing_1 to _3 follow at 0x2e1 to 0x2e3, and more_icon1 to 4 at 0x2e4 to 0x2e7.
		 */
		public static final int chat_ic_family_dice_1 = 0x7f0e02db;
		public static final int chat_ic_family_dice_2 = 0x7f0e02dc;
		public static final int chat_ic_family_dice_3 = 0x7f0e02dd;
		public static final int chat_ic_family_dice_4 = 0x7f0e02de;
		public static final int chat_ic_family_dice_5 = 0x7f0e02df;
		public static final int chat_ic_family_dice_6 = 0x7f0e02e0;
		public static final int chat_ic_family_finger_guessing_1 = 0x7f0e02e1;
		public static final int chat_ic_family_finger_guessing_2 = 0x7f0e02e2;
		public static final int chat_ic_family_finger_guessing_3 = 0x7f0e02e3;
		public static final int chat_ic_family_more_icon1 = 0x7f0e02e4;
		public static final int chat_ic_family_more_icon2 = 0x7f0e02e5;
		public static final int chat_ic_family_more_icon3 = 0x7f0e02e6;
		public static final int chat_ic_family_more_icon4 = 0x7f0e02e7;
		public static final int chat_ic_family_task = 0x7f0e02e8;
		public static final int chat_ic_family_task_coin = 0x7f0e02e9;
		public static final int chat_ic_family_top_icon = 0x7f0e02ea;
		/**
		 * top_no (0x2eb) sits directly below top_yes (0x2ec), because 'n' sorts before 'y'.
		 */
		public static final int chat_ic_family_top_no = 0x7f0e02eb;
		public static final int chat_ic_family_top_yes = 0x7f0e02ec;
		public static final int chat_ic_family_user_join_bg = 0x7f0e02ed;
		public static final int chat_ic_im_more_menu = 0x7f0e02ee;
		public static final int chat_ic_im_more_menu_single = 0x7f0e02ef;
		public static final int chat_ic_im_more_menu_single_close = 0x7f0e02f0;
		public static final int chat_ic_im_red_packet = 0x7f0e02f1;
		public static final int chat_ic_red_packet_icon_max = 0x7f0e02f2;
		public static final int chat_ic_red_packet_icon_min = 0x7f0e02f3;
		public static final int chat_ic_tips_icon_7 = 0x7f0e02f4;
		public static final int chat_ic_treasure_box = 0x7f0e02f5;
		public static final int chat_ic_treasure_box_center = 0x7f0e02f6;
		public static final int chat_icon_tip_topic = 0x7f0e02f7;
		public static final int chat_page_bottom_icon_image = 0x7f0e02f8;
		public static final int chat_page_bottom_icon_video = 0x7f0e02f9;
		public static final int chat_page_bottom_smile_ic = 0x7f0e02fa;
		public static final int chat_page_bottom_smile_icon = 0x7f0e02fb;
		public static final int chat_page_icon_family_task = 0x7f0e02fc;
		public static final int chat_user_info_icon_boy = 0x7f0e02fd;
		public static final int chat_user_info_icon_girl = 0x7f0e02fe;
		public static final int comm_stage_finish_icon = 0x7f0e02ff;
		public static final int comm_stage_icon = 0x7f0e0300;
		/**
		 * The dtf_ group fills 0x301 to 0x317, 23 entries in a row. comm_ comes before it at 0x2ff
		 * and 0x300, because 'c' sorts before 'd'.
		 */
		public static final int dtf_audio_off = 0x7f0e0301;
		public static final int dtf_audio_on = 0x7f0e0302;
		public static final int dtf_back_arrow = 0x7f0e0303;
		public static final int dtf_comm_backward_icon = 0x7f0e0304;
		public static final int dtf_comm_ocr_close = 0x7f0e0305;
		public static final int dtf_comm_ocr_loading = 0x7f0e0306;
		public static final int dtf_comm_stage_gray_icon = 0x7f0e0307;
		public static final int dtf_face_black_close = 0x7f0e0308;
		public static final int dtf_face_nothing = 0x7f0e0309;
		public static final int dtf_ocr_black_close = 0x7f0e030a;
		public static final int dtf_ocr_close_shark = 0x7f0e030b;
		public static final int dtf_ocr_do_take_picture = 0x7f0e030c;
		public static final int dtf_ocr_guide_face = 0x7f0e030d;
		public static final int dtf_ocr_idcad_back_default = 0x7f0e030e;
		public static final int dtf_ocr_idcard_front_default = 0x7f0e030f;
		public static final int dtf_ocr_open_shark = 0x7f0e0310;
		public static final int dtf_ocr_photo_close = 0x7f0e0311;
		public static final int dtf_ocr_photo_rect = 0x7f0e0312;
		public static final int dtf_ocr_take_photo_icon = 0x7f0e0313;
		public static final int dtf_ocr_take_photo_require = 0x7f0e0314;
		public static final int dtf_ocr_take_photo_retry = 0x7f0e0315;
		public static final int dtf_toyger_title_bar_cancel = 0x7f0e0316;
		public static final int dtf_wish_circle_done = 0x7f0e0317;
		/**
		 * The unprefixed fjsl_ names begin here at 0x318 (entry 792). They sort after dtf_, while
		 * every app_fjsl_ name sorts much earlier. So the same stem under the two prefixes gives
		 * unrelated values: app_fjsl_gift_new is 0x96, but fjsl_gift_new is 0x3ba.
		 */
		public static final int fjsl_add_wechat_giude_icon = 0x7f0e0318;
		/**
		 * Three voice sets follow each other: _01 to _03 at 0x319 to 0x31b, _1 to _3 at 0x31c to
		 * 0x31e, and white_1 to _3 at 0x31f to 0x321. This follows from '0' sorting before '1',
		 * and every digit before 'w'.
		 */
		public static final int fjsl_amin_space_voice_01 = 0x7f0e0319;
		public static final int fjsl_amin_space_voice_02 = 0x7f0e031a;
		public static final int fjsl_amin_space_voice_03 = 0x7f0e031b;
		public static final int fjsl_amin_space_voice_1 = 0x7f0e031c;
		public static final int fjsl_amin_space_voice_2 = 0x7f0e031d;
		public static final int fjsl_amin_space_voice_3 = 0x7f0e031e;
		public static final int fjsl_amin_space_voice_white_1 = 0x7f0e031f;
		public static final int fjsl_amin_space_voice_white_2 = 0x7f0e0320;
		public static final int fjsl_amin_space_voice_white_3 = 0x7f0e0321;
		public static final int fjsl_anime_voice_pause = 0x7f0e0322;
		public static final int fjsl_anser_bg = 0x7f0e0323;
		public static final int fjsl_app_bg_activity_banner = 0x7f0e0324;
		public static final int fjsl_app_chattab_bg = 0x7f0e0325;
		public static final int fjsl_app_ic_anime_frame_heart_left_to_right = 0x7f0e0326;
		public static final int fjsl_app_ic_anime_frame_heart_right_to_left = 0x7f0e0327;
		public static final int fjsl_app_ic_wish_gift = 0x7f0e0328;
		public static final int fjsl_app_ic_wish_num_select = 0x7f0e0329;
		public static final int fjsl_app_ic_wish_position = 0x7f0e032a;
		public static final int fjsl_app_icon_play_voice = 0x7f0e032b;
		public static final int fjsl_app_icon_play_voice_white = 0x7f0e032c;
		public static final int fjsl_app_icon_sift_check_2 = 0x7f0e032d;
		public static final int fjsl_app_sign_success_top = 0x7f0e032e;
		public static final int fjsl_base_ic_back_white = 0x7f0e032f;
		public static final int fjsl_base_ic_close_black = 0x7f0e0330;
		public static final int fjsl_base_ic_gift_num_more_up = 0x7f0e0331;
		public static final int fjsl_bg_common_daily_reward = 0x7f0e0332;
		public static final int fjsl_bg_common_recharge = 0x7f0e0333;
		public static final int fjsl_bg_common_tccl = 0x7f0e0334;
		public static final int fjsl_bg_dynamic_tv_wall = 0x7f0e0335;
		public static final int fjsl_bg_full_screen_window = 0x7f0e0336;
		public static final int fjsl_bg_full_screen_window2 = 0x7f0e0337;
		public static final int fjsl_bg_login_tccl = 0x7f0e0338;
		public static final int fjsl_bg_mine_boy = 0x7f0e0339;
		public static final int fjsl_bg_mine_girl = 0x7f0e033a;
		/**
		 * The four popularity backgrounds take 0x33b to 0x33e, so popularity_n equals 0x33a + n.
		 */
		public static final int fjsl_bg_video_popularity_1 = 0x7f0e033b;
		public static final int fjsl_bg_video_popularity_2 = 0x7f0e033c;
		public static final int fjsl_bg_video_popularity_3 = 0x7f0e033d;
		public static final int fjsl_bg_video_popularity_4 = 0x7f0e033e;
		/**
		 * Not every _un image follows its base. phone 0x33f and phone_un 0x340 are adjacent, but
		 * after real (0x341) come real2 (0x342) and real2_un (0x343), and only then real_un
		 * (0x344). '2' sorts before '_', so the real2 pair falls between real and real_un.
		 */
		public static final int fjsl_card_icon_phone = 0x7f0e033f;
		public static final int fjsl_card_icon_phone_un = 0x7f0e0340;
		public static final int fjsl_card_icon_real = 0x7f0e0341;
		public static final int fjsl_card_icon_real2 = 0x7f0e0342;
		public static final int fjsl_card_icon_real2_un = 0x7f0e0343;
		public static final int fjsl_card_icon_real_un = 0x7f0e0344;
		public static final int fjsl_chat_anime_voice_pause = 0x7f0e0345;
		public static final int fjsl_chat_anime_voice_pause_white = 0x7f0e0346;
		public static final int fjsl_chat_bg_intimacy_love_im = 0x7f0e0347;
		public static final int fjsl_chat_bg_intimacy_love_min = 0x7f0e0348;
		public static final int fjsl_chat_bg_sweet_space = 0x7f0e0349;
		public static final int fjsl_chat_bg_sweet_space_call = 0x7f0e034a;
		public static final int fjsl_chat_bg_sweet_space_love = 0x7f0e034b;
		public static final int fjsl_chat_bg_sweet_space_on = 0x7f0e034c;
		public static final int fjsl_chat_bg_sweet_space_right = 0x7f0e034d;
		public static final int fjsl_chat_bg_sweet_space_top = 0x7f0e034e;
		public static final int fjsl_chat_bg_wish_dialog = 0x7f0e034f;
		public static final int fjsl_chat_card_dynamic_video_icon = 0x7f0e0350;
		public static final int fjsl_chat_card_ident_icon = 0x7f0e0351;
		public static final int fjsl_chat_card_like_icon = 0x7f0e0352;
		public static final int fjsl_chat_card_location_icon = 0x7f0e0353;
		public static final int fjsl_chat_card_pic_icon = 0x7f0e0354;
		public static final int fjsl_chat_emj_ic = 0x7f0e0355;
		public static final int fjsl_chat_gif_ic = 0x7f0e0356;
		public static final int fjsl_chat_ic_activity_close = 0x7f0e0357;
		public static final int fjsl_chat_ic_close_white = 0x7f0e0358;
		public static final int fjsl_chat_ic_collect_tips = 0x7f0e0359;
		public static final int fjsl_chat_ic_face_collect = 0x7f0e035a;
		public static final int fjsl_chat_ic_face_search = 0x7f0e035b;
		public static final int fjsl_chat_ic_gfit_wish = 0x7f0e035c;
		public static final int fjsl_chat_ic_gfit_wish2 = 0x7f0e035d;
		public static final int fjsl_chat_ic_gift_more = 0x7f0e035e;
		public static final int fjsl_chat_ic_gift_num_more_down = 0x7f0e035f;
		public static final int fjsl_chat_ic_gift_num_more_up = 0x7f0e0360;
		public static final int fjsl_chat_ic_gift_pay_more = 0x7f0e0361;
		public static final int fjsl_chat_ic_gift_vip_tag = 0x7f0e0362;
		public static final int fjsl_chat_ic_gift_wish_title = 0x7f0e0363;
		public static final int fjsl_chat_ic_giftintimate = 0x7f0e0364;
		public static final int fjsl_chat_ic_intimacy_avatar_bg = 0x7f0e0365;
		public static final int fjsl_chat_ic_intimacy_guard = 0x7f0e0366;
		public static final int fjsl_chat_ic_intimacy_ic = 0x7f0e0367;
		public static final int fjsl_chat_ic_intimacy_love_big = 0x7f0e0368;
		public static final int fjsl_chat_ic_memorial_wall = 0x7f0e0369;
		public static final int fjsl_chat_ic_memorial_wall2 = 0x7f0e036a;
		public static final int fjsl_chat_ic_more = 0x7f0e036b;
		public static final int fjsl_chat_ic_no_prop_data = 0x7f0e036c;
		public static final int fjsl_chat_ic_sweet_space = 0x7f0e036d;
		public static final int fjsl_chat_ic_sweet_space_award_dot_1 = 0x7f0e036e;
		public static final int fjsl_chat_ic_sweet_space_award_icon_1 = 0x7f0e036f;
		public static final int fjsl_chat_ic_sweet_space_back = 0x7f0e0370;
		public static final int fjsl_chat_ic_sweet_space_q = 0x7f0e0371;
		public static final int fjsl_chat_ic_tips_icon_1 = 0x7f0e0372;
		public static final int fjsl_chat_ic_tips_icon_2 = 0x7f0e0373;
		public static final int fjsl_chat_ic_tips_icon_3 = 0x7f0e0374;
		public static final int fjsl_chat_ic_tips_icon_4 = 0x7f0e0375;
		public static final int fjsl_chat_ic_tips_icon_5 = 0x7f0e0376;
		public static final int fjsl_chat_ic_tips_icon_6 = 0x7f0e0377;
		public static final int fjsl_chat_ic_user_info_item = 0x7f0e0378;
		public static final int fjsl_chat_ic_wish_title = 0x7f0e0379;
		public static final int fjsl_chat_icon_play_voice = 0x7f0e037a;
		public static final int fjsl_chat_icon_play_voice_white = 0x7f0e037b;
		public static final int fjsl_chat_icon_tip_topic = 0x7f0e037c;
		public static final int fjsl_chat_intimacy_icon_black = 0x7f0e037d;
		public static final int fjsl_chat_intimacy_icon_red = 0x7f0e037e;
		/**
		 * Intimacy levels follow the same character order as the family badges: lv_1 is 0x37f,
		 * lv_10 is 0x380, and lv_2 to lv_9 take 0x381 to 0x388. Worked case: lv_5 is 0x384, which
		 * is lv_1 + 5, not lv_1 + 4.
		 */
		public static final int fjsl_chat_intimacy_lv_1 = 0x7f0e037f;
		public static final int fjsl_chat_intimacy_lv_10 = 0x7f0e0380;
		public static final int fjsl_chat_intimacy_lv_2 = 0x7f0e0381;
		public static final int fjsl_chat_intimacy_lv_3 = 0x7f0e0382;
		public static final int fjsl_chat_intimacy_lv_4 = 0x7f0e0383;
		public static final int fjsl_chat_intimacy_lv_5 = 0x7f0e0384;
		public static final int fjsl_chat_intimacy_lv_6 = 0x7f0e0385;
		public static final int fjsl_chat_intimacy_lv_7 = 0x7f0e0386;
		public static final int fjsl_chat_intimacy_lv_8 = 0x7f0e0387;
		public static final int fjsl_chat_intimacy_lv_9 = 0x7f0e0388;
		public static final int fjsl_chat_list_same_city_tip = 0x7f0e0389;
		public static final int fjsl_chat_page_black_back_icon = 0x7f0e038a;
		public static final int fjsl_chat_page_bottom_icon_gift = 0x7f0e038b;
		public static final int fjsl_chat_page_bottom_icon_image = 0x7f0e038c;
		public static final int fjsl_chat_page_bottom_icon_video = 0x7f0e038d;
		public static final int fjsl_chat_page_bottom_keyboard_icon = 0x7f0e038e;
		public static final int fjsl_chat_page_bottom_smile_ic = 0x7f0e038f;
		public static final int fjsl_chat_page_bottom_smile_icon = 0x7f0e0390;
		public static final int fjsl_chat_page_bottom_voice_icon = 0x7f0e0391;
		public static final int fjsl_chat_page_gift_bg = 0x7f0e0392;
		public static final int fjsl_chat_page_gift_bg_left = 0x7f0e0393;
		public static final int fjsl_chat_page_gift_bg_right = 0x7f0e0394;
		public static final int fjsl_chat_page_gift_intimacy_icon = 0x7f0e0395;
		public static final int fjsl_chat_page_guard_gold_icon = 0x7f0e0396;
		/**
		 * The guard levels are spelled-out words sorted alphabetically, with icon placed among
		 * them: eight 0x397, five, four, icon 0x39a, nine, one 0x39c, seven, six, three, and two
		 * 0x3a0. Level one is 0x39c and level two is 0x3a0, so no arithmetic on a level number
		 * produces these values.
		 */
		public static final int fjsl_chat_page_guard_lv_eight = 0x7f0e0397;
		public static final int fjsl_chat_page_guard_lv_five = 0x7f0e0398;
		public static final int fjsl_chat_page_guard_lv_four = 0x7f0e0399;
		public static final int fjsl_chat_page_guard_lv_icon = 0x7f0e039a;
		public static final int fjsl_chat_page_guard_lv_nine = 0x7f0e039b;
		public static final int fjsl_chat_page_guard_lv_one = 0x7f0e039c;
		public static final int fjsl_chat_page_guard_lv_seven = 0x7f0e039d;
		public static final int fjsl_chat_page_guard_lv_six = 0x7f0e039e;
		public static final int fjsl_chat_page_guard_lv_three = 0x7f0e039f;
		public static final int fjsl_chat_page_guard_lv_two = 0x7f0e03a0;
		public static final int fjsl_chat_page_intimacy_2_bg = 0x7f0e03a1;
		public static final int fjsl_chat_page_intimacy_2_current = 0x7f0e03a2;
		public static final int fjsl_chat_page_intimacy_2_love = 0x7f0e03a3;
		public static final int fjsl_chat_page_intimacy_2_open_lock = 0x7f0e03a4;
		public static final int fjsl_chat_page_intimacy_2_open_un_lock = 0x7f0e03a5;
		public static final int fjsl_chat_page_msg_send_fail_icon = 0x7f0e03a6;
		public static final int fjsl_chat_page_next_icon = 0x7f0e03a7;
		/**
		 * The left and right voice frames pair up, with left first because 'l' sorts before 'r'.
		 * For k from 1 to 3, k_left equals 0x3a8 + 2(k - 1) and k_right is one above it. For
		 * example, 2_left is 0x3aa and 2_right is 0x3ab.
		 */
		public static final int fjsl_chat_page_voice_play_1_left = 0x7f0e03a8;
		public static final int fjsl_chat_page_voice_play_1_right = 0x7f0e03a9;
		public static final int fjsl_chat_page_voice_play_2_left = 0x7f0e03aa;
		public static final int fjsl_chat_page_voice_play_2_right = 0x7f0e03ab;
		public static final int fjsl_chat_page_voice_play_3_left = 0x7f0e03ac;
		public static final int fjsl_chat_page_voice_play_3_right = 0x7f0e03ad;
		public static final int fjsl_chat_page_white_back_icon = 0x7f0e03ae;
		public static final int fjsl_chat_truth_icon_left = 0x7f0e03af;
		public static final int fjsl_chat_truth_icon_right = 0x7f0e03b0;
		public static final int fjsl_chat_video_icon_left = 0x7f0e03b1;
		public static final int fjsl_chat_video_icon_right = 0x7f0e03b2;
		public static final int fjsl_chat_voice_icon_left = 0x7f0e03b3;
		public static final int fjsl_chat_voice_icon_right = 0x7f0e03b4;
		public static final int fjsl_dynamic_topic_selected = 0x7f0e03b5;
		public static final int fjsl_excellent_icon = 0x7f0e03b6;
		public static final int fjsl_face_delete = 0x7f0e03b7;
		public static final int fjsl_gift_chat_icon = 0x7f0e03b8;
		public static final int fjsl_gift_gift_icon = 0x7f0e03b9;
		public static final int fjsl_gift_new = 0x7f0e03ba;
		public static final int fjsl_home_page_un_read_more_bg = 0x7f0e03bb;
		public static final int fjsl_ic_close_main_color = 0x7f0e03bc;
		public static final int fjsl_ic_dynamic_topic_hot = 0x7f0e03bd;
		public static final int fjsl_ic_home_young_open_more = 0x7f0e03be;
		public static final int fjsl_ic_home_young_open_more_2 = 0x7f0e03bf;
		public static final int fjsl_ic_icon_boy = 0x7f0e03c0;
		public static final int fjsl_ic_icon_girl = 0x7f0e03c1;
		public static final int fjsl_ic_pay_ali = 0x7f0e03c2;
		public static final int fjsl_ic_pay_wchat = 0x7f0e03c3;
		public static final int fjsl_ic_select_icon_blue = 0x7f0e03c4;
		public static final int fjsl_ic_sweet_space_guidance = 0x7f0e03c5;
		/**
		 * The eight volume steps take 0x3c6 to 0x3cd, so volume_n equals 0x3c5 + n.
		 * volume_dialog_cancel follows at 0x3ce, because digits sort before 'd'.
		 */
		public static final int fjsl_ic_volume_1 = 0x7f0e03c6;
		public static final int fjsl_ic_volume_2 = 0x7f0e03c7;
		public static final int fjsl_ic_volume_3 = 0x7f0e03c8;
		public static final int fjsl_ic_volume_4 = 0x7f0e03c9;
		public static final int fjsl_ic_volume_5 = 0x7f0e03ca;
		public static final int fjsl_ic_volume_6 = 0x7f0e03cb;
		public static final int fjsl_ic_volume_7 = 0x7f0e03cc;
		public static final int fjsl_ic_volume_8 = 0x7f0e03cd;
		public static final int fjsl_ic_volume_dialog_cancel = 0x7f0e03ce;
		public static final int fjsl_icon_bag = 0x7f0e03cf;
		public static final int fjsl_icon_dynamic_other_chat = 0x7f0e03d0;
		/**
		 * The three hello sets do not touch each other. image_1 to _3 take 0x3d1 to 0x3d3, then
		 * next, photo_delete and right fill 0x3d4 to 0x3d6. text_1 to _3 take 0x3d7 to 0x3d9, up
		 * is 0x3da, and voice_1 to _3 take 0x3db to 0x3dd.
		 */
		public static final int fjsl_icon_hello_image_1 = 0x7f0e03d1;
		public static final int fjsl_icon_hello_image_2 = 0x7f0e03d2;
		public static final int fjsl_icon_hello_image_3 = 0x7f0e03d3;
		public static final int fjsl_icon_hello_next = 0x7f0e03d4;
		public static final int fjsl_icon_hello_photo_delete = 0x7f0e03d5;
		public static final int fjsl_icon_hello_right = 0x7f0e03d6;
		public static final int fjsl_icon_hello_text_1 = 0x7f0e03d7;
		public static final int fjsl_icon_hello_text_2 = 0x7f0e03d8;
		public static final int fjsl_icon_hello_text_3 = 0x7f0e03d9;
		public static final int fjsl_icon_hello_up = 0x7f0e03da;
		public static final int fjsl_icon_hello_voice_1 = 0x7f0e03db;
		public static final int fjsl_icon_hello_voice_2 = 0x7f0e03dc;
		public static final int fjsl_icon_hello_voice_3 = 0x7f0e03dd;
		public static final int fjsl_icon_prop_used = 0x7f0e03de;
		public static final int fjsl_icon_question = 0x7f0e03df;
		/**
		 * Five dialog icons each have a red and a white version, in the order gift, honour, image,
		 * msg, phone. Red comes first because 'r' sorts before 'w'. For icon k, starting at 0, red
		 * equals 0x3e0 + 2k and white is one above it; for example, msg_white is 0x3e7.
		 */
		public static final int fjsl_intimacy_dialog_icon_gift_red = 0x7f0e03e0;
		public static final int fjsl_intimacy_dialog_icon_gift_white = 0x7f0e03e1;
		public static final int fjsl_intimacy_dialog_icon_honour_red = 0x7f0e03e2;
		public static final int fjsl_intimacy_dialog_icon_honour_white = 0x7f0e03e3;
		public static final int fjsl_intimacy_dialog_icon_image_red = 0x7f0e03e4;
		public static final int fjsl_intimacy_dialog_icon_image_white = 0x7f0e03e5;
		public static final int fjsl_intimacy_dialog_icon_msg_red = 0x7f0e03e6;
		public static final int fjsl_intimacy_dialog_icon_msg_white = 0x7f0e03e7;
		public static final int fjsl_intimacy_dialog_icon_phone_red = 0x7f0e03e8;
		public static final int fjsl_intimacy_dialog_icon_phone_white = 0x7f0e03e9;
		public static final int fjsl_intimacy_raise_level_tips_icon = 0x7f0e03ea;
		/**
		 * The fjsl_lib_ subgroup starts at 0x3eb (entry 1003) and runs to 0x4fd. It sits inside
		 * the fjsl_ range because "fjsl_l" sorts after "fjsl_i" and before "fjsl_m".
		 */
		public static final int fjsl_lib_accost_video_icon = 0x7f0e03eb;
		public static final int fjsl_lib_anchor_sex_man = 0x7f0e03ec;
		public static final int fjsl_lib_anchor_sex_woman = 0x7f0e03ed;
		public static final int fjsl_lib_back_icon_right_white = 0x7f0e03ee;
		public static final int fjsl_lib_bag_bg = 0x7f0e03ef;
		public static final int fjsl_lib_bag_gold_icon = 0x7f0e03f0;
		public static final int fjsl_lib_beauty_cz = 0x7f0e03f1;
		public static final int fjsl_lib_beauty_ic_mb = 0x7f0e03f2;
		public static final int fjsl_lib_beauty_ic_mb2 = 0x7f0e03f3;
		public static final int fjsl_lib_beauty_ic_mp = 0x7f0e03f4;
		public static final int fjsl_lib_beauty_ic_mp2 = 0x7f0e03f5;
		public static final int fjsl_lib_beauty_icon_buffing = 0x7f0e03f6;
		public static final int fjsl_lib_beauty_icon_rosy = 0x7f0e03f7;
		public static final int fjsl_lib_beauty_soft = 0x7f0e03f8;
		public static final int fjsl_lib_bg_hello_chat_dialog = 0x7f0e03f9;
		public static final int fjsl_lib_bg_person_bottom = 0x7f0e03fa;
		public static final int fjsl_lib_bg_sign = 0x7f0e03fb;
		public static final int fjsl_lib_bg_sign_confirm = 0x7f0e03fc;
		public static final int fjsl_lib_bg_sign_confirm1 = 0x7f0e03fd;
		public static final int fjsl_lib_bg_sign_top = 0x7f0e03fe;
		public static final int fjsl_lib_bg_sign_top_svip = 0x7f0e03ff;
		public static final int fjsl_lib_bg_sign_top_vip = 0x7f0e0400;
		public static final int fjsl_lib_bg_today_fate = 0x7f0e0401;
		public static final int fjsl_lib_bg_today_fate_top = 0x7f0e0402;
		public static final int fjsl_lib_black_white_icon = 0x7f0e0403;
		public static final int fjsl_lib_boy_check_icon = 0x7f0e0404;
		public static final int fjsl_lib_boy_check_photo_icon = 0x7f0e0405;
		public static final int fjsl_lib_boy_uncheck_icon = 0x7f0e0406;
		public static final int fjsl_lib_boy_uncheck_photo_icon = 0x7f0e0407;
		public static final int fjsl_lib_camera_icon_share_love = 0x7f0e0408;
		public static final int fjsl_lib_card_example = 0x7f0e0409;
		public static final int fjsl_lib_card_national_emblem = 0x7f0e040a;
		public static final int fjsl_lib_card_person = 0x7f0e040b;
		public static final int fjsl_lib_carton_icon = 0x7f0e040c;
		public static final int fjsl_lib_charge_first_bag1_bg = 0x7f0e040d;
		public static final int fjsl_lib_charge_first_bag2_bg = 0x7f0e040e;
		public static final int fjsl_lib_charge_first_top_bg = 0x7f0e040f;
		public static final int fjsl_lib_charge_more_icon = 0x7f0e0410;
		public static final int fjsl_lib_charge_top_bg = 0x7f0e0411;
		public static final int fjsl_lib_chat_icon_video = 0x7f0e0412;
		public static final int fjsl_lib_chat_online_icon_ui1 = 0x7f0e0413;
		public static final int fjsl_lib_chat_page_black_back_icon3 = 0x7f0e0414;
		public static final int fjsl_lib_chat_page_more_icon3 = 0x7f0e0415;
		public static final int fjsl_lib_chat_up_close = 0x7f0e0416;
		public static final int fjsl_lib_chat_up_close2 = 0x7f0e0417;
		public static final int fjsl_lib_comment_dynamic_icon = 0x7f0e0418;
		public static final int fjsl_lib_common_dialog_bg = 0x7f0e0419;
		public static final int fjsl_lib_common_dialog_bg2 = 0x7f0e041a;
		public static final int fjsl_lib_default_error = 0x7f0e041b;
		public static final int fjsl_lib_default_girl_icon = 0x7f0e041c;
		public static final int fjsl_lib_default_girl_icon2 = 0x7f0e041d;
		public static final int fjsl_lib_dialog_gift_icon_right = 0x7f0e041e;
		/**
		 * The five verify icons take 0x41f to 0x423. The man, name and phone entries follow at
		 * 0x424 to 0x426, because digits sort before letters.
		 */
		public static final int fjsl_lib_dialog_three_verify_icon1 = 0x7f0e041f;
		public static final int fjsl_lib_dialog_three_verify_icon2 = 0x7f0e0420;
		public static final int fjsl_lib_dialog_three_verify_icon3 = 0x7f0e0421;
		public static final int fjsl_lib_dialog_three_verify_icon4 = 0x7f0e0422;
		public static final int fjsl_lib_dialog_three_verify_icon5 = 0x7f0e0423;
		public static final int fjsl_lib_dialog_three_verify_man = 0x7f0e0424;
		public static final int fjsl_lib_dialog_three_verify_name = 0x7f0e0425;
		public static final int fjsl_lib_dialog_three_verify_phone = 0x7f0e0426;
		public static final int fjsl_lib_diamond_icon_small = 0x7f0e0427;
		/**
		 * The six message-background styles take 0x428 to 0x42d in the order default, guard,
		 * vip_1, vip_2, vip_s_1, vip_s_2. vip_2 comes before vip_s_1 because '2' sorts before 's'.
		 */
		public static final int fjsl_lib_dress_show_message_bg_icon_default = 0x7f0e0428;
		public static final int fjsl_lib_dress_show_message_bg_icon_guard = 0x7f0e0429;
		public static final int fjsl_lib_dress_show_message_bg_icon_vip_1 = 0x7f0e042a;
		public static final int fjsl_lib_dress_show_message_bg_icon_vip_2 = 0x7f0e042b;
		public static final int fjsl_lib_dress_show_message_bg_icon_vip_s_1 = 0x7f0e042c;
		public static final int fjsl_lib_dress_show_message_bg_icon_vip_s_2 = 0x7f0e042d;
		public static final int fjsl_lib_dynamic_delete_icon = 0x7f0e042e;
		public static final int fjsl_lib_dynamic_publish_bt = 0x7f0e042f;
		public static final int fjsl_lib_edit_info_tip_corner = 0x7f0e0430;
		public static final int fjsl_lib_empty_round_corner_bg = 0x7f0e0431;
		public static final int fjsl_lib_excellent_icon2 = 0x7f0e0432;
		public static final int fjsl_lib_fate_boy_entrance_icon = 0x7f0e0433;
		public static final int fjsl_lib_fate_item_chose_icon = 0x7f0e0434;
		public static final int fjsl_lib_fate_item_chose_normal_icon = 0x7f0e0435;
		public static final int fjsl_lib_fate_item_location_icon = 0x7f0e0436;
		public static final int fjsl_lib_girl_check_icon = 0x7f0e0437;
		public static final int fjsl_lib_girl_check_photo_icon = 0x7f0e0438;
		public static final int fjsl_lib_girl_uncheck_icon = 0x7f0e0439;
		public static final int fjsl_lib_girl_uncheck_photo_icon = 0x7f0e043a;
		public static final int fjsl_lib_guard_avatar_bg = 0x7f0e043b;
		public static final int fjsl_lib_guard_chat_extend_icon = 0x7f0e043c;
		public static final int fjsl_lib_guard_chat_icon = 0x7f0e043d;
		public static final int fjsl_lib_guard_chat_refuse_btn = 0x7f0e043e;
		public static final int fjsl_lib_guard_chat_sure_btn = 0x7f0e043f;
		public static final int fjsl_lib_guard_chat_tip_bg = 0x7f0e0440;
		public static final int fjsl_lib_guard_chat_woman_icon = 0x7f0e0441;
		public static final int fjsl_lib_guard_chat_woman_icon1 = 0x7f0e0442;
		public static final int fjsl_lib_guard_gold_big_icon = 0x7f0e0443;
		public static final int fjsl_lib_guard_info_icon = 0x7f0e0444;
		public static final int fjsl_lib_guard_null_icon = 0x7f0e0445;
		public static final int fjsl_lib_head_upload_camera_icon = 0x7f0e0446;
		public static final int fjsl_lib_hello_icon_right = 0x7f0e0447;
		public static final int fjsl_lib_home_new_daily_icon = 0x7f0e0448;
		public static final int fjsl_lib_home_stay_dialog_bg = 0x7f0e0449;
		public static final int fjsl_lib_icon_approve_fail = 0x7f0e044a;
		public static final int fjsl_lib_icon_approve_success = 0x7f0e044b;
		public static final int fjsl_lib_icon_approving = 0x7f0e044c;
		public static final int fjsl_lib_icon_close = 0x7f0e044d;
		public static final int fjsl_lib_icon_close_recharge = 0x7f0e044e;
		public static final int fjsl_lib_icon_coins2_sign_item = 0x7f0e044f;
		public static final int fjsl_lib_icon_coins_sign_item = 0x7f0e0450;
		public static final int fjsl_lib_icon_cover_guard_boy = 0x7f0e0451;
		public static final int fjsl_lib_icon_cover_guard_girl = 0x7f0e0452;
		public static final int fjsl_lib_icon_cover_vip_1 = 0x7f0e0453;
		public static final int fjsl_lib_icon_cover_vip_2 = 0x7f0e0454;
		public static final int fjsl_lib_icon_cover_vip_s_1 = 0x7f0e0455;
		public static final int fjsl_lib_icon_cover_vip_s_2 = 0x7f0e0456;
		public static final int fjsl_lib_icon_customer_service_online = 0x7f0e0457;
		public static final int fjsl_lib_icon_gold = 0x7f0e0458;
		public static final int fjsl_lib_icon_gold2 = 0x7f0e0459;
		public static final int fjsl_lib_icon_gold_pay = 0x7f0e045a;
		public static final int fjsl_lib_icon_hello_chose = 0x7f0e045b;
		public static final int fjsl_lib_icon_hello_delete = 0x7f0e045c;
		public static final int fjsl_lib_icon_hello_hi = 0x7f0e045d;
		public static final int fjsl_lib_icon_hello_photo = 0x7f0e045e;
		/**
		 * photo is 0x45e, and photo1_null and photo2_null follow at 0x45f and 0x460. The shorter
		 * name sorts first, then the digits in order.
		 */
		public static final int fjsl_lib_icon_hello_photo1_null = 0x7f0e045f;
		public static final int fjsl_lib_icon_hello_photo2_null = 0x7f0e0460;
		public static final int fjsl_lib_icon_hello_play = 0x7f0e0461;
		public static final int fjsl_lib_icon_hello_recode = 0x7f0e0462;
		public static final int fjsl_lib_icon_hello_stop = 0x7f0e0463;
		public static final int fjsl_lib_icon_hello_tovoice = 0x7f0e0464;
		public static final int fjsl_lib_icon_hello_unchose = 0x7f0e0465;
		public static final int fjsl_lib_icon_hello_voice = 0x7f0e0466;
		public static final int fjsl_lib_icon_hello_voice_gif = 0x7f0e0467;
		public static final int fjsl_lib_icon_hello_voice_normal = 0x7f0e0468;
		public static final int fjsl_lib_icon_hello_voice_play = 0x7f0e0469;
		public static final int fjsl_lib_icon_hello_voice_play_icon = 0x7f0e046a;
		public static final int fjsl_lib_icon_null_call_records = 0x7f0e046b;
		public static final int fjsl_lib_icon_null_chat_call = 0x7f0e046c;
		public static final int fjsl_lib_icon_null_chat_close = 0x7f0e046d;
		public static final int fjsl_lib_icon_null_chat_friend = 0x7f0e046e;
		/**
		 * chat_love (0x46f) directly precedes chat_love_me (0x470), since the first name is a
		 * prefix of the second.
		 */
		public static final int fjsl_lib_icon_null_chat_love = 0x7f0e046f;
		public static final int fjsl_lib_icon_null_chat_love_me = 0x7f0e0470;
		public static final int fjsl_lib_icon_null_common = 0x7f0e0471;
		public static final int fjsl_lib_icon_null_hello_hi = 0x7f0e0472;
		public static final int fjsl_lib_icon_null_hello_voice = 0x7f0e0473;
		public static final int fjsl_lib_icon_null_home = 0x7f0e0474;
		public static final int fjsl_lib_icon_null_home_location = 0x7f0e0475;
		public static final int fjsl_lib_icon_person_next = 0x7f0e0476;
		public static final int fjsl_lib_icon_person_photo = 0x7f0e0477;
		public static final int fjsl_lib_icon_person_up = 0x7f0e0478;
		public static final int fjsl_lib_icon_person_voice = 0x7f0e0479;
		public static final int fjsl_lib_icon_send_dynamic_null1 = 0x7f0e047a;
		public static final int fjsl_lib_icon_send_remind_intimacy = 0x7f0e047b;
		public static final int fjsl_lib_icon_send_remind_normal = 0x7f0e047c;
		public static final int fjsl_lib_icon_send_remind_select = 0x7f0e047d;
		public static final int fjsl_lib_icon_sign_confirm1 = 0x7f0e047e;
		public static final int fjsl_lib_icon_sign_confirm2 = 0x7f0e047f;
		public static final int fjsl_lib_icon_stranger_msg_ui1 = 0x7f0e0480;
		public static final int fjsl_lib_icon_time = 0x7f0e0481;
		public static final int fjsl_lib_icon_topic_details = 0x7f0e0482;
		public static final int fjsl_lib_icon_topic_right = 0x7f0e0483;
		public static final int fjsl_lib_icon_topic_right2 = 0x7f0e0484;
		public static final int fjsl_lib_icon_topic_square = 0x7f0e0485;
		public static final int fjsl_lib_icon_topic_square_white = 0x7f0e0486;
		public static final int fjsl_lib_icon_video_show_head = 0x7f0e0487;
		public static final int fjsl_lib_icon_yuanfen_right_check = 0x7f0e0488;
		public static final int fjsl_lib_icon_yuanfen_right_uncheck = 0x7f0e0489;
		public static final int fjsl_lib_intimacy_icon_guard = 0x7f0e048a;
		/**
		 * These three level icons are contiguous at 0x48b, 0x48c and 0x48d. By their names, one
		 * entry serves levels 6 and 7 together, so a level number does not map one-to-one onto
		 * these values.
		 */
		public static final int fjsl_lib_intimacy_icon_level_6_7 = 0x7f0e048b;
		public static final int fjsl_lib_intimacy_icon_level_8 = 0x7f0e048c;
		public static final int fjsl_lib_intimacy_icon_level_9 = 0x7f0e048d;
		/**
		 * The circle set (boy, default, girl) takes 0x48e to 0x490, and the rect set takes 0x492
		 * to 0x494. gift, at 0x491, falls between them, so the two sets are four apart, not three.
		 * circle_girl + 4 gives rect_girl.
		 */
		public static final int fjsl_lib_iv_bg_circle_boy = 0x7f0e048e;
		public static final int fjsl_lib_iv_bg_circle_default = 0x7f0e048f;
		public static final int fjsl_lib_iv_bg_circle_girl = 0x7f0e0490;
		public static final int fjsl_lib_iv_bg_gift = 0x7f0e0491;
		public static final int fjsl_lib_iv_bg_rect_boy = 0x7f0e0492;
		public static final int fjsl_lib_iv_bg_rect_default = 0x7f0e0493;
		public static final int fjsl_lib_iv_bg_rect_girl = 0x7f0e0494;
		public static final int fjsl_lib_iv_bg_round_default = 0x7f0e0495;
		public static final int fjsl_lib_iv_bg_tv_gift_default = 0x7f0e0496;
		public static final int fjsl_lib_like_dynamic_icon = 0x7f0e0497;
		public static final int fjsl_lib_like_dynamic_icon_new = 0x7f0e0498;
		public static final int fjsl_lib_live_icon_close = 0x7f0e0499;
		public static final int fjsl_lib_login_bg7 = 0x7f0e049a;
		public static final int fjsl_lib_login_icon_phone_ui5 = 0x7f0e049b;
		public static final int fjsl_lib_login_icon_phone_uitccl = 0x7f0e049c;
		public static final int fjsl_lib_login_icon_wx_ui5 = 0x7f0e049d;
		public static final int fjsl_lib_login_icon_wx_uitccl = 0x7f0e049e;
		public static final int fjsl_lib_login_quick_button_tag_ui5_bg = 0x7f0e049f;
		public static final int fjsl_lib_love_story_enter_icon = 0x7f0e04a0;
		public static final int fjsl_lib_man_check_icon = 0x7f0e04a1;
		public static final int fjsl_lib_man_uncheck_icon = 0x7f0e04a2;
		public static final int fjsl_lib_message_icon_hello = 0x7f0e04a3;
		public static final int fjsl_lib_message_icon_hide = 0x7f0e04a4;
		public static final int fjsl_lib_message_icon_open_hide = 0x7f0e04a5;
		public static final int fjsl_lib_message_icon_scan = 0x7f0e04a6;
		public static final int fjsl_lib_message_icon_scan_big = 0x7f0e04a7;
		public static final int fjsl_lib_message_icon_server = 0x7f0e04a8;
		public static final int fjsl_lib_message_icon_server_big = 0x7f0e04a9;
		public static final int fjsl_lib_my_bg_daily = 0x7f0e04aa;
		public static final int fjsl_lib_my_bg_gold = 0x7f0e04ab;
		public static final int fjsl_lib_my_bg_invite = 0x7f0e04ac;
		public static final int fjsl_lib_my_bg_pay = 0x7f0e04ad;
		public static final int fjsl_lib_my_bg_pay_man = 0x7f0e04ae;
		public static final int fjsl_lib_my_bg_top_view = 0x7f0e04af;
		public static final int fjsl_lib_my_bg_vip = 0x7f0e04b0;
		public static final int fjsl_lib_my_icon_copy = 0x7f0e04b1;
		public static final int fjsl_lib_my_icon_goddess_tag_ui1 = 0x7f0e04b2;
		public static final int fjsl_lib_my_icon_right = 0x7f0e04b3;
		public static final int fjsl_lib_my_icon_vip_tag_ui1 = 0x7f0e04b4;
		public static final int fjsl_lib_new_gift_pack_gold = 0x7f0e04b5;
		public static final int fjsl_lib_other_icon = 0x7f0e04b6;
		public static final int fjsl_lib_person_antifraud_icon = 0x7f0e04b7;
		public static final int fjsl_lib_person_antifraud_icon_normal = 0x7f0e04b8;
		public static final int fjsl_lib_person_bag_tip = 0x7f0e04b9;
		public static final int fjsl_lib_person_home_edit = 0x7f0e04ba;
		public static final int fjsl_lib_person_home_edit_black = 0x7f0e04bb;
		public static final int fjsl_lib_person_icon_right = 0x7f0e04bc;
		public static final int fjsl_lib_persona_home_back = 0x7f0e04bd;
		public static final int fjsl_lib_persona_home_back_black = 0x7f0e04be;
		public static final int fjsl_lib_persona_home_more = 0x7f0e04bf;
		public static final int fjsl_lib_persona_home_more_black = 0x7f0e04c0;
		public static final int fjsl_lib_personal_button_like = 0x7f0e04c1;
		public static final int fjsl_lib_personal_button_message = 0x7f0e04c2;
		public static final int fjsl_lib_personal_button_video = 0x7f0e04c3;
		public static final int fjsl_lib_personal_icon_copy = 0x7f0e04c4;
		public static final int fjsl_lib_personal_icon_pai = 0x7f0e04c5;
		public static final int fjsl_lib_personal_official_tip_icon = 0x7f0e04c6;
		/**
		 * Each personal badge's _normal partner is directly above it: phone 0x4c7 and 0x4c8,
		 * real_man 0x4c9 and 0x4ca, real_name 0x4cb and 0x4cc.
		 */
		public static final int fjsl_lib_personal_phone = 0x7f0e04c7;
		public static final int fjsl_lib_personal_phone_normal = 0x7f0e04c8;
		public static final int fjsl_lib_personal_real_man = 0x7f0e04c9;
		public static final int fjsl_lib_personal_real_man_normal = 0x7f0e04ca;
		public static final int fjsl_lib_personal_real_name = 0x7f0e04cb;
		public static final int fjsl_lib_personal_real_name_normal = 0x7f0e04cc;
		public static final int fjsl_lib_push_inner_app_bg = 0x7f0e04cd;
		public static final int fjsl_lib_real_person_icon = 0x7f0e04ce;
		public static final int fjsl_lib_recharge_first_tag_icon = 0x7f0e04cf;
		public static final int fjsl_lib_recharge_last_tag_icon = 0x7f0e04d0;
		public static final int fjsl_lib_recharge_question_bg = 0x7f0e04d1;
		public static final int fjsl_lib_recharge_top_bg = 0x7f0e04d2;
		public static final int fjsl_lib_red_pkg_icon = 0x7f0e04d3;
		public static final int fjsl_lib_register_stay_dialog_icon1 = 0x7f0e04d4;
		public static final int fjsl_lib_register_stay_dialog_icon2 = 0x7f0e04d5;
		public static final int fjsl_lib_reward_bag_bg = 0x7f0e04d6;
		public static final int fjsl_lib_reward_bag_bg2 = 0x7f0e04d7;
		public static final int fjsl_lib_reward_bag_close = 0x7f0e04d8;
		public static final int fjsl_lib_reward_bag_kai = 0x7f0e04d9;
		public static final int fjsl_lib_serch_no_user_icon = 0x7f0e04da;
		public static final int fjsl_lib_share_love_button = 0x7f0e04db;
		public static final int fjsl_lib_share_love_button_2 = 0x7f0e04dc;
		public static final int fjsl_lib_share_love_camera = 0x7f0e04dd;
		public static final int fjsl_lib_share_love_close = 0x7f0e04de;
		public static final int fjsl_lib_share_love_marry_icon = 0x7f0e04df;
		public static final int fjsl_lib_share_love_success_icon = 0x7f0e04e0;
		public static final int fjsl_lib_share_story_love_icon = 0x7f0e04e1;
		public static final int fjsl_lib_sign_sure_coin = 0x7f0e04e2;
		/**
		 * The svip small icon and its normal version are 0x4e3 and 0x4e4. The vip pair sits far
		 * away, at 0x4f9 and 0x4fa, because "svip" and "vip" sort under different letters.
		 */
		public static final int fjsl_lib_svip_small_icon = 0x7f0e04e3;
		public static final int fjsl_lib_svip_small_normal_icon = 0x7f0e04e4;
		public static final int fjsl_lib_talk_icon_add_white = 0x7f0e04e5;
		public static final int fjsl_lib_talk_icon_unlock_video = 0x7f0e04e6;
		public static final int fjsl_lib_talk_intimate_bg = 0x7f0e04e7;
		public static final int fjsl_lib_today_fate_but_icon = 0x7f0e04e8;
		public static final int fjsl_lib_topic_btn = 0x7f0e04e9;
		public static final int fjsl_lib_topic_chaeck_select = 0x7f0e04ea;
		public static final int fjsl_lib_topic_check_normal = 0x7f0e04eb;
		/**
		 * The four report states take 0x4ec to 0x4ef in the order dealing, detail, detail_old,
		 * finish. That is alphabetical order, not the order of the states.
		 */
		public static final int fjsl_lib_ui3_report_dealing = 0x7f0e04ec;
		public static final int fjsl_lib_ui3_report_detail = 0x7f0e04ed;
		public static final int fjsl_lib_ui3_report_detail_old = 0x7f0e04ee;
		public static final int fjsl_lib_ui3_report_finish = 0x7f0e04ef;
		public static final int fjsl_lib_ui_four_top_back_icon_left = 0x7f0e04f0;
		public static final int fjsl_lib_unlike_dynamic_icon = 0x7f0e04f1;
		public static final int fjsl_lib_verify_icon_over = 0x7f0e04f2;
		public static final int fjsl_lib_verify_icon_right = 0x7f0e04f3;
		public static final int fjsl_lib_verify_icon_right_2 = 0x7f0e04f4;
		public static final int fjsl_lib_verify_icon_tips = 0x7f0e04f5;
		public static final int fjsl_lib_video_icon_love2 = 0x7f0e04f6;
		public static final int fjsl_lib_video_icon_share_love = 0x7f0e04f7;
		public static final int fjsl_lib_vip_member_tab_hide = 0x7f0e04f8;
		public static final int fjsl_lib_vip_small_icon = 0x7f0e04f9;
		public static final int fjsl_lib_vip_small_normal_icon = 0x7f0e04fa;
		public static final int fjsl_lib_women_check_icon = 0x7f0e04fb;
		public static final int fjsl_lib_women_uncheck_icon = 0x7f0e04fc;
		public static final int fjsl_lib_young_dialog_top = 0x7f0e04fd;
		/**
		 * The fjsl_ names after the lib subgroup resume at 0x4fe, because 'm' sorts after 'l'.
		 */
		public static final int fjsl_mes_icon_truth = 0x7f0e04fe;
		public static final int fjsl_message_icon_diamond_hui = 0x7f0e04ff;
		public static final int fjsl_message_notice_icon = 0x7f0e0500;
		public static final int fjsl_my_icon_bag = 0x7f0e0501;
		public static final int fjsl_my_icon_true = 0x7f0e0502;
		public static final int fjsl_my_icon_true2 = 0x7f0e0503;
		public static final int fjsl_no_logger_pop_chose_normal = 0x7f0e0504;
		public static final int fjsl_nv_accost_tip = 0x7f0e0505;
		public static final int fjsl_online_bg = 0x7f0e0506;
		public static final int fjsl_open_not_disturb_icon = 0x7f0e0507;
		public static final int fjsl_open_not_disturb_tip = 0x7f0e0508;
		public static final int fjsl_person_icon_add = 0x7f0e0509;
		public static final int fjsl_personal_button_liked = 0x7f0e050a;
		/**
		 * The left and right question images come in two adjacent pairs: icon at 0x50b and 0x50c,
		 * qipao at 0x50d and 0x50e.
		 */
		public static final int fjsl_question_icon_left = 0x7f0e050b;
		public static final int fjsl_question_icon_right = 0x7f0e050c;
		public static final int fjsl_question_qipao_left = 0x7f0e050d;
		public static final int fjsl_question_qipao_right = 0x7f0e050e;
		public static final int fjsl_slik_bag_icon = 0x7f0e050f;
		public static final int fjsl_splash_icon = 0x7f0e0510;
		public static final int fjsl_splash_icon_new = 0x7f0e0511;
		public static final int fjsl_splash_text = 0x7f0e0512;
		public static final int fjsl_tccl_call_records_missed_icon = 0x7f0e0513;
		public static final int fjsl_tccl_call_records_missed_my_icon = 0x7f0e0514;
		public static final int fjsl_tccl_call_records_pass_icon = 0x7f0e0515;
		/**
		 * These unchecked tab icons run in the same tab order (chat, dynamic, home, mine, video)
		 * as the checked set at 0x1c1 to 0x1c5. Each one is therefore exactly 0x355 above its
		 * checked partner: 0x1c1 + 0x355 = 0x516 for chat, and 0x1c5 + 0x355 = 0x51a for video.
		 * That fixed gap holds only for this exact set of names.
		 */
		public static final int fjsl_ui7_home_page_bt_chat_uncheck = 0x7f0e0516;
		public static final int fjsl_ui7_home_page_bt_dynamic_uncheck = 0x7f0e0517;
		public static final int fjsl_ui7_home_page_bt_home_uncheck = 0x7f0e0518;
		public static final int fjsl_ui7_home_page_bt_mine_uncheck = 0x7f0e0519;
		public static final int fjsl_ui7_home_page_bt_video_uncheck = 0x7f0e051a;
		public static final int fjsl_video_abnormal = 0x7f0e051b;
		public static final int fjsl_video_show = 0x7f0e051c;
		/**
		 * gift_gift_icon is 0x51d. It is unrelated to fjsl_gift_gift_icon at 0x3b9, even though
		 * the names end the same way.
		 */
		public static final int gift_gift_icon = 0x7f0e051d;
		/**
		 * lib_beauty_cz is 0x51e, separate from fjsl_lib_beauty_cz at 0x3f1. The ten icons after
		 * it come in pairs, each base name followed by its "2" variant: dy 0x51f and dy2 0x520, up
		 * to zx 0x531 and zx2 0x532.
		 */
		public static final int lib_beauty_cz = 0x7f0e051e;
		public static final int lib_beauty_ic_dy = 0x7f0e051f;
		public static final int lib_beauty_ic_dy2 = 0x7f0e0520;
		public static final int lib_beauty_ic_et = 0x7f0e0521;
		public static final int lib_beauty_ic_et2 = 0x7f0e0522;
		public static final int lib_beauty_ic_sb = 0x7f0e0523;
		public static final int lib_beauty_ic_sb2 = 0x7f0e0524;
		public static final int lib_beauty_ic_seg = 0x7f0e0525;
		public static final int lib_beauty_ic_seg2 = 0x7f0e0526;
		public static final int lib_beauty_ic_sl = 0x7f0e0527;
		public static final int lib_beauty_ic_sl2 = 0x7f0e0528;
		public static final int lib_beauty_ic_sxeg = 0x7f0e0529;
		public static final int lib_beauty_ic_sxeg2 = 0x7f0e052a;
		public static final int lib_beauty_ic_xb = 0x7f0e052b;
		public static final int lib_beauty_ic_xb2 = 0x7f0e052c;
		public static final int lib_beauty_ic_xl = 0x7f0e052d;
		public static final int lib_beauty_ic_xl2 = 0x7f0e052e;
		public static final int lib_beauty_ic_zl = 0x7f0e052f;
		public static final int lib_beauty_ic_zl2 = 0x7f0e0530;
		public static final int lib_beauty_ic_zx = 0x7f0e0531;
		public static final int lib_beauty_ic_zx2 = 0x7f0e0532;
		public static final int lib_icon_hello_hand = 0x7f0e0533;
		public static final int lib_icon_null_home = 0x7f0e0534;
		public static final int lib_iv_bg_loading_avatar = 0x7f0e0535;
		public static final int lib_my_icon_true = 0x7f0e0536;
		public static final int lib_personal_icon_copy2 = 0x7f0e0537;
		public static final int lib_update_version_bg = 0x7f0e0538;
		/**
		 * The last group of short prefixes runs ocr, splash, system, ui10, video, taking 0x539 to
		 * 0x540 in that alphabetical order.
		 */
		public static final int ocr_take_photo_confirm = 0x7f0e0539;
		public static final int splash_bg = 0x7f0e053a;
		public static final int system_icon = 0x7f0e053b;
		/**
		 * The four menu backgrounds take 0x53c to 0x53f, so bg_n equals 0x53b + n.
		 */
		public static final int ui10_app_ic_home_menu_bg_1 = 0x7f0e053c;
		public static final int ui10_app_ic_home_menu_bg_2 = 0x7f0e053d;
		public static final int ui10_app_ic_home_menu_bg_3 = 0x7f0e053e;
		public static final int ui10_app_ic_home_menu_bg_4 = 0x7f0e053f;
		/**
		 * video_show is the highest value, 0x7f0e0540 (entry 1344). Entries 0 to 1344 make 1345
		 * fields in total. It is a separate value from fjsl_video_show at 0x51c.
		 */
		public static final int video_show = 0x7f0e0540;
}
