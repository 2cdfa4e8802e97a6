/*
 * Shows the music choices as a single-check list whose first entry, added and checked in the
 * constructor, is the default template. Tapping a local entry checks it. Tapping an entry that is
 * not local starts a download through StickingManager with this adapter as listener, and that
 * entry is checked only in onDownloadComplete. Download state is kept on the entity's downloading
 * flag and redrawn on the matching holder when one is found.
 */
package com.prilanor.android.media.ui.modul.sticking.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.ui.modul.sticking.entity.StickingMusicEntity;
import com.prilanor.android.media.ui.modul.sticking.manager.StickingManager;
import com.prilanor.android.ui.RoundImageView;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.core.checked.CheckTextView;
import com.prilanor.android.view.recycler.CheckMode;
import com.prilanor.android.view.recycler.RvCheckableAdapterBase;
import com.prilanor.android.view.recycler.RvHolderBase;

import selnelio.medialib.R;

/**
 * Description: 配乐适配器
 */
public class StickingMusicAdapter
        extends RvCheckableAdapterBase<StickingMusicEntity, StickingMusicAdapter.ViewHolder>
        implements StickingManager.StickingDownloadListener {

    private ViewComponent component;
    /**
     * Position of the last clicked entry, set to 0 for the default entry at construction;
     * onItemCheck compares against it when a local entry is checked.
     */
    private int selectedPosition = -1;

    public StickingMusicAdapter(@NonNull ViewComponent component) {
        super(component.getAppContext());
        this.component = component;
        // Single check mode with a maximum of 1. The default entity goes in at index 0 and is
        // checked, so the list never starts with nothing checked.
        setCheckModeWithMax(CheckMode.Single, 1);
        addItem(StickingManager.getDefaultEntity());
        this.selectedPosition = 0;
        checkPosition(0);
    }

    @Override
    protected ViewHolder createViewHolder(View view, int type) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutRes(int type) {
        return R.layout.media_list_item_staicking_video_music_layout;
    }

    /**
     * For a local file the result is true only when position equals selectedPosition. For any
     * other entry a download starts and false is returned; the entry is checked later, when
     * onDownloadComplete calls checkItem.
     */
    @Override
    public boolean onItemCheck(StickingMusicEntity entity, int position, boolean isChecked) {
        super.onItemCheck(entity, position, isChecked);
        if (entity.isLocalFile()) {
            return selectedPosition == position;
        }
        StickingManager.downloadMusic(component, entity, this);
        return false;
    }

    @Override
    protected void onCheckStateBound(@Nullable ViewHolder holder, StickingMusicEntity entity, int position, boolean isChecked) {
        super.onCheckStateBound(holder, entity, position, isChecked);

    }

    @Override
    protected void onItemClicked(ViewHolder holder, StickingMusicEntity entity, int position) {
        super.onItemClicked(holder, entity, position);
        // The position is recorded before checkPosition so that onItemCheck can match it.
        this.selectedPosition = position;
        checkPosition(position);
    }

    @Override
    protected void onBindItem(ViewHolder holder, StickingMusicEntity entity, int position) {
        super.onBindItem(holder, entity, position);
        holder.bindItem(isChecked(position));
    }

    @Override
    public void onDownloadStart(StickingMusicEntity entity) {
        setItemDownloading(entity, true);
    }

    @Override
    public void onDownloadProgress(StickingMusicEntity entity, float realtimeProgress) {

    }

    @Override
    public void onDownloadComplete(StickingMusicEntity entity) {
        // Checking here completes the tap that started the download. A failed download only clears
        // the flag and leaves the previous check in place.
        setItemDownloading(entity, false);
        checkItem(entity);
    }

    @Override
    public void onDownloadFailed(StickingMusicEntity entity) {
        setItemDownloading(entity, false);
    }

    /**
     * The entity's flag holds the state. If no holder is found for its index, only the flag
     * changes, and the next bindItem shows it through updateDownloadState.
     */
    private void setItemDownloading(StickingMusicEntity entity, boolean downloading) {
        entity.setDownloading(downloading);

        // 更新Item View
        ViewHolder holder = findHolderByPosition(indexOfItem(entity));
        if (holder != null) {
            holder.updateDownloadState();
        }
    }

    public final class ViewHolder extends RvHolderBase<StickingMusicEntity> {
        private RoundImageView coverImage;
        private ImageView background;
        private CheckTextView nameText;
        private ProgressBar progressBar;
        private ImageView downloadIcon;

        /**
         * Base horizontal padding, 8dp converted to pixels.
         */
        private int padding;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.media_iv_list_item_sticking_video_music_img);
            background = itemView.findViewById(R.id.media_iv_list_item_sticking_video_music_bg);
            progressBar = itemView.findViewById(R.id.media_item_progress_bar);
            downloadIcon = itemView.findViewById(R.id.media_iv_list_item_download_icon);
            nameText = itemView.findViewById(R.id.media_tv_list_item_sticking_video_music_name);
            padding = ViewKits.dipToPx(context, 8.0F);
        }

        public void bindItem(boolean isChecked) {
            int position = getDataPosition();

            // The first item gets double left padding and the last gets double right padding. For
            // example, with padding at 16px, position 0 gets 32 left and 16 right. With a single
            // item only the first rule applies, so its right side keeps single padding.
            if (position == 0) {
                itemView.setPadding(2 * padding, 0, padding, 0);
            } else if (position == StickingMusicAdapter.this.getDataSize() - 1) {
                itemView.setPadding(padding, 0, 2 * padding, 0);
            } else {
                itemView.setPadding(padding, 0, padding, 0);
            }

            nameText.setChecked(isChecked);
            background.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);

            StickingMusicEntity entity = getItem();
            // The default entry uses a bundled cover and fixed name, hides the download icon, and
            // skips updateDownloadState, so no download state is drawn for it.
            if (entity.isDefault()) {
                coverImage.setImageResource(R.drawable.media_ic_sticking_music_default);
                nameText.setText("默认模式");
                downloadIcon.setVisibility(View.INVISIBLE);
            } else {
                GlideLoader.loadImageWithActivity(component.getTheActivity(), coverImage, entity.getImageUrl(), R.drawable.media_default_icon);
                nameText.setText(entity.getName());
                updateDownloadState();
            }
        }

        /**
         * Local files show neither indicator, entries being downloaded show the progress bar, and
         * all others show the download icon.
         */
        void updateDownloadState() {
            StickingMusicEntity entity = getItem();
            if (entity.isLocalFile()) {
                progressBar.setVisibility(View.INVISIBLE);
                downloadIcon.setVisibility(View.INVISIBLE);
            } else if (entity.isDownloading()) {
                progressBar.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                downloadIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
