// Stand-in for the KSY player SDK (com.ksyun.media.player.KSYTextureView), which no registry serves: a
// TextureView that plays through its own KSYMediaPlayer on its surface.
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import java.io.IOException;

public class KSYTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private KSYMediaPlayer player;
    private boolean prepared;
    private Surface surface;

    public KSYTextureView(Context context) {
        this(context, null);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new KSYMediaPlayer.Builder(context).build();
        player.shouldAutoPlay(false);
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        if (player != null) player.setSurface(null);
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }

    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        prepared = false;
        player.prepareAsync();
    }

    /** Whether the player has prepared its source and not been reset or released since. */
    public boolean isPlayable() {
        return player != null && prepared;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) listener.onPrepared(mp);
        });
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    /** 1: fit inside the view, 2: crop to fill it. */
    public void setVideoScalingMode(int mode) {
    }

    public void setPlayerMute(int mute) {
        player.setPlayerMute(mute);
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        prepared = false;
        player.reset();
    }

    public void release() {
        prepared = false;
        if (player != null) player.release();
    }

    public void seekTo(long msec) {
        player.seekTo(msec);
    }

    public void seekTo(long msec, boolean accurate) {
        player.seekTo(msec, accurate);
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void runInForeground() {
    }

    public void runInBackground(boolean keepAudio) {
        if (!keepAudio && isPlaying()) player.pause();
    }
}
