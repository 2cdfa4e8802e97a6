/*
 * Runs a video editing session: it previews a video with lyric, sticker, watermark and cover
 * overlays drawn through a VideoViewer, then exports the result to a file. All viewer and render
 * work runs on one handler thread, so public calls either post to it or run directly when already
 * on it. For preview, the client's frames arrive on a SurfaceTexture over textures[0], and each
 * frame picks the lyric line for its timestamp before the viewer draws the frame. Export
 * re-encodes through a second SurfaceTexture over textures[1], fed by a reader thread that a
 * shared Mutex paces one frame at a time. When there is no overlay at all, export only merges
 * audio into the source file.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.MediaInfo;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.helper.VideoReader4x;
import selnelio.venus.helper.VideoReaderConsumer4x;
import selnelio.venus.helper.WorkState;
import selnelio.venus.sticker.VectorSticker;
import selnelio.venus.voice.AudioSource;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Also serves as the WorkState and frame consumer handed to the VideoReader4x during export.
 */
public final class VideoEditor implements VideoEditorAPI, WorkState, VideoReaderConsumer4x {
    private final Handler handler;
    private final VideoEditorClient client;
    /**
     * Shared by takeCurrFrame and the export reader thread; both close it, then wait until work on
     * the handler thread opens it.
     */
    private final Mutex mutex = new Mutex();

    private final VideoViewer viewer;
    private final ArrayList<LyricLine> lyrics = new ArrayList<>();
    private final ArrayList<VideoSticker> stickers = new ArrayList<>();
    /**
     * Filled by viewer.doTouchAction; only the first slot is read, as the touch action of the hit
     * sticker.
     */
    private final int[] actions = new int[2];
    /**
     * Slot 0 backs the preview SurfaceTexture and slot 1 backs the export SurfaceTexture; both ids
     * are created together in setRenderSurface.
     */
    private final int[] textures = new int[2];

    /**
     * Renders one lyric line into its bitmap; it is created with the first render surface, and its
     * bitmap is remade whenever the viewer resumes on a new surface.
     */
    private LyricBuilder drawer;
    /**
     * Receives decoded frames, from the client in preview and from the reader in export; its
     * listener decides which draw path runs.
     */
    private SurfaceTexture texture;
    private Surface surface;
    private VideoEncoder encoder;
    private Size2i showSize;
    private MediaInfo mediaInfo;

    private float scaleRatio = 1.0f;
    /**
     * Start and end of the lyric span in microseconds; lyric times are shifted by the start, and
     * the span length sets how lyrics loop.
     */
    private long inLyricTimestampUs, outLyricTimestampUs;
    private boolean hasWatermark = false;
    private boolean hasVideoCover = false;
    private boolean isFirstFrame = false;
    private boolean isLyricEnable = false;
    /**
     * Set by setLyricLines so the next playback frame skips drawing once and clears it.
     */
    private boolean isLyricChanged = false;
    /**
     * False while an export runs; setPreviewSurface and suspend do nothing then.
     */
    private boolean isPreviewState = true;
    private boolean isVideoEncoding = false;

    /**
     * startTimestampUs is the first frame's timestamp, subtracted from later ones;
     * coverTimestampUs is the time given to the viewer for the first export frame.
     */
    private long startTimestampUs, coverTimestampUs;
    /**
     * Index of the lyric line whose bitmap was last drawn, so a line is redrawn only when the
     * index changes.
     */
    private int lineIndex;

    public VideoEditor(@NonNull VideoEditorClient client,
                       @NonNull Bitmap watermark,
                       @NonNull Bitmap videoCover,
                       int videoQuality) {
        this.client = client;
        this.viewer = new VideoViewer(watermark, videoCover, videoQuality);
        // Creates the dedicated thread whose looper runs every posted render task.
        this.handler = Hand.newHandler("VideoEditor");
    }

    private void makeFirstLyricLine() {
        if (lyrics.size() > 0) {
            lineIndex = 0;
            LyricLine line = lyrics.get(0);
            drawLyricLine(line, 0);
        } else viewer.setLyricTime(0, 0);
    }

    /**
     * Moves the lyric window of an already drawn line without redrawing its bitmap. Both ends are
     * shifted by the lyric start and pushed forward by the loop offset: with a start of 10 s, a
     * line at 12 s..15 s and an offset of 30 s, the window is 32 s..35 s in microseconds.
     */
    private void setLyricTime(LyricLine line, long cumulateTimestampUs) {
        long in = line.inPoint + cumulateTimestampUs;
        long out = line.outPoint - inLyricTimestampUs + cumulateTimestampUs;
        viewer.setLyricTime(in - inLyricTimestampUs, out);
    }

    /**
     * Same window math as setLyricTime, but first renders the line into the drawer bitmap and
     * hands that bitmap to the viewer.
     */
    private void drawLyricLine(LyricLine line, long cumulateTimestampUs) {
        long in = line.inPoint + cumulateTimestampUs;
        long out = line.outPoint - inLyricTimestampUs + cumulateTimestampUs;
        drawer.drawLine(line);
        viewer.setLyricLine(drawer.bitmap, in - inLyricTimestampUs, out);
    }

    /**
     * Timestamps are relative to the first frame. While they stay inside the lyric span the line
     * is looked up directly; past it, lyrics loop by the span length.
     */
    private void makeLyricLine(long timestampUs) {
        if (lyrics.isEmpty()) return;

        long duration = outLyricTimestampUs - inLyricTimestampUs;
        if (duration > timestampUs) {
            int currIndex = findLyricLine(timestampUs);
            if (currIndex != lineIndex) {
                lineIndex = currIndex;
                drawLyricLine(lyrics.get(currIndex), 0);
            }
        } else {
            // Example: a start of 10 s and an end of 40 s give a span of 30,000,000 us; at
            // 75,000,000 us there are 2 whole loops, an offset of 60,000,000, and the lookup runs
            // at 15,000,000.
            long counts = timestampUs / duration;
            long cumulateTimestampUs = duration * counts;
            int currIndex = findLyricLine(timestampUs - cumulateTimestampUs);
            if (currIndex != lineIndex) {
                lineIndex = currIndex;
                drawLyricLine(lyrics.get(currIndex), cumulateTimestampUs);
            } else {
                setLyricTime(lyrics.get(currIndex), cumulateTimestampUs);
            }
        }
    }

    /**
     * Scans in list order and returns the first line whose shifted [in, out) range holds the time;
     * a time in a gap, or before every line, yields 0.
     */
    private int findLyricLine(long timestampUs) {
        int findResult = 0;
        for (int i = 0; i < lyrics.size(); i++) {
            LyricLine line = lyrics.get(i);
            long in = line.inPoint - inLyricTimestampUs;
            long out = line.outPoint - inLyricTimestampUs;
            if (timestampUs >= in && timestampUs < out) {
                findResult = i;
                break;
            }
        }
        return findResult;
    }


    /**
     * Draw path for normal playback, where times come from the client rather than from the
     * texture.
     */
    private void drawWithPlay(long timestampUs) {
        if (client.isFirstFrame()) {
            makeFirstLyricLine();
            drawFirstFrame(textures[0], 0);
            startTimestampUs = timestampUs;
        } else {
            // After setLyricLines one frame is skipped instead of drawn, and the flag is reset for
            // the next frame.
            if (!isLyricChanged) {
                timestampUs -= startTimestampUs;
                makeLyricLine(timestampUs);
                drawNextFrame(textures[0], timestampUs);
            } else isLyricChanged = false;
        }
    }

    /**
     * While seeking, the time is used as is, with no start offset and no looping; the lyric line
     * is always redrawn when lyrics are shown.
     */
    private void drawWithSeek(long timestampUs) {
        if (isLyricAvailable()) {
            lineIndex = findLyricLine(timestampUs);
            drawLyricLine(lyrics.get(lineIndex), 0);
        }

        viewer.seekTo(timestampUs);
        if (!client.isFirstFrame()) {
            drawNextFrame(textures[0], timestampUs);
        } else drawFirstFrame(textures[0], 0);
    }

    /**
     * The viewer is asked to draw lyrics only when lines exist and lyrics are enabled.
     */
    private void drawFirstFrame(int textureId, long timestampUs) {
        if (lyrics.isEmpty()) {
            viewer.drawFirstFrame(textureId, timestampUs, false);
        } else viewer.drawFirstFrame(textureId, timestampUs, isLyricEnable);
    }

    private void drawNextFrame(int textureId, long timestampUs) {
        if (lyrics.isEmpty()) {
            viewer.drawNextFrame(textureId, timestampUs, false);
        } else viewer.drawNextFrame(textureId, timestampUs, isLyricEnable);
    }

    /**
     * Listener for preview frames; frames that arrive after the preview surface becomes invalid
     * are dropped without latching.
     */
    private void onFramePreview(SurfaceTexture texture) {
        if (surface.isValid()) {
            try {
                // Latches the newest frame into textures[0] before any draw reads it.
                texture.updateTexImage();

                // Converts the client's time by multiplying it by 1,000,000, then picks the seek
                // or play path.
                long timestampUs = client.getTimestampMillis() * 1000 * 1000;
                if (!client.isSeeking()) {
                    drawWithPlay(timestampUs);
                } else {
                    drawWithSeek(timestampUs);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private boolean isLyricAvailable() {
        return lyrics.size() > 0 && isLyricEnable;
    }

    /**
     * Scales every sticker by the ratio of the current surface width to the preview width; for
     * example, a 1080-wide encoder surface over a 540-wide preview gives 2.0.
     */
    private void resizeStickerSize() {
        if (stickers.size() > 0) {
            float ratio = viewer.getSurfaceSize().width * 1f / showSize.width;
            for (VideoSticker sticker : stickers) {
                sticker.resize(ratio);
            }
        }
    }

    @Override
    public void setVideoSource(@NonNull String filepath) {
        // Stores the info even when the check below fails, then throws for files with no video
        // track.
        MediaInfo info = Vision.getMediaInfo(filepath);
        mediaInfo = info;
        if (info.hasVideo()) {
            setVideoSource(info);
        } else throw new IllegalArgumentException("video format not support");
    }

    /**
     * Resets lyric and start state, then sets the video size on the handler thread, which needs an
     * existing render surface.
     */
    private void setVideoSource(MediaInfo mediaInfo) {
        viewer.setVideoTime(mediaInfo.durationMs);

        lineIndex = 0;
        startTimestampUs = 0;
        // Example: at 25 frames per second this gives 1,000,000,000 / 25 = 40,000,000.
        coverTimestampUs = 1000000000 / mediaInfo.frameRate;

        // Runs directly when already on the render thread, or else posts; the same pattern appears
        // in refresh and update.
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> {
                if (viewer.hasRenderSurface()) {
                    viewer.setVideoSize(mediaInfo.width, mediaInfo.height, mediaInfo.rotation);
                } else Log.e("VideoEditor", "setVideoSource(): not found preview surface");
            });
        } else {
            if (viewer.hasRenderSurface()) {
                viewer.setVideoSize(mediaInfo.width, mediaInfo.height, mediaInfo.rotation);
            } else Log.e("VideoEditor", "setVideoSource(): not found preview surface");
        }
    }

    @Override
    public void setLyricLines(@Nullable ArrayList<LyricLine> lines, long inPoint, long outPoint) {
        // Old lines are dropped before the check, so passing null or an empty list clears the
        // lyrics and disables them, leaving the old start and end.
        lyrics.clear();
        isLyricChanged = true;

        if (lines == null || lines.size() <= 0) {
            this.isLyricEnable = false;
        } else {
            isLyricEnable = true;
            // Negative bounds are clamped to 0, then both are multiplied by 1,000,000 into the
            // microsecond fields.
            inPoint = Math.max(inPoint, 0);
            outPoint = Math.max(outPoint, 0);
            inLyricTimestampUs = inPoint * 1000 * 1000;
            outLyricTimestampUs = outPoint * 1000 * 1000;
            lyrics.addAll(lines);
        }
    }

    @Override
    public void setVideoCover(@Nullable Bitmap bitmap) {
        // The cover is set on the render thread and only while the viewer is available;
        // hasVideoCover tracks it and makes export re-encode.
        handler.post(() -> {
            if (viewer.isAvailable()) {
                if (bitmap != null) {
                    hasVideoCover = true;
                    viewer.setVideoCover(bitmap);
                } else {
                    hasVideoCover = false;
                    viewer.clearVideoCover();
                }
            }
        });
    }

    @Override
    public void setFrameAsCover() {
        // Grabs the current frame as cover when a render surface exists; without one, any cover is
        // cleared.
        handler.post(() -> {
            if (viewer.isAvailable()) {
                if (viewer.hasRenderSurface()) {
                    hasVideoCover = true;
                    viewer.setFrameAsCover(isLyricAvailable());
                } else {
                    hasVideoCover = false;
                    viewer.clearVideoCover();
                }
            }
        });
    }

    @Override
    public void setWatermark(@Nullable Bitmap bitmap, float offsetX, float offsetY) {
        // The flag is set at once on the caller's thread, so export sees it even before the posted
        // viewer call has run.
        hasWatermark = bitmap != null;
        handler.post(() -> viewer.setWatermark(bitmap, offsetX, offsetY));
    }

    @Override
    public void showLyric(boolean showLyric) {
        // Also redraws, because the lyric overlay is drawn only when lines exist and this flag is
        // set.
        this.isLyricEnable = showLyric;
        handler.post(() -> viewer.update(isLyricAvailable()));
    }

    @Override
    public boolean isLyricEnabled() {
        return this.isLyricEnable;
    }

    @Override
    public boolean hasLyricLines() {
        return lyrics.size() > 0;
    }

    @Override
    public void createSticker(@NonNull VideoStickerCallback callback, @NonNull VideoStickerUser user, boolean fitToScreen) {
        // Sticker creation runs on the render thread; every branch ends by calling the callback
        // with either a created sticker or a cancel for the given id.
        handler.post(() -> {
            // A file path wins over an in-memory image when both are given.
            if (Hand.haveString(user.filepath)) {
                createStickerWithPath(callback, user, fitToScreen);
            } else {
                Bitmap bitmap = user.image;
                if (bitmap != null) {
                    // Image stickers pass false as the last argument, while stickers built from a
                    // vector drawer pass true.
                    long handle = viewer.createStickerWithImage(bitmap, fitToScreen, false);
                    restoreDraftState(user.state, handle);
                    VideoSticker sticker = new VideoSticker(handle, this, viewer, null);
                    addVideoSticker(callback, sticker, user.stickerId);
                } else {
                    callback.onStickerCanceled(user.stickerId);
                    Log.e("VideoEditor", "invalid sticker source");
                }
            }
        });
    }

    /**
     * Hit-tests stickers on the caller's thread and returns null when there are no stickers or
     * nothing was hit.
     */
    @Override
    public TouchEvent doTouchEvent(float motionX, float motionY) {
        if (stickers.size() > 0) {
            // Returns the handle of the touched sticker, 0 for none, and writes the action into
            // actions.
            long handle = viewer.doTouchAction(motionX, motionY, actions);

            // When paused no new frames arrive, so a redraw is posted to show the touch.
            if (!client.isPlaying()) {
                handler.post(() -> viewer.update(isLyricAvailable()));
            }

            VideoSticker sticker = findVideoSticker(handle);
            if (sticker != null) {
                // Only the hit sticker keeps an action; all others are reset to 0, so at most one
                // sticker holds a nonzero action.
                sticker.setTouchAction(actions[0]);
                for (VideoSticker item : stickers) {
                    if (item.getHandle() != handle) item.setTouchAction(0);
                }

                return new TouchEvent(actions[0], sticker);
            }
            // A miss resets the action of every sticker.
            for (VideoSticker item : stickers) {
                item.setTouchAction(0);
            }
        }
        return null;
    }

    @Override
    public void refresh() {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> viewer.update(isLyricAvailable()));
        } else viewer.update(isLyricAvailable());
    }

    /**
     * Redraws only while paused, since during playback each new frame redraws anyway.
     */
    void update() {
        if (!client.isPlaying()) {
            if (Looper.myLooper() != handler.getLooper()) {
                handler.post(() -> viewer.update(isLyricAvailable()));
            } else viewer.update(isLyricAvailable());
        }
    }

    /**
     * Applies a saved alpha, time range and transform to a new sticker handle; a null state keeps
     * the viewer's defaults.
     */
    private void restoreDraftState(VideoStickerState state, long handle) {
        if (state != null) {
            viewer.setStickerAlpha(handle, state.alpha);
            viewer.setStickerTimeIn(handle, state.inPoint);
            viewer.setStickerTimeOut(handle, state.outPoint);
            viewer.setStickerTransform(handle, state.offsetX, state.offsetY, state.scaleX, state.scaleY, state.angle);
        }
    }

    /**
     * Runs on the render thread; the new sticker joins the list after the old ones lose their
     * touch action, then the client is told and the view is redrawn.
     */
    private void addVideoSticker(VideoStickerCallback callback,
                                 VideoSticker sticker,
                                 String stickerId) {
        for (VideoSticker s : stickers) s.setTouchAction(0);
        stickers.add(sticker);
        callback.onStickerCreated(sticker, stickerId);
        viewer.update(isLyricAvailable());
    }

    private void createStickerWithPath(VideoStickerCallback callback, VideoStickerUser user, boolean fitToScreen) {
        // Picks the source type from the file extension by a case-sensitive suffix match; any
        // other suffix is loaded by the viewer itself.
        if (user.filepath.endsWith(".zip")) {
            VectorSticker vector = VectorSticker.createWithZIP(user.filepath, client, scaleRatio);
            createStickerWithDrawer(callback, vector, user, fitToScreen);
        } else if (user.filepath.endsWith(".svg")) {
            VectorSticker vector = VectorSticker.createWithSVG(user.filepath, scaleRatio);
            createStickerWithDrawer(callback, vector, user, fitToScreen);
        } else if (user.filepath.endsWith(".json")) {
            VectorSticker vector = VectorSticker.createWithJSON(user.filepath, scaleRatio);
            createStickerWithDrawer(callback, vector, user, fitToScreen);
        } else {
            long handle = viewer.createStickerWithPath(user.filepath, fitToScreen);
            // A handle of 0 means the viewer could not load the file, so the request is canceled.
            if (handle != 0) {
                restoreDraftState(user.state, handle);
                VideoSticker sticker = new VideoSticker(handle, this, viewer, null);
                addVideoSticker(callback, sticker, user.stickerId);
            } else callback.onStickerCanceled(user.stickerId);
        }
    }

    /**
     * A null drawer means the vector file failed to load, which cancels the request. Otherwise the
     * drawer restores its state and renders a bitmap, and that bitmap becomes the sticker image.
     */
    private void createStickerWithDrawer(VideoStickerCallback callback,
                                         VectorSticker drawer,
                                         VideoStickerUser user,
                                         boolean fitToScreen) {
        if (drawer != null) {
            drawer.restore(user.state, callback);
            drawer.drawImage();
            Bitmap bitmap = drawer.getImage();
            long handle = viewer.createStickerWithImage(bitmap, fitToScreen, true);
            restoreDraftState(user.state, handle);
            VideoSticker sticker = new VideoSticker(handle, this, viewer, drawer);
            addVideoSticker(callback, sticker, user.stickerId);
        } else callback.onStickerCanceled(user.stickerId);
    }

    private VideoSticker findVideoSticker(long handle) {
        // Handle 0 is the no-hit value from doTouchAction, so it never matches a sticker.
        if (handle != 0) {
            for (VideoSticker sticker : stickers) {
                if (sticker.getHandle() == handle) {
                    return sticker;
                }
            }
        }

        return null;
    }

    @Override
    public void deleteSticker() {
        // Removes at most one sticker, the first deletable one in list order, destroying it before
        // it leaves the list.
        handler.post(() -> {
            for (Iterator<VideoSticker> i = stickers.iterator(); i.hasNext(); ) {
                VideoSticker sticker = i.next();
                if (sticker.isDeletable()) {
                    sticker.destroy();
                    i.remove();
                    viewer.update(isLyricAvailable());
                    break;
                }
            }
        });
    }

    @Override
    public void deselectSticker() {
        handler.post(() -> {
            for (VideoSticker sticker : stickers) sticker.setTouchAction(0);
            viewer.deselectSticker();
            viewer.update(isLyricAvailable());
            // Lets the viewer read the sticker for the next frame again after deselection.
            viewer.setCanReadStickNextFrame(true);
        });
    }

    @Override
    public void onVideoSizeTaken(int width, int height, int rotation) { }

    /**
     * Blocks the caller until the render thread has copied the frame into dst; when no viewer or
     * surface exists it returns at once and leaves dst as it was.
     */
    @Override
    public void takeCurrFrame(@NonNull Bitmap dst, boolean withCover) {
        if (viewer.isAvailable() && viewer.hasRenderSurface()) {
            // Closed before posting so the wait cannot miss the open; the caller must not be the
            // render thread, or the posted task could never run while it blocks.
            mutex.close();
            handler.post(() -> {
                // Taking a frame with a cover also records that a cover is in use, which makes a
                // later export re-encode.
                this.hasVideoCover = withCover;
                viewer.takeCurrFrame(dst, isLyricAvailable(), withCover);
                mutex.open();
            });

            mutex.block();
        }
    }

    @Override
    public void onVideoBufferSizeTaken(int width, int height) {
        // Passes the decoded buffer size to the viewer on the render thread.
        handler.post(() -> viewer.setPixelSize(width, height));
    }

    @Override
    public void onVideoReleased() { }

    @Override
    public Surface getInputSurface() {
        // Null after an export finishes, until the next preview surface is set.
        return surface;
    }

    @Override
    public void setPreviewSurface(@NonNull Surface surface) {
        // Ignored during export, so the encoder surface is not replaced by a preview surface.
        if (!isPreviewState) return;
        if (!surface.isValid()) {
            throw new IllegalArgumentException("invalid preview surface");
        }

        handler.post(() -> setRenderSurface(surface));
    }

    /**
     * Drops pending handler messages with what 0 first, then pauses the viewer on the render
     * thread, and only while previewing.
     */
    @Override
    public void suspend() {
        if (isPreviewState) {
            handler.removeMessages(0);
            handler.post(() -> {
                if (viewer.isAvailable() && viewer.hasRenderSurface()) {
                    viewer.suspend();
                }
            });
        }
    }

    @Override
    public boolean hasRenderContext() {
        return viewer.isAvailable() && viewer.hasRenderContext();
    }

    @Override
    public boolean hasRenderSurface() {
        return viewer.isAvailable() && viewer.hasRenderSurface();
    }

    void invoke(Runnable work) {
        handler.post(work);
    }

    /**
     * Resumes when a render context already exists and builds the whole pipeline otherwise; in
     * both cases the client gets the Surface to feed frames into.
     */
    private void setRenderSurface(Surface surface) {
        if (viewer.hasRenderContext()) {
            // Resuming while a surface is still attached only logs an error.
            if (!viewer.hasRenderSurface()) {
                onSurfaceResume();
                viewer.resume(surface, true);
                // The lyric bitmap is remade for the new surface's lyric size before frames
                // arrive.
                drawer.makeBitmap(viewer.getLyricSize());
                client.onViewerResumed(this.surface);
            } else Log.e("VideoEditor", "preview surface is exist");
        } else {
            // First use: the viewer is bound to the surface, and then the textures, lyric drawer,
            // SurfaceTexture and Surface are made in that order.
            viewer.setSurface(surface, Hand.isRecordable());
            Hand.createAndroidTexture(textures);
            drawer = new LyricBuilder(viewer.getLyricSize());
            texture = new SurfaceTexture(textures[0]);
            this.surface = new Surface(texture);
            showSize = viewer.getSurfaceSize();
            // Ratio of the preview width to 540, passed to vector sticker loaders; for example,
            // 1080 gives 2.0.
            scaleRatio = showSize.width / 540f;
            texture.setOnFrameAvailableListener(texture -> onFramePreview(texture));
            client.onViewerCreated(this.surface);
        }
    }

    private void onSurfaceResume() {
        // The surface is null after an export, so a new preview SurfaceTexture over textures[0] is
        // made here.
        if (surface == null) {
            texture = new SurfaceTexture(textures[0]);
            surface = new Surface(texture);
            texture.setOnFrameAvailableListener(texture -> onFramePreview(texture));
        }

        // 改变预览显示尺寸后，进行sticker尺寸调整
        if (stickers.size() > 0) {
            Size2i savedSize = viewer.getSavedSize();
            // Stickers are restored only when the preview width differs from the viewer's saved
            // size; showSize itself is left unchanged.
            if (showSize.width != savedSize.width) {
                for (VideoSticker sticker : stickers) {
                    sticker.restore();
                }
            }
        }
    }

    @Override
    public boolean isKeepWorking() {
        // Reports whether an export encode is running; cancel clears it.
        return isVideoEncoding;
    }

    @Override
    public void cancel() {
        isVideoEncoding = false;
    }

    /**
     * Releases the preview Surface and SurfaceTexture on the caller's thread, then posts the GL
     * and viewer teardown.
     */
    @Override
    public void destroy() {
        handler.removeMessages(0);

        if (surface != null) surface.release();
        if (texture != null) texture.release();

        handler.post(() -> {
            stickers.clear();
            Hand.deleteTexture(textures);
            viewer.destroy();
            // Quits the looper safely, after the messages already due, so nothing posted later
            // runs.
            handler.getLooper().quitSafely();
        });
    }

    @Override
    public void export(@NonNull IMakerClient client, @NonNull String path, @Nullable AudioSource source) {
        // Blocks new preview surfaces until export finishes; both paths set this back to true.
        isPreviewState = false;
        // Any overlay means every frame must be redrawn and encoded; without one, only the audio
        // is merged into the source file.
        if (isLyricAvailable() || stickers.size() > 0 || hasVideoCover || hasWatermark) {
            Size2i videoSize = mediaInfo.showSize();
            // The encoder calls createVideoRenderer with its input surface, which sets up
            // rendering into it.
            encoder = Hand.newVideoEncoder(client, surface -> createVideoRenderer(surface), videoSize, path);

            encoder.setAudioSource(source);
            encoder.setVideoDuration(mediaInfo.durationMs);
            encoder.setVideoFrameRate(mediaInfo.frameRate);
            encoder.setVideoDefinition(true);
            encoder.start();
        } else {
            // The merge runs on the render thread and reports start, completion or the exception
            // to the export client.
            handler.post(() -> {
                try {
                    client.makeStarted();
                    VideoAudioMerger.doMerge(mediaInfo.filepath, source, path);
                    client.makeCompleted(path);
                } catch (Exception ex) {
                    client.makeException(ex);
                } finally {
                    isPreviewState = true;
                }
            });
        }
    }

    /**
     * Moves rendering from the preview surface to the encoder surface on the render thread, then
     * starts the reader thread. The order matters: the new SurfaceTexture and Surface must exist
     * before readVideoFrames hands this.surface to the decoder.
     */
    private void createVideoRenderer(Surface surface) {
        handler.post(() -> {
            // The preview texture and surface are released here, so preview frames stop for the
            // whole export.
            texture.release();
            this.surface.release();
            lineIndex = 0;
            isFirstFrame = true;
            isVideoEncoding = true;
            startTimestampUs = 0;
            viewer.suspend();
            // Binds the viewer to the encoder's surface, passing false where preview resume passes
            // true.
            viewer.resume(surface, false);

            drawer.makeBitmap(viewer.getLyricSize());
            texture = new SurfaceTexture(textures[1]);
            this.surface = new Surface(texture);
            texture.setOnFrameAvailableListener(texture -> onFrameEncode(texture));

            // 改变显示尺寸后，进行sticker尺寸调整
            resizeStickerSize();
            makeFirstLyricLine();

            // Decoding runs on its own thread, because the render thread must stay free to handle
            // each frame in onFrameEncode.
            new Thread(() -> readVideoFrames()).start();
        });
    }

    /**
     * Listener for export frames, run on the render thread. It uses the texture's own timestamp,
     * then tells the encoder a frame is ready and opens the mutex so the reader can go on.
     */
    private void onFrameEncode(SurfaceTexture texture) {
        texture.updateTexImage();

        long timestampUs = texture.getTimestamp();
        if (isFirstFrame) {
            isFirstFrame = false;
            startTimestampUs = timestampUs;
            // The first frame is drawn at the cover time, while its own timestamp becomes the base
            // for later frames.
            drawFirstFrame(textures[1], coverTimestampUs);
        } else {
            timestampUs -= startTimestampUs;
            makeLyricLine(timestampUs);
            drawNextFrame(textures[1], timestampUs);
        }

        encoder.frameAvailable();
        // Opening the mutex is the signal readAll waits on to send the next decoded frame.
        mutex.open();
    }

    /**
     * Runs on the reader thread: it decodes the source into the export surface, finishes the
     * encoder, then tears down the export surface state and returns to preview.
     */
    private void readVideoFrames() {
        VideoReader4x reader = null;
        try {
            // Closed before reading so the shared mutex starts in a state that readAll can block
            // on until onFrameEncode opens it.
            mutex.close();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            reader = new VideoReader4x(this, mediaInfo.filepath);
            reader.createWithSurface(surface);
            reader.readAll(mutex, info, this);

            // Passes whether encoding was still running, which is false after cancel.
            encoder.frameCompleted(isVideoEncoding);
            surface.release();
            texture.release();
            encoder = null;
            // Nulling the fields makes the next setRenderSurface rebuild a preview SurfaceTexture
            // in onSurfaceResume.
            surface = null;
            texture = null;
            lineIndex = 0;

            isPreviewState = true;
            // Pauses the viewer, which is still bound to the encoder surface, on the render
            // thread.
            suspend();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Preview state returns and the reader is destroyed even when decoding throws.
            this.isPreviewState = true;
            if (reader != null) reader.destroy();
        }
    }
}
