package com.prilanor.android.media.ui.modul.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.component.glide.GlideLoader;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.media.recycler.RecyclerAdapter;
import com.selnelio.media.recycler.RecyclerItemHolder;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.FormatUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.media.MediaUtils;

import selnelio.medialib.R;
import selnelio.medialib.media.content.RecyclerScrollListener;
import selnelio.medialib.media.meta.AlbumFileWrapper;

import java.util.ArrayList;

/**
 * Flat grid of album files (one bucket's files, or all groups one after another, with no date
 * headers). A click goes to the select callback; checking follows the base adapter's choice mode.
 */
public final class AlbumCommonAdapter extends RecyclerAdapter<AlbumFileWrapper, AlbumCommonAdapter.FileHolder> {

    private final RecyclerScrollListener scrollListener;
    private boolean showFileSize;
    private boolean showDuration = true;
    private boolean showCheckBox = true;
    /**
     * 0: any file can be picked, 1: only pictures, 2: only videos (a file's type).
     */
    private int selectType;

    public AlbumCommonAdapter(@NonNull Context context, @Nullable OnItemSelectCallback<AlbumFileWrapper> selectCallback) {
        super(context.getApplicationContext(), selectCallback);
        this.scrollListener = new RecyclerScrollListener(this);
    }

    @Override
    public FileHolder createViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new FileHolder(inflater.inflate(R.layout.media_list_item_album_item_data_layout, parent, false));
    }

    /**
     * Shows the files of one bucket; a null list empties the grid.
     */
    public void setFiles(@Nullable ArrayList<MediaFile> files) {
        clearAll();
        if (null != files) {
            for (MediaFile file : files) {
                addItem(new AlbumFileWrapper(1, null, file));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * All groups' files in the order of titles (each a key of fileMap).
     */
    public void fillGroups(final ArrayMap<String, ArrayList<MediaFile>> fileMap, ArrayList<String> titles) {
        clearAll();
        for (String key : titles) {
            ArrayList<MediaFile> files = fileMap.get(key);
            if (null == files) continue;
            for (MediaFile file : files) {
                addItem(new AlbumFileWrapper(1, null, file));
            }
        }
        notifyDataSetChanged();
    }

    public void setShowFileSize(boolean showFileSize) {
        if (this.showFileSize ^ showFileSize) {
            this.showFileSize = showFileSize;
            notifyDataSetChanged();
        }
    }

    public void setShowDuration(boolean showDuration) {
        if (this.showDuration ^ showDuration) {
            this.showDuration = showDuration;
            notifyDataSetChanged();
        }
    }

    /**
     * A grid that is not checkable drops its checks and takes no more (choice mode 0); clicks
     * still reach the select callback.
     */
    public void setCheckable(boolean checkable) {
        if (!checkable) {
            clearChecked(true);
        }
    }

    public void setShowCheckBox(boolean showCheckBox) {
        if (this.showCheckBox ^ showCheckBox) {
            this.showCheckBox = showCheckBox;
            notifyDataSetChanged();
        }
    }

    /**
     * Limits the picks to one file type (1 pictures, 2 videos); a click on a file of the other
     * type is refused.
     */
    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    /**
     * Lifts the file type limit of setSelectType.
     */
    public void clearSelection() {
        selectType = 0;
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected boolean onItemClick(View itemView, int position, AlbumFileWrapper item) {
        // Like the assort grid: a video whose MIME type does not resolve is not selectable.
        if (null == item || null == item.getFile()) return false;
        if (2 == item.getFile().getType() && TextUtils.isEmpty(MediaUtils.getMimeType(item.getFile().getUri()))) {
            return false;
        }
        if (0 != selectType && selectType != item.getFile().getType()) return false;
        return null != selectCallback && selectCallback.onItemSelect(position, item);
    }

    @Override
    public void bindItem(FileHolder holder, AlbumFileWrapper item, int position) {
        GlideLoader.loadImagePlaceholder(holder.thumbnail, item.getFile().getUri(), R.drawable.media_ic_load_default);
        holder.thumbnailRect.setVisibility(View.GONE);
        if (!scrollListener.isIdle()) {
            GlideLoader.pauseRequests(getContext());
        }
        // type 2 is a video: its duration, and its size when asked for
        if (2 == item.getFile().getType()) {
            holder.durationText.setVisibility(showDuration ? View.VISIBLE : View.GONE);
            holder.durationText.setText(TimeKits.formatDuration(item.getFile().getDuration(), true));
            if (showFileSize) {
                holder.sizeText.setVisibility(View.VISIBLE);
                holder.sizeText.setText(FormatUtils.formatDouble(FileUtils.bytesToMB(item.getFile().getSize()), 2) + "MB");
            } else {
                holder.sizeText.setVisibility(View.GONE);
            }
        } else {
            holder.durationText.setVisibility(View.GONE);
            holder.sizeText.setVisibility(View.GONE);
        }
        holder.gridSelect.setVisibility(showCheckBox && isChecked(position) ? View.VISIBLE : View.INVISIBLE);
    }

    final class FileHolder extends RecyclerItemHolder {

        private final ImageView thumbnail;
        private final ImageView thumbnailRect;
        private final TextView durationText;
        private final TextView sizeText;
        private final ImageView gridSelect;

        FileHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.media_iv_album_thumbnail);
            thumbnailRect = (ImageView) itemView.findViewById(R.id.media_iv_album_thumbnail_rect);
            durationText = (TextView) itemView.findViewById(R.id.media_tv_album_duration);
            sizeText = (TextView) itemView.findViewById(R.id.media_tv_album_file_size);
            gridSelect = (ImageView) itemView.findViewById(R.id.media_iv_grid_select);
        }
    }
}
