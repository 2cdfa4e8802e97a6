/*
 * Banner built from a ViewPager over caller-added views plus a dot indicator list, auto-advancing
 * through LoopController. Added views go into baseViews, which BannerAdapter shares. notifyUpdate
 * follows each list change to resize and redraw the indicator, refresh the pager and restart
 * looping. Page selection keeps the highlighted dot in step, dragging pauses the loop until the
 * pager settles, and detaching from or attaching to the window stops or restarts it.
 */
package com.prilanor.android.ui.custom.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.ui.R;
import com.prilanor.android.ui.custom.HorizontalListView;
import com.selnelio.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Automatic loop banner control
 */
public class BannerView<VIEW extends View> extends RelativeLayout implements LoopController.LoopCallback, OnBannerUpdateListener<VIEW> {

	private static final Logcat logcat = Logcat.forClass(BannerView.class);
	private ViewPager viewPager;
	private HorizontalListView indicator;
	private BannerAdapter<VIEW> bannerAdapter;
	private IndicatorAdapter indicatorAdapter;
	private boolean loopEnable = true;
	private boolean indicatorVisible = true;
	private int indicatorGravity = 1;
	private Drawable indicatorDrawable;
	private Drawable indicatorCurrent;
	private OnBannerUpdateListener<VIEW> updateListener;
	/**
	 * The same list object is handed to BannerAdapter, so edits here are what the pager shows once
	 * it is notified.
	 */
	private final List<VIEW> baseViews = new ArrayList<>();
	private final List<OnBannerItemClickListener<VIEW>> clickListeners = new ArrayList<>(2);
	/**
	 * One shared instance is set as the click listener on every added item.
	 */
	private final BannerView<VIEW>.InternalItemClickListener clickListener = new InternalItemClickListener();
	private LoopController loopController;

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Created before inflation; its constructor already posts the loop task, which does
		// nothing until start is called.
		this.loopController = new LoopController(null, this);
		LayoutInflater.from(context).inflate(R.layout.ui_banner_layout, this);

		viewPager = findViewById(R.id.ui_banner_vp);
		indicator = findViewById(R.id.ui_banner_indicator);

		// XML attributes override the defaults held in the fields; missing drawables fall back to
		// built-in dots just below.
		if (null != attrs) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
			loopEnable = ta.getBoolean(R.styleable.BannerView_loop_enable, loopEnable);

			indicatorVisible = ta.getBoolean(R.styleable.BannerView_indicator_visible, indicatorVisible);
			indicatorDrawable = ta.getDrawable(R.styleable.BannerView_indicator_drawable);
			indicatorCurrent = ta.getDrawable(R.styleable.BannerView_indicator_current_drawable);
			ta.recycle();
		}

		viewPager.addOnPageChangeListener(new InternalPagerListener());

		if (null == indicatorDrawable) {
			indicatorDrawable = context.getResources().getDrawable(R.drawable.ui_dot_base);
		}
		if (null == indicatorCurrent) {
			indicatorCurrent = context.getResources().getDrawable(R.drawable.ui_dot_select);
		}

		bannerAdapter = new BannerAdapter<>(context, baseViews);
		bannerAdapter.setLoopEnabled(loopEnable);
		indicatorAdapter = new IndicatorAdapter(context, indicatorDrawable, indicatorCurrent);

		bannerAdapter.setUpdateListener(this);
		viewPager.setAdapter(bannerAdapter);
		indicator.setAdapter(indicatorAdapter);
	}

	/**
	 * Banner项回调监听
	 *
	 * @param listener
	 */
	public void addBannerListener(@NonNull OnBannerItemClickListener<VIEW> listener) {
		clickListeners.add(listener);
	}

	/**
	 * 添加BannerView的子项目
	 *
	 * @param views
	 */
	public void addBannerItems(VIEW... views) {
		for (VIEW view : views) {
			view.setOnClickListener(clickListener);
			baseViews.add(view);
		}

		notifyUpdate();
	}

	/**
	 * 获得当前Banner的视图位置
	 */
	public int getRealPosition() {
		return bannerAdapter.toRealPosition(viewPager.getCurrentItem());
	}

	/**
	 * 重置Banner
	 */
	public void resetBanner() {
		if (loopEnable && (!baseViews.isEmpty())) {
			// Jumps to an exact multiple of the item count near 100, so the real position is 0 and
			// there is room to swipe backward. Example: 3 views gives 100 / 3 = 33, times 3 = 99.
			viewPager.setCurrentItem(100 / baseViews.size() * baseViews.size(), false);
		} else {
			viewPager.setCurrentItem(0, false);
		}
	}

	/**
	 * 移除Banner项
	 *
	 * @param views
	 */
	public void removeBannerItems(VIEW... views) {
		// A null or empty argument removes every item.
		if (null != views && views.length > 0) {
			for (View view : views) {
				baseViews.remove(view);
			}
		} else {
			baseViews.clear();
		}

		notifyUpdate();
	}

	/**
	 * 切换下一条
	 */
	@Override
	public void next() {
		int count = bannerAdapter.getCount();
		int next = viewPager.getCurrentItem() + 1;
		// When looping over more than one view the count is Integer.MAX_VALUE and the page simply
		// advances. Counts of 1 or 2 wrap: with 2 pages and current page 1, next becomes 2, equals
		// the count, and resets to 0.
		next = count > 2 ? next : (count == next ? 0 : next);
		viewPager.setCurrentItem(next, true);
	}

	/**
	 * 启动循环
	 */
	public void startLoop() {
		// Does nothing when looping is off; each start resets the wait to the full initial delay.
		if (loopEnable) {
			loopController.start();
		}
	}

	/**
	 * 暂停循环
	 */
	public void pauseLoop() {
		loopController.stop();
	}

	/**
	 * 设置轮播开关
	 *
	 * @param loopEnable
	 */
	public void setLoopEnable(boolean loopEnable) {
		this.loopEnable = loopEnable;
		bannerAdapter.setLoopEnabled(loopEnable);
	}

	/**
	 * 设置轮播指示器项
	 *
	 * @param indicatorDrawable
	 * @param selectDrawable
	 */
	public void setIndicatorDrawable(Drawable indicatorDrawable, Drawable selectDrawable) {
		// The indicator gets a new IndicatorAdapter built with these drawables.
		this.indicatorDrawable = indicatorDrawable;
		this.indicatorCurrent = selectDrawable;
		if (null == this.indicatorDrawable) {
			this.indicatorDrawable = getResources().getDrawable(R.mipmap.ui_point_gray);
		}
		if (null == this.indicatorCurrent) {
			this.indicatorCurrent = getResources().getDrawable(R.mipmap.ui_point_white);
		}
		// Read before replacing the adapter, because the new one starts with zero dots.
		int count = indicatorAdapter.getCount();
		indicatorAdapter = new IndicatorAdapter(getContext(), this.indicatorDrawable, this.indicatorCurrent);
		indicatorAdapter.setItemCount(count);
		indicatorAdapter.setSelectedPosition(getRealPosition());
		indicator.setAdapter(indicatorAdapter);
	}

	/**
	 * 设置Banner更新监听器
	 *
	 * @param updateListener
	 */
	public void setUpdateListener(@NonNull OnBannerUpdateListener<VIEW> updateListener) {
		this.updateListener = updateListener;
	}

	/**
	 * 通用的更新方法
	 */
	public void notifyUpdate() {
		indicatorAdapter.setItemCount(baseViews.size());
		ViewGroup.LayoutParams mLayoutParams = indicator.getLayoutParams();
		// Each dot gets 17 dp of width, so 4 items make the indicator 68 dp wide.
		mLayoutParams.width = ScreenUtils.dpToPx(getContext(), 17.0F) * indicatorAdapter.getCount();
		indicator.setLayoutParams(mLayoutParams);
		indicator.setOnItemClickListener(new InternalIndicatorListener());
		// Realigns the highlighted dot, since adding or removing items can change what the current
		// page maps to.
		indicatorAdapter.setSelectedPosition(bannerAdapter.toRealPosition(viewPager.getCurrentItem()));
		bannerAdapter.notifyDataSetChanged();

		//默认开始轮播
		startLoop();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the pending loop task so nothing is posted to the handler after detach.
		loopController.stop();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Looping restarts only when there are items to show.
		if (!baseViews.isEmpty()) {
			startLoop();
		}
	}

	@Override
	public void onItemUpdate(BannerView<VIEW> bannerView, VIEW view, int position) {
		if (null != updateListener) {
			// The adapter reports with a null banner, so this fills in the banner before
			// forwarding to the user's listener.
			updateListener.onItemUpdate(this, view, position);
		}
	}

	private final class InternalPagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			bannerAdapter.onPageSelected(position);
			// In loop mode the page index can be very large; the modulo maps it to the dot index.
			indicatorAdapter.setSelectedPosition(bannerAdapter.toRealPosition(position));
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Any drag or settling stops the timer, and returning to idle restarts it with the
			// full initial delay, so a manual swipe is not followed at once by an automatic one.
			if (state == ViewPager.SCROLL_STATE_IDLE && loopEnable) {
				loopController.start();
			} else {
				loopController.stop();
			}
		}
	}

	private final class InternalItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			for (OnBannerItemClickListener<VIEW> listener : clickListeners) {
				// The clicked view argument is not used: each listener gets the current page's
				// view and its real position, computed again for each call.
				listener.onItemClick(BannerView.this, bannerAdapter.getViewAt(getRealPosition()), getRealPosition());
			}
		}
	}

	private final class InternalIndicatorListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		}
	}

}
