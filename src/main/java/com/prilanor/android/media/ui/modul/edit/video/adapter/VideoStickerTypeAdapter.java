/*
 * Shows sticker category names as checkable tabs. A checked name is marked selected and drawn with
 * fake bold.
 */
package com.prilanor.android.media.ui.modul.edit.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickTypeEntity;
import com.prilanor.android.ui.adpater.BaseRvCheckedAdapter;
import com.prilanor.android.ui.adpater.BaseRvHolder;

import selnelio.medialib.R;

/**
 * 贴纸类型适配器
 *
 */
public class VideoStickerTypeAdapter extends BaseRvCheckedAdapter<EditStickTypeEntity, VideoStickerTypeAdapter.ItemHolder> {

	public VideoStickerTypeAdapter(Context context) {
		super(context);
	}

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.media_list_item_video_edit_sticker_type_layout;
    }

    @Override
    public void bindChecked(ItemHolder holder, EditStickTypeEntity item, boolean checked, int position) {
        super.bindChecked(holder, item, checked, position);

        // A null item leaves the row as the base bound it.
        if (item == null) {
            return;
        }

        holder.nameText.setText(item.getName());
        // setSelected drives any selected-state drawable or color on the view, and fake bold
        // thickens the current typeface's glyphs without swapping fonts.
        holder.nameText.setSelected(checked);
        holder.nameText.getPaint().setFakeBoldText(checked);
    }

    /**
     * Holds the single name view, found once when the row is created.
     */
    static class ItemHolder extends BaseRvHolder {

        private TextView nameText;

        ItemHolder(@NonNull View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.media_tv_sticker_type_name);
        }
    }
}
