/*
 * Gives the app's expandable list adapters position-based defaults for the item and id methods.
 * Subclasses supply only the counts and the group and child views.
 */
package com.tornetec.event.adapter;

import android.widget.BaseExpandableListAdapter;

/**
 * Base of the app's expandable list adapters: subclasses give the counts and views; groups and
 * children are identified by their positions, and every child can be selected.
 */
public abstract class ExpandableListBaseAdapter extends BaseExpandableListAdapter {

    @Override
    public Object getGroup(int groupPosition) {
        // The boxed position stands in for the group object, so callers of getGroup get an
        // Integer.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups and shift when the data changes. That is consistent with
        // hasStableIds returning false, which keeps the list from relying on ids to keep state.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // ExpandableListView delivers child clicks to its OnChildClickListener only for selectable
        // children.
        return true;
    }
}
