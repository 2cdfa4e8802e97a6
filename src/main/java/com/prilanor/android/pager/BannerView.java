/*
 * Shows caller-supplied views in a ViewPager with a row of indicator dots beneath, and advances
 * pages automatically through a LoopController that calls next(). Added and removed views go into
 * a list shared with the BannerAdapter, and notifyUpdate rebuilds the pager, resizes the dots and
 * jumps to a starting index. A page listener turns the pager's virtual index into a real index for
 * the dots, and starts the loop on idle or stops it while a scroll is in progress. In
 * two-container mode positions are folded modulo 2 and only two dots are shown. Clicks on any
 * banner view are fanned out to every registered click listener.
 */
package com.prilanor.android.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.core.layout.SuperLayoutInflater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BannerView<VIEW extends View> extends FrameLayout implements LoopController.LoopCallback,
        OnBannerUpdateListener<VIEW> {
    
    private boolean loopEnable = true;
    private boolean indicatorVisible = true;

    /**
     * When set, positions are reported modulo 2 and the indicator shows two dots; it takes effect
     * on the next notifyUpdate.
     */
    private boolean isTwoContainer;
    private int indicatorGravity = 0;
    private LoopController loopController;
    private OnBannerUpdateListener<VIEW> updateListener;

    private ViewPager viewPager;
    private BannerAdapter<VIEW> bannerAdapter;

    private IndicatorAdapter indicatorAdapter;
    private HorizontalListView indicator;
    private Drawable indicatorDrawable;
    private Drawable indicatorCurrent;
    
    /**
     * Shared with bannerAdapter, so changes here change the pager's pages.
     */
    private final List<VIEW> baseViews = new ArrayList<>();
    private final List<OnBannerItemClickListener<VIEW>> clickListeners = new ArrayList<>(2);
    private final InternalItemClickListener clickListener = new InternalItemClickListener();

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This view is the loop callback, so each loop tick lands in next().
        loopController = new LoopController(null, this);
        SuperLayoutInflater.inflate(getClass().getSimpleName(), context, R.layout.vp_banner_layout, this, true);
        viewPager = findViewById(R.id.ui_banner_vp);
        indicator = findViewById(R.id.ui_banner_indicator);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
            loopEnable = typedArray.getBoolean(R.styleable.BannerView_loop_enable, loopEnable);
            indicatorVisible = typedArray.getBoolean(R.styleable.BannerView_indicator_visible, indicatorVisible);
            indicatorDrawable = typedArray.getDrawable(R.styleable.BannerView_indicator_drawable);
            indicatorCurrent = typedArray.getDrawable(R.styleable.BannerView_indicator_current_drawable);
            typedArray.recycle();
        }
        viewPager.addOnPageChangeListener(new InternalPagerListener());
        viewPager.addOnAdapterChangeListener(new InternalAdapterListener());

        if (indicatorDrawable == null)
            indicatorDrawable = context.getResources().getDrawable(R.drawable.vp_dot_base);
        if (indicatorCurrent == null)
            indicatorCurrent = context.getResources().getDrawable(R.drawable.vp_dot_select);
        // The adapter wraps baseViews directly rather than a copy, and relays item updates back
        // through onItemUpdate.
        bannerAdapter = new BannerAdapter<>(context, baseViews);
        bannerAdapter.setLoopEnable(loopEnable);
        indicatorAdapter = new IndicatorAdapter(context,indicatorDrawable, indicatorCurrent);
        bannerAdapter.setUpdateListener(this);

        viewPager.setAdapter(bannerAdapter);
        indicator.setAdapter(indicatorAdapter);
    }
    
    /**
     * Each view gets the one shared click listener, and the pager is refreshed once after the
     * whole batch.
     */
    public void addBannerItems(VIEW... items) {
        for (VIEW item : items) {
            item.setOnClickListener(clickListener);
            baseViews.add(item);
        }
        notifyUpdate();
    }
    
    public void addBannerListener(
            @NonNull OnBannerItemClickListener<VIEW> listener) {
        clickListeners.add(listener);
    }

    public int getRealPosition() {
        int position = bannerAdapter.getRealPosition(viewPager.getCurrentItem());
        // With looping and 3 views the starting page 1073741823 maps to 0; in two-container mode
        // the real index is further reduced modulo 2.
        return isTwoContainer ? position % 2 : position;
    }

    @Override
    public void next() {
        int count = bannerAdapter.getCount();
        int position = viewPager.getCurrentItem() + 1;
        // Only the one- or two-page cases wrap: with 2 views and no looping, page 1 moves to 2,
        // which equals the count, so it goes back to 0. With looping on more than one view the
        // count is Integer.MAX_VALUE and the index simply grows.
        if (count <= 2 && count == position) {
            position = 0;
        }
        viewPager.setCurrentItem(position, true);
    }

    public void notifyUpdate() {
        // Setting the same adapter again makes the pager drop and rebuild its pages for the
        // current list.
        viewPager.setAdapter(bannerAdapter);
        indicatorAdapter.setCount(isTwoContainer ? 2 : baseViews.size());
        ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        // Each dot is given 17dp of width, so 3 dots make the row 51dp wide.
        layoutParams.width = ViewKits.dipToPx(getContext(),17.0F) * indicatorAdapter.getCount();
        indicator.setLayoutParams(layoutParams);
        indicator.setOnItemClickListener(new InternalIndicatorListener());
        // Starts at the largest multiple of the view count not above Integer.MAX_VALUE / 2, so the
        // real index is 0 and there is room to swipe backwards: with 2 views, 1073741823 % 2 = 1
        // gives 1073741822.
        int position = loopEnable && baseViews.size() > 1 ? (Integer.MAX_VALUE /2 - Integer.MAX_VALUE /2 % baseViews.size()) : 0;
        viewPager.setCurrentItem(position, false);
        indicatorAdapter.setSelectedIndex(getRealPosition());
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loopController.stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarting only when there are views keeps the loop off for an empty banner.
        if (!baseViews.isEmpty()) {
            startLoop();
        }
    }

    @Override
    public void onItemUpdate(BannerView<VIEW> view, VIEW item, int position) {
        if (updateListener != null)
            updateListener.onItemUpdate(this, item, position);
    }

    public void pauseLoop() {
       loopController.stop();
    }

    public void removeBannerItems(VIEW... items) {
        // A null or empty argument clears every view; otherwise views are removed by equality.
        if (items == null || items.length <= 0) {
            baseViews.clear();
        } else {
            baseViews.removeAll(Arrays.asList(items));
        }
        notifyUpdate();
    }

    public void resetBanner() {
        if (loopEnable && !baseViews.isEmpty()) {
            int base = 100;
            // Rounds 100 down to a multiple of the view count, so the real index is 0: with 3
            // views the pager goes to 99. This index differs from the one notifyUpdate picks.
            int position = base / baseViews.size() * baseViews.size();
            viewPager.setCurrentItem(position, false);
        } else {
            viewPager.setCurrentItem(0, false);
        }
    }

    public void setIndicatorDrawable(Drawable drawable, Drawable current) {
        this.indicatorDrawable = drawable;
        this.indicatorCurrent = current;
        // The fallbacks here are different resources from the constructor's defaults.
        if (drawable == null)
            this.indicatorDrawable = getResources().getDrawable(R.mipmap.vp_point_gray);
        if (current == null)
            this.indicatorCurrent = getResources().getDrawable(R.mipmap.vp_point_white);
        int count = indicatorAdapter.getCount();
        // Drawables are only taken at construction, so a new indicator adapter is built and given
        // the old dot count and current selection.
        indicatorAdapter = new IndicatorAdapter(getContext(), indicatorDrawable, indicatorCurrent);
        indicatorAdapter.setCount(count);
        indicatorAdapter.setSelectedIndex(getRealPosition());
        indicator.setAdapter(indicatorAdapter);
    }

    public void setIndicatorLayoutParams(LayoutParams layoutParams) {
        if (layoutParams != null) {
            // Removing and re-adding applies the new params and places the indicator last among
            // the children, drawing it above the pager.
            removeView(indicator);
            addView(indicator, layoutParams);
        }
    }

    public void setLoopEnable(boolean enable) {
        // The current page index is not changed here; notifyUpdate recomputes it for the new mode.
        this.loopEnable = enable;
        bannerAdapter.setLoopEnable(enable);
    }

    public void setTwoContainer(boolean twoContainer) {
        this.isTwoContainer = twoContainer;
    }

    public void setUpdateListener(@NonNull OnBannerUpdateListener<VIEW> updateListener) {
        this.updateListener = updateListener;
    }

    public void startLoop() {
        if (loopEnable) {
            loopController.start();
        }
    }

    private final class InternalAdapterListener implements ViewPager.OnAdapterChangeListener {

        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {

        }

    }

    private final class InternalIndicatorListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }

    private final class InternalItemClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            for (OnBannerItemClickListener<VIEW> listener : clickListeners) {
                // The clicked view itself is not used: each listener receives the item and real
                // index of the page currently shown.
                listener.onItemClick(BannerView.this, bannerAdapter.getItemView(getRealPosition()), getRealPosition());
            }
        }
    }

    private final class InternalPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The adapter hook gets the raw virtual index before it is reduced for the dots.
            bannerAdapter.onPageSelected(position);
            position = bannerAdapter.getRealPosition(position);
            if (isTwoContainer) {
                position %= 2;
            }
            indicatorAdapter.setSelectedIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any non-idle state, including the settling of an automatic next(), stops the loop,
            // so it resumes only once the pager comes to rest and never advances during a drag.
            if (state == ViewPager.SCROLL_STATE_IDLE && loopEnable) {
                loopController.start();
            } else {
                loopController.stop();
            }
        }
    }
}
