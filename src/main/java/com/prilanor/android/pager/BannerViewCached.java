/*
 * Hosts a caller-supplied BannerCachedAdapter in a ViewPager with indicator dots, auto-advancing
 * through a LoopController that calls next(). setAdapter must run before getPosition, next,
 * notifyUpdate, resetBanner or setLoopEnable, since those dereference the adapter without a check.
 * A data-set observer registered in setAdapter calls notifyUpdate whenever the adapter reports a
 * change, which resizes the dots, marks the current one and restarts the loop. The page listener
 * keeps the selected dot in step with swipes and starts or stops the loop by scroll state.
 */
package com.prilanor.android.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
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

public class BannerViewCached extends FrameLayout implements LoopController.LoopCallback {

    private boolean mLoopEnable = true;
    private boolean mIndicatorVisible = true;

    private int mIndicatorGravity = 0;
    private LoopController mLoopController;

    private ViewPager mViewPager;
    /**
     * Null until setAdapter is called.
     */
    private BannerCachedAdapter mBannerAdapter;
    /**
     * Kept so it can be unregistered when another adapter replaces this one.
     */
    private DataSetObserver mItemObserver;

    private IndicatorAdapter mIndicatorAdapter;
    private HorizontalListView mIndicator;
    private Drawable mIndicatorDrawable;
    private Drawable mIndicatorCurrent;

    public BannerViewCached(Context context) {
        this(context, null);
    }

    public BannerViewCached(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This view is the loop callback, so each loop tick lands in next().
        mLoopController = new LoopController(null, this);
        SuperLayoutInflater.inflate(getClass().getSimpleName(), context, R.layout.vp_banner_layout, this, true);
        mViewPager = findViewById(R.id.ui_banner_vp);
        mIndicator = findViewById(R.id.ui_banner_indicator);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
            mLoopEnable = typedArray.getBoolean(R.styleable.BannerView_loop_enable, mLoopEnable);
            mIndicatorVisible = typedArray.getBoolean(R.styleable.BannerView_indicator_visible, mIndicatorVisible);
            mIndicatorDrawable = typedArray.getDrawable(R.styleable.BannerView_indicator_drawable);
            mIndicatorCurrent = typedArray.getDrawable(R.styleable.BannerView_indicator_current_drawable);
            typedArray.recycle();
        }
        mViewPager.addOnPageChangeListener(new InternalPagerListener());
        mViewPager.addOnAdapterChangeListener(new InternalAdapterListener());

        if (mIndicatorDrawable == null)
            mIndicatorDrawable = context.getResources().getDrawable(R.drawable.vp_dot_base);
        if (mIndicatorCurrent == null)
            mIndicatorCurrent = context.getResources().getDrawable(R.drawable.vp_dot_select);
        mIndicatorAdapter = new IndicatorAdapter(context,mIndicatorDrawable, mIndicatorCurrent);
        mIndicator.setAdapter(mIndicatorAdapter);
    }

    public BannerCachedAdapter getAdapter() {
        return mBannerAdapter;
    }

    public int getPosition() {
        return mBannerAdapter.getRealPosition(mViewPager.getCurrentItem());
    }

    @Override
    public void next() {
        int count = mBannerAdapter.getCount();
        int position = mViewPager.getCurrentItem() + 1;
        // Wraps only when the page count is one or two and the next index equals it; a looping
        // adapter with more items reports Integer.MAX_VALUE, so the index keeps growing.
        if (count <= 2 && count == position) {
            position = 0;
        }
        mViewPager.setCurrentItem(position, true);
    }

    public void notifyUpdate() {
        // The dot count follows the adapter's page count, and each dot gets 17dp of width.
        mIndicatorAdapter.setCount(mBannerAdapter.getCount());
        ViewGroup.LayoutParams layoutParams = mIndicator.getLayoutParams();
        layoutParams.width = ViewKits.dipToPx(getContext(),17.0F) * mIndicatorAdapter.getCount();
        mIndicator.setLayoutParams(layoutParams);
        mIndicator.setOnItemClickListener(new InternalIndicatorListener());
        // Unlike BannerView, the page is not moved here; only the dot selection follows the
        // current page.
        int position = mBannerAdapter.getRealPosition(mViewPager.getCurrentItem());
        mIndicatorAdapter.setSelectedIndex(position);
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLoopController.stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The loop only restarts once an adapter has been set.
        if (mBannerAdapter != null) {
            startLoop();
        }
    }

    public void pauseLoop() {
        mLoopController.stop();
    }

    public void resetBanner() {
        int count = mBannerAdapter.getCount();
        if (mLoopEnable && !mBannerAdapter.isDataEmpty()) {
            int base = 100;
            // The index comes from the adapter's page count: with one item it is 100 / 1 * 1 =
            // 100, while a looping adapter with two or more items reports Integer.MAX_VALUE, so
            // 100 / count is 0 and the pager goes to 0.
            int position = base / count * count;
            mViewPager.setCurrentItem(position, false);
        } else {
            mViewPager.setCurrentItem(0, false);
        }
    }

    public void setAdapter(BannerCachedAdapter pagerAdapter) {
        if (mBannerAdapter != null && mItemObserver != null) {
            // Stops the old adapter's changes from driving this view once it is replaced.
            mBannerAdapter.unregisterDataSetObserver(mItemObserver);
        }
        mBannerAdapter = pagerAdapter;
        // The loop flag is pushed before the pager reads the adapter's count, since setting it on
        // this adapter does not notify observers.
        mBannerAdapter.setLoopEnable(mLoopEnable);
        mViewPager.setAdapter(mBannerAdapter);
        mBannerAdapter.registerDataSetObserver(mItemObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Fires when the adapter calls notifyDataSetChanged, keeping the dots in step with
                // the data.
                notifyUpdate();
            }
        });
    }

    public void setIndicatorDrawable(Drawable drawable, Drawable current) {
        this.mIndicatorDrawable = drawable;
        this.mIndicatorCurrent = current;
        if (drawable == null)
            this.mIndicatorDrawable = getResources().getDrawable(R.mipmap.vp_point_gray);
        if (current == null)
            this.mIndicatorCurrent = getResources().getDrawable(R.mipmap.vp_point_white);
        mIndicatorAdapter = new IndicatorAdapter(getContext(), mIndicatorDrawable, mIndicatorCurrent);
        mIndicator.setAdapter(mIndicatorAdapter);
        // The null check lets drawables be set before any adapter is attached; count and selection
        // are copied over only when one exists.
        if (mBannerAdapter != null) {
            mIndicatorAdapter.setCount(mBannerAdapter.getCount());
            mIndicatorAdapter.setSelectedIndex(getPosition());
        }
    }

    public void setLoopEnable(boolean enable) {
        this.mLoopEnable = enable;
        // Needs an adapter already set; the adapter is not notified, so its page count changes
        // only when the pager next reads it.
        mBannerAdapter.setLoopEnable(enable);
    }

    public void startLoop() {
        if (mLoopEnable) {
            mLoopController.start();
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

    private final class InternalPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mIndicatorAdapter.setSelectedIndex(mBannerAdapter.getRealPosition(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && mLoopEnable) {
                mLoopController.start();
            } else {
                mLoopController.stop();
            }
        }
    }
}
