/*
 * Inflates a layout containing a touch pager and a dot indicator, and gives the pager a new
 * GalleryPagerAdapter during construction. Callers reach the adapter through getAdapter to supply
 * pages and route item events through setListener. setCurrentItem moves the pager and the
 * indicator together.
 */
package com.prilanor.android.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.prilanor.android.gallery.callback.GalleryListener;
import com.prilanor.android.gallery.callback.PageChangeListener;
import com.prilanor.android.gallery.indicator.DotIndicator;

public class GalleryView extends FrameLayout {
	
	private GalleryPagerAdapter mAdapter;
	
	private TouchViewPager mViewPager;
	private DotIndicator mIndicator;
	
	private PageChangeListener mChangeListener;
	
	private Context mContext;
	
	private boolean mHideIndicator = false;

	public GalleryView(Context context) {
		this(context, null);
	}
	
	public GalleryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public GalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		// includeLayout must run first, because initViewPager needs mViewPager, which is only
		// found after inflation.
		includeLayout();
		initViewPager();
	}
	
	private void includeLayout(){
		LayoutInflater.from(mContext).inflate(R.layout.gallery_photo_item, this);
		mViewPager = (TouchViewPager)findViewById(R.id.gallery_viewpager);
		mIndicator = (DotIndicator)findViewById(R.id.gallery_indicator);
	}
	
	private void initViewPager() {
		mAdapter = new GalleryPagerAdapter(getContext());
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
		// Keeps one page on each side of the current page alive.
		mViewPager.setOffscreenPageLimit(1);
	}
	
	public GalleryPagerAdapter getAdapter() {
		return mAdapter;
	}
	
	public int getCurrentItem() {
		return mViewPager.getCurrentItem();
	}
	
	public void setChangeListener(PageChangeListener changeListener) {
		this.mChangeListener = changeListener;
	}
	
	public void setCurrentItem(int item) {
		// Only moves when item is below the page count. With 5 pages, item 4 moves and item 5 does
		// nothing.
		if (mAdapter.getCount() > item){
			mViewPager.setCurrentItem(item);
			mIndicator.setCurrentPage(item);
		}
	}
	
	public void setHideIndicator(boolean hideIndicator) {
		this.mHideIndicator = hideIndicator;
		// INVISIBLE keeps the indicator's space in the layout, unlike GONE.
		mIndicator.setVisibility(hideIndicator ? INVISIBLE : VISIBLE);
	}
	
	public void setListener(GalleryListener listener) {
		mAdapter.setListener(listener);
	}
}
