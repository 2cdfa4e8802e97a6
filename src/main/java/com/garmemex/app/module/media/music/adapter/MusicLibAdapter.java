/*
 * Shows music entries in a recycler list in which one row at a time is tracked as expanded, with
 * its bottom panel, seek bar and use button visible. That row is held in adapter fields that every
 * holder reads and writes, so a tap on one row (onItemClick, then onSelect) can collapse another,
 * cancel its download and take over. An expanded row plays its track through the MusicPlayManager
 * singleton, first downloading it to a .temp file and copying it to its local path when needed.
 * The use button passes the chosen clip on, by handler message in mode 1 or by opening the camera
 * or photo MV screen in mode 0.
 */
package com.garmemex.app.module.media.music.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.ui.common.dispatch.MediaEntry;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.module.common.core.file.AppFileProvider;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.ui.custom.RotateImageView;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.prilanor.android.ui.custom.recycler.RvHolderBase;
import com.selnelio.media.media.MediaMusicInfo;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.tools.security.EncryptKits;
import com.garmemex.app.R;
import com.garmemex.app.common.widget.MusicSeekBar;
import com.garmemex.app.config.AlertUpdateApp;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.media.core.ui.MediaCoreActivity;
import com.garmemex.app.module.media.extract.helper.Video2AudioHelper;
import com.garmemex.app.module.media.music.controller.MusicPlayManager;
import com.garmemex.app.module.media.music.entity.MusicInfoEntity;

import java.io.File;

public class MusicLibAdapter extends RvAdapterBase<MusicInfoEntity, MusicLibAdapter.MusicLibHolder> {

    /**
     * These three fields belong to the expanded row, or are null when no row is expanded. Every
     * holder shares them, so whichever row is tapped can find and collapse the previous one.
     */
    private RelativeLayout currentBottomLayout;
    private TextView currentUseView;
    private TextView currentDurationView;
    /**
     * Only 0 and 1 are handled: the value picks the use button's label in bindItem and what add
     * does with the clip.
     */
    private int mode;
    /**
     * When mode is 0, the value "1" makes the use button open the camera with the music; any other
     * value opens the photo MV screen.
     */
    private String entryType = "";
    protected ActivityBase activity;
    /**
     * URL of the last track that downloadMusic started; onSelect cancels downloads by this key, so
     * it must be read before the next downloadMusic overwrites it.
     */
    private String selectedMusicUrl;
    private RecyclerViewWrapper recyclerView;
    private MusicLibHolder selectedHolder;
    /**
     * Read only when mode 1 adds a track: 2 and 4 choose the analytics event posted for server and
     * local music.
     */
    private int source;
    private View pendingClickView;

    public MusicLibAdapter(ActivityBase activity, int mode, String entryType, int source) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
        this.entryType = entryType;
        this.source = source;
    }

    public void triggerPendingClick() {
        if (null != pendingClickView) {
            pendingClickView.callOnClick();
        }
    }

    public MusicLibHolder getSelectedHolder() {
        return selectedHolder;
    }

    @Override
    protected MusicLibHolder createViewHolder(View view) {
        return new MusicLibHolder(view);
    }

    /**
     * The base class handles the tap first, then onSelect decides whether to expand, collapse or
     * switch rows.
     */
    @Override
    protected void onItemClick(MusicLibHolder holder, MusicInfoEntity musicInfoEntity, int position) {
        Log.e("MusicLibAdapter", "onItemClick: ");
        super.onItemClick(holder, musicInfoEntity, position);
        holder.onSelect();
    }

    @Override
    protected void bindItem(final MusicLibHolder holder, final MusicInfoEntity data, int position) {
        holder.position2 = position;
        holder.musicInfo = data;
        if (TextUtils.isEmpty(data.imageUrl)) {
            holder.ivCover.setImageResource(R.drawable.ic_music_default);
        } else {
            // For music shipped with the app, the image URL is rewritten on the entity itself to a
            // file URL under the topic music folder, named by topicMusicNo plus .png.
            if (data.isMusicFromApp()) {
                data.imageUrl = "file://" + MediaPrepare.getRootDir() + File.separator +
                        WorkSpace.TOPIC_MUSIC + "/" + data.topicMusicNo + ".png";
            }
            GlideLoader.loadImagePlaceholder(holder.ivCover, data.imageUrl, R.drawable.ic_music_default);
        }
        // An empty artist hides the album line and clears its text, so a recycled row shows none
        // of the previous entry's artist.
        if (!TextUtils.isEmpty(data.artist)) {
            holder.tvAlbum.setVisibility(View.VISIBLE);
            holder.tvAlbum.setText(data.artist);
        } else {
            holder.tvAlbum.setVisibility(View.GONE);
            holder.tvAlbum.setText("");
        }
        if (!TextUtils.isEmpty(data.name)) {
            holder.tvName.setText(data.name);
        }
        holder.ivLoading.setImageResource(R.mipmap.ui_loading_gray);

        // Mode 0 with entryType "1" labels the button shoot, mode 0 otherwise gets the photo MV
        // label, and mode 1 gets use; any other mode leaves the text as it was.
        if (mode == 0) {
            if (!TextUtils.isEmpty(entryType) && entryType.equals("1")) {
                holder.tvUseMusic.setText(R.string.shoot);
            } else {
                holder.tvUseMusic.setText(R.string.picturemv_btn);
            }
        } else if (1 == mode) {
            holder.tvUseMusic.setText(R.string.use);
        }
        // duration holds seconds as text while the seek bar takes milliseconds, so "12.5" becomes
        // 12500; with no duration the bar gets 1 rather than 0.
        if (!TextUtils.isEmpty(data.duration)) {
            holder.tvDuration.setText(data.getMusicDurationTime());
            holder.timeseekbar.setDuration(Float.valueOf(data.duration) * 1000);
        } else {
            holder.tvDuration.setText("");
            holder.timeseekbar.setDuration(1f);
        }

        // isPerformClick is a one-shot request to click the row once it is bound; it is cleared
        // before the click so later binds of the same entity don't click again.
        if (data.isPerformClick) {
            data.isPerformClick = false;
            if (null != holder.itemView) {
                holder.itemView.performClick();
            }
        }
    }

    /**
     * Collapses the expanded row if there is one, then stops and releases the shared player.
     */
    public void stopPlayback() {
        if (null != selectedHolder) {
            selectedHolder.resetView();
        }
        MusicPlayManager.getInstance().stop();
        MusicPlayManager.getInstance().release();
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setRecyclerView(RecyclerViewWrapper recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    protected int getLayoutRes(int itemType) {
        return R.layout.frag_theme_music_list_item;
    }

    /**
     * Holds one row's views plus the entity and position last bound to it; its methods read and
     * write the adapter's shared expanded-row fields.
     */
    public class MusicLibHolder extends RvHolderBase<MusicInfoEntity> {

        public int position2;
        public MusicInfoEntity musicInfo;

        /**
         * Time of the last accepted tap on the use button, used by the 200 ms guard in add.
         */
        long lastClickTime = 0;

        @BindView(R.id.rl_root)
        public RelativeLayout rlRoot;

        @BindView(R.id.rl_cover)
        public RelativeLayout rlCover;

        @BindView(R.id.rl_details)
        public RelativeLayout rlMusicdetails;

        @BindView(R.id.rl_play2)
        public RelativeLayout rlPlayState;

        @BindView(R.id.iv_play2)
        public ImageView ivPlay;

        @BindView(R.id.iv_cover)
        public ImageView ivCover;

        @BindView(R.id.tv_name)
        public TextView tvName;

        @BindView(R.id.tv_album)
        public TextView tvAlbum;

        @BindView(R.id.tv_duration)
        public TextView tvDuration;

        @BindView(R.id.tv_addmv)
        public TextView tvUseMusic;

        @BindView(R.id.rl_bottom_layout)
        public RelativeLayout rlBottomContainer;

        @BindView(R.id.timeseekbar)
        public MusicSeekBar timeseekbar;

        @BindView(R.id.iv_cover_play)
        public ImageView ivCoverPlay;

        @BindView(R.id.iv_rotate2)
        public RotateImageView ivLoading;

        //修改
        @BindView(R.id.tv_rename)
        public TextView tvRename;
        //删除
        @BindView(R.id.tv_delete)
        public TextView tvDelete;

        public MusicLibHolder(View itemView) {
            super(itemView);
        }

        /**
         * Registers this holder with the player and then plays its local path; unlike playLocal it
         * binds no seek bar and calls play rather than playPath.
         */
        @OnClick(R.id.iv_play2)
        public void play() {
            MusicPlayManager.getInstance().setHolder(MusicLibHolder.this);
            MusicPlayManager.getInstance().play(getLocalMusicPath());
        }

        @OnClick(R.id.tv_addmv)
        void add() {
            // A tap less than 200 ms after the last accepted one is dropped without updating
            // lastClickTime; for example, a tap accepted at 1000 followed by one at 1150 gives an
            // interval of 150, so the second returns.
            long nowTime = System.currentTimeMillis();
            long intervalTime = nowTime - lastClickTime;
            if (intervalTime < 200) {
                return;
            }
            lastClickTime = nowTime;
            String localMusicPath = getLocalMusicPath();
            // An entry that needs a version above 9.0 only shows the update alert.
            if (musicInfo.minVersionRequire > 9.0f) {
                AlertUpdateApp.showUpdateAlert(activity);
                return;
            } else if (!FileUtils.isFileExists(localMusicPath) || MusicPlayManager.getInstance() == null) {
                if (!TextUtils.isEmpty(musicInfo.lyricUrl)) {
                    downloadLyric();
                }
                ToastHelper.showAppResToast(R.string.downloading);
                return;
            } else {
                ivLoading.setVisibility(View.INVISIBLE);
                ivPlay.setVisibility(View.VISIBLE);

                if (mode == 1) {
                    // In mode 1, less than 3000 ms of remaining time makes add return silently,
                    // with no toast and without the pause4 at the end.
                    if (MusicPlayManager.getInstance().getRemainingTime() < 3000) {
                        return;
                    }
                    // One analytics event is posted, chosen by where the music came from and by
                    // source: 2 for server music and 4 for local music pick the success events,
                    // and any other value picks the search events.
                    if (musicInfo.isMusicFromNet()) {
                        if (2 == source) {
                            AnalysisProxyUtils.postSimpleEvent("edit_video_addSeverMusic_success");
                        } else {
                            AnalysisProxyUtils.postSimpleEvent("editVideo_searchSeverMusic_add");
                        }
                    } else if (musicInfo.isMusicFromLocal()) {
                        if (4 == source) {
                            AnalysisProxyUtils.postSimpleEvent("edit_video_addLocalMusic_success");
                        } else {
                            AnalysisProxyUtils.postSimpleEvent("editVideo_searchLocalMusic_add");
                        }
                    }

                    // The clip passed on is the local file, starting at the player's start offset
                    // and lasting its remaining time, both read from MusicPlayManager.
                    MediaMusicInfo mediaMusicInfo = musicInfo.getMusicInfo();
                    mediaMusicInfo.filepath = localMusicPath;
                    mediaMusicInfo.startPosition = MusicPlayManager.getInstance().getStartOffset();
                    mediaMusicInfo.duration = MusicPlayManager.getInstance().getRemainingTime();
                    // For the VideoMusicAdapter subclass, the name comes from Video2AudioHelper,
                    // which is given the current item's name.
                    if (MusicLibAdapter.this instanceof VideoMusicAdapter) {
                        mediaMusicInfo.name = Video2AudioHelper.getSavedPathOrDefault(context,
                                getItem().name);
                    }

                    new Intent().putExtra("music", mediaMusicInfo);
                    // The clip reaches the activity's handler as message 1280, carrying the info
                    // as its object.
                    activity.getHandler().sendMessage(activity.getHandler()
                            .obtainMessage(1280, mediaMusicInfo));
                } else if (mode == 0) {
                    if (!TextUtils.isEmpty(entryType) && entryType.equals("1")) {
                        MediaMusicInfo mediaMusicInfo = musicInfo.getMusicInfo();
                        // Both mode 0 paths pass the local copy as the file path.
                        // The shoot path has no minimum length check.
                        mediaMusicInfo.filepath = localMusicPath;
                        mediaMusicInfo.startPosition = MusicPlayManager.getInstance().getStartOffset();
                        mediaMusicInfo.duration = MusicPlayManager.getInstance().getRemainingTime();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("music_input", mediaMusicInfo);
                        MediaEntry.openCamera(activity, MediaCoreActivity.class, bundle, 1);
                    } else {
                        // A track with under 3000 ms remaining is refused with the too-short toast
                        // before the photo MV screen can open.
                        if (MusicPlayManager.getInstance().getRemainingTime() < 3000) {
                            ToastHelper.showAppResToast(R.string.musicis_tooshort_str);
                            return;
                        }
                        MediaMusicInfo mediaMusicInfo = musicInfo.getMusicInfo();
                        mediaMusicInfo.filepath = localMusicPath;
                        mediaMusicInfo.startPosition = MusicPlayManager.getInstance().getStartOffset();
                        mediaMusicInfo.duration = MusicPlayManager.getInstance().getRemainingTime();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("music_input", mediaMusicInfo);

                        MediaEntry.openPhotoMv(activity, MediaCoreActivity.class, bundle, 1);
                    }
                }
                // Reached only when no branch returned early, so the player is paused once the
                // clip has been passed on.
                MusicPlayManager.getInstance().pause4();
            }
        }

        /**
         * Downloads the lyric into the music folder under a file name made by hashing its URL;
         * only an end state of 32 stores the full path in lrcFilePath.
         */
        private void downloadLyric() {
            final String dir = AppFileProvider.getFilePath("music");
            String destPath = EncryptKits.hash(musicInfo.lyricUrl, true);
            Downloader.getInstance().enqueueFile(dir, destPath, new TransferListener() {
                @Override
                public void onStart(@NonNull CacheState cacheState) {

                }

                @Override
                public void onTransfer(@NonNull CacheState cacheState) {

                }

                @Override
                public void onEnd(@NonNull CacheState cacheState) {
                    if (32 == cacheState.getState()) {
                        musicInfo.lrcFilePath = cacheState.getFullAbsolutePath();
                    }
                }
            }, musicInfo.lyricUrl, false);
        }

        /**
         * Gives where the track is, or will be, on disk. App music is topicMusicNo.mp3 under the
         * topic music folder, local music is its own musicUrl, and anything else goes in the music
         * folder under the last URL segment, so "a/b/song.mp3" gives "song.mp3". A URL with no '/'
         * keeps its whole text, because lastIndexOf returns -1.
         */
        @NonNull
        private String getLocalMusicPath() {

            if (musicInfo.isMusicFromApp()) {
                return MediaPrepare.getRootDir() + File.separator +
                        WorkSpace.TOPIC_MUSIC + "/" + musicInfo.topicMusicNo + ".mp3";

            } else if (musicInfo.isMusicFromLocal()) {
                return musicInfo.musicUrl;
            } else {
                String fileName = musicInfo.musicUrl
                        .substring(musicInfo.musicUrl.lastIndexOf('/') + 1);
                return AppFileProvider.getFilePath("music") + "/" + fileName;
            }
        }

        /**
         * Plays the track at once if its local file exists. Otherwise it downloads the track to a
         * .temp file in the music folder, copies it to the local path and then plays it.
         * selectedMusicUrl is set even when the URL turns out to be empty.
         */
        private void downloadMusic() {
            selectedMusicUrl = musicInfo.musicUrl;
            if (TextUtils.isEmpty(selectedMusicUrl)) {
                return;
            }
            String localMusicPath = getLocalMusicPath();
            if (FileUtils.isFileExists(localMusicPath)) {
                playLocal();
                return;
            }

            // Without a network only this row's views are hidden; the shared expanded-row fields
            // keep pointing at it.
            if (!NetWorkUtils.isNetworkAvailable(activity)) {
                ToastHelper.showContextResToast(context, R.string.prompt_network_unavailable);
                this.rlBottomContainer.setVisibility(View.GONE);
                this.tvUseMusic.setVisibility(View.INVISIBLE);
                return;
            }
            // Removes any .temp file left next to the local path before the new download starts.
            FileUtils.deleteFile(new File(localMusicPath + ".temp"));
            final String cacheDir = AppFileProvider.getFilePath("music");
            final String destPath = selectedMusicUrl.
                    substring(selectedMusicUrl.lastIndexOf('/') + 1) + ".temp";
            Downloader.getInstance().enqueueFile(cacheDir, destPath, new TransferListener() {
                @Override
                public void onStart(@NonNull CacheState cacheState) {

                }

                @Override
                public void onTransfer(@NonNull CacheState cacheState) {
                    // Fraction of bytes received, so 300 of 1200 gives 0.25, shown as 25 on the
                    // seek bar; the update is posted to the UI thread through the expanded panel
                    // and skipped when no row is expanded.
                    final float progress = cacheState.getLength() * 1.0f / cacheState.getSize();
                    if (null != currentBottomLayout) {
                        currentBottomLayout.post(() -> updateDownloadProgress(progress));
                    }
                }

                private void updateDownloadProgress(float progress) {
                    // The network is checked again on each update; once it is gone, the row is
                    // hidden and the bar keeps its last value.
                    if (!NetWorkUtils.isNetworkAvailable(activity)) {
                        ToastHelper.showContextResToast(context, R.string.prompt_network_unavailable);
                        rlBottomContainer.setVisibility(View.GONE);
                        tvUseMusic.setVisibility(View.INVISIBLE);
                        return;
                    }

                    timeseekbar.setCacheProgress((int) (progress * 100));
                    timeseekbar.invalidate();
                }

                @Override
                public void onEnd(@NonNull CacheState cacheState) {
                    // Only an end state of 32 copies the temp file to the local path; onFileReady
                    // runs when the copy finishes.
                    if (32 == cacheState.getState()) {
                        File tmpFile = new File(cacheDir, destPath);
                        FileUtils.copyFileAsync(tmpFile.getAbsolutePath(), localMusicPath, true, (s, b) -> onFileReady(tmpFile, s, b));
                    }
                }

                // Deletes the temp file whatever isSuccess says. Playback is posted only if the
                // copy succeeded and a row is still expanded.
                private void onFileReady(File tmpFile, String destFilePath, boolean isSuccess) {
                    tmpFile.delete();
                    if (isSuccess && null != currentBottomLayout) {
                        currentBottomLayout.post(this::playAfterDownload);
                    }
                }

                private void playAfterDownload() {
                    playLocal();
                }
            }, selectedMusicUrl, false);
        }

        /**
         * Binds this row's seek bar and holder to the player before starting the local file by
         * path.
         */
        private void playLocal() {
            MusicPlayManager.getInstance().bindSeekBar(timeseekbar);    //音乐播放器注册进度条
            MusicPlayManager.getInstance().setHolder(MusicLibHolder.this);
            MusicPlayManager.getInstance().playPath(getLocalMusicPath());
        }

        /**
         * Hides this row and clears every shared expanded-row field, whichever row those fields
         * pointed to.
         */
        public void resetView() {
            rlBottomContainer.setVisibility(View.GONE);
            tvUseMusic.setVisibility(View.INVISIBLE);
            currentBottomLayout = null;
            currentUseView = null;
            currentDurationView = null;
            selectedHolder = null;
        }

        /**
         * Handles a tap on a row in one of three ways: expand it when nothing is expanded or the
         * player is stopped, collapse it when it is the expanded row, or switch to it from another
         * expanded row.
         */
        public void onSelect() {
            Log.e("MusicLibAdapter", "select: ");
            if (!TextUtils.isEmpty(musicInfo.lyricUrl)) {
                downloadLyric();
            }
            // setStopped(false) comes first, so while the player stays unstopped the next tap on
            // this now-current row takes the collapse branch.
            if (currentBottomLayout == null || MusicPlayManager.getInstance().isStopped()) {
                MusicPlayManager.getInstance().setStopped(false);
                rlBottomContainer.setVisibility(View.VISIBLE);
                tvUseMusic.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.GONE);
                ivLoading.setVisibility(View.VISIBLE);
                currentBottomLayout = rlBottomContainer;
                currentUseView = tvUseMusic;
                currentDurationView = tvDuration;
                selectedHolder = this;


                // len is the duration in milliseconds, so "3.2" gives 3200; it is zeroed first so
                // that a duration that fails to parse leaves 0 rather than an old value.
                musicInfo.len = 0;
                try {
                    musicInfo.len = (int) (Float.parseFloat(musicInfo.duration) * 1000.0F);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (null != recyclerView) {
                    // If the row is visible, the list smoothly scrolls to the position two rows
                    // past it.
                    if (recyclerView.isPositionVisible(position2, true)) {
                        recyclerView.smoothScrollToPosition(position2 + 2);
                    }
                }
                downloadMusic();
            } else if (currentBottomLayout == rlBottomContainer) {
                rlBottomContainer.setVisibility(View.GONE);
                tvUseMusic.setVisibility(View.INVISIBLE);
                currentBottomLayout = null;
                currentUseView = null;
                currentDurationView = null;
                selectedHolder = null;
                try {
                    musicInfo.len = musicInfo.len <= 0 ? (int) (Float.parseFloat(musicInfo.duration) * 1000.0F) : musicInfo.len;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // With the file on disk, the player is released and stopped; without it, the
                // download keyed by selectedMusicUrl is cancelled.
                if (FileUtils.isFileExists(getLocalMusicPath())) {
                    MusicPlayManager.getInstance().release();
                    MusicPlayManager.getInstance().stop();
                } else {
                    if (null != selectedMusicUrl) {
                        Downloader.getInstance().cancel(selectedMusicUrl);
                    }
                }
            } else {
                // selectedMusicUrl still holds the previous row's URL here, so that download is
                // cancelled before downloadMusic replaces the key, and that row's panel and use
                // button are hidden.
                if (null != currentBottomLayout) {
                    Downloader.getInstance().cancel(selectedMusicUrl);
                    currentBottomLayout.setVisibility(View.GONE);
                    currentUseView.setVisibility(View.GONE);
                }
                //显示当前选中布局
                rlBottomContainer.setVisibility(View.VISIBLE);
                tvUseMusic.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.GONE);
                ivLoading.setVisibility(View.VISIBLE);
                // The player is paused before this row's track is fetched and played.
                MusicPlayManager.getInstance().pause4();
                currentBottomLayout = rlBottomContainer;
                currentUseView = tvUseMusic;
                currentDurationView = tvDuration;
                selectedHolder = this;

                try {
                    musicInfo.len = musicInfo.len <= 0 ? (int) (Float.parseFloat(musicInfo.duration) * 1000.0F) : musicInfo.len;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                downloadMusic();
            }

        }
    }
}
