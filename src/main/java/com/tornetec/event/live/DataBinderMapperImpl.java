/*
 * Data binding mapper for this module that holds no layouts of its own. Both getDataBinder
 * overloads end up returning null, getLayoutId returns 0, and only BR id 0 maps to a name. Lookups
 * for other layouts rely on the base-adapters mapper returned from collectDependencies.
 */
package com.tornetec.event.live;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Nothing is ever put here, so get returns the default 0 for any layout id and the tag checks
     * never throw.
     */
    private static final SparseIntArray tagRequired = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
                             int layoutId) {
        if (tagRequired.get(layoutId) > 0) {
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view,
                             int layoutId) {
        // Returns null for null or empty input, or when no tag is required. Otherwise it throws
        // only if the first view has no tag.
        if (view == null || view.length == 0 || tagRequired.get(layoutId) <= 0
                || view[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public String convertBrIdToString(int localizedId) {
        // Ids other than 0 are absent and give null.
        return IdNameMap.nameById.get(localizedId);
    }

    @Override
    public int getLayoutId(String tag) {
        if(tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.idByName.get(tag);
        // Unknown tags, like a null tag, map to 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    private static class IdNameMap {
        static final SparseArray<String> nameById = new SparseArray<>(2);
        static {
            nameById.put(0, "_all");
        }
    }

    private static class LayoutIdMap {
        static final HashMap<String, Integer> idByName = new HashMap<>(0);
    }
}
