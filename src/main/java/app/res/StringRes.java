/*
 * Holds named int constants and nothing else. Most fields get their value in their declaration,
 * and fifteen are blank finals that the static block at the end assigns once when the class
 * initializes. The two forms read the same to callers but compile differently. No field refers to
 * another, so their order in the file affects no value.
 */
package app.res;

public final class StringRes {

    /**
     * Blank final: with no initializer, Java requires the static block to assign it exactly once,
     * and leaving it out or assigning it twice is a compile error. It is not a constant
     * expression, so callers read it at run time, and reading it first initializes the class.
     */
    public static final int app_name;
    public static final int bw_checkpermisson;
    /**
     * A final with a constant initializer is a compile-time constant. javac copies the number into
     * every class that reads it, so after a value changes here, those classes must be recompiled
     * to see it.
     */
    public static final int bw_confirm = 2131820651;
    public static final int bw_delete = 2131820665;
    public static final int bw_remove = 2131820743;
    public static final int bw_cancel = 2131820643;

    /**
     * Assigned in the static block like app_name. Moving the value into this declaration would
     * make it an inlined constant.
     */
    public static final int app_menu;
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    public static final int appbar_scrolling_view_behavior = 2131820584;
    public static final int bottom_sheet_behavior = 2131820589;
    public static final int character_counter_content_description = 2131820865;
    public static final int character_counter_pattern = 2131820866;
    public static final int check_install_permission = 2131820867;
    public static final int common_error_msg = 2131820875;
    public static final int common_loading_message = 2131820876;
    /**
     * Set in the static block rather than here, so unlike its neighbours it is not copied into
     * callers at compile time.
     */
    public static final int common_empty_msg;
    public static final int fab_transformation_scrim_behavior = 2131821000;
    public static final int fab_transformation_sheet_behavior = 2131821001;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821029;
    public static final int load_end = 2131821055;
    public static final int load_failed = 2131821056;
    public static final int mtrl_chip_close_icon_content_description = 2131821093;
    public static final int password_toggle_content_description = 2131821103;
    public static final int path_password_eye = 2131821104;
    public static final int path_password_eye_mask_strike_through = 2131821105;
    public static final int path_password_eye_mask_visible = 2131821106;
    public static final int path_password_strike_through = 2131821107;
    public static final int search_hint = 2131821189;
    public static final int search_menu_title = 2131821190;
    public static final int status_bar_notification_info_overflow = 2131821430;

    /**
     * Inline constant, unlike the eight pickerview fields that follow it.
     */
    public static final int en_name = 2131820952;
    /**
     * All eight pickerview fields are blank finals that the static block assigns together.
     */
    public static final int pickerview_cancel;
    public static final int pickerview_day;
    public static final int pickerview_hours;
    public static final int pickerview_minutes;
    public static final int pickerview_month;
    public static final int pickerview_seconds;
    public static final int pickerview_submit;
    public static final int pickerview_year;

    //图片上传
    public static final int common_no_network_msg;
    public static final int loading = 2131821057;
    public static final int send_succeed = 2131821193;
    public static final int send_failed = 2131821192;

    public static final int share_slogan_title = 2131821208;

    //分享
    public static final int share_img_error_init = 2131821200;
    public static final int share_img_error_sdcard = 2131821201;
    public static final int copy_success = 2131820887;
    public static final int copy = 2131820886;
    public static final int share_switch = 2131821210;
    public static final int share_img_progress_message = 2131821202;
    public static final int share_wx_friends = 2131821215;
    public static final int share_wx_moments = 2131821216;
    public static final int share_wx_uninstall = 2131821217;
    public static final int share_award_complete = 2131821195;
    public static final int share_award_number = 2131821196;

    //视频播放库
    public static final int exo_controls_fastforward_description = 2131820957;
    public static final int exo_controls_fullscreen_description = 2131820958;
    public static final int exo_controls_hide = 2131820959;
    public static final int exo_controls_next_description = 2131820960;
    public static final int exo_controls_pause_description = 2131820961;
    public static final int exo_controls_play_description = 2131820962;
    public static final int exo_controls_previous_description = 2131820963;
    public static final int exo_controls_repeat_all_description = 2131820964;
    public static final int exo_controls_repeat_off_description = 2131820965;
    public static final int exo_controls_repeat_one_description = 2131820966;
    public static final int exo_controls_rewind_description = 2131820967;
    public static final int exo_controls_show = 2131820968;
    public static final int exo_controls_shuffle_off_description = 2131820969;
    public static final int exo_controls_shuffle_on_description = 2131820970;
    public static final int exo_controls_stop_description = 2131820971;
    public static final int exo_controls_vr_description = 2131820972;
    public static final int exo_download_description = 2131820974;
    public static final int exo_download_failed = 2131820976;
    public static final int exo_download_completed = 2131820973;
    public static final int exo_download_downloading = 2131820975;
    public static final int exo_download_notification_channel_name = 2131820977;
    public static final int exo_download_removing = 2131820978;
    public static final int exo_item_list = 2131820979;
    public static final int exo_track_bitrate = 2131820983;
    public static final int exo_track_resolution = 2131820985;
    public static final int exo_track_role_alternate = 2131820986;
    public static final int exo_track_role_closed_captions = 2131820987;
    public static final int exo_track_role_commentary = 2131820988;
    public static final int exo_track_role_supplementary = 2131820989;
    public static final int exo_track_selection_title_audio = 2131820992;
    public static final int exo_track_selection_title_text = 2131820993;
    public static final int exo_track_selection_title_video = 2131820994;
    public static final int exo_track_unknown = 2131820999;

    public static final int exo_track_selection_auto = 2131820990;
    public static final int exo_track_selection_none = 2131820991;
    /**
     * fr_permisson_audio and fr_permisson_write are blank finals, while fr_permisson_camera and
     * fr_permisson_phone further down carry their values inline, so the four compile differently.
     */
    public static final int fr_permisson_audio;
    public static final int fr_permisson_write;
    public static final int exo_media_action_repeat_all_description = 2131820980;
    public static final int exo_media_action_repeat_off_description = 2131820981;
    public static final int exo_media_action_repeat_one_description = 2131820982;
    public static final int exo_track_mono = 2131820984;
    public static final int exo_track_stereo = 2131820995;
    public static final int exo_track_surround = 2131820996;
    public static final int exo_track_surround_5_point_1 = 2131820997;
    public static final int exo_track_surround_7_point_1 = 2131820998;

    /**
     * Each field in this group is inlined into readers, unlike fr_permisson_audio and
     * fr_permisson_write above.
     */
    public static final int bw_permisson_camera = 2131820728;
    public static final int bw_permisson_phone = 2131820729;
    public static final int bw_permisson_audio = 2131820727;
    public static final int bw_permisson_write = 2131820730;
    public static final int fr_permisson_camera = 2131821020;
    public static final int fr_permisson_phone = 2131821021;

    static {
        // The assignments are in alphabetical order, not declaration order. Order has no effect,
        // because none of them reads another field.
        app_menu = 2131820579;
        app_name = 2131820580;
        bw_checkpermisson = 2131820648;
        common_empty_msg = 2131820874;
        common_no_network_msg = 2131820877;
        fr_permisson_audio = 2131821019;
        fr_permisson_write = 2131821022;
        pickerview_cancel = 2131821116;
        pickerview_day = 2131821117;
        pickerview_hours = 2131821118;
        pickerview_minutes = 2131821119;
        pickerview_month = 2131821120;
        pickerview_seconds = 2131821121;
        pickerview_submit = 2131821122;
        pickerview_year = 2131821123;
    }
}
