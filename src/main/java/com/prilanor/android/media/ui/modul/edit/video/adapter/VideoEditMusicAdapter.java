/*
 * Backs the background-music picker list. setMusicList puts a music-library entry at index 0 and a
 * no-music entry at index 1, then the supplied tracks and then the built-in tracks. A tap is
 * handled on a later turn of the message queue: a track that passes verify() is checked at once,
 * and any other track is prepared with this adapter as its callback. onPrepared later checks that
 * track and dispatches it as clicked. selectMusic inserts or updates an outside choice at index 2
 * and keeps it in selectedMusic, so a later setMusicList selects it again. Rows are found by id
 * only.
 */
package com.prilanor.android.media.ui.modul.edit.video.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.RoundImageView;
import com.prilanor.android.ui.adpater.BaseRvCheckedAdapter;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.selnelio.tools.NetWorkUtils;

import selnelio.medialib.R;
import selnelio.medialib.effect.music.MusicInfo;

import java.util.Collections;
import java.util.List;

////////////////////////////////
//                            //
//          音乐列表          //
//                            //
////////////////////////////////
public final class VideoEditMusicAdapter extends BaseRvCheckedAdapter<MusicInfo, VideoEditMusicAdapter.MusicHolder> implements MusicInfo.Callback {
    /**
     * Caches the row's views once per holder so binds do not search the layout again.
     */
    public static class MusicHolder extends BaseRvHolder {
        private RoundImageView thumbnailView;
        private ImageView selectBorder;
        private ProgressBar progressBar;
        private CheckedTextView checkedText;
        private ImageView downloadIcon;

        MusicHolder(@NonNull View itemView) {
            super(itemView);
            this.thumbnailView = (RoundImageView) itemView.findViewById(R.id.media_item_iv_thumbnail);
            this.selectBorder = (ImageView) itemView.findViewById(R.id.iv_select_border);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.media_item_progress_bar);
            this.checkedText = (CheckedTextView) itemView.findViewById(R.id.media_ctv_item_tab);
            this.downloadIcon = (ImageView) itemView.findViewById(R.id.media_iv_list_item_download_icon);
        }
    }

    /**
     * Holds the last track accepted by selectMusic. setMusicList selects it again after rebuilding
     * the list.
     */
    public MusicInfo selectedMusic;

    public VideoEditMusicAdapter(@NonNull Activity context) {
        super(context);
        // Builds the two fixed entries and the built-in tracks right away, before any caller list
        // arrives.
        setMusicList(Collections.emptyList());
    }

    private void handleMusicClick(MusicInfo info, int position) {
        // verify() decides whether the track can be used now. The library entry never becomes the
        // checked row here.
        if (info.verify()) {
            if (!"music_type_lib".equalsIgnoreCase(info.tag)) {
                setChecked(position);
            }
        } else {
            // Preparation still starts when the device is offline; the toast is only a warning.
            boolean available = NetWorkUtils.isNetworkAvailable(getAppContext());
            if (!available) {
                ToastHelper.showNetworkUnavailableToast(getAppContext());
            }
            // 准备音乐资源
            info.prepare(this);
            // Fully rebinds the row once preparation has been started.
            notifyItemChanged(position);
        }
    }

    @Override
    public void onPrepared(@NonNull MusicInfo entity) {
        int position = findPosition(entity);
        // With a null holder, onItemClick runs the base logic but returns before posting
        // handleMusicClick, so the prepared track is not handled a second time.
        onItemClick(null, entity, position);
        // The downloading payload only refreshes the tint and the progress bar, through
        // bindHolderWithPayloads, instead of doing a full rebind.
        notifyItemChanged(position, "downloading");
        setChecked(position);
        // Reports the row as clicked now that the track can be used.
        dispatchItemClick(position, null);
    }

    @Override
    public void onTransferStart(@NonNull MusicInfo entity) {
        int position = findPosition(entity);
        // Partial refresh so the row shows the downloading tint and progress.
        notifyItemChanged(position, "downloading");
    }

    @Override
    public void onTransferFailed(@NonNull MusicInfo entity) {
        // A full rebind resets the row, so it shows the download icon again.
        notifyItemChanged(findPosition(entity));
    }

    public void setMusicList(List<MusicInfo> musicList) {
        clearItems();

        // 音乐库入口
        MusicInfo libMusic = new MusicInfo("music_type_lib", null, null, null, null);
        // Index 0, drawn as the library button and never bordered.
        addItem(libMusic);

        // 无背景音乐
        MusicInfo nullMusic = new MusicInfo("music_type_null", null, null, null, null);
        // Index 1, the mute option.
        addItem(nullMusic);

        // 音乐库

        if (!CheckNullHelper.isCollectionEmpty(musicList)) {
            appendItems(musicList);
        }

        // Built-in tracks always come last, even when the supplied list is empty or null.
        appendItems(MediaActionContext.getMediaData().getMusicInternal());

        // Restores the earlier choice. If the new list lacks it, selectMusic inserts it at index
        // 2.
        if (selectedMusic != null) {
            selectMusic(selectedMusic);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.media_list_item_video_edit_music_layout;
    }

    /**
     * Linear scan by id. An empty query id returns -1 at once, and rows whose id is empty are
     * skipped.
     */
    public int findPosition(@NonNull MusicInfo music) {
        if (TextUtils.isEmpty(music.id)) {
            return -1;
        }
        int count = getItemCount();
        for(int i = 0;i<count;i++) {
            if (TextUtils.isEmpty(getItem(i).id)) continue;
            if (music.id.equals(getItem(i).id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns 1, not a position, when verify() fails. Otherwise it checks the track's row,
     * dispatches it as clicked, and returns its index.
     */
    public int selectMusic(@NonNull MusicInfo music) {
        if (!music.verify()) {
            return 1;
        }
        this.selectedMusic = music;
        int playIdx = findPosition(music);

        if (playIdx < 0) {
            // 如果列表中不存在，则先插入（替换以导入音乐插入）
            if (getItems().size() > 2 && "import".equals(getItems().get(2).tag)) {
                removeItem(2);
            }
            insertItem(2, music);
            // The insert shifted the rows, so the position is looked up again.
            playIdx = findPosition(music);
        } else {
            // An existing row keeps its object and takes the new data through update().
            getItem(playIdx).update(music);
        }
        dispatchItemClick(playIdx, null);
        setChecked(playIdx);

        return playIdx;
    }

    @Override
    public void onItemClick(MusicHolder holder, MusicInfo info, int position) {
        super.onItemClick(holder, info, position);
        if (holder == null) {
            return;
        }
        // A zero delay still runs the handling on a later turn of the view's message queue, not
        // inside the click call.
        holder.itemView.postDelayed(() -> handleMusicClick(info, position),0);
    }

    @Override
    public void bindHolderWithPayloads(MusicHolder holder, MusicInfo musicInfo, int position, List<Object> payloads) {
        // Only the downloading payload is handled; any other payload leaves the row untouched.
        for(int i = 0;i<payloads.size();i++) {
            Object payload = payloads.get(i);
            if (payload.equals("downloading")) {
                if (musicInfo.isDownloading()) {
                    // A half-transparent tint dims the cover and hides the download icon while the
                    // file transfers.
                    holder.thumbnailView.setColorFilter(getAppColor(R.color.app_transparent_50), PorterDuff.Mode.SRC_ATOP);
                    holder.downloadIcon.setVisibility(View.GONE);
                } else {
                    holder.thumbnailView.clearColorFilter();
                }
                holder.progressBar.setVisibility(musicInfo.isDownloading() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void bindChecked(MusicHolder holder, MusicInfo info, boolean checked, int position) {
        super.bindChecked(holder, info, checked, position);

        // The tag picks the layout: library, mute, native, import, or any other tag as an online
        // track.
        if ("music_type_lib".equalsIgnoreCase(info.tag)) {
            // 音乐库
            holder.thumbnailView.setImageResource(R.drawable.media_btn_music_library_selector);
            holder.downloadIcon.setVisibility(View.GONE);
            holder.checkedText.setText(R.string.music);
        }
        else if ("music_type_null".equals(info.tag)) {
            // 无音乐
            holder.thumbnailView.setImageResource(R.drawable.media_btn_effect_music_none_selector);
            holder.checkedText.setText(R.string.mute);
            holder.downloadIcon.setVisibility(View.GONE);
        }
        else if ("native".equals(info.tag)) {
            // 本地
            GlideLoader.loadImageWithFragmentPlaceholder(getFragment(), holder.thumbnailView, info.thumbnail, R.drawable.media_music_default);
            holder.progressBar.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.GONE);
            holder.checkedText.setText(info.name);
        }
        else if ("import".equals(info.tag)) {
            // 导入
            if (TextUtils.isEmpty(info.thumbnail)) {
                holder.thumbnailView.setImageResource(R.drawable.media_music_default);
            } else {
                GlideLoader.loadImageWithFragmentPlaceholder(getFragment(), holder.thumbnailView, info.thumbnail, R.drawable.media_music_default);
            }
            holder.progressBar.setVisibility(View.GONE);
            // An imported track that fails verify keeps the icon's space but stays hidden, while
            // an online track shows the icon.
            holder.downloadIcon.setVisibility(info.verify() ? View.GONE : View.INVISIBLE);
            holder.checkedText.setText(info.name);
        }
        else {
            // 在线
            GlideLoader.loadImageWithFragmentPlaceholder(getFragment(), holder.thumbnailView, info.thumbnail, R.drawable.media_music_default);
            holder.progressBar.setVisibility(info.isDownloading() ? View.VISIBLE : View.GONE);
            holder.downloadIcon.setVisibility(info.verify() ? View.GONE : View.VISIBLE);
            holder.checkedText.setText(info.name);
        }

        holder.checkedText.setChecked(checked);

        boolean isBorder = checked;
        // The library entry never shows the border, even when it is checked.
        if ("music_type_lib".equalsIgnoreCase(info.tag)) {
            isBorder = false;
        }
        holder.selectBorder.setVisibility(isBorder ? View.VISIBLE : View.GONE);

        // Clears any tint that a downloading payload left on this reused or refreshed row.
        holder.thumbnailView.clearColorFilter();
    }
}
