/*
 * Gives image resource IDs a second name under NoteDrawableRes. Despite the class name, every
 * field reads from R.mipmap, not R.drawable, and holds the same int as the R.mipmap field it
 * names. Callers turn an ID into an image through Android's resource APIs, such as
 * ContextCompat.getDrawable, or hand it to methods that take a resource ID, such as
 * ImageView.setImageResource. The class itself has no methods or state.
 */
package cn.gallelia.android.note;

/**
 * The inspection suppression and the final, static-only shape are the same as in the sibling
 * resource classes of this package.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class NoteDrawableRes {
    // bw_ic_close_black and ic_close_black_24dp are two separate mipmap IDs despite their similar
    // names. Neither refers to the other, and each must exist under its own name in R.
    public static final int bw_ic_close_black = R.mipmap.bw_ic_close_black;
    public static final int ic_close_black_24dp = R.mipmap.ic_close_black_24dp;

    // The four placeholder IDs differ only by their suffix. Nothing here maps a view or a size to
    // one of them, so callers pick one by name.
    public static final int bw_ic_recommend_placeholder_circle = R.mipmap.bw_ic_recommend_placeholder_circle;
    public static final int bw_ic_recommend_placeholder_land = R.mipmap.bw_ic_recommend_placeholder_land;
    public static final int bw_ic_recommend_placeholder_portrait = R.mipmap.bw_ic_recommend_placeholder_portrait;
    public static final int bw_ic_recommend_placeholder_square = R.mipmap.bw_ic_recommend_placeholder_square;

    // Because these IDs come from R.mipmap, moving an image from a mipmap folder into a drawable
    // folder moves its ID to R.drawable. The matching line here then stops compiling until it
    // reads from R.drawable.
    public static final int bw_ic_video_play_gray = R.mipmap.bw_ic_video_play_gray;
    public static final int exo_ic_replay = R.mipmap.exo_ic_replay;
    public static final int guide_danny = R.mipmap.guide_danny;
    public static final int ic_discovery_note_age = R.mipmap.ic_discovery_note_age;
    public static final int ic_discovery_note_like = R.mipmap.ic_discovery_note_like;
    public static final int ic_discovery_note_more = R.mipmap.ic_discovery_note_more;
    public static final int ic_discovery_note_play = R.mipmap.ic_discovery_note_play;
    public static final int ic_discovery_note_play_b = R.mipmap.ic_discovery_note_play_b;
    public static final int ic_empty = R.mipmap.ic_empty;
    public static final int ic_home_logo = R.mipmap.ic_home_logo;
    public static final int ic_launcher = R.mipmap.ic_launcher;
    public static final int ic_lesson_video_pause = R.mipmap.ic_lesson_video_pause;
    public static final int ic_net_error = R.mipmap.ic_net_error;
    public static final int ic_note_action_delete = R.mipmap.ic_note_action_delete;
    public static final int ic_note_action_report = R.mipmap.ic_note_action_report;
    public static final int ic_note_action_weibo = R.mipmap.ic_note_action_weibo;
    public static final int ic_note_action_wx = R.mipmap.ic_note_action_wx;
    public static final int ic_note_action_wxcircle = R.mipmap.ic_note_action_wxcircle;
    public static final int ic_note_avatar_holder = R.mipmap.ic_note_avatar_holder;
    public static final int ic_note_comment = R.mipmap.ic_note_comment;
    public static final int ic_note_comment_circle = R.mipmap.ic_note_comment_circle;
    public static final int ic_note_create = R.mipmap.ic_note_create;
    public static final int ic_note_create_add = R.mipmap.ic_note_create_add;
    public static final int ic_note_delete = R.mipmap.ic_note_delete;
    public static final int ic_note_group = R.mipmap.ic_note_group;
    public static final int ic_note_homework_expand = R.mipmap.ic_note_homework_expand;
    public static final int ic_note_homework_label = R.mipmap.ic_note_homework_label;
    public static final int ic_note_homework_shrink = R.mipmap.ic_note_homework_shrink;
    public static final int ic_note_item_more = R.mipmap.ic_note_item_more;
    public static final int ic_note_net_error = R.mipmap.ic_note_net_error;
    public static final int ic_note_offline_product_collection = R.mipmap.ic_note_offline_product_collection;
    public static final int ic_note_placeholder_circle = R.mipmap.ic_note_placeholder_circle;
    public static final int ic_note_share = R.mipmap.ic_note_share;
    public static final int ic_note_tag = R.mipmap.ic_note_tag;
    public static final int ic_note_topic = R.mipmap.ic_note_topic;
    public static final int ic_note_topic_label_off = R.mipmap.ic_note_topic_label_off;
    public static final int ic_note_topic_label_on = R.mipmap.ic_note_topic_label_on;
    public static final int ic_note_video_play = R.mipmap.ic_note_video_play;
    // The dislike and like images are separate IDs. Switching between them on a view means setting
    // the other ID, not changing a value here.
    public static final int ic_notelist_item_dislike = R.mipmap.ic_notelist_item_dislike;
    public static final int ic_notelist_item_like = R.mipmap.ic_notelist_item_like;
    public static final int ic_parentlock_danny = R.mipmap.ic_parentlock_danny;
    public static final int ic_pause_black_24dp = R.mipmap.ic_pause_black_24dp;
    public static final int ic_placeholder = R.mipmap.ic_placeholder;
    public static final int ic_play_arrow_black_24dp = R.mipmap.ic_play_arrow_black_24dp;
    public static final int ic_playview_pause = R.mipmap.ic_playview_pause;
    public static final int ic_playview_play = R.mipmap.ic_playview_play;
    public static final int ic_right_arrow_white = R.mipmap.ic_right_arrow_white;
    public static final int ic_skip_next_black_24dp = R.mipmap.ic_skip_next_black_24dp;
    public static final int ic_skip_previous_black_24dp = R.mipmap.ic_skip_previous_black_24dp;
    public static final int ic_stat_music_notify_icon = R.mipmap.ic_stat_music_notify_icon;
    public static final int ic_x_close = R.mipmap.ic_x_close;
    public static final int icon_error_close = R.mipmap.icon_error_close;
    public static final int learningarea_comment_input_icon = R.mipmap.learningarea_comment_input_icon;
    public static final int learningarea_conment_share_icon = R.mipmap.learningarea_conment_share_icon;
    // learningarea_report_select_off and _on form a pair in the same way; no selection state is
    // stored in this class.
    public static final int learningarea_report_select_off = R.mipmap.learningarea_report_select_off;
    public static final int learningarea_report_select_on = R.mipmap.learningarea_report_select_on;
    public static final int note_send_close = R.mipmap.note_send_close;
    public static final int note_send_success = R.mipmap.note_send_success;
    public static final int rabbit = R.mipmap.rabbit;
    public static final int share_award = R.mipmap.share_award;
    public static final int share_award_disable = R.mipmap.share_award_disable;
    // StringRes also declares share_wx_friends and share_wx_moments. If both are brought in by
    // static import, the bare names are ambiguous and fail to compile, so qualify them as
    // NoteDrawableRes.share_wx_friends.
    public static final int share_wx_friends = R.mipmap.share_wx_friends;
    public static final int share_wx_moments = R.mipmap.share_wx_moments;
    // video_back and video_enlarge close the list. Like the rest, each is only an ID and must be
    // resolved with a Context before it becomes a Drawable.
    public static final int video_back = R.mipmap.video_back;
    public static final int video_enlarge = R.mipmap.video_enlarge;
}
