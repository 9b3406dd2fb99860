/*
 * RecyclerView adapter base that inflates every row from one layout id through
 * RecyclerHolder.create and delegates binding to convert. onCreateViewHolder attaches click and
 * long-click handlers once per holder. At click time they look up the item from the holder's
 * adapter position and report it to one shared OnItemClickListener. Subclasses can turn clicks off
 * per view type by overriding isItemClickEnabled.
 */
package com.jcodecraeer.xrecyclerview.h;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerHolder> {
    public interface OnItemClickListener<T> {
        void onItemClick(ViewGroup parent, View view, T entity, int position);
        boolean onItemLongClick(ViewGroup parent, View view, T entity, int position);
    }

    //用于解析Json
    protected Gson gson = new Gson();
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    protected List<T> data;

    /**
     * Raw type, so callbacks receive items without generic type checking.
     */
    private OnItemClickListener listener;
    /**
     * Only the most recently created holder, since each onCreateViewHolder call overwrites it.
     */
    private RecyclerHolder viewHolder;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.layoutId = layoutId;
        this.data = data;
    }

    /**
     * Subtracts one from the adapter position. The click handlers below add it back, so they end
     * up with the plain adapter position.
     */
    protected int getPosition(RecyclerHolder holder) {
        return holder.getAdapterPosition() - 1;
    }

    protected void addClickListeners(final ViewGroup parent, final RecyclerHolder holder, int viewType) {
        if (!isItemClickEnabled(viewType)) {
            return;
        }
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    // E.g. adapter position 3 gives 3 - 1 + 1 = 3. An unbound holder reports -1,
                    // which matches NO_POSITION and is skipped.
                    int position = getPosition(holder) + 1;
                    if (position != RecyclerView.NO_POSITION && data.size() > 0)
                        listener.onItemClick(parent, v, data.get(position), position);
                }
            }
        });
        holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                if (listener != null) {
                    int position = getPosition(holder) + 1;
                    if (position != RecyclerView.NO_POSITION && data.size() > 0)
                        return listener.onItemLongClick(parent, v, data.get(position), position);
                }
                // Returning false leaves the long press unconsumed when no listener handled it.
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        // Stores the bound position on the holder before convert runs.
        holder.setPosition(position);
        convert(holder, data.get(position), position);
    }

    public abstract void convert(RecyclerHolder holder, T bean, int position);

    protected boolean isItemClickEnabled(int viewType) {
        return true;
    }

    public RecyclerHolder getHolder() {
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return data.size() != 0 ? data.size() : 0;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes no view to reuse and -1 as the position, and onBindViewHolder sets the real
        // position later.
        viewHolder = RecyclerHolder.create(context, null, parent, layoutId, -1);
        addClickListeners(parent, viewHolder, viewType);
        return viewHolder;
    }
}
