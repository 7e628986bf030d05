/*
 * Declares a fixed table of named int constants and nothing more: no methods, no instance fields
 * and no mutable state, so there is no call order to respect. Other code reads a value by naming a
 * field. Because each field is a static final int set from a literal, the Java compiler copies the
 * number into the reading class at compile time rather than fetching it at run time. The names run
 * in ASCII order (capitals, then underscore, then lowercase), and in that order the values climb,
 * so no two fields share a number. Neighbouring names often differ by more than one, so arithmetic
 * between fields gives no meaningful result.
 */
package com.jaltavel.baselibrary;

/**
 * Being final, the class can't be subclassed. With no constructor declared, Java supplies a public
 * no-argument one, but an instance would hold nothing because every member is static. The dollar
 * sign is a legal identifier character, so code refers to the type as R$id exactly.
 */
public final class R$id {
    /**
     * BLOCK holds the smallest value here, 2131296257, and zero_corner_chip at the end holds the
     * largest, 2131300354, a span of 4097. Both lie above zero and below Integer.MAX_VALUE
     * (2147483647), so every value is positive and a sentinel of 0 or -1 can never equal one of
     * these fields.
     */
    public static final int BLOCK = 2131296257;
    public static final int BOTH = 2131296258;
    /**
     * BOTTOM and the lowercase bottom further down are distinct fields with different values
     * (2131296259 and 2131296599). Java names are case-sensitive, so writing one in place of the
     * other still compiles but yields a number 340 larger.
     */
    public static final int BOTTOM = 2131296259;
    public static final int BOTTOM_END = 2131296260;
    public static final int BOTTOM_START = 2131296261;
    public static final int Backward = 2131296262;
    /**
     * The four BaseQuickAdapter_ fields take 2131296263 to 2131296266 in a row because their
     * shared prefix keeps them adjacent in the sort. Backward lands just before them since its
     * third letter 'c' (99) is below 's' (115).
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296263;
    public static final int BaseQuickAdapter_dragging_support = 2131296264;
    public static final int BaseQuickAdapter_swiping_support = 2131296265;
    public static final int BaseQuickAdapter_viewholder_support = 2131296266;
    /**
     * After CENTER (2131296267) the next field, EXACTLY, is 2131296270. The two values in between
     * match no field here, so stepping from one field to the next by adding 1 reaches unnamed
     * numbers.
     */
    public static final int CENTER = 2131296267;
    public static final int EXACTLY = 2131296270;
    /**
     * FixedBehind precedes FixedFront because at the sixth character 'B' (66) is below 'F' (70).
     * Their values, 2131296272 and 2131296273, keep the same order, as Forward does after them at
     * 2131296274.
     */
    public static final int FixedBehind = 2131296272;
    public static final int FixedFront = 2131296273;
    public static final int Forward = 2131296274;
    public static final int MatchLayout = 2131296278;
    public static final int NONE = 2131296279;
    public static final int NORMAL = 2131296280;
    public static final int NO_DEBUG = 2131296281;
    public static final int SELECT = 2131296282;
    public static final int SHOW_ALL = 2131296284;
    public static final int SHOW_PATH = 2131296285;
    public static final int SHOW_PROGRESS = 2131296286;
    public static final int Scale = 2131296288;
    public static final int TOP = 2131296289;
    public static final int TOP_END = 2131296290;
    public static final int TOP_START = 2131296291;
    public static final int Translate = 2131296292;
    /**
     * accelerate is the first lowercase name, and every capital-led name above it sorts first
     * because capital letters have lower ASCII codes. Across that boundary the value jumps from
     * 2131296292 (Translate) to 2131296303, leaving ten unnamed values.
     */
    public static final int accelerate = 2131296303;
    public static final int accessibility_action_clickable_span = 2131296306;
    /**
     * The accessibility_custom_action_ suffixes are listed in string order (0, 1, 10, 11 … 19, 2,
     * 20 …), and the values follow that listing, not the numeric suffix. Adding an index to
     * action_0's value therefore lands on the wrong field: 2131296307 + 2 is 2131296309, which is
     * accessibility_custom_action_10, not _2.
     */
    public static final int accessibility_custom_action_0 = 2131296307;
    public static final int accessibility_custom_action_1 = 2131296308;
    public static final int accessibility_custom_action_10 = 2131296309;
    public static final int accessibility_custom_action_11 = 2131296310;
    public static final int accessibility_custom_action_12 = 2131296311;
    public static final int accessibility_custom_action_13 = 2131296312;
    public static final int accessibility_custom_action_14 = 2131296313;
    public static final int accessibility_custom_action_15 = 2131296314;
    public static final int accessibility_custom_action_16 = 2131296315;
    public static final int accessibility_custom_action_17 = 2131296316;
    public static final int accessibility_custom_action_18 = 2131296317;
    public static final int accessibility_custom_action_19 = 2131296318;
    /**
     * accessibility_custom_action_2 is 2131296319, one above _19 and eleven above _1 (2131296308),
     * because the suffix is compared as text. The value for a given index has to come from its
     * named field.
     */
    public static final int accessibility_custom_action_2 = 2131296319;
    public static final int accessibility_custom_action_20 = 2131296320;
    public static final int accessibility_custom_action_21 = 2131296321;
    public static final int accessibility_custom_action_22 = 2131296322;
    public static final int accessibility_custom_action_23 = 2131296323;
    public static final int accessibility_custom_action_24 = 2131296324;
    public static final int accessibility_custom_action_25 = 2131296325;
    public static final int accessibility_custom_action_26 = 2131296326;
    public static final int accessibility_custom_action_27 = 2131296327;
    public static final int accessibility_custom_action_28 = 2131296328;
    public static final int accessibility_custom_action_29 = 2131296329;
    public static final int accessibility_custom_action_3 = 2131296330;
    public static final int accessibility_custom_action_30 = 2131296331;
    /**
     * _31 is not the last of its run, because by text order _4 to _9 follow it and _9 closes the
     * run at 2131296338. The 32 fields _0 to _31 fill the 32 consecutive values from 2131296307,
     * so no value inside the run lacks a name.
     */
    public static final int accessibility_custom_action_31 = 2131296332;
    public static final int accessibility_custom_action_4 = 2131296333;
    public static final int accessibility_custom_action_5 = 2131296334;
    public static final int accessibility_custom_action_6 = 2131296335;
    public static final int accessibility_custom_action_7 = 2131296336;
    public static final int accessibility_custom_action_8 = 2131296337;
    public static final int accessibility_custom_action_9 = 2131296338;
    /**
     * actionDown, actionDownUp and actionUp sort before action_bar because 'D' (68) and 'U' (85)
     * are below '_' (95). The jump from 2131296338 to 2131296380 leaves 41 values between the two
     * runs with no field here.
     */
    public static final int actionDown = 2131296380;
    public static final int actionDownUp = 2131296381;
    public static final int actionUp = 2131296382;
    /**
     * action_bar through actions fill 2131296383 to 2131296400 without a gap.
     * activity_chooser_view_content then resumes at 2131296404.
     */
    public static final int action_bar = 2131296383;
    public static final int action_bar_activity_content = 2131296384;
    public static final int action_bar_container = 2131296385;
    public static final int action_bar_root = 2131296386;
    public static final int action_bar_spinner = 2131296387;
    public static final int action_bar_subtitle = 2131296388;
    public static final int action_bar_title = 2131296389;
    public static final int action_container = 2131296390;
    public static final int action_context_bar = 2131296391;
    public static final int action_divider = 2131296392;
    public static final int action_image = 2131296393;
    public static final int action_menu_divider = 2131296394;
    public static final int action_menu_presenter = 2131296395;
    public static final int action_mode_bar = 2131296396;
    public static final int action_mode_bar_stub = 2131296397;
    public static final int action_mode_close_button = 2131296398;
    public static final int action_text = 2131296399;
    public static final int actions = 2131296400;
    public static final int activity_chooser_view_content = 2131296404;
    public static final int activity_restart = 2131296408;
    public static final int add = 2131296409;
    public static final int alertTitle = 2131296432;
    public static final int aligned = 2131296433;
    public static final int allStates = 2131296436;
    public static final int alwaysHide = 2131296439;
    public static final int alwaysShow = 2131296440;
    public static final int alwaysShowAfterTouch = 2131296441;
    /**
     * animateToEnd precedes animateToStart because 'E' comes before 'S', and their values,
     * 2131296443 and 2131296444, keep that order. The sort key is the exact spelling, case
     * included.
     */
    public static final int animateToEnd = 2131296443;
    public static final int animateToStart = 2131296444;
    public static final int antiClockwise = 2131296458;
    public static final int anticipate = 2131296459;
    public static final int asConfigured = 2131296473;
    public static final int async = 2131296474;
    /**
     * A name sorts before any longer name it prefixes. So auto (2131296481) leads autoComplete,
     * autoCompleteToEnd and autoCompleteToStart, which take the next three values.
     */
    public static final int auto = 2131296481;
    public static final int autoComplete = 2131296482;
    public static final int autoCompleteToEnd = 2131296483;
    public static final int autoCompleteToStart = 2131296484;
    public static final int avatarImage = 2131296488;
    public static final int backgroundLayout = 2131296517;
    public static final int bagCoins = 2131296523;
    public static final int bagGetBtn = 2131296524;
    public static final int bagTitle = 2131296525;
    public static final int banner_data_key = 2131296538;
    public static final int banner_pos_key = 2131296540;
    public static final int baseline = 2131296561;
    public static final int bestChoice = 2131296591;
    public static final int blocking = 2131296598;
    /**
     * bottom_line and bottom_nar_bar sit at 2131296610 and 2131296611, eleven and twelve above
     * bottom (2131296599). The ten values 2131296600 to 2131296609 match no field declared here.
     */
    public static final int bottom = 2131296599;
    public static final int bottom_line = 2131296610;
    public static final int bottom_nar_bar = 2131296611;
    public static final int bounce = 2131296612;
    /**
     * btnCheck and btnOk sort before btn_cancel because capitals come ahead of the underscore.
     * Their values follow suit: 2131296624 and 2131296625 against 2131296631.
     */
    public static final int btn = 2131296623;
    public static final int btnCheck = 2131296624;
    public static final int btnOk = 2131296625;
    public static final int btn_cancel = 2131296631;
    public static final int btn_commit = 2131296634;
    public static final int buttonPanel = 2131296665;
    public static final int callMeasure = 2131296678;
    public static final int cancelHideIKnow = 2131296732;
    public static final int cancelHideTxt = 2131296733;
    public static final int cancel_button = 2131296738;
    public static final int carryVelocity = 2131296744;
    public static final int cb_original = 2131296746;
    /**
     * center (2131296747) and CENTER (2131296267) differ only in case and by 480 in value, so the
     * two spellings can't be used interchangeably.
     */
    public static final int center = 2131296747;
    public static final int chain = 2131296750;
    public static final int chain2 = 2131296751;
    public static final int characterTv1 = 2131296768;
    public static final int characterTv2 = 2131296769;
    public static final int chargeHotTxt = 2131296774;
    public static final int chatPageFreeVideoTipsIv = 2131296806;
    public static final int checkbox = 2131296853;
    public static final int checked = 2131296854;
    public static final int chip = 2131296855;
    /**
     * chip is 2131296855, and chip1, chip2 and chip3 follow at 2131296856, 2131296857 and
     * 2131296858. Here the digit happens to equal the offset from chip, but only because no suffix
     * reaches two digits; the accessibility run above shows the pattern breaking once it does.
     */
    public static final int chip1 = 2131296856;
    public static final int chip2 = 2131296857;
    public static final int chip3 = 2131296858;
    public static final int chip_group = 2131296859;
    public static final int chronometer = 2131296860;
    public static final int circle = 2131296861;
    public static final int city_view = 2131296862;
    public static final int clear_text = 2131296868;
    public static final int clockwise = 2131296872;
    public static final int closeDeleteDesc = 2131296874;
    public static final int closeDeleteName = 2131296875;
    public static final int closeDialog = 2131296876;
    public static final int closest = 2131296896;
    public static final int coinsIv = 2131296898;
    /**
     * column and column_reverse take 2131296903 and 2131296904, the same one-apart pairing that
     * row and row_reverse show further down, because a name and its prefixed extension sort next
     * to each other.
     */
    public static final int column = 2131296903;
    public static final int column_reverse = 2131296904;
    public static final int comet = 2131296905;
    public static final int commentDialogBottomView = 2131296915;
    public static final int commentDialogCount = 2131296916;
    public static final int commentDialogParent = 2131296917;
    public static final int commentDialogRecycleView = 2131296918;
    public static final int confirm_button = 2131296931;
    public static final int constraint = 2131296939;
    public static final int container = 2131296941;
    public static final int containerLayout = 2131296942;
    /**
     * The content fields are not consecutive: content 2131296943, contentButton 2131296944,
     * contentIcon 2131296947, contentPanel 2131296949, contentParent 2131296950 and contentTv
     * 2131296952. The gaps of one or two between them have no field here.
     */
    public static final int content = 2131296943;
    public static final int contentButton = 2131296944;
    public static final int contentIcon = 2131296947;
    public static final int contentPanel = 2131296949;
    public static final int contentParent = 2131296950;
    public static final int contentTv = 2131296952;
    public static final int continuousVelocity = 2131296956;
    public static final int controls_shadow = 2131296959;
    public static final int controls_wrapper = 2131296960;
    public static final int conversationManagerAllRead = 2131296965;
    public static final int conversationManagerCancel = 2131296966;
    public static final int conversationManagerMsg = 2131296970;
    public static final int coordinator = 2131296976;
    public static final int cos = 2131296978;
    public static final int crash_error_info = 2131296991;
    public static final int currentState = 2131296995;
    public static final int custom = 2131297010;
    public static final int customPanel = 2131297013;
    public static final int cut = 2131297020;
    public static final int date_picker_actions = 2131297044;
    public static final int decelerate = 2131297049;
    public static final int decelerateAndComplete = 2131297050;
    public static final int decor_content_parent = 2131297051;
    public static final int default_activity_button = 2131297052;
    public static final int deltaRelative = 2131297060;
    public static final int design_bottom_sheet = 2131297064;
    public static final int design_menu_item_action_area = 2131297065;
    public static final int design_menu_item_action_area_stub = 2131297066;
    public static final int design_menu_item_text = 2131297067;
    public static final int design_navigation_view = 2131297068;
    public static final int dialogCancel = 2131297069;
    public static final int dialogClose = 2131297070;
    public static final int dialogConfirm = 2131297071;
    public static final int dialogContent = 2131297072;
    /**
     * dialogContent2 is dialogContent plus one (2131297072 and 2131297073), but dialogDes then
     * skips to 2131297075. The two are adjacent only because no declared name sorts between them.
     */
    public static final int dialogContent2 = 2131297073;
    public static final int dialogDes = 2131297075;
    public static final int dialogSure = 2131297077;
    /**
     * dialogTitle (2131297079) comes before dialog_button (2131297080) because 'T' (84) is below
     * '_' (95). The camelCase and underscore forms are unrelated constants.
     */
    public static final int dialogTitle = 2131297079;
    public static final int dialog_button = 2131297080;
    public static final int disturbLayout = 2131297102;
    public static final int disturbTv = 2131297103;
    /**
     * The eight drag fields take 2131297107 to 2131297114 in turn, ordered by the word after drag.
     * So dragEnd and dragStart are not neighbours in value (2131297110 and 2131297113).
     */
    public static final int dragAnticlockwise = 2131297107;
    public static final int dragClockwise = 2131297108;
    public static final int dragDown = 2131297109;
    public static final int dragEnd = 2131297110;
    public static final int dragLeft = 2131297111;
    public static final int dragRight = 2131297112;
    public static final int dragStart = 2131297113;
    public static final int dragUp = 2131297114;
    public static final int dropdown_menu = 2131297134;
    /**
     * dynamicCommentInput through dynamicCommentSend hold eight consecutive values, 2131297148 to
     * 2131297155. The dynamicDetailComment fields after them break into 2131297160, 2131297161 and
     * then 2131297172 to 2131297174.
     */
    public static final int dynamicCommentInput = 2131297148;
    public static final int dynamicCommentInputLikeIcon = 2131297149;
    public static final int dynamicCommentInputLikeParent = 2131297150;
    public static final int dynamicCommentInputLikeText = 2131297151;
    public static final int dynamicCommentInputMargin = 2131297152;
    public static final int dynamicCommentInputParent = 2131297153;
    public static final int dynamicCommentParent = 2131297154;
    public static final int dynamicCommentSend = 2131297155;
    public static final int dynamicDetailCommentClickParent = 2131297160;
    public static final int dynamicDetailCommentContent = 2131297161;
    public static final int dynamicDetailCommentTime = 2131297172;
    public static final int dynamicDetailCommentUserIcon = 2131297173;
    public static final int dynamicDetailCommentUserName = 2131297174;
    /**
     * easeIn (2131297313) is 139 above dynamicDetailCommentUserName (2131297174), the widest step
     * so far. Neighbouring names in this list can be far apart in value.
     */
    public static final int easeIn = 2131297313;
    public static final int easeInOut = 2131297314;
    public static final int easeOut = 2131297315;
    public static final int east = 2131297316;
    public static final int editCoverTv = 2131297320;
    public static final int edit_query = 2131297364;
    public static final int emptyButton = 2131297377;
    /**
     * The camelCase empty fields come before empty_retry_view for the same
     * capital-before-underscore reason. Between emptyIcon (2131297379) and emptyLayout
     * (2131297381), the value 2131297380 has no field.
     */
    public static final int emptyButtonLayout = 2131297378;
    public static final int emptyIcon = 2131297379;
    public static final int emptyLayout = 2131297381;
    public static final int emptyTv = 2131297382;
    public static final int empty_retry_view = 2131297384;
    public static final int end = 2131297386;
    public static final int error_image = 2131297399;
    public static final int error_retry_view = 2131297400;
    public static final int expand_activities_button = 2131297410;
    public static final int expanded_menu = 2131297411;
    public static final int fade = 2131297423;
    public static final int familyAvatarIv = 2131297426;
    public static final int fill = 2131297473;
    public static final int filled = 2131297476;
    public static final int first_image = 2131297497;
    public static final int fixed = 2131297500;
    public static final int fl_like_container = 2131297502;
    public static final int flex_end = 2131297508;
    public static final int flex_start = 2131297509;
    public static final int flip = 2131297510;
    public static final int floating = 2131297511;
    public static final int folder_list = 2131297513;
    public static final int forbidBt = 2131297515;
    public static final int forbidMsgTv = 2131297521;
    public static final int forever = 2131297525;
    public static final int fragment_container = 2131297538;
    public static final int fragment_container_view_tag = 2131297539;
    public static final int frost = 2131297562;
    public static final int ghost_view = 2131297584;
    public static final int ghost_view_holder = 2131297585;
    public static final int glide_custom_view_target_tag = 2131297626;
    public static final int gone = 2131297627;
    public static final int group_divider = 2131297631;
    /**
     * home (2131297747) is 116 above group_divider (2131297631), and honorRequest (2131297887) is
     * 140 above home. Alphabetical neighbours can sit well over a hundred values apart.
     */
    public static final int home = 2131297747;
    public static final int honorRequest = 2131297887;
    public static final int horizontal = 2131297888;
    public static final int horizontal_only = 2131297890;
    public static final int icon = 2131297896;
    public static final int icon_group = 2131297902;
    public static final int ignore = 2131297909;
    public static final int ignoreRequest = 2131297910;
    /**
     * image (2131297913) and imageView (2131297920) differ by 7, and image_view_crop is a separate
     * field at 2131297925. Camel and underscore spellings of similar words never share a value
     * here.
     */
    public static final int image = 2131297913;
    public static final int imageIv = 2131297916;
    public static final int imageLayout = 2131297917;
    public static final int imageView = 2131297920;
    public static final int image_view_crop = 2131297925;
    public static final int image_view_logo = 2131297926;
    public static final int image_view_state_aspect_ratio = 2131297927;
    public static final int image_view_state_rotate = 2131297928;
    /**
     * image_view_state_aspect_ratio, _rotate and _scale take 2131297927 to 2131297929. These are
     * distinct from the state_aspect_ratio, state_rotate and state_scale fields further on,
     * despite the matching suffixes.
     */
    public static final int image_view_state_scale = 2131297929;
    public static final int immediateStop = 2131297943;
    public static final int included = 2131297945;
    public static final int indication = 2131297946;
    public static final int info = 2131297949;
    public static final int invisible = 2131298025;
    public static final int italic = 2131298034;
    public static final int item_touch_helper_previous_elevation = 2131298050;
    /**
     * ivEditor, ivImage, ivPicture and ivPlay fill 2131298056 to 2131298059. The iv_ fields only
     * start at 2131298078 because the underscore sorts after every capital.
     */
    public static final int ivEditor = 2131298056;
    public static final int ivImage = 2131298057;
    public static final int ivPicture = 2131298058;
    public static final int ivPlay = 2131298059;
    public static final int iv_like_heart = 2131298078;
    public static final int iv_photo = 2131298080;
    public static final int iv_play_back = 2131298083;
    public static final int iv_play_fast = 2131298084;
    public static final int iv_play_video = 2131298085;
    /**
     * jumpToEnd and jumpToStart are one apart (2131298100 and 2131298101), as are
     * animateToEnd/animateToStart and neverCompleteToEnd/neverCompleteToStart. In each pair the
     * End form is the smaller.
     */
    public static final int jumpToEnd = 2131298100;
    public static final int jumpToStart = 2131298101;
    public static final int labeled = 2131298103;
    public static final int largeLabel = 2131298104;
    public static final int layout = 2131298106;
    public static final int layout_aspect_ratio = 2131298124;
    public static final int layout_rotate_wheel = 2131298146;
    public static final int layout_scale_wheel = 2131298148;
    /**
     * left (2131298159) and right (2131299271) are far apart because the order is alphabetical,
     * not by meaning. Likewise start (2131299613) is larger than end (2131297386).
     */
    public static final int left = 2131298159;
    public static final int like_container = 2131298189;
    public static final int like_svg = 2131298190;
    /**
     * line1 and line3 take consecutive values, 2131298211 and 2131298212, so a digit in a name
     * says nothing about the offset of its value.
     */
    public static final int line1 = 2131298211;
    public static final int line3 = 2131298212;
    public static final int linear = 2131298223;
    public static final int linkServiceTv = 2131298225;
    public static final int listMode = 2131298226;
    public static final int list_item = 2131298227;
    public static final int ll_play_menu = 2131298252;
    /**
     * load_more_ sorts before loading because '_' (95) is below 'i' (105). The eight names from
     * load_more_load_complete_view to loading_text hold 2131298254 to 2131298261 in an unbroken
     * run.
     */
    public static final int load_more_load_complete_view = 2131298254;
    public static final int load_more_load_end_view = 2131298255;
    public static final int load_more_load_fail_view = 2131298256;
    public static final int load_more_loading_view = 2131298257;
    public static final int loading = 2131298258;
    public static final int loadingView = 2131298259;
    public static final int loading_progress = 2131298260;
    public static final int loading_text = 2131298261;
    /**
     * mPlaceholderView and mRecyclerView come before magical because 'P' (80) and 'R' (82) are
     * below 'a' (97). Their values, 2131298365 and 2131298370, likewise precede magical's
     * 2131298380.
     */
    public static final int mPlaceholderView = 2131298365;
    public static final int mRecyclerView = 2131298370;
    public static final int magical = 2131298380;
    public static final int masked = 2131298383;
    public static final int match_constraint = 2131298388;
    public static final int match_parent = 2131298389;
    public static final int medalIv = 2131298399;
    public static final int menu_crop = 2131298424;
    public static final int menu_loader = 2131298425;
    public static final int message = 2131298426;
    public static final int messageRightRedView = 2131298431;
    public static final int messageText = 2131298432;
    public static final int middle = 2131298434;
    public static final int mini = 2131298473;
    public static final int month_grid = 2131298475;
    public static final int month_navigation_bar = 2131298476;
    public static final int month_navigation_fragment_toggle = 2131298477;
    public static final int month_navigation_next = 2131298478;
    public static final int month_navigation_previous = 2131298479;
    public static final int month_title = 2131298480;
    public static final int motion_base = 2131298490;
    /**
     * From mtrl_calendar_day_selector_frame to mtrl_picker_title_text, twenty mtrl_ fields fill
     * 2131298496 through 2131298515 with no gap. This is the longest unbroken run after the
     * accessibility one.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131298496;
    public static final int mtrl_calendar_days_of_week = 2131298497;
    public static final int mtrl_calendar_frame = 2131298498;
    public static final int mtrl_calendar_main_pane = 2131298499;
    public static final int mtrl_calendar_months = 2131298500;
    public static final int mtrl_calendar_selection_frame = 2131298501;
    public static final int mtrl_calendar_text_input_frame = 2131298502;
    public static final int mtrl_calendar_year_selector_frame = 2131298503;
    public static final int mtrl_card_checked_layer_id = 2131298504;
    public static final int mtrl_child_content_container = 2131298505;
    public static final int mtrl_internal_children_alpha_tag = 2131298506;
    public static final int mtrl_picker_fullscreen = 2131298507;
    public static final int mtrl_picker_header = 2131298508;
    public static final int mtrl_picker_header_selection_text = 2131298509;
    public static final int mtrl_picker_header_title_and_selection = 2131298510;
    public static final int mtrl_picker_header_toggle = 2131298511;
    public static final int mtrl_picker_text_input_date = 2131298512;
    public static final int mtrl_picker_text_input_range_end = 2131298513;
    public static final int mtrl_picker_text_input_range_start = 2131298514;
    public static final int mtrl_picker_title_text = 2131298515;
    public static final int multiply = 2131298522;
    public static final int music_seek_bar = 2131298524;
    public static final int myLoading = 2131298573;
    public static final int navigation_header_container = 2131298625;
    /**
     * Each Btn field is one below its Layout field: negativeBtn and negativeLayout are 2131298627
     * and 2131298628, and positiveBtn and positiveLayout are 2131298933 and 2131298934.
     */
    public static final int negativeBtn = 2131298627;
    public static final int negativeLayout = 2131298628;
    public static final int netErrorTip = 2131298629;
    public static final int netWorkTipsParent = 2131298630;
    public static final int neverCompleteToEnd = 2131298632;
    public static final int neverCompleteToStart = 2131298633;
    public static final int noState = 2131298655;
    public static final int no_network_retry_view = 2131298659;
    /**
     * none and NONE differ by 2381 (2131298660 and 2131296279), and normal and NORMAL by the same
     * 2381 (2131298661 and 2131296280). Again only the case of the name tells them apart.
     */
    public static final int none = 2131298660;
    public static final int normal = 2131298661;
    public static final int north = 2131298662;
    public static final int notification_background = 2131298671;
    public static final int notification_main_column = 2131298672;
    public static final int notification_main_column_container = 2131298673;
    public static final int nowrap = 2131298699;
    public static final int nullImg = 2131298702;
    public static final int nullTxt = 2131298705;
    public static final int nullView = 2131298706;
    public static final int number = 2131298709;
    /**
     * off (2131298754) and on (2131298759) are five apart with no field in between, so they don't
     * form a pair of adjacent values.
     */
    public static final int off = 2131298754;
    public static final int on = 2131298759;
    public static final int openVipBtn = 2131298773;
    public static final int optionButton = 2131298778;
    public static final int other = 2131298781;
    public static final int outline = 2131298785;
    public static final int overshoot = 2131298787;
    public static final int packed = 2131298790;
    public static final int parallax = 2131298793;
    /**
     * parent, parentPanel, parentRelative and parent_matrix hold 2131298794 to 2131298797. The
     * capitalised suffixes come first and the underscore form last.
     */
    public static final int parent = 2131298794;
    public static final int parentPanel = 2131298795;
    public static final int parentRelative = 2131298796;
    public static final int parent_matrix = 2131298797;
    public static final int password_toggle = 2131298798;
    public static final int path = 2131298800;
    public static final int pathRelative = 2131298801;
    /**
     * permissionIcon, permissionText and permissionTitle come before permissionsLayout because 'I'
     * and 'T' precede 's'. The value 2131298818, between permissionTitle and permissionsLayout,
     * has no field here.
     */
    public static final int percent = 2131298814;
    public static final int permissionIcon = 2131298815;
    public static final int permissionText = 2131298816;
    public static final int permissionTitle = 2131298817;
    public static final int permissionsLayout = 2131298819;
    public static final int personalBasicItem = 2131298901;
    public static final int personalBasicTxt = 2131298902;
    public static final int pin = 2131298917;
    public static final int playIv = 2131298924;
    public static final int position = 2131298930;
    public static final int positiveBtn = 2131298933;
    public static final int positiveLayout = 2131298934;
    public static final int postLayout = 2131298935;
    public static final int preview_image = 2131298952;
    /**
     * progress (2131298971) and progressLayout (2131298973) come before progress_circular and
     * progress_horizontal (2131298975 and 2131298976), with single unnamed values between each.
     */
    public static final int progress = 2131298971;
    public static final int progressLayout = 2131298973;
    public static final int progress_circular = 2131298975;
    public static final int progress_horizontal = 2131298976;
    public static final int promptTV = 2131298983;
    public static final int province_view = 2131298994;
    /**
     * The sixteen ps_ fields take sixteen consecutive values, 2131298996 to 2131299011, ordered by
     * full name. So every ps_iv_ field comes before ps_rl_, and ps_rl_ before ps_tv_.
     */
    public static final int ps_complete_select = 2131298996;
    public static final int ps_iv_arrow = 2131298997;
    public static final int ps_iv_delete = 2131298998;
    public static final int ps_iv_left_back = 2131298999;
    public static final int ps_rl_album_bg = 2131299000;
    public static final int ps_rl_album_click = 2131299001;
    public static final int ps_tv_cancel = 2131299002;
    public static final int ps_tv_complete = 2131299003;
    public static final int ps_tv_editor = 2131299004;
    public static final int ps_tv_photo = 2131299005;
    public static final int ps_tv_preview = 2131299006;
    public static final int ps_tv_select_num = 2131299007;
    public static final int ps_tv_selected = 2131299008;
    public static final int ps_tv_selected_word = 2131299009;
    public static final int ps_tv_title = 2131299010;
    public static final int ps_tv_video = 2131299011;
    public static final int radio = 2131299027;
    public static final int range = 2131299028;
    public static final int received_like = 2131299066;
    public static final int rectangles = 2131299136;
    public static final int recycler = 2131299137;
    public static final int recycler_gallery = 2131299139;
    public static final int registerTipsGenderConfirm = 2131299169;
    public static final int registerTipsGenderName = 2131299170;
    /**
     * reverseSawtooth (2131299244) sorts ahead of right because 'e' (101) is below 'i' (105).
     * right then starts its own group at 2131299271.
     */
    public static final int reverseSawtooth = 2131299244;
    public static final int right = 2131299271;
    public static final int rightRedView = 2131299278;
    public static final int right_icon = 2131299281;
    public static final int right_side = 2131299282;
    public static final int rl_area_picker_header = 2131299283;
    public static final int rl_title_bar = 2131299287;
    /**
     * rootLayout (2131299293) and rootView (2131299295) are two apart, while rootViewBg follows
     * rootView directly at 2131299296 because it extends that name.
     */
    public static final int rootLayout = 2131299293;
    public static final int rootView = 2131299295;
    public static final int rootViewBg = 2131299296;
    public static final int rotate_scroll_wheel = 2131299298;
    public static final int round_group = 2131299301;
    public static final int rounded = 2131299303;
    public static final int row = 2131299304;
    public static final int row_index_key = 2131299305;
    public static final int row_reverse = 2131299306;
    public static final int rv_dynamic = 2131299319;
    public static final int save_non_transition_alpha = 2131299328;
    public static final int save_overlay_view = 2131299329;
    public static final int sawtooth = 2131299330;
    /**
     * scale (2131299331) and Scale (2131296288) differ by 3043. scale_scroll_wheel follows
     * directly at 2131299332 because it extends the lowercase name.
     */
    public static final int scale = 2131299331;
    public static final int scale_scroll_wheel = 2131299332;
    public static final int screen = 2131299335;
    /**
     * scrollIndicatorDown, scrollIndicatorUp and scrollView (2131299349 to 2131299351) come before
     * scrollable (2131299353) because 'I' and 'V' are capitals and sort ahead of 'a'.
     */
    public static final int scrollIndicatorDown = 2131299349;
    public static final int scrollIndicatorUp = 2131299350;
    public static final int scrollView = 2131299351;
    public static final int scrollable = 2131299353;
    /**
     * search_badge through search_go_btn take 2131299364 to 2131299369 in a row. search_mag_icon
     * then skips to 2131299371, leaving 2131299370 without a field here.
     */
    public static final int search_badge = 2131299364;
    public static final int search_bar = 2131299365;
    public static final int search_button = 2131299366;
    public static final int search_close_btn = 2131299367;
    public static final int search_edit_frame = 2131299368;
    public static final int search_go_btn = 2131299369;
    public static final int search_mag_icon = 2131299371;
    public static final int search_plate = 2131299372;
    public static final int search_src_text = 2131299373;
    public static final int search_voice_btn = 2131299374;
    /**
     * select_click_area and select_dialog_listview (2131299385 and 2131299386) precede selected
     * (2131299387) because '_' (95) is below 'e' (101).
     */
    public static final int select_click_area = 2131299385;
    public static final int select_dialog_listview = 2131299386;
    public static final int selected = 2131299387;
    public static final int sendIconLl = 2131299394;
    public static final int sendIconSvg = 2131299395;
    public static final int shapeLoadingView = 2131299469;
    /**
     * The shareLove fields are not evenly spaced: shareLoveRePush is 2131299486, but the Upload
     * group starts six higher at 2131299492 and runs to 2131299495.
     */
    public static final int shareLoveRePush = 2131299486;
    public static final int shareLoveUploadProgress = 2131299492;
    public static final int shareLoveUploadProgressPercent = 2131299493;
    public static final int shareLoveUploadPush = 2131299494;
    public static final int shareLoveUploadSuccess = 2131299495;
    public static final int sharedValueSet = 2131299502;
    public static final int sharedValueUnset = 2131299503;
    public static final int shortcut = 2131299504;
    public static final int showWhenTouch = 2131299508;
    public static final int sin = 2131299533;
    public static final int single = 2131299535;
    public static final int skipped = 2131299538;
    public static final int sl_item_pos = 2131299539;
    public static final int slide = 2131299540;
    public static final int smallLabel = 2131299563;
    public static final int smartRefreshLayout = 2131299565;
    public static final int snackbar_action = 2131299568;
    public static final int snackbar_text = 2131299569;
    public static final int south = 2131299579;
    /**
     * space_around, space_between and space_evenly (2131299584 to 2131299586) come before spacer
     * (2131299587) because '_' (95) is below 'r' (114).
     */
    public static final int space_around = 2131299584;
    public static final int space_between = 2131299585;
    public static final int space_evenly = 2131299586;
    public static final int spacer = 2131299587;
    public static final int special_effects_controller_view_tag = 2131299592;
    public static final int spline = 2131299597;
    public static final int split_action_bar = 2131299598;
    public static final int spread = 2131299599;
    public static final int spread_inside = 2131299600;
    public static final int spring = 2131299601;
    public static final int square = 2131299602;
    public static final int src_atop = 2131299603;
    public static final int src_in = 2131299604;
    public static final int src_over = 2131299605;
    /**
     * The five srl_classics_ fields run straight on from the three src_ fields. Together they fill
     * 2131299603 to 2131299610 with no gap.
     */
    public static final int srl_classics_arrow = 2131299606;
    public static final int srl_classics_center = 2131299607;
    public static final int srl_classics_progress = 2131299608;
    public static final int srl_classics_title = 2131299609;
    public static final int srl_classics_update = 2131299610;
    public static final int standard = 2131299612;
    /**
     * start, startHorizontal and startVertical take 2131299613 to 2131299615. The bare name comes
     * first because a prefix sorts before its extensions.
     */
    public static final int start = 2131299613;
    public static final int startHorizontal = 2131299614;
    public static final int startVertical = 2131299615;
    /**
     * stateView (2131299623) precedes state_aspect_ratio, state_rotate and state_scale (2131299624
     * to 2131299626) because 'V' (86) is below '_' (95).
     */
    public static final int stateView = 2131299623;
    public static final int state_aspect_ratio = 2131299624;
    public static final int state_rotate = 2131299625;
    public static final int state_scale = 2131299626;
    public static final int staticLayout = 2131299627;
    public static final int staticPostLayout = 2131299628;
    public static final int statusBarViewEmpty = 2131299629;
    /**
     * statusBarViewEmpty2 is one above statusBarViewEmpty (2131299630 and 2131299629), the same
     * adjacency that text2 and dialogContent2 show with their base names.
     */
    public static final int statusBarViewEmpty2 = 2131299630;
    public static final int stop = 2131299635;
    public static final int stretch = 2131299647;
    public static final int submenuarrow = 2131299651;
    public static final int submit_area = 2131299652;
    public static final int support_container = 2131299656;
    public static final int sureBtn = 2131299657;
    public static final int system = 2131299677;
    public static final int tabMode = 2131299689;
    /**
     * The tag_ fields run from 2131299705 to 2131299718. Only 2131299709, between
     * tag_accessibility_pane_title and tag_on_apply_window_listener, has no field, so thirteen
     * fields span fourteen values.
     */
    public static final int tag_accessibility_actions = 2131299705;
    public static final int tag_accessibility_clickable_spans = 2131299706;
    public static final int tag_accessibility_heading = 2131299707;
    public static final int tag_accessibility_pane_title = 2131299708;
    public static final int tag_on_apply_window_listener = 2131299710;
    public static final int tag_on_receive_content_listener = 2131299711;
    public static final int tag_on_receive_content_mime_types = 2131299712;
    public static final int tag_screen_reader_focusable = 2131299713;
    public static final int tag_state_description = 2131299714;
    public static final int tag_transition_group = 2131299715;
    public static final int tag_unhandled_key_event_manager = 2131299716;
    public static final int tag_unhandled_key_listeners = 2131299717;
    public static final int tag_window_insets_animation_callback = 2131299718;
    public static final int test_checkbox_android_button_tint = 2131299725;
    public static final int test_checkbox_app_button_tint = 2131299726;
    /**
     * text and text2 are adjacent (2131299727 and 2131299728), and textSpacerNoButtons skips to
     * 2131299730. So text2 + 1 is not textSpacerNoButtons.
     */
    public static final int text = 2131299727;
    public static final int text2 = 2131299728;
    public static final int textSpacerNoButtons = 2131299730;
    public static final int textSpacerNoTitle = 2131299731;
    public static final int text_input_end_icon = 2131299737;
    public static final int text_input_start_icon = 2131299738;
    public static final int text_view_crop = 2131299739;
    public static final int text_view_rotate = 2131299740;
    public static final int text_view_scale = 2131299741;
    /**
     * The six textinput_ fields fill 2131299742 to 2131299747 consecutively, ordered counter,
     * error, helper_text, placeholder, prefix_text, suffix_text by spelling.
     */
    public static final int textinput_counter = 2131299742;
    public static final int textinput_error = 2131299743;
    public static final int textinput_helper_text = 2131299744;
    public static final int textinput_placeholder = 2131299745;
    public static final int textinput_prefix_text = 2131299746;
    public static final int textinput_suffix_text = 2131299747;
    public static final int time = 2131299757;
    public static final int title = 2131299768;
    public static final int titleDividerNoCustom = 2131299772;
    public static final int titleTv = 2131299775;
    public static final int title_bar = 2131299779;
    public static final int title_bar_line = 2131299780;
    public static final int title_template = 2131299782;
    public static final int toolbar = 2131299792;
    public static final int toolbar_title = 2131299794;
    /**
     * top (2131299795) and TOP (2131296289) are case-distinct fields 3506 apart. TOP_END and
     * TOP_START also keep their own uppercase values, 2131296290 and 2131296291.
     */
    public static final int top = 2131299795;
    public static final int topLayout = 2131299804;
    public static final int topPanel = 2131299806;
    public static final int top_line = 2131299823;
    public static final int top_status_bar = 2131299825;
    public static final int touch_outside = 2131299876;
    /**
     * The five transition_ fields take 2131299884 to 2131299888 in order, with no field between
     * them.
     */
    public static final int transition_current_scene = 2131299884;
    public static final int transition_layout_save = 2131299885;
    public static final int transition_position = 2131299886;
    public static final int transition_scene_layoutid_cache = 2131299887;
    public static final int transition_transform = 2131299888;
    public static final int triangle = 2131299892;
    /**
     * tvCamera (2131299897), tvCheck (2131299899) and tvTitle (2131299924) all come before
     * tv_area_picker_confirm (2131299931). Capitals again sort ahead of the underscore.
     */
    public static final int tvCamera = 2131299897;
    public static final int tvCheck = 2131299899;
    public static final int tvTitle = 2131299924;
    public static final int tv_area_picker_confirm = 2131299931;
    public static final int tv_area_picker_title = 2131299932;
    public static final int tv_audio_name = 2131299933;
    public static final int tv_content = 2131299937;
    public static final int tv_current_data_time = 2131299940;
    public static final int tv_current_time = 2131299941;
    public static final int tv_data_empty = 2131299942;
    public static final int tv_duration = 2131299948;
    public static final int tv_folder_name = 2131299953;
    public static final int tv_like_count = 2131299961;
    public static final int tv_media_tag = 2131299965;
    public static final int tv_prompt = 2131299985;
    public static final int tv_select_tag = 2131299992;
    /**
     * tv_tab_rightIcon is 2131300000 and tv_tab_title 2131300001. rightIcon sorts first because
     * 'r' (114) is below 't' (116).
     */
    public static final int tv_tab_rightIcon = 2131300000;
    public static final int tv_tab_title = 2131300001;
    public static final int tv_total_duration = 2131300005;
    /**
     * ucrop leads ucrop_frame, ucrop_multiple and ucrop_photobox, and the four take consecutive
     * values 2131300028 to 2131300031.
     */
    public static final int ucrop = 2131300028;
    public static final int ucrop_frame = 2131300029;
    public static final int ucrop_multiple = 2131300030;
    public static final int ucrop_photobox = 2131300031;
    public static final int unchecked = 2131300034;
    public static final int uniform = 2131300035;
    public static final int unlabeled = 2131300036;
    public static final int up = 2131300038;
    /**
     * utvBottomIconView, utvLeftIconView, utvRightIconView and utvTopIconView take 2131300075 to
     * 2131300078. They are ordered Bottom, Left, Right, Top by spelling rather than by position on
     * screen.
     */
    public static final int utvBottomIconView = 2131300075;
    public static final int utvLeftIconView = 2131300076;
    public static final int utvRightIconView = 2131300077;
    public static final int utvTopIconView = 2131300078;
    /**
     * vertical and vertical_only are adjacent (2131300093 and 2131300094), whereas horizontal and
     * horizontal_only are two apart (2131297888 and 2131297890). Pairs with matching shapes don't
     * share a spacing.
     */
    public static final int vertical = 2131300093;
    public static final int vertical_only = 2131300094;
    public static final int videoTipsLayout = 2131300125;
    public static final int video_float_view = 2131300131;
    public static final int video_line = 2131300132;
    public static final int viewBorder = 2131300144;
    public static final int view_current_select = 2131300146;
    public static final int view_offset_helper = 2131300147;
    public static final int view_overlay = 2131300148;
    public static final int view_transition = 2131300149;
    public static final int view_tree_lifecycle_owner = 2131300150;
    public static final int view_tree_saved_state_registry_owner = 2131300151;
    public static final int view_tree_view_model_store_owner = 2131300152;
    /**
     * visible (2131300219) is not near invisible (2131298025) or gone (2131297627). Related words
     * are spread across the range by their spelling.
     */
    public static final int visible = 2131300219;
    public static final int visible_removing_fragment_view_tag = 2131300220;
    public static final int voiceAnimIv = 2131300225;
    public static final int voiceDurationTv = 2131300230;
    public static final int wave = 2131300261;
    public static final int west = 2131300268;
    public static final int withinBounds = 2131300291;
    /**
     * wrap, wrap_content, wrap_content_constrained and wrap_reverse fill 2131300293 to 2131300296.
     * The wrapper_ fields continue straight on from 2131300297 to 2131300300.
     */
    public static final int wrap = 2131300293;
    public static final int wrap_content = 2131300294;
    public static final int wrap_content_constrained = 2131300295;
    public static final int wrap_reverse = 2131300296;
    public static final int wrapper_controls = 2131300297;
    public static final int wrapper_reset_rotate = 2131300298;
    public static final int wrapper_rotate_by_angle = 2131300299;
    public static final int wrapper_states = 2131300300;
    public static final int x_left = 2131300304;
    public static final int x_right = 2131300305;
    /**
     * zero_corner_chip closes the list at 2131300354, 49 above x_right (2131300305). Callers keep
     * the copies made when they were compiled, so a value changed here reaches them only after
     * they are compiled again.
     */
    public static final int zero_corner_chip = 2131300354;
}
