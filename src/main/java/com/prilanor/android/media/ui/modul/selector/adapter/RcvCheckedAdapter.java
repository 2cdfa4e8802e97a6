/*
 * Generic RecyclerView adapter that keeps a checked flag per row and toggles it when the row is
 * tapped. onBindViewHolder shows the stored flag through the holder's bindChecked and installs a
 * click listener that flips the flag, redraws the mark and notifies the registered listener. It
 * then hands the row's item to the subclass's bindItem.
 */
package com.prilanor.android.media.ui.modul.selector.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RcvCheckedAdapter<T, VH extends RcvCheckedAdapter.ViewHolderChecked> extends RecyclerView.Adapter<VH> {

    public static abstract class ViewHolderChecked extends RecyclerView.ViewHolder {

        public ViewHolderChecked(View itemView) {
            super(itemView);
        }

        public abstract void bindChecked(boolean checked);

    }

    public interface OnItemCheckChangeListener<K> {

        void onItemCheckChanged(K key, boolean checked);
    }

    List<T> items = new ArrayList<>();
    OnItemCheckChangeListener listener;

    Map<Object, Boolean> checkedStates = new HashMap<>();

    /**
     * Keys are the boxed adapter position, so a flag follows the row index rather than the item
     * object.
     */
    private Object keyAt(int position) {
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    public Boolean isChecked(Object key) {
        Boolean value = checkedStates.get(key);
        return value == null ? Boolean.FALSE : value;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, @SuppressLint("RecyclerView") int position) {

        // bindItem runs after bindChecked, so a subclass may override the check visuals set here.
        holder.bindChecked(isChecked(keyAt(position)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured at bind time. The flag is saved before the listener
                // hears of it, so isChecked inside the callback already returns the new value.
                boolean checked = !isChecked(keyAt(position));
                setChecked(keyAt(position), checked);
                holder.bindChecked(checked);

                if (null != listener) {
                    listener.onItemCheckChanged(keyAt(position), checked);
                }
            }
        });

        bindItem(holder, items.get(position));
    }

    public abstract void bindItem(VH holder, T item);

    /**
     * Only records the flag and notifies nothing, so rows already on screen keep their old mark
     * until rebound.
     */
    public void setChecked(Object key, Boolean checked) {
        checkedStates.put(key, checked);
    }

    public void setOnItemCheckChangeListener(OnItemCheckChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
