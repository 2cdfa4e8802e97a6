/*
 * Binds GalleryFile items to GalleryHolder pages, all inflated from one layout. Each pager
 * lifecycle event (create, update, select, deselect) is forwarded to an optional GalleryListener
 * after the base class handles it. On every update the item's type decides which of the holder's
 * two views is visible, and taps and long presses on the image are routed to the listener. Every
 * callback is skipped while no listener is set.
 */
package com.prilanor.android.gallery;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.gallery.callback.GalleryListener;
import com.prilanor.android.pager.ViewPagerAdapter;

public final class GalleryPagerAdapter extends ViewPagerAdapter<GalleryFile, GalleryHolder> {
	
	private GalleryListener listener;
	
	GalleryPagerAdapter(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getItemLayoutId(int position) {
		return R.layout.gallery_item;
	}
	
	@Override
	protected GalleryHolder createPositionHolder(int position, @NonNull View view) {
		return new GalleryHolder(view);
	}
	
	@Override
	protected void onItemUpdate(GalleryHolder holder, GalleryFile data, int position) {
		super.onItemUpdate(holder, data, position);
		updateItemView(holder);
		if (listener != null){
			listener.onItemShown(holder);
		}
	}
	
	@Override
	protected void onItemCreate(GalleryHolder holder, GalleryFile data, int position) {
		super.onItemCreate(holder, data, position);
		if (listener != null){
			listener.onBindItem(holder);
		}
	}
	
	@Override
	protected void onItemDeselect(GalleryHolder holder, GalleryFile value, int position, boolean firstHold) {
		super.onItemDeselect(holder, value, position, firstHold);
		if (listener != null){
			listener.onItemSelected(holder,firstHold);
		}
	}
	
	@Override
	protected void onItemSelect(GalleryHolder holder, GalleryFile value, int position, boolean lastHold) {
		super.onItemSelect(holder, value, position, lastHold);
		if (listener != null){
			listener.onItemStateChanged(holder,lastHold);
		}
	}
	
	/**
	 * Types 0 and 1 show the image view and attach the click and long-click handlers. Type 2 shows
	 * the player view and attaches nothing here. Any other value leaves visibility and handlers as
	 * they were.
	 */
	private void updateItemView(GalleryHolder holder){
		ClickListener clickListener = new ClickListener(holder);
		switch (holder.getItem().type){
			case 0:
			case 1:
				holder.thumbView.setVisibility(View.VISIBLE);
				holder.playerView.setVisibility(View.GONE);
				holder.thumbView.setOnClickListener(clickListener);
				holder.thumbView.setOnLongClickListener(clickListener);
				break;
			case 2:
				holder.thumbView.setVisibility(View.GONE);
				holder.playerView.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	public void setListener(GalleryListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Keeps the holder, but reads the adapter's listener at click time. A listener set after
	 * binding therefore still receives clicks.
	 */
	private class ClickListener implements View.OnClickListener, View.OnLongClickListener {
		
		private GalleryHolder holder;
		
		ClickListener(GalleryHolder holder){
			this.holder = holder;
		}
		
		@Override
		public void onClick(View v) {
			if (listener != null){
				listener.onItemClick(holder, false);
			}
		}
		
		@Override
		public boolean onLongClick(View v) {
			if (listener != null){
				listener.onItemClick(holder, true);
			}
			// Returning true consumes the long press, so no plain click follows it.
			return true;
		}
	}
}
