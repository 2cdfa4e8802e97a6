/*
 * Drives the sticker picker. When asked, the list starts with an upload button and the watermark
 * stickers, followed by the given stickers. A click passes ad-unlock and VIP gates answered by the
 * listener. After that, local or custom stickers are selected directly; remote ones are selected
 * if their file is cached, and otherwise downloaded with this adapter as the transfer listener.
 * Download callbacks map a URL back to its row through indexOfUrl, refresh that row, and check it
 * on success. A long press adds a row's id to deleteStates so its delete icon shows, and deleting
 * removes the stored sticker, the row and the mark.
 */
package com.prilanor.android.media.ui.modul.edit.video.adapter;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;
import com.prilanor.android.media.ui.modul.edit.common.watermaker.UseWatermakerDataManager;
import com.prilanor.android.media.ui.modul.edit.video.helper.StickerDownloadHelper;
import com.prilanor.android.media.ui.modul.edit.video.helper.StickerLogoDataManager;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;

import selnelio.medialib.R;

import java.util.List;

/**
 * 贴纸列表适配器
 *
 */
public final class VideoStickerListAdapter extends

        BaseVideoEditAdapter<EditStickerInfoEntity, VideoStickerListAdapter.ItemHolder> implements TransferListener {

    /**
     * Keyed by item id. Only the presence of a key matters for showing the delete icon, and a key
     * stays until that sticker is deleted.
     */
    private ArrayMap<String, Boolean> deleteStates = new ArrayMap<>();

    /**
     * Host callbacks for selection, VIP and ad gating, and deletion. It may be null, in which case
     * those gates are skipped.
     */
    private OnStickerDelListener delListener;

    /**
     * Implemented by the host screen. onItemSelect comes from OnItemSelectCallback, and the other
     * methods answer VIP status, handle locked stickers and receive deletions.
     */
    public interface OnStickerDelListener extends OnItemSelectCallback<EditStickerInfoEntity> {

        boolean isVip();

        boolean onVipRequired(EditStickerInfoEntity sticker);

        boolean onAdUnlockRequired(EditStickerInfoEntity sticker, Runnable retryCallback);

        void onStickerDeleted(EditStickerInfoEntity sticker);
    }

    public VideoStickerListAdapter(Context context,OnStickerDelListener listener) {
        super(context);
        this.delListener = listener;
    }

    private void handleItemClick(EditStickerInfoEntity item, int position) {
        if (item.isCustomType()) {
            // Posts event code 16 through the shared callback, with a separate label for the
            // upload button.
            MediaActionContext.getInstance().getCallback().postEvent(16, null, "edit_video_sticker_upload");
        } else {
            MediaActionContext.getInstance().getCallback().postEvent(16, null, "edit_video_sticker");
        }

        if (delListener != null && (item.isLocalType() || item.isCustomType())) {
            // 本地或自定义贴纸直接选中
            delListener.onItemSelect(position, item);
        }
        else {
            // 缓存不存在则重新下载
            if (StickerDownloadHelper.isCached(item.footageUrl)) {
                delListener.onItemSelect(position, item);
            } else {
                // No download starts while offline; checkNetwork has already shown the toast.
                if (!checkNetwork()) {
                    return;
                }
                // Progress comes back through onStart, onTransfer and onEnd on this adapter.
                StickerDownloadHelper.download(item.footageUrl, this);
            }
        }
    }

    /**
     * Maps a download URL back to its row, or returns -1 if no listed sticker uses it.
     */
    private int indexOfUrl(@NonNull String url) {
        for(int i = 0;i<getItemCount();i++) {
            if (url.equals(getItem(i).getFootageUrl())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onItemLongClick(@Nullable ItemHolder holder, EditStickerInfoEntity item, int position) {
        super.onItemLongClick(holder, item, position);
        // Marks the row by id rather than by position, so the mark survives rows shifting.
        deleteStates.put(item.id, Boolean.TRUE);
        notifyItemChanged(position);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.media_list_item_video_edit_sticker_layout;
    }

    @Override
    public void onStart(@NonNull CacheState state) {
        // Rebinds the row so bindChecked reads the downloader's current state for the progress
        // bar.
        notifyItemChanged(indexOfUrl(state.getUrl()));
    }

    @Override
    public void onTransfer(@NonNull CacheState state) {
        // App非前后台检测
        if (MediaActionContext.getInstance() == null || !MediaActionContext.getInstance().isActivityAlive()) {
            return;
        }

        // 网络检查
        if (!checkNetwork()) {
            return;
        }

        // On state 128 a file-load error toast appears. The second network check means it shows
        // only while the network is up.
        if (128 == state.getState()) {
            if (MediaActionContext.getInstance() == null
                    || MediaActionContext.getInstance().getCurrentActivity() == null) {
                return;
            }
            if (checkNetwork()) {
                ToastHelper.showContextResToast(MediaActionContext.getInstance().getCurrentActivity(), R.string.media_common_load_file_error_str);
            }
        }
    }

    @Override
    public void onEnd(@NonNull CacheState state) {
        // The position is resolved once for both branches. Success only checks the row;
        // onItemSelect is not called here.
        int position = indexOfUrl(state.getUrl());

        // State 32 checks the row and state 128 shows the network error. The row, while still
        // shown, is refreshed in every case, so the progress bar and download icon update.
        if (32 == state.getState()) {
            if (position >= 0)
                setChecked(position);
        } else if (128 == state.getState()) {
            ToastHelper.showNetworkUnavailableToast(getAppContext());
        }

        if (position >= 0)
            notifyItemChanged(position);

    }

    /**
     * Rebuilds the list from scratch. With addButton, index 0 is the upload button and the
     * watermark stickers follow, and the supplied stickers always come last.
     */
    public void setStickerList(List<EditStickerInfoEntity> stickerList, boolean addButton, boolean notify) {
        clearItems();
        // 正常情况下需要添加一个自定义按钮
        if (addButton) {
            // 上传贴纸按钮
            EditStickerInfoEntity customEntity = EditStickerInfoEntity.createCustomSticker();
            addItem(customEntity);

            // 水印区域
            appendItems(UseWatermakerDataManager.loadAllStickers());
        }

        // 添加贴纸列表
        appendItems(stickerList);

        if (notify) {
            // Checks the row at index 1. With the upload button present, that is the row right
            // after it.
            checkItem(null, 1, true);
        }
    }

    @Override
    public void bindChecked(ItemHolder holder, EditStickerInfoEntity item, boolean checked, int position) {
        super.bindChecked(holder, item, checked, position);

        if (item.isCustomType()) {
            // 上传占位按钮
            holder.itemView.setOnLongClickListener(null);
            holder.thumbnailView.setImageResource(R.drawable.media_btn_video_edit_add_sticker);
            holder.downloadIcon.setVisibility(View.GONE);
            holder.vipTag.setVisibility(View.GONE);
        }
        else if (item.isLocalType()) {
            GlideLoader.loadImage(holder.thumbnailView, item.getLocalImgPath());

            holder.downloadIcon.setVisibility(View.GONE);
            holder.vipTag.setVisibility(View.GONE);

            // 删除按钮
            holder.deleteIcon.setOnClickListener(view -> {
                int current = holder.getAdapterPosition();
                if (current >= 0) {
                    onDeleteClick(item, current, view);
                }
            });
        }
        else {
            GlideLoader.loadImage(holder.thumbnailView, item.getImageUrl());

            holder.itemView.setOnLongClickListener(null);
            holder.thumbnailView.setBackgroundResource(R.drawable.media_bg_gray_round_6dp);
            GlideLoader.loadImagePlaceholder(
                    holder.thumbnailView, item.getImageUrl(), R.drawable.media_ic_load_default);

            if (item.isVipTicker) {
                holder.vipTag.setVisibility(View.VISIBLE);
            }else {
                holder.vipTag.setVisibility(View.GONE);
            }

            // The download icon shows only until the footage file is cached.
            holder.downloadIcon.setVisibility(StickerDownloadHelper.isCached(item.footageUrl) ? View.GONE : View.VISIBLE);

            // The progress bar follows the shared downloader, so a rebind during a download keeps
            // it visible.
            if (Downloader.getInstance().isDownloading(item.getFootageUrl())) {
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }
        }

        // 删除按钮控制
        holder.deleteIcon.setVisibility(deleteStates.containsKey(item.id) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(ItemHolder holder, EditStickerInfoEntity item, int position) {
        // The base click handling runs first, even when a gate below stops the selection.
        super.onItemClick(holder, item, position);
        if (MediaActionContext.getInstance() == null) {
            return;
        }

        // VIP模式 需要VIP权限
        if (delListener != null) {
            // 需要广告解锁但是没有权限
            if (!delListener.isVip() && item.isCanAdUnlock) {
                // The retry runs only after the host's unlock flow calls it, and it goes straight
                // to handleItemClick.
                delListener.onAdUnlockRequired(item, () -> retryItemClick(item, position));
                return;
            }
            else if (!delListener.isVip() && item.isVipTicker) {
                delListener.onVipRequired(item);
                return;
            }
        }

        handleItemClick(item, position);
    }

    /**
     * 重试不走AdUnlock检查
     * @param item
     * @param position
     */
    private void retryItemClick(EditStickerInfoEntity item, int position) {
        handleItemClick(item, position);
    }

    public class ItemHolder extends BaseRvHolder {
        private ImageView thumbnailView;
        private ImageView downloadIcon;
        private ProgressBar progressBar;
        private ImageView vipTag;
        private ImageView deleteIcon;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            this.thumbnailView = (ImageView) itemView.findViewById(R.id.media_item_iv_thumbnail);
            this.downloadIcon = (ImageView) itemView.findViewById(R.id.media_item_iv_download_icon);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.media_item_progress_bar);
            this.vipTag = (ImageView) itemView.findViewById(R.id.media_iv_list_item_video_edit_sticker_vip);
            this.deleteIcon = (ImageView) findView(R.id.media_iv_list_item_video_edit_sticker_del);
        }
    }

    /**
     * Removes the stored sticker first, then the row at the live position, then the id's delete
     * mark, so no stale id stays in deleteStates.
     */
    private void onDeleteClick(EditStickerInfoEntity item, int position, View view) {
        // 需要删除这个制作的贴纸
        StickerLogoDataManager.deleteSticker(item);
        // 移出列表
        removeItem(position);
        deleteStates.remove(item.id);

        // 通知
        if (delListener != null) {
            delListener.onStickerDeleted(item);
        }
    }
}
