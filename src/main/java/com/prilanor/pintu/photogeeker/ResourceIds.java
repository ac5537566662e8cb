/*
 * Keeps one int constant per resource the collage and editor screens use, each copied from the R
 * field of the same name and grouped by nested class so callers write ResourceIds.Group.name.
 * Grouping follows R types only loosely: IdRes and ViewIds both hold R.id values, and MenuIds and
 * MenuRes both hold R.menu values. The same simple name can appear in two groups for different
 * resources, so the group, not the name, decides which resource is reached. Nothing is computed
 * here; every value is a resource id that callers must resolve through Resources or a view API.
 */
package com.prilanor.pintu.photogeeker;

/**
 * Resource ids of the collage and editor screens, by kind (LayoutIds holds array ids).
 */
public final class ResourceIds {
    /**
     * Holds an animation resource id; load it with AnimationUtils.loadAnimation before starting it
     * on a view, since the int itself is not an Animation.
     */
    public static final class AnimIds {
        public static final int translate_gallery = R.anim.translate_gallery;
    }
    /**
     * Holds R.color ids, not colours: resolve each through Resources or ContextCompat.getColor
     * before passing it to a Paint or setTextColor(int), which would otherwise take the id's bits
     * as an ARGB value.
     */
    public static final class ColorIds {
        public static final int action_text = R.color.action_text;
        public static final int jigsaw_choose = R.color.jigsaw_choose;
        public static final int jigsaw_edit = R.color.jigsaw_edit;
        /**
         * The nine scrawl_color entries, numbered 1 to 9, share their names with
         * IdRes.scrawl_color_1 to _9, but those are view ids with different values; pairing a
         * swatch view with its colour needs an explicit mapping, for example IdRes.scrawl_color_3
         * to ColorIds.scrawl_color_3.
         */
        public static final int scrawl_color_1 = R.color.scrawl_color_1;
        public static final int scrawl_color_2 = R.color.scrawl_color_2;
        public static final int scrawl_color_3 = R.color.scrawl_color_3;
        public static final int scrawl_color_4 = R.color.scrawl_color_4;
        public static final int scrawl_color_5 = R.color.scrawl_color_5;
        public static final int scrawl_color_6 = R.color.scrawl_color_6;
        public static final int scrawl_color_7 = R.color.scrawl_color_7;
        public static final int scrawl_color_8 = R.color.scrawl_color_8;
        public static final int scrawl_color_9 = R.color.scrawl_color_9;
    }
    /**
     * Holds dimension resource ids; getDimensionPixelSize rounds the resolved value to whole
     * pixels while getDimension keeps the fraction, and the id itself is no length.
     */
    public static final class DimenIds {
        public static final int gallary_focus_width = R.dimen.gallary_focus_width;
        public static final int imageViewMargin = R.dimen.imageViewMargin;
        public static final int imageViewMarginVertical = R.dimen.imageViewMarginVertical;
        public static final int jigsawSelectedImageWidth = R.dimen.jigsawSelectedImageWidth;
        public static final int jigsawSelectedWidth = R.dimen.jigsawSelectedWidth;
        public static final int jigsaw_border = R.dimen.jigsaw_border;
        public static final int jigsaw_border_inner = R.dimen.jigsaw_border_inner;
        /**
         * jigsaw_bottom_width and jigsaw_bottom_width_short are separate resources, so changing
         * one value in the resources leaves the other as it was.
         */
        public static final int jigsaw_bottom_width = R.dimen.jigsaw_bottom_width;
        public static final int jigsaw_bottom_width_short = R.dimen.jigsaw_bottom_width_short;
        public static final int onedip = R.dimen.onedip;
    }
    /**
     * Holds drawable ids for setImageResource, setBackgroundResource or
     * setCompoundDrawablesWithIntrinsicBounds, the last as RotatePanel uses its rotate and flip
     * icons.
     */
    public static final class DrawableRes {
        public static final int actionbar_share = R.drawable.actionbar_share;
        public static final int album_photo_placeholder = R.drawable.album_photo_placeholder;
        /**
         * i_redo_ and i_undo_ end in an underscore like their R fields; each name here must match
         * its R field exactly or the class stops compiling.
         */
        public static final int i_redo_ = R.drawable.i_redo_;
        public static final int i_redo_disable = R.drawable.i_redo_disable;
        /**
         * Field order here is alphabetical and carries no meaning; RotatePanel's ICONS array fixes
         * the indices, i_rotate_left90 0, i_rotate_right90 1, i_rlflip 2, i_udflip 3.
         */
        public static final int i_rlflip = R.drawable.i_rlflip;
        public static final int i_rotate_left90 = R.drawable.i_rotate_left90;
        public static final int i_rotate_right90 = R.drawable.i_rotate_right90;
        public static final int i_udflip = R.drawable.i_udflip;
        public static final int i_undo_ = R.drawable.i_undo_;
        public static final int i_undo_disable = R.drawable.i_undo_disable;
        public static final int jigsaw_connect_button = R.drawable.jigsaw_connect_button;
        public static final int jigsaw_free_button = R.drawable.jigsaw_free_button;
        public static final int jigsaw_tab_click = R.drawable.jigsaw_tab_click;
        public static final int jigsaw_tab_unclick = R.drawable.jigsaw_tab_unclick;
        public static final int jigsaw_template_button = R.drawable.jigsaw_template_button;
        /**
         * link_facebook to link_twitter are drawables here, while StringIds has fields with the
         * same four names for strings; the two sets hold different ids and are not
         * interchangeable.
         */
        public static final int link_facebook = R.drawable.link_facebook;
        public static final int link_instagram = R.drawable.link_instagram;
        public static final int link_tumblr = R.drawable.link_tumblr;
        public static final int link_twitter = R.drawable.link_twitter;
        public static final int progress_spinner = R.drawable.progress_spinner;
        /**
         * redo, redo_cannot, undo and undo_cannot are separate resources from i_redo_,
         * i_redo_disable, i_undo_ and i_undo_disable above, so replacing one set's icon leaves the
         * other unchanged.
         */
        public static final int redo = R.drawable.redo;
        public static final int redo_cannot = R.drawable.redo_cannot;
        public static final int undo = R.drawable.undo;
        public static final int undo_cannot = R.drawable.undo_cannot;
    }
    /**
     * Holds view ids for findViewById, which finds a view only inside a layout that declares the
     * id and returns null elsewhere.
     */
    public static final class IdRes {
        public static final int actionLayout = R.id.actionLayout;
        public static final int action_gallery = R.id.action_gallery;
        public static final int add_button_layout = R.id.add_button_layout;
        public static final int albums_item_photo_iv = R.id.albums_item_photo_iv;
        public static final int albums_list = R.id.albums_list;
        public static final int albums_name_tv = R.id.albums_name_tv;
        public static final int blur_layout = R.id.blur_layout;
        public static final int bottomMenu = R.id.bottomMenu;
        public static final int cosmesis_button_layout = R.id.cosmesis_button_layout;
        public static final int cutbar_layout = R.id.cutbar_layout;
        public static final int degree_layout = R.id.degree_layout;
        public static final int edit_button_layout = R.id.edit_button_layout;
        public static final int effect_button_layout = R.id.effect_button_layout;
        public static final int effect_menu_layout = R.id.effect_menu_layout;
        public static final int frame_button_layout = R.id.frame_button_layout;
        public static final int gallery = R.id.gallery;
        public static final int hsv = R.id.hsv;
        /**
         * Reads the same R.id.image as ViewIds.image below, so both constants hold one id.
         */
        public static final int image = R.id.image;
        public static final int jigsaw_action_gallery = R.id.jigsaw_action_gallery;
        public static final int jigsaw_bottomMenu = R.id.jigsaw_bottomMenu;
        public static final int jigsaw_bottom_bar = R.id.jigsaw_bottom_bar;
        public static final int jigsaw_btn_bg = R.id.jigsaw_btn_bg;
        public static final int jigsaw_btn_layout = R.id.jigsaw_btn_layout;
        public static final int jigsaw_btn_left = R.id.jigsaw_btn_left;
        public static final int jigsaw_btn_right = R.id.jigsaw_btn_right;
        public static final int jigsaw_edit_model_anticlockwise = R.id.jigsaw_edit_model_anticlockwise;
        public static final int jigsaw_edit_model_cancel = R.id.jigsaw_edit_model_cancel;
        public static final int jigsaw_edit_model_clockwise = R.id.jigsaw_edit_model_clockwise;
        public static final int jigsaw_edit_model_exchange = R.id.jigsaw_edit_model_exchange;
        public static final int jigsaw_edit_model_layout = R.id.jigsaw_edit_model_layout;
        public static final int jigsaw_edit_model_left_right = R.id.jigsaw_edit_model_left_right;
        public static final int jigsaw_edit_model_up_down = R.id.jigsaw_edit_model_up_down;
        public static final int jigsaw_grid = R.id.jigsaw_grid;
        public static final int jigsaw_selected_text = R.id.jigsaw_selected_text;
        public static final int jointInnerView = R.id.jointInnerView;
        public static final int jointScrollView = R.id.jointScrollView;
        public static final int mainLayout = R.id.mainLayout;
        public static final int mainLayoutInner = R.id.mainLayoutInner;
        public static final int menu_item_discard = R.id.menu_item_discard;
        public static final int menu_item_download = R.id.menu_item_download;
        public static final int menu_item_next = R.id.menu_item_next;
        public static final int nameEditText = R.id.nameEditText;
        public static final int part_effect_layout = R.id.part_effect_layout;
        /**
         * Undo and redo each have several ids here, the button layouts, scrawl_Undo and
         * scrawl_Redo, and the undoredo_bar pair; each is a separate R.id, so a listener set on
         * the view found through one doesn't reach views with the others.
         */
        public static final int redo_button_layout = R.id.redo_button_layout;
        public static final int return_button_layout = R.id.return_button_layout;
        public static final int rotate_bar_layout = R.id.rotate_bar_layout;
        public static final int scawlbar_layout = R.id.scawlbar_layout;
        public static final int scrawl_Redo = R.id.scrawl_Redo;
        public static final int scrawl_Undo = R.id.scrawl_Undo;
        /**
         * View ids only; the matching colours are ColorIds.scrawl_color_1 to _9.
         */
        public static final int scrawl_color_1 = R.id.scrawl_color_1;
        public static final int scrawl_color_2 = R.id.scrawl_color_2;
        public static final int scrawl_color_3 = R.id.scrawl_color_3;
        public static final int scrawl_color_4 = R.id.scrawl_color_4;
        public static final int scrawl_color_5 = R.id.scrawl_color_5;
        public static final int scrawl_color_6 = R.id.scrawl_color_6;
        public static final int scrawl_color_7 = R.id.scrawl_color_7;
        public static final int scrawl_color_8 = R.id.scrawl_color_8;
        public static final int scrawl_color_9 = R.id.scrawl_color_9;
        public static final int scrawlbars_choosecolor = R.id.scrawlbars_choosecolor;
        public static final int scrawlbars_eraser = R.id.scrawlbars_eraser;
        public static final int scrawlbars_pen = R.id.scrawlbars_pen;
        public static final int seekbar_penwidth = R.id.seekbar_penwidth;
        public static final int selected_ll = R.id.selected_ll;
        public static final int share_button_layout = R.id.share_button_layout;
        public static final int text = R.id.text;
        public static final int tone_layout = R.id.tone_layout;
        public static final int topMenu = R.id.topMenu;
        public static final int topMenu_gc = R.id.topMenu_gc;
        public static final int top_action_name = R.id.top_action_name;
        public static final int top_cancel_button_layout = R.id.top_cancel_button_layout;
        public static final int top_ok_button_layout = R.id.top_ok_button_layout;
        public static final int tv_loading = R.id.tv_loading;
        public static final int undo_button_layout = R.id.undo_button_layout;
        public static final int undoredo_bar_redo = R.id.undoredo_bar_redo;
        public static final int undoredo_bar_undo = R.id.undoredo_bar_undo;
        public static final int undoredo_layout = R.id.undoredo_layout;
    }
    /**
     * Read these through Resources array getters such as getStringArray or obtainTypedArray,
     * whichever matches the element type the array resource declares.
     */
    public static final class LayoutIds {
        public static final int bueaty_catelog_conf = R.array.bueaty_catelog_conf;
        public static final int decoration_catelog_conf = R.array.decoration_catelog_conf;
        public static final int edit_catelog_conf = R.array.edit_catelog_conf;
        public static final int effect_style_conf = R.array.effect_style_conf;
        public static final int jigsaw_free_bg = R.array.jigsaw_free_bg;
        public static final int jigsaw_free_detail_detail = R.array.jigsaw_free_detail_detail;
        /**
         * The free and template layout arrays each run from suffix 2 to suffix 9, eight entries
         * per kind: a suffix of 5 reaches jigsaw_free_layout_5 or jigsaw_template_layout_5, while
         * 1 or 10 has no constant in either run.
         */
        public static final int jigsaw_free_layout_2 = R.array.jigsaw_free_layout_2;
        public static final int jigsaw_free_layout_3 = R.array.jigsaw_free_layout_3;
        public static final int jigsaw_free_layout_4 = R.array.jigsaw_free_layout_4;
        public static final int jigsaw_free_layout_5 = R.array.jigsaw_free_layout_5;
        public static final int jigsaw_free_layout_6 = R.array.jigsaw_free_layout_6;
        public static final int jigsaw_free_layout_7 = R.array.jigsaw_free_layout_7;
        public static final int jigsaw_free_layout_8 = R.array.jigsaw_free_layout_8;
        public static final int jigsaw_free_layout_9 = R.array.jigsaw_free_layout_9;
        public static final int jigsaw_template_detail_detail = R.array.jigsaw_template_detail_detail;
        public static final int jigsaw_template_layout_2 = R.array.jigsaw_template_layout_2;
        public static final int jigsaw_template_layout_3 = R.array.jigsaw_template_layout_3;
        public static final int jigsaw_template_layout_4 = R.array.jigsaw_template_layout_4;
        public static final int jigsaw_template_layout_5 = R.array.jigsaw_template_layout_5;
        public static final int jigsaw_template_layout_6 = R.array.jigsaw_template_layout_6;
        public static final int jigsaw_template_layout_7 = R.array.jigsaw_template_layout_7;
        public static final int jigsaw_template_layout_8 = R.array.jigsaw_template_layout_8;
        public static final int jigsaw_template_layout_9 = R.array.jigsaw_template_layout_9;
        public static final int nine_patch_conf = R.array.nine_patch_conf;
    }
    /**
     * Holds layout ids for setContentView or LayoutInflater.inflate.
     */
    public static final class LayoutRes {
        public static final int albums_activity = R.layout.albums_activity;
        public static final int albums_activity_item = R.layout.albums_activity_item;
        public static final int albums_list_activity = R.layout.albums_list_activity;
        public static final int albums_selected_item = R.layout.albums_selected_item;
        public static final int dlg_exit_confirm = R.layout.dlg_exit_confirm;
        public static final int item_bounce_gallery = R.layout.item_bounce_gallery;
        public static final int item_jigsaw_gallery = R.layout.item_jigsaw_gallery;
        public static final int jigsaw_main = R.layout.jigsaw_main;
        public static final int light_progress_dialog = R.layout.light_progress_dialog;
        public static final int main = R.layout.main;
        public static final int scrawl_bar_layout = R.layout.scrawl_bar_layout;
        public static final int undoredo_bar_layout = R.layout.undoredo_bar_layout;
    }
    /**
     * MenuIds and MenuRes below both hold R.menu ids for MenuInflater.inflate; the split into two
     * groups marks no difference in resource type.
     */
    public static final class MenuIds {
        public static final int menu_album_list = R.menu.menu_album_list;
    }
    public static final class MenuRes {
        public static final int menu_album = R.menu.menu_album;
        public static final int menu_collage = R.menu.menu_collage;
    }
    /**
     * Holds string ids; resolve them with getString or TextView.setText(int), as RotatePanel does
     * for its labels, because String.valueOf on one of them gives the number, not the text.
     */
    public static final class StringIds {
        public static final int app_missing = R.string.app_missing;
        public static final int cancel_button = R.string.cancel_button;
        public static final int choose_and_collage = R.string.choose_and_collage;
        public static final int delete_dialog = R.string.delete_dialog;
        public static final int download_facebook = R.string.download_facebook;
        public static final int download_instagram = R.string.download_instagram;
        public static final int download_tumblr = R.string.download_tumblr;
        public static final int download_twitter = R.string.download_twitter;
        public static final int dynamic_frame = R.string.dynamic_frame;
        public static final int filename_empty = R.string.filename_empty;
        public static final int filename_toolong = R.string.filename_toolong;
        public static final int frame_jigsaw = R.string.frame_jigsaw;
        public static final int jigsaw_2_least = R.string.jigsaw_2_least;
        public static final int jigsaw_bg = R.string.jigsaw_bg;
        public static final int jigsaw_click_to_edit = R.string.jigsaw_click_to_edit;
        public static final int jigsaw_image_most = R.string.jigsaw_image_most;
        public static final int jigsaw_layout = R.string.jigsaw_layout;
        public static final int jigsaw_selected_text = R.string.jigsaw_selected_text;
        public static final int jigsaw_share_from = R.string.jigsaw_share_from;
        public static final int jigsaw_type_connect = R.string.jigsaw_type_connect;
        public static final int jigsaw_type_free = R.string.jigsaw_type_free;
        public static final int jigsaw_type_template = R.string.jigsaw_type_template;
        public static final int link_facebook = R.string.link_facebook;
        public static final int link_instagram = R.string.link_instagram;
        public static final int link_more = R.string.link_more;
        public static final int link_tumblr = R.string.link_tumblr;
        public static final int link_twitter = R.string.link_twitter;
        public static final int local_gallery = R.string.local_gallery;
        public static final int menu_share = R.string.menu_share;
        public static final int ok = R.string.ok;
        public static final int ok_dialog = R.string.ok_dialog;
        public static final int oom = R.string.oom;
        public static final int open_error = R.string.open_error;
        public static final int original = R.string.original;
        public static final int pd1 = R.string.pd1;
        public static final int pd2 = R.string.pd2;
        public static final int photo_genetate_wait = R.string.photo_genetate_wait;
        public static final int photo_size_scale_range_error = R.string.photo_size_scale_range_error;
        /**
         * rlflip, rotate_left, rotate_right and udflip label RotatePanel's buttons; its LABELS
         * array orders them rotate_left, rotate_right, rlflip, udflip to match ICONS.
         */
        public static final int rlflip = R.string.rlflip;
        public static final int rotate_left = R.string.rotate_left;
        public static final int rotate_right = R.string.rotate_right;
        public static final int save_dialog_title = R.string.save_dialog_title;
        public static final int save_fail_io = R.string.save_fail_io;
        public static final int save_fail_memory = R.string.save_fail_memory;
        public static final int save_fail_unkown = R.string.save_fail_unkown;
        public static final int save_to = R.string.save_to;
        public static final int sdcard_error = R.string.sdcard_error;
        public static final int sdcard_full_text = R.string.sdcard_full_text;
        public static final int sdcard_full_title = R.string.sdcard_full_title;
        public static final int share = R.string.share;
        public static final int udflip = R.string.udflip;
    }
    /**
     * A second group of view ids beside IdRes; Ids in this package also nests a class named
     * ViewIds with other fields, so code must qualify which outer class it means.
     */
    public static final class ViewIds {
        public static final int image = R.id.image;
        public static final int screenLayout = R.id.screenLayout;
    }
}
