/*
 * Turns a layout resource id plus its inflated root view into the matching binding object, and
 * converts between layout tag strings and layout resource ids. A static SparseIntArray maps each
 * of the 18 layout resource ids to a private index from 1 to 18, and getDataBinder switches on
 * that index. The root view's tag must then equal the exact string "layout/<name>_0" for that
 * layout, or an exception is thrown. getLayoutId does the reverse lookup through a HashMap keyed
 * by those same tag strings, and convertBrIdToString reads a small id-to-name table. All tables
 * are filled once in static initializers and only read afterwards.
 */
package cn.gallelia.android.course3;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.course3.databinding.C3ActivityLessonArticleBindingImpl;
import cn.gallelia.android.course3.databinding.C3ActivityLessonVideoBindingImpl;
import cn.gallelia.android.course3.databinding.C3AdapterCourse2UnitBindingImpl;
import cn.gallelia.android.course3.databinding.C3AdapterCourseUnitBindingImpl;
import cn.gallelia.android.course3.databinding.C3DialogUnitBindingImpl;
import cn.gallelia.android.course3.databinding.C3DialogUnitItemBindingImpl;
import cn.gallelia.android.course3.databinding.C3ItemSwitchLessonBindingImpl;
import cn.gallelia.android.course3.databinding.C3ItemSwitchUnitBindingImpl;
import cn.gallelia.android.course3.databinding.C3VideoCollectionListBindingImpl;
import cn.gallelia.android.course3.databinding.ClAcListBindingImpl;
import cn.gallelia.android.course3.databinding.ClAcPictureBookBindingImpl;
import cn.gallelia.android.course3.databinding.ClAcPlayerControllerBindingImpl;
import cn.gallelia.android.course3.databinding.ClAcVideoplayerBindingImpl;
import cn.gallelia.android.course3.databinding.ClFgPictureBookBindingImpl;
import cn.gallelia.android.course3.databinding.ItemLessonDetailMenuBindingImpl;
import cn.gallelia.android.course3.databinding.LayoutLessonDetailMenuBindingImpl;
import cn.gallelia.android.course3.databinding.LayoutLessonDetailMenuListBindingImpl;
import cn.gallelia.android.course3.databinding.LeoClAcListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every method reads only the static tables, so one instance can be
 * shared freely.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private indices start at 1 because SparseIntArray.get returns 0 for a missing key;
   * getDataBinder treats any value not above 0 as an unknown layout.
   */
  private static final int LAYOUT_C3ACTIVITYLESSONARTICLE = 1;

  private static final int LAYOUT_C3ACTIVITYLESSONVIDEO = 2;

  private static final int LAYOUT_C3ADAPTERCOURSE2UNIT = 3;

  private static final int LAYOUT_C3ADAPTERCOURSEUNIT = 4;

  private static final int LAYOUT_C3DIALOGUNIT = 5;

  private static final int LAYOUT_C3DIALOGUNITITEM = 6;

  private static final int LAYOUT_C3ITEMSWITCHLESSON = 7;

  private static final int LAYOUT_C3ITEMSWITCHUNIT = 8;

  private static final int LAYOUT_C3VIDEOCOLLECTIONLIST = 9;

  private static final int LAYOUT_CLACLIST = 10;

  private static final int LAYOUT_CLACPICTUREBOOK = 11;

  private static final int LAYOUT_CLACPLAYERCONTROLLER = 12;

  private static final int LAYOUT_CLACVIDEOPLAYER = 13;

  private static final int LAYOUT_CLFGPICTUREBOOK = 14;

  private static final int LAYOUT_ITEMLESSONDETAILMENU = 15;

  private static final int LAYOUT_LAYOUTLESSONDETAILMENU = 16;

  private static final int LAYOUT_LAYOUTLESSONDETAILMENULIST = 17;

  private static final int LAYOUT_LEOCLACLIST = 18;

  /**
   * Keyed by R.layout resource id, valued by the private index; the initial size of 18 holds every
   * entry without growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.c3_activity_lesson_article, LAYOUT_C3ACTIVITYLESSONARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.c3_activity_lesson_video, LAYOUT_C3ACTIVITYLESSONVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.c3_adapter_course2_unit, LAYOUT_C3ADAPTERCOURSE2UNIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.c3_adapter_course_unit, LAYOUT_C3ADAPTERCOURSEUNIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.c3_dialog_unit, LAYOUT_C3DIALOGUNIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.c3_dialog_unit_item, LAYOUT_C3DIALOGUNITITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.c3_item_switch_lesson, LAYOUT_C3ITEMSWITCHLESSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.c3_item_switch_unit, LAYOUT_C3ITEMSWITCHUNIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.c3_video_collection_list, LAYOUT_C3VIDEOCOLLECTIONLIST);
    // Example: a lookup of R.layout.cl_ac_list yields 10, which selects the LAYOUT_CLACLIST branch
    // in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cl_ac_list, LAYOUT_CLACLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cl_ac_picture_book, LAYOUT_CLACPICTUREBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cl_ac_player_controller, LAYOUT_CLACPLAYERCONTROLLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cl_ac_videoplayer, LAYOUT_CLACVIDEOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cl_fg_picture_book, LAYOUT_CLFGPICTUREBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lesson_detail_menu, LAYOUT_ITEMLESSONDETAILMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_lesson_detail_menu, LAYOUT_LAYOUTLESSONDETAILMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_lesson_detail_menu_list, LAYOUT_LAYOUTLESSONDETAILMENULIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.leo_cl_ac_list, LAYOUT_LEOCLACLIST);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 is only an initial size; the list ends up holding one mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The only extra mapper returned comes from the library's baseAdapters package; this class
    // lists no other dependencies.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves the layout id through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag
   * before building the binding. Unknown layout ids return null without touching the view. Known
   * ids with a null tag throw RuntimeException, and a tag that does not match throws
   * IllegalArgumentException naming the layout and the received tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get yields 0 for any id that the static block did not put in the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to be in the table. The checks below call
      // equals on the string literal, so a tag that is not a String simply fails the comparison
      // instead of throwing ClassCastException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each of the 18 cases returns or throws. Since the table holds only the values 1 to 18, the
      // final return null is reached only when the layout id was not found.
      switch(localizedLayoutId) {
        case  LAYOUT_C3ACTIVITYLESSONARTICLE: {
          // Example: a view inflated from c3_activity_lesson_article must carry the tag
          // "layout/c3_activity_lesson_article_0"; any other value, such as one ending in _1,
          // falls through to the throw.
          if("layout/c3_activity_lesson_article_0".equals(tag)) {
            return new C3ActivityLessonArticleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for c3_activity_lesson_article is invalid. Received: " + tag);
        }
        case  LAYOUT_C3ACTIVITYLESSONVIDEO: {
          if("layout/c3_activity_lesson_video_0".equals(tag)) {
            return new C3ActivityLessonVideoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for c3_activity_lesson_video is invalid. Received: " + tag);
        }
        case  LAYOUT_C3ADAPTERCOURSE2UNIT: {
          if("layout/c3_adapter_course2_unit_0".equals(tag)) {
            return new C3AdapterCourse2UnitBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for c3_adapter_course2_unit is invalid. Received: " + tag);
        }
        case  LAYOUT_C3ADAPTERCOURSEUNIT: {
          if("layout/c3_adapter_course_unit_0".equals(tag)) {
            return new C3AdapterCourseUnitBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for c3_adapter_course_unit is invalid. Received: " + tag);
        }
        case  LAYOUT_C3DIALOGUNIT: {
          if("layout/c3_dialog_unit_0".equals(tag)) {
            return new C3DialogUnitBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for c3_dialog_unit is invalid. Received: " + tag);
        }
        case  LAYOUT_C3DIALOGUNITITEM: {
          if("layout/c3_dialog_unit_item_0".equals(tag)) {
            return new C3DialogUnitItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for c3_dialog_unit_item is invalid. Received: " + tag);
        }
        case  LAYOUT_C3ITEMSWITCHLESSON: {
          if("layout/c3_item_switch_lesson_0".equals(tag)) {
            return new C3ItemSwitchLessonBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for c3_item_switch_lesson is invalid. Received: " + tag);
        }
        case  LAYOUT_C3ITEMSWITCHUNIT: {
          if("layout/c3_item_switch_unit_0".equals(tag)) {
            return new C3ItemSwitchUnitBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for c3_item_switch_unit is invalid. Received: " + tag);
        }
        case  LAYOUT_C3VIDEOCOLLECTIONLIST: {
          if("layout/c3_video_collection_list_0".equals(tag)) {
            return new C3VideoCollectionListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for c3_video_collection_list is invalid. Received: " + tag);
        }
        case  LAYOUT_CLACLIST: {
          if("layout/cl_ac_list_0".equals(tag)) {
            return new ClAcListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cl_ac_list is invalid. Received: " + tag);
        }
        case  LAYOUT_CLACPICTUREBOOK: {
          if("layout/cl_ac_picture_book_0".equals(tag)) {
            return new ClAcPictureBookBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cl_ac_picture_book is invalid. Received: " + tag);
        }
        case  LAYOUT_CLACPLAYERCONTROLLER: {
          if("layout/cl_ac_player_controller_0".equals(tag)) {
            return new ClAcPlayerControllerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cl_ac_player_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_CLACVIDEOPLAYER: {
          if("layout/cl_ac_videoplayer_0".equals(tag)) {
            return new ClAcVideoplayerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cl_ac_videoplayer is invalid. Received: " + tag);
        }
        case  LAYOUT_CLFGPICTUREBOOK: {
          if("layout/cl_fg_picture_book_0".equals(tag)) {
            return new ClFgPictureBookBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cl_fg_picture_book is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLESSONDETAILMENU: {
          if("layout/item_lesson_detail_menu_0".equals(tag)) {
            return new ItemLessonDetailMenuBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_lesson_detail_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLESSONDETAILMENU: {
          if("layout/layout_lesson_detail_menu_0".equals(tag)) {
            return new LayoutLessonDetailMenuBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_lesson_detail_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLESSONDETAILMENULIST: {
          if("layout/layout_lesson_detail_menu_list_0".equals(tag)) {
            return new LayoutLessonDetailMenuListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_lesson_detail_menu_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LEOCLACLIST: {
          if("layout/leo_cl_ac_list_0".equals(tag)) {
            return new LeoClAcListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for leo_cl_ac_list is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Handles a layout whose root is several views by reading the tag of the first one. A null or
   * empty array returns null, and a known layout id whose first view has no tag throws
   * RuntimeException. In every other case the result is null, as no branch here builds a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked; the tags of later views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder: it maps a tag string such as "layout/cl_ac_list_0"
   * to R.layout.cl_ac_list. It returns 0 for a null tag or for any string not in the map,
   * following the same 0-means-absent rule used by the SparseIntArray lookup.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning here also means a null tag never causes InnerLayoutIdLookup to be initialized.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check is required before auto-unboxing, otherwise an unknown tag would throw
    // NullPointerException instead of yielding 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the id up in InnerBrLookup. SparseArray.get returns null for any id outside 0 to 6, and
   * that null is passed straight to the caller.
   */
  @Override
  public String convertBrIdToString(int id) {
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  /**
   * Nested holder class: its static block runs on the first access to sKeys, which is the first
   * convertBrIdToString call, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Seven entries with ids 0 to 6, each id mapping to exactly one name; the capacity of 7 fits
     * them exactly.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "frameVisible");
      sKeys.put(2, "isPreview");
      sKeys.put(3, "lesson");
      sKeys.put(4, "selected");
      sKeys.put(5, "unit");
      sKeys.put(6, "unitName");
    }
  }

  /**
   * Also initialized lazily, on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested capacity of 18 up to 32 buckets. With the default load factor
     * of 0.75 it resizes only after 24 entries, so the 18 puts below never trigger a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      // Each key is the layout name wrapped as "layout/<name>_0", the same literal that
      // getDataBinder compares against. When a layout is added or renamed, this map,
      // INTERNAL_LAYOUT_ID_LOOKUP and the switch must all be edited together.
      sKeys.put("layout/c3_activity_lesson_article_0", R.layout.c3_activity_lesson_article);
      sKeys.put("layout/c3_activity_lesson_video_0", R.layout.c3_activity_lesson_video);
      sKeys.put("layout/c3_adapter_course2_unit_0", R.layout.c3_adapter_course2_unit);
      sKeys.put("layout/c3_adapter_course_unit_0", R.layout.c3_adapter_course_unit);
      sKeys.put("layout/c3_dialog_unit_0", R.layout.c3_dialog_unit);
      sKeys.put("layout/c3_dialog_unit_item_0", R.layout.c3_dialog_unit_item);
      sKeys.put("layout/c3_item_switch_lesson_0", R.layout.c3_item_switch_lesson);
      sKeys.put("layout/c3_item_switch_unit_0", R.layout.c3_item_switch_unit);
      sKeys.put("layout/c3_video_collection_list_0", R.layout.c3_video_collection_list);
      sKeys.put("layout/cl_ac_list_0", R.layout.cl_ac_list);
      sKeys.put("layout/cl_ac_picture_book_0", R.layout.cl_ac_picture_book);
      sKeys.put("layout/cl_ac_player_controller_0", R.layout.cl_ac_player_controller);
      sKeys.put("layout/cl_ac_videoplayer_0", R.layout.cl_ac_videoplayer);
      sKeys.put("layout/cl_fg_picture_book_0", R.layout.cl_fg_picture_book);
      sKeys.put("layout/item_lesson_detail_menu_0", R.layout.item_lesson_detail_menu);
      sKeys.put("layout/layout_lesson_detail_menu_0", R.layout.layout_lesson_detail_menu);
      sKeys.put("layout/layout_lesson_detail_menu_list_0", R.layout.layout_lesson_detail_menu_list);
      sKeys.put("layout/leo_cl_ac_list_0", R.layout.leo_cl_ac_list);
    }
  }
}
