/*
 * Holds int constants for animation resources so code can refer to them by name through this
 * class. Every field is public static final. All but two are fixed int literals;
 * bt_notelist_like_left and bt_notelist_like_right instead take their values from R.anim. The
 * literals appear in ascending order, and the sequence skips some numbers, for example between
 * activity_stay and basepopup_fade_in. The class is final and has no methods or instance state, so
 * it is read only through its static fields.
 */
package cn.gallelia.android.note;

public final class AnimResources {
    /**
     * The abc_ fields run from abc_fade_in to abc_tooltip_exit with consecutive values, each one
     * higher than the field before it.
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

    /**
     * activity_stay is followed by a skipped value before basepopup_fade_in, so the numbers cannot
     * be worked out from a field's position in the list.
     */
    public static final int activity_stay = 2130771980;

    public static final int basepopup_fade_in = 2130771982;

    public static final int basepopup_fade_out = 2130771983;

    public static final int bottom_show_window_in = 2130771984;

    public static final int bottom_show_window_out = 2130771985;

    /**
     * Unlike its neighbours, this value is read from R.anim, so it follows whatever id that class
     * holds rather than a number written here.
     */
    public static final int bt_notelist_like_left = R.anim.bt_notelist_like_left;

    public static final int bt_notelist_like_right = R.anim.bt_notelist_like_right;

    /**
     * The btn_checkbox_ and btn_radio_ fields form one unbroken run of twelve consecutive values.
     */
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

    /**
     * From here the runs are shorter: the design_ and dialog_ fields share six consecutive values,
     * and the fragment_ and left_ window fields share eleven.
     */
    public static final int design_bottom_sheet_slide_in = 2130772010;

    public static final int design_bottom_sheet_slide_out = 2130772011;

    public static final int design_snackbar_in = 2130772012;

    public static final int design_snackbar_out = 2130772013;

    public static final int dialog_push_in = 2130772014;

    public static final int dialog_push_out = 2130772015;

    public static final int fragment_close_enter = 2130772019;

    public static final int fragment_close_exit = 2130772020;

    public static final int fragment_fade_enter = 2130772021;

    public static final int fragment_fade_exit = 2130772022;

    public static final int fragment_fast_out_extra_slow_in = 2130772023;

    public static final int fragment_open_enter = 2130772024;

    public static final int fragment_open_exit = 2130772025;

    public static final int left_alpha_window_in = 2130772026;

    public static final int left_alpha_window_out = 2130772027;

    public static final int left_window_in = 2130772028;

    public static final int left_window_out = 2130772029;

    /**
     * The pickerview_ and push_bottom_ fields take six consecutive values.
     */
    public static final int pickerview_dialog_scale_in = 2130772035;

    public static final int pickerview_dialog_scale_out = 2130772036;

    public static final int pickerview_slide_in_bottom = 2130772037;

    public static final int pickerview_slide_out_bottom = 2130772038;

    public static final int push_bottom_in = 2130772039;

    public static final int push_bottom_out = 2130772040;

    /**
     * right_window_in and right_window_out are adjacent, and screen_nothing ends the class with
     * the highest value.
     */
    public static final int right_window_in = 2130772045;

    public static final int right_window_out = 2130772046;

    public static final int screen_nothing = 2130772049;
}
