/*
 * Defines a fixed table of named int constants that other code reads by field name. There are no
 * methods and no mutable state. Most fields get their value in their own declaration, which makes
 * them compile-time constants. The rest are blank finals that the static block at the end fills in
 * when the class is initialized. Once class initialization finishes, every value is settled, and
 * no code here ever changes them.
 */
package com.prilanor.pintu.drawable;

/**
 * Declared final and given only static members. With no constructor written, the compiler supplies
 * a public no-argument one, so instances can be made but hold nothing. Every use goes through the
 * class name, as in StringIds.about.
 */
public final class StringIds {
    /**
     * A static final int set to a literal is a constant variable. A caller that writes
     * StringIds.about is compiled with 2131165375 copied into its own bytecode, so that read never
     * loads this class. Changing the number here therefore reaches only callers that are
     * recompiled; an already compiled caller keeps 2131165375. The same holds for each field in
     * this list that has an initializer.
     */
    public static final int about = 2131165375;
    public static final int aboutDialog = 2131165378;
    public static final int abs__action_bar_home_description = 2131165186;
    public static final int abs__action_bar_up_description = 2131165187;
    public static final int abs__action_menu_overflow_description = 2131165188;
    public static final int abs__action_mode_done = 2131165189;
    public static final int abs__activity_chooser_view_dialog_title_default = 2131165191;
    public static final int abs__activity_chooser_view_see_all = 2131165190;
    public static final int abs__activitychooserview_choose_application = 2131165193;
    public static final int abs__searchview_description_clear = 2131165198;
    public static final int abs__searchview_description_query = 2131165197;
    public static final int abs__searchview_description_search = 2131165196;
    public static final int abs__searchview_description_submit = 2131165199;
    public static final int abs__searchview_description_voice = 2131165200;
    public static final int abs__share_action_provider_share_with = 2131165192;
    public static final int abs__shareactionprovider_share_with = 2131165194;
    public static final int abs__shareactionprovider_share_with_application = 2131165195;
    public static final int accessories = 2131165361;
    public static final int accessoriesToast = 2131165280;
    public static final int acne_title = 2131165544;
    public static final int add = 2131165316;
    public static final int ageing = 2131165346;
    public static final int allow = 2131165305;
    /**
     * Declared with no initializer, so this is a blank final and not a constant variable. Java
     * requires it to be assigned exactly once in the static block below, where it receives
     * 2131165586. A read of StringIds.app_missing compiles to a field load rather than an inlined
     * literal. The first such read triggers initialization of this class, and callers see a
     * changed value here without being recompiled.
     */
    public static final int app_missing;
    /**
     * app_name holds 2131165184, the smallest value in the table; the largest is 2131165607 on
     * setting_image_save_type_jpg. Every value therefore lies between those two, far below
     * Integer.MAX_VALUE (2147483647), so none is negative.
     */
    public static final int app_name = 2131165184;
    public static final int autumn = 2131165344;
    public static final int blurBG = 2131165331;
    public static final int blur_by_circle = 2131165519;
    public static final int blur_by_line = 2131165520;
    public static final int blur_range = 2131165531;
    public static final int blur_size = 2131165530;
    public static final int blush = 2131165339;
    public static final int bright = 2131165319;
    /**
     * cancel (2131165304) and cancel_button (2131165394) differ by 90 even though the names are
     * close. Swapping one name for the other in a caller silently yields a different number, and
     * the compiler cannot catch it because both are plain ints.
     */
    public static final int cancel = 2131165304;
    public static final int cancel_button = 2131165394;
    public static final int cancelloginflickr = 2131165452;
    public static final int cancellogintwitter = 2131165412;
    public static final int cancle_dialog = 2131165296;
    public static final int change_frame_dialog = 2131165504;
    public static final int choose = 2131165298;
    /**
     * Another blank final; its value, 2131165274, comes from the static block. It cannot appear as
     * a case label in a switch, because only fields with constant initializers count as constant
     * expressions.
     */
    public static final int choose_and_collage;
    public static final int choose_goods_cancle = 2131165469;
    public static final int choose_goods_delete = 2131165470;
    public static final int choose_goods_dialog_title = 2131165466;
    public static final int choose_goods_download = 2131165468;
    public static final int choose_goods_next = 2131165463;
    public static final int choose_goods_title = 2131165464;
    public static final int collage_not_finished_toast = 2131165509;
    public static final int color = 2131165321;
    public static final int color_pick = 2131165537;
    /**
     * Declaration order does not follow value order. conf_close_all_logs just above holds
     * 2131165262, lower than this field's 2131165263. Code that needs the values sorted has to
     * sort them itself rather than rely on the order written here.
     */
    public static final int conf_apk_update = 2131165263;
    public static final int conf_close_all_logs = 2131165262;
    public static final int conf_is_jingping = 2131165264;
    public static final int contrast = 2131165320;
    public static final int cosmesis = 2131165314;
    public static final int crop = 2131165323;
    public static final int curve = 2131165342;
    public static final int cut_in = 2131165542;
    public static final int cut_my_material = 2131165539;
    public static final int cut_out = 2131165541;
    public static final int cut_revert = 2131165540;
    public static final int cut_save_as_material = 2131165543;
    public static final int cut_title = 2131165538;
    public static final int darkblue = 2131165360;
    public static final int default_tab = 2131165512;
    public static final int delete_dialog = 2131165297;
    public static final int delete_goods_info = 2131165518;
    public static final int delete_goods_title = 2131165517;
    public static final int delete_image_info = 2131165514;
    public static final int delete_image_title = 2131165513;
    public static final int dialog_title_preference_username = 2131165405;
    public static final int dont_allow = 2131165306;
    public static final int download_failed = 2131165533;
    public static final int download_finish = 2131165400;
    public static final int download_finish_9998 = 2131165402;
    public static final int download_goods_delete = 2131165462;
    public static final int download_goods_dialog_title = 2131165467;
    public static final int download_goods_download = 2131165461;
    public static final int download_goods_title = 2131165465;
    public static final int download_is_downloading = 2131165601;
    public static final int download_more = 2131165500;
    public static final int download_more2 = 2131165501;
    public static final int download_state = 2131165398;
    public static final int download_statusbar = 2131165399;
    public static final int download_success_num = 2131165570;
    public static final int download_title = 2131165397;
    public static final int download_title_9998 = 2131165401;
    /**
     * This run of fields is declared without values, like the other blank finals further down, and
     * the static block lists the matching assignments. Anyone moving or adding one of these must
     * keep exactly one assignment for it there, since a missing or second assignment is a compile
     * error.
     */
    public static final int download_facebook;
    public static final int download_instagram;
    public static final int download_tumblr;
    public static final int download_twitter;
    public static final int dreamy = 2131165348;
    /**
     * duplication (2131165267) is one of the low values near hello (2131165266). Nearby numbers
     * imply nothing about related names, since each literal is set on its own.
     */
    public static final int duplication = 2131165267;
    public static final int dynamic_frame;
    public static final int edit = 2131165313;
    public static final int editing_state = 2131165396;
    public static final int effect = 2131165315;
    public static final int effect_meun_classic = 2131165571;
    public static final int effect_meun_nature = 2131165573;
    public static final int effect_meun_studio = 2131165574;
    public static final int effect_meun_style = 2131165572;
    public static final int emission = 2131165354;
    public static final int encrypt_decrypt_error = 2131165476;
    public static final int etoc = 2131165356;
    public static final int exit_dialog_title = 2131165294;
    public static final int exitedit = 2131165300;
    public static final int eyeToast = 2131165278;
    public static final int eyeToast16 = 2131165279;
    public static final int eyeenlarge = 2131165334;
    public static final int facebook_logged_user = 2131165449;
    public static final int feedback = 2131165374;
    public static final int feedback_connection_error = 2131165392;
    public static final int feedback_contact_hint = 2131165386;
    public static final int feedback_content = 2131165384;
    public static final int feedback_content_hint = 2131165385;
    public static final int feedback_dialog = 2131165387;
    public static final int feedback_fail = 2131165389;
    public static final int feedback_ok = 2131165388;
    public static final int feedback_out_dialog = 2131165307;
    public static final int feedback_out_text = 2131165308;
    public static final int feedback_too_long = 2131165391;
    public static final int feedback_too_short = 2131165390;
    public static final int filename = 2131165275;
    public static final int filename_empty = 2131165276;
    public static final int filename_toolong = 2131165277;
    public static final int flickr_connect = 2131165485;
    /**
     * frame, frame_jigsaw and dynamic_frame receive the consecutive values 2131165362, 2131165363
     * and 2131165364 in the static block. That adjacency is not enforced anywhere: each number is
     * set independently and could change without touching the others.
     */
    public static final int frame;
    public static final int frame_jigsaw;
    /**
     * The func_name_ fields are all constant variables, with values from 2131165213
     * (func_name_tone) to 2131165260 (func_name_decoration_custom). Because each is a constant
     * expression, a switch over an int can use any of them directly as a case label. For example,
     * case StringIds.func_name_crop compiles to a match on 2131165215.
     */
    public static final int func_name_betterskin = 2131165221;
    public static final int func_name_blurBG = 2131165218;
    public static final int func_name_contrast = 2131165214;
    public static final int func_name_crop = 2131165215;
    public static final int func_name_decoration_accessory = 2131165253;
    public static final int func_name_decoration_blush = 2131165259;
    public static final int func_name_decoration_bubble = 2131165255;
    public static final int func_name_decoration_custom = 2131165260;
    public static final int func_name_decoration_dynamicframe = 2131165257;
    public static final int func_name_decoration_frame = 2131165258;
    public static final int func_name_decoration_prank = 2131165254;
    public static final int func_name_decoration_text = 2131165256;
    public static final int func_name_effect_ageing = 2131165241;
    public static final int func_name_effect_autumn = 2131165230;
    public static final int func_name_effect_bluetone = 2131165231;
    public static final int func_name_effect_cut = 2131165220;
    public static final int func_name_effect_darkblue = 2131165250;
    public static final int func_name_effect_dreamy = 2131165243;
    public static final int func_name_effect_emission = 2131165251;
    public static final int func_name_effect_etoc = 2131165246;
    public static final int func_name_effect_gray = 2131165240;
    public static final int func_name_effect_jade = 2131165248;
    public static final int func_name_effect_lomo = 2131165232;
    public static final int func_name_effect_original = 2131165229;
    public static final int func_name_effect_pop = 2131165245;
    public static final int func_name_effect_postivefilter = 2131165247;
    public static final int func_name_effect_single_color_blue = 2131165236;
    public static final int func_name_effect_single_color_cyan = 2131165239;
    public static final int func_name_effect_single_color_green = 2131165235;
    public static final int func_name_effect_single_color_purple = 2131165238;
    public static final int func_name_effect_single_color_red = 2131165234;
    public static final int func_name_effect_single_color_yellow = 2131165237;
    public static final int func_name_effect_sketch = 2131165244;
    public static final int func_name_effect_soften = 2131165233;
    public static final int func_name_effect_sunny = 2131165252;
    public static final int func_name_effect_sweety = 2131165242;
    public static final int func_name_effect_unsharp = 2131165219;
    public static final int func_name_effect_yellow = 2131165249;
    public static final int func_name_largereye = 2131165224;
    public static final int func_name_partialwhite = 2131165222;
    public static final int func_name_partialwhite_teeth = 2131165223;
    public static final int func_name_redeye = 2131165227;
    public static final int func_name_removeacne = 2131165228;
    public static final int func_name_rotate = 2131165216;
    public static final int func_name_scrawl = 2131165217;
    public static final int func_name_slim = 2131165226;
    public static final int func_name_smooth = 2131165225;
    public static final int func_name_tone = 2131165213;
    public static final int gallery_add_image = 2131165603;
    public static final int goods_local = 2131165460;
    public static final int gray = 2131165345;
    public static final int hello = 2131165266;
    public static final int iap_cancel = 2131165202;
    public static final int iap_have_bought_product = 2131165212;
    public static final int iap_need_googleplay = 2131165211;
    public static final int iap_title = 2131165201;
    public static final int importpic = 2131165291;
    public static final int initial_text = 2131165395;
    public static final int install_instagram = 2131165591;
    public static final int jade = 2131165359;
    /**
     * The jigsaw_ names mix both kinds of field. jigsaw_back_to_home carries its literal
     * 2131165562 here, while jigsaw_2_least is blank and gets 2131165559 in the static block. Only
     * the first kind can be used where Java demands a constant expression, such as a switch case
     * or an annotation element.
     */
    public static final int jigsaw_2_least;
    public static final int jigsaw_back_to_home = 2131165562;
    public static final int jigsaw_bg;
    public static final int jigsaw_change_picture = 2131165569;
    public static final int jigsaw_click_to_edit;
    public static final int jigsaw_edit_next = 2131165561;
    public static final int jigsaw_image_most;
    public static final int jigsaw_layout;
    public static final int jigsaw_long_to_swap = 2131165567;
    public static final int jigsaw_no_save_and_edit_next = 2131165564;
    public static final int jigsaw_no_save_and_home = 2131165566;
    public static final int jigsaw_photo_storage = 2131165555;
    public static final int jigsaw_save_and_edit_next = 2131165563;
    public static final int jigsaw_save_and_home = 2131165565;
    public static final int jigsaw_save_and_share = 2131165556;
    public static final int jigsaw_save_to_albums = 2131165560;
    public static final int jigsaw_selected_text;
    public static final int jigsaw_share_from;
    public static final int jigsaw_start = 2131165554;
    public static final int jigsaw_type_connect;
    public static final int jigsaw_type_free;
    public static final int jigsaw_type_template;
    public static final int joke = 2131165366;
    public static final int key_error = 2131165471;
    public static final int lab = 2131165349;
    public static final int lib_name = 2131165185;
    public static final int link_facebook;
    public static final int link_instagram;
    public static final int link_more;
    public static final int link_tumblr;
    public static final int link_twitter;
    public static final int local_gallery;
    public static final int login_timestamp_error = 2131165439;
    public static final int loginflickr = 2131165451;
    public static final int loginflickrtitle = 2131165450;
    public static final int logintofacebook = 2131165403;
    public static final int logintotwitter = 2131165413;
    public static final int logintwitter = 2131165411;
    public static final int logintwittertitle = 2131165410;
    public static final int lomo = 2131165343;
    public static final int manage_goods = 2131165516;
    public static final int menu_download = 2131165593;
    public static final int menu_share;
    public static final int merge = 2131165372;
    public static final int multiPicsToast = 2131165290;
    public static final int multi_frame = 2131165329;
    public static final int multipics_add_image_select = 2131165506;
    public static final int multipics_add_image_select_camera = 2131165508;
    public static final int multipics_add_image_select_gallery = 2131165507;
    public static final int myspace_connect = 2131165486;
    public static final int net_link_error = 2131165472;
    public static final int noFileInPadgram = 2131165600;
    public static final int noFileInPhotoGeeker = 2131165285;
    public static final int no_good_available = 2131165475;
    public static final int no_goods_select = 2131165473;
    public static final int no_new_goods = 2131165474;
    public static final int oauth_activity_label = 2131165406;
    /**
     * ok ends up as 2131165303 and ok_dialog as 2131165295. They are distinct numbers, so a caller
     * must pick the name it means. Only ok_dialog is usable as a switch case, because ok is
     * assigned late, in the static block.
     */
    public static final int ok;
    public static final int ok_dialog = 2131165295;
    public static final int oom = 2131165286;
    public static final int open_error;
    public static final int original = 2131165347;
    public static final int padgram_tab = 2131165604;
    public static final int pd1;
    public static final int pd2;
    public static final int photoToast = 2131165281;
    public static final int photoToast16 = 2131165282;
    public static final int photo_genetate_wait;
    public static final int photo_size_scale_range_error;
    public static final int photogeeker_tab = 2131165511;
    public static final int pick = 2131165271;
    public static final int popstyle = 2131165355;
    public static final int postivefilter = 2131165357;
    public static final int press_menu_key = 2131165503;
    public static final int product_desc_item1 = 2131165207;
    public static final int product_desc_item2 = 2131165208;
    public static final int product_desc_item3 = 2131165209;
    public static final int product_desc_item4 = 2131165210;
    public static final int product_desc_title = 2131165206;
    public static final int product_noads_pro = 2131165205;
    public static final int product_pro_version = 2131165204;
    public static final int product_remove_ads = 2131165203;
    public static final int qweibo_connect = 2131165487;
    public static final int recommand_btn = 2131165521;
    public static final int redeyeremove = 2131165340;
    public static final int redo = 2131165312;
    public static final int resizing = 2131165373;
    public static final int rlflip;
    public static final int rotateflip = 2131165326;
    public static final int rotate_left;
    public static final int rotate_right;
    public static final int saturation = 2131165318;
    public static final int save = 2131165301;
    public static final int save_dialog_title = 2131165293;
    /**
     * save_fail_memory (2131165583), save_fail_io (2131165584) and save_fail_unkown (2131165585)
     * hold consecutive values. The memory entry is lowest even though it is declared second.
     */
    public static final int save_fail_io = 2131165584;
    public static final int save_fail_memory = 2131165583;
    public static final int save_fail_unkown = 2131165585;
    public static final int save_to;
    public static final int saveas = 2131165292;
    public static final int saved_to_my_material = 2131165545;
    public static final int scrawl_eraser = 2131165535;
    public static final int scrawl_pen = 2131165534;
    public static final int scrawl_pen_width = 2131165536;
    public static final int sdcard_error;
    public static final int sdcard_full_text;
    public static final int sdcard_full_title;
    public static final int select_all = 2131165515;
    public static final int send_button = 2131165393;
    public static final int send_share_auth_error = 2131165458;
    public static final int send_share_auth_expire = 2131165488;
    public static final int send_share_cancel = 2131165492;
    public static final int send_share_content_same = 2131165438;
    public static final int send_share_network_error = 2131165457;
    public static final int send_share_other_error = 2131165459;
    public static final int send_share_share_ok = 2131165437;
    public static final int send_share_sharing = 2131165436;
    public static final int send_share_title = 2131165434;
    public static final int send_share_title_ok = 2131165435;
    public static final int set_scale = 2131165368;
    public static final int setting = 2131165377;
    public static final int setting_image_save = 2131165526;
    public static final int setting_image_save_no = 2131165528;
    public static final int setting_image_save_type = 2131165605;
    public static final int setting_image_save_type_jpg = 2131165607;
    public static final int setting_image_save_type_png = 2131165606;
    public static final int setting_image_save_yes = 2131165527;
    public static final int setting_image_size = 2131165522;
    public static final int setting_image_size_big = 2131165523;
    public static final int setting_image_size_middle = 2131165524;
    public static final int setting_image_size_small = 2131165525;
    public static final int setting_share = 2131165529;
    public static final int share = 2131165299;
    public static final int share_QQ_surfix = 2131165448;
    public static final int share_QWeibo = 2131165497;
    public static final int share_QWeibo_surfix = 2131165447;
    public static final int share_account_titleA = 2131165420;
    public static final int share_account_titleB = 2131165421;
    public static final int share_auth_error_toast = 2131165456;
    public static final int share_btn_login = 2131165423;
    public static final int share_btn_logout = 2131165424;
    public static final int share_btn_ok = 2131165426;
    public static final int share_btn_save = 2131165425;
    public static final int share_btn_set = 2131165422;
    public static final int share_btn_to_system = 2131165427;
    public static final int share_change_account = 2131165491;
    public static final int share_cyworld = 2131165495;
    public static final int share_cyworld_surfix = 2131165496;
    public static final int share_facebook = 2131165415;
    public static final int share_facebook_surfix = 2131165444;
    public static final int share_flickr = 2131165453;
    public static final int share_flickr_surfix = 2131165446;
    public static final int share_image = 2131165272;
    public static final int share_kaixin = 2131165418;
    public static final int share_kaixin_surfix = 2131165443;
    public static final int share_locate_error = 2131165480;
    public static final int share_locate_error_setting = 2131165481;
    public static final int share_locating = 2131165479;
    public static final int share_location = 2131165477;
    public static final int share_motu = 2131165478;
    public static final int share_myspace = 2131165493;
    public static final int share_myspace_surfix = 2131165494;
    public static final int share_name = 2131165269;
    public static final int share_network_error_toast = 2131165455;
    public static final int share_other_error_toast = 2131165454;
    public static final int share_pass = 2131165430;
    public static final int share_pass_hint = 2131165432;
    public static final int share_renren = 2131165417;
    public static final int share_renren_surfix = 2131165442;
    public static final int share_saving_file = 2131165482;
    public static final int share_select_pic = 2131165490;
    public static final int share_sina = 2131165419;
    public static final int share_sina_surfix = 2131165440;
    public static final int share_sina_surfix_2 = 2131165441;
    public static final int share_success_toast = 2131165433;
    public static final int share_text_empty = 2131165489;
    public static final int share_text_most = 2131165582;
    public static final int share_top = 2131165428;
    public static final int share_twitter = 2131165416;
    public static final int share_twitter_surfix = 2131165445;
    public static final int share_user = 2131165429;
    public static final int share_user_hint = 2131165431;
    public static final int share_wretch = 2131165602;
    public static final int sharetitle = 2131165268;
    public static final int sharetofacebook = 2131165404;
    public static final int sharetotwitter = 2131165414;
    public static final int sina_connect = 2131165510;
    public static final int singlecolor = 2131165322;
    /**
     * Each singlecolor_ value is exactly 341 above its func_name_effect_single_color_ counterpart,
     * in the same colour order. For example, red is 2131165575 − 2131165234 = 341, and cyan is
     * 2131165580 − 2131165239 = 341. Nothing in the code ties the two sets together, so editing
     * one side breaks that offset without any error.
     */
    public static final int singlecolor_blue = 2131165577;
    public static final int singlecolor_cyan = 2131165580;
    public static final int singlecolor_green = 2131165576;
    public static final int singlecolor_purple = 2131165579;
    public static final int singlecolor_red = 2131165575;
    public static final int singlecolor_yellow = 2131165578;
    public static final int sketch = 2131165351;
    public static final int skin = 2131165371;
    public static final int skinprocess = 2131165333;
    public static final int skinsmooth = 2131165338;
    public static final int skinwhite = 2131165336;
    public static final int skinwhiteteeth = 2131165337;
    public static final int snap = 2131165270;
    public static final int soften = 2131165341;
    public static final int spoondrift = 2131165353;
    public static final int srcawl = 2131165330;
    public static final int sunny = 2131165350;
    public static final int text = 2131165367;
    public static final int thin = 2131165335;
    public static final int thinToast = 2131165283;
    public static final int thinToast16 = 2131165284;
    public static final int title_preference_oauth = 2131165407;
    public static final int title_preference_password = 2131165408;
    public static final int toast_loop_acne = 2131165546;
    public static final int todo = 2131165302;
    public static final int tone = 2131165317;
    public static final int twitter_connect = 2131165483;
    public static final int twitterusername = 2131165409;
    /**
     * udflip, rlflip, rotate_left and rotate_right are blank finals assigned 2131165324,
     * 2131165325, 2131165327 and 2131165328. rotateflip, declared with its literal 2131165326,
     * sits between them by value.
     */
    public static final int udflip;
    public static final int undo = 2131165311;
    public static final int unsharp = 2131165332;
    public static final int update = 2131165376;
    public static final int update_confige_file = 2131165265;
    public static final int update_connection_error = 2131165383;
    public static final int update_is_updating = 2131165381;
    public static final int update_newest = 2131165382;
    public static final int update_out_dialog_text = 2131165380;
    public static final int update_out_dialog_title = 2131165379;
    /**
     * version_name holds 2131165261, a plain int like every other field. The class itself stores
     * no text or version data.
     */
    public static final int version_name = 2131165261;
    public static final int view_back = 2131165502;
    public static final int view_select_pic = 2131165505;
    public static final int waterbubble = 2131165352;
    public static final int website_open_error = 2131165532;
    public static final int welcome_jigsaw = 2131165547;
    public static final int welcome_share = 2131165498;
    public static final int welcome_show = 2131165499;
    public static final int word = 2131165365;
    public static final int wretch_connect = 2131165484;
    /**
     * yellow (2131165358) is the last declaration. The static block below only assigns to fields
     * declared above and declares none of its own.
     */
    public static final int yellow = 2131165358;

    static {
        // Runs once, during class initialization, and each statement fills one blank final
        // declared above. Since they are independent literals, their order among themselves does
        // not matter. Java gives each blank final the default 0 until its assignment here runs. A
        // read from another class waits for initialization to finish, so only a circular
        // initialization could observe that 0.
        app_missing = 2131165586;
        choose_and_collage = 2131165274;
        download_facebook = 2131165588;
        download_instagram = 2131165590;
        download_tumblr = 2131165589;
        download_twitter = 2131165587;
        dynamic_frame = 2131165364;
        frame = 2131165362;
        frame_jigsaw = 2131165363;
        // The jigsaw_ assignments hold values between 2131165548 (jigsaw_type_template) and
        // 2131165592 (jigsaw_share_from), interleaved with the literal jigsaw_ fields above. For
        // instance, jigsaw_selected_text at 2131165558 falls between jigsaw_photo_storage at
        // 2131165555 and jigsaw_save_to_albums at 2131165560.
        jigsaw_2_least = 2131165559;
        jigsaw_bg = 2131165552;
        jigsaw_click_to_edit = 2131165568;
        jigsaw_image_most = 2131165581;
        jigsaw_layout = 2131165551;
        jigsaw_selected_text = 2131165558;
        jigsaw_share_from = 2131165592;
        jigsaw_type_connect = 2131165550;
        jigsaw_type_free = 2131165549;
        jigsaw_type_template = 2131165548;
        // The five link_ fields take the five consecutive values 2131165595 to 2131165599, in an
        // order that does not follow their names. No code here derives one of them from another.
        link_facebook = 2131165596;
        link_instagram = 2131165595;
        link_more = 2131165599;
        link_tumblr = 2131165598;
        link_twitter = 2131165597;
        local_gallery = 2131165273;
        menu_share = 2131165594;
        ok = 2131165303;
        open_error = 2131165288;
        pd1 = 2131165369;
        pd2 = 2131165370;
        photo_genetate_wait = 2131165557;
        photo_size_scale_range_error = 2131165553;
        rlflip = 2131165325;
        rotate_left = 2131165327;
        rotate_right = 2131165328;
        save_to = 2131165289;
        sdcard_error = 2131165287;
        sdcard_full_text = 2131165310;
        sdcard_full_title = 2131165309;
        // udflip is the final assignment. When this statement completes, class initialization ends
        // and every field holds its number, none of which can change afterwards because all are
        // final.
        udflip = 2131165324;
    }
}
