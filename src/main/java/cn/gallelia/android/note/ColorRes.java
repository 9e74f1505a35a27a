/*
 * Gives every color resource ID of the package's R class a second name: each field copies the int
 * from the R.color field of the same name, so ColorRes.white and R.color.white evaluate to the
 * same ID. The class has no methods and no mutable state. An ID turns into a color only when a
 * caller hands it, with a Context, to Android's resource APIs such as ContextCompat.getColor or
 * Resources.getColorStateList. R is used without an import, so it is the R class of this same
 * package, and every field needs its R.color entry to exist or the file does not compile.
 */
package cn.gallelia.android.note;

/**
 * Silences the IDE inspections that flag a public member whose access could be narrower or that
 * has no reader. It applies to every field, so a constant nobody reads yet is not flagged.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class ColorRes {

    // Java initializes this field from R.color when ColorRes is first used. If the R field is a
    // compile-time constant, the value is inlined into each caller instead, and reading it does
    // not load ColorRes at all. Either way the result is the same ID: if
    // R.color.abc_background_cache_hint_selector_material_dark is some id N, this field is N as
    // well.
    public static final int abc_background_cache_hint_selector_material_dark = R.color.abc_background_cache_hint_selector_material_dark;
    // Names ending _dark and _light, here and in many groups below, are separate resources with
    // separate IDs. Nothing in this class looks at the current theme, so choosing one of a pair is
    // left entirely to the caller.
    public static final int abc_background_cache_hint_selector_material_light = R.color.abc_background_cache_hint_selector_material_light;
    public static final int abc_btn_colored_borderless_text_material = R.color.abc_btn_colored_borderless_text_material;
    public static final int abc_btn_colored_text_material = R.color.abc_btn_colored_text_material;
    public static final int abc_color_highlight_material = R.color.abc_color_highlight_material;
    // The plain and _light names of this status guard have no _dark partner in this class, so the
    // usual dark and light pairing does not hold for them.
    public static final int abc_decor_view_status_guard = R.color.abc_decor_view_status_guard;
    public static final int abc_decor_view_status_guard_light = R.color.abc_decor_view_status_guard_light;
    public static final int abc_hint_foreground_material_dark = R.color.abc_hint_foreground_material_dark;
    public static final int abc_hint_foreground_material_light = R.color.abc_hint_foreground_material_light;
    public static final int abc_primary_text_disable_only_material_dark = R.color.abc_primary_text_disable_only_material_dark;
    public static final int abc_primary_text_disable_only_material_light = R.color.abc_primary_text_disable_only_material_light;
    public static final int abc_primary_text_material_dark = R.color.abc_primary_text_material_dark;
    public static final int abc_primary_text_material_light = R.color.abc_primary_text_material_light;
    // abc_search_url_text and the three names after it are four independent IDs. If a resource
    // like this is a color state list, ContextCompat.getColorStateList returns the whole list,
    // while getColor yields only its default color. The caller must pick the API that matches the
    // resource.
    public static final int abc_search_url_text = R.color.abc_search_url_text;
    public static final int abc_search_url_text_normal = R.color.abc_search_url_text_normal;
    public static final int abc_search_url_text_pressed = R.color.abc_search_url_text_pressed;
    public static final int abc_search_url_text_selected = R.color.abc_search_url_text_selected;
    public static final int abc_secondary_text_material_dark = R.color.abc_secondary_text_material_dark;
    public static final int abc_secondary_text_material_light = R.color.abc_secondary_text_material_light;
    public static final int abc_tint_btn_checkable = R.color.abc_tint_btn_checkable;
    public static final int abc_tint_default = R.color.abc_tint_default;
    public static final int abc_tint_edittext = R.color.abc_tint_edittext;
    public static final int abc_tint_seek_thumb = R.color.abc_tint_seek_thumb;
    public static final int abc_tint_spinner = R.color.abc_tint_spinner;
    public static final int abc_tint_switch_track = R.color.abc_tint_switch_track;
    public static final int accent_material_dark = R.color.accent_material_dark;
    public static final int accent_material_light = R.color.accent_material_light;
    public static final int androidx_core_ripple_material_light = R.color.androidx_core_ripple_material_light;
    public static final int androidx_core_secondary_text_default_material_light = R.color.androidx_core_secondary_text_default_material_light;
    public static final int background_floating_material_dark = R.color.background_floating_material_dark;
    public static final int background_floating_material_light = R.color.background_floating_material_light;
    public static final int background_material_dark = R.color.background_material_dark;
    public static final int background_material_light = R.color.background_material_light;
    // Names without a shared prefix, such as base_bg, sit among the prefixed groups. Every one is
    // handled the same way, as an unchanged copy of the R.color ID of its name.
    public static final int base_bg = R.color.base_bg;
    public static final int base_list_pressed = R.color.base_list_pressed;
    public static final int base_list_unable = R.color.base_list_unable;
    public static final int bt_code_rate = R.color.bt_code_rate;
    // Like every field here, black holds a resource ID, not an ARGB color. Passing it straight to
    // an API that wants a color int, such as View.setBackgroundColor, paints whatever color the
    // ID's bits happen to encode. Resolve it first, for example with
    // ContextCompat.getColor(context, ColorRes.black), or use an API that takes an ID, such as
    // setBackgroundResource.
    public static final int black = R.color.black;
    public static final int bright_foreground_disabled_material_dark = R.color.bright_foreground_disabled_material_dark;
    public static final int bright_foreground_disabled_material_light = R.color.bright_foreground_disabled_material_light;
    public static final int bright_foreground_inverse_material_dark = R.color.bright_foreground_inverse_material_dark;
    public static final int bright_foreground_inverse_material_light = R.color.bright_foreground_inverse_material_light;
    public static final int bright_foreground_material_dark = R.color.bright_foreground_material_dark;
    public static final int bright_foreground_material_light = R.color.bright_foreground_material_light;
    public static final int button_material_dark = R.color.button_material_dark;
    public static final int button_material_light = R.color.button_material_light;
    // The field name must match the R entry character for character, case included, since Java
    // identifiers are case-sensitive. Writing R.color.c005fff here would not compile unless such
    // an entry also existed.
    public static final int c005FFF = R.color.c005FFF;
    public static final int cardview_dark_background = R.color.cardview_dark_background;
    public static final int cardview_light_background = R.color.cardview_light_background;
    public static final int cardview_shadow_end_color = R.color.cardview_shadow_end_color;
    public static final int cardview_shadow_start_color = R.color.cardview_shadow_start_color;
    // colorAccent, colorPrimary and colorPrimaryDark keep the camel case of their resource names.
    // R field names copy resource names exactly, and so do these fields.
    public static final int colorAccent = R.color.colorAccent;
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int colorPrimaryDark = R.color.colorPrimaryDark;
    // The default_*_indicator_* fields from here on are nine separate IDs with nothing linking
    // them beyond their names.
    public static final int default_circle_indicator_fill_color = R.color.default_circle_indicator_fill_color;
    public static final int default_circle_indicator_page_color = R.color.default_circle_indicator_page_color;
    public static final int default_circle_indicator_stroke_color = R.color.default_circle_indicator_stroke_color;
    public static final int default_line_indicator_selected_color = R.color.default_line_indicator_selected_color;
    public static final int default_line_indicator_unselected_color = R.color.default_line_indicator_unselected_color;
    public static final int default_title_indicator_footer_color = R.color.default_title_indicator_footer_color;
    public static final int default_title_indicator_selected_color = R.color.default_title_indicator_selected_color;
    public static final int default_title_indicator_text_color = R.color.default_title_indicator_text_color;
    public static final int default_underline_indicator_selected_color = R.color.default_underline_indicator_selected_color;
    public static final int design_bottom_navigation_shadow_color = R.color.design_bottom_navigation_shadow_color;
    public static final int design_default_color_primary = R.color.design_default_color_primary;
    public static final int design_default_color_primary_dark = R.color.design_default_color_primary_dark;
    public static final int design_error = R.color.design_error;
    public static final int design_fab_shadow_end_color = R.color.design_fab_shadow_end_color;
    public static final int design_fab_shadow_mid_color = R.color.design_fab_shadow_mid_color;
    public static final int design_fab_shadow_start_color = R.color.design_fab_shadow_start_color;
    public static final int design_fab_stroke_end_inner_color = R.color.design_fab_stroke_end_inner_color;
    public static final int design_fab_stroke_end_outer_color = R.color.design_fab_stroke_end_outer_color;
    public static final int design_fab_stroke_top_inner_color = R.color.design_fab_stroke_top_inner_color;
    public static final int design_fab_stroke_top_outer_color = R.color.design_fab_stroke_top_outer_color;
    public static final int design_snackbar_background_color = R.color.design_snackbar_background_color;
    public static final int design_tint_password_toggle = R.color.design_tint_password_toggle;
    public static final int dim_foreground_disabled_material_dark = R.color.dim_foreground_disabled_material_dark;
    public static final int dim_foreground_disabled_material_light = R.color.dim_foreground_disabled_material_light;
    public static final int dim_foreground_material_dark = R.color.dim_foreground_material_dark;
    public static final int dim_foreground_material_light = R.color.dim_foreground_material_light;
    public static final int error_color_material_dark = R.color.error_color_material_dark;
    public static final int error_color_material_light = R.color.error_color_material_light;
    // The exo_ prefix recurs in StringRes, but those fields read R.string while these read
    // R.color. An exo_ color ID therefore cannot stand in for an exo_ string ID, or the reverse.
    public static final int exo_edit_mode_background_color = R.color.exo_edit_mode_background_color;
    public static final int exo_error_message_background_color = R.color.exo_error_message_background_color;
    public static final int foreground_material_dark = R.color.foreground_material_dark;
    public static final int foreground_material_light = R.color.foreground_material_light;
    public static final int highlighted_text_material_dark = R.color.highlighted_text_material_dark;
    public static final int highlighted_text_material_light = R.color.highlighted_text_material_light;
    // The numbers in the material_* names are part of the names only. Each field holds the
    // resource ID that R assigns, not that number.
    public static final int material_blue_grey_800 = R.color.material_blue_grey_800;
    public static final int material_blue_grey_900 = R.color.material_blue_grey_900;
    public static final int material_blue_grey_950 = R.color.material_blue_grey_950;
    public static final int material_deep_teal_200 = R.color.material_deep_teal_200;
    public static final int material_deep_teal_500 = R.color.material_deep_teal_500;
    public static final int material_grey_100 = R.color.material_grey_100;
    public static final int material_grey_300 = R.color.material_grey_300;
    public static final int material_grey_50 = R.color.material_grey_50;
    public static final int material_grey_600 = R.color.material_grey_600;
    public static final int material_grey_800 = R.color.material_grey_800;
    public static final int material_grey_850 = R.color.material_grey_850;
    public static final int material_grey_900 = R.color.material_grey_900;
    // The mtrl_ group runs through mtrl_textinput_hovered_box_stroke_color and its entries are
    // independent. Removing one from the resources makes compilation fail at its own line here and
    // at each place that reads it.
    public static final int mtrl_bottom_nav_colored_item_tint = R.color.mtrl_bottom_nav_colored_item_tint;
    public static final int mtrl_bottom_nav_item_tint = R.color.mtrl_bottom_nav_item_tint;
    public static final int mtrl_btn_bg_color_disabled = R.color.mtrl_btn_bg_color_disabled;
    public static final int mtrl_btn_bg_color_selector = R.color.mtrl_btn_bg_color_selector;
    public static final int mtrl_btn_ripple_color = R.color.mtrl_btn_ripple_color;
    public static final int mtrl_btn_stroke_color_selector = R.color.mtrl_btn_stroke_color_selector;
    public static final int mtrl_btn_text_btn_ripple_color = R.color.mtrl_btn_text_btn_ripple_color;
    public static final int mtrl_btn_text_color_disabled = R.color.mtrl_btn_text_color_disabled;
    public static final int mtrl_btn_text_color_selector = R.color.mtrl_btn_text_color_selector;
    public static final int mtrl_btn_transparent_bg_color = R.color.mtrl_btn_transparent_bg_color;
    public static final int mtrl_chip_background_color = R.color.mtrl_chip_background_color;
    public static final int mtrl_chip_close_icon_tint = R.color.mtrl_chip_close_icon_tint;
    public static final int mtrl_chip_ripple_color = R.color.mtrl_chip_ripple_color;
    public static final int mtrl_chip_text_color = R.color.mtrl_chip_text_color;
    public static final int mtrl_fab_ripple_color = R.color.mtrl_fab_ripple_color;
    public static final int mtrl_scrim_color = R.color.mtrl_scrim_color;
    public static final int mtrl_tabs_colored_ripple_color = R.color.mtrl_tabs_colored_ripple_color;
    public static final int mtrl_tabs_icon_color_selector = R.color.mtrl_tabs_icon_color_selector;
    public static final int mtrl_tabs_icon_color_selector_colored = R.color.mtrl_tabs_icon_color_selector_colored;
    public static final int mtrl_tabs_legacy_text_color_selector = R.color.mtrl_tabs_legacy_text_color_selector;
    public static final int mtrl_tabs_ripple_color = R.color.mtrl_tabs_ripple_color;
    public static final int mtrl_text_btn_text_color_selector = R.color.mtrl_text_btn_text_color_selector;
    public static final int mtrl_textinput_default_box_stroke_color = R.color.mtrl_textinput_default_box_stroke_color;
    public static final int mtrl_textinput_disabled_color = R.color.mtrl_textinput_disabled_color;
    public static final int mtrl_textinput_filled_box_default_background_color = R.color.mtrl_textinput_filled_box_default_background_color;
    public static final int mtrl_textinput_hovered_box_stroke_color = R.color.mtrl_textinput_hovered_box_stroke_color;
    public static final int notehometab_text_color = R.color.notehometab_text_color;
    public static final int notification_action_color_filter = R.color.notification_action_color_filter;
    public static final int notification_icon_bg_color = R.color.notification_icon_bg_color;
    public static final int notification_material_background_media_default_color = R.color.notification_material_background_media_default_color;
    // The pickerview_ prefix also appears in StringRes. The five color IDs here and the string IDs
    // there are separate resources that share only a naming scheme.
    public static final int pickerview_bgColor_overlay = R.color.pickerview_bgColor_overlay;
    public static final int pickerview_bg_topbar = R.color.pickerview_bg_topbar;
    public static final int pickerview_timebtn_nor = R.color.pickerview_timebtn_nor;
    public static final int pickerview_timebtn_pre = R.color.pickerview_timebtn_pre;
    public static final int pickerview_topbar_title = R.color.pickerview_topbar_title;
    public static final int primary_dark_material_dark = R.color.primary_dark_material_dark;
    public static final int primary_dark_material_light = R.color.primary_dark_material_light;
    public static final int primary_material_dark = R.color.primary_material_dark;
    public static final int primary_material_light = R.color.primary_material_light;
    public static final int primary_text = R.color.primary_text;
    public static final int primary_text_default_material_dark = R.color.primary_text_default_material_dark;
    public static final int primary_text_default_material_light = R.color.primary_text_default_material_light;
    public static final int primary_text_disabled_material_dark = R.color.primary_text_disabled_material_dark;
    public static final int primary_text_disabled_material_light = R.color.primary_text_disabled_material_light;
    public static final int qmui_s_link_color = R.color.qmui_s_link_color;
    public static final int red = R.color.red;
    public static final int ripple_material_dark = R.color.ripple_material_dark;
    public static final int ripple_material_light = R.color.ripple_material_light;
    public static final int search_layover_bg = R.color.search_layover_bg;
    public static final int secondary_text_default_material_dark = R.color.secondary_text_default_material_dark;
    public static final int secondary_text_default_material_light = R.color.secondary_text_default_material_light;
    public static final int secondary_text_disabled_material_dark = R.color.secondary_text_disabled_material_dark;
    public static final int secondary_text_disabled_material_light = R.color.secondary_text_disabled_material_light;
    public static final int shimmer_color = R.color.shimmer_color;
    public static final int simple_exo_style_color = R.color.simple_exo_style_color;
    public static final int simple_exo_white = R.color.simple_exo_white;
    public static final int status_bar_color = R.color.status_bar_color;
    public static final int switch_thumb_disabled_material_dark = R.color.switch_thumb_disabled_material_dark;
    public static final int switch_thumb_disabled_material_light = R.color.switch_thumb_disabled_material_light;
    public static final int switch_thumb_material_dark = R.color.switch_thumb_material_dark;
    public static final int switch_thumb_material_light = R.color.switch_thumb_material_light;
    public static final int switch_thumb_normal_material_dark = R.color.switch_thumb_normal_material_dark;
    public static final int switch_thumb_normal_material_light = R.color.switch_thumb_normal_material_light;
    public static final int tooltip_background_dark = R.color.tooltip_background_dark;
    public static final int tooltip_background_light = R.color.tooltip_background_light;
    public static final int transparent = R.color.transparent;
    // The vpi__ names carry a double underscore that R keeps as is, so the field names repeat it.
    // A single underscore would refer to a different R field.
    public static final int vpi__background_holo_dark = R.color.vpi__background_holo_dark;
    public static final int vpi__background_holo_light = R.color.vpi__background_holo_light;
    public static final int vpi__bright_foreground_disabled_holo_dark = R.color.vpi__bright_foreground_disabled_holo_dark;
    public static final int vpi__bright_foreground_disabled_holo_light = R.color.vpi__bright_foreground_disabled_holo_light;
    public static final int vpi__bright_foreground_holo_dark = R.color.vpi__bright_foreground_holo_dark;
    public static final int vpi__bright_foreground_holo_light = R.color.vpi__bright_foreground_holo_light;
    public static final int vpi__bright_foreground_inverse_holo_dark = R.color.vpi__bright_foreground_inverse_holo_dark;
    public static final int vpi__bright_foreground_inverse_holo_light = R.color.vpi__bright_foreground_inverse_holo_light;
    public static final int vpi__dark_theme = R.color.vpi__dark_theme;
    public static final int vpi__light_theme = R.color.vpi__light_theme;
    // white, like black above, is an ID. Color.WHITE from android.graphics is a color int, and the
    // two cannot be swapped for each other.
    public static final int white = R.color.white;

    // The bw_ fields sit apart after a blank line. Their hexadecimal-looking suffixes are only
    // part of each name: the stored int is whatever ID R.color assigns, not a number parsed from
    // the name. So bw_cccccc equals R.color.bw_cccccc and must still be resolved before it is used
    // as a color.
    public static final int bw_fff2bb11 = R.color.bw_fff2bb11;
    public static final int bw_cccccc = R.color.bw_cccccc;
    public static final int bw_4d5055 = R.color.bw_4d5055;
    public static final int bw_e5af42 = R.color.bw_e5af42;

}
