/*
 * Holds a flat table of named int identifiers for other code to refer to. It has no methods, no
 * mutable state and no call order; each member is a public static final int whose value is a
 * constant expression. Values rise strictly in the order the fields are listed, so no two fields
 * share a value. Many names form numbered or paired families. Some families sit on consecutive
 * values and others do not, so the comments below show which ones can be reached by adding an
 * offset to the first member.
 */
package zyxd.fish.chat;

/**
 * Every field is a compile-time constant, so Java copies each value into any class that reads it
 * instead of loading it from here at run time. Code compiled against an older copy of this class
 * keeps the old numbers until it is compiled again. Keep that in mind before editing any value,
 * and rebuild every user together with this class.
 */
public final class R$mipmap {
   /**
    * These two are adjacent (2131623942 and 2131623943), but the next field jumps to 2131624506.
    * Values cannot be walked across families by adding a small offset.
    */
   public static final int app_bg_family_task = 2131623942;
   public static final int app_bg_like_homepage = 2131623943;
   /**
    * The eight app_ic_charm_max_N fields run from 2131624506 to 2131624513 with no gaps, so max_N
    * equals app_ic_charm_max_0 + N for N from 0 to 7. Example: N = 3 gives 2131624506 + 3 =
    * 2131624509, the value of app_ic_charm_max_3. Past N = 7 the same arithmetic does not fail. N
    * = 8 gives 2131624514, which is app_ic_charm_min_0, so any computed index has to be bounded to
    * 0..7 first.
    */
   public static final int app_ic_charm_max_0 = 2131624506;
   public static final int app_ic_charm_max_1 = 2131624507;
   public static final int app_ic_charm_max_2 = 2131624508;
   public static final int app_ic_charm_max_3 = 2131624509;
   public static final int app_ic_charm_max_4 = 2131624510;
   public static final int app_ic_charm_max_5 = 2131624511;
   public static final int app_ic_charm_max_6 = 2131624512;
   public static final int app_ic_charm_max_7 = 2131624513;
   /**
    * The min set follows the max set directly, from 2131624514 to 2131624521. That means min_N
    * equals max_N + 8 for every N in 0..7. Example: max_5 is 2131624511, and adding 8 gives
    * 2131624519, the value of app_ic_charm_min_5.
    */
   public static final int app_ic_charm_min_0 = 2131624514;
   public static final int app_ic_charm_min_1 = 2131624515;
   public static final int app_ic_charm_min_2 = 2131624516;
   public static final int app_ic_charm_min_3 = 2131624517;
   public static final int app_ic_charm_min_4 = 2131624518;
   public static final int app_ic_charm_min_5 = 2131624519;
   public static final int app_ic_charm_min_6 = 2131624520;
   public static final int app_ic_charm_min_7 = 2131624521;
   /**
    * After app_ic_charm_min_7 (2131624521) the next value is 2131624540, so this field does not
    * follow the charm block. The next field is a further 7 higher.
    */
   public static final int app_ic_daily_prestige = 2131624540;
   public static final int app_ic_family_authentication_logo = 2131624547;
   /**
    * app_ic_family_icon and its _1, _2 and _3 variants are consecutive, from 2131624550 to
    * 2131624553. Example: app_ic_family_icon + 2 is 2131624552, which is app_ic_family_icon_2.
    */
   public static final int app_ic_family_icon = 2131624550;
   public static final int app_ic_family_icon_1 = 2131624551;
   public static final int app_ic_family_icon_2 = 2131624552;
   public static final int app_ic_family_icon_3 = 2131624553;
   public static final int app_ic_family_logo = 2131624556;
   /**
    * The level fields are listed in text order, with lv10 placed right after lv1. So lv1 + 1 is
    * lv10 (2131624558), not lv2. Levels 2 to 9 are consecutive, and level n maps to
    * app_ic_family_lv2 + (n − 2). Example: n = 7 gives 2131624559 + 5 = 2131624564, which is
    * app_ic_family_lv7. Level 1 and level 10 cannot be reached by that formula and need their own
    * fields.
    */
   public static final int app_ic_family_lv1 = 2131624557;
   public static final int app_ic_family_lv10 = 2131624558;
   public static final int app_ic_family_lv2 = 2131624559;
   public static final int app_ic_family_lv3 = 2131624560;
   public static final int app_ic_family_lv4 = 2131624561;
   public static final int app_ic_family_lv5 = 2131624562;
   public static final int app_ic_family_lv6 = 2131624563;
   public static final int app_ic_family_lv7 = 2131624564;
   public static final int app_ic_family_lv8 = 2131624565;
   public static final int app_ic_family_lv9 = 2131624566;
   /**
    * Stands alone at 2131624569, with distance from app_ic_family_lv9 (2131624566) and from the
    * app_ic_like_ pair that follows (2131624577).
    */
   public static final int app_ic_family_task_more = 2131624569;
   /**
    * app_ic_like_coin and app_ic_like_diamond are adjacent, so diamond is coin + 1.
    */
   public static final int app_ic_like_coin = 2131624577;
   public static final int app_ic_like_diamond = 2131624578;
   public static final int app_ic_more_bottom_white = 2131624581;
   public static final int app_ic_more_lock = 2131624582;
   public static final int app_ic_progress_point = 2131624586;
   public static final int app_ic_question_mark_black = 2131624587;
   /**
    * The treasure fields repeat the charm layout. app_ic_treasure_max_N equals 2131624589 + N for
    * N from 0 to 7, ending at 2131624596. Example: N = 6 gives 2131624595, which is
    * app_ic_treasure_max_6.
    */
   public static final int app_ic_treasure_max_0 = 2131624589;
   public static final int app_ic_treasure_max_1 = 2131624590;
   public static final int app_ic_treasure_max_2 = 2131624591;
   public static final int app_ic_treasure_max_3 = 2131624592;
   public static final int app_ic_treasure_max_4 = 2131624593;
   public static final int app_ic_treasure_max_5 = 2131624594;
   public static final int app_ic_treasure_max_6 = 2131624595;
   public static final int app_ic_treasure_max_7 = 2131624596;
   /**
    * The min set again follows max directly, so treasure min_N equals treasure max_N + 8. Example:
    * max_2 is 2131624591, and adding 8 gives 2131624599, which is app_ic_treasure_min_2. The same
    * N cannot be carried across to the charm block, because the treasure values start 83 higher
    * than the charm values.
    */
   public static final int app_ic_treasure_min_0 = 2131624597;
   public static final int app_ic_treasure_min_1 = 2131624598;
   public static final int app_ic_treasure_min_2 = 2131624599;
   public static final int app_ic_treasure_min_3 = 2131624600;
   public static final int app_ic_treasure_min_4 = 2131624601;
   public static final int app_ic_treasure_min_5 = 2131624602;
   public static final int app_ic_treasure_min_6 = 2131624603;
   public static final int app_ic_treasure_min_7 = 2131624604;
   /**
    * From here through base_lib_ic_more_red, the values run from 2131624631 to 2131624642 with no
    * gaps, even though the name prefix changes from app_ to base_.
    */
   public static final int app_voice_like_bg = 2131624631;
   public static final int base_ic_back_golden = 2131624632;
   public static final int base_ic_check = 2131624633;
   /**
    * The three close variants are adjacent (2131624634 to 2131624636). base_ic_close_min2 is
    * base_ic_close_min + 1.
    */
   public static final int base_ic_close_main_color = 2131624634;
   public static final int base_ic_close_min = 2131624635;
   public static final int base_ic_close_min2 = 2131624636;
   public static final int base_ic_gift_num_more_down = 2131624637;
   /**
    * The heart fields run in the order liked, liked_small, unlike, unlike_small, from 2131624638
    * to 2131624641. Moving between liked and unlike at the same size is + 2, not + 1. Example:
    * base_ic_heart_liked 2131624638 + 2 gives 2131624640, base_ic_heart_unlike.
    */
   public static final int base_ic_heart_liked = 2131624638;
   public static final int base_ic_heart_liked_small = 2131624639;
   public static final int base_ic_heart_unlike = 2131624640;
   public static final int base_ic_heart_unlike_small = 2131624641;
   public static final int base_lib_ic_more_red = 2131624642;
   /**
    * bg_common_daily_reward (2131624643) and bg_common_edit_label (2131624645) are not adjacent.
    * No field here holds 2131624644.
    */
   public static final int bg_common_daily_reward = 2131624643;
   public static final int bg_common_edit_label = 2131624645;
   /**
    * The four chat_bg red packet fields are consecutive, from 2131624648 to 2131624651, in the
    * order dialog, bottom, open, top.
    */
   public static final int chat_bg_dialog_family_red_packet = 2131624648;
   public static final int chat_bg_red_packet_bottom = 2131624649;
   public static final int chat_bg_red_packet_open = 2131624650;
   public static final int chat_bg_red_packet_top = 2131624651;
   /**
    * Rank 1 to 3 of the empty set maps to chat_family_empty_contribute_first + (rank − 1),
    * covering 2131624652 to 2131624654. The filled set at chat_family_task_contribution_first has
    * the same shape, 6 higher. Example: rank 2 gives 2131624653 here and 2131624659 there.
    */
   public static final int chat_family_empty_contribute_first = 2131624652;
   public static final int chat_family_empty_contribute_second = 2131624653;
   public static final int chat_family_empty_contribute_third = 2131624654;
   /**
    * The arrow fields are bottom, up, then up_gery, at 2131624655 to 2131624657. up_gery is up +
    * 1.
    */
   public static final int chat_family_task_arrow_bottom = 2131624655;
   public static final int chat_family_task_arrow_up = 2131624656;
   public static final int chat_family_task_arrow_up_gery = 2131624657;
   /**
    * Rank 1 to 3 maps to 2131624658 + (rank − 1). Example: rank 3 gives 2131624660, which is
    * chat_family_task_contribution_third.
    */
   public static final int chat_family_task_contribution_first = 2131624658;
   public static final int chat_family_task_contribution_second = 2131624659;
   public static final int chat_family_task_contribution_third = 2131624660;
   public static final int chat_family_task_light = 2131624661;
   public static final int chat_family_task_more_gery = 2131624662;
   public static final int chat_ic_family_base_beautiful = 2131624663;
   public static final int chat_ic_family_base_empty = 2131624664;
   public static final int chat_ic_family_challenge = 2131624665;
   public static final int chat_ic_family_contribution = 2131624666;
   /**
    * The six dice fields are consecutive, so face f maps to chat_ic_family_dice_1 + (f − 1).
    * Example: f = 4 gives 2131624667 + 3 = 2131624670, which is chat_ic_family_dice_4. f = 7 does
    * not fail; it lands on 2131624673, which is chat_ic_family_finger_guessing_1, so the face must
    * be kept within 1..6.
    */
   public static final int chat_ic_family_dice_1 = 2131624667;
   public static final int chat_ic_family_dice_2 = 2131624668;
   public static final int chat_ic_family_dice_3 = 2131624669;
   public static final int chat_ic_family_dice_4 = 2131624670;
   public static final int chat_ic_family_dice_5 = 2131624671;
   public static final int chat_ic_family_dice_6 = 2131624672;
   /**
    * Choices 1 to 3 map to 2131624673 + (choice − 1). Example: choice 3 gives 2131624675.
    */
   public static final int chat_ic_family_finger_guessing_1 = 2131624673;
   public static final int chat_ic_family_finger_guessing_2 = 2131624674;
   public static final int chat_ic_family_finger_guessing_3 = 2131624675;
   /**
    * chat_ic_family_more_icon1 to icon4 are consecutive (2131624676 to 2131624679), so iconK
    * equals icon1 + (K − 1).
    */
   public static final int chat_ic_family_more_icon1 = 2131624676;
   public static final int chat_ic_family_more_icon2 = 2131624677;
   public static final int chat_ic_family_more_icon3 = 2131624678;
   public static final int chat_ic_family_more_icon4 = 2131624679;
   public static final int chat_ic_family_task = 2131624680;
   public static final int chat_ic_family_task_coin = 2131624681;
   public static final int chat_ic_family_top_icon = 2131624682;
   /**
    * chat_ic_family_top_yes is chat_ic_family_top_no + 1 (2131624684 against 2131624683).
    * chat_ic_family_top_icon sits just below both.
    */
   public static final int chat_ic_family_top_no = 2131624683;
   public static final int chat_ic_family_top_yes = 2131624684;
   public static final int chat_ic_family_user_join_bg = 2131624685;
   /**
    * The three menu fields are consecutive: the plain menu, then single, then single_close, which
    * is single + 1.
    */
   public static final int chat_ic_im_more_menu = 2131624686;
   public static final int chat_ic_im_more_menu_single = 2131624687;
   public static final int chat_ic_im_more_menu_single_close = 2131624688;
   public static final int chat_ic_im_red_packet = 2131624689;
   /**
    * Here max comes first (2131624690) and min follows at + 1. This differs from the charm and
    * treasure families, where the two sizes form separate blocks of eight.
    */
   public static final int chat_ic_red_packet_icon_max = 2131624690;
   public static final int chat_ic_red_packet_icon_min = 2131624691;
   /**
    * This is the only tips icon with the chat_ prefix. It sits at 2131624692, far from
    * fjsl_chat_ic_tips_icon_1 to _6 (2131624818 to 2131624823). Adding 6 to
    * fjsl_chat_ic_tips_icon_1 gives 2131624824, which is fjsl_chat_ic_user_info_item, not this
    * field.
    */
   public static final int chat_ic_tips_icon_7 = 2131624692;
   public static final int chat_ic_treasure_box = 2131624693;
   public static final int chat_ic_treasure_box_center = 2131624694;
   public static final int chat_icon_tip_topic = 2131624695;
   /**
    * These four chat_page_bottom fields run from 2131624696 to 2131624699. Their
    * fjsl_chat_page_bottom namesakes have different values (image is 2131624844 there), so the two
    * prefixes are not interchangeable.
    */
   public static final int chat_page_bottom_icon_image = 2131624696;
   public static final int chat_page_bottom_icon_video = 2131624697;
   public static final int chat_page_bottom_smile_ic = 2131624698;
   public static final int chat_page_bottom_smile_icon = 2131624699;
   public static final int chat_page_icon_family_task = 2131624700;
   /**
    * The boy and girl fields are adjacent, so girl equals boy + 1.
    */
   public static final int chat_user_info_icon_boy = 2131624701;
   public static final int chat_user_info_icon_girl = 2131624702;
   /**
    * The names with a leading zero (01 to 03) sort before 1 to 3, so each set of three comes in
    * its own block. The blocks are 2131624729 to 2131624731 for 01 to 03, 2131624732 to 2131624734
    * for 1 to 3, and 2131624735 to 2131624737 for white 1 to 3. Within each block, frame n is the
    * first value + (n − 1). Example: fjsl_amin_space_voice_white_2 is 2131624735 + 1 = 2131624736.
    */
   public static final int fjsl_amin_space_voice_01 = 2131624729;
   public static final int fjsl_amin_space_voice_02 = 2131624730;
   public static final int fjsl_amin_space_voice_03 = 2131624731;
   public static final int fjsl_amin_space_voice_1 = 2131624732;
   public static final int fjsl_amin_space_voice_2 = 2131624733;
   public static final int fjsl_amin_space_voice_3 = 2131624734;
   public static final int fjsl_amin_space_voice_white_1 = 2131624735;
   public static final int fjsl_amin_space_voice_white_2 = 2131624736;
   public static final int fjsl_amin_space_voice_white_3 = 2131624737;
   public static final int fjsl_anime_voice_pause = 2131624738;
   public static final int fjsl_anser_bg = 2131624739;
   public static final int fjsl_app_bg_activity_banner = 2131624740;
   public static final int fjsl_app_chattab_bg = 2131624741;
   public static final int fjsl_app_ic_anime_frame_heart_left_to_right = 2131624742;
   public static final int fjsl_app_ic_anime_frame_heart_right_to_left = 2131624743;
   public static final int fjsl_app_ic_wish_gift = 2131624744;
   public static final int fjsl_app_ic_wish_num_select = 2131624745;
   public static final int fjsl_app_ic_wish_position = 2131624746;
   /**
    * The white variant follows the plain play_voice field at + 1. The fjsl_chat_icon_play_voice
    * pair further down (2131624826 and 2131624827) follows the same pattern.
    */
   public static final int fjsl_app_icon_play_voice = 2131624747;
   public static final int fjsl_app_icon_play_voice_white = 2131624748;
   public static final int fjsl_app_icon_sift_check_2 = 2131624749;
   /**
    * The values skip 2131624750 here, and 2131624757 to 2131624759 after fjsl_bg_common_tccl.
    * Nothing in this class holds those numbers.
    */
   public static final int fjsl_base_ic_back_white = 2131624751;
   public static final int fjsl_base_ic_close_black = 2131624752;
   public static final int fjsl_base_ic_gift_num_more_up = 2131624753;
   public static final int fjsl_bg_common_daily_reward = 2131624754;
   public static final int fjsl_bg_common_recharge = 2131624755;
   public static final int fjsl_bg_common_tccl = 2131624756;
   public static final int fjsl_bg_login_tccl = 2131624760;
   /**
    * The card fields run phone, phone_un, real, real2, real2_un, real_un (2131624767 to
    * 2131624772). phone_un is phone + 1, but real + 1 is real2, and real_un is real + 3. Example:
    * 2131624769 + 3 gives 2131624772. An "_un" counterpart therefore cannot be derived by a single
    * fixed offset.
    */
   public static final int fjsl_card_icon_phone = 2131624767;
   public static final int fjsl_card_icon_phone_un = 2131624768;
   public static final int fjsl_card_icon_real = 2131624769;
   public static final int fjsl_card_icon_real2 = 2131624770;
   public static final int fjsl_card_icon_real2_un = 2131624771;
   public static final int fjsl_card_icon_real_un = 2131624772;
   /**
    * The white pause variant is the plain pause + 1 (2131624774 against 2131624773).
    */
   public static final int fjsl_chat_anime_voice_pause = 2131624773;
   public static final int fjsl_chat_anime_voice_pause_white = 2131624774;
   public static final int fjsl_chat_bg_intimacy_love_im = 2131624775;
   public static final int fjsl_chat_bg_intimacy_love_min = 2131624776;
   /**
    * The six sweet_space background fields are consecutive, from 2131624777 to 2131624782, ordered
    * by suffix: none, call, love, on, right, top.
    */
   public static final int fjsl_chat_bg_sweet_space = 2131624777;
   public static final int fjsl_chat_bg_sweet_space_call = 2131624778;
   public static final int fjsl_chat_bg_sweet_space_love = 2131624779;
   public static final int fjsl_chat_bg_sweet_space_on = 2131624780;
   public static final int fjsl_chat_bg_sweet_space_right = 2131624781;
   public static final int fjsl_chat_bg_sweet_space_top = 2131624782;
   public static final int fjsl_chat_bg_wish_dialog = 2131624783;
   public static final int fjsl_chat_card_dynamic_video_icon = 2131624784;
   public static final int fjsl_chat_card_ident_icon = 2131624785;
   public static final int fjsl_chat_card_like_icon = 2131624786;
   public static final int fjsl_chat_card_location_icon = 2131624787;
   public static final int fjsl_chat_card_pic_icon = 2131624788;
   public static final int fjsl_chat_emj_ic = 2131624789;
   public static final int fjsl_chat_gif_ic = 2131624790;
   public static final int fjsl_chat_ic_activity_close = 2131624791;
   public static final int fjsl_chat_ic_close_white = 2131624792;
   public static final int fjsl_chat_ic_collect_tips = 2131624793;
   public static final int fjsl_chat_ic_face_collect = 2131624794;
   public static final int fjsl_chat_ic_face_search = 2131624795;
   public static final int fjsl_chat_ic_gfit_wish = 2131624796;
   public static final int fjsl_chat_ic_gfit_wish2 = 2131624797;
   /**
    * fjsl_chat_ic_gift_num_more_down and _up (2131624799 and 2131624800) are unrelated in value to
    * base_ic_gift_num_more_down (2131624637) and fjsl_base_ic_gift_num_more_up (2131624753).
    * Matching suffixes under different prefixes do not share numbers.
    */
   public static final int fjsl_chat_ic_gift_more = 2131624798;
   public static final int fjsl_chat_ic_gift_num_more_down = 2131624799;
   public static final int fjsl_chat_ic_gift_num_more_up = 2131624800;
   public static final int fjsl_chat_ic_gift_pay_more = 2131624801;
   public static final int fjsl_chat_ic_gift_vip_tag = 2131624802;
   public static final int fjsl_chat_ic_gift_wish_title = 2131624803;
   public static final int fjsl_chat_ic_giftintimate = 2131624804;
   public static final int fjsl_chat_ic_intimacy_avatar_bg = 2131624805;
   public static final int fjsl_chat_ic_intimacy_guard = 2131624806;
   public static final int fjsl_chat_ic_intimacy_ic = 2131624807;
   public static final int fjsl_chat_ic_intimacy_love_big = 2131624808;
   public static final int fjsl_chat_ic_memorial_wall = 2131624809;
   public static final int fjsl_chat_ic_memorial_wall2 = 2131624810;
   public static final int fjsl_chat_ic_more = 2131624811;
   public static final int fjsl_chat_ic_no_prop_data = 2131624812;
   public static final int fjsl_chat_ic_sweet_space = 2131624813;
   public static final int fjsl_chat_ic_sweet_space_award_dot_1 = 2131624814;
   public static final int fjsl_chat_ic_sweet_space_award_icon_1 = 2131624815;
   public static final int fjsl_chat_ic_sweet_space_back = 2131624816;
   public static final int fjsl_chat_ic_sweet_space_q = 2131624817;
   /**
    * Tips icons 1 to 6 are consecutive, so icon k equals 2131624818 + (k − 1). Example: k = 5
    * gives 2131624822.
    */
   public static final int fjsl_chat_ic_tips_icon_1 = 2131624818;
   public static final int fjsl_chat_ic_tips_icon_2 = 2131624819;
   public static final int fjsl_chat_ic_tips_icon_3 = 2131624820;
   public static final int fjsl_chat_ic_tips_icon_4 = 2131624821;
   public static final int fjsl_chat_ic_tips_icon_5 = 2131624822;
   public static final int fjsl_chat_ic_tips_icon_6 = 2131624823;
   public static final int fjsl_chat_ic_user_info_item = 2131624824;
   public static final int fjsl_chat_ic_wish_title = 2131624825;
   public static final int fjsl_chat_icon_play_voice = 2131624826;
   public static final int fjsl_chat_icon_play_voice_white = 2131624827;
   public static final int fjsl_chat_icon_tip_topic = 2131624828;
   public static final int fjsl_chat_intimacy_icon_black = 2131624829;
   public static final int fjsl_chat_intimacy_icon_red = 2131624830;
   /**
    * This family uses the same text ordering as the family levels. lv_1 is 2131624831, lv_10 is
    * 2131624832, and lv_2 to lv_9 run from 2131624833 to 2131624840. Level n in 2..9 maps to
    * 2131624833 + (n − 2). Example: n = 4 gives 2131624835, which is fjsl_chat_intimacy_lv_4.
    * Levels 1 and 10 need their own fields.
    */
   public static final int fjsl_chat_intimacy_lv_1 = 2131624831;
   public static final int fjsl_chat_intimacy_lv_10 = 2131624832;
   public static final int fjsl_chat_intimacy_lv_2 = 2131624833;
   public static final int fjsl_chat_intimacy_lv_3 = 2131624834;
   public static final int fjsl_chat_intimacy_lv_4 = 2131624835;
   public static final int fjsl_chat_intimacy_lv_5 = 2131624836;
   public static final int fjsl_chat_intimacy_lv_6 = 2131624837;
   public static final int fjsl_chat_intimacy_lv_7 = 2131624838;
   public static final int fjsl_chat_intimacy_lv_8 = 2131624839;
   public static final int fjsl_chat_intimacy_lv_9 = 2131624840;
   /**
    * The values skip 2131624841, so this field does not follow fjsl_chat_intimacy_lv_9.
    */
   public static final int fjsl_chat_page_black_back_icon = 2131624842;
   public static final int fjsl_chat_page_bottom_icon_gift = 2131624843;
   public static final int fjsl_chat_page_bottom_icon_image = 2131624844;
   public static final int fjsl_chat_page_bottom_icon_video = 2131624845;
   public static final int fjsl_chat_page_bottom_keyboard_icon = 2131624846;
   public static final int fjsl_chat_page_bottom_smile_ic = 2131624847;
   public static final int fjsl_chat_page_bottom_smile_icon = 2131624848;
   public static final int fjsl_chat_page_bottom_voice_icon = 2131624849;
   /**
    * The gift background comes in plain, left and right variants at 2131624850 to 2131624852.
    */
   public static final int fjsl_chat_page_gift_bg = 2131624850;
   public static final int fjsl_chat_page_gift_bg_left = 2131624851;
   public static final int fjsl_chat_page_gift_bg_right = 2131624852;
   public static final int fjsl_chat_page_gift_intimacy_icon = 2131624853;
   public static final int fjsl_chat_page_guard_gold_icon = 2131624854;
   /**
    * The guard level names are words, so they sort alphabetically: eight, five, four, icon, nine,
    * one, seven, six, three, two (2131624855 to 2131624864). Numeric order does not match value
    * order. Level one is 2131624860, level two is 2131624864 and level three is 2131624863, and
    * fjsl_chat_page_guard_lv_icon sits in the middle of the run. Mapping a level number to one of
    * these fields needs an explicit table, not an offset.
    */
   public static final int fjsl_chat_page_guard_lv_eight = 2131624855;
   public static final int fjsl_chat_page_guard_lv_five = 2131624856;
   public static final int fjsl_chat_page_guard_lv_four = 2131624857;
   public static final int fjsl_chat_page_guard_lv_icon = 2131624858;
   public static final int fjsl_chat_page_guard_lv_nine = 2131624859;
   public static final int fjsl_chat_page_guard_lv_one = 2131624860;
   public static final int fjsl_chat_page_guard_lv_seven = 2131624861;
   public static final int fjsl_chat_page_guard_lv_six = 2131624862;
   public static final int fjsl_chat_page_guard_lv_three = 2131624863;
   public static final int fjsl_chat_page_guard_lv_two = 2131624864;
   public static final int fjsl_chat_page_intimacy_2_bg = 2131624865;
   public static final int fjsl_chat_page_intimacy_2_current = 2131624866;
   public static final int fjsl_chat_page_intimacy_2_love = 2131624867;
   /**
    * The locked and unlocked variants are adjacent: fjsl_chat_page_intimacy_2_open_un_lock is
    * open_lock + 1.
    */
   public static final int fjsl_chat_page_intimacy_2_open_lock = 2131624868;
   public static final int fjsl_chat_page_intimacy_2_open_un_lock = 2131624869;
   public static final int fjsl_chat_page_msg_send_fail_icon = 2131624870;
   public static final int fjsl_chat_page_next_icon = 2131624871;
   /**
    * The left and right frames are interleaved, so the value is 2131624872 + 2 × (n − 1) + side,
    * with side 0 for left and 1 for right. Example: frame 3, right gives 2131624872 + 4 + 1 =
    * 2131624877, which is fjsl_chat_page_voice_play_3_right.
    */
   public static final int fjsl_chat_page_voice_play_1_left = 2131624872;
   public static final int fjsl_chat_page_voice_play_1_right = 2131624873;
   public static final int fjsl_chat_page_voice_play_2_left = 2131624874;
   public static final int fjsl_chat_page_voice_play_2_right = 2131624875;
   public static final int fjsl_chat_page_voice_play_3_left = 2131624876;
   public static final int fjsl_chat_page_voice_play_3_right = 2131624877;
   public static final int fjsl_chat_page_white_back_icon = 2131624878;
   /**
    * The truth, video and voice fields each come as a left and right pair, with right = left + 1.
    * The three pairs are consecutive from 2131624879 to 2131624884, so each pair starts 2 above
    * the one before it.
    */
   public static final int fjsl_chat_truth_icon_left = 2131624879;
   public static final int fjsl_chat_truth_icon_right = 2131624880;
   public static final int fjsl_chat_video_icon_left = 2131624881;
   public static final int fjsl_chat_video_icon_right = 2131624882;
   public static final int fjsl_chat_voice_icon_left = 2131624883;
   public static final int fjsl_chat_voice_icon_right = 2131624884;
   /**
    * The values skip 2131624885 and 2131624886 before fjsl_face_delete.
    */
   public static final int fjsl_face_delete = 2131624887;
   public static final int fjsl_gift_chat_icon = 2131624888;
   public static final int fjsl_gift_gift_icon = 2131624889;
   public static final int fjsl_gift_new = 2131624890;
   public static final int fjsl_ic_close_main_color = 2131624892;
   /**
    * The two pay fields are adjacent, so fjsl_ic_pay_wchat is fjsl_ic_pay_ali + 1.
    */
   public static final int fjsl_ic_pay_ali = 2131624898;
   public static final int fjsl_ic_pay_wchat = 2131624899;
   public static final int fjsl_ic_select_icon_blue = 2131624900;
   public static final int fjsl_ic_sweet_space_guidance = 2131624901;
   /**
    * Volume steps 1 to 8 are consecutive, so step s maps to 2131624902 + (s − 1). Example: s = 6
    * gives 2131624907. Step 9 would give 2131624910, which is fjsl_ic_volume_dialog_cancel, so the
    * step must be kept within 1..8.
    */
   public static final int fjsl_ic_volume_1 = 2131624902;
   public static final int fjsl_ic_volume_2 = 2131624903;
   public static final int fjsl_ic_volume_3 = 2131624904;
   public static final int fjsl_ic_volume_4 = 2131624905;
   public static final int fjsl_ic_volume_5 = 2131624906;
   public static final int fjsl_ic_volume_6 = 2131624907;
   public static final int fjsl_ic_volume_7 = 2131624908;
   public static final int fjsl_ic_volume_8 = 2131624909;
   public static final int fjsl_ic_volume_dialog_cancel = 2131624910;
   public static final int fjsl_icon_bag = 2131624911;
   public static final int fjsl_icon_question = 2131624927;
   /**
    * Five kinds, each with a red value and a white value at + 1, in the order gift, honour, image,
    * msg, phone. The red value for kind k (counting from 0) is 2131624928 + 2k. Example: msg is k
    * = 3, giving red 2131624934 and white 2131624935, which matches both fields.
    */
   public static final int fjsl_intimacy_dialog_icon_gift_red = 2131624928;
   public static final int fjsl_intimacy_dialog_icon_gift_white = 2131624929;
   public static final int fjsl_intimacy_dialog_icon_honour_red = 2131624930;
   public static final int fjsl_intimacy_dialog_icon_honour_white = 2131624931;
   public static final int fjsl_intimacy_dialog_icon_image_red = 2131624932;
   public static final int fjsl_intimacy_dialog_icon_image_white = 2131624933;
   public static final int fjsl_intimacy_dialog_icon_msg_red = 2131624934;
   public static final int fjsl_intimacy_dialog_icon_msg_white = 2131624935;
   public static final int fjsl_intimacy_dialog_icon_phone_red = 2131624936;
   public static final int fjsl_intimacy_dialog_icon_phone_white = 2131624937;
   public static final int fjsl_intimacy_raise_level_tips_icon = 2131624938;
   public static final int fjsl_lib_accost_video_icon = 2131624939;
   public static final int fjsl_lib_anchor_sex_man = 2131624940;
   public static final int fjsl_lib_anchor_sex_woman = 2131624941;
   public static final int fjsl_lib_back_icon_right_white = 2131624942;
   public static final int fjsl_lib_bag_bg = 2131624943;
   public static final int fjsl_lib_bag_gold_icon = 2131624944;
   /**
    * fjsl_lib_beauty_cz is 2131624945, but the similarly named lib_beauty_cz further down is
    * 2131625246. Within this group, the mb and mp fields each have a "2" variant at + 1.
    */
   public static final int fjsl_lib_beauty_cz = 2131624945;
   public static final int fjsl_lib_beauty_ic_mb = 2131624946;
   public static final int fjsl_lib_beauty_ic_mb2 = 2131624947;
   public static final int fjsl_lib_beauty_ic_mp = 2131624948;
   public static final int fjsl_lib_beauty_ic_mp2 = 2131624949;
   /**
    * The values skip 2131624950 to 2131624952 here. No field holds those numbers.
    */
   public static final int fjsl_lib_bg_hello_chat_dialog = 2131624953;
   public static final int fjsl_lib_bg_person_bottom = 2131624954;
   public static final int fjsl_lib_bg_sign = 2131624955;
   public static final int fjsl_lib_bg_sign_confirm = 2131624956;
   public static final int fjsl_lib_bg_sign_confirm1 = 2131624957;
   public static final int fjsl_lib_bg_sign_top = 2131624958;
   public static final int fjsl_lib_bg_sign_top_svip = 2131624959;
   public static final int fjsl_lib_bg_sign_top_vip = 2131624960;
   public static final int fjsl_lib_bg_today_fate = 2131624961;
   public static final int fjsl_lib_bg_today_fate_top = 2131624962;
   public static final int fjsl_lib_black_white_icon = 2131624963;
   /**
    * Each gender has four fields in the order check, check_photo, uncheck, uncheck_photo. So
    * uncheck = check + 2. Example: boy 2131624964 + 2 gives 2131624966. The girl set follows the
    * same layout at 2131625015 to 2131625018.
    */
   public static final int fjsl_lib_boy_check_icon = 2131624964;
   public static final int fjsl_lib_boy_check_photo_icon = 2131624965;
   public static final int fjsl_lib_boy_uncheck_icon = 2131624966;
   public static final int fjsl_lib_boy_uncheck_photo_icon = 2131624967;
   public static final int fjsl_lib_camera_icon_share_love = 2131624968;
   public static final int fjsl_lib_card_example = 2131624969;
   public static final int fjsl_lib_card_national_emblem = 2131624970;
   public static final int fjsl_lib_card_person = 2131624971;
   public static final int fjsl_lib_carton_icon = 2131624972;
   public static final int fjsl_lib_charge_first_bag1_bg = 2131624973;
   public static final int fjsl_lib_charge_first_bag2_bg = 2131624974;
   public static final int fjsl_lib_charge_first_top_bg = 2131624975;
   public static final int fjsl_lib_charge_more_icon = 2131624976;
   public static final int fjsl_lib_charge_top_bg = 2131624977;
   public static final int fjsl_lib_chat_icon_video = 2131624978;
   public static final int fjsl_lib_chat_online_icon_ui1 = 2131624979;
   public static final int fjsl_lib_chat_page_black_back_icon3 = 2131624980;
   public static final int fjsl_lib_chat_page_more_icon3 = 2131624981;
   public static final int fjsl_lib_chat_up_close = 2131624982;
   public static final int fjsl_lib_chat_up_close2 = 2131624983;
   public static final int fjsl_lib_comment_dynamic_icon = 2131624984;
   public static final int fjsl_lib_common_dialog_bg = 2131624985;
   public static final int fjsl_lib_common_dialog_bg2 = 2131624986;
   public static final int fjsl_lib_default_error = 2131624987;
   public static final int fjsl_lib_default_girl_icon = 2131624988;
   public static final int fjsl_lib_default_girl_icon2 = 2131624989;
   public static final int fjsl_lib_dialog_gift_icon_right = 2131624990;
   /**
    * The five numbered verify icons are consecutive, 2131624991 to 2131624995, so iconK equals
    * icon1 + (K − 1). They are followed by the man, name and phone fields at 2131624996 to
    * 2131624998.
    */
   public static final int fjsl_lib_dialog_three_verify_icon1 = 2131624991;
   public static final int fjsl_lib_dialog_three_verify_icon2 = 2131624992;
   public static final int fjsl_lib_dialog_three_verify_icon3 = 2131624993;
   public static final int fjsl_lib_dialog_three_verify_icon4 = 2131624994;
   public static final int fjsl_lib_dialog_three_verify_icon5 = 2131624995;
   public static final int fjsl_lib_dialog_three_verify_man = 2131624996;
   public static final int fjsl_lib_dialog_three_verify_name = 2131624997;
   public static final int fjsl_lib_dialog_three_verify_phone = 2131624998;
   public static final int fjsl_lib_diamond_icon_small = 2131624999;
   /**
    * The six message background variants are consecutive in the order default, guard, vip_1,
    * vip_2, vip_s_1, vip_s_2 (2131625000 to 2131625005). Any of them is default + its position
    * from 0 to 5.
    */
   public static final int fjsl_lib_dress_show_message_bg_icon_default = 2131625000;
   public static final int fjsl_lib_dress_show_message_bg_icon_guard = 2131625001;
   public static final int fjsl_lib_dress_show_message_bg_icon_vip_1 = 2131625002;
   public static final int fjsl_lib_dress_show_message_bg_icon_vip_2 = 2131625003;
   public static final int fjsl_lib_dress_show_message_bg_icon_vip_s_1 = 2131625004;
   public static final int fjsl_lib_dress_show_message_bg_icon_vip_s_2 = 2131625005;
   public static final int fjsl_lib_dynamic_delete_icon = 2131625006;
   public static final int fjsl_lib_dynamic_publish_bt = 2131625007;
   public static final int fjsl_lib_edit_info_tip_corner = 2131625008;
   public static final int fjsl_lib_empty_round_corner_bg = 2131625009;
   /**
    * The values skip 2131625010, so fjsl_lib_fate_boy_entrance_icon does not follow
    * fjsl_lib_empty_round_corner_bg.
    */
   public static final int fjsl_lib_fate_boy_entrance_icon = 2131625011;
   public static final int fjsl_lib_fate_item_chose_icon = 2131625012;
   public static final int fjsl_lib_fate_item_chose_normal_icon = 2131625013;
   public static final int fjsl_lib_fate_item_location_icon = 2131625014;
   public static final int fjsl_lib_girl_check_icon = 2131625015;
   public static final int fjsl_lib_girl_check_photo_icon = 2131625016;
   public static final int fjsl_lib_girl_uncheck_icon = 2131625017;
   public static final int fjsl_lib_girl_uncheck_photo_icon = 2131625018;
   public static final int fjsl_lib_guard_avatar_bg = 2131625019;
   public static final int fjsl_lib_guard_chat_extend_icon = 2131625020;
   public static final int fjsl_lib_guard_chat_icon = 2131625021;
   public static final int fjsl_lib_guard_chat_refuse_btn = 2131625022;
   public static final int fjsl_lib_guard_chat_sure_btn = 2131625023;
   public static final int fjsl_lib_guard_chat_tip_bg = 2131625024;
   public static final int fjsl_lib_guard_chat_woman_icon = 2131625025;
   public static final int fjsl_lib_guard_chat_woman_icon1 = 2131625026;
   public static final int fjsl_lib_guard_gold_big_icon = 2131625027;
   public static final int fjsl_lib_guard_info_icon = 2131625028;
   public static final int fjsl_lib_guard_null_icon = 2131625029;
   public static final int fjsl_lib_head_upload_camera_icon = 2131625030;
   public static final int fjsl_lib_hello_icon_right = 2131625031;
   public static final int fjsl_lib_home_new_daily_icon = 2131625032;
   public static final int fjsl_lib_home_stay_dialog_bg = 2131625033;
   /**
    * The approval fields run in the order fail, success, approving (2131625034 to 2131625036).
    * This is alphabetical, not the order a review passes through.
    */
   public static final int fjsl_lib_icon_approve_fail = 2131625034;
   public static final int fjsl_lib_icon_approve_success = 2131625035;
   public static final int fjsl_lib_icon_approving = 2131625036;
   public static final int fjsl_lib_icon_close = 2131625037;
   public static final int fjsl_lib_icon_close_recharge = 2131625038;
   public static final int fjsl_lib_icon_coins2_sign_item = 2131625039;
   public static final int fjsl_lib_icon_coins_sign_item = 2131625040;
   /**
    * The cover fields run guard_boy, guard_girl, vip_1, vip_2, vip_s_1, vip_s_2, from 2131625041
    * to 2131625046. The vip variants sit in the same relative order as in the dress_show block,
    * but 41 values higher (vip_1 is 2131625043 here against 2131625002 there).
    */
   public static final int fjsl_lib_icon_cover_guard_boy = 2131625041;
   public static final int fjsl_lib_icon_cover_guard_girl = 2131625042;
   public static final int fjsl_lib_icon_cover_vip_1 = 2131625043;
   public static final int fjsl_lib_icon_cover_vip_2 = 2131625044;
   public static final int fjsl_lib_icon_cover_vip_s_1 = 2131625045;
   public static final int fjsl_lib_icon_cover_vip_s_2 = 2131625046;
   public static final int fjsl_lib_icon_customer_service_online = 2131625047;
   public static final int fjsl_lib_icon_gold = 2131625048;
   public static final int fjsl_lib_icon_gold2 = 2131625049;
   public static final int fjsl_lib_icon_gold_pay = 2131625050;
   public static final int fjsl_lib_icon_hello_chose = 2131625051;
   public static final int fjsl_lib_icon_hello_delete = 2131625052;
   public static final int fjsl_lib_icon_hello_hi = 2131625053;
   public static final int fjsl_lib_icon_hello_photo = 2131625054;
   public static final int fjsl_lib_icon_hello_photo1_null = 2131625055;
   public static final int fjsl_lib_icon_hello_photo2_null = 2131625056;
   /**
    * Between fjsl_lib_icon_hello_play (2131625057) and fjsl_lib_icon_hello_stop (2131625059), and
    * again before fjsl_lib_icon_hello_unchose (2131625061), one value is skipped each time. Adding
    * 1 to play does not reach stop.
    */
   public static final int fjsl_lib_icon_hello_play = 2131625057;
   public static final int fjsl_lib_icon_hello_stop = 2131625059;
   public static final int fjsl_lib_icon_hello_unchose = 2131625061;
   public static final int fjsl_lib_icon_hello_voice = 2131625062;
   public static final int fjsl_lib_icon_hello_voice_gif = 2131625063;
   public static final int fjsl_lib_icon_hello_voice_normal = 2131625064;
   public static final int fjsl_lib_icon_hello_voice_play = 2131625065;
   public static final int fjsl_lib_icon_hello_voice_play_icon = 2131625066;
   public static final int fjsl_lib_icon_null_call_records = 2131625067;
   public static final int fjsl_lib_icon_null_chat_call = 2131625068;
   public static final int fjsl_lib_icon_null_chat_close = 2131625069;
   public static final int fjsl_lib_icon_null_chat_friend = 2131625070;
   public static final int fjsl_lib_icon_null_chat_love = 2131625071;
   public static final int fjsl_lib_icon_null_chat_love_me = 2131625072;
   public static final int fjsl_lib_icon_null_common = 2131625073;
   public static final int fjsl_lib_icon_null_hello_hi = 2131625074;
   public static final int fjsl_lib_icon_null_hello_voice = 2131625075;
   public static final int fjsl_lib_icon_null_home = 2131625076;
   public static final int fjsl_lib_icon_null_home_location = 2131625077;
   public static final int fjsl_lib_icon_person_next = 2131625078;
   public static final int fjsl_lib_icon_person_photo = 2131625079;
   public static final int fjsl_lib_icon_person_up = 2131625080;
   public static final int fjsl_lib_icon_person_voice = 2131625081;
   public static final int fjsl_lib_icon_send_dynamic_null1 = 2131625082;
   /**
    * The send_remind order is intimacy, normal, select (2131625083 to 2131625085). select is
    * normal + 1.
    */
   public static final int fjsl_lib_icon_send_remind_intimacy = 2131625083;
   public static final int fjsl_lib_icon_send_remind_normal = 2131625084;
   public static final int fjsl_lib_icon_send_remind_select = 2131625085;
   public static final int fjsl_lib_icon_sign_confirm1 = 2131625086;
   public static final int fjsl_lib_icon_sign_confirm2 = 2131625087;
   public static final int fjsl_lib_icon_stranger_msg_ui1 = 2131625088;
   /**
    * The values skip 2131625089 here.
    */
   public static final int fjsl_lib_icon_topic_details = 2131625090;
   public static final int fjsl_lib_icon_topic_right = 2131625091;
   public static final int fjsl_lib_icon_topic_right2 = 2131625092;
   public static final int fjsl_lib_icon_topic_square = 2131625093;
   public static final int fjsl_lib_icon_topic_square_white = 2131625094;
   public static final int fjsl_lib_icon_video_show_head = 2131625095;
   /**
    * The check and uncheck pair is adjacent: uncheck is check + 1.
    */
   public static final int fjsl_lib_icon_yuanfen_right_check = 2131625096;
   public static final int fjsl_lib_icon_yuanfen_right_uncheck = 2131625097;
   public static final int fjsl_lib_intimacy_icon_guard = 2131625098;
   /**
    * Levels 6 and 7 share one field at 2131625099. Level 8 is 2131625100 and level 9 is
    * 2131625101, so for levels 8 and 9 the value is 2131625092 + level. Levels 6 and 7 cannot use
    * that formula, because it would give two different values where there is only one field.
    */
   public static final int fjsl_lib_intimacy_icon_level_6_7 = 2131625099;
   public static final int fjsl_lib_intimacy_icon_level_8 = 2131625100;
   public static final int fjsl_lib_intimacy_icon_level_9 = 2131625101;
   /**
    * The circle fields (boy, default, girl) run from 2131625102 to 2131625104, then
    * fjsl_lib_iv_bg_gift at 2131625105, then the rect fields in the same order from 2131625106 to
    * 2131625108. The rect value for a variant is its circle value + 4. Example: default goes from
    * 2131625103 to 2131625107.
    */
   public static final int fjsl_lib_iv_bg_circle_boy = 2131625102;
   public static final int fjsl_lib_iv_bg_circle_default = 2131625103;
   public static final int fjsl_lib_iv_bg_circle_girl = 2131625104;
   public static final int fjsl_lib_iv_bg_gift = 2131625105;
   public static final int fjsl_lib_iv_bg_rect_boy = 2131625106;
   public static final int fjsl_lib_iv_bg_rect_default = 2131625107;
   public static final int fjsl_lib_iv_bg_rect_girl = 2131625108;
   public static final int fjsl_lib_iv_bg_round_default = 2131625109;
   public static final int fjsl_lib_iv_bg_tv_gift_default = 2131625110;
   /**
    * The new variant is + 1 from the plain like icon. The matching fjsl_lib_unlike_dynamic_icon is
    * far away at 2131625201.
    */
   public static final int fjsl_lib_like_dynamic_icon = 2131625111;
   public static final int fjsl_lib_like_dynamic_icon_new = 2131625112;
   public static final int fjsl_lib_live_icon_close = 2131625113;
   public static final int fjsl_lib_login_bg7 = 2131625114;
   public static final int fjsl_lib_login_icon_phone_ui5 = 2131625115;
   public static final int fjsl_lib_login_icon_phone_uitccl = 2131625116;
   public static final int fjsl_lib_login_icon_wx_ui5 = 2131625117;
   public static final int fjsl_lib_login_icon_wx_uitccl = 2131625118;
   public static final int fjsl_lib_login_quick_button_tag_ui5_bg = 2131625119;
   public static final int fjsl_lib_love_story_enter_icon = 2131625120;
   public static final int fjsl_lib_man_check_icon = 2131625121;
   public static final int fjsl_lib_man_uncheck_icon = 2131625122;
   public static final int fjsl_lib_message_icon_hello = 2131625123;
   public static final int fjsl_lib_message_icon_hide = 2131625124;
   public static final int fjsl_lib_message_icon_open_hide = 2131625125;
   /**
    * Each message icon with a _big suffix follows its plain form at + 1, for both scan and server.
    */
   public static final int fjsl_lib_message_icon_scan = 2131625126;
   public static final int fjsl_lib_message_icon_scan_big = 2131625127;
   public static final int fjsl_lib_message_icon_server = 2131625128;
   public static final int fjsl_lib_message_icon_server_big = 2131625129;
   public static final int fjsl_lib_my_bg_daily = 2131625130;
   public static final int fjsl_lib_my_bg_gold = 2131625131;
   public static final int fjsl_lib_my_bg_invite = 2131625132;
   public static final int fjsl_lib_my_bg_pay = 2131625133;
   public static final int fjsl_lib_my_bg_pay_man = 2131625134;
   public static final int fjsl_lib_my_bg_top_view = 2131625135;
   public static final int fjsl_lib_my_bg_vip = 2131625136;
   public static final int fjsl_lib_my_icon_copy = 2131625137;
   public static final int fjsl_lib_my_icon_goddess_tag_ui1 = 2131625138;
   public static final int fjsl_lib_my_icon_right = 2131625139;
   public static final int fjsl_lib_my_icon_vip_tag_ui1 = 2131625140;
   public static final int fjsl_lib_new_gift_pack_gold = 2131625141;
   public static final int fjsl_lib_other_icon = 2131625142;
   /**
    * In each of these pairs the _normal form is the plain form + 1: antifraud (2131625143 and
    * 2131625144), phone (2131625159 and 2131625160), real_man (2131625161 and 2131625162) and
    * real_name (2131625163 and 2131625164).
    */
   public static final int fjsl_lib_person_antifraud_icon = 2131625143;
   public static final int fjsl_lib_person_antifraud_icon_normal = 2131625144;
   public static final int fjsl_lib_person_bag_tip = 2131625145;
   /**
    * Each _black form is its plain form + 1. This holds for edit here, and for the back and more
    * fields on the persona_home lines just below.
    */
   public static final int fjsl_lib_person_home_edit = 2131625146;
   public static final int fjsl_lib_person_home_edit_black = 2131625147;
   public static final int fjsl_lib_person_icon_right = 2131625148;
   public static final int fjsl_lib_persona_home_back = 2131625149;
   public static final int fjsl_lib_persona_home_back_black = 2131625150;
   public static final int fjsl_lib_persona_home_more = 2131625151;
   public static final int fjsl_lib_persona_home_more_black = 2131625152;
   public static final int fjsl_lib_personal_button_like = 2131625153;
   public static final int fjsl_lib_personal_button_message = 2131625154;
   public static final int fjsl_lib_personal_button_video = 2131625155;
   public static final int fjsl_lib_personal_icon_copy = 2131625156;
   public static final int fjsl_lib_personal_icon_pai = 2131625157;
   public static final int fjsl_lib_personal_official_tip_icon = 2131625158;
   public static final int fjsl_lib_personal_phone = 2131625159;
   public static final int fjsl_lib_personal_phone_normal = 2131625160;
   public static final int fjsl_lib_personal_real_man = 2131625161;
   public static final int fjsl_lib_personal_real_man_normal = 2131625162;
   public static final int fjsl_lib_personal_real_name = 2131625163;
   public static final int fjsl_lib_personal_real_name_normal = 2131625164;
   public static final int fjsl_lib_push_inner_app_bg = 2131625165;
   public static final int fjsl_lib_real_person_icon = 2131625166;
   public static final int fjsl_lib_recharge_first_tag_icon = 2131625167;
   public static final int fjsl_lib_recharge_last_tag_icon = 2131625168;
   public static final int fjsl_lib_recharge_question_bg = 2131625169;
   public static final int fjsl_lib_recharge_top_bg = 2131625170;
   public static final int fjsl_lib_red_pkg_icon = 2131625171;
   public static final int fjsl_lib_register_stay_dialog_icon1 = 2131625172;
   public static final int fjsl_lib_register_stay_dialog_icon2 = 2131625173;
   public static final int fjsl_lib_reward_bag_bg = 2131625174;
   public static final int fjsl_lib_reward_bag_bg2 = 2131625175;
   public static final int fjsl_lib_reward_bag_close = 2131625176;
   public static final int fjsl_lib_reward_bag_kai = 2131625177;
   public static final int fjsl_lib_serch_no_user_icon = 2131625178;
   public static final int fjsl_lib_share_love_button = 2131625179;
   public static final int fjsl_lib_share_love_button_2 = 2131625180;
   public static final int fjsl_lib_share_love_camera = 2131625181;
   public static final int fjsl_lib_share_love_close = 2131625182;
   public static final int fjsl_lib_share_love_marry_icon = 2131625183;
   public static final int fjsl_lib_share_love_success_icon = 2131625184;
   public static final int fjsl_lib_share_story_love_icon = 2131625185;
   public static final int fjsl_lib_sign_sure_coin = 2131625186;
   /**
    * The _normal form follows the plain form at + 1 for both svip (2131625187 and 2131625188) and
    * vip (2131625209 and 2131625210).
    */
   public static final int fjsl_lib_svip_small_icon = 2131625187;
   public static final int fjsl_lib_svip_small_normal_icon = 2131625188;
   public static final int fjsl_lib_talk_icon_add_white = 2131625189;
   public static final int fjsl_lib_talk_icon_unlock_video = 2131625190;
   public static final int fjsl_lib_talk_intimate_bg = 2131625191;
   public static final int fjsl_lib_today_fate_but_icon = 2131625192;
   public static final int fjsl_lib_topic_btn = 2131625193;
   public static final int fjsl_lib_topic_chaeck_select = 2131625194;
   public static final int fjsl_lib_topic_check_normal = 2131625195;
   public static final int fjsl_lib_ui3_report_dealing = 2131625196;
   public static final int fjsl_lib_ui3_report_detail = 2131625197;
   public static final int fjsl_lib_ui3_report_detail_old = 2131625198;
   public static final int fjsl_lib_ui3_report_finish = 2131625199;
   public static final int fjsl_lib_ui_four_top_back_icon_left = 2131625200;
   public static final int fjsl_lib_unlike_dynamic_icon = 2131625201;
   /**
    * The four verify icons are consecutive: over, right, right_2, tips. right_2 is right + 1.
    */
   public static final int fjsl_lib_verify_icon_over = 2131625202;
   public static final int fjsl_lib_verify_icon_right = 2131625203;
   public static final int fjsl_lib_verify_icon_right_2 = 2131625204;
   public static final int fjsl_lib_verify_icon_tips = 2131625205;
   public static final int fjsl_lib_video_icon_love2 = 2131625206;
   public static final int fjsl_lib_video_icon_share_love = 2131625207;
   public static final int fjsl_lib_vip_member_tab_hide = 2131625208;
   public static final int fjsl_lib_vip_small_icon = 2131625209;
   public static final int fjsl_lib_vip_small_normal_icon = 2131625210;
   /**
    * The women pair is adjacent like the man pair (2131625121 and 2131625122): uncheck is check +
    * 1. This differs from the boy and girl families, where the gap is 2.
    */
   public static final int fjsl_lib_women_check_icon = 2131625211;
   public static final int fjsl_lib_women_uncheck_icon = 2131625212;
   public static final int fjsl_lib_young_dialog_top = 2131625213;
   public static final int fjsl_mes_icon_truth = 2131625214;
   public static final int fjsl_message_icon_diamond_hui = 2131625215;
   public static final int fjsl_message_notice_icon = 2131625216;
   /**
    * The question fields come as icon and qipao pairs for left and right, from 2131625227 to
    * 2131625230. The right form is the left form + 1 in each pair.
    */
   public static final int fjsl_question_icon_left = 2131625227;
   public static final int fjsl_question_icon_right = 2131625228;
   public static final int fjsl_question_qipao_left = 2131625229;
   public static final int fjsl_question_qipao_right = 2131625230;
   public static final int fjsl_slik_bag_icon = 2131625231;
   /**
    * The three call record fields run from 2131625235 to 2131625237, in the order missed,
    * missed_my, pass.
    */
   public static final int fjsl_tccl_call_records_missed_icon = 2131625235;
   public static final int fjsl_tccl_call_records_missed_my_icon = 2131625236;
   public static final int fjsl_tccl_call_records_pass_icon = 2131625237;
   /**
    * gift_gift_icon is 2131625245, which is unrelated to fjsl_gift_gift_icon (2131624889) despite
    * the shared suffix.
    */
   public static final int gift_gift_icon = 2131625245;
   /**
    * After lib_beauty_cz come ten pairs, each a base name followed by its "2" form at + 1. The
    * pairs run from 2131625247 to 2131625266 in the order dy, et, sb, seg, sl, sxeg, xb, xl, zl,
    * zx. Example: zl is 2131625263 and zl2 is 2131625264.
    */
   public static final int lib_beauty_cz = 2131625246;
   public static final int lib_beauty_ic_dy = 2131625247;
   public static final int lib_beauty_ic_dy2 = 2131625248;
   public static final int lib_beauty_ic_et = 2131625249;
   public static final int lib_beauty_ic_et2 = 2131625250;
   public static final int lib_beauty_ic_sb = 2131625251;
   public static final int lib_beauty_ic_sb2 = 2131625252;
   public static final int lib_beauty_ic_seg = 2131625253;
   public static final int lib_beauty_ic_seg2 = 2131625254;
   public static final int lib_beauty_ic_sl = 2131625255;
   public static final int lib_beauty_ic_sl2 = 2131625256;
   public static final int lib_beauty_ic_sxeg = 2131625257;
   public static final int lib_beauty_ic_sxeg2 = 2131625258;
   public static final int lib_beauty_ic_xb = 2131625259;
   public static final int lib_beauty_ic_xb2 = 2131625260;
   public static final int lib_beauty_ic_xl = 2131625261;
   public static final int lib_beauty_ic_xl2 = 2131625262;
   public static final int lib_beauty_ic_zl = 2131625263;
   public static final int lib_beauty_ic_zl2 = 2131625264;
   public static final int lib_beauty_ic_zx = 2131625265;
   public static final int lib_beauty_ic_zx2 = 2131625266;
   /**
    * These five lib_ fields are consecutive, from 2131625267 to 2131625271.
    */
   public static final int lib_icon_hello_hand = 2131625267;
   public static final int lib_icon_null_home = 2131625268;
   public static final int lib_iv_bg_loading_avatar = 2131625269;
   public static final int lib_my_icon_true = 2131625270;
   public static final int lib_personal_icon_copy2 = 2131625271;
   /**
    * This is the last and largest value, at 2131625280. It stays below Integer.MAX_VALUE
    * (2147483647), so every field here is a positive int.
    */
   public static final int video_show = 2131625280;
}
