/*
 * Holds a fixed table of int constants, one per property name, numbered consecutively from 0 to
 * 76. The names, including the leading _all, are in ASCII order, so each value is that name's
 * position in the sorted list. Because every value is a compile-time constant, Java copies the
 * number into any class that uses it, so renumbering only takes effect in code recompiled against
 * the new values.
 */
package cn.gallelia.android.course3;

/**
 * Declares no methods; each field is a public static final int, so it can also serve as a switch
 * case label or an annotation argument.
 */
public class BR {
  /**
   * _all takes 0 because the underscore sorts before every lowercase first letter used by the
   * other names.
   */
  public static final int _all = 0;

  /**
   * Keeping the sorted numbering means a name inserted in the middle would move every later value
   * up by one, so callers holding a later constant would see a different number after recompiling.
   */
  public static final int actionType = 1;

  public static final int activity = 2;

  public static final int article = 3;

  public static final int babyInfo = 4;

  public static final int bindOrChange = 5;

  public static final int bindWeChat = 6;

  public static final int boutique = 7;

  public static final int buttonStr = 8;

  public static final int chinese = 9;

  public static final int collected = 10;

  public static final int comment = 11;

  public static final int count = 12;

  public static final int courseInfo = 13;

  public static final int courseSubType = 14;

  public static final int courseType = 15;

  public static final int device = 16;

  public static final int deviceVM = 17;

  public static final int discoveryTopicBean = 18;

  public static final int english = 19;

  public static final int entranceVM = 20;

  public static final int errorStr = 21;

  public static final int errorType = 22;

  public static final int explain = 23;

  public static final int feedback = 24;

  public static final int fragment = 25;

  public static final int frameVisible = 26;

  public static final int hasComment = 27;

  public static final int homeworkStatus = 28;

  public static final int index = 29;

  public static final int instance = 30;

  public static final int isAllowCollect = 31;

  public static final int isEditBaby = 32;

  public static final int isLoggedIn = 33;

  public static final int isNewCourse = 34;

  public static final int isPreview = 35;

  public static final int isRead = 36;

  public static final int isShowError = 37;

  public static final int isShowImage = 38;

  public static final int isShowProgress = 39;

  public static final int lesson = 40;

  public static final int lessonChineseText = 41;

  public static final int lessonEnglishText = 42;

  public static final int lessonInfo = 43;

  public static final int lessonType = 44;

  public static final int mobile = 45;

  public static final int musicLesson = 46;

  public static final int name = 47;

  public static final int nick = 48;

  public static final int position = 49;

  public static final int presenter = 50;

  public static final int receivePoint = 51;

  public static final int resourceModel = 52;

  public static final int resourceType = 53;

  public static final int result = 54;

  public static final int selected = 55;

  public static final int sendProgress = 56;

  public static final int shortId = 57;

  public static final int showGameMenu = 58;

  public static final int showInspector = 59;

  public static final int showNewReport = 60;

  public static final int showStudyWelfare = 61;

  public static final int state = 62;

  public static final int tag = 63;

  public static final int tips = 64;

  public static final int title = 65;

  public static final int tutorLabel = 66;

  public static final int tutorVisible = 67;

  public static final int unLockType = 68;

  public static final int unit = 69;

  public static final int unitName = 70;

  public static final int userName = 71;

  public static final int userPhone = 72;

  public static final int verifyCodeFragment = 73;

  public static final int viewModel = 74;

  public static final int visibility = 75;

  /**
   * wxName is the last and largest value, so the table has 77 entries in total, with numbers from
   * 0 to 76 and no gaps.
   */
  public static final int wxName = 76;
}
