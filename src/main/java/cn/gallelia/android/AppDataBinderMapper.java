/*
 * Turns a layout resource id, plus the tag on an inflated root view, into the matching
 * ViewDataBinding object. It also maps tag strings back to layout ids and small int keys to
 * property-name strings. getDataBinder converts the layout id to a compact index through
 * layoutIndexById and rejects a view with no tag. It then picks one of two switch methods by
 * (index - 1) / 50, and the chosen case checks the tag string before it constructs the binding.
 * getLayoutId and convertBrIdToString read lookup tables kept in nested classes. Every table is
 * static and filled once by a static initializer, so an instance carries no state of its own.
 */
package cn.gallelia.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.databinding.AcMusicLessonParentClassBindingImpl;
import cn.gallelia.android.databinding.ActiveCardBinding;
import cn.gallelia.android.databinding.ActivityBannerBinding;
import cn.gallelia.android.databinding.ActivityLessonClockInBinding;
import cn.gallelia.android.databinding.AboutUsActivityBindingImpl;
import cn.gallelia.android.databinding.ArticleItemBindingImpl;
import cn.gallelia.android.databinding.AngelVideoBindingImpl;
import cn.gallelia.android.databinding.AtListBinding;
import cn.gallelia.android.databinding.AudioRecordBinding;
import cn.gallelia.android.databinding.BaseListBinding;
import cn.gallelia.android.databinding.BaseRecyclerBindingImpl;
import cn.gallelia.android.databinding.BwAcCourseSongListBinding;
import cn.gallelia.android.databinding.BwAcSplashBinding;
import cn.gallelia.android.databinding.BwItemVideoplayBinding;
import cn.gallelia.android.databinding.CacheSettingsBinding;
import cn.gallelia.android.databinding.CourseInfoBindingImpl;
import cn.gallelia.android.databinding.CourseSettingsBindingImpl;
import cn.gallelia.android.databinding.DiscoveryFragmentBindingImpl;
import cn.gallelia.android.databinding.DyLyricPagerBinding;
import cn.gallelia.android.databinding.FeedbackBinding;
import cn.gallelia.android.databinding.ItemLabelBindingImpl;
import cn.gallelia.android.databinding.FeedbackItemBindingImpl;
import cn.gallelia.android.databinding.FgLessonWordBinding;
import cn.gallelia.android.databinding.FlowerResultBindingImpl;
import cn.gallelia.android.databinding.FragmentContainerBinding;
import cn.gallelia.android.databinding.HomeLessonBindingImpl;
import cn.gallelia.android.databinding.ImageFrameBindingImpl;
import cn.gallelia.android.databinding.ItemDiscoverTopicBindingImpl;
import cn.gallelia.android.databinding.ItemSystemMessageBinding;
import cn.gallelia.android.databinding.LearnedTabBinding;
import cn.gallelia.android.databinding.LessonCatalogueItemBinding;
import cn.gallelia.android.databinding.LessonDetailActivityBinding;
import cn.gallelia.android.databinding.LessonDetailBindingImpl;
import cn.gallelia.android.databinding.LessonGradeBinding;
import cn.gallelia.android.databinding.BwItemLessoninfoPopuBinding;
import cn.gallelia.android.databinding.LessonListBindingImpl;
import cn.gallelia.android.databinding.LessonShareDialogBindingImpl;
import cn.gallelia.android.databinding.LessonShareResultDialogBinding;
import cn.gallelia.android.databinding.LessonStatusBindingImpl;
import cn.gallelia.android.databinding.LockScreenBindingImpl;
import cn.gallelia.android.databinding.LyricBindingImpl;
import cn.gallelia.android.databinding.MeFragmentBindingImpl;
import cn.gallelia.android.databinding.MainTabBinding;
import cn.gallelia.android.databinding.MusicItemBindingImpl;
import cn.gallelia.android.databinding.FgMusicLessonObjectiveBindingImpl;
import cn.gallelia.android.databinding.MusicLessonVideoFragmentBinding;
import cn.gallelia.android.databinding.MusicPlayerBinding;
import cn.gallelia.android.databinding.MusicVideoBindingImpl;
import cn.gallelia.android.databinding.PageRecyclerBindingImpl;
import cn.gallelia.android.databinding.PhotoViewerBindingImpl;
import cn.gallelia.android.databinding.PlayListBinding;
import cn.gallelia.android.databinding.PosterShareBinding;
import cn.gallelia.android.databinding.PosterShareBaseBindingImpl;
import cn.gallelia.android.databinding.ProfileItemBinding;
import cn.gallelia.android.databinding.RankProductBindingImpl;
import cn.gallelia.android.databinding.BwViewReadWordBindingImpl;
import cn.gallelia.android.databinding.ReadWordBindingImpl;
import cn.gallelia.android.databinding.RecorderBindingImpl;
import cn.gallelia.android.databinding.NoViewBindingImpl;
import cn.gallelia.android.databinding.RecyclerFragmentBinding;
import cn.gallelia.android.databinding.RecyclerListBinding;
import cn.gallelia.android.databinding.RecyclerRefreshBindingImpl;
import cn.gallelia.android.databinding.RecyclerViewBinding;
import cn.gallelia.android.databinding.RepairToolsBindingImpl;
import cn.gallelia.android.databinding.ReportListBinding;
import cn.gallelia.android.databinding.SentenceBinding;
import cn.gallelia.android.databinding.SentenceBindingImpl;
import cn.gallelia.android.databinding.SettingsActivityBindingImpl;
import cn.gallelia.android.databinding.ShareDialogBinding;
import cn.gallelia.android.databinding.StepSampleBindingImpl;
import cn.gallelia.android.databinding.TitleTextBindingImpl;
import cn.gallelia.android.databinding.UnlockCourseItemBinding;
import cn.gallelia.android.databinding.UnlockCourseListBinding;
import cn.gallelia.android.databinding.UnlockDialogBindingImpl;
import cn.gallelia.android.databinding.UnlockResultDialogBindingImpl;
import cn.gallelia.android.databinding.VideoBindingImpl;
import cn.gallelia.android.databinding.VideoPlayerBindingImpl;
import cn.gallelia.android.databinding.VideoWebViewBinding;
import cn.gallelia.android.databinding.WordCategoryBindingImpl;
import cn.gallelia.android.databinding.WordItemBinding;
import cn.gallelia.android.databinding.WordPagerBinding;
import cn.gallelia.android.webvideo.databinding.WebVideoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Four places describe the same set of layouts and must be changed together: the index constants,
 * the puts into layoutIndexById, the cases in the two switch methods, and the
 * LayoutIdLookup.idByTag entries. Adding a layout needs a new unique constant, a put, a case in
 * the switch method for that index range, and an idByTag entry with exactly the same tag string
 * the case compares. A layout that is missing from the index table or the switch gets null. One
 * missing from idByTag gets 0 from getLayoutId.
 */
public class AppDataBinderMapper extends DataBinderMapper {//绑定数据绑定映射器
  /**
   * Serves indices 1 to 50, which getDataBinder sends here because (index - 1) / 50 is 0 for them.
   * Each case accepts the view only when its tag equals that layout's exact tag string. equals is
   * called on the literal, so a tag of another type or another string never matches, and the case
   * throws IllegalArgumentException naming the layout and the tag it received. Binding class names
   * do not follow layout names (ac_lesson gets HomeLessonBindingImpl), so the pairing has to be
   * read here. An index with no case falls through to null.
   */
  private final ViewDataBinding bindLayouts1To50(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tag) {//	绑定布局1到50
    // The switch is on the compact index from layoutIndexById, not on the resource id, so the
    // labels are the small LAYOUT_ constants declared further down.
    switch(localizedLayoutId) {
      // Index 1, reached from R.layout.ac_at_list through the first put in the static block;
      // worked path: (1 - 1) / 50 = 0 selects this method.
      case  LAYOUT_ACATLIST: {
        if ("layout/ac_at_list_0".equals(tag)) {//判断
          return new AtListBinding(bindingComponent, view);
        }
        // Reached only for a tag that is non-null but different, because getDataBinder already
        // threw for a null tag. For a tag of "layout/other_0" the message reads "The tag for
        // ac_at_list is invalid. Received: layout/other_0".
        throw new IllegalArgumentException("The tag for ac_at_list is invalid. Received: " + tag);
      }
      // Index 2: ac_english_conference_entrance is bound by StepSampleBindingImpl, a class name
      // that gives no hint of the layout it serves.
      case  LAYOUT_ACENGLISHCONFERENCEENTRANCE: {
        if ("layout/ac_english_conference_entrance_0".equals(tag)) {//判断
          return new StepSampleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ac_english_conference_entrance is invalid. Received: " + tag);
      }
      // Index 3: ac_feedback_detail binds FeedbackBinding, while ac_feedback_list at index 4 binds
      // BaseRecyclerBindingImpl, so the two feedback layouts do not share a binding class.
      case  LAYOUT_ACFEEDBACKDETAIL: {
        if ("layout/ac_feedback_detail_0".equals(tag)) {//	判断
          return new FeedbackBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ac_feedback_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACFEEDBACKLIST: {
        if ("layout/ac_feedback_list_0".equals(tag)) {//判断
          return new BaseRecyclerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ac_feedback_list is invalid. Received: " + tag);
      }
      // Index 5: ac_lesson is bound by HomeLessonBindingImpl. The tag must match as a whole
      // string, so "layout/ac_lesson_navigation_0" (index 6) is rejected here even though it
      // begins the same way.
      case  LAYOUT_ACLESSON: {
        if ("layout/ac_lesson_0".equals(tag)) {//	判断
          return new HomeLessonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ac_lesson is invalid. Received: " + tag);
      }
      case  LAYOUT_ACLESSONNAVIGATION: {
        if ("layout/ac_lesson_navigation_0".equals(tag)) {//	判断
          return new LessonStatusBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ac_lesson_navigation is invalid. Received: " + tag);
      }
      case  LAYOUT_ACLISTCARTOONALBUM: {
        if ("layout/ac_list_cartoon_album_0".equals(tag)) {//	判断
          return new BaseListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ac_list_cartoon_album is invalid. Received: " + tag);
      }
      case  LAYOUT_ACLISTTOPLINE: {
        if ("layout/ac_list_top_line_0".equals(tag)) {//	判断
          return new RecyclerRefreshBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ac_list_top_line is invalid. Received: " + tag);
      }
      // Index 9: ac_music_lesson binds FragmentContainerBinding. ac_music_lesson_parent_class at
      // index 10 has its own Impl class, so a view of one layout cannot be bound with the other's
      // class.
      case  LAYOUT_ACMUSICLESSON: {
        if ("layout/ac_music_lesson_0".equals(tag)) {//	判断
          return new FragmentContainerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ac_music_lesson is invalid. Received: " + tag);
      }
      case  LAYOUT_ACMUSICLESSONPARENTCLASS: {
        if ("layout/ac_music_lesson_parent_class_0".equals(tag)) {//	判断
          return new AcMusicLessonParentClassBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ac_music_lesson_parent_class is invalid. Received: " + tag);
      }
      // Index 11: ac_review_course_by_tag binds LessonListBindingImpl, and ac_study_report at 12
      // binds ReportListBinding.
      case  LAYOUT_ACREVIEWCOURSEBYTAG: {
        if ("layout/ac_review_course_by_tag_0".equals(tag)) {//	判断
          return new LessonListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ac_review_course_by_tag is invalid. Received: " + tag);
      }
      case  LAYOUT_ACSTUDYREPORT: {
        if ("layout/ac_study_report_0".equals(tag)) {//	判断
          return new ReportListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ac_study_report is invalid. Received: " + tag);
      }
      case  LAYOUT_ACUNLOCKCOURSELIST: {
        if ("layout/ac_unlock_courselist_0".equals(tag)) {//ac_unlock_courselist
          return new UnlockCourseListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ac_unlock_courselist is invalid. Received: " + tag);
      }
      // Indices 14 and 15 are two poster layouts with two different classes, PosterShareBinding
      // and PosterShareBaseBindingImpl. A view tagged for one but passed with the other's layout
      // id throws here.
      case  LAYOUT_ACUSERGROWTHMAKEPOSTER: {
        if ("layout/ac_user_growth_make_poster_0".equals(tag)) {//ac_user_growth_make_poster
          return new PosterShareBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ac_user_growth_make_poster is invalid. Received: " + tag);
      }
      case  LAYOUT_ACUSERGROWTHPOSTER: {
        if ("layout/ac_user_growth_poster_0".equals(tag)) {//ac_user_growth_poster
          return new PosterShareBaseBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ac_user_growth_poster is invalid. Received: " + tag);
      }
      // Index 16: act_music_lesson_video binds VideoBindingImpl. That is not the class used for
      // fg_music_lesson_video (index 65, MusicLessonVideoFragmentBinding) or for fg_video (index
      // 69, MusicVideoBindingImpl).
      case  LAYOUT_ACTMUSICLESSONVIDEO: {
        if ("layout/act_music_lesson_video_0".equals(tag)) {//	判断
          return new VideoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for act_music_lesson_video is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTWORDREAD: {
        if ("layout/act_word_read_0".equals(tag)) {//	判断
          return new RecorderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for act_word_read is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOCK: {
        if ("layout/activity_lock_0".equals(tag)) {//	判断
          return new LockScreenBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_lock is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACABOUTUS: {
        if ("layout/bw_ac_about_us_0".equals(tag)) {//	判断
          return new AboutUsActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_about_us is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACACTIVEC: {
        if ("layout/bw_ac_activec_0".equals(tag)) {//	判断
          return new ActiveCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_activec is invalid. Received: " + tag);
      }
      // Index 21: bw_ac_collection constructs PlayListBinding, the same class as bw_ac_song_home
      // at index 35. Each case still checks its own tag, so the two layouts share the binding type
      // but not the accepted tag.
      case  LAYOUT_BWACCOLLECTION: {
        if ("layout/bw_ac_collection_0".equals(tag)) {//	判断
          return new PlayListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_collection is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACCOURSEINSPECTOR: {
        if ("layout/bw_ac_course_inspector_0".equals(tag)) {//	判断
          return new RecyclerViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_course_inspector is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACCOURSESONGLIST: {
        if ("layout/bw_ac_course_song_list_0".equals(tag)) {//	判断
          return new BwAcCourseSongListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_course_song_list is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACLESSONCLOCKIN: {
        if ("layout/bw_ac_lesson_clock_in_0".equals(tag)) {//	判断
          return new ActivityLessonClockInBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_lesson_clock_in is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACLESSONGRADE: {
        if ("layout/bw_ac_lesson_grade_0".equals(tag)) {//	判断
          return new LessonGradeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_lesson_grade is invalid. Received: " + tag);
      }
      // Index 26: bw_ac_lesson_task is bound by ActivityBannerBinding, and bw_ac_lessondetails at
      // 27 by LessonDetailActivityBinding.
      case  LAYOUT_BWACLESSONTASK: {
        if ("layout/bw_ac_lesson_task_0".equals(tag)) {//	判断
          return new ActivityBannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_lesson_task is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACLESSONDETAILS: {
        if ("layout/bw_ac_lessondetails_0".equals(tag)) {//	判断
          return new LessonDetailActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_lessondetails is invalid. Received: " + tag);
      }
      // Index 28: bw_ac_main binds MainTabBinding; (28 - 1) / 50 = 0 keeps it in this method.
      case  LAYOUT_BWACMAIN: {
        if ("layout/bw_ac_main_0".equals(tag)) {//	判断
          return new MainTabBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_main is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACMUSICPLAY: {
        if ("layout/bw_ac_music_play_0".equals(tag)) {//	判断
          return new MusicPlayerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_music_play is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACREPAIRTOOLS: {
        if ("layout/bw_ac_repair_tools_0".equals(tag)) {
          return new RepairToolsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_repair_tools is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACSEEPHOTO: {
        if ("layout/bw_ac_seephoto_0".equals(tag)) {//	判断
          return new PhotoViewerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_seephoto is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACSETTINGS: {
        if ("layout/bw_ac_settings_0".equals(tag)) {//	判断
          return new SettingsActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACSETTINGSCACHE: {
        if ("layout/bw_ac_settings_cache_0".equals(tag)) {//	判断
          return new CacheSettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_settings_cache is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACSETTINGSCOURSE: {
        if ("layout/bw_ac_settings_course_0".equals(tag)) {//	判断
          return new CourseSettingsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_settings_course is invalid. Received: " + tag);
      }
      // Index 35: the second layout built as PlayListBinding (see index 21), accepted only with
      // its own tag "layout/bw_ac_song_home_0".
      case  LAYOUT_BWACSONGHOME: {
        if ("layout/bw_ac_song_home_0".equals(tag)) {
          return new PlayListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_song_home is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACSPLASH: {
        if ("layout/bw_ac_splash_0".equals(tag)) {//	判断
          return new BwAcSplashBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACUNLOCKLESSON: {
        if ("layout/bw_ac_unlock_lesson_0".equals(tag)) {//	判断
          return new RecyclerListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_unlock_lesson is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACVIDEOREVIEWED: {
        if ("layout/bw_ac_video_reviewed_0".equals(tag)) {
          return new LearnedTabBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_video_reviewed is invalid. Received: " + tag);
      }
      // Index 39: bw_ac_web binds VideoWebViewBinding, which is a different class from the
      // WebVideoBindingImpl used for bw_ac_news_detail at index 84.
      case  LAYOUT_BWACWEB: {
        if ("layout/bw_ac_web_0".equals(tag)) {//	判断
          return new VideoWebViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_web is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACWORDCATEGORY: {
        if ("layout/bw_ac_word_category_0".equals(tag)) {//	判断
          return new WordCategoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_word_category is invalid. Received: " + tag);
      }
      // Index 41: bw_ac_word_list binds RecyclerFragmentBinding, and bw_ac_word_play at 42 binds
      // WordPagerBinding, so neighbouring word layouts use different classes.
      case  LAYOUT_BWACWORDLIST: {
        if ("layout/bw_ac_word_list_0".equals(tag)) {//	判断
          return new RecyclerFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_word_list is invalid. Received: " + tag);
      }
      case  LAYOUT_BWACWORDPLAY: {
        if ("layout/bw_ac_word_play_0".equals(tag)) {//	判断
          return new WordPagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_word_play is invalid. Received: " + tag);
      }
      // Index 43: bw_act_english_conference_product binds RankProductBindingImpl. It has no tie to
      // index 2's StepSampleBindingImpl, even though the two layout names share a stem.
      case  LAYOUT_BWACTENGLISHCONFERENCEPRODUCT: {
        if ("layout/bw_act_english_conference_product_0".equals(tag)) {
          return new RankProductBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_act_english_conference_product is invalid. Received: " + tag);
      }
      case  LAYOUT_BWDIALOGWORDRESULT: {
        if ("layout/bw_dialog_word_result_0".equals(tag)) {
          return new FlowerResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_dialog_word_result is invalid. Received: " + tag);
      }
      case  LAYOUT_BWFGDISCOVERY: {
        if ("layout/bw_fg_discovery_0".equals(tag)) {//	判断
          return new DiscoveryFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_fg_discovery is invalid. Received: " + tag);
      }
      // Index 46, the worked example in getDataBinder: the tag "layout/bw_fg_me_0" yields
      // MeFragmentBindingImpl.
      case  LAYOUT_BWFGME: {
        if ("layout/bw_fg_me_0".equals(tag)) {//	判断
          return new MeFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_fg_me is invalid. Received: " + tag);
      }
      case  LAYOUT_BWITEMDISCOVERYTWOCOL: {
        if ("layout/bw_item_discovery_twocol_0".equals(tag)) {//	判断
          return new ImageFrameBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_item_discovery_twocol is invalid. Received: " + tag);
      }
      case  LAYOUT_BWITEMLESSONINFOPOPU: {
        if ("layout/bw_item_lessoninfo_popu_0".equals(tag)) {//	判断
          return new BwItemLessoninfoPopuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_item_lessoninfo_popu is invalid. Received: " + tag);
      }
      case  LAYOUT_BWITEMVIDEOPLAY: {
        if ("layout/bw_item_videoplay_0".equals(tag)) {//	判断
          return new BwItemVideoplayBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_item_videoplay is invalid. Received: " + tag);
      }
      // Index 50, the last label in this method: (50 - 1) / 50 = 0, while 51 already gives 1 and
      // goes to bindLayouts51To83.
      case  LAYOUT_BWLAYOUTDISCOVERYTOOLBAR: {
        if ("layout/bw_layout_discovery_toolbar_0".equals(tag)) {//	判断
          return new ProfileItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_layout_discovery_toolbar is invalid. Received: " + tag);
      }
    }
    // Returned when the index matches no case here. getDataBinder passes this null straight back,
    // which is the same result as an unknown layout id.
    return null;
  }
  /**
   * Serves every index from 51 up, because (index - 1) / 50 is 1 for 51 through 100. Its cases run
   * from 51 to 99, with no case for 81 because no constant has that value. Each case uses the same
   * exact-tag check as bindLayouts1To50. Index 84 constructs WebVideoBindingImpl from the
   * webvideo.databinding package. Indices 85 to 99 name their classes fully qualified in
   * cn.gallelia.android.databinding.
   */
  private final ViewDataBinding bindLayouts51To83(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tag) {//	绑定布局51到83
    switch(localizedLayoutId) {
      // Index 51: (51 - 1) / 50 = 1, so it is the first index getDataBinder routes here instead of
      // to bindLayouts1To50.
      case  LAYOUT_BWLESSONSHAREDIALOG: {
        if ("layout/bw_lesson_share_dialog_0".equals(tag)) {//	判断
          return new LessonShareDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_lesson_share_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_BWLESSONSHARERESULTDIALOG: {
        if ("layout/bw_lesson_share_result_dialog_0".equals(tag)) {//	判断
          return new LessonShareResultDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_lesson_share_result_dialog is invalid. Received: " + tag);
      }
      // Index 53: bw_share_dialog binds ShareDialogBinding, while bw_lesson_share_dialog at 51
      // uses LessonShareDialogBindingImpl. Tags are matched whole, so neither tag passes the
      // other's check.
      case  LAYOUT_BWSHAREDIALOG: {
        if ("layout/bw_share_dialog_0".equals(tag)) {//	判断
          return new ShareDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_share_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_BWSWIPELIST: {
        if ("layout/bw_swipe_list_0".equals(tag)) {//	判断
          return new PageRecyclerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_swipe_list is invalid. Received: " + tag);
      }
      // Index 55: bw_view_read_word binds BwViewReadWordBindingImpl, and fg_readword at 67 binds
      // ReadWordBindingImpl. The class names share a tail but belong to different layouts.
      case  LAYOUT_BWVIEWREADWORD: {
        if ("layout/bw_view_read_word_0".equals(tag)) {//	判断
          return new BwViewReadWordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_view_read_word is invalid. Received: " + tag);
      }
      case  LAYOUT_FGITEMMUSICLESSONSCENE: {
        if ("layout/fg_item_music_lesson_scene_0".equals(tag)) {
          return new LyricBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fg_item_music_lesson_scene is invalid. Received: " + tag);
      }
      // Index 57: fg_lesson_entry is bound by SentenceBindingImpl, while fg_lesson_sentence at 59
      // is bound by SentenceBinding. Both classes are imported and differ only by the suffix, so
      // check which one a case needs before editing it.
      case  LAYOUT_FGLESSONENTRY: {
        if ("layout/fg_lesson_entry_0".equals(tag)) {//	判断
          return new SentenceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fg_lesson_entry is invalid. Received: " + tag);
      }
      case  LAYOUT_FGLESSONREVIEW: {
        if ("layout/fg_lesson_review_0".equals(tag)) {//	判断
          return new VideoPlayerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fg_lesson_review is invalid. Received: " + tag);
      }
      case  LAYOUT_FGLESSONSENTENCE: {
        if ("layout/fg_lesson_sentence_0".equals(tag)) {//	判断
          return new SentenceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fg_lesson_sentence is invalid. Received: " + tag);
      }
      // Index 60: fg_lesson_song binds AngelVideoBindingImpl, and fg_lesson_word at 61 binds
      // FgLessonWordBinding.
      case  LAYOUT_FGLESSONSONG: {
        if ("layout/fg_lesson_song_0".equals(tag)) {//	判断
          return new AngelVideoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fg_lesson_song is invalid. Received: " + tag);
      }
      case  LAYOUT_FGLESSONWORD: {
        if ("layout/fg_lesson_word_0".equals(tag)) {
          return new FgLessonWordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fg_lesson_word is invalid. Received: " + tag);
      }
      case  LAYOUT_FGMUSICLESSONENTRANCE: {
        if ("layout/fg_music_lesson_entrance_0".equals(tag)) {
          return new LessonDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fg_music_lesson_entrance is invalid. Received: " + tag);
      }
      case  LAYOUT_FGMUSICLESSONOBJECTIVE: {
        if ("layout/fg_music_lesson_objective_0".equals(tag)) {//	判断
          return new FgMusicLessonObjectiveBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fg_music_lesson_objective is invalid. Received: " + tag);
      }
      // Index 64: fg_music_lesson_scenes binds DyLyricPagerBinding, whereas
      // fg_item_music_lesson_scene at 56 binds LyricBindingImpl.
      case  LAYOUT_FGMUSICLESSONSCENES: {
        if ("layout/fg_music_lesson_scenes_0".equals(tag)) {//	判断
          return new DyLyricPagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fg_music_lesson_scenes is invalid. Received: " + tag);
      }
      case  LAYOUT_FGMUSICLESSONVIDEO: {
        if ("layout/fg_music_lesson_video_0".equals(tag)) {//	判断
          return new MusicLessonVideoFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fg_music_lesson_video is invalid. Received: " + tag);
      }
      // Index 66: the constant LAYOUT_FGMUSICLESSONWORD stands for fg_musiclesson_word, with no
      // underscore between music and lesson, and binds AudioRecordBinding. fg_lesson_word at 61 is
      // a separate layout.
      case  LAYOUT_FGMUSICLESSONWORD: {
        if ("layout/fg_musiclesson_word_0".equals(tag)) {//	判断
          return new AudioRecordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fg_musiclesson_word is invalid. Received: " + tag);
      }
      case  LAYOUT_FGREADWORD: {
        if ("layout/fg_readword_0".equals(tag)) {//判断
          return new ReadWordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fg_readword is invalid. Received: " + tag);
      }
      // Index 68: fg_unlock_lesson_list binds NoViewBindingImpl, while item_unlock_lessonlist at
      // 77 binds LessonCatalogueItemBinding.
      case  LAYOUT_FGUNLOCKLESSONLIST: {
        if ("layout/fg_unlock_lesson_list_0".equals(tag)) {//	判断
          return new NoViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fg_unlock_lesson_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FGVIDEO: {
        if ("layout/fg_video_0".equals(tag)) {//	判断
          return new MusicVideoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fg_video is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDETAILFEEDBACK: {
        if ("layout/item_detail_feedback_0".equals(tag)) {//	判断
          return new FeedbackItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_detail_feedback is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDISCOVERTOPICLIST: {
        if ("layout/item_discover_topic_list_0".equals(tag)) {//	判断
          return new ItemDiscoverTopicBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_discover_topic_list is invalid. Received: " + tag);
      }
      // Index 72: item_feedbacklist binds ItemLabelBindingImpl, while item_detail_feedback at 70
      // binds FeedbackItemBindingImpl.
      case  LAYOUT_ITEMFEEDBACKLIST: {
        if ("layout/item_feedbacklist_0".equals(tag)) {//	判断
          return new ItemLabelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_feedbacklist is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMUSICCOLLECTION: {
        if ("layout/item_music_collection_0".equals(tag)) {//	判断
          return new MusicItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_music_collection is invalid. Received: " + tag);
      }
      // Index 74: item_system_message binds the imported ItemSystemMessageBinding. The message
      // item layouts at 91 to 96 bind classes named by full package path further down in this
      // method.
      case  LAYOUT_ITEMSYSTEMMESSAGE: {
        if ("layout/item_system_message_0".equals(tag)) {//	判断
          return new ItemSystemMessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_system_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTAGARTICLE: {
        if ("layout/item_tag_article_0".equals(tag)) {//	判断
          return new ArticleItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_tag_article is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUNLOCKCOURSE: {
        if ("layout/item_unlock_course_0".equals(tag)) {//	判断
          return new UnlockCourseItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_unlock_course is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUNLOCKLESSONLIST: {
        if ("layout/item_unlock_lessonlist_0".equals(tag)) {//	判断
          return new LessonCatalogueItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_unlock_lessonlist is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMWORDSMUSICENTRANCE: {
        if ("layout/item_words_music_entrance_0".equals(tag)) {//	判断
          return new WordItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_words_music_entrance is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCOURSEINFOV2: {
        if ("layout/layout_course_info_v2_0".equals(tag)) {//	判断
          return new CourseInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_course_info_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTITEMBABYTABITEM: {
        if ("layout/layout_item_baby_tabitem_0".equals(tag)) {//	判断
          return new TitleTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_baby_tabitem is invalid. Received: " + tag);
      }
      // Index 82: the constants skip 81, so unlock_dialog comes right after
      // layout_item_baby_tabitem (80). Nothing maps to 81, and no case needs it.
      case  LAYOUT_UNLOCKDIALOG: {
        if ("layout/unlock_dialog_0".equals(tag)) {//	判断
          return new UnlockDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for unlock_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_UNLOCKRESULTDIALOG: {
        if ("layout/unlock_result_dialog_0".equals(tag)) {//	判断
          return new UnlockResultDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for unlock_result_dialog is invalid. Received: " + tag);
      }
      // Index 84 binds WebVideoBindingImpl, the one class here imported from
      // cn.gallelia.android.webvideo.databinding rather than cn.gallelia.android.databinding.
      case  LAYOUT_BWACNEWSDETAIL: {
        if ("layout/bw_ac_news_detail_0".equals(tag)) {
          return new WebVideoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_news_detail is invalid. Received: " + tag);
      }
      // Index 85 starts the run of cases whose classes are written fully qualified, so no import
      // line covers them. They still go through the same tag check and throw the same
      // IllegalArgumentException on a mismatch.
      case  LAYOUT_ACCHATROOM: {
        if ("layout/ac_chatroom_0".equals(tag)) {
          return new cn.gallelia.android.databinding.AcChatroomBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ac_chatroom is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTCLINFO: {
        if ("layout/act_cl_info_0".equals(tag)) {
          return new cn.gallelia.android.databinding.ActClInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for act_cl_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTNICKINFO: {
        if ("layout/act_nick_info_0".equals(tag)) {
          return new cn.gallelia.android.databinding.ActNickInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for act_nick_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTNOTIFICATIONDETAIL: {
        if ("layout/act_notification_detail_0".equals(tag)) {
          return new cn.gallelia.android.databinding.ActNotificationDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for act_notification_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_BWFGMSG: {
        if ("layout/bw_fg_msg_0".equals(tag)) {
          return new cn.gallelia.android.databinding.BwFgMsgBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_fg_msg is invalid. Received: " + tag);
      }
      case  LAYOUT_FGCONVERSATIONLIST: {
        if ("layout/fg_conversation_list_0".equals(tag)) {
          return new cn.gallelia.android.databinding.ConversationListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fg_conversation_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMIMAGEMESSAGE: {
        if ("layout/item_image_message_0".equals(tag)) {
          return new cn.gallelia.android.databinding.ItemImageMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_image_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLINKMESSAGE: {
        if ("layout/item_link_message_0".equals(tag)) {
          return new cn.gallelia.android.databinding.ItemLinkMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_link_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSTUDYNOTICEMESSAGE: {
        if ("layout/item_study_notice_message_0".equals(tag)) {
          return new cn.gallelia.android.databinding.ItemStudyNoticeMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_study_notice_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSTUDYRANKMESSAGE: {
        if ("layout/item_study_rank_message_0".equals(tag)) {
          return new cn.gallelia.android.databinding.ItemStudyRankMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_study_rank_message is invalid. Received: " + tag);
      }
      // Index 95: item_text_message binds TextMessageBindingImpl, and index 96,
      // item_voice_message, binds VoiceMessageBindingImpl.
      case  LAYOUT_ITEMTEXTMESSAGE: {
        if ("layout/item_text_message_0".equals(tag)) {
          return new cn.gallelia.android.databinding.TextMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVOICEMESSAGE: {
        if ("layout/item_voice_message_0".equals(tag)) {
          return new cn.gallelia.android.databinding.VoiceMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_voice_message is invalid. Received: " + tag);
      }
      case  LAYOUT_THEMENOTICE: {
        if ("layout/theme_notice_0".equals(tag)) {
          return new cn.gallelia.android.databinding.ThemeNoticeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for theme_notice is invalid. Received: " + tag);
      }
      // Index 98: bw_ac_song_list binds BwAcSongListBinding. It is a different layout from
      // bw_ac_song_home (35), which binds PlayListBinding.
      case  LAYOUT_BWACSONGLIST: {
        if ("layout/bw_ac_song_list_0".equals(tag)) {
          return new cn.gallelia.android.databinding.BwAcSongListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_ac_song_list is invalid. Received: " + tag);
      }
      // Index 99 is the highest constant, and (99 - 1) / 50 = 1 still lands here. A new constant
      // of 101 or more would give 2 in getDataBinder, match no case there and come back null, so
      // it would need another switch method and another case in getDataBinder.
      case  LAYOUT_BWFGMYCOLLECT: {
        if ("layout/bw_fg_mycollect_0".equals(tag)) {
          return new cn.gallelia.android.databinding.BwFgMycollectBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bw_fg_mycollect is invalid. Received: " + tag);
      }
    }
    // Same null result as bindLayouts1To50 for an index this switch does not list.
    return null;
  }

  /**
   * Compact indices used as switch labels. They start at 1 because SparseIntArray.get returns 0
   * for a missing key, and getDataBinder treats 0 as unknown, so a constant of 0 would make its
   * layout look unmapped. Each value must be unique. Its range decides the switch method: 1 to 50
   * go to bindLayouts1To50, 51 to 100 go to bindLayouts51To83.
   */
  private static final int LAYOUT_ACATLIST = 1;//ac_at_list
  private static final int LAYOUT_ACENGLISHCONFERENCEENTRANCE = 2;//ac_english_conference_entrance
  private static final int LAYOUT_ACFEEDBACKDETAIL = 3;//ac_feedback_detail
  private static final int LAYOUT_ACFEEDBACKLIST = 4;//ac_feedback_list
  private static final int LAYOUT_ACLESSON = 5;//ac_lesson
  private static final int LAYOUT_ACLESSONNAVIGATION = 6;//ac_lesson_navigation
  private static final int LAYOUT_ACLISTCARTOONALBUM = 7;//ac_list_cartoon_album
  private static final int LAYOUT_ACLISTTOPLINE = 8;//ac_list_top_line
  private static final int LAYOUT_ACMUSICLESSON = 9;//ac_music_lesson
  private static final int LAYOUT_ACMUSICLESSONPARENTCLASS = 10;//ac_music_lesson_parent_class
  private static final int LAYOUT_ACREVIEWCOURSEBYTAG = 11;//ac_review_course_by_tag
  private static final int LAYOUT_ACSTUDYREPORT = 12;//ac_study_report
  private static final int LAYOUT_ACUNLOCKCOURSELIST = 13;//ac_unlock_courselist
  private static final int LAYOUT_ACUSERGROWTHMAKEPOSTER = 14;//ac_user_growth_make_poster
  private static final int LAYOUT_ACUSERGROWTHPOSTER = 15;//ac_user_growth_poster
  private static final int LAYOUT_ACTMUSICLESSONVIDEO = 16;//act_music_lesson_video
  private static final int LAYOUT_ACTWORDREAD = 17;//act_word_read
  private static final int LAYOUT_ACTIVITYLOCK = 18;//activity_lock
  private static final int LAYOUT_BWACABOUTUS = 19;//bw_ac_about_us
  private static final int LAYOUT_BWACACTIVEC = 20;//bw_ac_activec
  private static final int LAYOUT_BWACCOLLECTION = 21;//bw_ac_collection
  private static final int LAYOUT_BWACCOURSEINSPECTOR = 22;//bw_ac_course_inspector
  private static final int LAYOUT_BWACCOURSESONGLIST = 23;//bw_ac_course_song_list
  private static final int LAYOUT_BWACLESSONCLOCKIN = 24;//bw_ac_lesson_clock_in
  private static final int LAYOUT_BWACLESSONGRADE = 25;//bw_ac_lesson_grade
  private static final int LAYOUT_BWACLESSONTASK = 26;//bw_ac_lesson_task
  private static final int LAYOUT_BWACLESSONDETAILS = 27;//bw_ac_lessondetails
  private static final int LAYOUT_BWACMAIN = 28;//bw_ac_main
  private static final int LAYOUT_BWACMUSICPLAY = 29;//bw_ac_music_play
  private static final int LAYOUT_BWACREPAIRTOOLS = 30;//bw_ac_repair_tools
  private static final int LAYOUT_BWACSEEPHOTO = 31;//bw_ac_seephoto
  private static final int LAYOUT_BWACSETTINGS = 32;//bw_ac_settings
  private static final int LAYOUT_BWACSETTINGSCACHE = 33;//bw_ac_settings_cache
  private static final int LAYOUT_BWACSETTINGSCOURSE = 34;//bw_ac_settings_course
  private static final int LAYOUT_BWACSONGHOME = 35;//bw_ac_song_home
  private static final int LAYOUT_BWACSPLASH = 36;//bw_ac_splash
  private static final int LAYOUT_BWACUNLOCKLESSON = 37;//bw_ac_unlock_lesson
  private static final int LAYOUT_BWACVIDEOREVIEWED = 38;//bw_ac_video_reviewed
  private static final int LAYOUT_BWACWEB = 39;//bw_ac_web
  private static final int LAYOUT_BWACWORDCATEGORY = 40;//bw_ac_word_category
  private static final int LAYOUT_BWACWORDLIST = 41;//bw_ac_word_list
  private static final int LAYOUT_BWACWORDPLAY = 42;//bw_ac_word_play
  private static final int LAYOUT_BWACTENGLISHCONFERENCEPRODUCT = 43;//bw_act_english_conference_product
  private static final int LAYOUT_BWDIALOGWORDRESULT = 44;//bw_dialog_word_result
  private static final int LAYOUT_BWFGDISCOVERY = 45;//bw_fg_discovery
  private static final int LAYOUT_BWFGME = 46;//bw_fg_me
  private static final int LAYOUT_BWITEMDISCOVERYTWOCOL = 47;//bw_item_discovery_twocol
  private static final int LAYOUT_BWITEMLESSONINFOPOPU = 48;//bw_item_lessoninfo_popu
  private static final int LAYOUT_BWITEMVIDEOPLAY = 49;//bw_item_videoplay
  /**
   * Last index in the first range: (50 - 1) / 50 = 0.
   */
  private static final int LAYOUT_BWLAYOUTDISCOVERYTOOLBAR = 50;//bw_layout_discovery_toolbar
  /**
   * First index in the second range: (51 - 1) / 50 = 1.
   */
  private static final int LAYOUT_BWLESSONSHAREDIALOG = 51;//bw_lesson_share_dialog
  private static final int LAYOUT_BWLESSONSHARERESULTDIALOG = 52;//bw_lesson_share_result_dialog
  private static final int LAYOUT_BWSHAREDIALOG = 53;//bw_share_dialog
  private static final int LAYOUT_BWSWIPELIST = 54;//bw_swipe_list
  private static final int LAYOUT_BWVIEWREADWORD = 55;//bw_view_read_word
  private static final int LAYOUT_FGITEMMUSICLESSONSCENE = 56;//fg_item_music_lesson_scene
  private static final int LAYOUT_FGLESSONENTRY = 57;//fg_lesson_entry
  private static final int LAYOUT_FGLESSONREVIEW = 58;//fg_lesson_review
  private static final int LAYOUT_FGLESSONSENTENCE = 59;//fg_lesson_sentence
  private static final int LAYOUT_FGLESSONSONG = 60;//fg_lesson_song
  private static final int LAYOUT_FGLESSONWORD = 61;//fg_lesson_word
  private static final int LAYOUT_FGMUSICLESSONENTRANCE = 62;//fg_music_lesson_entrance
  private static final int LAYOUT_FGMUSICLESSONOBJECTIVE = 63;//fg_music_lesson_objective
  private static final int LAYOUT_FGMUSICLESSONSCENES = 64;//fg_music_lesson_scenes
  private static final int LAYOUT_FGMUSICLESSONVIDEO = 65;//fg_music_lesson_video
  private static final int LAYOUT_FGMUSICLESSONWORD = 66;//fg_musiclesson_word
  private static final int LAYOUT_FGREADWORD = 67;//fg_readword
  private static final int LAYOUT_FGUNLOCKLESSONLIST = 68;//fg_unlock_lesson_list
  private static final int LAYOUT_FGVIDEO = 69;//fg_video
  private static final int LAYOUT_ITEMDETAILFEEDBACK = 70;//item_detail_feedback
  private static final int LAYOUT_ITEMDISCOVERTOPICLIST = 71;//item_discover_topic_list
  private static final int LAYOUT_ITEMFEEDBACKLIST = 72;//item_feedbacklist
  private static final int LAYOUT_ITEMMUSICCOLLECTION = 73;//item_music_collection
  private static final int LAYOUT_ITEMSYSTEMMESSAGE = 74;//item_system_message
  private static final int LAYOUT_ITEMTAGARTICLE = 75;//item_tag_article
  private static final int LAYOUT_ITEMUNLOCKCOURSE = 76;//item_unlock_course
  private static final int LAYOUT_ITEMUNLOCKLESSONLIST = 77;//item_unlock_lessonlist
  private static final int LAYOUT_ITEMWORDSMUSICENTRANCE = 78;//item_words_music_entrance
  private static final int LAYOUT_LAYOUTCOURSEINFOV2 = 79;//layout_course_info_v2
  /**
   * The values jump from 80 to 82 at the next line, so no layout has index 81.
   */
  private static final int LAYOUT_LAYOUTITEMBABYTABITEM = 80;//layout_item_baby_tabitem
  private static final int LAYOUT_UNLOCKDIALOG = 82;//unlock_dialog
  private static final int LAYOUT_UNLOCKRESULTDIALOG = 83;//unlock_result_dialog
  private static final int LAYOUT_BWACNEWSDETAIL = 84;//bw_ac_news_detail
  private static final int LAYOUT_ACCHATROOM = 85;//ac_chatroom
  private static final int LAYOUT_ACTCLINFO = 86;//act_cl_info
  private static final int LAYOUT_ACTNICKINFO = 87;//act_nick_info
  private static final int LAYOUT_ACTNOTIFICATIONDETAIL = 88;//act_notification_detail
  private static final int LAYOUT_BWFGMSG = 89;//bw_fg_msg
  private static final int LAYOUT_FGCONVERSATIONLIST = 90;//fg_conversation_list
  private static final int LAYOUT_ITEMIMAGEMESSAGE = 91;//item_image_message
  private static final int LAYOUT_ITEMLINKMESSAGE = 92;//item_link_message
  private static final int LAYOUT_ITEMSTUDYNOTICEMESSAGE = 93;//item_study_notice_message
  private static final int LAYOUT_ITEMSTUDYRANKMESSAGE = 94;//item_study_rank_message
  private static final int LAYOUT_ITEMTEXTMESSAGE = 95;//item_text_message
  private static final int LAYOUT_ITEMVOICEMESSAGE = 96;//item_voice_message
  private static final int LAYOUT_THEMENOTICE = 97;//theme_notice
  private static final int LAYOUT_BWACSONGLIST = 98;//bw_ac_song_list
  /**
   * 99 is the largest index in use, still inside the second range.
   */
  private static final int LAYOUT_BWFGMYCOLLECT = 99;//bw_fg_mycollect

  /**
   * Maps each R.layout id to its compact index and is filled once by the static block below when
   * the class is initialized. The capacity of 83 is only a starting size: 98 pairs are put, and
   * SparseIntArray grows as needed. Looking up an id that was never put yields 0.
   */
  private static final SparseIntArray layoutIndexById = new SparseIntArray(83);//布局id索引
//具体的插入制造
  static {//初始化
    // The qualified R and the plain R on the following lines are the same class, because this file
    // is in package cn.gallelia.android.
    layoutIndexById.put(cn.gallelia.android.R.layout.ac_at_list, LAYOUT_ACATLIST);//ac_at_list
    // The puts may come in any order, since SparseIntArray keeps its keys sorted by itself. What
    // matters is that each layout id is paired with the constant whose case checks that layout's
    // tag.
    layoutIndexById.put(R.layout.ac_english_conference_entrance, LAYOUT_ACENGLISHCONFERENCEENTRANCE);//ac_english_conference_entrance
    layoutIndexById.put(R.layout.ac_feedback_detail, LAYOUT_ACFEEDBACKDETAIL);//ac_feedback_detail
    layoutIndexById.put(R.layout.ac_feedback_list, LAYOUT_ACFEEDBACKLIST);//ac_feedback_list
    layoutIndexById.put(R.layout.ac_lesson, LAYOUT_ACLESSON);//ac_lesson
    layoutIndexById.put(R.layout.ac_lesson_navigation, LAYOUT_ACLESSONNAVIGATION);//ac_lesson_navigation
    layoutIndexById.put(R.layout.ac_list_cartoon_album, LAYOUT_ACLISTCARTOONALBUM);//ac_list_cartoon_album
    layoutIndexById.put(R.layout.ac_list_top_line, LAYOUT_ACLISTTOPLINE);//ac_list_top_line
    layoutIndexById.put(R.layout.ac_music_lesson, LAYOUT_ACMUSICLESSON);//ac_music_lesson
    layoutIndexById.put(R.layout.ac_music_lesson_parent_class, LAYOUT_ACMUSICLESSONPARENTCLASS);//ac_music_lesson_parent_class
    layoutIndexById.put(R.layout.ac_review_course_by_tag, LAYOUT_ACREVIEWCOURSEBYTAG);//ac_review_course_by_tag
    layoutIndexById.put(R.layout.ac_study_report, LAYOUT_ACSTUDYREPORT);//ac_study_report
    layoutIndexById.put(R.layout.ac_unlock_courselist, LAYOUT_ACUNLOCKCOURSELIST);//ac_unlock_courselist
    layoutIndexById.put(R.layout.ac_user_growth_make_poster, LAYOUT_ACUSERGROWTHMAKEPOSTER);//ac_user_growth_make_poster
    layoutIndexById.put(R.layout.ac_user_growth_poster, LAYOUT_ACUSERGROWTHPOSTER);//ac_user_growth_poster
    layoutIndexById.put(R.layout.act_music_lesson_video, LAYOUT_ACTMUSICLESSONVIDEO);//act_music_lesson_video
    layoutIndexById.put(R.layout.act_word_read, LAYOUT_ACTWORDREAD);//act_word_read
    layoutIndexById.put(R.layout.activity_lock, LAYOUT_ACTIVITYLOCK);//activity_lock
    layoutIndexById.put(R.layout.bw_ac_about_us, LAYOUT_BWACABOUTUS);//bw_ac_about_us
    layoutIndexById.put(R.layout.bw_ac_activec, LAYOUT_BWACACTIVEC);//bw_ac_activec
    layoutIndexById.put(R.layout.bw_ac_collection, LAYOUT_BWACCOLLECTION);//bw_ac_collection
    layoutIndexById.put(R.layout.bw_ac_course_inspector, LAYOUT_BWACCOURSEINSPECTOR);//bw_ac_course_inspector
    layoutIndexById.put(R.layout.bw_ac_course_song_list, LAYOUT_BWACCOURSESONGLIST);//bw_ac_course_song_list
    layoutIndexById.put(R.layout.bw_ac_lesson_clock_in, LAYOUT_BWACLESSONCLOCKIN);//bw_ac_lesson_clock_in
    layoutIndexById.put(R.layout.bw_ac_lesson_grade, LAYOUT_BWACLESSONGRADE);//bw_ac_lesson_grade
    layoutIndexById.put(R.layout.bw_ac_lesson_task, LAYOUT_BWACLESSONTASK);//bw_ac_lesson_task
    layoutIndexById.put(R.layout.bw_ac_lessondetails, LAYOUT_BWACLESSONDETAILS);//bw_ac_lessondetails
    layoutIndexById.put(R.layout.bw_ac_main, LAYOUT_BWACMAIN);//bw_ac_main
    layoutIndexById.put(R.layout.bw_ac_music_play, LAYOUT_BWACMUSICPLAY);//bw_ac_music_play
    layoutIndexById.put(R.layout.bw_ac_repair_tools, LAYOUT_BWACREPAIRTOOLS);//bw_ac_repair_tools
    layoutIndexById.put(R.layout.bw_ac_seephoto, LAYOUT_BWACSEEPHOTO);//bw_ac_seephoto
    layoutIndexById.put(R.layout.bw_ac_settings, LAYOUT_BWACSETTINGS);//bw_ac_settings
    layoutIndexById.put(R.layout.bw_ac_settings_cache, LAYOUT_BWACSETTINGSCACHE);//bw_ac_settings_cache
    layoutIndexById.put(R.layout.bw_ac_settings_course, LAYOUT_BWACSETTINGSCOURSE);//bw_ac_settings_course
    layoutIndexById.put(R.layout.bw_ac_song_home, LAYOUT_BWACSONGHOME);//bw_ac_song_home
    layoutIndexById.put(R.layout.bw_ac_splash, LAYOUT_BWACSPLASH);//bw_ac_splash
    layoutIndexById.put(R.layout.bw_ac_unlock_lesson, LAYOUT_BWACUNLOCKLESSON);//bw_ac_unlock_lesson
    layoutIndexById.put(R.layout.bw_ac_video_reviewed, LAYOUT_BWACVIDEOREVIEWED);//bw_ac_video_reviewed
    layoutIndexById.put(R.layout.bw_ac_web, LAYOUT_BWACWEB);//bw_ac_web
    layoutIndexById.put(R.layout.bw_ac_word_category, LAYOUT_BWACWORDCATEGORY);//bw_ac_word_category
    layoutIndexById.put(R.layout.bw_ac_word_list, LAYOUT_BWACWORDLIST);//bw_ac_word_list
    layoutIndexById.put(R.layout.bw_ac_word_play, LAYOUT_BWACWORDPLAY);//bw_ac_word_play
    layoutIndexById.put(R.layout.bw_act_english_conference_product, LAYOUT_BWACTENGLISHCONFERENCEPRODUCT);//bw_act_english_conference_product
    layoutIndexById.put(R.layout.bw_dialog_word_result, LAYOUT_BWDIALOGWORDRESULT);//bw_dialog_word_result
    layoutIndexById.put(R.layout.bw_fg_discovery, LAYOUT_BWFGDISCOVERY);//bw_fg_discovery
    layoutIndexById.put(R.layout.bw_fg_me, LAYOUT_BWFGME);//bw_fg_me
    layoutIndexById.put(R.layout.bw_item_discovery_twocol, LAYOUT_BWITEMDISCOVERYTWOCOL);//bw_item_discovery_twocol
    layoutIndexById.put(R.layout.bw_item_lessoninfo_popu, LAYOUT_BWITEMLESSONINFOPOPU);//bw_item_lessoninfo_popu
    layoutIndexById.put(R.layout.bw_item_videoplay, LAYOUT_BWITEMVIDEOPLAY);//bw_item_videoplay
    layoutIndexById.put(R.layout.bw_layout_discovery_toolbar, LAYOUT_BWLAYOUTDISCOVERYTOOLBAR);//bw_layout_discovery_toolbar
    layoutIndexById.put(R.layout.bw_lesson_share_dialog, LAYOUT_BWLESSONSHAREDIALOG);//bw_lesson_share_dialog
    layoutIndexById.put(R.layout.bw_lesson_share_result_dialog, LAYOUT_BWLESSONSHARERESULTDIALOG);//bw_lesson_share_result_dialog
    layoutIndexById.put(R.layout.bw_share_dialog, LAYOUT_BWSHAREDIALOG);//bw_share_dialog
    layoutIndexById.put(R.layout.bw_swipe_list, LAYOUT_BWSWIPELIST);//bw_swipe_list
    layoutIndexById.put(R.layout.bw_view_read_word, LAYOUT_BWVIEWREADWORD);//bw_view_read_word
    layoutIndexById.put(R.layout.fg_item_music_lesson_scene, LAYOUT_FGITEMMUSICLESSONSCENE);//fg_item_music_lesson_scene
    layoutIndexById.put(R.layout.fg_lesson_entry, LAYOUT_FGLESSONENTRY);//fg_lesson_entry
    layoutIndexById.put(R.layout.fg_lesson_review, LAYOUT_FGLESSONREVIEW);//fg_lesson_review
    layoutIndexById.put(R.layout.fg_lesson_sentence, LAYOUT_FGLESSONSENTENCE);//fg_lesson_sentence
    layoutIndexById.put(R.layout.fg_lesson_song, LAYOUT_FGLESSONSONG);//fg_lesson_song
    layoutIndexById.put(R.layout.fg_lesson_word, LAYOUT_FGLESSONWORD);//fg_lesson_word
    layoutIndexById.put(R.layout.fg_music_lesson_entrance, LAYOUT_FGMUSICLESSONENTRANCE);//fg_music_lesson_entrance
    layoutIndexById.put(R.layout.fg_music_lesson_objective, LAYOUT_FGMUSICLESSONOBJECTIVE);//fg_music_lesson_objective
    layoutIndexById.put(R.layout.fg_music_lesson_scenes, LAYOUT_FGMUSICLESSONSCENES);//fg_music_lesson_scenes
    layoutIndexById.put(R.layout.fg_music_lesson_video, LAYOUT_FGMUSICLESSONVIDEO);//fg_music_lesson_video
    layoutIndexById.put(R.layout.fg_musiclesson_word, LAYOUT_FGMUSICLESSONWORD);//fg_musiclesson_word
    layoutIndexById.put(R.layout.fg_readword, LAYOUT_FGREADWORD);//fg_readword
    layoutIndexById.put(R.layout.fg_unlock_lesson_list, LAYOUT_FGUNLOCKLESSONLIST);//fg_unlock_lesson_list
    layoutIndexById.put(R.layout.fg_video, LAYOUT_FGVIDEO);//fg_video
    layoutIndexById.put(R.layout.item_detail_feedback, LAYOUT_ITEMDETAILFEEDBACK);//item_detail_feedback
    layoutIndexById.put(R.layout.item_discover_topic_list, LAYOUT_ITEMDISCOVERTOPICLIST);//item_discover_topic_list
    layoutIndexById.put(R.layout.item_feedbacklist, LAYOUT_ITEMFEEDBACKLIST);//item_feedbacklist
    layoutIndexById.put(R.layout.item_music_collection, LAYOUT_ITEMMUSICCOLLECTION);//item_music_collection
    layoutIndexById.put(R.layout.item_system_message, LAYOUT_ITEMSYSTEMMESSAGE);//item_system_message
    layoutIndexById.put(R.layout.item_tag_article, LAYOUT_ITEMTAGARTICLE);//item_tag_article
    layoutIndexById.put(R.layout.item_unlock_course, LAYOUT_ITEMUNLOCKCOURSE);//item_unlock_course
    layoutIndexById.put(R.layout.item_unlock_lessonlist, LAYOUT_ITEMUNLOCKLESSONLIST);//item_unlock_lessonlist
    layoutIndexById.put(R.layout.item_words_music_entrance, LAYOUT_ITEMWORDSMUSICENTRANCE);//item_words_music_entrance
    layoutIndexById.put(R.layout.layout_course_info_v2, LAYOUT_LAYOUTCOURSEINFOV2);//layout_course_info_v2
    layoutIndexById.put(R.layout.layout_item_baby_tabitem, LAYOUT_LAYOUTITEMBABYTABITEM);//layout_item_baby_tabitem
    layoutIndexById.put(R.layout.unlock_dialog, LAYOUT_UNLOCKDIALOG);//unlock_dialog
    layoutIndexById.put(R.layout.unlock_result_dialog, LAYOUT_UNLOCKRESULTDIALOG);//unlock_result_dialog
    layoutIndexById.put(R.layout.bw_ac_news_detail, LAYOUT_BWACNEWSDETAIL);//bw_ac_news_detail
    layoutIndexById.put(R.layout.ac_chatroom, LAYOUT_ACCHATROOM);//ac_chatroom
    layoutIndexById.put(R.layout.act_cl_info, LAYOUT_ACTCLINFO);//act_cl_info
    layoutIndexById.put(R.layout.act_nick_info, LAYOUT_ACTNICKINFO);//act_nick_info
    layoutIndexById.put(R.layout.act_notification_detail, LAYOUT_ACTNOTIFICATIONDETAIL);//act_notification_detail
    layoutIndexById.put(R.layout.bw_fg_msg, LAYOUT_BWFGMSG);//bw_fg_msg
    layoutIndexById.put(R.layout.fg_conversation_list, LAYOUT_FGCONVERSATIONLIST);//fg_conversation_list
    layoutIndexById.put(R.layout.item_image_message, LAYOUT_ITEMIMAGEMESSAGE);//item_image_message
    layoutIndexById.put(R.layout.item_link_message, LAYOUT_ITEMLINKMESSAGE);//item_link_message
    layoutIndexById.put(R.layout.item_study_notice_message, LAYOUT_ITEMSTUDYNOTICEMESSAGE);//item_study_notice_message
    layoutIndexById.put(R.layout.item_study_rank_message, LAYOUT_ITEMSTUDYRANKMESSAGE);//item_study_rank_message
    layoutIndexById.put(R.layout.item_text_message, LAYOUT_ITEMTEXTMESSAGE);//item_text_message
    layoutIndexById.put(R.layout.item_voice_message, LAYOUT_ITEMVOICEMESSAGE);//item_voice_message
    layoutIndexById.put(R.layout.theme_notice, LAYOUT_THEMENOTICE);//theme_notice
    layoutIndexById.put(R.layout.bw_ac_song_list, LAYOUT_BWACSONGLIST);//bw_ac_song_list
    layoutIndexById.put(R.layout.bw_fg_mycollect, LAYOUT_BWFGMYCOLLECT);//bw_fg_mycollect
  }

  /**
   * Entry point for a single root view. Worked path for R.layout.bw_fg_me: layoutIndexById gives
   * 46, the tag is present, and (46 - 1) / 50 = 0 picks bindLayouts1To50. Case 46 then returns a
   * MeFragmentBindingImpl if the tag equals "layout/bw_fg_me_0". An unknown layout id returns null
   * without touching the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {//获得数据绑定器
    // A result of 0 here means layoutId was never put into layoutIndexById.
    int localizedLayoutId = layoutIndexById.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts. A null view throws NullPointerException here, and
      // only after the id has matched.
      final Object tag = view.getTag();
      // A missing tag throws before dispatch, so the switch methods never see null, and their
      // IllegalArgumentException covers only wrong non-null tags.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division sorts the indices into ranges of 50: 1 to 50 give 0 and 51 to 100 give 1.
      // For example, 84 gives 83 / 50 = 1.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return bindLayouts1To50(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return bindLayouts51To83(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for unknown layout ids, and for any range number other than 0 or 1, which no current
    // constant produces.
    return null;
  }

  /**
   * Holds the reverse table from tag string to layout id in a nested class. Its static block
   * therefore runs only on the first access to idByTag, which comes from getLayoutId;
   * getDataBinder never reads this table.
   */
  private static class LayoutIdLookup {//布局id查找
    /**
     * The keys are the same literal strings that the switch cases compare against, so a tag that
     * getLayoutId resolves leads to an id that getDataBinder then accepts with that same tag. The
     * capacity of 83 is a starting size; 98 entries are put, and HashMap resizes past it.
     */
    static final HashMap<String, Integer> idByTag = new HashMap<>(83);//散列映射
    static {
      // Example round trip: "layout/ac_at_list_0" gives R.layout.ac_at_list here, layoutIndexById
      // turns that into 1, and case 1 accepts the same tag.
      idByTag.put("layout/ac_at_list_0", R.layout.ac_at_list);//ac_at_list
      idByTag.put("layout/ac_english_conference_entrance_0", R.layout.ac_english_conference_entrance);//ac_english_conference_entrance
      idByTag.put("layout/ac_feedback_detail_0", R.layout.ac_feedback_detail);//ac_feedback_detail
      idByTag.put("layout/ac_feedback_list_0", R.layout.ac_feedback_list);//ac_feedback_list
      idByTag.put("layout/ac_lesson_0", R.layout.ac_lesson);//ac_lesson
      idByTag.put("layout/ac_lesson_navigation_0", R.layout.ac_lesson_navigation);//ac_lesson_navigation
      idByTag.put("layout/ac_list_cartoon_album_0", R.layout.ac_list_cartoon_album);//ac_list_cartoon_album
      idByTag.put("layout/ac_list_top_line_0", R.layout.ac_list_top_line);//ac_list_top_line
      idByTag.put("layout/ac_music_lesson_0", R.layout.ac_music_lesson);//ac_music_lesson
      idByTag.put("layout/ac_music_lesson_parent_class_0", R.layout.ac_music_lesson_parent_class);//ac_music_lesson_parent_class
      idByTag.put("layout/ac_review_course_by_tag_0", R.layout.ac_review_course_by_tag);//ac_review_course_by_tag
      idByTag.put("layout/ac_study_report_0", R.layout.ac_study_report);//ac_study_report
      idByTag.put("layout/ac_unlock_courselist_0", R.layout.ac_unlock_courselist);//ac_unlock_courselist
      idByTag.put("layout/ac_user_growth_make_poster_0", R.layout.ac_user_growth_make_poster);//ac_user_growth_make_poster
      idByTag.put("layout/ac_user_growth_poster_0", R.layout.ac_user_growth_poster);//ac_user_growth_poster
      idByTag.put("layout/act_music_lesson_video_0", R.layout.act_music_lesson_video);//act_music_lesson_video
      idByTag.put("layout/act_word_read_0", R.layout.act_word_read);//act_word_read
      idByTag.put("layout/activity_lock_0", R.layout.activity_lock);//activity_lock
      idByTag.put("layout/bw_ac_about_us_0", R.layout.bw_ac_about_us);//bw_ac_about_us
      idByTag.put("layout/bw_ac_activec_0", R.layout.bw_ac_activec);//bw_ac_activec
      idByTag.put("layout/bw_ac_collection_0", R.layout.bw_ac_collection);//bw_ac_collection
      idByTag.put("layout/bw_ac_course_inspector_0", R.layout.bw_ac_course_inspector);//bw_ac_course_inspector
      idByTag.put("layout/bw_ac_course_song_list_0", R.layout.bw_ac_course_song_list);//bw_ac_course_song_list
      idByTag.put("layout/bw_ac_lesson_clock_in_0", R.layout.bw_ac_lesson_clock_in);//bw_ac_lesson_clock_in
      idByTag.put("layout/bw_ac_lesson_grade_0", R.layout.bw_ac_lesson_grade);//bw_ac_lesson_grade
      idByTag.put("layout/bw_ac_lesson_task_0", R.layout.bw_ac_lesson_task);//bw_ac_lesson_task
      idByTag.put("layout/bw_ac_lessondetails_0", R.layout.bw_ac_lessondetails);//bw_ac_lessondetails
      idByTag.put("layout/bw_ac_main_0", R.layout.bw_ac_main);//bw_ac_main
      idByTag.put("layout/bw_ac_music_play_0", R.layout.bw_ac_music_play);//bw_ac_music_play
      idByTag.put("layout/bw_ac_repair_tools_0", R.layout.bw_ac_repair_tools);//bw_ac_repair_tools
      idByTag.put("layout/bw_ac_seephoto_0", R.layout.bw_ac_seephoto);//bw_ac_seephoto
      idByTag.put("layout/bw_ac_settings_0", R.layout.bw_ac_settings);//bw_ac_settings
      idByTag.put("layout/bw_ac_settings_cache_0", R.layout.bw_ac_settings_cache);//bw_ac_settings_cache
      idByTag.put("layout/bw_ac_settings_course_0", R.layout.bw_ac_settings_course);//bw_ac_settings_course
      idByTag.put("layout/bw_ac_song_home_0", R.layout.bw_ac_song_home);//bw_ac_song_home
      idByTag.put("layout/bw_ac_splash_0", R.layout.bw_ac_splash);//bw_ac_splash
      idByTag.put("layout/bw_ac_unlock_lesson_0", R.layout.bw_ac_unlock_lesson);//bw_ac_unlock_lesson
      idByTag.put("layout/bw_ac_video_reviewed_0", R.layout.bw_ac_video_reviewed);//bw_ac_video_reviewed
      idByTag.put("layout/bw_ac_web_0", R.layout.bw_ac_web);//bw_ac_web
      idByTag.put("layout/bw_ac_word_category_0", R.layout.bw_ac_word_category);//bw_ac_word_category
      idByTag.put("layout/bw_ac_word_list_0", R.layout.bw_ac_word_list);//bw_ac_word_list
      idByTag.put("layout/bw_ac_word_play_0", R.layout.bw_ac_word_play);//bw_ac_word_play
      idByTag.put("layout/bw_act_english_conference_product_0", R.layout.bw_act_english_conference_product);//bw_act_english_conference_product
      idByTag.put("layout/bw_dialog_word_result_0", R.layout.bw_dialog_word_result);//bw_dialog_word_result
      idByTag.put("layout/bw_fg_discovery_0", R.layout.bw_fg_discovery);//bw_fg_discovery
      idByTag.put("layout/bw_fg_me_0", R.layout.bw_fg_me);//bw_fg_me
      idByTag.put("layout/bw_item_discovery_twocol_0", R.layout.bw_item_discovery_twocol);//bw_item_discovery_twocol
      idByTag.put("layout/bw_item_lessoninfo_popu_0", R.layout.bw_item_lessoninfo_popu);//bw_item_lessoninfo_popu
      idByTag.put("layout/bw_item_videoplay_0", R.layout.bw_item_videoplay);//bw_item_videoplay
      idByTag.put("layout/bw_layout_discovery_toolbar_0", R.layout.bw_layout_discovery_toolbar);//bw_layout_discovery_toolbar
      idByTag.put("layout/bw_lesson_share_dialog_0", R.layout.bw_lesson_share_dialog);//bw_lesson_share_dialog
      idByTag.put("layout/bw_lesson_share_result_dialog_0", R.layout.bw_lesson_share_result_dialog);//bw_lesson_share_result_dialog
      idByTag.put("layout/bw_share_dialog_0", R.layout.bw_share_dialog);//bw_share_dialog
      idByTag.put("layout/bw_swipe_list_0", R.layout.bw_swipe_list);//bw_swipe_list
      idByTag.put("layout/bw_view_read_word_0", R.layout.bw_view_read_word);//bw_view_read_word
      idByTag.put("layout/fg_item_music_lesson_scene_0", R.layout.fg_item_music_lesson_scene);//fg_item_music_lesson_scene
      idByTag.put("layout/fg_lesson_entry_0", R.layout.fg_lesson_entry);//fg_lesson_entry
      idByTag.put("layout/fg_lesson_review_0", R.layout.fg_lesson_review);//fg_lesson_review
      idByTag.put("layout/fg_lesson_sentence_0", R.layout.fg_lesson_sentence);//fg_lesson_sentence
      idByTag.put("layout/fg_lesson_song_0", R.layout.fg_lesson_song);//fg_lesson_song
      idByTag.put("layout/fg_lesson_word_0", R.layout.fg_lesson_word);//fg_lesson_word
      idByTag.put("layout/fg_music_lesson_entrance_0", R.layout.fg_music_lesson_entrance);//fg_music_lesson_entrance
      idByTag.put("layout/fg_music_lesson_objective_0", R.layout.fg_music_lesson_objective);//fg_music_lesson_objective
      idByTag.put("layout/fg_music_lesson_scenes_0", R.layout.fg_music_lesson_scenes);//fg_music_lesson_scenes
      idByTag.put("layout/fg_music_lesson_video_0", R.layout.fg_music_lesson_video);//fg_music_lesson_video
      idByTag.put("layout/fg_musiclesson_word_0", R.layout.fg_musiclesson_word);//fg_musiclesson_word
      idByTag.put("layout/fg_readword_0", R.layout.fg_readword);//fg_readword
      idByTag.put("layout/fg_unlock_lesson_list_0", R.layout.fg_unlock_lesson_list);//fg_unlock_lesson_list
      idByTag.put("layout/fg_video_0", R.layout.fg_video);//fg_video
      idByTag.put("layout/item_detail_feedback_0", R.layout.item_detail_feedback);//item_detail_feedback
      idByTag.put("layout/item_discover_topic_list_0", R.layout.item_discover_topic_list);//item_discover_topic_list
      idByTag.put("layout/item_feedbacklist_0", R.layout.item_feedbacklist);//item_feedbacklist
      idByTag.put("layout/item_music_collection_0", R.layout.item_music_collection);//item_music_collection
      idByTag.put("layout/item_system_message_0", R.layout.item_system_message);//item_system_message
      idByTag.put("layout/item_tag_article_0", R.layout.item_tag_article);//item_tag_article
      idByTag.put("layout/item_unlock_course_0", R.layout.item_unlock_course);//item_unlock_course
      idByTag.put("layout/item_unlock_lessonlist_0", R.layout.item_unlock_lessonlist);//item_unlock_lessonlist
      idByTag.put("layout/item_words_music_entrance_0", R.layout.item_words_music_entrance);//item_words_music_entrance
      idByTag.put("layout/layout_course_info_v2_0", R.layout.layout_course_info_v2);//layout_course_info_v2
      idByTag.put("layout/layout_item_baby_tabitem_0", R.layout.layout_item_baby_tabitem);//layout_item_baby_tabitem
      idByTag.put("layout/unlock_dialog_0", R.layout.unlock_dialog);//unlock_dialog
      idByTag.put("layout/unlock_result_dialog_0", R.layout.unlock_result_dialog);//unlock_result_dialog
      idByTag.put("layout/bw_ac_news_detail_0", R.layout.bw_ac_news_detail);//bw_ac_news_detail
      idByTag.put("layout/ac_chatroom_0", R.layout.ac_chatroom);//ac_chatroom
      idByTag.put("layout/act_cl_info_0", R.layout.act_cl_info);//act_cl_info
      idByTag.put("layout/act_nick_info_0", R.layout.act_nick_info);//act_nick_info
      idByTag.put("layout/act_notification_detail_0", R.layout.act_notification_detail);//act_notification_detail
      idByTag.put("layout/bw_fg_msg_0", R.layout.bw_fg_msg);//bw_fg_msg
      idByTag.put("layout/fg_conversation_list_0", R.layout.fg_conversation_list);//fg_conversation_list
      idByTag.put("layout/item_image_message_0", R.layout.item_image_message);//item_image_message
      idByTag.put("layout/item_link_message_0", R.layout.item_link_message);//item_link_message
      idByTag.put("layout/item_study_notice_message_0", R.layout.item_study_notice_message);//item_study_notice_message
      idByTag.put("layout/item_study_rank_message_0", R.layout.item_study_rank_message);//item_study_rank_message
      idByTag.put("layout/item_text_message_0", R.layout.item_text_message);//item_text_message
      idByTag.put("layout/item_voice_message_0", R.layout.item_voice_message);//item_voice_message
      idByTag.put("layout/theme_notice_0", R.layout.theme_notice);//theme_notice
      idByTag.put("layout/bw_ac_song_list_0", R.layout.bw_ac_song_list);//bw_ac_song_list
      idByTag.put("layout/bw_fg_mycollect_0", R.layout.bw_fg_mycollect);//bw_fg_mycollect
    }
  }

  /**
   * Returns the layout id for a tag string. Both a null tag and a tag missing from idByTag give 0,
   * so a caller cannot tell those two apart from the result.
   */
  @Override
  public int getLayoutId(String tag) {//获取布局id
    // A null tag is answered with 0 without touching LayoutIdLookup, so its table is not built by
    // this call.
    if (tag == null) {//标记为空
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.idByTag.get(tag);//整数值
    // The Integer is checked before unboxing, because unboxing the null from a missed lookup would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns an int key into the property name stored in InnerBrLookup.sKeys, so 0 gives "_all" and
   * 76 gives "wxName". SparseArray.get returns null for any key never put, such as 77 or a
   * negative value.
   */
  @Override
  public String convertBrIdToString(int localId) {//局部id转换字符串
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Variant for a set of root views. A null or empty array returns null at once. For a known
   * layout id it requires a tag on views[0] and throws RuntimeException without one. Every path
   * that does not throw returns null, because this method has no cases for any layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {//获得数据绑定器
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIndexById.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view is inspected, and a null views[0] throws NullPointerException once the
      // id is known.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Unknown ids and tagged known layouts both end here with null.
    return null;
  }

  /**
   * Builds a new list, with new mapper instances, on every call. It holds four other mappers: the
   * androidx baseAdapters mapper and the mappers from the course3, note and user packages, in that
   * order. The capacity of 7 only presizes the list.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {//收集依赖项
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    // Added first, so code walking the returned list meets the androidx library mapper before the
    // three cn.gallelia.android mappers.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.gallelia.android.course3.DataBinderMapperImpl());
    result.add(new cn.gallelia.android.note.NoteDataBinderMapper());
    result.add(new cn.gallelia.android.user.UserDataBinderMapper());
    return result;
  }

  /**
   * Table behind convertBrIdToString. Like LayoutIdLookup, its static block runs on the first
   * access to sKeys. The keys run without gaps from 0 to 76, which matches the capacity of 77.
   */
  private static class InnerBrLookup {//内部br查找
    static final SparseArray<String> sKeys = new SparseArray<String>(77);//物件数组
    static {
      // Key 0 holds "_all". Keys 1 to 76 follow the names in character-code order, which is why
      // mixed-case names sort as they do further down.
      sKeys.put(0, "_all");//:所有
      sKeys.put(1, "actionType");//:动作类型
      sKeys.put(2, "activity");//:活动
      sKeys.put(3, "article");//:文章
      sKeys.put(4, "babyInfo");//:小孩信息
      sKeys.put(5, "bindOrChange");//:绑定或改变
      sKeys.put(6, "bindWeChat");//:绑定微信
      sKeys.put(7, "boutique");//:精品
      sKeys.put(8, "buttonStr");//:按钮字符串
      sKeys.put(9, "chinese");//:中文
      sKeys.put(10, "collected");//:收集
      sKeys.put(11, "comment");//:评论
      sKeys.put(12, "count");//:计数
      sKeys.put(13, "courseInfo");//:课程信息
      sKeys.put(14, "courseSubType");//:课程子类型
      sKeys.put(15, "courseType");//:课程类型
      sKeys.put(16, "device");//:设备
      sKeys.put(17, "deviceVM");//:设备视图模型
      sKeys.put(18, "discoveryTopicBean");//:发现主题豆
      sKeys.put(19, "english");//:英语
      sKeys.put(20, "entranceVM");//:入口视图模型
      sKeys.put(21, "errorStr");//:错误字符串
      sKeys.put(22, "errorType");//:错误类型
      sKeys.put(23, "explain");//:解释
      sKeys.put(24, "feedback");//:反馈
      sKeys.put(25, "fragment");//:片段
      sKeys.put(26, "frameVisible");//:框架可见
      sKeys.put(27, "hasComment");//:有评论
      sKeys.put(28, "homeworkStatus");//:作业状态
      sKeys.put(29, "index");//:索引
      sKeys.put(30, "instance");//:实例
      sKeys.put(31, "isAllowCollect");//:允许采集
      sKeys.put(32, "isEditBaby");//:编辑baby
      sKeys.put(33, "isLoggedIn");//:登录了
      sKeys.put(34, "isNewCourse");//:新课程
      sKeys.put(35, "isPreview");//:预览
      sKeys.put(36, "isRead");//:读
      sKeys.put(37, "isShowError");//:错误
      sKeys.put(38, "isShowImage");//:显示图片
      sKeys.put(39, "isShowProgress");//:进度条
      sKeys.put(40, "lesson");//:lesson
      sKeys.put(41, "lessonChineseText");//:lesson中文text
      sKeys.put(42, "lessonEnglishText");//:lesson英语text
      sKeys.put(43, "lessonInfo");//:lesson信息
      sKeys.put(44, "lessonType");//:课程类型
      sKeys.put(45, "mobile");//:移动
      sKeys.put(46, "musicLesson");//:音乐课
      sKeys.put(47, "name");//:名称
      sKeys.put(48, "nick");//:昵称
      sKeys.put(49, "position");//:位置
      sKeys.put(50, "presenter");//:presenter
      sKeys.put(51, "receivePoint");//:接收点
      sKeys.put(52, "resourceModel");//:资源模型
      sKeys.put(53, "resourceType");//:资源类型
      sKeys.put(54, "result");//:结果
      sKeys.put(55, "selected");//:selected
      sKeys.put(56, "sendProgress");//:发送进度
      sKeys.put(57, "shortId");//:短id
      sKeys.put(58, "showGameMenu");//:显示游戏菜单
      sKeys.put(59, "showInspector");//:显示检查器
      sKeys.put(60, "showNewReport");//:显示新报告
      sKeys.put(61, "showStudyWelfare");//:显示学习福利
      sKeys.put(62, "state");//:状态
      sKeys.put(63, "tag");//:标签
      sKeys.put(64, "tips");//:提示
      sKeys.put(65, "title");//:(title)标题
      sKeys.put(66, "tutorLabel");//:辅导员标签
      sKeys.put(67, "tutorVisible");//:辅导员可见
      // The uppercase L in unLockType sorts before the lowercase i in unit, so it takes key 68 and
      // unit takes 69.
      sKeys.put(68, "unLockType");//:解锁类型
      sKeys.put(69, "unit");//:单元
      sKeys.put(70, "unitName");//:单元名
      sKeys.put(71, "userName");//:用户名
      sKeys.put(72, "userPhone");//:用户手机
      sKeys.put(73, "verifyCodeFragment");//:验证码片段
      sKeys.put(74, "viewModel");//:视图模型
      sKeys.put(75, "visibility");//:可见性
      sKeys.put(76, "wxName");//:wx名字
    }
  }
}
