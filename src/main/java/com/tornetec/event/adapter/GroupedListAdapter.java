/*
 * Feeds an expandable list from a list of CardGroup objects. Each group row shows the group's
 * initial, and each child row shows one of that group's items as text. Group and child views share
 * one holder class, which is created when a view is first inflated and stored in the view's tag,
 * so recycled views skip findViewById.
 */
package com.tornetec.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.tornetec.event.ui.card.CardGroup;

import java.util.List;

public class GroupedListAdapter extends ExpandableListBaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference, so changes the caller makes to this list show up in the next count or
     * bind.
     */
    private List<CardGroup> groups;

    public GroupedListAdapter(List<CardGroup> groups, Context context) {
        this.groups = groups;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's item list, so getItems must not return null.
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.exlv_item_group, viewGroup, false);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_exlv_group);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The initial is passed through String.valueOf, so setText always receives text.
        holder.textView.setText(String.valueOf(groups.get(groupPosition).getInitial()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.exlv_item_chid, viewGroup, false);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_exlv_child);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Each item is cast to CharSequence, so group items must be strings or other
        // CharSequences, or the cast throws ClassCastException.
        holder.textView.setText((CharSequence) groups.get(groupPosition).getItems().get(childPosition));
        return convertView;
    }

    /**
     * One holder type serves both group and child rows, because each kind of row needs only one
     * TextView.
     */
    class ChildViewHolder {
        TextView textView;
    }
}
