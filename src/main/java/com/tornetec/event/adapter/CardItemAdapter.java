/*
 * Shows a list of CardGroup entries in a ListView, one text row per group holding the group's
 * initial. getView inflates lv_right_item only for a view it cannot reuse and stores that view's
 * TextView in a ViewHolder tag, and bindViewHolder then writes the text.
 */
package com.tornetec.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.tornetec.event.ui.card.CardGroup;

import java.util.List;

public class CardItemAdapter extends BaseAdapter {
	private static final int RES_ID = R.layout.lv_right_item;
	private List<CardGroup> items;
	private LayoutInflater inflater;

	public CardItemAdapter(Context context, List<CardGroup> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public CardGroup getItem(int i) {
		return this.items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so an id follows the row slot rather than the group when
		// the list changes.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Only a fresh view is inflated; a recycled view already carries its holder in its tag.
		if (view == null) {
			view = this.inflater.inflate(RES_ID, viewGroup, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.textView = (TextView)view.findViewById(R.id.tv_lv_right_item);

			view.setTag(viewHolder);
		}

		bindViewHolder(getItem(i), (ViewHolder)view.getTag());
		return view;
	}

	private void bindViewHolder(CardGroup item, ViewHolder viewHolder) {
		viewHolder.textView.setText(String.valueOf(item.getInitial()));
	}

	/**
	 * Caches the row's TextView so a recycled row skips findViewById.
	 */
	protected class ViewHolder {
		private TextView textView;
	}
}
