/*
 * Plays one video into a GL texture and reports playback events for a single PhotoGrid. The
 * constructor creates the texture, a SurfaceTexture bound to it and a Surface over that.
 * setDataSource builds a MediaPlayer, attaches listeners, prepares synchronously and points it at
 * the Surface. Each decoded frame is latched into the texture and handed, with its texture id, to
 * the OnUpdateTextureListener. The status field records the playback state, and start, pause and
 * stop check it before they touch the player.
 */
package selnelio.venus.vision.jigsaw;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.MediaInfo;
import selnelio.venus.helper.Size2i;
import selnelio.venus.vision.PhotoGrid;
import selnelio.venus.vision.Vision;

import java.io.IOException;

public class VideoGrid {

    /**
     * Values held in status; STATUS_BROKEN marks a failed load and STATUS_RELEASE makes
     * onFrameAvailable drop frames.
     */
    public static final int STATUS_EMPTY = 0;
    public static final int STATUS_PREPARE = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_STOP = 4;
    public static final int STATUS_FINISH = 5;
    public static final int STATUS_WAIT = 6;
    public static final int STATUS_RELEASE = 7;
    public static final int STATUS_BROKEN = 8;

    /**
     * 颜色纹理数据
     */
    private int[] textId = new int[1];
    /**
     * Bound to textId[0]; the player renders into surface, and updateTexImage copies each frame
     * into that texture.
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    private MediaPlayer player;

    private PhotoGrid photoGrid;
    private float volume;

    private String url;
    private MediaInfo mediaInfo;

    private OnUpdateTextureListener listener;
    private int status = STATUS_EMPTY;

    /**
     * Retry budget for IllegalStateException during loading: the first failure retries once, the
     * next one calls listener.onError. Nothing here raises it again, so only one retry is ever
     * made.
     */
    private int errorCount = 1;

    public VideoGrid(PhotoGrid photoGrid,
                     float volume) {

        this.photoGrid = photoGrid;
        this.status = STATUS_EMPTY;
        this.volume = volume;
        generateSurface();
    }

    private void generateSurface() {

        // The texture id must exist before the SurfaceTexture can be bound to it.
        Hand.createAndroidTexture(textId);
        surfaceTexture = new SurfaceTexture(textId[0]);
        surfaceTexture.setOnFrameAvailableListener(this::onFrameAvailable);
        surface = new Surface(surfaceTexture);
    }

    private void onFrameAvailable(SurfaceTexture st) {

        // Frames can still arrive while release() runs; status is set to STATUS_RELEASE before the
        // player is freed, so they are skipped.
        if (status != STATUS_RELEASE) {
            // Latches the newest frame into textId[0] so the listener draws current pixels with
            // that id.
            st.updateTexImage();
            refresh();
        }
    }

    private void refresh() {
        if (listener != null) {
            listener.update(textId[0], photoGrid);
        }
    }

    private void setPlayerListener(MediaPlayer player) {

        player.setOnCompletionListener(mp -> {
            status = STATUS_FINISH;
            if (listener != null) {
                listener.finish(photoGrid);
            }
        });

        player.setOnErrorListener((mp, what, extra) -> {
            Log.e("VideoGrid", what + ", " + extra);
            // Returning false means the player also calls the completion listener, so an error
            // still ends in STATUS_FINISH and listener.finish.
            return false;
        });

        player.setOnPreparedListener(mp -> {
            if (listener != null) {
                listener.prepare(photoGrid);
            }
        });
    }

    /**
     * Only records the url and its metadata; no player is built until start() from STATUS_EMPTY or
     * restart().
     */
    public void changeDataSource(String url) {
        this.url = url;
        mediaInfo = Vision.getMediaInfo(url);
    }

    public int getDuration() {
        return mediaInfo.durationMs;
    }

    public int getFrameRate() {
        return mediaInfo.frameRate;
    }

    /**
     * Falls back to 0 and null while no metadata has been loaded.
     */
    public int getRotation() {
        if (mediaInfo != null) {
            return mediaInfo.rotation;
        }
        return 0;
    }

    public int getStatus() {
        return status;
    }

    public Size2i getVideoSize() {
        if (mediaInfo != null) {
            return mediaInfo.videoSize();
        }
        return null;
    }

    public float getVolume() {
        return volume;
    }

    public boolean hasAudio() {
        return mediaInfo.hasAudio();
    }

    public void pause() {

        // Pausing from any other state does nothing, so repeated calls notify the listener once.
        if (player != null && status == STATUS_PLAYING) {
            status = STATUS_PAUSE;
            player.pause();
            if (listener != null) {
                listener.pause(photoGrid);
            }
        }
    }

    public void release() {

        // The status change happens only when a player exists.
        if (player != null) {
            status = STATUS_RELEASE;
            player.release();
            player = null;
        }

        if (surfaceTexture != null) {
            // The frame callback is detached before the texture is released, so no callback
            // touches a released SurfaceTexture.
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public void restart() {
        try {
            // Without a player the full setup runs; otherwise the existing player is reset to idle
            // and reloaded from the same url.
            if (player == null) {

                setDataSource(url);

            } else {
                status = STATUS_PREPARE;
                player.reset();
                player.setDataSource(url);
                player.prepare();
                player.setVolume(volume, volume);
            }

        } catch (IOException e) {
            e.printStackTrace();
            status = STATUS_BROKEN;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // With errorCount at 1, the first failure drops it to 0 and reloads through
            // setDataSource; a second failure reports through onError instead.
            if (errorCount == 0) {
                listener.onError();
            } else {
                errorCount -= 1;
                setDataSource(url);
            }
        }
    }

    /**
     * Any previous player is reset and released first, so each call ends with a fresh player whose
     * listeners were attached before prepare.
     */
    public void setDataSource(String url) {

        try {

            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }

            this.url = url;
            player = new MediaPlayer();
            this.setPlayerListener(player);

            player.setDataSource(url);
            // Synchronous prepare: blocks the caller until the source is ready, or throws.
            player.prepare();

            player.setVolume(volume, volume);

            mediaInfo = Vision.getMediaInfo(url);

            // STATUS_PREPARE is what start() needs before it will play.
            status = STATUS_PREPARE;
            player.setSurface(surface);

        } catch (IOException e) {
            e.printStackTrace();
            status = STATUS_BROKEN;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (errorCount == 0) {
                listener.onError();
            } else {
                errorCount -= 1;
                setDataSource(url);
            }
        }
    }

    public void setOnUpdateTextureListener(OnUpdateTextureListener listener) {
        this.listener = listener;
    }

    /**
     * The volume is stored only when a player exists; otherwise the call is ignored and the
     * constructor value stays.
     */
    public void setVolume(float volume) {
        if (player != null) {
            this.volume = volume;
            player.setVolume(volume, volume);
        }
    }

    public void start() {

        // Plays from a prepared player or from a pause; any other state apart from STATUS_EMPTY is
        // ignored.
        if ((player != null && status == STATUS_PREPARE) || status == STATUS_PAUSE) {
            status = STATUS_PLAYING;
            player.start();
            if (listener != null) {
                listener.start(photoGrid);
            }

        } else if (status == STATUS_EMPTY) {

            // From STATUS_EMPTY this only loads and prepares the url set earlier; playback waits
            // for a later start().
            setDataSource(url);
        }
    }

    public void stop() {

        if (player != null) {

            // Already stopped or never loaded grids are skipped; if player.stop throws, the grid
            // still counts as stopped and the listener is told.
            if (status != STATUS_STOP && status != STATUS_EMPTY) {

                try {
                    player.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                status = STATUS_STOP;
                if (listener != null) {
                    listener.stop(photoGrid);
                }
            }
        }
    }

    /**
     * Each callback except onError gets the PhotoGrid given to the constructor; onError fires only
     * when the retry budget is used up.
     */
    public interface OnUpdateTextureListener {

        void update(int textId, PhotoGrid photoGrid);

        void prepare(PhotoGrid photoGrid);

        void start(PhotoGrid photoGrid);

        void pause(PhotoGrid photoGrid);

        void stop(PhotoGrid photoGrid);

        void finish(PhotoGrid photoGrid);

        void onError();
    }
}
