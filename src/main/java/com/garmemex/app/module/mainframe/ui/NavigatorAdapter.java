/*
 * Supplies the main bottom bar's tab views. Each Tab holds a title, icon, optional label icon,
 * hot-dot count and click listener, and bindItemView copies those onto an inflated item view. When
 * the bar reports a checked tab, its index goes to the callback given at construction, which is
 * how the owner learns of each selection.
 */
package com.garmemex.app.module.mainframe.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilanor.android.data.ValueCallback;
import com.prilanor.android.view.core.layout.SuperLayoutInflater;
import com.garmemex.app.R;

public class NavigatorAdapter extends
        NavigatorBar.Adapter<NavigatorAdapter.Tab> {

    private LayoutInflater inflater;
    private ValueCallback<Integer> valueCallback;

    public NavigatorAdapter(Context context, ValueCallback<Integer> callback) {
        this.valueCallback = callback;
        this.inflater = SuperLayoutInflater.from(context);
    }

    @Override
    public void onItemChecked(Checkable checkable, NavigatorAdapter.Tab item, int index) {
        // Only the index is reported; the checked view and tab are not passed on.
        valueCallback.onComplete(index);
    }

    @Override
    public Checkable createItemView(NavigatorAdapter.Tab item, int index) {
        // Inflated without a parent; the bar adds it with its own weighted layout params.
        return (Checkable) inflater.inflate(R.layout.item_tab_navigator_main, null, false);
    }

    @Override
    public void bindItemView(Checkable checkable, NavigatorAdapter.Tab tab, int index) {
        final View rootView = (View) checkable;
        TextView textView = rootView.findViewById(R.id.ctv_text);
        ImageView imageView = rootView.findViewById(R.id.civ_icon);
        final View hotDotView = rootView.findViewById(R.id.v_hot_dot);
        ImageView subIcon = rootView.findViewById(R.id.ic_label);
        textView.setText(tab.title);
        // Bold shows the check state only as of binding; notifyTabChanged rebinds a tab to refresh
        // it.
        if (checkable.isChecked()) {
            textView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textView.getPaint().setTypeface(Typeface.DEFAULT);
        }
        imageView.setImageDrawable(tab.icon);
        // Any positive count shows the dot; zero or a negative count hides it.
        hotDotView.setVisibility(tab.hotDotCount > 0 ? View.VISIBLE : View.GONE);
        // A null label icon hides the label view.
        subIcon.setVisibility(tab.labelIcon == null ? View.GONE : View.VISIBLE);
        subIcon.setImageDrawable(tab.labelIcon);
        // Without a tab's own click action, a click selects the tab (the bar's own listener is replaced here).
        ((View) checkable).setOnClickListener(tab.clickListener != null ? tab.clickListener : v -> selectTab(index));
    }

    public static class Tab {
        private String title;
        private Drawable icon;
        private Drawable labelIcon;
        private View.OnClickListener clickListener;
        private int hotDotCount;

        public Tab(String title, Drawable icon) {
            this.title = title;
            this.icon = icon;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public Drawable getIcon() {
            return icon;
        }

        /**
         * Replaces title, icon and listener; a null listener makes a click select the tab instead.
         * The label icon and hot-dot count are kept.
         */
        public void update(String title, Drawable icon, View.OnClickListener clickListener) {
            this.title = title;
            this.icon = icon;
            this.clickListener = clickListener;
        }

        public void setHotDotCount(int hotDotCount) {
            this.hotDotCount = hotDotCount;
        }
    }
}
