/*
 * Drives a single-clip trimming preview: touch gestures and seek-bar slides control the player,
 * and player callbacks push play position and state back to the seek bar and to a
 * ClipContextCallback. A slide change writes the picked start and length into the shared
 * MediaSlice crop, sets the player's seek window, then seeks to the window start or, for block 4,
 * to its end. MediaMakerCallback status codes drive a progress dialog and report the finished
 * output. The slice, seek-bar and surface fields are read inside these callbacks, so they must
 * already hold values when a callback arrives.
 */
package selnelio.medialib.media.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.core.player.KsyMediaPlayerWrapper;
import com.prilanor.android.media.ui.core.player.PlayerListener;
import com.prilanor.android.mediakits.crop.MediaCutter;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.PanelView;
import com.prilanor.android.ui.custom.dialog.DefaultProgressDialog;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;

import selnelio.medialib.R;

/**
 * 单素材裁剪控制器
 * <p>
 * 工作流程：
 * 1. 裁剪改变时执行播放器的状态与位置控制
 * 2. 监听播放位置改变并更新滑块的播放进度
 */
final class ExoClipContext extends SurfaceContainer.SurfaceCallback implements PlayerListener, PanelView.PanelCallback,
        ClipSeekBarContext.SeekBarContextCallback, MediaMakerCallback {

    private Logcat logger = Logcat.forObject(this);

    private Context context;
    private ClipContextCallback callback;

    /**
     * editing slice
     */
    private MediaSlice mediaSlice;

    /**
     * internal seek-bar controller
     */
    private ClipSeekBarContext seekBarContext;

    /**
     * video preview player
     */
    private KsyMediaPlayerWrapper player;

    /**
     * video surface
     */
    private SurfaceContainer surfaceContainer;

    /**
     * cutting progress dialog
     */
    private DefaultProgressDialog progressDialog;

    /**
     * 触摸管理
     */
    private MotionKits motionKits;

    /**
     * Wires the player to this object as its listener; one InternalMotionListener serves as both
     * gesture and transform listener, so taps and drags reach one place.
     */
    ExoClipContext(@NonNull ViewComponent component, @NonNull ClipContextCallback callback) {
        progressDialog = DefaultProgressDialog.create(component);

        this.callback = callback;
        this.context = component.getAppContext();
        this.player = new KsyMediaPlayerWrapper(component.getAppContext(), this);
        new MediaCutter(this);

        InternalMotionListener motionListener = new InternalMotionListener();
        motionKits = new MotionKits(context, motionListener);
        motionKits.setTransformListener(motionListener);
    }

    /**
     * 状态回调
     * status: start->1 progress->2 finish->4
     * progress: 楼进度
     */
    @Override
    public void onStatus(int status, float progress, String output) {
        // Status 1 shows the dialog, 2 updates its progress, and 4 hides it and reports success
        // with the output; any other code is ignored.
        switch (status) {
            case 1:
                progressDialog.performShow();
                break;
            case 2:
                progressDialog.setProgress(progress);
                break;
            case 4:
                progressDialog.hide();
                callback.onFinished(output, true);
                break;
        }
    }

    /**
     * 停止当前运行的流程
     */
    public boolean isPlaying() {
        // Pauses playback and returns whatever pause() reports; it does not query the current
        // state.
        return player.pause();
    }

    /**
     * @param fill 裁剪画面比例: true | 填充满全屏, false | 适应全屏
     *             cropMode = 1(fill), 2(fit)
     */
    boolean startPlayer(boolean fill) {
        // Only a prepared player is configured; otherwise nothing changes, an error is logged and
        // false is returned.
        if (player.isPlayable()) {
            player.setFillMode(fill);
            // Fits the source metadata to the container's aspect ratio so the preview scale
            // matches the surface.
            player.getMetaData().fitScale(surfaceContainer.getRatio());
            // Changing fill mode discards any pan or zoom on the crop and records crop mode 1 for
            // fill or 2 for fit.
            mediaSlice.crop.transform.reset();
            mediaSlice.crop.mode = fill ? 1 : 2;
            callback.onStateChanged(player.isPlaying(), player.isFillMode());
            return true;
        } else {
            logger.error("Player engine has not prepared yet!!!");
            return false;
        }
    }

    /**
     * 开始预览当前片段
     */
    public boolean switchPlayback(boolean reversal) {
        return player.restartPlayback(reversal);
    }

    public void stopPlayer() {
        player.stop();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // When loading changes and a surface exists, the current fill mode is reapplied, playback
        // restarts and the initial crop is reported with mode 16; without a surface the player is
        // stopped.
        if (surfaceContainer.isAvailable()) {
            startPlayer(player.isFillMode());
            switchPlayback(true);
            // Start is derived from the pick progress, e.g. a 60000 ms source at progress 0.25
            // gives 15000 ms; the length comes from getPickIndex(), and -1 fills both the value
            // and offset arguments.
            callback.onCropChanged(false, 16, 0,
                    (long) (player.getMetaData().durationMs * seekBarContext.getPickProgress()), seekBarContext.getPickIndex(),
                    seekBarContext.getPickProgress(), -1, -1);
        } else {
            stopPlayer();
        }
    }

    @Override
    public void onError(Throwable error) {
        // A player error hides the dialog and reports failure with a null output.
        progressDialog.hide();
        callback.onFinished(null, false);
    }

    @Override
    public void onPlayStateChanged(int state) {
        // The playing flag is read once so the seek bar and the callback see the same value.
        boolean playing = player.isPlaying();
        seekBarContext.updatePlayProgress(playing, player.getCurrentPosition(), player.getMetaData().durationMs);
        callback.onStateChanged(playing, player.isFillMode());
    }

    /**
     * 位置获取事件回调
     */
    @Override
    public void onProgress(int position, int duration) {
        // 更新播放位移指示点
        seekBarContext.updatePlayProgress(player.isPlaying(), position, duration);
    }

    /*********************** surface event **********************/

    @Override
    public void onMeasured(int measuredWidth, int measuredHeight) {

    }

    @Override
    public void onSlideFinished(int type, double value) {
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotationDegree) {
    }

    @Override
    public void onSurfaceAvailable(@NonNull View surfaceView, @NonNull Surface surface, int width, int height) {
        // Attaches the player to the container's texture each time a surface becomes available.
        player.setPlayerView(surfaceContainer.getKsyTexture());
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Every touch is passed to MotionKits and reported as consumed.
        motionKits.onTouchEvent(event, false);
        return true;
    }

    private final class InternalMotionListener extends MotionEventCallback {
        @Override
        public boolean onClick(MotionEvent event, boolean longPress, boolean clicked) {
            // Long presses and taps flagged as clicked are ignored; a plain tap pauses when
            // playing and otherwise restarts playback without reversal.
            if (!longPress && !clicked) {
                if (player.isPlaying()) {
                    isPlaying();
                } else {
                    switchPlayback(false);
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float offsetX, float offsetY) {
            return super.onScroll(e1, e2, offsetX, offsetY);
        }

        @Override
        public void onTranslated(MotionEvent event, float transX, float transY) {
            if (player.isPlayable()) {
                // Drag distance is divided by 14 before seeking, so a 140 px drag passes 10 to
                // smoothSeek.
                seekBarContext.smoothSeek(transX / 14);
            }
        }
    }

    /**
     * An unsupported-encoder error shows a fatal dialog instead of going through the callback.
     */
    @Override
    public void onError(int what, String message) {
        //封装不支持
        MediaActionContext.getInstance().showErrorDialog(ExoClipContext.class.getCanonicalName() + ": encoder exception [encoder not supported]", context.getString(R.string.media_fatal_error_not_support));
    }

    /**
     * 滑块导航
     */
    @Override
    public void onSlideChanged(boolean changed, int mode, int block, float progress, float offset) {
        // Pauses first, so the player is stopped while its window and position change.
        isPlaying();

        // Start is source duration times pick progress, e.g. 10000 ms at 0.3 gives 3000 ms; the
        // crop length is the seek bar's pick index.
        mediaSlice.crop.start = (int) (mediaSlice.metaData.durationMs * seekBarContext.getPickProgress());
        mediaSlice.crop.duration = seekBarContext.getPickIndex();
        mediaSlice.stopAt(seekBarContext.getPickIndex());
        // When block 4 moves, the seek bar's block offset is added to the reported offset.
        callback.onCropChanged(changed, mode, block, mediaSlice.crop.start, mediaSlice.crop.duration,
                seekBarContext.getPickProgress(), progress, 4 == block ? offset + seekBarContext.getBlockOffset() : offset);

        // The window is set before seeking; block 4 seeks to start plus duration, the end of the
        // window, and any other block seeks to start.
        player.setSeekWindow(mediaSlice.crop.start, mediaSlice.crop.duration);
        if (4 == block) {
            player.seekTo(mode, mediaSlice.crop.start + mediaSlice.crop.duration, changed);
        } else {
            player.seekTo(mode, mediaSlice.crop.start, changed);
        }
    }

    /**
     * Receives play state, export results and every crop change; onCropChanged gets start and
     * duration in milliseconds and progress in the range 0 to 1.
     */
    public interface ClipContextCallback {

        void onStateChanged(boolean isPlaying, boolean isFill);

        void onFinished(String output, boolean success);

        void onCropChanged(boolean changed, int mode, int block, long start, long duration,
                           @FloatRange(from = 0, to = 1) double progress, float value, float offset);
    }
}
