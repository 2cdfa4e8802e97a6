/*
 * Lists sticker logos for the edit panel, with a fixed custom-sticker entry at position 0 and then
 * every sticker from StickerLogoDataManager. Checked state comes from BaseRvCheckedAdapter: the
 * checked item shows its apply mark. A tap also records the item's id, which makes its delete
 * button visible. Deleting removes the sticker from the data manager and the list, then reports it
 * to the listener.
 */
package com.prilanor.android.media.ui.modul.edit.video.widget.panel;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;
import com.prilanor.android.media.ui.modul.edit.video.helper.StickerLogoDataManager;
import com.prilanor.android.media.ui.modul.edit.video.helper.StickerLogoEditorCache;
import com.prilanor.android.ui.adpater.BaseRvCheckedAdapter;
import com.prilanor.android.ui.adpater.BaseRvHolder;

import selnelio.medialib.R;

import java.util.ArrayList;

public class StickerEditorPicHistroyAdapter extends BaseRvCheckedAdapter<EditStickerInfoEntity, StickerEditorPicHistroyAdapter.ItemHolder> {
    private OnStickerLogoDelListener delListener;

    public StickerEditorPicHistroyAdapter(Context context, OnStickerLogoDelListener listener) {
        super(context);
        // The constructor loads the list and checks the cached default sticker before the delete
        // listener is stored. selectedIds is a field initializer, so it is already set when
        // loadStickers runs.
        loadStickers(true);
        this.delListener = listener;
    }

    /**
     * Holds the ids of the stickers tapped in this adapter. loadStickers never clears it, so
     * delete buttons stay shown across reloads.
     */
    private ArrayMap<String, Boolean> selectedIds = new ArrayMap<>();

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.media_list_item_video_edit_logo_sticker_layout;
    }

    @Override
    public void bindChecked(ItemHolder holder, EditStickerInfoEntity model, boolean checked, int position) {
        super.bindChecked(holder, model, checked, position);
        if (model.isCustomType()) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.applyButton.setVisibility(View.GONE);
            holder.thumbnail.setImageResource(R.drawable.media_btn_sticker_logo_panel_edit_logo_normal);
            // This action is reported every time the custom entry is bound, not only once.
            MediaActionContext.getInstance().getCallback().onAction(16, null, "edit_video_sticker_picture_upload");
        } else {
            GlideLoader.loadImageWithPlaceholderOnly(holder.thumbnail, model.getLocalImgPath(), R.drawable.media_ic_load_default);
            holder.deleteButton.setOnClickListener(v -> deleteSticker(model, position, v));
            holder.applyButton.setVisibility(checked ? View.VISIBLE : View.GONE);
            holder.deleteButton.setVisibility(selectedIds.containsKey(model.id) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Replaces every item with the custom entry followed by all stored stickers. The match against
     * the cached icon path ignores case, and the last match wins. For example, if the path matches
     * index 1 of [a, b, c], position 2 is checked. With no match, position 1 is checked.
     */
    public void loadStickers(boolean isDefault) {
        clearItems();
        addItem(EditStickerInfoEntity.createCustomSticker());
        ArrayList<EditStickerInfoEntity> stickers = StickerLogoDataManager.getAllStickers();
        int defaultChecked = 0;
        String defaultImagepath = StickerLogoEditorCache.get(getAppContext()).iconPath;
        if (!TextUtils.isEmpty(defaultImagepath)) {
            for (int idx = 0; idx < stickers.size(); idx++) {
                if (stickers.get(idx).getLocalImgPath().equalsIgnoreCase(defaultImagepath))
                    defaultChecked = idx;
            }
        }
        appendItems(stickers);
        if (isDefault) {
            // position 0 is the custom sticker entry
            setChecked(defaultChecked + 1);
        }
    }

    @Override
    public void onItemClick(@Nullable ItemHolder holder, EditStickerInfoEntity model, int position) {
        // The base class updates the checked state first, and this item is then rebound so its
        // delete button appears.
        super.onItemClick(holder, model, position);
        selectedIds.put(model.id, true);
        notifyItemChanged(position);
    }

    private void deleteSticker(EditStickerInfoEntity model, int position, View v) {
        // The sticker is removed from storage before it is removed from the list, and the listener
        // is told last.
        StickerLogoDataManager.deleteSticker(model);
        removeItem(position);
        selectedIds.remove(model.id);
        if (delListener != null) {
            delListener.onStickerDeleted(model);
        }
    }

    public class ItemHolder extends BaseRvHolder {
        ImageView thumbnail;
        ImageView deleteButton;
        ImageView applyButton;

        public ItemHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) findView(R.id.media_item_iv_thumbnail);
            deleteButton = (ImageView) findView(R.id.media_btn_list_item_edit_logo_sticker_del);
            applyButton = (ImageView) findView(R.id.media_list_item_video_edit_logo_sticker_apply);
        }
    }

    public interface OnStickerLogoDelListener {
        void onStickerDeleted(EditStickerInfoEntity stickerLogoInfo);
    }
}
