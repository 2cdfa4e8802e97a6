/*
 * Builds a checkable list with one ColorDrawable for each entry of the text_colors array, in array
 * order, and binds each into a ColorView that paints the colour and shows the selection.
 */
package com.prilanor.android.media.ui.common.widget.panel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.ui.adpater.BaseRvCheckedAdapter;
import com.prilanor.android.ui.adpater.BaseRvHolder;

import selnelio.medialib.R;

/**
 * Description: 文本贴纸 - 文字颜色适配器
 */
public final class ColorAdapter extends BaseRvCheckedAdapter<ColorDrawable, ColorAdapter.ColorHolder> {
    public ColorAdapter(@NonNull Context context) {
        super(context);
        // Positions follow array order, and selectColor relies on this to map a colour to its
        // index.
        int[] colors = context.getResources().getIntArray(R.array.text_colors);
        for (int color : colors) {
            addItem(new ColorDrawable(color));
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.media_list_item_media_panel_color_layout;
    }

    /**
     * Compares full ARGB values, alpha included. When nothing matches, no setChecked call is made
     * and the selection is left as it was.
     */
    public void selectColor(int color) {
        for (int i = 0; i < getItems().size(); i++) {
            ColorDrawable colorDrawable = getItems().get(i);
            // Every matching index gets setChecked in turn, so with duplicate colours the last
            // call is for the last match.
            if (colorDrawable.getColor() == color) {
                setChecked(i);
            }
        }
    }

    @Override
    public void bindChecked(ColorHolder holder, ColorDrawable item, boolean selected, int position) {
        super.bindChecked(holder, item, selected, position);
        // The colour goes to both of ColorView's paints, and the selected flag switches it between
        // a filled disc and a ring with a centre dot.
        holder.colorView.setPaintColor(item.getColor());
        holder.colorView.setSelected(selected);
        holder.itemView.requestLayout();
    }

    /**
     * Holds the ColorView looked up once per item view.
     */
    final class ColorHolder extends BaseRvHolder {
        ColorView colorView;

        ColorHolder(@NonNull View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.colorview);
        }
    }
}
