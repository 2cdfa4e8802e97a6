/*
 * Abstract RecyclerView adapter that owns an ArrayList of items and adds click handling, single or
 * multiple selection and drag reordering on top of it. Subclasses supply createViewHolder and
 * bindItem; onCreateViewHolder wires click listeners on holders of the default view type 0, and
 * drag listeners too once attachDragHelper has been called. Clicks arrive through
 * onItemClick(View, int), which asks the click listener or the overridable hook whether to go on
 * and then updates selection by choiceMode (0 none, 1 single, 2 multiple). Selection lives in two
 * sparse arrays keyed by position: checkedStates for membership and checkedIndexes for the order
 * of checking. clearAll empties both together with the items.
 */
package com.selnelio.media.recycler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelio.media.Kits;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class RecyclerAdapter<T, VH extends RecyclerItemHolder>
        extends RecyclerView.Adapter<VH>
        implements ItemClickHelper.OnHolderClickListener, ItemClickHelper.OnHolderDragListener {
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface ChoiceMode {
    }

    private final Context context;                          // 环境上下文
    private ArrayList<T> items;                             // 数据源
    private boolean dragEnabled;                            // 是否支持拖拽，true为支持
    private int choiceMode;                                 // 选择模式，0: 不可选，1: 单选，2: 多选
    private int maxCheckCount;                              // 多选时的最大选中数量
    /**
     * In single mode this is also the currently checked position, or NO_POSITION when none is
     * checked.
     */
    private int singleCheckedPosition;                      // 最近一次改变选中状态的索引
    private boolean allowReselect;                          // 在单选模式下是否允许选择相同项
    private LayoutInflater inflater;                        // 布局创建器
    private SparseBooleanArray checkedStates;               // 保存的选中状态
    /**
     * Maps an order slot to a checked position; walking it by ascending slot gives the order in
     * which items were checked.
     */
    private SparseIntArray checkedIndexes;                  // 多选选中索引暂存
    private LocalItemTouchHelper itemTouchHelper;           // 拖拽助手
    private Fragment fragment;

    /**
     * Bound to the main looper, so work posted here runs on the UI thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnItemMoveListener moveListener;
    private OnItemDeleteListener<T> deleteListener;
    protected OnItemSelectCallback<T> selectCallback;
    private OnItemCheckListener checkListener;
    private OnItemClickListener<T> clickListener;               // 点击事件监听
    protected OnItemLongClickListener<T> longClickListener;     // 长按事件监听

    public RecyclerAdapter(@NonNull Context context) {
        // No click listener and no select callback.
        this(context.getApplicationContext(), null);
    }

    public RecyclerAdapter(@NonNull Context context, @Nullable OnItemSelectCallback<T> selectCallback) {
        // Click listener left null; only the select callback is set.
        this(context.getApplicationContext(), null, selectCallback);
    }

    public RecyclerAdapter(@NonNull Context context, @Nullable OnItemClickListener<T> itemClickListener,
                           @Nullable OnItemSelectCallback<T> selectCallback) {
        // Only the application context is stored, while the inflater below is built from the
        // context exactly as passed in.
        this.context = context.getApplicationContext();
        this.dragEnabled = false;
        this.choiceMode = 0;
        // Multi-selection has no limit until setMaxCheckCount is called.
        this.maxCheckCount = Integer.MAX_VALUE;
        this.singleCheckedPosition = RecyclerView.NO_POSITION;
        this.clickListener = itemClickListener;
        this.items = new ArrayList<>();
        this.checkedIndexes = new SparseIntArray();
        this.checkedStates = new SparseBooleanArray();
        this.inflater = LayoutInflater.from(context);
        this.selectCallback = selectCallback;
    }

    /**
     * Existing checks are kept; the refresh runs only when there are rows to redraw.
     */
    public final void setChoiceMode(@ChoiceMode int mode) {
        choiceMode = mode;
        if (items.size() > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * 向指定成员位置添加一个元素
     * @param item 需要添加的元素
     * */
    public final void insertItem(int index, @NonNull T item) {
        // index may equal the current size to append; outside 0..size ArrayList throws before any
        // notification.
        items.add(index, item);
        notifyItemInserted(index);
    }

    /**
     * 是否为空列表
     * @return true表示为空
     * */
    public final boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * 在指定位置删除一个成员元素
     * @param index 需要删除的元素（必须大于-1）
     * */
    public final void removeItem(int index) {
        // Negative indexes are ignored; the delete listener, when set, replaces the onItemRemoved
        // hook instead of running with it.
        if (index >= 0) {
            T t = items.remove(index);
            if (deleteListener != null) {
                deleteListener.onItemDelete(index, t);
            } else {
                onItemRemoved(index, t);
            }
            notifyItemRemoved(index);
            // The row that is now last is rebound only when its view type is not the default 0;
            // with 5 items left, end is 4.
            int end = items.size() - 1;
            if (!isDefaultViewType(getItemViewType(end))) {
                notifyItemChanged(end);
            }
        }
    }

    /**
     * 删除指定位置的元素，不触发删除回调
     * @param index 删除目标的索引
     * */
    public void removeItemSilently(int index) {
        // Unlike removeItem, no listener or hook runs and the last row is not rebound; a negative
        // index throws.
        items.remove(index);
        notifyItemRemoved(index);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * 根据目标索引创建一个空闲的映射索引位
     * @param startIndex   开始索引
     * @param checkedIndex 所有被选中项的原始索引
     * @return 一个被映射的空闲索引
     */
    public int findFreeIndex(int startIndex, SparseIntArray checkedIndex) {
        // Linear probe past taken keys: with keys {2,3} and startIndex 2 the result is 4.
        while (checkedIndex.indexOfKey(startIndex) >= 0) {
            startIndex += 1;
        }
        return startIndex;
    }

    /**
     * 往列表尾添加一个成员元素
     * @param item 需要添加的元素
     * */
    public final void addItem(@NonNull T item) {
        int start = items.size();
        items.add(item);
        notifyItemInserted(start);
    }

    /**
     * 往列表尾批量添加数据
     * @param list 需要添加的成员元素
     * */
    public final void addItems(List<T> list, boolean ordered) {
        // ordered false appends back to front, so [a,b,c] is added as c,b,a; one range
        // notification covers all new rows either way.
        int start = items.size();
        if (ordered) {
            for (int i = 0; i < list.size(); i++) {
                items.add(list.get(i));
            }
        } else {
            for (int i = list.size() - 1; i >= 0; i--) {
                items.add(list.get(i));
            }
        }
        notifyItemRangeInserted(start, list.size());
    }

    public final void setRangeChecked(int start, boolean checked) {
        // Only in multiple mode. The loop walks from start while rows have view type 0, stopping
        // at the first other row or the end, and size counts exactly those rows for the
        // notification. Unlike a click, this path does not consult maxCheckCount.
        if (choiceMode == 2) {
            int size = 0;
            for (int i = start; i < items.size() && getItemViewType(i) == 0; i += 1) {
                size += 1;
                if (checked != checkedStates.get(i, false)) {
                    updateMultiChecked(i, checked);
                }
            }
            notifyItemRangeChanged(start, size);
            if (checkListener != null) {
                checkListener.onItemCheck(checkedStates.size());
            }
        }
    }

    /**
     * 获取指定位置的一个成员元素
     * @param index 成员元素索引(必须大于-1)
     * @return 获取到的一个成员元素
     */
    public final T getItem(int index) {
        return items.get(index);
    }

    /**
     * 清除当前所有选择状态，并可选重置选择模式
     * @param resetChoiceMode true表示重置默认模式
     */
    public final void clearChecked(boolean resetChoiceMode) {
        // Both arrays are cleared together so membership and check order stay in step.
        checkedStates.clear();
        checkedIndexes.clear();
        if (resetChoiceMode) {
            choiceMode = 0;
        }
        notifyDataSetChanged();
    }

    public final int getDimensionSize(int dimenResId) {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    /**
     * 是否正在拖动，true为正在拖动
     * */
    public boolean isDragActive() {
        // false when drag was never attached.
        if (dragEnabled && itemTouchHelper != null) {
            return itemTouchHelper.isDragging();
        }
        return false;
    }

    /**
     * 获取选中状态
     * @param position 检测索引
     * @return true表示已选中
     * */
    public final boolean isChecked(int position) {
        return checkedStates.get(position, false);
    }

    /**
     * 设置选取状态
     * @param position 目标索引
     * @param checked true为设置为选中状态
     * */
    public final void setChecked(int position, final boolean checked) {
        // Ignored for negative positions and when selection is off; nothing changes or is notified
        // when the state already matches.
        if (position < 0 || choiceMode == 0) {
            return;
        }

        if (checked != checkedStates.get(position, false)) {
            if (choiceMode == 1) {
                // In single mode the previously checked row is unchecked and rebound inside
                // updateSingleChecked.
                updateSingleChecked(position, checked);
            } else {
                updateMultiChecked(position, checked);
            }
            notifyItemChanged(position);
        }
    }

    /**
     * 单选模式下，选择前会清除之前所有选取的状态
     * */
    public final void selectItem(int position, boolean checked) {
        // In single mode all checks are cleared first, with a full refresh, and then the position
        // is set; in multiple mode existing checks stay.
        if (choiceMode == 1) {
            clearChecked(false);
        }
        setChecked(position, checked);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * 关联拖拽助手到RecyclerView，并绑定上拖拽移动的回调监听器
     * @param recyclerView 需要关联的RecyclerView
     * @param moveListener 位置移动的回调事件
     * */
    public final void attachDragHelper(@NonNull RecyclerView recyclerView, @Nullable OnItemMoveListener moveListener) {
        // Only holders created after this call get drag, since onCreateViewHolder binds the drag
        // listener only while dragEnabled is set.
        dragEnabled = true;
        this.moveListener = moveListener;
        itemTouchHelper = new LocalItemTouchHelper(new ItemTouchHelperCallback(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * 更新多选情况下的索引位映射
     * @param position 目标原始索引
     * @param checked 选取状态
     */
    private void updateMultiChecked(int position, boolean checked) {
        // The last changed position is recorded whether the row is being checked or unchecked.
        singleCheckedPosition = position;
        // 元素为编号0-N组成的映射
        if (!checked) {
            checkedStates.delete(position);
            // Finds the slot holding this position and removes it, leaving a gap: slots {0:5, 1:8,
            // 2:9} become {0:5, 2:9} after unchecking 8.
            for (int i = 0; i < checkedIndexes.size(); i++) {
                int key = checkedIndexes.valueAt(i);
                if (key == position) {
                    checkedIndexes.removeAt(i);
                    break;
                }
            }
        } else {
            // New entries start at the slot count and skip taken slots: after the gap above the
            // count is 2, slot 2 is taken, so the position goes into slot 3, still after 9 in
            // check order.
            int index = checkedIndexes.size();
            checkedStates.put(position, checked);
            index = findFreeIndex(index, checkedIndexes);
            checkedIndexes.put(index, position);
        }
    }

    private void updateSingleChecked(int position, boolean checked) {
        if (checked) {
            // The old single choice is cleared and rebound before the new one is taken; checking
            // the same position again just keeps it checked.
            if (singleCheckedPosition != position) {
                if (singleCheckedPosition > RecyclerView.NO_POSITION) {
                    checkedStates.delete(singleCheckedPosition);
                    notifyItemChanged(singleCheckedPosition);
                }
            }
            checkedStates.put(position, checked);
            singleCheckedPosition = position;
        } else {
            checkedStates.delete(position);
            // Unchecking resets the remembered position to NO_POSITION.
            singleCheckedPosition = RecyclerView.NO_POSITION;
        }
    }

    protected final int indexOfItem(@NonNull T t) {
        return items.indexOf(t);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is type 0 unless overridden; type 0 rows get click and drag wiring and are the
        // rows setRangeChecked walks.
        return 0;
    }

    /**
     * 拖拽条目起始回调
     * @param ready 需要拖拽的ViewHolder
     * */
    @Override
    public final void onDragStart(final RecyclerView.ViewHolder ready) {
        // Called from a holder's long press. That listener is bound only when dragEnabled is set,
        // which happens only in attachDragHelper together with creating itemTouchHelper.
        itemTouchHelper.startDrag(ready);
    }

    public final void onItemMove(int fromPosition, int toPosition) {
        // The list is reordered before anyone is told; the move listener, when set, replaces the
        // onItemMoved hook.
        Kits.moveElement(items, fromPosition, toPosition);
        if (moveListener != null) {
            moveListener.onItemMove(fromPosition, toPosition);
        } else {
            onItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public final void onItemClick(View view, int position) {
        boolean handled = false, checked = false;
        if (choiceMode == 1) {
            checked = checkedStates.get(position, false);
            // In single mode a click on the row that is already checked is dropped unless
            // allowReselect is set.
            handled = !(checked && !allowReselect);
        } else if (choiceMode == 2) {
            checked = checkedStates.get(position, false);
            handled = true;
        } else {
            handled = true;
        }

        if (handled) {
            T item = null;
            // item is null when position is not below the list size.
            if (position < items.size()) {
                item = items.get(position);
            }
            // The listener, when set, replaces the onItemClick hook, and its return value decides
            // whether selection changes.
            boolean result = clickListener == null ?
                    onItemClick(view, position, item) :
                    clickListener.onItemClick(view, position, item);
            if (choiceMode != 0 && result) {
                if (choiceMode == 1) {
                    checked = selectSingle(view, position, checked);
                } else {
                    checked = toggleCheckState(view, position, checked);
                }

                // Checkable views are updated directly; other views are rebound so bindItem can
                // show the new state.
                if (view instanceof Checkable) {
                    ((Checkable) view).setChecked(checked);
                } else {
                    notifyItemChanged(position);
                }
            }
        }
    }

    private boolean selectSingle(View view, int position, boolean checked) {
        // Always checks the clicked position and returns true, so a click never turns a single
        // choice off.
        updateSingleChecked(position, true);
        onItemCheckChanged(position, true);
        return true;
    }

    /**
     * 点击选项，触发选择事件
     * @param view 点击的view
     * @param position 索引
     * */
    private boolean toggleCheckState(View view, int position, boolean checked) {
        // An unchecked row becomes checked only while the count is below maxCheckCount, and a
        // checked row becomes unchecked. With a limit of 3 and 3 rows checked, a fourth click
        // leaves the row unchecked and no callback fires.
        boolean ckTemp = false;
        if (!checked) {
            if (checkedStates.size() < maxCheckCount) {
                ckTemp = true;
            }
        }

        if (ckTemp != checked) {
            updateMultiChecked(position, ckTemp);
            onItemCheckChanged(position, ckTemp);
            if (checkListener != null) {
                checkListener.onItemCheck(checkedStates.size());
            }
        }

        return ckTemp;
    }

    protected void onItemCheckChanged(int position, boolean checked) {
    }

    /**
     * 获取所有选中的元素
     * @param checkOrder true表示按选中的先后顺序
     */
    public final ArrayList<T> getCheckedItems(boolean checkOrder) {
        ArrayList<T> checkedList = new ArrayList<>();
        if (checkOrder) {
            // Slot keys are walked in ascending order, which is check order; the other branch
            // gives ascending positions from checkedStates.
            for (int i = 0; i < checkedIndexes.size(); i++) {
                int key = checkedIndexes.valueAt(i);
                checkedList.add(items.get(key));
            }
        } else {
            for (int i = 0; i < checkedStates.size(); i++) {
                // Only true entries count, though unchecking deletes keys rather than storing
                // false.
                if (checkedStates.valueAt(i)) {
                    checkedList.add(items.get(checkedStates.keyAt(i)));
                }
            }
        }
        return checkedList;
    }

    /**
     * 限制选中的最大数量
     * @param size [0, Integer.Max]
     * */
    public final void setMaxCheckCount(int size) {
        maxCheckCount = size;
    }

    /**
     * 获取当前模式下选中条目的个数
     * @return 选中的总数
     * */
    public final int getCheckedCount() {
        return checkedStates.size();
    }

    /**
     * 获取最近一次改变选中状态的条目的位置
     * @return 存储的位置索引
     * */
    public final int getSingleCheckedIndex() {
        return Kits.nonNegative(singleCheckedPosition);
    }

    /**
     * 获取当前RecyclerView数据源的所有元素拷贝
     * @return 数据源副本
     */
    @NonNull
    public final List<T> copyItems() {
        // An empty adapter returns Collections.emptyList, which cannot be modified; otherwise the
        // caller gets a new ArrayList it may change.
        List<T> copy = Collections.emptyList();
        if (items.size() > 0) {
            copy = new ArrayList<>(items);
        }
        return copy;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public void clearAll() {
        items.clear();
        clearChecked(false);
    }

    public final ArrayList<T> getItems(boolean copy) {
        // copy true gives a shallow clone; false gives the live list, whose changes reach no
        // RecyclerView notification.
        return copy ? (ArrayList<T>) items.clone() : items;
    }

    public final ArrayList<T> getItemList() {
        return items;
    }

    @NonNull
    public final Context getContext() {
        return context;
    }

    // ********************************************************************
    // 响应拖拽和移动的回调
    // ********************************************************************

    /**
     * 移动某个条目进行的操作回调
     * @param fromPosition 移动的原始索引
     * @param toPosition 移动到的目标索引
     * */
    protected void onItemMoved(int fromPosition, int toPosition) {
    }

    /**
     * 某个条目被删除后可能需要做的响应
     * @param removedIndex 条目删除后的原始位置
     * @param removedEntry 被删除的元素
     */
    protected void onItemRemoved(int removedIndex, T removedEntry) {
    }

    /**
     * 默认的点按事件触发
     * @param view     选中的view
     * @param position 选中的位置索引
     * @return true表示选取状态改变
     */
    protected boolean onItemClick(View view, int position, T data) {
        return true;
    }

    // ********************************************************************
    // for view factory
    // ********************************************************************

    public abstract VH createViewHolder(ViewGroup parent, LayoutInflater inflater, final int viewType);

    public abstract void bindItem(VH holder, T entry, int position);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, final int viewType) {
        VH viewHolder = createViewHolder(parent, inflater, viewType);
        // Only default type rows get click wiring, and drag wiring only when drag was enabled
        // before the holder was created.
        if (isDefaultViewType(viewType)) {
            viewHolder.bindClickListener(this);
            if (dragEnabled) {
                viewHolder.bindDragListener(this);
            }
        }
        return viewHolder;
    }

    public boolean isDefaultViewType(final int viewType) {
        return viewType == 0;
    }

    @Override
    public final void onBindViewHolder(VH holder, final int position) {
        boolean checked = true;
        // In selection modes a Checkable item view gets its state from checkedStates before
        // bindItem runs, so bindItem can still override it; views that are not Checkable have to
        // read isChecked themselves.
        if (choiceMode != 0) {
            View view = holder.itemView;
            if (view instanceof Checkable) {
                checked = checkedStates.get(position, false);
                ((Checkable) view).setChecked(checked);
            }
            bindItem(holder, getItem(position), position);
        } else {
            bindItem(holder, getItem(position), position);
        }

    }
}
