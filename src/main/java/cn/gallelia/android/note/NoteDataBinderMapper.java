/*
 * Maps layout resource ids and view tags to the data binding classes for this module's layouts.
 * getDataBinder translates a layout id through layoutIds into a local case number from 1 to 11. It
 * then checks the root view's tag against the expected "layout/<name>_0" string and builds the
 * matching binding; layouts missing from the table give null. getLayoutId does the reverse lookup
 * from tag to layout id, and convertBrIdToString turns binding variable ids into names.
 * collectDependencies returns the base adapters mapper as this mapper's one dependency.
 */
package cn.gallelia.android.note;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;


import cn.gallelia.android.note.binding.NoteDetailBinding;
import cn.gallelia.android.note.binding.NoteInputBindingImpl;
import cn.gallelia.android.note.binding.NoteListBindingImpl;
import cn.gallelia.android.note.binding.NoteRecyclerBindingImpl;
import cn.gallelia.android.note.binding.NoteSendBindingImpl;
import cn.gallelia.android.note.binding.NoteSendStatusBindingImpl;
import cn.gallelia.android.note.binding.ReportTypeBindingImpl;
import cn.gallelia.android.note.binding.VideoNoteBindingImpl;
import cn.gallelia.android.note.binding.NoteCommentItemBindingImpl;
import cn.gallelia.android.note.binding.NoteVideoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoteDataBinderMapper extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are the case numbers used in the switch.
   * SparseIntArray.get returns 0 for a missing key, so 0 is never used as a case and the > 0 check
   * means the layout belongs to this mapper.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(11);

  static {
    layoutIds.put(R.layout.ac_note_create, 1);
    layoutIds.put(R.layout.ac_note_homework_collection, 2);
    layoutIds.put(R.layout.ac_note_topic_list, 3);
    layoutIds.put(R.layout.bw_ac_note_details, 4);
    layoutIds.put(R.layout.bw_ac_note_list, 5);
    layoutIds.put(R.layout.bw_ac_note_report, 6);
    layoutIds.put(R.layout.bw_fg_note_homepage, 7);
    layoutIds.put(R.layout.fg_note_recommend, 8);
    layoutIds.put(R.layout.fg_note_video, 9);
    layoutIds.put(R.layout.note_comment_item, 10);
    layoutIds.put(R.layout.note_video, 11);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 only sizes the list; one mapper is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.note_video gives 11 and reaches that case, while any layout not in the
    // table gives 0 and falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A tag that is present but differs from the expected string for its case throws
        // IllegalArgumentException instead, naming the layout and the tag received.
        throw new RuntimeException("view must have a tag");
      }
      // Each case fixes its binding class in code, and the class is not derived from the layout
      // name; for example, bw_ac_note_list yields NoteDetailBinding.
      switch(localizedLayoutId) {
        case  1: {
          if("layout/ac_note_create_0".equals(tag)) {
            // Written fully qualified because NoteEditBindingImpl is not among the imports.
            return new cn.gallelia.android.note.binding.NoteEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_note_create is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/ac_note_homework_collection_0".equals(tag)) {
            return new NoteSendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_note_homework_collection is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/ac_note_topic_list_0".equals(tag)) {
            return new NoteRecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_note_topic_list is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/bw_ac_note_details_0".equals(tag)) {
            return new NoteInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bw_ac_note_details is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/bw_ac_note_list_0".equals(tag)) {
            return new NoteDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bw_ac_note_list is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/bw_ac_note_report_0".equals(tag)) {
            return new ReportTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bw_ac_note_report is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/bw_fg_note_homepage_0".equals(tag)) {
            return new NoteSendStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bw_fg_note_homepage is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/fg_note_recommend_0".equals(tag)) {
            return new NoteListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_note_recommend is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/fg_note_video_0".equals(tag)) {
            return new VideoNoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_note_video is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/note_comment_item_0".equals(tag)) {
            return new NoteCommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for note_comment_item is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/note_video_0".equals(tag)) {
            return new NoteVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for note_video is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] is read only when at least
    // one view exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a layout in the table this only checks that the first view has a tag, then still returns
    // null, because no case here builds a binding from several root views.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and a tag missing from InnerLayoutIdLookup give 0, so 0 is the result for an
    // unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not in InnerBrLookup, so unknown ids produce null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * Id 0 is "_all", and ids 1 to 6 name the binding variables in alphabetical order.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "comment");
      sKeys.put(2, "errorType");
      sKeys.put(3, "index");
      sKeys.put(4, "sendProgress");
      sKeys.put(5, "title");
      sKeys.put(6, "visibility");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys must be exactly the tag strings tested in getDataBinder; if a key is missing here,
     * getLayoutId returns 0 for that tag even though getDataBinder accepts it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/ac_note_create_0", R.layout.ac_note_create);
      sKeys.put("layout/ac_note_homework_collection_0", R.layout.ac_note_homework_collection);
      sKeys.put("layout/ac_note_topic_list_0", R.layout.ac_note_topic_list);
      sKeys.put("layout/bw_ac_note_details_0", R.layout.bw_ac_note_details);
      sKeys.put("layout/bw_ac_note_list_0", R.layout.bw_ac_note_list);
      sKeys.put("layout/bw_ac_note_report_0", R.layout.bw_ac_note_report);
      sKeys.put("layout/bw_fg_note_homepage_0", R.layout.bw_fg_note_homepage);
      sKeys.put("layout/fg_note_recommend_0", R.layout.fg_note_recommend);
      sKeys.put("layout/fg_note_video_0", R.layout.fg_note_video);
      sKeys.put("layout/note_comment_item_0", R.layout.note_comment_item);
      sKeys.put("layout/note_video_0", R.layout.note_video);
    }
  }
}
