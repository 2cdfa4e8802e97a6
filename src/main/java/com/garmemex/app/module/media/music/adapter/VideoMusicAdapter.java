/*
 * Shows audio tracks taken from videos as rows of the music library list. Each row has a fixed
 * default cover and rename and delete buttons. Binding first reuses the base row, then sets a
 * saved name, an artist-plus-duration label and the two action buttons. The delete dialog's cancel
 * callback runs extractAudio, which stops playback, shows loading and passes the track URL to
 * Video2AudioHelper; when that completes, the row is removed on the UI thread. removeItem posts
 * ExtractFreshEvent on the EventBus once the list becomes empty.
 */
package com.garmemex.app.module.media.music.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.garmemex.app.R;
import com.garmemex.app.module.media.extract.helper.Video2AudioHelper;
import com.garmemex.app.module.media.extract.widget.ExtractMusicReNameDialog;
import com.garmemex.app.module.media.music.entity.MusicInfoEntity;
import com.garmemex.app.module.media.music.event.ExtractFreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 从视频中提取的音频列表
 */
public class VideoMusicAdapter extends MusicLibAdapter {

    public VideoMusicAdapter(ActivityBase context) {
        super(context, 1, "", 5);
    }

    private void extractAudio(final MusicLibHolder holder) {
        // Playback is stopped before the track's file is processed, so the player is no longer on
        // it while extraction runs.
        stopPlayback();

        this.activity.showLoading("");
        if (getItemCount() == 1) {
            notifyDataSetChanged();
        }

        // The helper may call back off the UI thread, so both callbacks go through postUI before
        // they change the loading state or the list.
        Video2AudioHelper.extractAudioAsync(context, holder.getItem().musicUrl, new Video2AudioHelper.MuxerCallBack() {
            @Override
            public void onError() {
                ActivityBase dp = VideoMusicAdapter.this.activity;
                dp.postUI(dp::hideLoading);
            }

            @Override
            public void onComplete() {
                VideoMusicAdapter.this.activity.postUI(() -> removeHolder(holder));
            }

            // The position is read from the holder when extraction completes, not when it starts,
            // so the row index is the one current at removal time.
            private void removeHolder(MusicLibAdapter.MusicLibHolder holder) {
                VideoMusicAdapter.this.activity.hideLoading();
                VideoMusicAdapter.this.removeItem(holder.getPosition());
                VideoMusicAdapter.this.notifyDataSetChanged();
            }
        });
    }

    private void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * The new name is not used here; the row is redrawn and bindItem fetches the saved name again.
     */
    private void onItemRenamed(int position, String newName) {
        activity.postUI(() -> refreshItem(position));
    }

    private void showRenameDialog(MusicLibAdapter.MusicLibHolder holder, int position, View v) {
        new ExtractMusicReNameDialog(activity, holder.getItem())
                .setRenameListener(newName -> onItemRenamed(position, newName))
                .show();
    }

    private void showDeleteDialog(MusicLibAdapter.MusicLibHolder holder, View v) {
        CommonAlertDialog.createWithButtons(activity, getString(R.string.extract_music_delete_title), getString(R.string.extract_music_delete_btn2), getString(R.string.extract_music_delete_btn1))
                .setActionListener(new AlertActionListener() {
                    @Override
                    public void onCancel(@NonNull DialogBase dp) {
                        extractAudio(holder);
                        dp.dismissSafely();
                    }
                })
                .performShow();
    }

    /**
     * Any exception from the base removal is printed and swallowed. The finally block still runs,
     * so an empty list posts ExtractFreshEvent even if the removal threw.
     */
    @Override
    public void removeItem(int position) {
        try {
            super.removeItem(position);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (VideoMusicAdapter.this.getItemCount() == 0) {
                EventBus.getDefault().post(new ExtractFreshEvent());

            }
        }
    }

    @Override
    protected void bindItem(final MusicLibHolder holder, final MusicInfoEntity mi, final int position) {
        super.bindItem(holder, mi, position);

        holder.ivCover.setImageResource(R.drawable.ic_music_default);
        // The shown name comes from Video2AudioHelper for this entity's name, not from the entity
        // itself.
        final String name = Video2AudioHelper.getSavedPathOrDefault(context, mi.name);
        holder.tvName.setText(name);

        // The label is the artist plus a space, followed by the duration. For example, artist "A"
        // with a duration text of 03:20 gives "A 03:20"; an empty or null artist gives just
        // "03:20".
        String album = "";
        if (!TextUtils.isEmpty(mi.artist)) {
            album = mi.artist + " ";
        }
        album += mi.getMusicDurationTime();

        // The combined label goes in the duration view, and the album view stays hidden.
        holder.tvAlbum.setVisibility(View.GONE);
        holder.tvDuration.setVisibility(View.VISIBLE);
        holder.tvDuration.setText(album);

        holder.tvRename.setVisibility(View.VISIBLE);
        // Both click handlers capture the holder and the position from this bind, so a rename
        // refreshes the index the row had when it was bound.
        holder.tvRename.setOnClickListener(v -> showRenameDialog(holder, position, v));

        holder.tvDelete.setVisibility(View.VISIBLE);
        holder.tvDelete.setOnClickListener(v -> showDeleteDialog(holder, v));

        // Hides the base play-state area and uses the play overlay on the cover instead.
        holder.rlPlayState.setVisibility(View.GONE);
        holder.ivCoverPlay.setVisibility(View.VISIBLE);
    }
}
