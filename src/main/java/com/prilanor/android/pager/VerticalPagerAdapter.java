/*
 * Pager adapter that builds one view per item and tags each view with a holder and its position.
 * Removed views go into per-type pools, so instantiateItem can rebind a pooled view instead of
 * inflating a new one. The first instantiateItem call binds the adapter to its VerticalViewPager
 * and registers a PagerListener. That listener turns page-change callbacks into select, deselect
 * and scroll calls on holders and registered OnPagerItemListeners. During a drag or settle,
 * selection changes are reported as incomplete and the old page is only marked pending; when the
 * pager goes idle, the old page is fully deselected and the new one fully selected.
 */
package com.prilanor.android.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.view.core.layout.SuperLayoutInflater;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 每个View必须带ViewHolder（以tag形式保存在View上）
 * */
public abstract class VerticalPagerAdapter<ITEM extends Serializable, HOLDER extends PagerHolder<ITEM>> extends InternalPagerAdapter {
    private static final Logcat LOG = Logcat.forClass(VerticalPagerAdapter.class);
    protected final Context context;
    private static final int TAG_VIEW_HOLDER =  R.id.tag_view_holder;
    /**
     * Views removed by destroyItem, keyed by their holder's viewType. Each list works as a stack,
     * so the most recently recycled view is reused first.
     */
    private final Map<Object, LinkedList<View>> recycledViews = new HashMap<>();
    private VerticalViewPager pager;
    private PagerListener pagerListener;
    private final List<KeyValuePair<String, ITEM>> items = new ArrayList<>();
    private final List<OnPagerItemListener<ITEM>> itemListeners = new ArrayList<>();
    /**
     * Positions whose visible holders must be rebound. getItemPosition and refreshVisibleHolders
     * read it, and entries are removed only by onItemUpdate.
     */
    private final Set<Integer> dirtyPositions = new HashSet<>();
    private final Runnable refreshRunner = this::refreshVisibleHolders;

    public VerticalPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Needs pager and pagerListener, which exist only after the first instantiateItem. A child is
     * rebound when its plain view tag, an Integer position, is in dirtyPositions and still below
     * getCount(). If that page is current but its holder is not selected, onPageSelected is
     * replayed so the page gets selected.
     */
    private void refreshVisibleHolders() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View visibleView = pager.getChildAt(i);
            HOLDER holder = (HOLDER) visibleView.getTag(TAG_VIEW_HOLDER);// holder 是已经确定了位置的
            Object tag = visibleView.getTag();
            if (holder != null && dirtyPositions.contains(tag)) {
                int position = (int) tag;
                if (position >= 0 && position < getCount()) {
                    holder.bind(position, getItem(position));
                    onItemUpdate(holder, holder.getItem(), holder.getPosition());
                    if (holder.getPosition() == getCurrentPosition()  && !holder.isSelected()) {
                        pagerListener.onPageSelected(getCurrentPosition());
                    }
                }
            }
        }
    }

    /**
     * Returns null when the pool for the position's type is empty, which sends instantiateItem
     * down the create path. A missing pool is created empty on first lookup.
     */
    private View obtainRecycledView(int position) {
        Object itemType = getItemType(position);
        LinkedList<View> views = recycledViews.get(itemType);
        if (views == null) {
            recycledViews.put(itemType, views = new LinkedList<>());
        }
        if (DataKits.isEmpty(views)) {
            return null;
        }
        return views.removeFirst();
    }

    private void recycleView(View convertView, Object viewType) {
        LinkedList<View> views = recycledViews.get(viewType);
        if (views == null) {
            recycledViews.put(viewType, views = new LinkedList<>());
        }
        views.addFirst(convertView);
    }

    private List<View> getAllRecycledViews() {
        List<View> allRecycledViews = new ArrayList<>();
        for (LinkedList<View> views : recycledViews.values()) {
            allRecycledViews.addAll(views);
        }
        return  allRecycledViews;
    }

    /**
     * getCount defaults to this value, but unlike getCount this cannot be overridden.
     */
    public final int getItemCount() {
        return items.size();
    }

    public ITEM getItem(int position) {
        return items.get(position).value;
    }

    /**
     * 返回position对应的viewType，相同viewType的View会被复用
     * */
    @NonNull
    protected Object getItemType(int position) {
        // The default gives every position the same type, so all pages share one recycling pool.
        return 0;
    }

    /**
     * 没有布局资源时用于创建页面View，
     * 布局资源不为0时，通过{@link SuperLayoutInflater}使用{@link #context}进行inflate
     * */
    protected View createView(@NonNull Object viewType) {
        return null;
    }

    /**
     * 推荐直接复用创建的View，使用layoutId视情况选择
     * @see #createHolderForType(Object, View)
     * */
    @Deprecated
    protected abstract HOLDER onCreateHolder(int position, @NonNull View convertView);

    /**
     * {@link #onCreateHolder(int, View)}返回null时调用，按viewType创建Holder
     * */
    protected HOLDER createHolderForType(@NonNull Object viewType, @NonNull View convertView) {
        return null;
    }

    @CallSuper
    protected void onItemCreate(HOLDER holder, ITEM item, int position) {
        // Runs once for each newly created view, never when a pooled view is rebound.
        LOG.debug("onItemCreate--->" + position);
        for (OnPagerItemListener<ITEM> listener : itemListeners) {
            listener.onItemCreate(item, position);
        }
    }

    /**
     * 页面取消选中时调用，completely为false时表示拖动尚未落定
     * */
    @CallSuper
    protected void onItemDeselect(HOLDER holder, ITEM item, int position, boolean completely) {
        // PagerListener decides every later call from isSelected and isPendingDeselect, so
        // overrides must keep calling super to update the holder.
        LOG.debug("onItemDeselect--->" + position + " : " + completely);
        holder.deselect(completely);
        for (OnPagerItemListener<ITEM> listener : itemListeners) {
            listener.onItemDeselect(item, position, completely);
        }
    }

    /**
     * 页面选中时调用，completely为true时表示页面已完全显示
     * */
    @CallSuper
    protected void onItemSelect(HOLDER holder, ITEM item, int position, boolean completely) {
        LOG.debug("onItemSelect--->" + position + " : " + completely);
        holder.select(completely);
        for (OnPagerItemListener<ITEM> listener : itemListeners) {
            listener.onItemSelect(item, position, completely);
        }
    }

    @CallSuper
    protected void onItemUpdate(HOLDER holder, ITEM item, int position) {
        LOG.debug("onItemUpdate--->" + position);
        holder.onUpdate();
        // Removing the position marks the page clean, and after that getItemPosition stops
        // treating it as dirty.
        dirtyPositions.remove(position);
    }

    @CallSuper
    protected void onItemScrolled(HOLDER holder, ITEM item, int position, boolean completely, float positionOffset, int positionOffsetPixels, int scrollState) {

    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is detached and pooled under its holder's viewType. For the last position the
        // holder is bound to -1, which fully deselects it at holder level without calling
        // onItemDeselect or the listeners.
        View convertView = (View) object;
        container.removeView(convertView);
        HOLDER holder = (HOLDER) convertView.getTag(TAG_VIEW_HOLDER);
        if ((getCount() - 1) == position) {
            holder.bind(-1, null);
        }
        recycleView(convertView, holder.viewType);
    }

    @Override
    public final int getItemPosition(@NonNull Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so a page past the end is dropped. A dirty page
        // reports its own position instead of deferring to the superclass.
        HOLDER holder = (HOLDER) ((View)object).getTag(TAG_VIEW_HOLDER);
        if (holder.getPosition() > getCount() - 1) {
            return -2;// 页面已不存在
        }
        if (dirtyPositions.contains(holder.getPosition())) {
            return holder.getPosition();
        }
        return super.getItemPosition(object);
    }

    @Override
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        HOLDER holder;
        View convertView;
        // The first call ties the adapter to this container, which must be a VerticalViewPager,
        // and registers the single PagerListener.
        if (null == pager) {
            pager = (VerticalViewPager) container;
            pager.addOnPageChangeListener(pagerListener = new PagerListener());
        }
        // A pooled view keeps its holder and is only rebound, so onItemCreate is skipped for it.
        if (null != (convertView = obtainRecycledView(position))) {
            holder = (HOLDER) convertView.getTag(TAG_VIEW_HOLDER);
            holder.bind(position, items.get(position).value);
        } else {
            // Views are looked up in this order: the deprecated per-position layout, then the
            // per-type layout, then createView. If none yields a view, requireNonNull throws
            // NullPointerException.
            int layoutId = getLayoutResId(position);
            if (layoutId == 0) {
                layoutId = getLayoutResForType(getItemType(position));
            }
            if (layoutId != 0) {
                convertView = SuperLayoutInflater.from(context).inflate(layoutId, container, false);
            } else {
                convertView = createView(getItemType(position));
            }
            Objects.requireNonNull(convertView, "convertView");
            Object viewType = getItemType(position);
            // The deprecated onCreateHolder wins when it returns non-null. Otherwise
            // createHolderForType must return a holder, because viewType is set on it next.
            holder = onCreateHolder(position, convertView);
            if (holder == null) {
                holder = createHolderForType(viewType, convertView);
            }
            holder.viewType = viewType;
            convertView.setTag(TAG_VIEW_HOLDER, holder);
            holder.bind(position, items.get(position).value);
            onItemCreate(holder, holder.getItem(), holder.getPosition());
        }

        // The plain tag holds the position as an Integer, which refreshVisibleHolders matches
        // against dirtyPositions.
        convertView.setTag(position);
        onItemUpdate(holder, holder.getItem(), holder.getPosition());
        // Removing first keeps addView from failing when the view is still a child of this
        // container.
        container.removeView(convertView);
        container.addView(convertView);
        for (OnPagerItemListener<ITEM> listener : itemListeners) {
            listener.onItemInstantiated(holder.getItem(), holder.getPosition());
        }
        if (position == getCurrentPosition()) {
            pager.dispatchOnPageSelected(position);// 新加载的页面，如需选中，需要手动再调用一次
        }
        return convertView;
    }

    public final int getCurrentPosition() {
        // Before any page is instantiated there is no pager, so 0 is reported.
        return null != pager ? pager.getCurrentItem() : 0;
    }

    /**
     * Translates pager callbacks into holder selection. Example, a drag from page 2 to 3:
     * DRAGGING, then onPageSelected(3) while not idle, which gives holder 3 select(false) and
     * holder 2 a pending deselect(false). On IDLE, holder 2 is fully deselected, holder 3 fully
     * selected, and lastSelectedPosition becomes 3.
     */
    private class PagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState = ViewPager.SCROLL_STATE_IDLE;
        /**
         * Last page fully selected. It starts at -1, so the first selection always counts as a
         * change, and only idle-state paths update it.
         */
        private int lastSelectedPosition = -1;
        private float positionOffset;
        private int positionOffsetPixels;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            this.positionOffset = positionOffset;
            this.positionOffsetPixels = positionOffsetPixels;

            // Only the first selected child is handled. Its pending deselect is settled once the
            // offset is exactly 0. If the pager then rests on a page other than the current item,
            // the holder is fully deselected, and the pending flag is dropped either way.
            for (int i = 0; i < pager.getChildCount(); i++) {
                HOLDER holder = (HOLDER) pager.getChildAt(i).getTag(TAG_VIEW_HOLDER);
                if (!holder.isSelected()) {
                    continue;
                }
                if (holder.isPendingDeselect()) {
                    if (0.0F == positionOffset) {
                        if (position != getCurrentPosition()) {// 完全拖动了
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                        }// 拖拽过程停止，呈现的当选者
                        holder.clearPendingDeselect();
                    }
                }
                onItemScrolled(holder, holder.getItem(), holder.getPosition(), position == getCurrentPosition() ,positionOffset, positionOffsetPixels, scrollState);
                break;// only one item selected.
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            this.scrollState = state;
            int currPosition = getCurrentPosition();
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // Idle settles all visible pages. Selected pages other than the current one
                    // are fully deselected, the current page is fully selected once per change,
                    // and each page still selected gets a final scroll report with the idle state.
                    for (int i = 0; i < pager.getChildCount(); i++) {// 当前显示视图信息
                        HOLDER holder = (HOLDER) pager.getChildAt(i).getTag(TAG_VIEW_HOLDER);
                        if (holder.isSelected() && holder.getPosition() != currPosition) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);// 没选中的，需要deselect
                        } else if (lastSelectedPosition != currPosition && holder.getPosition() == currPosition) {
                            onItemSelect(holder, holder.getItem(), holder.getPosition(), true);// 选中的时，应该告诉holder已经完全显示了，便于holder中做一些耗时任务
                            lastSelectedPosition = currPosition;
                        }
                        if (holder.isSelected()) {
                            onItemScrolled(holder, holder.getItem(), holder.getPosition(), holder.getPosition() == currPosition, positionOffset, positionOffsetPixels, state);
                        }
                    }
                    // Pooled views can still carry a selected holder, so they are deselected as
                    // well.
                    for (View convertView : getAllRecycledViews()) {// 未处理的复用View信息
                        HOLDER holder = (HOLDER) convertView.getTag(TAG_VIEW_HOLDER);
                        if (holder.isSelected()) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);// 没选中的，需要deselect
                        }
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    for (int i = 0; i < pager.getChildCount(); i++) {// 当前显示视图信息
                        HOLDER holder = (HOLDER) pager.getChildAt(i).getTag(TAG_VIEW_HOLDER);
                        if (holder.isSelected()) {
                            onItemScrolled(holder, holder.getItem(), holder.getPosition(), holder.getPosition() == currPosition, positionOffset, positionOffsetPixels, state);
                        }
                    }
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // When idle, as after a jump without a drag, the new page gets the incomplete and the
            // complete select together and the previous page a complete deselect. Otherwise only
            // incomplete calls are made here.
            if (lastSelectedPosition != position) {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    HOLDER holder = (HOLDER) pager.getChildAt(i).getTag(TAG_VIEW_HOLDER);
                    if (scrollState == ViewPager.SCROLL_STATE_IDLE) {// calls onDeselect & onSelect immediately
                        if (holder.getPosition() == position) {
                            onItemSelect(holder, holder.getItem(), holder.getPosition(), false);
                            onItemSelect(holder, holder.getItem(), holder.getPosition(), true);
                        } else if (holder.getPosition() == lastSelectedPosition) {
                            if (holder.isSelected()) {
                                onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                            }
                        }
                    } else {// delay to call onDeselect timing，只有在onPageScrollStateChanged之后停止拖拽后处理
                        if (holder.getPosition() == position) {
                            onItemSelect(holder, holder.getItem(), holder.getPosition(), false);
                        } else if (holder.isSelected() && !holder.isPendingDeselect()) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), false);
                        }
                    }
                }
                // The position is recorded only when idle, so a later IDLE state change still sees
                // the change and completes it.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    lastSelectedPosition = position;
                }
            } else {
                // 滑动未移动，很特殊的情况，执行onPageSelected也需要考虑是否要进行停止，此时onPageScrollStateChanged都不会执行
                for (int i = 0; i < pager.getChildCount(); i++) {
                    HOLDER holder = (HOLDER) pager.getChildAt(i).getTag(TAG_VIEW_HOLDER);
                    if (holder.isSelected() && !holder.isPendingDeselect()) {
                        onItemDeselect(holder, holder.getItem(), holder.getPosition(), false);
                    }
                }
            }
        }
    }

    @LayoutRes
    @Deprecated
    protected int getLayoutResId(int position) {
        return 0;
    }

    /**
     * 按viewType返回布局资源，相同布局的View可被复用
     * @return 0
     *
     * @see #createHolderForType(Object, View)
     * */
    @LayoutRes
    protected int getLayoutResForType(@NonNull Object viewType) {
        return 0;
    }
}
