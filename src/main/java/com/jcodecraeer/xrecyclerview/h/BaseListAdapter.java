/*
 * Base adapter for ListView-style widgets that keeps items in a list and builds each row's holder
 * through ListViewHolder.create with one fixed layout id. Filling the row is left to the
 * subclass's convert. getView calls the position listener, then convert, then the item-bind
 * listener, which is told separately about the last row. Mutators change the list in place and
 * call notifyDataSetChanged so the widget redraws.
 */
package com.jcodecraeer.xrecyclerview.h;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    //用于解析Json
    protected Gson gson = new Gson();
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Mutated in place by clear, replaceAll, addAll and setData. The three-argument constructor
     * stores the caller's list itself, so the caller and the adapter share changes.
     */
    protected List<T> data;
    protected final int layoutId;

    public interface OnPositionListener{
        void onPosition(int position);
    }

    public interface OnItemBindListener{
        void onLastItemBind(ListViewHolder holder);
        void onItemBind(ListViewHolder holder);
    }
    private OnPositionListener positionListener;
    private OnItemBindListener itemListener;


    public BaseListAdapter(Context context, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = new ArrayList<>();
    }

    public BaseListAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.data = data;
        this.layoutId = layoutId;
    }

    public void clear() {
        this.data.clear();
        notifyDataSetChanged();
    }

    public void setPositionListener(OnPositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setItemListener(OnItemBindListener itemListener) {
        this.itemListener = itemListener;
    }

    public abstract void convert(ListViewHolder holder, T item, int position);

    /**
     * Unlike setData, there is no null guard here, and Collection.addAll(null) throws
     * NullPointerException.
     */
    public void replaceAll(Collection<? extends T> items) {
        this.data.clear();
        this.data.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * A null or empty list adds nothing but still notifies the widget.
     */
    public void addAll(List<T> list){
        if(list !=null && !list.isEmpty()) {
            this.data.addAll(list);
        }
        notifyDataSetChanged();
    }


    public List<T> getData() {
        return data;
    }

    public void setData(List<T> items) {
        this.data.clear();
        if(items != null && !items.isEmpty()) {
            this.data.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 when data is null, so an adapter without a list shows no rows.
        return data!=null && data.size() > 0 ? data.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListViewHolder holder = getViewHolder(position, convertView, parent);
        if (positionListener != null){
            positionListener.onPosition(position);
        }
        convert(holder, getItem(position), position);
        if (itemListener != null) {
            // Last is judged by data.size(), so with 5 items only position 4 gets onLastItemBind.
            if (position == data.size() - 1) {
                itemListener.onLastItemBind(holder);
            } else {
                itemListener.onItemBind(holder);
            }
        }
        return holder.getItemView();
    }

    private ListViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ListViewHolder.create(context, convertView, parent, layoutId, position);
    }


}
