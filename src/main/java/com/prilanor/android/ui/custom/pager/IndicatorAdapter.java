/*
 * List adapter that draws one dot per banner item, using the selected drawable at the current
 * position and the plain one for the rest. The owner sets the count and the selection, and each
 * setter triggers a redraw. The drawables are fixed at construction, so changing them means
 * building a new adapter.
 */
package com.prilanor.android.ui.custom.pager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.prilanor.android.ui.R;
import com.prilanor.android.ui.custom.RoundCornerImageView;

final class IndicatorAdapter extends BaseAdapter {

	private final Context context;
	private final Drawable indicatorDrawable;
	private final Drawable selectedDrawable;
	private int itemCount;
	/**
	 * Defaults to 0, so the first dot is highlighted until a position is set.
	 */
	private int selectedPosition;

	IndicatorAdapter(@NonNull Context context, @NonNull Drawable indicatorDrawable, @NonNull Drawable selectedDrawable) {
		this.context = context;
		this.indicatorDrawable = indicatorDrawable;
		this.selectedDrawable = selectedDrawable;
	}

	void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	void setItemCount(int itemCount) {
		this.itemCount = itemCount;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;

		// The holder is cached in the view's tag so recycled rows skip findViewById.
		if (null == view) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.ui_item_pager_indicator, viewGroup, false);
			holder.dotImage = view.findViewById(R.id.iv_dot);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// A selection outside 0 to count minus 1 leaves every dot plain.
		if (selectedPosition == position) {
			holder.dotImage.setImageDrawable(selectedDrawable);
		} else {
			holder.dotImage.setImageDrawable(indicatorDrawable);
		}

		return view;
	}

	private class ViewHolder {
		RoundCornerImageView dotImage;
	}

}
