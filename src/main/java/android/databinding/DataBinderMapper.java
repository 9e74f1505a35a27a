/*
 * Translates between layout resource ids, root-view tag strings and integer property ids for the
 * data binding library. getDataBinder takes an inflated root view and its layout id and passes
 * both, with the DataBindingComponent, to the static bind method of the matching binding class.
 * getLayoutId turns a tag of the form "layout/<name>_0" back into that layout's id.
 * convertBrIdToString turns a small integer id into a property name from a fixed table. The
 * methods share no mutable state and answer from switch statements or a static array, so calls can
 * come in any order.
 */
package android.databinding;

import android.view.View;

import cn.gallelia.android.databinding.AcLessonBinding;
import cn.gallelia.android.databinding.BwAcWordPlayBinding;
import cn.gallelia.android.databinding.ActivityLockBinding;
import cn.gallelia.android.databinding.BwAcAboutUsBinding;
import cn.gallelia.android.databinding.BwAcActivecBinding;
import cn.gallelia.android.databinding.BabyEditBinding;
import cn.gallelia.android.databinding.BwAcCheckCodeBinding;
import cn.gallelia.android.databinding.BwAcCourseinfoBinding;
import cn.gallelia.android.databinding.BwAcFeedbackBinding;
import cn.gallelia.android.databinding.ActivityGuideBinding;
import cn.gallelia.android.databinding.BwAcLessonGradeBinding;
import cn.gallelia.android.databinding.BwAcLessonTaskBinding;
import cn.gallelia.android.databinding.BwAcLessondetailsBinding;
import cn.gallelia.android.databinding.BwAcLoginBinding;
import cn.gallelia.android.databinding.BwAcMainBinding;
import cn.gallelia.android.databinding.BwAcModifyPwdBinding;
import cn.gallelia.android.databinding.BwAcModifyTelBinding;
import cn.gallelia.android.databinding.BwAcMusicPlayBinding;
import cn.gallelia.android.databinding.BwAcNewsDetailBinding;
import cn.gallelia.android.databinding.BwAcProfileBinding;
import cn.gallelia.android.databinding.BwAcRegBinding;
import cn.gallelia.android.databinding.BwAcSeephotoBinding;
import cn.gallelia.android.databinding.BwAcSetPwdBinding;
import cn.gallelia.android.databinding.BwAcSettingsBinding;
import cn.gallelia.android.databinding.BwAcSongListBinding;
import cn.gallelia.android.databinding.BwAcSplashBinding;
import cn.gallelia.android.databinding.BwAcVerifyTelBinding;
import cn.gallelia.android.databinding.BwAcVideoReviewedBinding;
import cn.gallelia.android.databinding.BwAcVideoplayerBinding;
import cn.gallelia.android.databinding.BwAcWebBinding;
import cn.gallelia.android.databinding.BwAcWordCategoryBinding;
import cn.gallelia.android.databinding.BwAcWordListBinding;
import cn.gallelia.android.databinding.BwDialogWordResultBinding;
import cn.gallelia.android.databinding.BwFgCourseBinding;
import cn.gallelia.android.databinding.BwFgDiscoveryBinding;
import cn.gallelia.android.databinding.BwFgMeBinding;
import cn.gallelia.android.databinding.BwFgMycollectBinding;
import cn.gallelia.android.databinding.BwFgMylessonBinding;
import cn.gallelia.android.databinding.BwFgStoreBinding;
import cn.gallelia.android.databinding.BwItemLessoninfoPopuBinding;
import cn.gallelia.android.databinding.BwItemVideoplayBinding;
import cn.gallelia.android.databinding.BwSwipeListBinding;
import cn.gallelia.android.databinding.BwViewReadWordBinding;
import cn.gallelia.android.databinding.FgLessonEntryBinding;
import cn.gallelia.android.databinding.FgLessonReviewBinding;
import cn.gallelia.android.databinding.FgLessonSentenceBinding;
import cn.gallelia.android.databinding.FgLessonSongBinding;
import cn.gallelia.android.databinding.FgLessonWordBinding;
import cn.gallelia.android.databinding.FgReadwordBinding;

/**
 * Holds no instance state, so any one instance gives the same answers as another and can serve
 * every lookup.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 19;
  public DataBinderMapper() {
  }
  /**
   * Only layoutId picks the binding class; the view is not checked here, so it must be the root
   * inflated from that same layout. Any id not listed, for example 0, skips every case and yields
   * null, which callers must handle.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Case labels are the R.layout constants, which must be compile-time constants for this switch
    // to compile; the cases are sorted by layout name, but the order has no effect on which one
    // matches.
    switch(layoutId) {
      case cn.gallelia.android.R.layout.ac_lesson: {
        // Each case returns at once, so the braces only scope the case and there is no
        // fall-through into the next layout.
        return AcLessonBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.activity_lock: {
        return ActivityLockBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_about_us: {
        return BwAcAboutUsBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_activec: {
        return BwAcActivecBinding.bind(view, bindingComponent);
      }
      // Binding class names mostly mirror the layout name, but bw_ac_baby_edit is bound by
      // BabyEditBinding, so the class cannot be found by deriving it from the layout name.
      case cn.gallelia.android.R.layout.bw_ac_baby_edit: {
        return BabyEditBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_check_code: {
        return BwAcCheckCodeBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_courseinfo: {
        return BwAcCourseinfoBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_feedback: {
        return BwAcFeedbackBinding.bind(view, bindingComponent);
      }
      // Likewise bw_ac_guide is bound by ActivityGuideBinding rather than a class named after the
      // layout.
      case cn.gallelia.android.R.layout.bw_ac_guide: {
        return ActivityGuideBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_lesson_grade: {
        return BwAcLessonGradeBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_lesson_task: {
        return BwAcLessonTaskBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_lessondetails: {
        return BwAcLessondetailsBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_login: {
        return BwAcLoginBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_main: {
        return BwAcMainBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_modify_pwd: {
        return BwAcModifyPwdBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_modify_tel: {
        return BwAcModifyTelBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_music_play: {
        return BwAcMusicPlayBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_news_detail: {
        return BwAcNewsDetailBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_profile: {
        return BwAcProfileBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_reg: {
        return BwAcRegBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_seephoto: {
        return BwAcSeephotoBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_set_pwd: {
        return BwAcSetPwdBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_settings: {
        return BwAcSettingsBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_song_list: {
        return BwAcSongListBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_splash: {
        return BwAcSplashBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_verify_tel: {
        return BwAcVerifyTelBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_video_reviewed: {
        return BwAcVideoReviewedBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_videoplayer: {
        return BwAcVideoplayerBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_web: {
        return BwAcWebBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_word_category: {
        return BwAcWordCategoryBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_word_list: {
        return BwAcWordListBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_ac_word_play: {
        return BwAcWordPlayBinding.bind(view, bindingComponent);
      }
      // Dialog, fragment, list item and view layouts go through the same bind call as activity
      // layouts; the mapper makes no distinction by layout kind.
      case cn.gallelia.android.R.layout.bw_dialog_word_result: {
        return BwDialogWordResultBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_fg_course: {
        return BwFgCourseBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_fg_discovery: {
        return BwFgDiscoveryBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_fg_me: {
        return BwFgMeBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_fg_mycollect: {
        return BwFgMycollectBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_fg_mylesson: {
        return BwFgMylessonBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_fg_store: {
        return BwFgStoreBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_item_lessoninfo_popu: {
        return BwItemLessoninfoPopuBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_item_videoplay: {
        return BwItemVideoplayBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_swipe_list: {
        return BwSwipeListBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.bw_view_read_word: {
        return BwViewReadWordBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.fg_lesson_entry: {
        return FgLessonEntryBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.fg_lesson_review: {
        return FgLessonReviewBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.fg_lesson_sentence: {
        return FgLessonSentenceBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.fg_lesson_song: {
        return FgLessonSongBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.fg_lesson_word: {
        return FgLessonWordBinding.bind(view, bindingComponent);
      }
      case cn.gallelia.android.R.layout.fg_readword: {
        return FgReadwordBinding.bind(view, bindingComponent);
      }
    }
    // Reached only when no case matched; a null result means this mapper has no binding for
    // layoutId.
    return null;
  }
  /**
   * Overload for content made of several root views; it returns null whatever the arguments, so
   * callers get no binding for multi-root content from this mapper.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }
  /**
   * Returns 0 for a null or unknown tag; 0 is never a valid Android resource id, so it doubles as
   * "not found".
   */
  int getLayoutId(String tag) {
    // The null check must come first, because a switch on a null String throws
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // Matching is exact and case-sensitive: "layout/bw_ac_login_0" returns R.layout.bw_ac_login,
    // while "layout/bw_ac_login" without the _0 suffix, or "Layout/bw_ac_login_0", hits default
    // and ends at return 0.
    switch(tag) {
      // Case order differs from getDataBinder's but does not matter, since every label is a
      // distinct string; a layout added to getDataBinder also needs its own tag case here to be
      // found by tag.
      case "layout/bw_fg_me_0":
        return cn.gallelia.android.R.layout.bw_fg_me;
      case "layout/bw_ac_word_play_0":
        return cn.gallelia.android.R.layout.bw_ac_word_play;
      case "layout/bw_ac_lesson_task_0":
        return cn.gallelia.android.R.layout.bw_ac_lesson_task;
      case "layout/bw_ac_modify_pwd_0":
        return cn.gallelia.android.R.layout.bw_ac_modify_pwd;
      case "layout/bw_ac_modify_tel_0":
        return cn.gallelia.android.R.layout.bw_ac_modify_tel;
      case "layout/bw_ac_word_category_0":
        return cn.gallelia.android.R.layout.bw_ac_word_category;
      case "layout/bw_ac_news_detail_0":
        return cn.gallelia.android.R.layout.bw_ac_news_detail;
      case "layout/fg_lesson_review_0":
        return cn.gallelia.android.R.layout.fg_lesson_review;
      case "layout/bw_ac_splash_0":
        return cn.gallelia.android.R.layout.bw_ac_splash;
      case "layout/bw_ac_profile_0":
        return cn.gallelia.android.R.layout.bw_ac_profile;
      case "layout/bw_fg_mycollect_0":
        return cn.gallelia.android.R.layout.bw_fg_mycollect;
      case "layout/bw_fg_course_0":
        return cn.gallelia.android.R.layout.bw_fg_course;
      case "layout/bw_ac_reg_0":
        return cn.gallelia.android.R.layout.bw_ac_reg;
      case "layout/bw_ac_web_0":
        return cn.gallelia.android.R.layout.bw_ac_web;
      case "layout/bw_ac_lessondetails_0":
        return cn.gallelia.android.R.layout.bw_ac_lessondetails;
      case "layout/bw_ac_main_0":
        return cn.gallelia.android.R.layout.bw_ac_main;
      case "layout/bw_ac_music_play_0":
        return cn.gallelia.android.R.layout.bw_ac_music_play;
      case "layout/bw_ac_courseinfo_0":
        return cn.gallelia.android.R.layout.bw_ac_courseinfo;
      case "layout/bw_swipe_list_0":
        return cn.gallelia.android.R.layout.bw_swipe_list;
      case "layout/fg_lesson_song_0":
        return cn.gallelia.android.R.layout.fg_lesson_song;
      case "layout/fg_lesson_word_0":
        return cn.gallelia.android.R.layout.fg_lesson_word;
      case "layout/bw_fg_store_0":
        return cn.gallelia.android.R.layout.bw_fg_store;
      case "layout/bw_ac_song_list_0":
        return cn.gallelia.android.R.layout.bw_ac_song_list;
      case "layout/bw_ac_settings_0":
        return cn.gallelia.android.R.layout.bw_ac_settings;
      case "layout/bw_ac_activec_0":
        return cn.gallelia.android.R.layout.bw_ac_activec;
      case "layout/bw_item_videoplay_0":
        return cn.gallelia.android.R.layout.bw_item_videoplay;
      case "layout/activity_lock_0":
        return cn.gallelia.android.R.layout.activity_lock;
      // The tag keeps the layout name bw_ac_baby_edit even though its binding class is
      // BabyEditBinding; tags follow layout names, not class names.
      case "layout/bw_ac_baby_edit_0":
        return cn.gallelia.android.R.layout.bw_ac_baby_edit;
      case "layout/bw_ac_lesson_grade_0":
        return cn.gallelia.android.R.layout.bw_ac_lesson_grade;
      case "layout/bw_ac_seephoto_0":
        return cn.gallelia.android.R.layout.bw_ac_seephoto;
      case "layout/fg_lesson_sentence_0":
        return cn.gallelia.android.R.layout.fg_lesson_sentence;
      case "layout/bw_item_lessoninfo_popu_0":
        return cn.gallelia.android.R.layout.bw_item_lessoninfo_popu;
      case "layout/ac_lesson_0":
        return cn.gallelia.android.R.layout.ac_lesson;
      case "layout/bw_ac_feedback_0":
        return cn.gallelia.android.R.layout.bw_ac_feedback;
      case "layout/bw_dialog_word_result_0":
        return cn.gallelia.android.R.layout.bw_dialog_word_result;
      case "layout/bw_ac_set_pwd_0":
        return cn.gallelia.android.R.layout.bw_ac_set_pwd;
      case "layout/bw_ac_video_reviewed_0":
        return cn.gallelia.android.R.layout.bw_ac_video_reviewed;
      case "layout/bw_ac_videoplayer_0":
        return cn.gallelia.android.R.layout.bw_ac_videoplayer;
      case "layout/fg_readword_0":
        return cn.gallelia.android.R.layout.fg_readword;
      case "layout/bw_fg_discovery_0":
        return cn.gallelia.android.R.layout.bw_fg_discovery;
      case "layout/bw_ac_check_code_0":
        return cn.gallelia.android.R.layout.bw_ac_check_code;
      case "layout/fg_lesson_entry_0":
        return cn.gallelia.android.R.layout.fg_lesson_entry;
      case "layout/bw_ac_about_us_0":
        return cn.gallelia.android.R.layout.bw_ac_about_us;
      case "layout/bw_ac_verify_tel_0":
        return cn.gallelia.android.R.layout.bw_ac_verify_tel;
      case "layout/bw_fg_mylesson_0":
        return cn.gallelia.android.R.layout.bw_fg_mylesson;
      case "layout/bw_view_read_word_0":
        return cn.gallelia.android.R.layout.bw_view_read_word;
      case "layout/bw_ac_login_0":
        return cn.gallelia.android.R.layout.bw_ac_login;
      // Same for bw_ac_guide, whose binding class is ActivityGuideBinding.
      case "layout/bw_ac_guide_0":
        return cn.gallelia.android.R.layout.bw_ac_guide;
      case "layout/bw_ac_word_list_0":
        return cn.gallelia.android.R.layout.bw_ac_word_list;
      // Unknown tags break out instead of returning, so they share the 0 result below with the
      // null case.
      default:
        break;
    }
    return 0;
  }
  /**
   * Returns the name stored at index id in InnerBrLookup.sKeys. With the table below, 0 gives
   * "_all", 1 gives "chinese" and 15 gives "viewModel", while 16 or -1 give null.
   */
  String convertBrIdToString(int id) {
    // Both bounds are checked so that a negative or too-large id yields null instead of an
    // ArrayIndexOutOfBoundsException. The upper bound is read from the array, so it stays correct
    // if entries are added.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * The nested holder's array is built only when convertBrIdToString first reads sKeys, through
   * Java's lazy class initialization.
   */
  private static class InnerBrLookup {
    /**
     * The array index is the id: after "_all" at 0 the names run in alphabetical order, so
     * inserting a name moves every later name to a different id.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"chinese"
      ,"course"
      ,"cv"
      ,"english"
      ,"homeworkStatus"
      ,"instance"
      ,"lessonChineseText"
      ,"lessonEnglishText"
      ,"lessonInfo"
      ,"lessonType"
      ,"main"
      ,"singleVideoMode"
      ,"state"
      ,"tel"
      ,"viewModel"
    };
  }
}
