/*
 * Maps layout names to int ids that other code reads by field name. Every field is a public static
 * final int. Some get their value inline and the rest are assigned once in the static initializer.
 * Taken together, the values are distinct and rise in declaration order. The class is final and
 * holds no methods or mutable state.
 */
package com.prilanor.pintu.drawable;

public final class LayoutIds {
	/**
	 * This group runs consecutively by one, from 2130903041 here to 2130903063 for
	 * abs__simple_dropdown_hint, in declaration order.
	 */
	public static final int abs__action_bar_home=2130903041;
	public static final int abs__action_bar_tab=2130903042;
	public static final int abs__action_bar_tab_bar_view=2130903043;
	public static final int abs__action_bar_title_item=2130903044;
	public static final int abs__action_menu_item_layout=2130903045;
	public static final int abs__action_menu_layout=2130903046;
	public static final int abs__action_mode_bar=2130903047;
	public static final int abs__action_mode_close_item=2130903048;
	public static final int abs__activity_chooser_view=2130903049;
	public static final int abs__activity_chooser_view_list_item=2130903050;
	public static final int abs__dialog_title_holo=2130903051;
	public static final int abs__list_menu_item_checkbox=2130903052;
	public static final int abs__list_menu_item_icon=2130903053;
	public static final int abs__list_menu_item_layout=2130903054;
	public static final int abs__list_menu_item_radio=2130903055;
	public static final int abs__popup_menu_item_layout=2130903056;
	public static final int abs__screen_action_bar=2130903057;
	public static final int abs__screen_action_bar_overlay=2130903058;
	public static final int abs__screen_simple=2130903059;
	public static final int abs__screen_simple_overlay_action_mode=2130903060;
	public static final int abs__search_dropdown_item_icons_2line=2130903061;
	public static final int abs__search_view=2130903062;
	public static final int abs__simple_dropdown_hint=2130903063;
	/**
	 * Blank final: the static block must assign it exactly once or compilation fails. It is not a
	 * compile-time constant, so it cannot be a switch case label, and readers get its value when
	 * the class initializes.
	 */
	public static final int albums_activity;
	public static final int albums_activity_item;
	public static final int albums_list_activity;
    public static final int albums_selected_item;
    public static final int blur_bar_layout;
    /**
     * Initialized inline, so it is a compile-time constant that javac copies into classes using
     * it; changing it means recompiling them.
     */
    public static final int bottom_menu = 2130903072;
    public static final int cut_bar_layout;
    public static final int degree_layout;
    public static final int dl_jigsaw_exit = 2130903080;
    public static final int dlg_colorpicker;
    public static final int dlg_exit_confirm = 2130903082;
    public static final int effect_menu_layout;
    public static final int item_bottom_gallery;
    public static final int item_bottom_gallery_download;
    public static final int item_bottom_gallery_download_small;
    public static final int item_bottom_gallery_small;
    public static final int item_bounce_gallery;
    public static final int item_jigsaw_gallery;
    public static final int jigsaw_main;
    public static final int jigsaw_save_and_share_activity = 2130903098;
    public static final int light_progress_dialog;
    public static final int main = 2130903106;
    public static final int product_view = 2130903121;
    public static final int progress_dialog = 2130903122;
    public static final int rotate_bar_layout;
    public static final int scrawl_bar_layout;
    public static final int sherlock_spinner_dropdown_item = 2130903129;
    public static final int sherlock_spinner_item = 2130903130;
    public static final int tone_layout = 2130903133;
    public static final int top_gc = 2130903134;
    public static final int top_ur = 2130903135;
    public static final int undoredo_bar_layout;
	static {
		// Runs once at class initialization, filling values between the inline ones, e.g.
		// 2130903066 sits between 2130903063 and bottom_menu's 2130903072.
		albums_activity = 2130903066;
		albums_activity_item = 2130903067;
		albums_list_activity = 2130903068;
	    albums_selected_item = 2130903069;
	    blur_bar_layout = 2130903071;
	    cut_bar_layout = 2130903078;
	    degree_layout = 2130903079;
	    dlg_colorpicker = 2130903081;
	    effect_menu_layout = 2130903083;
	    item_bottom_gallery = 2130903091;
	    item_bottom_gallery_download = 2130903092;
	    item_bottom_gallery_download_small = 2130903093;
	    item_bottom_gallery_small = 2130903094;
	    item_bounce_gallery = 2130903095;
	    item_jigsaw_gallery = 2130903096;
	    jigsaw_main = 2130903097;
	    light_progress_dialog = 2130903099;
	    rotate_bar_layout = 2130903126;
	    scrawl_bar_layout = 2130903127;
	    // Highest value, one above top_ur's 2130903135.
	    undoredo_bar_layout = 2130903136;
	}
}
