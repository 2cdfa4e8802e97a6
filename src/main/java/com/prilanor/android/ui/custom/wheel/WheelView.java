package com.prilanor.android.ui.custom.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.prilanor.android.ui.custom.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the item in the middle is the current one. Dragging or flinging
 * scrolls it; when it stops, it settles on the nearest item and the change listeners are told.
 */
public class WheelView extends View {
    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int SCROLL_DURATION = 400;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int itemHeight;
    private int scrollingOffset;
    private boolean scrolling;
    private boolean cyclic;
    private LinearLayout itemsLayout;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private int lastScrollY;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (scrolling) {
                    scroller.forceFinished(true);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                startScrolling();
                post(flingRunnable);
                return count > 0;
            }
        });
    }

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int delta = lastScrollY - y;
                lastScrollY = y;
                if (delta != 0) {
                    doScroll(delta);
                }
                // One step a frame until the fling runs out.
                postDelayed(this, 16);
            } else {
                justify();
            }
        }
    };

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = adapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel(true);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        invalidateWheel(false);
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateWheel(false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to the item at index (kept within the items unless the wheel is cyclic) and tells the
     * change listeners when it differs from the current one.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (cyclic) {
                while (index < 0) index += count;
                index %= count;
            } else {
                return;
            }
        }
        if (index == currentItem) {
            return;
        }
        scrollingOffset = 0;
        int old = currentItem;
        currentItem = index;
        notifyChangingListeners(old, currentItem);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null && !changingListeners.contains(listener)) {
            changingListeners.add(listener);
        }
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        if (listener != null && !scrollingListeners.contains(listener)) {
            scrollingListeners.add(listener);
        }
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            itemsLayout = null;
            scrollingOffset = 0;
        }
        if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
            currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /**
     * Adds delta pixels to the scroll; each whole item height passed moves the current item.
     */
    private void doScroll(int delta) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0 || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemsCount = viewAdapter.getItemsCount();
        if (cyclic) {
            while (pos < 0) pos += itemsCount;
            pos %= itemsCount;
        } else if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemsCount) {
            count = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, currentItem);
        }
        scrollingOffset = offset - count * itemHeight;
        if (!cyclic && ((currentItem == 0 && scrollingOffset > 0) || (currentItem == itemsCount - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    private void justify() {
        if (Math.abs(scrollingOffset) > itemHeight / 2 && itemHeight > 0) {
            doScroll(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
        }
        scrollingOffset = 0;
        finishScrolling();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if (!handled && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            if (scroller.isFinished()) {
                justify();
            }
        }
        return true;
    }

    private void buildItems(int width) {
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        if (viewAdapter == null) {
            return;
        }
        int half = visibleItems / 2;
        int itemsCount = viewAdapter.getItemsCount();
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view;
            int index = i;
            if (cyclic && itemsCount > 0) {
                while (index < 0) index += itemsCount;
                index %= itemsCount;
            }
            if (index >= 0 && index < itemsCount) {
                view = viewAdapter.getItem(index, null, itemsLayout);
            } else {
                view = viewAdapter.getEmptyItem(null, itemsLayout);
            }
            if (view != null) {
                itemsLayout.addView(view);
            }
        }
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        buildItems(Math.max(width, 1));
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        buildItems(getWidth());
        if (itemsLayout == null) {
            return;
        }
        int count = canvas.save();
        int top = (getHeight() - itemHeight * visibleItems) / 2 + scrollingOffset;
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restoreToCount(count);
        drawCenter(canvas, (getHeight() - itemHeight) / 2, (getHeight() + itemHeight) / 2);
    }

    /**
     * Draws the marks around the current item; nothing by default.
     */
    protected void drawCenter(Canvas canvas, int top, int bottom) {
    }

    protected int getItemHeight() {
        return itemHeight;
    }
}
