/*
 * Holds a fixed set of named int constants, one per resource name. They are declared in name
 * order, which here is also ascending value order.
 */
package cn.gallelia.android.databinding.mapper;

/**
 * Being static final ints, the values are inlined into any class that reads them at compile time.
 * A changed value only reaches those callers after they are recompiled.
 */
public final class DrawableIds {
  public static final int bw_ic_close_black = 2131689578;

  /**
   * Four constants share this prefix and differ only by the suffix circle, land, portrait or
   * square; their values run consecutively.
   */
  public static final int bw_ic_recommend_placeholder_circle = 2131689600;

  public static final int bw_ic_recommend_placeholder_land = 2131689601;

  public static final int bw_ic_recommend_placeholder_portrait = 2131689602;

  public static final int bw_ic_recommend_placeholder_square = 2131689603;

  public static final int exo_ic_replay = 2131689765;

  public static final int guide_danny = 2131689769;

  public static final int ic_close_black_24dp = 2131689781;

  public static final int ic_empty = 2131689804;

  public static final int ic_home_logo = 2131689829;

  public static final int ic_launcher = 2131689830;

  public static final int ic_lesson_video_pause = 2131689858;

  public static final int ic_net_error = 2131689880;

  public static final int ic_parentlock_danny = 2131689908;

  public static final int ic_pause_black_24dp = 2131689909;

  public static final int ic_placeholder = 2131689910;

  public static final int ic_play_arrow_black_24dp = 2131689911;

  public static final int ic_playview_pause = 2131689916;

  public static final int ic_playview_play = 2131689917;

  public static final int ic_right_arrow_white = 2131689929;

  public static final int ic_skip_next_black_24dp = 2131689935;

  public static final int ic_skip_previous_black_24dp = 2131689936;

  public static final int ic_stat_music_notify_icon = 2131689949;

  public static final int ic_x_close = 2131689972;

  public static final int share_award = 2131690009;

  public static final int share_award_disable = 2131690010;

  /**
   * share_wx_friends and share_wx_moments also exist in StringIds with different values, so keep
   * the class name when using them.
   */
  public static final int share_wx_friends = 2131690011;

  public static final int share_wx_moments = 2131690012;

  public static final int video_back = 2131690016;

  public static final int video_enlarge = 2131690017;
}
