/*
 * Holds int identifiers of animation resources for the share package; all but the last are literal
 * values, and the last is read from the application's R.anim class at build time.
 */
package cn.gallelia.share;

public final class ShareAnimRes {
    /**
     * Each literal must equal the ID the resource build gives the same name; a stale value makes
     * Android load a different animation or throw Resources.NotFoundException.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int activity_stay = 2130771980;
    /**
     * Values are not contiguous (2130771980 is followed by 2130771984), so an ID cannot be worked
     * out by adding an offset to a neighbour.
     */
    public static final int bottom_show_window_in = 2130771984;
    public static final int bottom_show_window_out = 2130771985;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771989;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771990;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771991;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771992;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771993;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771994;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771995;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771996;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771997;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771998;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771999;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772000;
    public static final int dialog_push_in = 2130772014;
    public static final int dialog_push_out = 2130772015;
    public static final int left_alpha_window_in = 2130772026;
    public static final int left_alpha_window_out = 2130772027;
    public static final int left_window_in = 2130772028;
    public static final int left_window_out = 2130772029;
    public static final int right_window_in = 2130772045;
    public static final int right_window_out = 2130772046;
    /**
     * Unlike the literals above, this one follows the R class, so it stays in step with the build;
     * ShareHandlerActivity.finishWithResult passes it as both the enter and the exit animation
     * when the activity closes.
     */
    public static final int screen_nothing = cn.gallelia.android.R.anim.screen_nothing;
}
