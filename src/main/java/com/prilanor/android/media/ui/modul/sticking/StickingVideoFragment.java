/*
 * Turns album-picked images into a video timed to a music template. It builds a player delegate
 * from the "album_result" image list and a music-list delegate, starts with the default template,
 * and reloads the player whenever a music item is checked. Pressing next exports the video behind
 * a progress dialog, then hands the exported path to the release module.
 */
package com.prilanor.android.media.ui.modul.sticking;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.dispatch.MediaContract;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;
import com.prilanor.android.media.ui.modul.release.helper.MediaReleaseHelper;
import com.prilanor.android.media.ui.modul.sticking.delegate.StickingVideoCorePlayerDelegate;
import com.prilanor.android.media.ui.modul.sticking.delegate.StickingVideoMusicDelegate;
import com.prilanor.android.media.ui.modul.sticking.entity.StickingMusicEntity;
import com.prilanor.android.media.ui.modul.sticking.manager.StickingManager;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.PathUtils;

import selnelio.medialib.R;

import java.util.List;

public class StickingVideoFragment extends MediaFragment {

    /**
     * Both delegates are created in onSetupView and get their views in onViewInited, so
     * onSetupView must run first or the calls there hit null fields.
     */
    private StickingVideoCorePlayerDelegate corePlayerDelegate;
    private StickingVideoMusicDelegate musicDelegate;

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_fragment_sticking_layout;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(80, "stickingVideo");
    }

    /**
     * The export runs through mergeVideo's callback, so this method returns false before the
     * export ends, whatever its outcome. The music id is logged only when an entry is checked and
     * its id is not empty.
     */
    @Override
    public boolean onNextPressed() {
        mergeVideo();
        postEvent(16, null, "onekey_video_save_video");

        StickingMusicEntity musicEntity = musicDelegate.getSelectedMusic();
        if (musicEntity != null && !TextUtils.isEmpty(musicEntity.getId())) {
            getMediaCallback().logEvent("card_point_video", musicEntity.getId());
        }
        return false;
    }

    @Override
    protected void onSetupView(@NonNull View self, Bundle state) {
        super.onSetupView(self, state);
        // The extra is cast to a list of image paths without a type check and passed straight to
        // the player delegate.
        @SuppressWarnings("unchecked")
        List<String> select = (List<String>) getInjectExtra().getValue("album_result");
        this.corePlayerDelegate = new StickingVideoCorePlayerDelegate(this, select);

        this.musicDelegate = new StickingVideoMusicDelegate(this);
        this.musicDelegate.setOnMusicSelectListener(this::applyMusic);
    }

    @Override
    public void onViewInited(@NonNull View self, boolean isFirstTime) {
        super.onViewInited(self, isFirstTime);
        this.btnActionBarNext.setText(R.string.media_btn_save);
        this.btnActionBarBack.setLeftDrawable(R.drawable.media_action_back);

        corePlayerDelegate.setView(self);
        musicDelegate.setView(self);

        // The default entity is loaded before the music list arrives, using the same loadTemplate
        // path as a later music pick, so the preview has a template from the start.
        StickingMusicEntity defaultMusic = StickingManager.getDefaultEntity();
        this.corePlayerDelegate.loadTemplate(defaultMusic.getConfigPath(), defaultMusic.getMusicPath());
    }

    /**
     * 选择音乐
     */
    private void applyMusic(StickingMusicEntity musicEntity) {
        // Playback is stopped before the new config and music paths replace the old ones.
        corePlayerDelegate.stopPlayback();
        corePlayerDelegate.loadTemplate(musicEntity.getConfigPath(), musicEntity.getMusicPath());
        postEvent(16, null, "onekey_video_select_music");
    }

    /**
     * Receives the exported file path from the maker callback and returns at once when the
     * fragment is not available.
     */
    private void openReleaseModule(String outPath) {
        if (!isAvailable())
            return;

        lock();

        WrapperArrayMap extra = obtainExtra(true);
        // The export path is stored, then replaced by the result of
        // PathUtils.buildDefaultMediaPathOfType on it, so mediaOutput keeps the built path.
        mediaOutput.filePath = outPath;
        mediaOutput.filePath = PathUtils.buildDefaultMediaPathOfType(getTheActivity(), mediaOutput.filePath, true);
        extra.put("is_show_gif_key", Boolean.TRUE);
        openModule(MediaReleaseHelper.putTypeExtra((MediaContract) getTheActivity(), 1, extra), extra);
    }

    private void mergeVideo() {
        corePlayerDelegate.startMaking(new MediaMakerCallback() {
            // One dialog from the shared action context serves every state of this export and is
            // closed on completion, on state 8 and on error.
            private InternalProgressDialog progressDialog = MediaActionContext.getInstance().getProgressDialog();

            @Override
            public void onStatus(int state, float progress, String event) {
                // State 1 shows the dialog only if it is not already visible. State 2 updates the
                // progress. State 8 closes the dialog without opening release. State 4 closes it
                // and passes event on as the output path. Other states do nothing.
                switch (state) {
                    // 开始合成
                    case 1:
                        if (!progressDialog.isShowing()) {
                            progressDialog.setHint("合成中...");
                            progressDialog.setProgress(0.0F);
                            progressDialog.performShow();
                        }
                        break;
                    // 合成进度
                    case 2:
                        // Values above 1 are dropped, keeping the bar within the 0 to 1 range that
                        // state 1 starts at 0.0.
                        if (progress <= 1f) {
                            progressDialog.setProgress(progress);
                        }
                        break;
                    case 8:
                        progressDialog.dismissSafely();
                        break;
                    // 合成完成
                    case 4:
                        progressDialog.dismissSafely();
                        openReleaseModule(event);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismissSafely();
                showToast("合并失败！");
            }
        });
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
