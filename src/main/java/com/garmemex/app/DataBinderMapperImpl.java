/*
 * Maps data-binding layouts to binding classes for this module. Both lookup tables here are empty,
 * so every binder request returns null. collectDependencies supplies the four module mappers that
 * the data-binding library chains after this one. getLayoutId and convertBrIdToString answer tag
 * and BR-id lookups from the same empty or near-empty tables.
 */
package com.garmemex.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Layout ids whose root view must carry a tag. It is created empty, so get returns 0 for any id
   * and the tag checks below never throw.
   */
  private static final SparseIntArray tagRequiredIds;

  static {
    final SparseIntArray keys = new SparseIntArray(0);
    tagRequiredIds = keys;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prilanor.android.module.common.DataBinderMapperImpl());
    result.add(new com.prilanor.android.module.home.DataBinderMapperImpl());
    result.add(new com.prilanor.android.module.promote.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int tagRequiredId = 0;
    tagRequiredId = tagRequiredIds.get(layoutId);
    if(tagRequiredId > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    if(tagRequiredIds.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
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
    Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
    // A null tag and any unknown tag both map to 0. Since the map is empty, every tag does.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name here, so any other id returns null.
    String tmpVal = InnerBrLookup.brNames.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(1);

    static {
      brNames.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
