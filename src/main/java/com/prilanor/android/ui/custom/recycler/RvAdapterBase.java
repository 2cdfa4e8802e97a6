/*
 * Abstract adapter that owns an item list, inflates rows from a subclass-supplied layout per view
 * type, and wraps binding. Each bind records the position and item on the holder, then installs
 * click and long-click handlers. These call the subclass hook first and then each registered
 * listener in order, before bindItem runs. List mutators change the backing list and send the
 * matching notify call. A main-looper Handler supports posting work to the UI thread.
 */
package com.prilanor.android.ui.custom.recycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.R;
import com.selnelio.tools.SystemKits;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表adapter基类【已过期，建议不再继续使用】<br>
 *
 * <h2>目的</h2> 统一处理列表的事件和行为<br>
 *
 * <p>主要功能:
 *
 * <ul>
 *   <li>将RecyclerView的typeId和layoutRes简单封装为layoutRes
 *   <li>将RecyclerView的viewHolder统一，并省略每次创建ViewHolder的工作，替换为bindItem
 *   <li>将RecyclerView的item事件进行统一分发，并简化多个事件同时触发的动作
 *   <li>内置空集合校验，便于使用
 *   <li>简化数组操作
 * </ul>
 */
@Deprecated
public abstract class RvAdapterBase<ITEM, VH extends RvHolderBase<ITEM>>
        extends RecyclerView.Adapter<VH> {

    protected final Logcat logcat = Logcat.forObject(this);

    /**
     * Bound to the main looper, so posted runnables always run on the UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final Context context;

    private Fragment fragment;

    private final ArrayList<ITEM> items = new ArrayList<>();

    /**
     * Called in registration order; registering the same listener twice makes it fire twice.
     */
    protected List<OnItemClickListener<ITEM>> onItemClickListeners = new ArrayList<>();
    private List<OnItemLongClickListener<ITEM>> onItemLongClickListeners = new ArrayList<>();

    public RvAdapterBase(Context context) {
        this.context = context;
    }

    public final void addOnItemClickListener(OnItemClickListener<ITEM> onClickListener) {
        onItemClickListeners.add(onClickListener);
    }

    public final void addOnItemLongClickListener(OnItemLongClickListener<ITEM> onLongClickListener) {
        onItemLongClickListeners.add(onLongClickListener);
    }

    protected void onItemClick(VH holder, final ITEM item, int position) {}

    protected void onItemLongClick(VH holder, final ITEM item, int position) {}

    /**
     * Runs inline when already on the main thread, otherwise queues the runnable, so the caller
     * cannot rely on it having run on return.
     */
    protected void runOnUiThread(@NonNull final Runnable runnable) {
        if (SystemKits.isMainThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * A delay of 0 or less falls through to runOnUiThread and may run at once.
     */
    protected void postRunnableDelayed(@NonNull final Runnable runnable, int delayMillis) {
        if (delayMillis > 0) {
            handler.postDelayed(runnable, delayMillis);
        } else {
            runOnUiThread(runnable);
        }
    }

    /**
     * The id equals the position, so ids shift whenever items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @CallSuper
    @Override
    public void onBindViewHolder(final VH holder, @SuppressLint("RecyclerView") int position) {
        // The click handlers capture this position and item, and keep reporting them until the row
        // is bound again.
        final int pos = position;
        final ITEM item = getItem(pos);

        holder.position = pos;
        holder.item = getItem(pos);

        holder.itemView.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onItemClick(holder, item, pos);
                        for (OnItemClickListener<ITEM> onItemClickListener : onItemClickListeners) {
                            onItemClickListener.onItemClick(item, pos);
                        }
                    }
                });

        holder.itemView.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemLongClick(holder, item, pos);
                        for (OnItemLongClickListener<ITEM> onItemLongClickListener :
                                onItemLongClickListeners) {
                            onItemLongClickListener.onItemLongClick(item, pos);
                        }
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });

        bindItem(holder, item, pos);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext())
                        .inflate(getLayoutRes(viewType), parent, false);
        // Stores the view type under the tag_item_type key, separate from the view's plain tag.
        itemView.setTag(R.id.tag_item_type, viewType);
        return createViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final ITEM getItem(int position) {
        return items.get(position);
    }

    /**
     * With anew, ArrayList.clone gives a shallow copy. Otherwise the live list is returned, and
     * edits to it send no notify calls.
     */
    public final List<ITEM> getItems(boolean anew) {
        if (anew) {
            return (List<ITEM>) items.clone();
        }
        return items;
    }

    public boolean isNullOrEmpty() {
        return getItems(false) == null || getItems(false).isEmpty();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * When CheckNullHelper reports the argument empty, the old items stay and nothing is notified,
     * so clearItems is the way to empty the adapter.
     */
    public RvAdapterBase setItems(List<ITEM> items) {
        if (!CheckNullHelper.isCollectionEmpty(items)) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Inserts start at the old count. Example: 5 items plus 3 new ones gives
     * notifyItemRangeInserted(5, 3).
     */
    public RvAdapterBase addItems(List<ITEM> items) {
        if (!CheckNullHelper.isCollectionEmpty(items)) {
            int pos = getItemCount();
            this.items.addAll(items);
            notifyItemRangeInserted(pos, items.size());
        }
        return this;
    }

    public final RvAdapterBase addItemsVarargs(ITEM... items) {
        int insertPos = getItemCount();
        if (!CheckNullHelper.isArrayEmpty(items)) {
            this.items.addAll(Arrays.asList(items));
            notifyItemRangeInserted(insertPos, items.length);
        }
        return this;
    }

    /**
     * An index outside the list makes ArrayList.remove throw IndexOutOfBoundsException. Rows after
     * it keep their old captured positions until rebound.
     */
    public void removeItem(int position) {
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Gives null when no context was supplied.
     */
    public String getString(int resId) {
        if (getContext() == null) {
            return null;
        }
        return getContext().getString(resId);
    }

    @LayoutRes
    protected abstract int getLayoutRes(int viewType);

    protected abstract VH createViewHolder(View itemView);

    protected abstract void bindItem(VH holder, ITEM item, int position);

}
