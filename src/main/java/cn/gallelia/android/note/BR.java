package cn.gallelia.android.note;

/**
 * Binding variable ids of the note layouts. Names the app table (AppDataBinderMapper) has keep its
 * ids; the note-only variables follow after its last id, 76.
 */
public class BR {
  public static final int _all = 0;

  public static final int comment = 11;

  public static final int title = 65;

  public static final int progress = 77;

  public static final int tabPosition = 78;

  public static final int unreadCount = 79;

  public static final int video = 80;
}
