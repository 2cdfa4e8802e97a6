/*
 * Horizontal row of rounded indicator images that follows a ViewPager's selected page.
 * setCircleViewPager registers this view as a page listener, reads the pager's current item and
 * builds one RoundCornerImageView per adapter page through addTabItems. Every later page
 * selection, colour change or size change goes through updateLayout, which reads the current item
 * from the pager again and restyles each child: the fill colour and optional larger select size go
 * to the current page, and the page colour and item size go to the rest. Sizes must be set through
 * setRadius or setItemInfo, because the constructor runs while radius is still 0.
 */
package com.garmemex.app.module.template.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.ui.custom.RoundCornerImageView;
import com.garmemex.app.R;

public class HomeIndicatorLayout extends LinearLayout implements ViewPager.OnPageChangeListener
{
    private ViewPager mCircleViewPager;
    private int realCurrentItem;

    private int fillColor;
    private int pageColor;

    private float radius;
    private int itemWidth;
    private int itemHeight;
    private int circlePadding;

    private int selectWidth;
    private int selectHeight;

    private int lastPos = 0;
    public HomeIndicatorLayout(Context context)
    {
        this(context, null);
    }

    public HomeIndicatorLayout(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HomeIndicatorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
        // getAttrs runs after initView while radius is still 0, so itemWidth and itemHeight start
        // at 0 until setRadius or setItemInfo is called.
        getAttrs(context);
    }

    private void getAttrs(Context context) {
        itemWidth = (int) (radius * 2);
        itemHeight = (int) (radius * 2);
        pageColor = context.getResources().getColor(R.color.gray_e6e7);
        fillColor = context.getResources().getColor(R.color.gray_8388);
    }

    /**
     * 初始化默认情况，设置为水平，居中对齐
     */
    public void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // Both item dimensions come from the diameter, truncated to int: a radius of 4.5f gives 9
        // x 9.
        this.itemWidth = itemHeight = (int) (radius * 2);
        updateLayout();
    }

    public int getCount() {
        // Returns 0 when no pager or no adapter is attached, so the loops in addTabItems and
        // updateLayout do nothing.
        if (mCircleViewPager != null && mCircleViewPager.getAdapter() != null) {
            return mCircleViewPager.getAdapter().getCount();
        }
        return 0;
    }

    public ViewPager getCircleViewPager() {
        return mCircleViewPager;
    }

    public void setCircleViewPager(ViewPager mCircleViewPager) {
        this.mCircleViewPager = mCircleViewPager;
        if (mCircleViewPager != null) {
            // The page listener is what drives updateLayout through onPageSelected.
            mCircleViewPager.addOnPageChangeListener(this);
            realCurrentItem = mCircleViewPager.getCurrentItem();
            // Children are built only here, so if the adapter's page count changes later,
            // addTabItems must be called again.
            addTabItems();
        }
        requestLayout();
    }

    public synchronized void updateLayout() {
        if (mCircleViewPager == null) {
            return;
        }
        // The pager's current item overwrites any value given to setRealCurrentItem.
        realCurrentItem = mCircleViewPager.getCurrentItem();
        for(int i = 0; i < getCount(); i++){
            // Assumes there is one ImageView child per adapter page, at the same index, as
            // addTabItems creates them.
            ImageView item = (ImageView) getChildAt(i);
            if (i == realCurrentItem) {
                item.setBackgroundColor(fillColor);
            } else {
                item.setBackgroundColor(pageColor);
            }
            // A select size of 0 means none was set, so the normal size is used. After
            // setItemInfo(10, 10, 8, 4), the current item is 16 x 8 and the others are 10 x 10.
            int width = i == realCurrentItem && selectWidth != 0 ? selectWidth : itemWidth;
            int height = i == realCurrentItem && selectHeight != 0 ? selectHeight : itemHeight;
            LayoutParams layoutParams = (LayoutParams) item.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.setMargins(0, 0, circlePadding, 0);
            item.setLayoutParams(layoutParams);
            this.invalidate();
        }
    }

    public void addTabItems() {
        // Clears old children so repeated calls do not add a second set of indicators.
        removeAllViews();
        for (int i = 0; i < getCount(); i++) {
            ImageView imageView = new RoundCornerImageView(getContext());
            ((RoundCornerImageView)imageView).setRadius((int) radius);
            if (i == realCurrentItem) {
                imageView.setBackgroundColor(fillColor);
            } else {
                imageView.setBackgroundColor(pageColor);
            }
            int width = i == realCurrentItem && selectWidth != 0 ? selectWidth : itemWidth;
            // Unlike updateLayout, the initial height here ignores selectHeight. The selected item
            // gets its select height on the next updateLayout.
            int height = itemHeight;
            LayoutParams params = new LayoutParams(width, height);
            params.setMargins(0, 0, circlePadding, 0);
            addView(imageView, params);
            invalidate();
        }
    }

    public int getRealCurrentItem() {
        return realCurrentItem;
    }

    public void setRealCurrentItem(int realCurrentItem) {
        // Only stores the value. The next updateLayout replaces it with the pager's current item.
        this.realCurrentItem = realCurrentItem;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        updateLayout();
    }

    public void setPageColor(int pageColor) {
        this.pageColor = pageColor;
        updateLayout();
    }

    /**
     * Values of zero or below leave the stored size unchanged. The last two arguments are radii
     * that are doubled to give the selected item's width and height.
     */
    public void setItemInfo(int width, int height,int widthRadius, int heightRadius) {
        if (width > 0) {
            this.itemWidth = width;
        }
        if (height > 0) {
            this.itemHeight = height;
        }
        if (widthRadius > 0) {
            this.selectWidth = widthRadius * 2;
        }
        if (heightRadius > 0) {
            this.selectHeight = heightRadius * 2;
        }
        updateLayout();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Restyles all indicators so the newly selected page takes the fill colour and select
        // size.
        updateLayout();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
