/*
 * Panel that shows draft tabs in a four-column grid backed by DraftTabAdapter and reports every
 * outcome through one OnCloseListener. A tab click passes the tab's position, and the close button
 * passes -1. With no listener set, both events are dropped; setSelectedPos only updates the
 * adapter's highlight and notifies no one.
 */
package com.garmemex.app.module.userinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmemex.app.R;
import com.garmemex.app.module.userinfo.adapter.DraftTabAdapter;

public class TabPickerView extends LinearLayout implements DraftTabAdapter.TabClickListener, View.OnClickListener {

    private DraftTabAdapter adapter;

    private static final String TAG = "TabPickerView";
    private OnCloseListener onCloseListener;

    public TabPickerView(Context context) {
        this(context, null);
    }

    public TabPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflated into this view, so the findViewById calls below search the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.view_tab_picker_layout, this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new DraftTabAdapter(context, this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.fl_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.fl_close){
            if(onCloseListener != null){
                // -1 marks a close with no tab chosen, so receivers must tell it apart from a real
                // position.
                onCloseListener.onItemSelected(-1);
            }
        }
    }

    @Override
    public void onTabClick(int position) {
        if(onCloseListener != null){
            onCloseListener.onItemSelected(position);
        }
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public interface OnCloseListener {
        void onItemSelected(int position);
    }

    /**
     * The adapter is created in the constructor, so this can be called any time after
     * construction.
     */
    public void setSelectedPos(int position){
        adapter.setSelectedPosition(position);
    }

}
