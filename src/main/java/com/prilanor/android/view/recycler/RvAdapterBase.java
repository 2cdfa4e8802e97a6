/*
 * Base RecyclerView adapter that keeps a list of items, with an optional trailing footer item, and
 * binds them to holders through a per-holder ItemBinder. ItemBinder also wires clicks and long
 * clicks, and a long click can start a drag. Holders come from a per-view-type pool that may be
 * filled in advance, or are created from a pre-inflated view or a layout resource. Each created or
 * bound holder is tracked in the binders map, which is what holder lookup, reset and type queries
 * iterate. Mutators must run on the UI thread, and after each one the footer's key is realigned to
 * the last adapter slot. Swipe and move callbacks from ItemTouchHelperCallback change the same
 * list.
 */
package com.prilanor.android.view.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.data.CheckKits;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.view.core.layout.SuperLayoutInflater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@link RecyclerView.Adapter}的通用
 * 内部自定义{@link RecyclerViewWrapper}
 * 实现{@link RecyclerGestureCallback}
 * @see RvHolderBase
 * @see OnItemClickListener
 * @see OnItemLongClickListener
 * @see ItemTouchHelperCallback
 */
public abstract class RvAdapterBase<ITEM, VH extends RvHolderBase<ITEM>> extends RecyclerView.Adapter<VH> implements RecyclerGestureCallback {
    /**
     * Observer whose onDataChanged hook fires on a full change, an insert or a removal, but not on
     * range changes or moves.
     */
    public static class AdapterObserver extends RecyclerView.AdapterDataObserver {
        public void onDataChanged() {

        }

        @Override
        public void onChanged() {
            super.onChanged();
            onDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);

        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            onDataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            onDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
        }
    }

    private class HolderObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            super.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            // 重置被移除区间内已初始化的holder
            for (RvHolderBase holder : new HashSet<>(binders.keySet())) {
                // A holder's data position is tested against the half-open range [positionStart,
                // positionStart + itemCount); for example, removing 2 items from 3 resets holders
                // at 3 and 4.
                int holderPos = holder.getDataPosition();
                if (holder.isInitialized() && holderPos >= positionStart && holderPos < positionStart + itemCount) {
                    holder.onReset();
                }
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
        }
    }

    static {
        // Creates and discards a Payload once, when the class is loaded.
        new Payload<>();
    }

    protected final Context context;
    protected final Logcat logger = Logcat.forObject(this);

    /**
     * Registered on attach and unregistered on detach, so removed ranges reset their holders only
     * while the adapter is attached.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new HolderObserver();
    private RecyclerView recyclerView;

    /**
     * addItem and addItems stop adding once getDataSize() reaches this count.
     */
    private int maxItemCount = Integer.MAX_VALUE; // 最大的条数
    /**
     * The key is the footer's adapter position, or -1 with a null value when there is no footer; a
     * non-null value alone decides whether getItemCount() counts the footer.
     */
    private KeyValuePair<Integer, ITEM> footer = new KeyValuePair<>(-1, null);
    private final List<ITEM> items = Collections.synchronizedList(new ArrayList<ITEM>()); // 所有的条目

    /**
     * While non-empty, this list replaces items for getDataSize, getItem, getItems and
     * indexOfItem, and additions go here without notifying the RecyclerView.
     */
    private final List<ITEM> tempItems = new ArrayList<>();

    private OnItemClickListener<ITEM> itemClickListener;
    private OnItemLongClickListener<ITEM> itemLongClickListener;

    /**
     * Called in order for every non-footer click.
     */
    private List<OnItemClickListener<ITEM>> clickListeners = new ArrayList<>();
    private List<OnItemLongClickListener<ITEM>> longClickListeners = new ArrayList<>();

    protected boolean unbindOnRecycle = false;
    /**
     * Given to every holder so the holder can rebind itself at its current data position.
     */
    private final HolderDataBinder<ITEM, RvHolderBase<ITEM>> dataBinder = (holder) -> bindHolderPosition(holder);
    /**
     * Each holder that was created or bound, mapped to its click and bind helper; a concurrent map
     * because preloading can create holders off the UI thread.
     */
    private final Map<VH, ItemBinder> binders = new ConcurrentHashMap<>();

    /**
     * Holders created ahead of time, queued per view type and handed out first-in first-out by
     * onCreateViewHolder.
     */
    private final Map<Integer, LinkedList<VH>> holderPool = new HashMap<>();
    /**
     * Counts every holder pooled so far and is compared with preloadCount to decide when
     * pendingPreload runs.
     */
    private int poolCount;
    private Runnable pendingPreload;
    /**
     * How many holders startPreload creates; at 0 or below, no preloading happens.
     */
    private int preloadCount = 0;

    /**
     * When true, preloaded holders are created on a TaskPoolFactory task instead of inline.
     */
    private boolean asyncPreload = true;

    public RvAdapterBase(@NonNull Context context) {
        new LinkedHashSet<>();
        this.context = context;
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    /**
     * 支持通过缓存池复用Holder
     */
    private void poolHolder(VH vh, int viewType) {
        LinkedList<VH> itemViewHolders = holderPool.get(viewType);
        if (itemViewHolders == null) {
            itemViewHolders = new LinkedList<>();
        }
        VH holder = vh;
        itemViewHolders.addLast(holder);
        holderPool.put(viewType, itemViewHolders);

        // Once the number of pooled holders reaches preloadCount, the pending preload task, if one
        // is set, runs each time another holder is pooled.
        if (++poolCount >= preloadCount) {
            if (null != pendingPreload) {
                pendingPreload.run();
            }
        }
    }

    /**
     * ListView方式的移动
     */
    @UiThread
    protected static <ITEM> void moveListItem(List<ITEM> items, int fromPosition, int toPosition) {
        CheckKits.UIThread();
        // The item is removed first, so toPosition indexes the shortened list: moving 0 to 2 in
        // [A,B,C,D] gives [B,C,A,D].
        items.add(toPosition, items.remove(fromPosition));
    }

    private VH pollFromPool(int viewType) {
        LinkedList<VH> itemViewHolders = holderPool.get(viewType);
        // Returns null when no holder of this type was ever pooled or the queue is empty, which
        // makes onCreateViewHolder create one.
        if (itemViewHolders == null) return null;
        return itemViewHolders.pollFirst();
    }

    /**
     * 可拖动：ListView->移动item
     * 可拖动：GridView->移动item
     */
    protected LocalItemTouchHelper itemTouchHelper;

    /**
     * Only builds a helper while none exists; onDetachedFromRecyclerView clears it so the next
     * attach builds a new one.
     */
    private void attachTouchHelper(@NonNull RecyclerView recyclerView) {
        if (null == itemTouchHelper) {
            this.recyclerView = recyclerView;
            ItemTouchHelperCallback itemTouchHelperCallback = new ItemTouchHelperCallback(recyclerView, this);
            itemTouchHelper = new LocalItemTouchHelper(itemTouchHelperCallback);
            itemTouchHelper.attachToRecyclerView(this.recyclerView);
        }
    }

    private void preloadHolders(RecyclerView parent) {
        for (int i = 0; i < preloadCount; i++) {
            // Each preloaded holder takes the view type of the data position with the same index,
            // so the types match the first preloadCount rows.
            int viewType = getItemViewType(i);
            VH holder = createHolder(parent, viewType);
            // Pooling is posted to the RecyclerView, so the pool is only changed on its thread
            // even when the holder was created on a worker.
            parent.post(() -> poolHolderDeferred(holder, viewType));
        }
    }

    private void poolHolderDeferred(RvHolderBase holder, int viewType) {
        poolHolder((VH) holder, viewType);
    }

    @NonNull
    @SuppressWarnings("all")
    private VH createHolder(@NonNull ViewGroup parent, int viewType) {
        // A subclass-supplied view wins; the layout resource is inflated only when
        // getPreInflatedView returns null and getLayoutRes is non-zero.
        View cachedView = getPreInflatedView(viewType);
        if (null == cachedView) {
            int layoutId = getLayoutRes(viewType);
            if (0 != layoutId) {
                cachedView = SuperLayoutInflater.inflate(logger.getTag(), context, layoutId, parent, false);
            }
        }
        // Fails with a NullPointerException when neither a pre-inflated view nor a non-zero layout
        // gave a view.
        Objects.requireNonNull(cachedView);

        VH holder = createViewHolder(cachedView, viewType);
        holder.setDataBinder(dataBinder);
        // Creating the ItemBinder also installs it as the view's click and long-click listener.
        binders.put(holder, new ItemBinder(holder));
        return holder;
    }

    @Override
    @NonNull
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A pooled holder of the same type is reused before a new one is created.
        VH holder = pollFromPool(viewType);
        return holder == null ? createHolder(parent, viewType) : holder;
    }

    @LayoutRes
    abstract protected int getLayoutRes(int viewType);

    protected View getPreInflatedView(int viewType) {
        return null;
    }

    protected abstract VH createViewHolder(View item, int viewType);

    private void bindHolderPosition(RvHolderBase<ITEM> holder) {
        if (!holder.hasAdapterPosition()) return;
        int position = holder.getAdapterPosition();
        if (recyclerView instanceof RecyclerViewWrapper) {
            // Adapter positions count header rows of a RecyclerViewWrapper, so they are subtracted
            // to get the data index; with 1 header, adapter position 3 becomes data position 2.
            position -= ((RecyclerViewWrapper)recyclerView).getHeaderCount();
        }
        // Positions outside the data, such as the footer slot, are skipped without binding.
        if (position >= getDataSize() || position < 0) return;
        holder.bindData(position, getItem(position));
    }

    /**
     * @param position 此处的{@code position}很重要，在使用时，一定不能出错
     */
    @Override
    @CallSuper
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.setDataBinder(dataBinder);
        // A holder removed from binders by onViewRecycled gets a fresh ItemBinder here before
        // binding.
        if (!binders.containsKey(holder)) {
            binders.put(holder, new ItemBinder(holder));
        }
        // A null payload list means a full bind through onBindItem.
        bindItem(holder, position, null);
    }

    private void bindItem(@NonNull VH holder, int position, List<Payload<ITEM>> payloads) {
        ItemBinder binder = binders.get(holder);
        Objects.requireNonNull(binder);
        binder.bindData(position, payloads);
        // Every bind also resets the tracked holders that have lost their adapter position.
        refreshVisibleHolders();
    }

    private void refreshVisibleHolders() {
        Set<RvHolderBase> hasPositionHolders = new HashSet<>();
        // The key set is copied first so the loop does not run over the live map; a failing copy
        // is logged and leaves the set possibly partial.
        try {
            hasPositionHolders.addAll(binders.keySet());
        } catch (Exception e) {
            logger.error(e);
        }
        for (RvHolderBase holder : hasPositionHolders) {
            if (!holder.isInitialized()) {
                continue;
            }
            // Only initialized holders without an adapter position are reset; holders still on
            // screen keep their data.
            if (!holder.hasAdapterPosition()) {
                holder.onReset();
            }
        }
    }

    @Override
    @CallSuper
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        holder.setDataBinder(dataBinder);
        if (!binders.containsKey(holder)) {
            binders.put(holder, new ItemBinder(holder));
        }
        // Payload objects of other types are dropped; if none remain, ItemBinder falls back to a
        // full bind.
        List<Payload<ITEM>> payloadList = new ArrayList<>(payloads.size());
        for (Object payload : payloads) {
            if (payload instanceof Payload) {
                payloadList.add((Payload<ITEM>) payload);
            }
        }
        bindItem(holder, position, payloadList);
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        super.onViewRecycled(holder);
        // With unbindOnRecycle set, the holder loses its binder and data binder until the next
        // onBindViewHolder adds them back.
        if (unbindOnRecycle) {
            binders.remove(holder);
            holder.clearDataBinder();
        }
    }

    protected void onItemPayloadUpdate(VH holder, ITEM item, int position, Payload<ITEM> itemPayload) {
        logger.debug("onPayloadUpdate: " + position + ", " + itemPayload);
    }

    /**
     * 对{@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int, List)}
     * 进行内部封装
     */
    protected Payload<ITEM> createPayload(ITEM oldItem, ITEM newItem) {
        // ItemBinder uses payload binding only when this returns non-null for the bound item
        // against itself; null, the default, makes every bind a full one.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id, so an item's id changes when it moves.
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        registerAdapterDataObserver(dataObserver);
        this.recyclerView = recyclerView;
        // The touch helper is created on each attach.
        attachTouchHelper(recyclerView);
        // Preloading needs recyclerView to be set, which is why it runs after the field is
        // assigned.
        startPreload();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(dataObserver);
        // Detaching the helper from the view and clearing the field lets the next attach create a
        // new helper.
        if (null != itemTouchHelper) {
            itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = null;
        }
        this.recyclerView = null;
    }

    @Override
    @CallSuper
    public boolean onMove(int fromPosition, int toPosition, boolean isMoving) {
        // While a drag is still moving only onItemSwapped is told; the list and the RecyclerView
        // change once the move is final.
        if (isMoving) {
            onItemSwapped(fromPosition, toPosition);
        } else {
            moveListItem(items, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    protected void onItemSwapped(int fromPosition, int toPosition) {
        logger.debug("onItemSwapped--->from: " + fromPosition + "---to: " + toPosition);
    }

    @Override
    public void onDragStart(int startPosition) {
        logger.debug("onDragStart--->" + startPosition);
    }

    @Override
    public void onDragMoving(@NonNull RecyclerView.ViewHolder targetHolder, float distanceY) {
        targetHolder.itemView.setScaleX(1.1f);
        targetHolder.itemView.setScaleY(1.1f);
    }

    @Override
    public void onDragReleased(int startPosition) {
        logger.debug("onDragFinished--->" + startPosition);
    }

    /**
     * Dragging is off by default; subclasses return true to allow it.
     */
    @Override
    public boolean canDrag(int pos) {
        logger.debug("onAllowDragStart--->" + pos);
        return false;
    }

    @Override
    public void onSwipeStart(int startPosition) {
        logger.debug("onSwipeStart--->" + startPosition);
    }

    @Override
    public void onSwipeMoving(@NonNull RecyclerView.ViewHolder targetHolder, float distanceX) {
        // Fades the row as it slides; for a width of 200 and a distance of -50 the alpha is 1 -
        // 50/200 = 0.75.
        float alpha = 1 - Math.abs(distanceX) / (targetHolder.itemView.getWidth());
        targetHolder.itemView.setAlpha(alpha);
        targetHolder.itemView.setTranslationX(distanceX);
    }

    @Override
    @CallSuper
    public void onSwiped(int position) {
        logger.debug("onItemDismissed--->" + position);
        items.remove(position);
        notifyItemRemoved(position);
        // After a removal the footer's key is lowered to the new last slot, and that slot is
        // rebound if the footer sits there.
        realignFooter();
        if (isFooterPosition(getItemCount() - 1)) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public void onSwipeReleased(int finalPosition) {
        logger.debug("onSwipeFinished--->" + finalPosition);
    }

    @CallSuper
    @Override
    public boolean canSwipe(int position) {
        logger.debug("onAllowDragStart--->" + position);
        return false;
    }

    /**
     * Undoes the scale, alpha and translation set during drag and swipe.
     */
    @Override
    public void onItemClear(@NonNull RecyclerView.ViewHolder myViewHolder) {
        myViewHolder.itemView.setTranslationX(0);
        myViewHolder.itemView.setAlpha(1);
        myViewHolder.itemView.setScaleX(1);
        myViewHolder.itemView.setScaleY(1);
    }

    @UiThread
    public void setFooter(@Nullable ITEM size) {
        CheckKits.UIThread();
        // Nothing happens when the same value is set again and the footer is either absent or
        // already last.
        if (footer.value == size && (null == footer.value || footer.key == getItemCount() - 1)) {
            return;
        }
        // Adding a footer: with 3 items, getItemCount() is 3 so the key becomes 3, the count then
        // becomes 4, and slot 3 is announced as inserted.
        if (null == footer.value) {
            footer = new KeyValuePair<>(getItemCount(), size);
            notifyItemInserted(getItemCount() - 1);
        } else {
            if (null != size) {
                int oldPos = footer.key;
                footer = new KeyValuePair<>(getItemCount() - 1, size);
                // Replacing a footer moves it when its old key differs from the last slot,
                // otherwise rebinds it in place.
                if (oldPos != -1 && oldPos != footer.key) {
                    notifyItemMoved(oldPos, footer.key);
                } else {
                    notifyItemChanged(footer.key);
                }
            } else {
                footer = new KeyValuePair<>(-1, null);
                // After clearing the value getItemCount() drops by one, so it now equals the old
                // footer slot that is announced as removed.
                notifyItemRemoved(getItemCount());
            }
        }
    }

    public boolean isFooterPosition(int position) {
        return position == footer.key;
    }

    private void realignFooter() {
        if (null != footer.value) {
            footer = new KeyValuePair<>(getItemCount() - 1, footer.value);
        }
    }

    /**
     * Returns null for every non-footer position, which getItemViewType reads as not a footer.
     */
    protected KeyValuePair<Integer, Integer> getFooterTypePair(int position) {
        if (isFooterPosition(position)) {
            return new KeyValuePair<>(FOOTER_TYPE, 1);
        } else {
            return null;
        }
    }

    /**
     * Negative so it does not clash with the default item type 0 from getItemType.
     */
    private static final int FOOTER_TYPE = -2;

    protected abstract void onBindItem(VH helper, ITEM item, int position);

    /**
     * @return if == true ,will enter the dragging mode;
     * default is {@code true}
     */
    protected boolean onItemLongPressed(VH holder, ITEM item, int position) {
        // Returning true starts a drag through itemTouchHelper in ItemBinder.onLongClick.
        return true;
    }

    protected void onItemClicked(VH holder, ITEM item, int position) {

    }

    protected void onFooterBind(VH holder, ITEM item, int position) {

    }

    protected void onFooterClicked(VH holder, ITEM item) {

    }

    protected boolean onFooterLongClicked(VH holder, ITEM item) {
        return false;
    }

    @Override
    public int getItemCount() {
        // Counts items plus one slot for a non-null footer; tempItems is not counted here.
        return items.size() + (footer.value != null ? 1 : 0);
    }

    /**
     * Counts only data rows, never the footer, and reads tempItems while it is non-empty.
     */
    public int getDataSize() {
        return (!tempItems.isEmpty() ? tempItems : items).size();
    }

    public boolean isEmpty() {
        return items.isEmpty() && tempItems.isEmpty();
    }

    /**
     * @param needCopy if true ,this list is copy,not protected
     */
    public final List<ITEM> getItems(boolean needCopy) {
        List<ITEM> dataList = null;
        // Reads the same active list as getDataSize: a new ArrayList when a copy is asked for,
        // otherwise an unmodifiable view that follows later changes.
        List<ITEM> all = !tempItems.isEmpty() ? tempItems : items;
        if (needCopy) {

            dataList = new ArrayList<>(all);
        }
        if (null == dataList) dataList = Collections.unmodifiableList(all);
        return dataList;
    }

    public final ITEM getItem(int position) {
        // Outside the footer slot, a position beyond the active list throws from List.get.
        return isFooterPosition(position) ? footer.value : (!tempItems.isEmpty() ? tempItems : items).get(position);
    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * @param item to end add
     */
    @UiThread
    public final void addItem(ITEM item) {
        CheckKits.UIThread();
        // Stops silently once the data reaches maxItemCount.
        if (getDataSize() >= maxItemCount) return;
        if (!tempItems.isEmpty()) {
            tempItems.add(item);
        } else {
            items.add(item);
            notifyItemInserted(getDataSize() - 1);
            // The insert already shifts the footer, so only its key is realigned with the new last
            // slot. Example: a footer at 3 becomes 4 after one item is added.
            realignFooter();
        }
    }

    /**
     * @param newItems addAll to end
     */
    @UiThread
    public final void addItems(List<ITEM> newItems) {
        CheckKits.UIThread();
        // Returns only when the data size is exactly at the maximum.
        if (maxItemCount == getDataSize()) return;
        // Nulls are removed from a copy of the caller's list before counting.
        newItems = new ArrayList<>(newItems);
        newItems.removeAll(Collections.singleton(null));
        if (newItems.size() + getDataSize() > maxItemCount) {
            // Extra items are cut off; with a maximum of 10, 8 rows and 5 new items, only the
            // first 2 are kept.
            newItems = newItems.subList(0, maxItemCount - getDataSize());
        }
        final int oldSize = getDataSize();
        if (!tempItems.isEmpty()) {
            tempItems.addAll(newItems);
        } else {
            items.addAll(newItems);
            // Adding to an empty list triggers a full refresh instead of a range insert.
            if (oldSize == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(oldSize, newItems.size());
            }
            realignFooter();
        }
    }

    @UiThread
    @SafeVarargs
    public final void addItemsVarargs(ITEM... items) {
        addItems(Arrays.asList(items));
    }

    public final int indexOfItem(ITEM item) {
        // The footer value is found by identity and reported at getDataSize(), which equals the
        // footer's key while tempItems is empty.
        if (item == footer.value) return getDataSize();
        return (!tempItems.isEmpty() ? tempItems : items).indexOf(item);
    }

    @Override
    public final int getItemViewType(int position) {
        // The footer slot always gets FOOTER_TYPE; every other position takes its type from
        // getItemType.
        KeyValuePair<Integer, Integer> footerViewType = getFooterTypePair(position);
        if (null != footerViewType) return footerViewType.key;
        return getItemType(position).key;
    }

    /**
     * The view type (key) of a data position; subclasses with several row layouts override it.
     */
    protected KeyValuePair<Integer, Integer> getItemType(int position) {
        // The default gives every data row type 0.
        return new KeyValuePair<>(0, 1);
    }

    /**
     * The created holders whose view type is the one given, in no set order.
     */
    public final List<VH> getHoldersByType(int viewType) {
        List<VH> holders = new ArrayList<>();
        for (VH holder : binders.keySet()) {
            if (holder.getItemViewType() == viewType) {
                holders.add(holder);
            }
        }
        return holders;
    }

    /**
     * Replaces the data with the given items.
     */
    @UiThread
    public final void setItems(List<ITEM> newItems) {
        // The footer's key is realigned before the full refresh so getItemViewType sees it at the
        // new last slot.
        CheckKits.UIThread();
        items.clear();
        items.addAll(newItems);
        realignFooter();
        notifyDataSetChanged();
    }

    @UiThread
    public final void removeItem(int position) {
        CheckKits.UIThread();
        // An out-of-range position throws from List.remove before any notification.
        items.remove(position);
        notifyItemRemoved(position);
        realignFooter();
    }

    @UiThread
    public final void clearItems() {
        // Items are cleared but a set footer stays and moves to slot 0.
        CheckKits.UIThread();
        items.clear();
        realignFooter();
        notifyDataSetChanged();
    }

    protected final void startPreload() {
        if (preloadCount <= 0) return;
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) return;

        // The RecyclerView is captured here, so preloading uses the view that was attached when it
        // started.
        Runnable task = () -> preloadHolders(recyclerView);
        if (asyncPreload) {
            TaskPoolFactory.runAsync(task);
        } else {
            task.run();
        }
    }

    /**
     * Adds to the listeners run on each non-footer click, after onItemClicked.
     */
    public final void addItemClickListener(final OnItemClickListener<ITEM> listener) {
        clickListeners.add(listener);
    }

    void checkPositions(int... positions) {
        for (int position : positions) {
            // Accepts only data positions in [0, getDataSize()); the footer slot is rejected.
            if (position < 0 || position >= getDataSize()) {
                throw new IllegalArgumentException("checked position " + position + "; size " + getDataSize());
            }
        }
    }

    /**
     * 根据当前位置找到相应的holder
     *
     * @return holder 为空的情况，请注意
     */
    @Nullable
    public final VH findHolderByPosition(int position) {
        VH holder = null;
        // Returns the first tracked holder with an adapter position whose data position matches,
        // or null when none is bound there.
        for (VH vh : binders.keySet()) {
            if (vh.hasAdapterPosition() && vh.getDataPosition() == position) {
                holder = vh;
                break;
            }
        }
        return holder;
    }

    /**
     * Per-holder helper that binds data and routes the holder's clicks and long clicks to the
     * adapter hooks and listeners.
     */
    private class ItemBinder implements View.OnClickListener, View.OnLongClickListener {
        private final VH holder;

        ItemBinder(VH holder) {
            this.holder = holder;
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(this);
        }

        /**
         * @param position 此处的{@code position}很重要，在使用时，一定不能出错
         */
        void bindData(final int position, @Nullable List<Payload<ITEM>> payloads) {
            ITEM item = getItem(position);
            this.holder.bindData(position, item);

            // The footer gets only onFooterBind; data rows go through payload or full binding.
            if (isFooterPosition(position)) {
                RvAdapterBase.this.onFooterBind(this.holder, item, position);
            } else {
                boolean hasPayload = false;
                // Payloads are used only when the list is non-empty and createPayload gives a
                // non-null result for the item.
                if (!DataKits.isEmpty(payloads)
                        && null != RvAdapterBase.this.createPayload(item, item)) {
                    hasPayload = true;
                }
                if (hasPayload) {
                    for (Payload<ITEM> itemPayload : payloads) {
                        RvAdapterBase.this.onItemPayloadUpdate(this.holder, item, position, itemPayload);
                        this.holder.onBindItemPayload(item, position, itemPayload);
                    }
                } else {
                    RvAdapterBase.this.onBindItem(this.holder, item, position);
                    this.holder.onBindItem(item, position);
                }
            }
        }

        @Override
        public void onClick(final View v) {
            final int position = holder.getDataPosition();
            final ITEM item = holder.getItem();
            // Footer clicks go to onFooterClicked and the single itemClickListener; data clicks go
            // to onItemClicked and each listener in clickListeners.
            if (isFooterPosition(position)) {
                RvAdapterBase.this.onFooterClicked(holder, item);
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(item, position);
                }
            } else {
                RvAdapterBase.this.onItemClicked(holder, item, position);
                for (OnItemClickListener<ITEM> clickListener : clickListeners) {
                    clickListener.onItemClick(item, position);
                }
            }
        }

        @Override
        public boolean onLongClick(final View v) {
            final int position = holder.getDataPosition();
            final ITEM item = holder.getItem();
            // The returned value is the last one set: for data rows, each long-click listener
            // overwrites the result of onItemLongPressed.
            boolean callback = false;
            if (isFooterPosition(position)) {
                callback = RvAdapterBase.this.onFooterLongClicked(holder, item);
                if (null != itemLongClickListener) {
                    callback = itemLongClickListener.onItemLongClick(item, position);
                }
            } else {
                callback = RvAdapterBase.this.onItemLongPressed(holder, item, position);
                // A true result from onItemLongPressed starts a drag before the listeners are
                // called.
                if (callback) {
                    itemTouchHelper.startDrag(holder);
                }
                for (OnItemLongClickListener<ITEM> clickListener : longClickListeners) {
                    callback = clickListener.onItemLongClick(item, position);
                }
            }
            return callback;
        }
    }
}
