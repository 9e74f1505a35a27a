/*
 * Maps layout resource ids and root-view tags to binding classes for this module, and gives the
 * data-binding library further mappers to consult. A layout id is first turned into a small local
 * id through LAYOUTS, and the root view's tag then picks the concrete binding. getLayoutId does
 * the reverse lookup, from a tag string to the layout id.
 */
package cn.gallelia.android.databinding.mapper;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import app.res.LibDataBinderMapper;
import cn.gallelia.android.webvideo.databinding.WebVideoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
  private static final SparseIntArray LAYOUTS = new SparseIntArray(1);

  private static class LayoutIdMap {

    static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>(1);

    static {
      LAYOUT_IDS.put("layout/bw_ac_news_detail_0", cn.gallelia.android.R.layout.bw_ac_news_detail);
    }
  }

  private static class BrIdMap {

    static final SparseArray<String> BR_IDS = new SparseArray<>(1);

    static {
      BR_IDS.put(0, "_all");
    }
  }

  static {
    LAYOUTS.put(cn.gallelia.android.R.layout.bw_ac_news_detail, 1);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for an unknown key, so any layout not registered here falls
    // through to return null.
    int localizedLayoutId = LAYOUTS.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case 1: {
          // The tag must match exactly; a registered layout whose root has any other tag value
          // throws instead of returning a binding.
          if ("layout/bw_ac_news_detail_0".equals(tag)) {
            return new WebVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bw_ac_news_detail is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUTS.get(layoutId);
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
    if (tag == null) {
      return 0;
    }
    // An unregistered tag gives 0, the same result as a null tag.
    Integer tmpVal = LayoutIdMap.LAYOUT_IDS.get(tag);

    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all"; any other id gives null from the SparseArray.
    return BrIdMap.BR_IDS.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<>(2);
    // These mappers from the base adapters and the library module handle layouts that are not
    // registered here.
    result.add(new DataBinderMapperImpl());
    result.add(new LibDataBinderMapper());
    return result;
  }
}
