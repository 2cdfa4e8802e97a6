/*
 * Grid adapter that interleaves date header rows with media file rows. fillGroups flattens a map
 * of date keys to files into one list and records each header's adapter position in
 * selectedPositions. That set alone decides the view type (1 header, 0 file), the full-row span
 * and where each group ends. Headers toggle select-all for their group, and file check state is
 * kept by the base adapter. Each check change rebinds the item and its header and reports the
 * total checked count through AlbumSelectChangedCallback. bindRecyclerView installs the span
 * lookup and the scroll listener.
 */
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.ui.custom.checked.CheckTextView;
import com.prilanor.android.ui.custom.container.AspectRatio;
import com.prilanor.android.ui.custom.container.CheckedRelativeLayout;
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
import selnelio.medialib.media.meta.AlbumConfig;
import selnelio.medialib.media.meta.AlbumFileWrapper;

import java.util.ArrayList;
import java.util.Vector;

@Deprecated
public final class AlbumAssortAdapter extends RecyclerAdapter<AlbumFileWrapper, AlbumAssortAdapter.AlbumHolder> {

    /**
     * Despite the name, this holds the adapter positions of header rows, not of checked items;
     * check state lives in the base adapter.
     */
    private Vector<Integer> selectedPositions;
    private AlbumSelectChangedCallback selectChangedCallback;
    /**
     * Lets bindItem pause image loading while the list is scrolling.
     */
    private final RecyclerScrollListener scrollListener;
    private boolean showFileSize;
    private boolean portrait;

    public AlbumAssortAdapter(@NonNull Context context, @Nullable OnItemSelectCallback<AlbumFileWrapper> selectCallback, @NonNull AlbumSelectChangedCallback selectChangedCallback) {
        super(context.getApplicationContext(), selectCallback);
        this.scrollListener = new RecyclerScrollListener(this);
        this.selectedPositions = new Vector<>();
        this.selectChangedCallback = selectChangedCallback;
        setChoiceMode(2);
    }

    public void setPortrait(boolean portrait) {
        // XOR is true only when the new value differs, so a full rebind happens only on a real
        // change.
        if (this.portrait ^ portrait) {
            this.portrait = portrait;
            notifyDataSetChanged();
        }
    }

    // view type 0: file item, view type 1: group label
    @Override
    public AlbumHolder createViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        // Any view type other than 1 falls back to the file item layout.
        int itemId = R.layout.media_list_item_album_item_data_layout;
        if (viewType == 0) {
            itemId = R.layout.media_list_item_album_item_data_layout;
        } else if (viewType == 1) {
            itemId = R.layout.media_album_item_label;
        }
        return new AlbumHolder(inflater.inflate(itemId, parent, false), viewType);
    }

    /**
     * Holds the views for either row kind. Only the views of the given view type are looked up, so
     * the other kind's fields stay null.
     */
    final class AlbumHolder extends RecyclerItemHolder implements View.OnClickListener {

        private TextView durationText;
        private ImageView thumbnail;
        private TextView sizeText;
        private ImageView gridSelect;
        private TextView dateText;
        private CheckTextView selectCheck;
        private ImageView thumbnailRect;

        AlbumHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            if (viewType == 0) {
                thumbnail = (ImageView) itemView.findViewById(R.id.media_iv_album_thumbnail);
                thumbnailRect = (ImageView) itemView.findViewById(R.id.media_iv_album_thumbnail_rect);
                durationText = (TextView) itemView.findViewById(R.id.media_tv_album_duration);
                sizeText = (TextView) itemView.findViewById(R.id.media_tv_album_file_size);
                gridSelect = (ImageView) itemView.findViewById(R.id.media_iv_grid_select);
            } else if (viewType == 1) {
                dateText = (TextView) itemView.findViewById(R.id.media_tv_album_date);
                selectCheck = (CheckTextView) itemView.findViewById(R.id.media_ctv_album_select);
                // With auto-check off, a click does not flip the box by itself; its state comes
                // only from bindItem after the group is toggled.
                selectCheck.setAutoCheck(false);
                selectCheck.setClickable(true);
                selectCheck.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (R.id.media_ctv_album_select == v.getId()) {
                // Toggles against the currently shown state: a checked header clears its group, an
                // unchecked one selects all of it.
                selectGroup(getAdapterPosition(), !selectCheck.isChecked());
                // Rebinding the header refreshes its select-all or deselect-all label.
                notifyItemChanged(getAdapterPosition());
                if (null != selectChangedCallback) {
                    selectChangedCallback.onSelected(getCheckedCount());
                }
            }
        }
    }

    /**
     * Get aspect ratio for recycler view thumbnails.
     *
     * @return aspect ratio
     */
    public AspectRatio getRatio() {
        // Portrait mode uses 9:16 thumbnails, otherwise square, the same ratio bindItem applies to
        // file rows.
        return portrait ? AspectRatio.Ratio_9x16 : AspectRatio.Ratio_1x1;
    }

    /**
     * 填充数据
     */
    public void fillGroups(final ArrayMap<String, ArrayList<MediaFile>> fileDAOMap, ArrayList<String> titles) {
        // Header positions and items are both cleared, so positions recorded from the previous
        // data never leak into the new list.
        selectedPositions.clear();
        clearAll();
        for (String key : titles) {
            // Each title must be a numeric timestamp string, because Long.parseLong throws on
            // anything else. The view type comes from selectedPositions, not from the wrapper's
            // first argument.
            addItem(new AlbumFileWrapper(0, TimeKits.formatDate(Long.parseLong(key), "-"), null));
            // The header's position is the index just added; for example, two groups of 3 files
            // put headers at 0 and 4.
            selectedPositions.add(getItemCount() - 1);
            // Every title needs a list in the map: a missing key gives null and the for-each below
            // throws.
            ArrayList<MediaFile> arrayList = fileDAOMap.get(key);
            for (MediaFile fileDAO : arrayList) {
                addItem(new AlbumFileWrapper(1, null, fileDAO));
            }
        }
    }

    /**
     * Walks backwards to the nearest header at or before the position; with headers at 0 and 4,
     * position 6 gives 4 and position 4 gives itself. Returns -1 for a negative position or when
     * no header precedes it.
     */
    private int findHeaderPosition(int position) {
        if (position >= 0) {
            for (int i = position; i >= 0; i--) {
                if (selectedPositions.contains(i)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * 判断分组是否全选
     *
     * @param headerPosition
     * @return
     */
    private boolean isGroupAllSelected(int headerPosition) {
        // A position that is not a header is never reported as all selected.
        if (selectedPositions.contains(headerPosition)) {
            // Scans from the row after the header up to the next header, or to the list end for
            // the last group. A group with no files counts as all selected.
            for (int i = headerPosition + 1; i < getItemCount(); i++) {
                if (selectedPositions.contains(i)) {
                    return true;
                } else {
                    if (!isChecked(i)) {
                        return false;
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * 选中整个分组
     *
     * @param headerPosition
     * @param isSelect
     * @return 返回分组中选中的item数
     */
    private int selectGroup(int headerPosition, boolean isSelect) {
        // Returns how many file rows were set, which is 0 when the position is not a header; for
        // example, a header at 4 with files 5 to 7 gives 3.
        int rs = 0;
        if (selectedPositions.contains(headerPosition)) {
            if (selectedPositions.contains(headerPosition)) {
                for (int i = headerPosition + 1; i < getItemCount(); i++) {
                    if (selectedPositions.contains(i)) {
                        break;
                    }
                    rs++;
                    setChecked(i, isSelect);
                }
            }
        }
        return rs;
    }

    /**
     * 点击时候的回调
     *
     * @param previewItem
     */
    @Override
    protected boolean onItemClick(View itemView, int position, AlbumFileWrapper previewItem) {
        // Header rows carry no file, so clicks on them are never handled here.
        if (null != previewItem.getFile()) {
            // Type 2 files whose URI yields no MIME type are refused.
            if (2 == previewItem.getFile().getType() && TextUtils.isEmpty(MediaUtils.getMimeType(previewItem.getFile().getUri()))) {
                return false;
            }
            // The click counts as handled only when the select callback accepts it.
            if (null != selectCallback && selectCallback.onItemSelect(position, previewItem)) {
                return true;
            }
        }

        return false;
    }

    public void setShowFileSize(boolean showFileSize) {
        if (this.showFileSize ^ showFileSize) {
            this.showFileSize = showFileSize;
            notifyDataSetChanged();
        }
    }

    /**
     * The span lookup is installed only for a GridLayoutManager. The initial checked count is
     * reported at once, so the caller shows a value before any selection.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new AlbumSpanSizeLookup());
        }
        recyclerView.addOnScrollListener(scrollListener);
        if (null != selectChangedCallback) {
            selectChangedCallback.onSelected(getCheckedCount());
        }
    }

    /**
     * 绑定到视图
     *
     * @param holder AlbumHolder
     * @param item   Item
     */
    @Override
    public void bindItem(final AlbumHolder holder, AlbumFileWrapper item, final int position) {
        switch (holder.getItemViewType()) {
            case 0: {
                ((CheckedRelativeLayout) holder.itemView).setRatio(portrait ? AspectRatio.Ratio_9x16 : AspectRatio.Ratio_1x1);
                // Portrait and square thumbnails use separate image views; the one not in use is
                // hidden so a rebound row never shows a stale image.
                if (portrait) {
                    holder.thumbnail.setVisibility(View.GONE);
                    holder.thumbnailRect.setVisibility(View.VISIBLE);
                    GlideLoader.loadImagePlaceholder(holder.thumbnailRect, item.getFile().getUri(), R.drawable.media_ic_load_default);
                } else {
                    holder.thumbnail.setVisibility(View.VISIBLE);
                    holder.thumbnailRect.setVisibility(View.GONE);
                    GlideLoader.loadImagePlaceholder(holder.thumbnail, item.getFile().getUri(), R.drawable.media_ic_load_default);
                }

                // Requests are paused while the list is not idle, so images are not fetched for
                // rows that scroll past.
                if (!scrollListener.isIdle()) {
                    GlideLoader.pauseRequests(getContext().getApplicationContext());
                }
                // 媒体类型以及缩略图显示
                if (2 == item.getFile().getType()) {
                    holder.durationText.setVisibility(View.VISIBLE);
                    if (showFileSize) {
                        holder.sizeText.setVisibility(View.VISIBLE);
                        holder.sizeText.setText(FormatUtils.formatDouble(FileUtils.bytesToMB(item.getFile().getSize()), 2) + "MB");
                    } else {
                        holder.sizeText.setVisibility(View.GONE);
                    }
                    holder.durationText.setText(TimeKits.formatDuration(item.getFile().getDuration(), true));
                } else {
                    holder.durationText.setVisibility(View.GONE);
                }
                // 选择指示
                if (isChecked(position)) {
                    holder.gridSelect.setVisibility(View.VISIBLE);
                } else {
                    holder.gridSelect.setVisibility(View.INVISIBLE);
                }
            }
            break;
            case 1: {
                holder.dateText.setText(item.getName());
                // The label offers deselect-all when every file in the group is checked, and
                // select-all otherwise.
                if (isGroupAllSelected(position)) {
                    holder.selectCheck.setText(R.string.media_album_deselect_all);
                    holder.selectCheck.setChecked(true);
                } else {
                    holder.selectCheck.setText(R.string.media_album_select_all);
                    holder.selectCheck.setChecked(false);
                }
            }
            break;
        }
    }

    @Override
    protected void onItemCheckChanged(int position, boolean checked) {
        // The header is rebound together with the item, because its select-all label depends on
        // every file in the group.
        int parent = findHeaderPosition(position);
        notifyItemChanged(parent);
        notifyItemChanged(position);
        if (null != selectChangedCallback) {
            selectChangedCallback.onSelected(getCheckedCount());
        }
        super.onItemCheckChanged(position, checked);
    }

    /**
     * 返回Item类型
     */
    @Override
    public int getItemViewType(int position) {
        // Header positions come only from fillGroups, so this is valid only for data loaded
        // through it.
        return selectedPositions.contains(position) ? 1 : 0;
    }

    public interface AlbumSelectChangedCallback {

        void onSelected(int selectedCount);
    }


    private final class AlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            // A header spans the whole row of AlbumConfig.ALBUM_COLUMN_COUNT columns, and each
            // file takes one cell.
            return selectedPositions.contains(position) ? AlbumConfig.ALBUM_COLUMN_COUNT : 1;
        }
    }
}
