/*
 * Supplies pages to a ViewPager, or to a container implementing IPager, from a list of titled
 * items, reusing page views by recycle key and tracking the selected page so holders and
 * registered listeners get create, update, select and deselect callbacks. The first
 * instantiateItem call attaches to the container and registers a PagerListener. Each page view
 * then comes from the pool for its key or is newly built, and carries its holder and position in
 * view tags. destroyItem detaches a view and returns it to the pool. PagerListener combines scroll
 * state with the last settled position to choose between provisional (fixedDispatch false) and
 * settled (true) select and deselect calls.
 */
package com.prilanor.android.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.data.ReflectType;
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
 * description：ViewPager Adapter基类【主要用于ViewPager.setAdapter方法】
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class ViewPagerAdapter<ITEM extends Serializable, HOLDER extends PagerHolder<ITEM>> extends PagerAdapter {
    // Its tag is also passed to the inflater when page layouts are inflated.
    private static final Logcat logger = Logcat.forClass(ViewPagerAdapter.class);
    // Tag key under which each page view keeps its holder; the view's plain tag separately holds
    // its Integer position.
    private static final int viewHolderTagId = R.id.tag_view_holder;
    // Detached page views pooled by recycle key; views are added at the front and taken from the
    // front, so the most recently recycled view of a key is reused first.
    private final Map<Object, LinkedList<View>> recycledViews = new HashMap<>();
    // The key of each pair is the page title returned by getPageTitle, and the value is the item
    // bound to that page.
    private final List<KeyValuePair<String, ITEM>> items = new ArrayList<>();
    private final List<OnPagerItemListener<ITEM>> itemListeners = new ArrayList<>();
    // Captured on the first instantiateItem call; it stays null before then and is reset when a
    // ViewPager swaps this adapter out, so the next instantiation attaches again.
    private ViewGroup pagerView;
    private ViewPagerAdapter<ITEM, HOLDER>.PagerListener pageListener;
    // Positions whose pages are to be rebound; getItemPosition reports them at their own index,
    // and onItemUpdate removes a position once it has been handled.
    private final Set<Integer> updatePositions = new HashSet<>();
    protected final Context context;

    public ViewPagerAdapter(Context context) {
        Runnable updateTask = this::updateVisibleHolders;
        this.context = context;
    }

    // Flattens every key's pool into one list, so that holders left selected in detached views can
    // be deselected when scrolling goes idle.
    private List<View> collectRecycledViews() {
        List<View> recycledList = new ArrayList<>();
        for (LinkedList<View> viewList : recycledViews.values()) {
            recycledList.addAll(viewList);
        }
        return recycledList;
    }

    // Rebinds each child whose position tag is pending and still below getCount, then runs
    // onItemUpdate, which clears that position. If the rebound holder is the current page but not
    // marked selected, selection is replayed through the page listener. It needs pagerView and
    // pageListener, so it can only work after the first instantiateItem.
    private void updateVisibleHolders() {
        for (int i = 0; i < pagerView.getChildCount(); i++) {
            View child = pagerView.getChildAt(i);
            PagerHolder<ITEM> holder = (PagerHolder<ITEM>) child.getTag(viewHolderTagId);
            Object tag = child.getTag();
            if (holder != null && updatePositions.contains(tag)) {
                Integer position = (Integer) tag;
                if (position >= 0 && position < getCount()) {
                    holder.bind(position, getItem(position));
                    HOLDER typeSafeHolder = (HOLDER) holder;
                    onItemUpdate(typeSafeHolder, typeSafeHolder.getItem(), typeSafeHolder.getPosition());
                    if (holder.getPosition() == getCurrentPosition()) {
                        if (!holder.isSelected()) {
                            pageListener.onPageSelected(getCurrentPosition());
                        }
                    }
                }
            }
        }
    }

    // Returns a pooled view for the position's key, or null when none is pooled; an empty list is
    // created for a new key so later recycling and lookups share it.
    private View obtainRecycledView(final int position) {
        Object recycleKey = getRecycleKey(position);
        LinkedList<View> viewList = recycledViews.get(recycleKey);
        if (viewList == null) {
            recycledViews.put(recycleKey, viewList = new LinkedList<>());
        }
        return DataKits.isEmpty(viewList) ? null : viewList.removeFirst();
    }

    // Adding at the front pairs with removeFirst in obtainRecycledView.
    private void recycleView(View view, int position) {
        Object recycleKey = getRecycleKey(position);
        LinkedList<View> viewList = recycledViews.get(recycleKey);
        if (viewList == null) {
            recycledViews.put(recycleKey, viewList = new LinkedList<>());
        }
        viewList.addFirst(view);
    }

    // Overrides must call super so the holder is told to update and the position leaves the
    // pending set.
    @CallSuper
    protected void onItemUpdate(HOLDER holder, ITEM item, int position) {
        logger.debug("onItemUpdate--->" + position);
        holder.onUpdate();
        updatePositions.remove(position);
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        PagerHolder<ITEM> holder = (PagerHolder<ITEM>) view.getTag(viewHolderTagId);
        // Only the page at the last index is unbound before pooling. With 5 items, destroying
        // position 4 binds it to -1 and null, while destroying position 1 keeps its item bound
        // while it waits in the pool.
        if (getCount() - 1 == position) {
            holder.bind(-1, null);
        }
        recycleView(view, position);
    }

    @Override
    public int getCount() {
        return getDataCount();
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    // With 5 items shrunk to 3, a holder at position 4 gets POSITION_NONE and is destroyed. A
    // pending position reports its own index, and any other page falls back to the PagerAdapter
    // default.
    @Override
    public final int getItemPosition(@NonNull Object object) {
        View view = ((View) object);
        PagerHolder<ITEM> wrapper = (PagerHolder<ITEM>) view.getTag(viewHolderTagId);
        if (wrapper.getPosition() > getCount() - 1) {
            return PagerAdapter.POSITION_NONE;
        }
        if (updatePositions.contains(wrapper.getPosition())) {
            return wrapper.getPosition();
        }
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages added through addItems carry the title they were given there.
        return items.get(position).key;
    }

    // Used only when both layout hooks return 0; it must then return a view, or requireNonNull in
    // instantiateItem throws.
    @Nullable
    protected View createItemView(@NonNull Object viewType) {
        return null;
    }

    // Tried first for each new view; returning null falls through to createKeyHolder, and at least
    // one of the two must return a holder.
    @Deprecated
    protected abstract HOLDER createPositionHolder(int position, @NonNull View convertView);

    @Nullable
    protected HOLDER createKeyHolder(@NonNull Object viewType, @NonNull View convertView) {
        return null;
    }

    public final int getCurrentPosition() {
        // Gives -1 before any container is attached.
        if (pagerView == null) return -1;
        return pagerView instanceof IPager ? ((IPager)pagerView).getCurrentItem() : ((ViewPager)pagerView).getCurrentItem();
    }

    @Override
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        // An IPager gets this single listener through its setter, while a ViewPager gets it added,
        // plus an adapter-change listener that detaches it later.
        if (pagerView == null) {
            pagerView = container;
            pageListener = new PagerListener();
            if (pagerView instanceof IPager) {
                ((IPager)pagerView).setOnPageChangeListener(pageListener);
            } else {
                ((ViewPager)pagerView).addOnPageChangeListener(pageListener);
                ((ViewPager)pagerView).addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
                    @Override
                    public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                        // When this adapter is replaced, the page listener is removed and the
                        // container forgotten. The adapter-change listener removes itself through
                        // a posted task that runs after this callback returns, not while it is
                        // being called.
                        if (oldAdapter == ViewPagerAdapter.this && newAdapter != ViewPagerAdapter.this) {
                            viewPager.removeOnPageChangeListener(pageListener);
                            final ViewPager.OnAdapterChangeListener self = this;
                            viewPager.post(() -> viewPager.removeOnAdapterChangeListener(self));
                            pagerView = null;
                        }
                    }
                });
            }
        }
        HOLDER holder;
        // A pooled view already has its holder tag, so it is only rebound and onItemCreate is not
        // called for it.
        View itemView = obtainRecycledView(position);
        if (itemView != null) {
            holder = (HOLDER) itemView.getTag(viewHolderTagId);
            holder.bind(position, items.get(position).value);
        }  else {
            // A layout is looked up first by position, then by recycle key, and only when both
            // give 0 is createItemView asked for a view.
            int layoutId = getItemLayoutId(position);
            if (layoutId == 0) {
                layoutId = getLayoutIdByKey(getRecycleKey(position));
            }
            if (layoutId != 0) {
                itemView = SuperLayoutInflater.inflate(logger.getTag(), context, layoutId, container, false);
            } else {
                itemView = createItemView(getRecycleKey(position));
            }
            Objects.requireNonNull(itemView, "convertView");

            Object viewType = getRecycleKey(position);
            // The recycle key is stored on the holder, which ties each view to the pool it returns
            // to.
            holder = createPositionHolder(position, itemView);
            if (holder == null) {
                holder = createKeyHolder(viewType, itemView);
            }
            holder.viewType = viewType;
            itemView.setTag(viewHolderTagId, holder);
            holder.bind(position, items.get(position).value);
            onItemCreate(holder, holder.getItem(), holder.getPosition());
        }
        // The position tag is read by updateVisibleHolders to match children to pending positions.
        itemView.setTag(position);
        onItemUpdate(holder, holder.getItem(), holder.getPosition());
        // addView throws when the view already has a parent, so any earlier attachment is removed
        // first; removeView leaves the container unchanged when the view is not its child.
        container.removeView(itemView);
        container.addView(itemView);
        // Listeners hear of every instantiation, whether the view was pooled or newly built.
        for (OnPagerItemListener<ITEM> listener : itemListeners) {
            listener.onItemInstantiated(holder.getItem(), holder.getPosition());
        }
        // Instantiating the page that is already current fires selection here, so the first shown
        // page also gets its select callbacks. A ViewPager's own dispatchOnPageSelected is called
        // through reflection so that every registered listener hears it. If that call fails, the
        // listener of this adapter is told directly.
        if (position == getCurrentPosition()) {
            if (pagerView instanceof IPager) {
                pageListener.onPageSelected(position);
            } else {
                try {
                    ReflectType.fromInstance(pagerView).invoke("dispatchOnPageSelected", position);
                } catch (Exception e) {
                    pageListener.onPageSelected(position);
                }
            }
        }
        // The view itself serves as the page key, matched by identity in isViewFromObject.
        return itemView;
    }

    @Deprecated
    protected @LayoutRes int getItemLayoutId(int position){
        return 0;
    }

    // A return of 0 means no layout for this key, which leads on to createItemView.
    protected @LayoutRes int getLayoutIdByKey(@NonNull Object type){
        return 0;
    }

    // The default key 0 places every page in one pool; subclasses with several layouts return
    // distinct keys so one kind of view is never rebound as another.
    protected @NonNull
    Object getRecycleKey(int position){
        return 0;
    }

    @CallSuper
    protected void onItemDeselect(HOLDER holder, ITEM item, int position, boolean fixedDispatch) {
        logger.debug("onItemDeselect--->" + position + " : " + fixedDispatch);
        holder.deselect(fixedDispatch);
        for (OnPagerItemListener<ITEM> listener : itemListeners) {
            listener.onItemDeselect(item, position, fixedDispatch);
        }
    }

    @CallSuper
    protected void onItemSelect(HOLDER holder, ITEM item, int position, boolean fixedDispatch) {
        // The holder's state is updated before listeners hear of the selection.
        holder.select(fixedDispatch);
        logger.debug("onItemSelect--->" + position + " : " + fixedDispatch);
        for (OnPagerItemListener<ITEM> listener : itemListeners) {
            listener.onItemSelect(item, position, fixedDispatch);
        }
    }

    @CallSuper
    protected void onItemCreate(HOLDER holder, ITEM item, int position) {
        logger.debug("onItemCreate--->" + position);
        for (OnPagerItemListener<ITEM> listener : itemListeners) {
            listener.onItemCreate(item, position);
        }
    }

    @CallSuper
    protected void onItemScrolled(HOLDER holder, ITEM item, int position, boolean isTarget, float offset, int offsetPx, int state) {

    }

    /**
     * Appends the items as pages without titles.
     */
    public final void addItems(List<ITEM> newItems) {
        for (ITEM item : newItems) {
            items.add(new KeyValuePair<>("", item));
        }
        // Refreshes the pager so the new pages are counted and instantiated.
        notifyDataSetChanged();
    }

    /**
     * Adds a listener for the pages' creation and selection.
     */
    public final void setOnPagerItemListener(OnPagerItemListener<ITEM> listener) {
        // Listeners accumulate; adding the same one twice makes it hear every callback twice.
        itemListeners.add(listener);
    }

    public final int getDataCount() {
        return items.size();
    }

    public final boolean isDataEmpty() {
        return items.isEmpty();
    }

    public ITEM getItem(int position) {
        return items.get(position).value;
    }

    // Shares scroll state and the last settled position across callbacks. Offsets recorded in
    // onPageScrolled are replayed to onItemScrolled when the scroll state changes.
    private class PagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState = ViewPager.SCROLL_STATE_IDLE;
        private int lastSelectedPosition = -1;
        private float positionOffset;
        private int positionOffsetPixels;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            this.positionOffset = positionOffset;
            this.positionOffsetPixels = positionOffsetPixels;
            for (int i = 0; i < pagerView.getChildCount(); i++) {
                HOLDER holder = (HOLDER) pagerView.getChildAt(i).getTag(viewHolderTagId);
                if (holder == null) continue;
                if (holder.isSelected()) {
                    if (holder.isPendingDeselect() && 0f == positionOffset) {
                        if (position != getCurrentPosition()) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                        }
                        holder.clearPendingDeselect();
                    }
                    onItemScrolled(holder, holder.getItem(), holder.getPosition(), position == getCurrentPosition(), positionOffset, positionOffsetPixels, scrollState);
                    break;
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // When the state is idle, the target gets a provisional and then a settled select at
            // once, and the previous page gets a settled deselect. During a slide only provisional
            // calls happen, and lastSelectedPosition is kept until idle.
            if (lastSelectedPosition != position) {// page changed
                for (int i = 0;i < pagerView.getChildCount();i++) {
                    HOLDER holder = (HOLDER) pagerView.getChildAt(i).getTag(viewHolderTagId);
                    if (holder == null) continue;
                    if (scrollState == ViewPager.SCROLL_STATE_IDLE) {// programmed change page
                        if (holder.getPosition() == position) {// =target
                            onItemSelect(holder, holder.getItem(), holder.getPosition(), false);
                            onItemSelect(holder, holder.getItem(), holder.getPosition(), true);
                        } else if (holder.getPosition() == lastSelectedPosition && holder.isSelected()){// =last
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                        }
                    } else {// slide change page
                        // Swiping from 2 to 3 gives page 3 select(false) and page 2
                        // deselect(false) here. At idle, page 2 is selected but not current, so it
                        // gets deselect(true); page 3 is current and differs from the last
                        // position 2, so it gets select(true) and 3 becomes the last position.
                        if (holder.getPosition() == position) {// =target
                            onItemSelect(holder, holder.getItem(), holder.getPosition(), false);
                        } else if (holder.isSelected() && !holder.isPendingDeselect()) {// =last
                            // holder.isSelected()为true：表示已经被选中过
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), false);
                        }
                    }
                }
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    lastSelectedPosition = position;
                }
            } else {// cancelled slide change page
                // The reported page matches the last settled one, so every child holder that is
                // selected without a pending deselect gets a provisional deselect.
                for (int i = 0;i < pagerView.getChildCount();i++) {
                    HOLDER holder = (HOLDER) pagerView.getChildAt(i).getTag(viewHolderTagId);
                    if (holder == null) continue;
                    if (holder.isSelected() && !holder.isPendingDeselect()) {
                        onItemDeselect(holder, holder.getItem(), holder.getPosition(), false);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The state is saved before dispatch because onPageSelected uses it to tell programmed
            // changes from slides.
            scrollState = state;
            int currentPosition = getCurrentPosition();
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // Settles the selection: non-current selected holders are deselected, the
                    // current holder is selected unless it is already the last settled one, and
                    // each holder left selected gets a final scroll report.
                    for (int i = 0; i < pagerView.getChildCount(); i++) {
                        HOLDER holder = (HOLDER) pagerView.getChildAt(i).getTag(viewHolderTagId);
                        if (holder == null) continue;
                        if (holder.isSelected() && holder.getPosition() != currentPosition) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                        } else if (lastSelectedPosition != currentPosition && holder.getPosition() == currentPosition) {
                            onItemSelect(holder, holder.getItem(), holder.getPosition(), true);
                            lastSelectedPosition = currentPosition;
                        }
                        if (holder.isSelected()) {
                            onItemScrolled(holder, holder.getItem(), holder.getPosition(), holder.getPosition() == currentPosition,
                                    positionOffset, positionOffsetPixels, scrollState);
                        }
                    }
                    // Pooled holders still marked selected get a settled deselect. No null check
                    // is needed because every pooled view came from instantiateItem and carries a
                    // holder tag.
                    for (View recycledView : collectRecycledViews()) {
                        HOLDER holder = (HOLDER) recycledView.getTag(viewHolderTagId);
                        if (holder.isSelected()) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                        }
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // On drag start, each selected holder gets a scroll report with the offsets
                    // recorded so far.
                    for (int i = 0; i < pagerView.getChildCount(); i++) {
                        HOLDER holder = (HOLDER) pagerView.getChildAt(i).getTag(viewHolderTagId);
                        if (holder == null) continue;
                        if (holder.isSelected()) {
                            onItemScrolled(holder, holder.getItem(), holder.getPosition(), holder.getPosition() == currentPosition,
                                    positionOffset, positionOffsetPixels, scrollState);
                        }
                    }
                    break;
                // Settling adds nothing here; the offsets keep arriving through onPageScrolled.
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
            }
        }
    }
}
