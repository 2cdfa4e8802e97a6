/*
 * Presents a list of choices in a recycler view, with a cancel action. The items given to the
 * constructor are held until onViewCreated, where an adapter is built, wired to onItemSelected and
 * filled. Choosing a row dismisses the dialog and then reports the item and its position to the
 * listener, while cancel only dismisses.
 */
package com.prilanor.android.app.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.prilanor.android.app.common.R;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.view.recycler.OnItemClickListener;
import com.prilanor.android.view.recycler.RecyclerViewWrapper;
import com.prilanor.android.view.recycler.RvAdapterBase;
import com.prilanor.android.view.recycler.RvHolderBase;

public class DialogOptions extends DialogBase {

    private Item[] items;
    private OnItemClickListener<Item> listener2;
    private RecyclerViewWrapper recyclerView;
    private Adapter adapter;

    /**
     * The listener may be null, in which case a selection just closes the dialog.
     */
    public DialogOptions(@NonNull ViewComponent host,OnItemClickListener<Item> listener, Item... items) {
        super(host);
        setAnimation(R.style.PopAnim);
        this.items = items;
        this.listener2 = listener;
    }

    private void onItemSelected(Item item,int pos) {
        dismissSafely();
        if (listener2 != null)
            listener2.onItemClick(item,pos);
    }

    private void onCancelClicked(View view) {
        dismissSafely();
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        recyclerView = view.findViewById(R.id.rv_options);
        recyclerView.setAdapter(adapter = new Adapter(getActivity()));
        adapter.addItemClickListener(this::onItemSelected);
        adapter.addItemsVarargs(items);
        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClicked);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.app_dialog_options;
    }

    /**
     * Binds each Item to the single-TextView row layout; every row uses the same layout whatever
     * its view type.
     */
    private static class Adapter extends RvAdapterBase<Item, Adapter.Holder> {

        private Adapter(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getLayoutRes(int viewType) {
            return R.layout.app_item_option;
        }

        @Override
        protected Holder createViewHolder(View view, int viewType) {
            return new Holder(view);
        }

        @Override
        protected void onBindItem(Holder holder, Item data, int position) {
            // A positive string resource id takes priority; items built from a String have resId 0
            // and fall through to their text.
            if (data.resId > 0) {
                holder.textView.setText(data.resId);
            }
            else
                holder.textView.setText(data.text);
            // A color of 0 means none was given, and setTextColor is skipped.
            if (data.textColor !=0)
                holder.textView.setTextColor(data.textColor);
        }

        class Holder extends RvHolderBase<Item> {
            TextView textView;
            Holder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_item);
            }
        }
    }

    /**
     * One option row, holding either a string resource or literal text, plus an optional text
     * color where 0 stands for unset.
     */
    public static class Item {
        @StringRes private final int resId;
        @Nullable private final String text;
        private int textColor;

        public Item(@StringRes int resId) {
            this.resId = resId;
            // Text is set to empty rather than null; onBindItem uses resId instead whenever it is
            // positive.
            this.text = "";
        }

        public Item(@NonNull String text) {
            this.text = text;
            this.resId = 0;
        }
        public Item(@NonNull String text,int textColor) {
            this.text = text;
            this.resId = 0;
            this.textColor = textColor;
        }
    }
}
