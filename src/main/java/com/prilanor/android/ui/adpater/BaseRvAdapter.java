/*
 * Generic RecyclerView adapter that keeps a list of items and creates holders by reflection from
 * its second type argument. It routes item clicks and long clicks to registered listeners. The
 * adapter registers itself as click and long-click listener, so subclasses can simply override
 * onItemClick and onItemLongClick. Binding goes through bindHolder or bindHolderWithPayloads,
 * which run the cover listeners and attach view handlers that capture the bound position. Each
 * item method notifies RecyclerView itself, but changes made directly to the list from getItems
 * are not reported.
 */
package com.prilanor.android.ui.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.basic.base.SuperHandler;
import com.prilanor.android.basic.lifecyle.context.ContextComponent;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.adpater.listener.OnHolerCoverListener;
import com.prilanor.android.ui.adpater.listener.OnRvItemCheckedListener;
import com.prilanor.android.ui.adpater.listener.OnRvItemClickListener;
import com.prilanor.android.ui.adpater.listener.OnRvItemLongClickListener;
import com.selnelio.tools.ClassUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRvAdapter<T, S extends BaseRvHolder> extends
        RecyclerView.Adapter<S> implements OnRvItemClickListener<T, S>,
        OnRvItemLongClickListener<T, S>, ContextComponent {

    private Fragment fragment;
    private Context context;
    private FragmentActivity activity;
    protected RecyclerView recyclerView;
    protected ArrayList<T> items = new ArrayList<>();
    private Class<S> holderClass;
    protected List<OnRvItemClickListener<T, S>> clickListeners = new ArrayList<>();
    private List<OnRvItemLongClickListener<T, S>> longClickListeners = new ArrayList<>();
    private List<OnHolerCoverListener<S>> coverListeners = new ArrayList<>();
    private List<OnRvItemCheckedListener<T, S>> checkedListeners = new ArrayList<>();

    /**
     * The holder class is read from the S type argument of the subclass's generic superclass, so
     * the subclass must name a concrete holder type there.
     */
    public BaseRvAdapter(Context context) {
        new SuperHandler<>(this);
        this.context = context;
        if (context instanceof FragmentActivity) {
            this.activity = (FragmentActivity) context;
        }
        //获取ViewHolder类型
        holderClass = ClassUtils.getSuperGenericType(getClass(), 1);
        LayoutInflater.from(context);

        addItemClickListener(this);
        addItemLongClickListener(this);
    }

    public void insertItem(int position, T item) {
        // Positions the helper rejects leave the list unchanged, and a null item is ignored as
        // well.
        if (CheckNullHelper.isIndexOutOfBounds(position, getItems())) {
            return;
        }

        if (item != null) {
            items.add(position, item);
            notifyDataSetChanged();
        }
    }

    public void addItem(T item) {
        int count = getItemCount();

        // A null item is not stored, but the full refresh is still posted.
        if (item != null) {
            items.add(item);
        }

        notifyDataSetChanged();
    }

    /**
     * Inflating id 0 fails, so subclasses override this for every view type they use.
     */
    public int getLayoutId(int type) {
        return 0;
    }

    public void replaceItems(List<T> items) {
        this.items.clear();
        appendItems(items);
    }

    public void appendItems(List<T> items) {
        if (!CheckNullHelper.isCollectionEmpty(items)) {
            int count = getItemCount();
            this.items.addAll(items);
            // Example: with 3 rows and 2 new items, rows 3 and 4 are reported as inserted. A null
            // or empty list changes nothing.
            notifyItemRangeInserted(count, items.size());
        }
    }

    @Override
    public final S onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View holderView;
        BaseRvHolder holder = null;
        holderView = inflater.inflate(getLayoutId(viewType), parent, false);

        try {
            // First tries a (adapter class, View) constructor, the shape of a non-static inner
            // holder class whose outer instance is this adapter.
            Constructor<S> constructors = holderClass.getDeclaredConstructor(getClass(), View.class);
            constructors.setAccessible(true);
            holder = constructors.newInstance(this, holderView);

        } catch (Exception e3) {
            e3.printStackTrace();
            // Falls back to a plain (View) constructor, as for a static or top-level holder. If
            // that also fails, both errors are printed and null is returned.
            try {
                Constructor<S> constructors = holderClass.getDeclaredConstructor(View.class);
                constructors.setAccessible(true);
                holder = constructors.newInstance(holderView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return (S) holder;
    }

    public void addItemClickListener(OnRvItemClickListener listener) {
        clickListeners.add(listener);
    }

    public void addItemLongClickListener(OnRvItemLongClickListener<T, S> listener) {
        longClickListeners.add(listener);
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * Out-of-range positions give null instead of throwing, so binders and listeners must allow a
     * null item.
     */
    public T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    protected final int indexOfItem(@NonNull T item) {
        return getItems().indexOf(item);
    }

    public boolean isItemsEmpty() {
        if (items == null) return true;

        return items.isEmpty();
    }

    @Override
    public final void onBindViewHolder(S holder, int position) {
        bindHolder(holder, getItem(position), position);
    }

    public void bindHolder(S holder, T item, int position) {

        // Cover listeners run from the last registered to the first.
        for (int i = coverListeners.size() - 1; i >= 0; i--) {
            OnHolerCoverListener<S> listener = coverListeners.get(i);
            listener.onCover(holder, position);
        }

        // The position is captured at bind time, so a click reports the position the row had at
        // its last bind.
        holder.itemView.setOnClickListener(v -> {
            handleItemClick(position, holder, v);
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dispatchItemLongClick(position, holder);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }

    private void handleItemClick(int position, S holder, View v) {
        dispatchItemClick(position, holder);
    }

    @Override
    public void onBindViewHolder(@NonNull S holder, int position, @NonNull List<Object> payloads) {
        // Without payloads the base class calls the two-argument onBindViewHolder and so
        // bindHolder. With payloads only bindHolderWithPayloads runs, which attaches the same
        // handlers but skips bindHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            bindHolderWithPayloads(holder, getItem(position), position, payloads);
        }
    }

    public void bindHolderWithPayloads(S holder, T item, int position, List<Object> payloads) {
        for (int i = coverListeners.size() - 1; i >= 0; i--) {
            OnHolerCoverListener<S> listener = coverListeners.get(i);
            listener.onCover(holder, position);
        }

        holder.itemView.setOnClickListener(v -> {
            handleItemClickWithPayload(position, holder, v);
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dispatchItemLongClick(position, holder);
                return true;
            }
        });
    }


    private void handleItemClickWithPayload(int position, S holder, View v) {
        dispatchItemClick(position, holder);
    }

    protected void onItemChecked(int position, S holder) {
        for (int i = checkedListeners.size() - 1; i >= 0; i--) {
            OnRvItemCheckedListener<T, S> listener = checkedListeners.get(i);
            listener.onItemChecked(holder, getItem(position), position);
        }
    }

    protected void dispatchItemClick(int position, S holder) {
        // Dispatch runs in reverse registration order. The adapter registered itself first, so its
        // own onItemClick runs after every listener added later.
        for (int i = clickListeners.size() - 1; i >= 0; i--) {
            OnRvItemClickListener<T, S> listener = clickListeners.get(i);
            listener.onItemClick(holder, getItem(position), position);
        }
    }

    protected void dispatchItemLongClick(int position, S holder) {
        for (int i = longClickListeners.size() - 1; i >= 0; i--) {
            OnRvItemLongClickListener<T, S> listener = longClickListeners.get(i);
            listener.onItemLongClick(holder, getItem(position), position);
        }
    }

    public void removeItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }

        // Example: removing row 1 of 5 reports row 1 removed, then rows 1 to 3 changed.
        items.remove(position);
        notifyItemRemoved(position);
        // The later rows are bound again, so their click listeners take their new positions.
        notifyItemRangeChanged(position, items.size() - position);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<T> items) {
        this.items.clear();
        appendItems(items);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getAppContext() {
        return context.getApplicationContext();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getString(int resId) {
        return context.getString(resId);
    }

    @Override
    public int getAppColor(int colorId) {
        return androidx.core.content.ContextCompat.getColor(context, colorId);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Null when the adapter was built with a context that is not a FragmentActivity.
     */
    @Override
    public FragmentActivity getTheActivity() {
        return activity;
    }

    /**
     * Empty default, because the adapter is always among its own listeners; subclasses override it
     * to react.
     */
    @Override
    public void onItemClick(S holder, T itemInfo, int position) {
    }

    @Override
    public void onItemLongClick(@Nullable S holder, T itemInfo, int position) {
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
