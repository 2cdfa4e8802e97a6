/*
 * Drives a background video together with any number of foreground video items, and sends each
 * background frame to the fusion engine either for on-screen preview or for frame-by-frame export.
 * A VideoPlayer decodes the background onto a SurfaceTexture, and the frame callback turns each
 * timestamp into a presentation time relative to the first frame before asking the fusion engine
 * to draw. In preview mode playback runs freely beside a separate MediaPlayer for audio. In export
 * mode a loop on the player's executor decodes one frame, lets every foreground item follow, and
 * then calls block() on the shared mutex, which the encode-mode frame callback opens. Foreground
 * items are keyed by file path, and each takes a texture id from a cache filled through expand().
 */
package selnelio.venus.vision;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.MediaInfo;
import selnelio.venus.helper.Mutex;
import selnelio.venus.player.VideoAlign;
import selnelio.venus.player.VideoInter;
import selnelio.venus.player.VideoPlayer;
import selnelio.venus.player.VideoPlayerMonitor;
import selnelio.venus.player.VideoState;
import selnelio.venus.voice.AudioComposer;
import selnelio.venus.voice.AudioRange;
import selnelio.venus.voice.AudioSource;
import selnelio.venus.voice.AudioTransfer;
import selnelio.venus.voice.SampleKernel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class VideoFusionPlayer implements VideoPlayerMonitor {
    /**
     * Timestamp of the first decoded frame, subtracted from every SurfaceTexture timestamp so
     * presentation times start near zero.
     */
    private long firstFrameTimeNs;
    private long presentationTimeNs;
    /**
     * Kept as a double so presentationTimeNs / videoDurationNs gives a fraction rather than an
     * integer quotient, e.g. 3e9 / 1.2e10 gives 0.25.
     */
    private double videoDurationNs;
    /**
     * Created in prepare() on the caller's texture id; the background player renders into it
     * through surface.
     */
    private SurfaceTexture texture;
    private Surface surface;

    /** 主Video Player */
    private VideoPlayer background;
    /** 背景视频的Audio Player */
    private MediaPlayer audioPlayer;
    /** 视频合成引擎 */
    private VideoFusion fusion;
    /** 视频图层锁 */
    private Mutex mutex = new Mutex();
    /** 合成对象缓存器 */
    private ArrayDeque<Integer> itemCache = new ArrayDeque<>();
    /** 合成对象容器 */
    private HashMap<String, VideoItem> videoItems = new HashMap<>();

    /** 是否为播放状态 */
    private boolean isPlayState = true;
    /** 是否为画面预览模式 */
    private boolean isPreviewMode = true;
    /**
     * Keeps the export decode loops running; cancel() clears it, and its final value is passed to
     * fusion.onVideoCompletion, so a cancelled export can be told apart from one that ran out of
     * frames.
     */
    private boolean isVideoEncoding = false;

    /**
     * The requested duration is multiplied by 1000 before it reaches the player, so 5000 becomes
     * 5000000. The audio MediaPlayer gets its data source only in prepare().
     */
    VideoFusionPlayer(final VideoFusion fusion, long duration) {
        this.fusion = fusion;
        this.audioPlayer = new MediaPlayer();
        this.background = new VideoPlayer(this, false);
        this.background.setDesireDuration(duration * 1000);
    }

    /** 开始编码视频 */
    private void decodeInternal() {
        // The mutex is closed before decoding begins, so the first block() pairs with the open()
        // from the first encode-mode frame callback.
        mutex.close();
        background.beginDecode(false);
        if (videoItems.size() > 0) {
            // The loop is chosen once, from the item count at this moment.
            background.execute(this::decodeWithItems);
        } else {
            background.execute(this::decodeWithoutItem);
        }
    }

    /** 背景视频编码方式：让多个视频都通过这个循环进行解码 */
    private void decodeWithItems() {
        long decodeCost = System.currentTimeMillis();
        // The same decodeAlign, built from firstFrameTimeNs, is passed to the background decoder
        // and to every foreground inter for each frame.
        VideoAlign decodeAlign = new VideoAlign(firstFrameTimeNs);
        ArrayList<VideoInter> videoHouses = new ArrayList<>(6);
        for (VideoItem item : videoItems.values()) {
            // Each item adds its own decoder entries to videoHouses; the list is built once,
            // before the loop, and is not rebuilt while it runs.
            item.makeVideoInter(videoHouses);
        }

        while (isVideoEncoding) {
            if (background.decodeNextFrame(decodeAlign)) {
                for (VideoInter item : videoHouses) {
                    item.execute(decodeAlign);
                }
                // Released only after every foreground inter has run for this frame.
                decodeAlign.release();
                // block() followed by close() pairs with mutex.open() in
                // onFrameAvailableWithEncode and re-arms the mutex for the next frame.
                mutex.block();
                mutex.close();
            } else {
                //没有可解码的帧，结束解码并跳出编解码循环
                background.finish();
                for (VideoInter item : videoHouses) {
                    item.finish();
                }
                break;
            }
        }
        // Receives true when the stream ended normally and false when cancel() stopped the loop.
        fusion.onVideoCompletion(isVideoEncoding);
        Log.e("VideoFusionPlayer", "decodeWithItems(): " + (System.currentTimeMillis() - decodeCost));
    }

    /** 背景视频单独编码（没有前景视频） */
    private void decodeWithoutItem() {
        long decodeCost = System.currentTimeMillis();
        VideoState decodeState = new VideoState();
        while (isVideoEncoding) {
            // Same hand-off as decodeWithItems, but only the background is decoded.
            if (background.decodeNextFrame(decodeState)) {
                mutex.block();
                mutex.close();
            } else {
                //没有可解码的帧，结束解码
                background.finish();
                break;
            }
        }
        fusion.onVideoCompletion(isVideoEncoding);
        Log.e("VideoFusionPlayer", "decodeWithoutItem(): " + (System.currentTimeMillis() - decodeCost));
    }

    /** 编码模式下处理每一帧画面 */
    private void onFrameAvailableWithEncode(SurfaceTexture surfaceTexture) {
        // updateTexImage must come before getTimestamp, which reports the time of the image just
        // latched.
        surfaceTexture.updateTexImage();
        long timestamp = surfaceTexture.getTimestamp();
        // Opening the mutex lets the decode loop move on to the next frame.
        mutex.open();
        // E.g. a timestamp of 2040000000 with a first frame at 40000000 gives 2000000000 ns.
        this.presentationTimeNs = timestamp - firstFrameTimeNs;
        fusion.drawFrame(presentationTimeNs);
    }

    /** 预览视频 */
    private void onFrameAvailableWithPreview(SurfaceTexture surfaceTexture) {
        // Frames arriving after the surface is no longer valid are dropped. Exceptions are printed
        // instead of escaping the frame listener.
        try {
            if (surface.isValid()) {
                refreshCurrentFrame(surfaceTexture);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 刷新当前帧画面 */
    private void refreshCurrentFrame(SurfaceTexture surfaceTexture) {
        surfaceTexture.updateTexImage();
        this.presentationTimeNs = surfaceTexture.getTimestamp() - firstFrameTimeNs;
        fusion.drawFrame(presentationTimeNs);
        // isPlayState is false between seek begin and seek finish, so frames produced by a seek do
        // not push a progress value.
        if (isPlayState) {
            fusion.updatePlayPosition(presentationTimeNs / videoDurationNs);
        }
    }

    /**
     * item.count acts as a reference count. A count below 2 (e.g. 1) removes and destroys the item
     * and pushes its texture id back to the cache; a count of 3 just drops to 2.
     */
    private void remove(final String videoPath) {
        VideoItem item = videoItems.get(videoPath);
        if (item != null) {
            if (item.count < 2) {
                videoItems.remove(videoPath);
                item.destroy();
                itemCache.push(item.texId);
            } else {
                item.count -= 1;
            }
        }
    }

    /** 添加一段前景视频 */
    VideoItem addVideoItem(final String filepath, boolean useAudio) throws Exception {
        // Preview is reset to position zero before the new item is prepared.
        jumpToStartPoint();
        MediaInfo mediaInfo = Vision.getMediaInfo(filepath);
        // pollFirst returns null when the cache is empty, and hasIdleVideoItem() reports that
        // case. remove() and expand() push ids to the front, so the most recently returned id is
        // reused first.
        Integer texId = itemCache.pollFirst();
        VideoItem item = new VideoItem(this, texId);
        item.prepare(mediaInfo, useAudio);
        videoItems.put(filepath, item);
        return item;
    }

    /** 取消视频合成 */
    void cancel() {
        isVideoEncoding = false;
    }

    void delete(VideoDecoration videoMerge, VideoFusionLayer videoLayer) {
        if (videoLayer.isVideo) remove(videoLayer.filepath);
        // Besides the layer's own video, a video foil attached to the layer's handle is removed
        // too.
        if (videoMerge.hasVideoFoil(videoLayer.handle)) {
            delete(videoMerge.getVideoFoil(videoLayer.handle));
        }
    }

    /** 销毁合成播放器 */
    void destroy() {
        for (VideoItem videoItem : videoItems.values()) {
            videoItem.destroy();
        }
        // Cache and map are cleared after every item is destroyed; the audio player is stopped
        // before it is released.
        itemCache.clear();
        videoItems.clear();
        audioPlayer.stop();
        audioPlayer.release();
        background.destroy();
    }

    void expand(int[] textureIds) {
        for (int textureId : textureIds) {
            itemCache.push(textureId);
        }
    }

    long getPositionMills() {
        // Nanoseconds to milliseconds by integer division: 2500999999 ns gives 2500 ms.
        return presentationTimeNs / 1000000;
    }

    int getVideoCount() {
        return videoItems.size();
    }

    long getVideoDurationMs() {
        return background.getVideoDurationMs();
    }

    boolean hasIdleVideoItem() {return itemCache.size() > 0;}

    boolean isPlaying() {
        return background.isPlaying();
    }

    boolean isReady() {
        return background.isReady();
    }

    /** 播放到开始位置，同时暂停视频 */
    void jumpToStartPoint() {
        // Only acts in preview mode with a ready player; during export the position is left alone.
        if (isPreviewMode && background.isReady()) {
            fusion.updatePlayState(false);
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }
            background.jumpTo(0);
            audioPlayer.seekTo(0);

            for (VideoItem videoItem : videoItems.values()) {
                videoItem.jumpTo(0);
            }
        }
    }

    AudioSource makeAudioSource(final MediaInfo videoInfo) {
        long videoDuration = background.getVideoDurationMs();
        // Source and target ranges both span the full background duration in milliseconds, cast to
        // int.
        AudioRange sourceRange = new AudioRange(0, (int) videoDuration, 0, (int) videoDuration);
        if (videoItems.isEmpty()) {
            return AudioTransfer.newInstance(videoInfo.filepath, sourceRange);
        }

        final ArrayList<String> muxFiles = new ArrayList<>(videoItems.size());
        // Only items with audio enabled become mix sections. Each uses the same full range and one
        // shared SampleKernel.
        for (Map.Entry<String, VideoItem> entry : videoItems.entrySet()) {
            if (entry.getValue().isAudioEnabled()) {
                muxFiles.add(entry.getKey());
            }
        }

        // No foreground item has audio, so only the background track is transferred.
        if (muxFiles.isEmpty()) {
            //混音源为空
            return AudioTransfer.newInstance(videoInfo.filepath, sourceRange);
        } else {
            SampleKernel volumes = new SampleKernel();
            AudioComposer audioComposer = new AudioComposer(videoInfo.filepath, sourceRange);
            for (String muxFile : muxFiles) {
                audioComposer.addSection(muxFile, sourceRange, volumes);
            }
            return audioComposer;
        }
    }

    /** 用于实时预览时刷新画面 */
    void onLayerFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            surfaceTexture.updateTexImage();
            // A foreground layer's new frame triggers a redraw only while preview is paused;
            // during playback the background's callback does the drawing.
            if (isPreviewMode && !background.isPlaying()) {
                fusion.drawFrame(presentationTimeNs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onVideoAvailable() {

    }

    @Override
    public void onPlayerReleased() {
        // texture and surface exist only after prepare(), so both are released together when
        // texture is set.
        if (texture != null) {
            texture.release();
            surface.release();
        }
        fusion.onPlayerReleased();
    }

    @Override
    public void onVideoCompletion(VideoPlayer helper) {
        // At the end of playback every layer, the background and the audio go back to position
        // zero, paused.
        fusion.updatePlayState(false);
        for (VideoItem item : videoItems.values()) {
            item.jumpTo(0);
        }
        background.jumpTo(0);
        audioPlayer.pause();
        audioPlayer.seekTo(0);
    }

    @Override
    public void onVideoFirstFrame(long firstFrameTimeNs) {
        Log.e("VideoFusionPlayer", "onVideoFirstFrame(): " + firstFrameTimeNs);
        // Recorded before any frame is drawn, so later timestamps can be offset from it.
        this.firstFrameTimeNs = firstFrameTimeNs;
        this.videoDurationNs = background.getVideoDurationNs();
    }

    @Override
    public void onVideoSizeChanged(int surfaceWidth, int surfaceHeight) {

    }

    @Override
    public void onVideoSeekBegin() {
        // avoid position update
        isPlayState = false;
        fusion.updatePlayState(false);
    }

    @Override
    public void onVideoSeekFinish(long targetTimeUs) {
        isPlayState = true;
        // The seek target arrives in microseconds and MediaPlayer.seekTo takes milliseconds, so
        // 2500000 becomes 2500.
        audioPlayer.seekTo((int) (targetTimeUs / 1000L));
    }

    /** 暂停视频预览 */
    void pause() {
        if (isPreviewMode && background.isReady()) {
            fusion.updatePlayState(false);
            if (background.isPlaying()) background.pause();
            if (audioPlayer.isPlaying()) audioPlayer.pause();

            for (VideoItem videoItem : videoItems.values()) {
                videoItem.pause();
            }
        }
    }

    /** 开始视频预览 */
    void play() {
        // In export mode play() starts the encode loop instead of playback. setPreviewMode(false)
        // must come first so the encode-mode callback opens the mutex the loop blocks on.
        if (background.isReady()) {
            if (isPreviewMode) {
                fusion.updatePlayState(true);
                if (!background.isPlaying()) {
                    background.play();
                }
                audioPlayer.start();
                for (VideoItem videoItem : videoItems.values()) {
                    videoItem.play();
                }
            } else {
                isVideoEncoding = true;
                decodeInternal();
            }
        }
    }

    /** 准备视频播放的前置工作 */
    void prepare(MediaInfo mediaInfo, int mainTextureId) throws Exception {
        // Creates the texture and surface that setPreviewMode and the frame callbacks rely on, so
        // it must run before them. Both mode flags are reset to preview at the end.
        this.texture = new SurfaceTexture(mainTextureId);
        this.surface = new Surface(texture);
        this.texture.setOnFrameAvailableListener(this::onFrameAvailableWithPreview);
        this.background.setDataSource(mediaInfo);
        this.background.prepare(surface);
        this.audioPlayer.setDataSource(mediaInfo.filepath);
        Hand.selectAudioTrack(audioPlayer);
        this.audioPlayer.prepare();
        this.isPlayState = true;
        this.isPreviewMode = true;
    }

    /** 随便拖动视频进度条 */
    void seekTo(long targetTimeUs) {
        // Audio is paused here, but it is moved only in onVideoSeekFinish, once the background
        // seek reports its target time.
        if (background.isReady()) {

            for (VideoItem videoItem : videoItems.values()) {
                videoItem.seekTo(targetTimeUs);
            }

            if (audioPlayer.isPlaying()) audioPlayer.pause();
            background.seekTo(targetTimeUs);
        }
    }

    void setAudioMute(VideoFusionLayer fusionLayer, boolean mute) {
        if (isPreviewMode) {
            VideoItem videoItem = videoItems.get(fusionLayer.filepath);
            if (videoItem != null) {
                // Muting only changes the preview volume of that layer's item.
                videoItem.setVolume(mute ? 0 : 1f);
            }
        }
    }

    /** 设置画面预览模式：预览模式或者视频导出模式 */
    void setPreviewMode(boolean isPreviewMode) {
        // The listener is swapped only on an actual change; texture must already exist, so
        // prepare() comes first.
        if (this.isPreviewMode != isPreviewMode) {
            this.isPreviewMode = isPreviewMode;
            if (isPreviewMode) {
                texture.setOnFrameAvailableListener(surfaceTexture -> onFrameAvailableWithPreview(surfaceTexture));
            } else {
                texture.setOnFrameAvailableListener(surfaceTexture -> onFrameAvailableWithEncode(surfaceTexture));
            }
        }
    }

    VideoItem takeVideoItem(String filepath) {
        return videoItems.get(filepath);
    }

    void delete(String videoPath) {
        remove(videoPath);
    }

    void delete(VideoFoil videoFoil) {
        remove(videoFoil.filepath);
    }
}
