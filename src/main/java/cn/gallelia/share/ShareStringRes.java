/*
 * Holds literal int identifiers of string resources, covering toolbar, menu and search labels as
 * well as share, copy and send messages. Like the other resource holders, the values are fixed
 * numbers rather than references to R, so they are only correct while they match the resource
 * table of the build that packages these strings.
 */
package cn.gallelia.share;

public final class ShareStringRes {
    /**
     * Each value must equal the ID the resource build gives the same name; a stale value makes
     * getString return another string or throw Resources.NotFoundException.
     */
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
    /**
     * Values jump between groups (2131820570 is followed by 2131820886), so neighbouring names are
     * not at fixed offsets.
     */
    public static final int copy = 2131820886;
    public static final int copy_success = 2131820887;
    public static final int search_menu_title = 2131821190;
    public static final int send_failed = 2131821192;
    public static final int send_succeed = 2131821193;
    public static final int share_award_complete = 2131821195;
    public static final int share_award_number = 2131821196;
    public static final int share_img_error_init = 2131821200;
    public static final int share_img_error_sdcard = 2131821201;
    public static final int share_img_progress_message = 2131821202;
    public static final int share_slogan_title = 2131821208;
    public static final int share_switch = 2131821210;
    /**
     * These share names with constants in ShareIdRes but not values; the two classes hold
     * different resource IDs, which must not be mixed.
     */
    public static final int share_wx_friends = 2131821215;
    public static final int share_wx_moments = 2131821216;
    public static final int share_wx_uninstall = 2131821217;
    public static final int status_bar_notification_info_overflow = 2131821430;
}
