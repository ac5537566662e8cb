/*
 * Holds a flat table of named integer constants, one per drawable name, and nothing else: no
 * methods, no instance state and no code that reads the values. Each field is a public static
 * final int set from a literal, so it is a compile-time constant that javac copies into every
 * class that reads it. A changed value therefore reaches an already compiled caller only after
 * that caller is recompiled. Values rise strictly from the first field to the last, following the
 * order in which the names sort as plain strings. Some runs of neighbouring names take consecutive
 * values, and other runs leave unassigned values between them.
 */
package com.prilanor.pintu.drawable;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance carries nothing because every field is static. Java does
 * not reject two fields holding the same int, so distinct values depend only on the literals as
 * written.
 */
public final class Drawables {
    /**
     * The 111 names with the abs__ prefix take consecutive values from 0x7f020000 to 0x7f02006e
     * with no gaps, in string order of their names. For example, abs__ab_bottom_solid_dark_holo
     * (0x7f020000) precedes abs__ab_bottom_solid_inverse_holo (0x7f020001) because 'd' sorts
     * before 'i'. For the same reason, most _dark/_light pairs sit on adjacent values with _dark
     * first.
     */
    public static final int abs__ab_bottom_solid_dark_holo = 0x7f020000;
    public static final int abs__ab_bottom_solid_inverse_holo = 0x7f020001;
    public static final int abs__ab_bottom_solid_light_holo = 0x7f020002;
    public static final int abs__ab_bottom_transparent_dark_holo = 0x7f020003;
    public static final int abs__ab_bottom_transparent_light_holo = 0x7f020004;
    public static final int abs__ab_share_pack_holo_dark = 0x7f020005;
    public static final int abs__ab_share_pack_holo_light = 0x7f020006;
    public static final int abs__ab_solid_dark_holo = 0x7f020007;
    public static final int abs__ab_solid_light_holo = 0x7f020008;
    public static final int abs__ab_solid_shadow_holo = 0x7f020009;
    public static final int abs__ab_stacked_solid_dark_holo = 0x7f02000a;
    public static final int abs__ab_stacked_solid_light_holo = 0x7f02000b;
    public static final int abs__ab_stacked_transparent_dark_holo = 0x7f02000c;
    public static final int abs__ab_stacked_transparent_light_holo = 0x7f02000d;
    public static final int abs__ab_transparent_dark_holo = 0x7f02000e;
    public static final int abs__ab_transparent_light_holo = 0x7f02000f;
    public static final int abs__activated_background_holo_dark = 0x7f020010;
    public static final int abs__activated_background_holo_light = 0x7f020011;
    public static final int abs__btn_cab_done_default_holo_dark = 0x7f020012;
    public static final int abs__btn_cab_done_default_holo_light = 0x7f020013;
    public static final int abs__btn_cab_done_focused_holo_dark = 0x7f020014;
    public static final int abs__btn_cab_done_focused_holo_light = 0x7f020015;
    public static final int abs__btn_cab_done_holo_dark = 0x7f020016;
    public static final int abs__btn_cab_done_holo_light = 0x7f020017;
    public static final int abs__btn_cab_done_pressed_holo_dark = 0x7f020018;
    public static final int abs__btn_cab_done_pressed_holo_light = 0x7f020019;
    public static final int abs__cab_background_bottom_holo_dark = 0x7f02001a;
    public static final int abs__cab_background_bottom_holo_light = 0x7f02001b;
    public static final int abs__cab_background_top_holo_dark = 0x7f02001c;
    public static final int abs__cab_background_top_holo_light = 0x7f02001d;
    public static final int abs__dialog_full_holo_dark = 0x7f02001e;
    public static final int abs__dialog_full_holo_light = 0x7f02001f;
    public static final int abs__ic_ab_back_holo_dark = 0x7f020020;
    public static final int abs__ic_ab_back_holo_light = 0x7f020021;
    public static final int abs__ic_cab_done_holo_dark = 0x7f020022;
    public static final int abs__ic_cab_done_holo_light = 0x7f020023;
    public static final int abs__ic_clear = 0x7f020024;
    public static final int abs__ic_clear_disabled = 0x7f020025;
    public static final int abs__ic_clear_holo_light = 0x7f020026;
    public static final int abs__ic_clear_normal = 0x7f020027;
    public static final int abs__ic_clear_search_api_disabled_holo_light = 0x7f020028;
    public static final int abs__ic_clear_search_api_holo_light = 0x7f020029;
    public static final int abs__ic_go = 0x7f02002a;
    public static final int abs__ic_go_search_api_holo_light = 0x7f02002b;
    public static final int abs__ic_menu_moreoverflow_holo_dark = 0x7f02002c;
    public static final int abs__ic_menu_moreoverflow_holo_light = 0x7f02002d;
    public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 0x7f02002e;
    public static final int abs__ic_menu_moreoverflow_normal_holo_light = 0x7f02002f;
    public static final int abs__ic_menu_share_holo_dark = 0x7f020030;
    public static final int abs__ic_menu_share_holo_light = 0x7f020031;
    public static final int abs__ic_search = 0x7f020032;
    public static final int abs__ic_search_api_holo_light = 0x7f020033;
    public static final int abs__ic_voice_search = 0x7f020034;
    public static final int abs__ic_voice_search_api_holo_light = 0x7f020035;
    public static final int abs__item_background_holo_dark = 0x7f020036;
    public static final int abs__item_background_holo_light = 0x7f020037;
    public static final int abs__list_activated_holo = 0x7f020038;
    public static final int abs__list_divider_holo_dark = 0x7f020039;
    public static final int abs__list_divider_holo_light = 0x7f02003a;
    public static final int abs__list_focused_holo = 0x7f02003b;
    public static final int abs__list_longpressed_holo = 0x7f02003c;
    public static final int abs__list_pressed_holo_dark = 0x7f02003d;
    public static final int abs__list_pressed_holo_light = 0x7f02003e;
    public static final int abs__list_selector_background_transition_holo_dark = 0x7f02003f;
    public static final int abs__list_selector_background_transition_holo_light = 0x7f020040;
    public static final int abs__list_selector_disabled_holo_dark = 0x7f020041;
    public static final int abs__list_selector_disabled_holo_light = 0x7f020042;
    public static final int abs__list_selector_holo_dark = 0x7f020043;
    public static final int abs__list_selector_holo_light = 0x7f020044;
    public static final int abs__menu_dropdown_panel_holo_dark = 0x7f020045;
    public static final int abs__menu_dropdown_panel_holo_light = 0x7f020046;
    public static final int abs__progress_bg_holo_dark = 0x7f020047;
    public static final int abs__progress_bg_holo_light = 0x7f020048;
    public static final int abs__progress_horizontal_holo_dark = 0x7f020049;
    public static final int abs__progress_horizontal_holo_light = 0x7f02004a;
    public static final int abs__progress_medium_holo = 0x7f02004b;
    public static final int abs__progress_primary_holo_dark = 0x7f02004c;
    public static final int abs__progress_primary_holo_light = 0x7f02004d;
    public static final int abs__progress_secondary_holo_dark = 0x7f02004e;
    public static final int abs__progress_secondary_holo_light = 0x7f02004f;
    public static final int abs__search_dropdown_dark = 0x7f020050;
    public static final int abs__search_dropdown_light = 0x7f020051;
    public static final int abs__spinner_48_inner_holo = 0x7f020052;
    public static final int abs__spinner_48_outer_holo = 0x7f020053;
    public static final int abs__spinner_ab_default_holo_dark = 0x7f020054;
    public static final int abs__spinner_ab_default_holo_light = 0x7f020055;
    public static final int abs__spinner_ab_disabled_holo_dark = 0x7f020056;
    public static final int abs__spinner_ab_disabled_holo_light = 0x7f020057;
    public static final int abs__spinner_ab_focused_holo_dark = 0x7f020058;
    public static final int abs__spinner_ab_focused_holo_light = 0x7f020059;
    public static final int abs__spinner_ab_holo_dark = 0x7f02005a;
    public static final int abs__spinner_ab_holo_light = 0x7f02005b;
    public static final int abs__spinner_ab_pressed_holo_dark = 0x7f02005c;
    public static final int abs__spinner_ab_pressed_holo_light = 0x7f02005d;
    public static final int abs__tab_indicator_ab_holo = 0x7f02005e;
    public static final int abs__tab_selected_focused_holo = 0x7f02005f;
    public static final int abs__tab_selected_holo = 0x7f020060;
    public static final int abs__tab_selected_pressed_holo = 0x7f020061;
    public static final int abs__tab_unselected_pressed_holo = 0x7f020062;
    public static final int abs__textfield_search_default_holo_dark = 0x7f020063;
    public static final int abs__textfield_search_default_holo_light = 0x7f020064;
    public static final int abs__textfield_search_right_default_holo_dark = 0x7f020065;
    public static final int abs__textfield_search_right_default_holo_light = 0x7f020066;
    public static final int abs__textfield_search_right_selected_holo_dark = 0x7f020067;
    public static final int abs__textfield_search_right_selected_holo_light = 0x7f020068;
    public static final int abs__textfield_search_selected_holo_dark = 0x7f020069;
    public static final int abs__textfield_search_selected_holo_light = 0x7f02006a;
    public static final int abs__textfield_searchview_holo_dark = 0x7f02006b;
    public static final int abs__textfield_searchview_holo_light = 0x7f02006c;
    public static final int abs__textfield_searchview_right_holo_dark = 0x7f02006d;
    public static final int abs__textfield_searchview_right_holo_light = 0x7f02006e;
    /**
     * The unbroken run ends here. abs__textfield_searchview_right_holo_light holds 0x7f02006e and
     * action_drawer takes 0x7f020070, so 0x7f02006f is not used in this class. The next few names
     * skip further still, for example 0x7f020074 to 0x7f020077. A new field needs a value checked
     * against every existing field, not just its neighbours.
     */
    public static final int action_drawer = 0x7f020070;
    public static final int actionbar_discard = 0x7f020073;
    public static final int actionbar_download = 0x7f020074;
    public static final int actionbar_next = 0x7f020077;
    public static final int actionbar_share = 0x7f02007a;
    public static final int album_photo_placeholder = 0x7f02007f;
    /**
     * A wide jump happens here: album_photo_placeholder holds 0x7f02007f and effect_bg holds
     * 0x7f0200c4. That leaves the 68 values from 0x7f020080 to 0x7f0200c3 unused in this class.
     * The three effect_ names then run consecutively up to 0x7f0200c6.
     */
    public static final int effect_bg = 0x7f0200c4;
    public static final int effect_tab = 0x7f0200c5;
    public static final int effect_tab_select = 0x7f0200c6;
    /**
     * The free_N_M names fill 34 consecutive values from 0x7f0200c7 to 0x7f0200e8, continuing
     * straight on from effect_tab_select. The first index runs 2 to 9. Groups 2 and 3 have second
     * indices 0 to 4, and groups 4 to 9 have 0 to 3. A value can only be derived from its two
     * indices by adding up these group sizes. For example, free_4_0 = 0x7f0200c7 + 5 + 5 =
     * 0x7f0200d1.
     */
    public static final int free_2_0 = 0x7f0200c7;
    public static final int free_2_1 = 0x7f0200c8;
    public static final int free_2_2 = 0x7f0200c9;
    public static final int free_2_3 = 0x7f0200ca;
    public static final int free_2_4 = 0x7f0200cb;
    public static final int free_3_0 = 0x7f0200cc;
    public static final int free_3_1 = 0x7f0200cd;
    public static final int free_3_2 = 0x7f0200ce;
    public static final int free_3_3 = 0x7f0200cf;
    public static final int free_3_4 = 0x7f0200d0;
    public static final int free_4_0 = 0x7f0200d1;
    public static final int free_4_1 = 0x7f0200d2;
    public static final int free_4_2 = 0x7f0200d3;
    public static final int free_4_3 = 0x7f0200d4;
    public static final int free_5_0 = 0x7f0200d5;
    public static final int free_5_1 = 0x7f0200d6;
    public static final int free_5_2 = 0x7f0200d7;
    public static final int free_5_3 = 0x7f0200d8;
    public static final int free_6_0 = 0x7f0200d9;
    public static final int free_6_1 = 0x7f0200da;
    public static final int free_6_2 = 0x7f0200db;
    public static final int free_6_3 = 0x7f0200dc;
    public static final int free_7_0 = 0x7f0200dd;
    public static final int free_7_1 = 0x7f0200de;
    public static final int free_7_2 = 0x7f0200df;
    public static final int free_7_3 = 0x7f0200e0;
    public static final int free_8_0 = 0x7f0200e1;
    public static final int free_8_1 = 0x7f0200e2;
    public static final int free_8_2 = 0x7f0200e3;
    public static final int free_8_3 = 0x7f0200e4;
    public static final int free_9_0 = 0x7f0200e5;
    public static final int free_9_1 = 0x7f0200e6;
    public static final int free_9_2 = 0x7f0200e7;
    public static final int free_9_3 = 0x7f0200e8;
    /**
     * The 16 free_bg_ suffixes are 0, 1, 11, 14, 15, 17, 19, 2, 20, 23, 24, 3, 5, 6, 7, 8. They
     * are not contiguous (4, 9, 10 and others are absent) and are sorted as strings, not numbers.
     * So free_bg_11 (0x7f0200eb) precedes free_bg_2 (0x7f0200f0), and the values run consecutively
     * from 0x7f0200e9 to 0x7f0200f8.
     */
    public static final int free_bg_0 = 0x7f0200e9;
    public static final int free_bg_1 = 0x7f0200ea;
    public static final int free_bg_11 = 0x7f0200eb;
    public static final int free_bg_14 = 0x7f0200ec;
    public static final int free_bg_15 = 0x7f0200ed;
    public static final int free_bg_17 = 0x7f0200ee;
    public static final int free_bg_19 = 0x7f0200ef;
    public static final int free_bg_2 = 0x7f0200f0;
    public static final int free_bg_20 = 0x7f0200f1;
    public static final int free_bg_23 = 0x7f0200f2;
    public static final int free_bg_24 = 0x7f0200f3;
    public static final int free_bg_3 = 0x7f0200f4;
    public static final int free_bg_5 = 0x7f0200f5;
    public static final int free_bg_6 = 0x7f0200f6;
    public static final int free_bg_7 = 0x7f0200f7;
    public static final int free_bg_8 = 0x7f0200f8;
    /**
     * free_bg_small_ uses exactly the same 16 suffixes in the same string order and follows on at
     * 0x7f0200f9. Each free_bg_small_K therefore equals free_bg_K plus 0x10; for example,
     * free_bg_8 is 0x7f0200f8 and free_bg_small_8 is 0x7f020108. That offset holds only while both
     * sets keep identical suffixes. A suffix added to one set alone would break the pairing.
     */
    public static final int free_bg_small_0 = 0x7f0200f9;
    public static final int free_bg_small_1 = 0x7f0200fa;
    public static final int free_bg_small_11 = 0x7f0200fb;
    public static final int free_bg_small_14 = 0x7f0200fc;
    public static final int free_bg_small_15 = 0x7f0200fd;
    public static final int free_bg_small_17 = 0x7f0200fe;
    public static final int free_bg_small_19 = 0x7f0200ff;
    public static final int free_bg_small_2 = 0x7f020100;
    public static final int free_bg_small_20 = 0x7f020101;
    public static final int free_bg_small_23 = 0x7f020102;
    public static final int free_bg_small_24 = 0x7f020103;
    public static final int free_bg_small_3 = 0x7f020104;
    public static final int free_bg_small_5 = 0x7f020105;
    public static final int free_bg_small_6 = 0x7f020106;
    public static final int free_bg_small_7 = 0x7f020107;
    public static final int free_bg_small_8 = 0x7f020108;
    /**
     * The four gallery names continue directly at 0x7f020109 to 0x7f02010c after free_bg_small_8.
     * Note the trailing underscore on gallery_background_, which makes it a distinct name.
     */
    public static final int gallery2 = 0x7f020109;
    public static final int gallery_background_ = 0x7f02010a;
    public static final int gallery_drawer_background = 0x7f02010b;
    public static final int gallery_item_background = 0x7f02010c;
    /**
     * A gap opens again: i_rlflip starts at 0x7f020114, leaving 0x7f02010d to 0x7f020113 unused
     * here. The four i_ names are consecutive and sort rl, rotate_left90, rotate_right90, ud.
     */
    public static final int i_rlflip = 0x7f020114;
    public static final int i_rotate_left90 = 0x7f020115;
    public static final int i_rotate_right90 = 0x7f020116;
    public static final int i_udflip = 0x7f020117;
    /**
     * iap_button_background, iap_button_background_ and iap_button_background_selected are three
     * separate constants on consecutive values 0x7f020119 to 0x7f02011b. A shorter name sorts
     * before any longer name that extends it, so the bare name comes first and the underscore form
     * second.
     */
    public static final int iap_badge_best_seller = 0x7f020118;
    public static final int iap_button_background = 0x7f020119;
    public static final int iap_button_background_ = 0x7f02011a;
    public static final int iap_button_background_selected = 0x7f02011b;
    /**
     * The icon_ names are not consecutive: 0x7f020122, then 0x7f020126 and 0x7f020127, with the
     * values between them unused in this class.
     */
    public static final int icon_noads_pro = 0x7f020122;
    public static final int icon_pro_version = 0x7f020126;
    public static final int icon_remove_ads = 0x7f020127;
    public static final int item_background = 0x7f020131;
    /**
     * The jigsaw_ and jisaw_ names, spelled as they stand, form one unbroken run from 0x7f020132
     * to 0x7f020145. jisaw_ sorts after every jigsaw_ name because 's' follows 'g', which is why
     * jisaw_del_ccircle (0x7f020143) comes right after jigsaw_toast (0x7f020142).
     */
    public static final int jigsaw_connect_button = 0x7f020132;
    public static final int jigsaw_connect_button_click = 0x7f020133;
    public static final int jigsaw_connect_button_unclick = 0x7f020134;
    public static final int jigsaw_del_tab_bt = 0x7f020135;
    public static final int jigsaw_deltab_unclick = 0x7f020136;
    public static final int jigsaw_free_button = 0x7f020137;
    public static final int jigsaw_free_button_click = 0x7f020138;
    public static final int jigsaw_free_button_unclick = 0x7f020139;
    public static final int jigsaw_switch_image = 0x7f02013a;
    public static final int jigsaw_tab_bt = 0x7f02013b;
    public static final int jigsaw_tab_click = 0x7f02013c;
    public static final int jigsaw_tab_del_click = 0x7f02013d;
    public static final int jigsaw_tab_unclick = 0x7f02013e;
    public static final int jigsaw_template_button = 0x7f02013f;
    public static final int jigsaw_template_button_click = 0x7f020140;
    public static final int jigsaw_template_button_unclick = 0x7f020141;
    public static final int jigsaw_toast = 0x7f020142;
    public static final int jisaw_del_ccircle = 0x7f020143;
    public static final int jisaw_photo_bg = 0x7f020144;
    public static final int jisaw_picture_bg = 0x7f020145;
    /**
     * The four link_ names run consecutively from 0x7f020147 to 0x7f02014a, skipping 0x7f020146
     * after jisaw_picture_bg.
     */
    public static final int link_facebook = 0x7f020147;
    public static final int link_instagram = 0x7f020148;
    public static final int link_tumblr = 0x7f020149;
    public static final int link_twitter = 0x7f02014a;
    /**
     * minus, minus_ and minus_pressed are three distinct constants on adjacent values 0x7f020169
     * to 0x7f02016b. They follow the same bare, underscore, suffixed order as the
     * iap_button_background trio and the plus trio further down.
     */
    public static final int minus = 0x7f020169;
    public static final int minus_ = 0x7f02016a;
    public static final int minus_pressed = 0x7f02016b;
    /**
     * The nine_patch_N_M names fill 38 consecutive values from 0x7f02016d to 0x7f020192. The first
     * index 0 to 11 is sorted as a string: 0, 10, 11, 1, 2, 3 and so on up to 9. Here "10_" sorts
     * before "1_" because the digit '0' comes before '_'. Most groups have second indices 0 to 2;
     * groups 2 and 7 have 0 to 3.
     */
    public static final int nine_patch_0_0 = 0x7f02016d;
    public static final int nine_patch_0_1 = 0x7f02016e;
    public static final int nine_patch_0_2 = 0x7f02016f;
    public static final int nine_patch_10_0 = 0x7f020170;
    public static final int nine_patch_10_1 = 0x7f020171;
    public static final int nine_patch_10_2 = 0x7f020172;
    public static final int nine_patch_11_0 = 0x7f020173;
    public static final int nine_patch_11_1 = 0x7f020174;
    public static final int nine_patch_11_2 = 0x7f020175;
    /**
     * nine_patch_1_0 holds 0x7f020176, directly after nine_patch_11_2 at 0x7f020175, because the
     * groups for first index 10 and 11 sort ahead of group 1.
     */
    public static final int nine_patch_1_0 = 0x7f020176;
    public static final int nine_patch_1_1 = 0x7f020177;
    public static final int nine_patch_1_2 = 0x7f020178;
    public static final int nine_patch_2_0 = 0x7f020179;
    public static final int nine_patch_2_1 = 0x7f02017a;
    public static final int nine_patch_2_2 = 0x7f02017b;
    /**
     * nine_patch_2_3 is the fourth member of group 2, so every later group starts one value
     * further on than with groups of three. For example, nine_patch_3_0 is 0x7f020179 + 4 =
     * 0x7f02017d.
     */
    public static final int nine_patch_2_3 = 0x7f02017c;
    public static final int nine_patch_3_0 = 0x7f02017d;
    public static final int nine_patch_3_1 = 0x7f02017e;
    public static final int nine_patch_3_2 = 0x7f02017f;
    public static final int nine_patch_4_0 = 0x7f020180;
    public static final int nine_patch_4_1 = 0x7f020181;
    public static final int nine_patch_4_2 = 0x7f020182;
    public static final int nine_patch_5_0 = 0x7f020183;
    public static final int nine_patch_5_1 = 0x7f020184;
    public static final int nine_patch_5_2 = 0x7f020185;
    public static final int nine_patch_6_0 = 0x7f020186;
    public static final int nine_patch_6_1 = 0x7f020187;
    public static final int nine_patch_6_2 = 0x7f020188;
    public static final int nine_patch_7_0 = 0x7f020189;
    public static final int nine_patch_7_1 = 0x7f02018a;
    public static final int nine_patch_7_2 = 0x7f02018b;
    /**
     * nine_patch_7_3 is the second four-member group. After it, nine_patch_8_0 lands on
     * 0x7f02018d, i.e. 0x7f020189 + 4.
     */
    public static final int nine_patch_7_3 = 0x7f02018c;
    public static final int nine_patch_8_0 = 0x7f02018d;
    public static final int nine_patch_8_1 = 0x7f02018e;
    public static final int nine_patch_8_2 = 0x7f02018f;
    public static final int nine_patch_9_0 = 0x7f020190;
    public static final int nine_patch_9_1 = 0x7f020191;
    public static final int nine_patch_9_2 = 0x7f020192;
    /**
     * The twelve nine_patch_small_ names follow straight on from 0x7f020193 to 0x7f02019e, in
     * string order 0, 1, 10, 11, 2 and so on. Unlike the nine_patch_N_M names, "1" precedes "10"
     * here because the shorter name is a prefix of the longer. So nine_patch_small_10 (0x7f020195)
     * comes before nine_patch_small_2 (0x7f020197).
     */
    public static final int nine_patch_small_0 = 0x7f020193;
    public static final int nine_patch_small_1 = 0x7f020194;
    public static final int nine_patch_small_10 = 0x7f020195;
    public static final int nine_patch_small_11 = 0x7f020196;
    public static final int nine_patch_small_2 = 0x7f020197;
    public static final int nine_patch_small_3 = 0x7f020198;
    public static final int nine_patch_small_4 = 0x7f020199;
    public static final int nine_patch_small_5 = 0x7f02019a;
    public static final int nine_patch_small_6 = 0x7f02019b;
    public static final int nine_patch_small_7 = 0x7f02019c;
    public static final int nine_patch_small_8 = 0x7f02019d;
    public static final int nine_patch_small_9 = 0x7f02019e;
    /**
     * plus, plus_ and plus_pressed take 0x7f0201a5 to 0x7f0201a7, after a gap from 0x7f02019f.
     * They mirror the minus trio's naming and order.
     */
    public static final int plus = 0x7f0201a5;
    public static final int plus_ = 0x7f0201a6;
    public static final int plus_pressed = 0x7f0201a7;
    /**
     * The four progress names continue without a break from 0x7f0201a8 to 0x7f0201ab.
     * progress_spinner precedes its _inner and _outer forms because it is their prefix.
     */
    public static final int progress_spinner = 0x7f0201a8;
    public static final int progress_spinner_inner = 0x7f0201a9;
    public static final int progress_spinner_outer = 0x7f0201aa;
    public static final int progressbar = 0x7f0201ab;
    /**
     * A gap runs from 0x7f0201ac to 0x7f0201b5. The seekbar_ names and sl_tab_text_color_ then
     * take three adjacent values up to 0x7f0201b8.
     */
    public static final int seekbar_color = 0x7f0201b6;
    public static final int seekbar_style = 0x7f0201b7;
    public static final int sl_tab_text_color_ = 0x7f0201b8;
    /**
     * The template_N_M names fill 43 consecutive values from 0x7f0201bd to 0x7f0201e7. The group
     * sizes by first index are: 2 has 8, 3 to 6 have 6 each, 7 and 8 have 4 each, and 9 has 3.
     * These sizes differ from those of the free_N_M groups above. A value follows only by summing
     * the groups before it; for example, template_3_0 = 0x7f0201bd + 8 = 0x7f0201c5.
     */
    public static final int template_2_0 = 0x7f0201bd;
    public static final int template_2_1 = 0x7f0201be;
    public static final int template_2_2 = 0x7f0201bf;
    public static final int template_2_3 = 0x7f0201c0;
    public static final int template_2_4 = 0x7f0201c1;
    public static final int template_2_5 = 0x7f0201c2;
    public static final int template_2_6 = 0x7f0201c3;
    public static final int template_2_7 = 0x7f0201c4;
    public static final int template_3_0 = 0x7f0201c5;
    public static final int template_3_1 = 0x7f0201c6;
    public static final int template_3_2 = 0x7f0201c7;
    public static final int template_3_3 = 0x7f0201c8;
    public static final int template_3_4 = 0x7f0201c9;
    public static final int template_3_5 = 0x7f0201ca;
    public static final int template_4_0 = 0x7f0201cb;
    public static final int template_4_1 = 0x7f0201cc;
    public static final int template_4_2 = 0x7f0201cd;
    public static final int template_4_3 = 0x7f0201ce;
    public static final int template_4_4 = 0x7f0201cf;
    public static final int template_4_5 = 0x7f0201d0;
    public static final int template_5_0 = 0x7f0201d1;
    public static final int template_5_1 = 0x7f0201d2;
    public static final int template_5_2 = 0x7f0201d3;
    public static final int template_5_3 = 0x7f0201d4;
    public static final int template_5_4 = 0x7f0201d5;
    public static final int template_5_5 = 0x7f0201d6;
    public static final int template_6_0 = 0x7f0201d7;
    public static final int template_6_1 = 0x7f0201d8;
    public static final int template_6_2 = 0x7f0201d9;
    public static final int template_6_3 = 0x7f0201da;
    public static final int template_6_4 = 0x7f0201db;
    public static final int template_6_5 = 0x7f0201dc;
    /**
     * Groups shrink to four members here. template_7_0 is 0x7f0201c5 + 4 × 6 = 0x7f0201dd,
     * counting the four six-member groups 3 to 6.
     */
    public static final int template_7_0 = 0x7f0201dd;
    public static final int template_7_1 = 0x7f0201de;
    public static final int template_7_2 = 0x7f0201df;
    public static final int template_7_3 = 0x7f0201e0;
    public static final int template_8_0 = 0x7f0201e1;
    public static final int template_8_1 = 0x7f0201e2;
    public static final int template_8_2 = 0x7f0201e3;
    public static final int template_8_3 = 0x7f0201e4;
    /**
     * The three template_9_ names end the class. template_9_2 at 0x7f0201e7 is the largest value
     * of any field.
     */
    public static final int template_9_0 = 0x7f0201e5;
    public static final int template_9_1 = 0x7f0201e6;
    public static final int template_9_2 = 0x7f0201e7;
}
