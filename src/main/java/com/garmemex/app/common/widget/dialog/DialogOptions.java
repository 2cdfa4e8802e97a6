/*
 * Shows a cancelable list of text options in a dialog and reports which one the user picks. The
 * constructor stores the items and inflates the layout. onContentReady then finds the views,
 * attaches an Adapter to the recycler and fills it with the stored items. A row tap dismisses the
 * dialog first and then passes the item and its position to the listener set by
 * setOnItemClickListener, while the cancel view only dismisses. Item holds either a string
 * resource or a literal string plus a color, and Adapter.onBindItem picks which one to show.
 */
package com.garmemex.app.common.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.basic.base.ViewComponent;
import com.prilanor.android.view.recycler.OnItemClickListener;
import com.prilanor.android.view.recycler.RecyclerViewWrapper;
import com.prilanor.android.view.recycler.RvAdapterBase;
import com.prilanor.android.view.recycler.RvHolderBase;
import com.garmemex.app.R;

public class DialogOptions extends DialogBase {
    /**
     * Kept from the constructor until onContentReady hands them to the adapter; being varargs, a
     * call with no items gives an empty array and an empty list.
     */
    private Item[] items;
    private TextView cancelView;
    private TextView titleView;
    private RecyclerViewWrapper rvOptions;
    private Adapter adapter;

    /**
     * Optional; when null a row tap only dismisses the dialog.
     */
    private OnItemClickListener<Item> itemClickListener;

    public static class Item {
        @Nullable
        private final String text;
        @StringRes
        private final int textRes;
        /**
         * The default Color.BLACK is nonzero, so onBindItem applies it unless 0 is passed to the
         * three-argument constructor.
         */
        private int textColor = Color.BLACK;

        /**
         * Leaves text empty and textRes set, so onBindItem takes the resource branch when textRes
         * is positive.
         */
        public Item(@StringRes int textRes) {
            this.textRes = textRes;
            this.text = "";
        }

        /**
         * textRes becomes 0, which makes onBindItem show this literal string.
         */
        public Item(@NonNull String text) {
            this.text = text;
            this.textRes = 0;
        }

        public Item(@NonNull String text, int textColor) {
            this.text = text;
            this.textRes = 0;
            this.textColor = textColor;
        }
    }

    public DialogOptions(@NonNull ViewComponent component, Item... items) {
        super(component);
        this.items = items;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setDimAmount(0.5f);
        inflateLayout(R.layout.app_dialog_options, R.style.PopAnim);
    }

    /**
     * A null or empty title keeps the title row hidden.
     */
    public DialogOptions setTitle(@Nullable String title, int textColor) {
        // titleView is assigned in onContentReady, so this needs the content to be ready; the
        // color is applied even when the row ends up hidden.
        titleView.setVisibility(null == title || title.isEmpty() ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        titleView.setTextColor(textColor);
        return this;
    }

    public DialogOptions setOnItemClickListener(OnItemClickListener<Item> listener) {
        this.itemClickListener = listener;
        return this;
    }

    private void onItemClicked(Item item, int position) {
        // The dialog is dismissed on every row tap, with or without a listener; the listener
        // receives the same Item instance and its adapter position.
        dismiss();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item, position);
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    @Override
    protected void onContentReady(View contentView) {
        super.onContentReady(contentView);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        rvOptions = (RecyclerViewWrapper) contentView.findViewById(R.id.rv_options);
        // Assigns the adapter field inside the same expression; the stored items are added only
        // now, once the recycler exists, and after the click listener is registered.
        rvOptions.setAdapter(adapter = new Adapter(getActivity()));
        adapter.addItemClickListener(this::onItemClicked);
        adapter.addItemsVarargs(items);

        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this::onCancelClicked);
    }

    public static class Adapter extends RvAdapterBase<Item, Adapter.Holder> {

        @Override
        protected Holder createViewHolder(View itemView, int itemType) {
            return new Holder(itemView);
        }

        @Override
        protected void onBindItem(Holder holder, Item item, int payloadPosition) {
            // Resource ids are positive, so textRes > 0 marks a resource item. String items store
            // 0 and fall through to text, e.g. new Item("Delete") gives textRes 0 and shows
            // "Delete".
            if (item.textRes > 0) {
                holder.textView.setText(item.textRes);
            } else {
                holder.textView.setText(item.text);
            }

            // A color of 0 leaves the row layout's own color in place; any other value, including
            // the default Color.BLACK (0xFF000000), overrides it.
            if (item.textColor != 0) {
                holder.textView.setTextColor(item.textColor);
            }
        }

        @Override
        protected int getLayoutRes(int itemType) {
            return R.layout.app_item_option;
        }

        private Adapter(@NonNull Context context) {
            super(context);
        }

        class Holder extends RvHolderBase<Item> {
            TextView textView;

            Holder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_item);
            }
        }
    }
}
