/*
 * Groups int id values under fixed names so code elsewhere can refer to them by field instead of
 * by literal. Every member is a public static final int and the class has no methods, so there is
 * no shared state to manage and no call order to follow. Most fields get their value from a
 * literal initializer and so are compile-time constants. Two are blank finals filled in by the
 * static block, which changes how callers see them.
 */
package cn.gallelia.view;

/**
 * Declared final so it cannot be subclassed. No constructor is declared, so Java supplies a public
 * no-argument one, but an instance carries nothing because every field is static.
 */
public final class ColorResources {

	public static final int androidx_core_ripple_material_light = 2131099678;
	public static final int androidx_core_secondary_text_default_material_light = 2131099679;
	/**
	 * A blank final with no initializer. Java requires it to be assigned exactly once, and the
	 * static block does that. Because it is not a constant expression, it cannot be a switch case
	 * label or an annotation value, and reading it loads and initializes this class at run time.
	 */
	public static final int badge_default_bg;
	public static final int badge_default_text;
	/**
	 * From here the values rise, mostly by one per line, with jumps between some name groups. Code
	 * that compares ids should use the fields, never arithmetic on neighbouring values.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
	public static final int abc_background_cache_hint_selector_material_light = 2131099650;
	public static final int abc_btn_colored_borderless_text_material = 2131099651;
	public static final int abc_btn_colored_text_material = 2131099652;
	public static final int abc_color_highlight_material = 2131099653;
	public static final int abc_decor_view_status_guard = 2131099654;
	public static final int abc_decor_view_status_guard_light = 2131099655;
	public static final int abc_hint_foreground_material_dark = 2131099656;
	public static final int abc_hint_foreground_material_light = 2131099657;
	public static final int abc_primary_text_disable_only_material_dark = 2131099658;
	public static final int abc_primary_text_disable_only_material_light = 2131099659;
	public static final int abc_primary_text_material_dark = 2131099660;
	public static final int abc_primary_text_material_light = 2131099661;
	public static final int abc_search_url_text = 2131099662;
	public static final int abc_search_url_text_normal = 2131099663;
	public static final int abc_search_url_text_pressed = 2131099664;
	public static final int abc_search_url_text_selected = 2131099665;
	public static final int abc_secondary_text_material_dark = 2131099666;
	public static final int abc_secondary_text_material_light = 2131099667;
	public static final int abc_tint_btn_checkable = 2131099668;
	public static final int abc_tint_default = 2131099669;
	public static final int abc_tint_edittext = 2131099670;
	public static final int abc_tint_seek_thumb = 2131099671;
	public static final int abc_tint_spinner = 2131099672;
	public static final int abc_tint_switch_track = 2131099673;
	public static final int accent_material_dark = 2131099674;
	public static final int accent_material_light = 2131099675;
	public static final int background_floating_material_dark = 2131099682;
	public static final int background_floating_material_light = 2131099683;
	public static final int background_material_dark = 2131099684;
	public static final int background_material_light = 2131099685;
	/**
	 * The black fields are ordered by their text, so black6 comes after black50, and their numbers
	 * follow that same textual order.
	 */
	public static final int black20 = 2131099692;
	public static final int black50 = 2131099693;
	public static final int black6 = 2131099694;
	public static final int bright_foreground_disabled_material_dark = 2131099695;
	public static final int bright_foreground_disabled_material_light = 2131099696;
	public static final int bright_foreground_inverse_material_dark = 2131099697;
	public static final int bright_foreground_inverse_material_light = 2131099698;
	public static final int bright_foreground_material_dark = 2131099699;
	public static final int bright_foreground_material_light = 2131099700;
	public static final int button_material_dark = 2131099704;
	public static final int button_material_light = 2131099705;
	/**
	 * The numbers jump here between button_material_light and cardview_dark_background. Adding a
	 * field does not require it to fit into a gap.
	 */
	public static final int cardview_dark_background = 2131099822;
	public static final int cardview_light_background = 2131099823;
	public static final int cardview_shadow_end_color = 2131099824;
	public static final int cardview_shadow_start_color = 2131099825;
	public static final int design_bottom_navigation_shadow_color = 2131099844;
	public static final int design_default_color_primary = 2131099845;
	public static final int design_default_color_primary_dark = 2131099846;
	public static final int design_error = 2131099847;
	public static final int design_fab_shadow_end_color = 2131099848;
	public static final int design_fab_shadow_mid_color = 2131099849;
	public static final int design_fab_shadow_start_color = 2131099850;
	public static final int design_fab_stroke_end_inner_color = 2131099851;
	public static final int design_fab_stroke_end_outer_color = 2131099852;
	public static final int design_fab_stroke_top_inner_color = 2131099853;
	public static final int design_fab_stroke_top_outer_color = 2131099854;
	public static final int design_snackbar_background_color = 2131099855;
	public static final int design_tint_password_toggle = 2131099856;
	public static final int dim_foreground_disabled_material_dark = 2131099857;
	public static final int dim_foreground_disabled_material_light = 2131099858;
	public static final int dim_foreground_material_dark = 2131099859;
	public static final int dim_foreground_material_light = 2131099860;
	public static final int error_color_material_dark = 2131099874;
	public static final int error_color_material_light = 2131099875;
	public static final int foreground_material_dark = 2131099880;
	public static final int foreground_material_light = 2131099881;
	public static final int highlighted_text_material_dark = 2131099883;
	public static final int highlighted_text_material_light = 2131099884;
	public static final int material_blue_grey_800 = 2131099891;
	public static final int material_blue_grey_900 = 2131099892;
	public static final int material_blue_grey_950 = 2131099893;
	public static final int material_deep_teal_200 = 2131099894;
	public static final int material_deep_teal_500 = 2131099895;
	public static final int material_grey_100 = 2131099896;
	public static final int material_grey_300 = 2131099897;
	public static final int material_grey_50 = 2131099898;
	public static final int material_grey_600 = 2131099899;
	public static final int material_grey_800 = 2131099900;
	public static final int material_grey_850 = 2131099901;
	public static final int material_grey_900 = 2131099902;
	public static final int mtrl_bottom_nav_colored_item_tint = 2131099903;
	public static final int mtrl_bottom_nav_item_tint = 2131099904;
	public static final int mtrl_btn_bg_color_disabled = 2131099905;
	public static final int mtrl_btn_bg_color_selector = 2131099906;
	public static final int mtrl_btn_ripple_color = 2131099907;
	public static final int mtrl_btn_stroke_color_selector = 2131099908;
	public static final int mtrl_btn_text_btn_ripple_color = 2131099909;
	public static final int mtrl_btn_text_color_disabled = 2131099910;
	public static final int mtrl_btn_text_color_selector = 2131099911;
	public static final int mtrl_btn_transparent_bg_color = 2131099912;
	public static final int mtrl_chip_background_color = 2131099913;
	public static final int mtrl_chip_close_icon_tint = 2131099914;
	public static final int mtrl_chip_ripple_color = 2131099915;
	public static final int mtrl_chip_text_color = 2131099916;
	public static final int mtrl_fab_ripple_color = 2131099917;
	public static final int mtrl_scrim_color = 2131099918;
	public static final int mtrl_tabs_colored_ripple_color = 2131099919;
	public static final int mtrl_tabs_icon_color_selector = 2131099920;
	public static final int mtrl_tabs_icon_color_selector_colored = 2131099921;
	public static final int mtrl_tabs_legacy_text_color_selector = 2131099922;
	public static final int mtrl_tabs_ripple_color = 2131099923;
	public static final int mtrl_text_btn_text_color_selector = 2131099924;
	public static final int mtrl_textinput_default_box_stroke_color = 2131099925;
	public static final int mtrl_textinput_disabled_color = 2131099926;
	public static final int mtrl_textinput_filled_box_default_background_color = 2131099927;
	public static final int mtrl_textinput_hovered_box_stroke_color = 2131099928;
	public static final int notification_action_color_filter = 2131099930;
	public static final int notification_icon_bg_color = 2131099931;
	public static final int primary_dark_material_dark = 2131099941;
	public static final int primary_dark_material_light = 2131099942;
	public static final int primary_material_dark = 2131099943;
	public static final int primary_material_light = 2131099944;
	public static final int primary_text_default_material_dark = 2131099946;
	public static final int primary_text_default_material_light = 2131099947;
	public static final int primary_text_disabled_material_dark = 2131099948;
	public static final int primary_text_disabled_material_light = 2131099949;
	public static final int ripple_material_dark = 2131099954;
	public static final int ripple_material_light = 2131099955;
	public static final int secondary_text_default_material_dark = 2131099957;
	public static final int secondary_text_default_material_light = 2131099958;
	public static final int secondary_text_disabled_material_dark = 2131099959;
	public static final int secondary_text_disabled_material_light = 2131099960;
	public static final int switch_thumb_disabled_material_dark = 2131100066;
	public static final int switch_thumb_disabled_material_light = 2131100067;
	public static final int switch_thumb_material_dark = 2131100068;
	public static final int switch_thumb_material_light = 2131100069;
	public static final int switch_thumb_normal_material_dark = 2131100070;
	public static final int switch_thumb_normal_material_light = 2131100071;
	public static final int tooltip_background_dark = 2131100083;
	public static final int tooltip_background_light = 2131100084;
	/**
	 * This is the highest value in the class. No two fields share a value, so each number maps
	 * back to exactly one name. Declaration order matches numeric order except for the first two
	 * fields and the two set in the static block.
	 */
	public static final int white50 = 2131100103;

	static {
		// Runs once, when the class is first initialized, before any read of these two fields can
		// finish. Each assignment meets the definite-assignment rule for its blank final, so
		// removing either one is a compile error. Numerically both values fall between
		// background_material_light and black20.
		badge_default_bg = 2131099686;
		badge_default_text = 2131099687;
	}
}
