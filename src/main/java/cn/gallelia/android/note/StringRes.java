/*
 * Gives the package's string resource IDs a second name under StringRes: each field holds the same
 * int as the R.string field it names. An ID becomes text only through a Context or Resources call
 * such as getString, which picks the translation for the current locale, so one field serves every
 * language. The class has no methods and no state, and each line compiles only while its R.string
 * entry exists.
 */
package cn.gallelia.android.note;

/**
 * Silences IDE warnings about public members that could be less visible or have no readers, for
 * every field below.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class StringRes {

    // Being an ID, this value cannot be shown as text directly. TextView.setText(int) treats it as
    // a resource ID and looks it up, while String.valueOf on it would print digits, not the text.
    public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
    public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
    public static final int abc_action_mode_done = R.string.abc_action_mode_done;
    public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
    public static final int abc_capital_off = R.string.abc_capital_off;
    public static final int abc_capital_on = R.string.abc_capital_on;
    public static final int abc_menu_alt_shortcut_label = R.string.abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label = R.string.abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label = R.string.abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label = R.string.abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label = R.string.abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label = R.string.abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label = R.string.abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label = R.string.abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label = R.string.abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label = R.string.abc_prepend_shortcut_label;
    public static final int abc_search_hint = R.string.abc_search_hint;
    public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
    public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
    public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
    public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
    public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
    public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
    // app_menu and app_name are ordinary string IDs too. Reading one through getString resolves it
    // against the current configuration each time, so a locale change alters the text without any
    // change here.
    public static final int app_menu = R.string.app_menu;
    public static final int app_name = R.string.app_name;
    public static final int appbar_scrolling_view_behavior = R.string.appbar_scrolling_view_behavior;
    public static final int bottom_sheet_behavior = R.string.bottom_sheet_behavior;
    public static final int bw_cancel = R.string.bw_cancel;
    public static final int bw_checkpermisson = R.string.bw_checkpermisson;
    public static final int bw_confirm = R.string.bw_confirm;
    public static final int bw_delete = R.string.bw_delete;
    // bw_permisson_audio, _camera, _phone and _write match the fr_permisson_* fields further down,
    // suffix for suffix; together the two sets are eight separate IDs. The spelling permisson
    // comes from R and must stay as is, or the line no longer finds its field.
    public static final int bw_permisson_audio = R.string.bw_permisson_audio;
    public static final int bw_permisson_camera = R.string.bw_permisson_camera;
    public static final int bw_permisson_phone = R.string.bw_permisson_phone;
    public static final int bw_permisson_write = R.string.bw_permisson_write;
    public static final int bw_read_score_tick = R.string.bw_read_score_tick;
    public static final int bw_remove = R.string.bw_remove;
    public static final int carrot_receive_tips = R.string.carrot_receive_tips;
    public static final int character_counter_content_description = R.string.character_counter_content_description;
    // If this string holds format specifiers, getString(id, args) fills them in order, while
    // getString(id) alone returns them unfilled. The ID itself says nothing about how many
    // arguments the text expects.
    public static final int character_counter_pattern = R.string.character_counter_pattern;
    public static final int check_install_permission = R.string.check_install_permission;
    // The four common_* messages are independent IDs; no code here ties any of them to a screen
    // state.
    public static final int common_empty_msg = R.string.common_empty_msg;
    public static final int common_error_msg = R.string.common_error_msg;
    public static final int common_loading_message = R.string.common_loading_message;
    public static final int common_no_network_msg = R.string.common_no_network_msg;
    public static final int copy = R.string.copy;
    public static final int copy_success = R.string.copy_success;
    public static final int en_name = R.string.en_name;
    // The exo_ string IDs below share a prefix with the exo_ colors in ColorRes and the exo_ image
    // in NoteDrawableRes. They read R.string, so none of them can replace those.
    public static final int exo_controls_fastforward_description = R.string.exo_controls_fastforward_description;
    public static final int exo_controls_fullscreen_description = R.string.exo_controls_fullscreen_description;
    public static final int exo_controls_hide = R.string.exo_controls_hide;
    public static final int exo_controls_next_description = R.string.exo_controls_next_description;
    public static final int exo_controls_pause_description = R.string.exo_controls_pause_description;
    public static final int exo_controls_play_description = R.string.exo_controls_play_description;
    public static final int exo_controls_previous_description = R.string.exo_controls_previous_description;
    public static final int exo_controls_repeat_all_description = R.string.exo_controls_repeat_all_description;
    public static final int exo_controls_repeat_off_description = R.string.exo_controls_repeat_off_description;
    public static final int exo_controls_repeat_one_description = R.string.exo_controls_repeat_one_description;
    public static final int exo_controls_rewind_description = R.string.exo_controls_rewind_description;
    public static final int exo_controls_show = R.string.exo_controls_show;
    public static final int exo_controls_shuffle_off_description = R.string.exo_controls_shuffle_off_description;
    public static final int exo_controls_shuffle_on_description = R.string.exo_controls_shuffle_on_description;
    public static final int exo_controls_stop_description = R.string.exo_controls_stop_description;
    public static final int exo_controls_vr_description = R.string.exo_controls_vr_description;
    public static final int exo_download_completed = R.string.exo_download_completed;
    public static final int exo_download_description = R.string.exo_download_description;
    public static final int exo_download_downloading = R.string.exo_download_downloading;
    public static final int exo_download_failed = R.string.exo_download_failed;
    public static final int exo_download_notification_channel_name = R.string.exo_download_notification_channel_name;
    public static final int exo_download_removing = R.string.exo_download_removing;
    public static final int exo_item_list = R.string.exo_item_list;
    public static final int exo_media_action_repeat_all_description = R.string.exo_media_action_repeat_all_description;
    public static final int exo_media_action_repeat_off_description = R.string.exo_media_action_repeat_off_description;
    public static final int exo_media_action_repeat_one_description = R.string.exo_media_action_repeat_one_description;
    public static final int exo_track_bitrate = R.string.exo_track_bitrate;
    public static final int exo_track_mono = R.string.exo_track_mono;
    public static final int exo_track_resolution = R.string.exo_track_resolution;
    public static final int exo_track_role_alternate = R.string.exo_track_role_alternate;
    public static final int exo_track_role_closed_captions = R.string.exo_track_role_closed_captions;
    public static final int exo_track_role_commentary = R.string.exo_track_role_commentary;
    public static final int exo_track_role_supplementary = R.string.exo_track_role_supplementary;
    public static final int exo_track_selection_auto = R.string.exo_track_selection_auto;
    public static final int exo_track_selection_none = R.string.exo_track_selection_none;
    public static final int exo_track_selection_title_audio = R.string.exo_track_selection_title_audio;
    public static final int exo_track_selection_title_text = R.string.exo_track_selection_title_text;
    public static final int exo_track_selection_title_video = R.string.exo_track_selection_title_video;
    public static final int exo_track_stereo = R.string.exo_track_stereo;
    public static final int exo_track_surround = R.string.exo_track_surround;
    public static final int exo_track_surround_5_point_1 = R.string.exo_track_surround_5_point_1;
    public static final int exo_track_surround_7_point_1 = R.string.exo_track_surround_7_point_1;
    public static final int exo_track_unknown = R.string.exo_track_unknown;
    public static final int fab_transformation_scrim_behavior = R.string.fab_transformation_scrim_behavior;
    public static final int fab_transformation_sheet_behavior = R.string.fab_transformation_sheet_behavior;
    // fr_permisson_* mirrors the bw_permisson_* block above. Adding a new suffix to one set does
    // not add it to the other.
    public static final int fr_permisson_audio = R.string.fr_permisson_audio;
    public static final int fr_permisson_camera = R.string.fr_permisson_camera;
    public static final int fr_permisson_phone = R.string.fr_permisson_phone;
    public static final int fr_permisson_write = R.string.fr_permisson_write;
    public static final int fragment_publish_photo_confirm = R.string.fragment_publish_photo_confirm;
    public static final int hide_bottom_view_on_scroll_behavior = R.string.hide_bottom_view_on_scroll_behavior;
    // homework_load_more_empty and note_loadmore_empty further down are different IDs. The
    // spelling difference between load_more and loadmore is part of each name.
    public static final int homework_load_more_empty = R.string.homework_load_more_empty;
    // load_end, load_failed and loading are three independent IDs, distinct from
    // common_loading_message above even if their texts coincide.
    public static final int load_end = R.string.load_end;
    public static final int load_failed = R.string.load_failed;
    public static final int loading = R.string.loading;
    // MenuRes has a field with this same name that holds an R.menu ID, and the two ints name
    // different resources. photo_picker_menu below is a third, separate string ID.
    public static final int menu_photo_picker = R.string.menu_photo_picker;
    public static final int mtrl_chip_close_icon_content_description = R.string.mtrl_chip_close_icon_content_description;
    public static final int note_create_tips = R.string.note_create_tips;
    public static final int note_empty_same_grade = R.string.note_empty_same_grade;
    public static final int note_loadmore_empty = R.string.note_loadmore_empty;
    public static final int note_notify_empty = R.string.note_notify_empty;
    public static final int note_notify_login = R.string.note_notify_login;
    public static final int password_toggle_content_description = R.string.password_toggle_content_description;
    public static final int path_password_eye = R.string.path_password_eye;
    public static final int path_password_eye_mask_strike_through = R.string.path_password_eye_mask_strike_through;
    public static final int path_password_eye_mask_visible = R.string.path_password_eye_mask_visible;
    public static final int path_password_strike_through = R.string.path_password_strike_through;
    public static final int permission_tip = R.string.permission_tip;
    public static final int permission_tip_camera = R.string.permission_tip_camera;
    public static final int photo_picker_menu = R.string.photo_picker_menu;
    // Eight pickerview_ string IDs follow, from pickerview_cancel to pickerview_year. The
    // pickerview_ colors in ColorRes are separate resources with their own IDs.
    public static final int pickerview_cancel = R.string.pickerview_cancel;
    public static final int pickerview_day = R.string.pickerview_day;
    public static final int pickerview_hours = R.string.pickerview_hours;
    public static final int pickerview_minutes = R.string.pickerview_minutes;
    public static final int pickerview_month = R.string.pickerview_month;
    public static final int pickerview_seconds = R.string.pickerview_seconds;
    public static final int pickerview_submit = R.string.pickerview_submit;
    public static final int pickerview_year = R.string.pickerview_year;
    public static final int search_hint = R.string.search_hint;
    public static final int search_menu_title = R.string.search_menu_title;
    // send_failed and send_succeed are two independent IDs; nothing in this class records which
    // one applies.
    public static final int send_failed = R.string.send_failed;
    public static final int send_succeed = R.string.send_succeed;
    public static final int share_award_complete = R.string.share_award_complete;
    // This field reads R.string, not R.plurals, so it is one string for every count and
    // Resources.getQuantityString does not apply to it. Any number has to reach the text through
    // format arguments, if the string defines them.
    public static final int share_award_number = R.string.share_award_number;
    public static final int share_img_error_init = R.string.share_img_error_init;
    public static final int share_img_error_sdcard = R.string.share_img_error_sdcard;
    public static final int share_img_progress_message = R.string.share_img_progress_message;
    public static final int share_slogan_title = R.string.share_slogan_title;
    public static final int share_switch = R.string.share_switch;
    // NoteDrawableRes has fields with these same two names that point at images. Each class keeps to
    // a single resource type.
    public static final int share_wx_friends = R.string.share_wx_friends;
    public static final int share_wx_moments = R.string.share_wx_moments;
    // share_wx_uninstall has no image namesake in NoteDrawableRes, so it can be imported alone
    // without clashing.
    public static final int share_wx_uninstall = R.string.share_wx_uninstall;
    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    public static final int tip_max_count = R.string.tip_max_count;
    // toast_select_image_none ends the list. Like every field here it is an ID, so a Toast gets it
    // through Toast.makeText(context, resId, duration), which resolves the text itself.
    public static final int toast_select_image_none = R.string.toast_select_image_none;
}
