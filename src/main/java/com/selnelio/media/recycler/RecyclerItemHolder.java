/*
 * Base ViewHolder that stores itself on its item view under a tag key and routes click and
 * long-press events through one ItemClickHelper. The adapter fills in that helper's listeners when
 * the holder is created, and the holder can tint its background gray or clear it.
 */
package com.selnelio.media.recycler;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelio.media.common.R;

public abstract class RecyclerItemHolder extends RecyclerView.ViewHolder {
    private final ItemClickHelper clickHelper;

    public RecyclerItemHolder(@NonNull View itemView) {
        super(itemView);
        // Lets code that only has the view get back to its holder.
        itemView.setTag(R.integer.item_holder_tag_key, this);
        clickHelper = new ItemClickHelper(this);
    }

    void clearHighlight() {
        itemView.setBackgroundColor(Color.TRANSPARENT);
    }

    void showHighlight() {
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    /** 绑定点按监听器 **/
    void bindClickListener(@NonNull ItemClickHelper.OnHolderClickListener listener) {
        clickHelper.clickListener = listener;
        itemView.setOnClickListener(clickHelper);
    }

    /** 绑定拖拽监听器 **/
    void bindDragListener(@NonNull ItemClickHelper.OnHolderDragListener listener) {
        clickHelper.dragListener = listener;
        // The long-press listener is set only here, so rows without drag have none.
        itemView.setOnLongClickListener(clickHelper);
    }
}
