/*
 * Drives the preview and the export of the sticking video. A StickingPlayer built from the picked
 * images renders onto the SurfaceContainer, playing when a surface becomes available, pausing when
 * it is destroyed, and toggling on taps; its listener callbacks hide or show the play icon and
 * toast errors. Export stops the player and hands its video maker and music path to a
 * StickingMaker, which reports back through the caller's MediaMakerCallback.
 */
package com.prilanor.android.media.ui.modul.sticking.delegate;

import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.media.ui.basic.BaseMediaDelegate;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.modul.sticking.player.StickingMaker;
import com.prilanor.android.media.ui.modul.sticking.player.StickingPlayer;
import com.prilanor.android.media.ui.modul.sticking.player.StickingVideoListener;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.view.core.container.AspectRatio;
import com.prilanor.android.view.core.container.SurfaceContainer;

import selnelio.medialib.R;

import inject.LifecycleInjector;

import java.util.List;

/**
 * Description: 播放器代理
 */
public class StickingVideoCorePlayerDelegate extends BaseMediaDelegate implements View.OnClickListener, StickingVideoListener {

    private StickingPlayer player;
    private StickingMaker maker;

    private SurfaceContainer surfaceContainer;
    private ImageView playIcon;

    /**
     * The image list is turned into an array for the player, so it must not be null. The maker
     * takes the fragment's handler and the video extra from its media config.
     */
    public StickingVideoCorePlayerDelegate(MediaFragment component, List<String> stickingImages) {
        super(component);
        this.player = new StickingPlayer(component);
        this.maker = new StickingMaker(getContext(), component.getHandler(), component.getMediaConfig().getVideoExtra());
        this.player.setImages(stickingImages.toArray(new String[]{}));
        this.player.setListener(this);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        ToastHelper.showAppToast(errorMessage);
    }

    @Override
    public void onReady() {
        playIcon.setVisibility(View.GONE);
    }

    @Override
    public void onViewBound() {
        super.onViewBound();
        surfaceContainer = getView2().findViewById(R.id.media_sticking_surface_container);
        playIcon = getView2().findViewById(R.id.media_iv_sticking_play);

        // The surface is dismissed and set to 9:16 before the callback is attached, so playback
        // begins only when onSurfaceAvailable fires with a surface.
        this.surfaceContainer.dismissSurface();
        this.surfaceContainer.resetSurfaceRatio(AspectRatio.Ratio_9x16);
        this.surfaceContainer.setOnClickListener(this);
        this.surfaceContainer.setListener(new SurfaceContainer.SurfaceCallback() {
            @Override
            public void onSurfaceAvailable(@NonNull View v, @NonNull Surface surface, int width, int height) {
                player.resume(surface, true);
                player.play();
            }

            @Override
            public boolean onSurfaceDestroyed(@NonNull View v, @NonNull Surface surface) {
                player.pause();
                return super.onSurfaceDestroyed(v, surface);
            }
        });
    }

    /**
     * 开始处理
     *
     * @param callback
     */
    public void startMaking(MediaMakerCallback callback) {
        // The player is stopped before export. Export goes ahead only if the player reports ready;
        // otherwise a toast says the template could not be parsed and the callback never hears of
        // it.
        this.player.stop();
        if (this.player.isReady()) {
            this.maker.exportVideo(this.player.getVideoMaker(), this.player.getMusicPath(), callback);
        } else {
            ToastHelper.showAppToast("模板解析失败，无法保存");
        }
    }

    /**
     * 加载模板
     *
     * @param templatePath
     */
    public void loadTemplate(String templatePath, String musicPath) {
        // The template and music are set before reset, so the reset applies to the new pair.
        player.setTemplate(templatePath, musicPath);
        player.reset();
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        this.player.stop();
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        player.release();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }

    @Override
    public void onClick(View v) {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.play();
        }
    }

    /**
     * The surface is dropped on pause and on resume is recreated only when it is not available, so
     * the surface callback can start playback again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (surfaceContainer != null) {
            surfaceContainer.dismissSurface();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (surfaceContainer != null && !surfaceContainer.isAvailable()) {
            surfaceContainer.recreateSurface();
        }
    }

    @Override
    public void onVideoPause() {
        playIcon.setVisibility(View.VISIBLE);
    }
}
