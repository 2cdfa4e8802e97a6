/*
 * Renders a template video and encodes its music. A native engine decodes source frames into
 * bitmaps, and a background thread paints each bitmap onto a Surface backed by a SurfaceTexture.
 * The handler thread then draws the composed frame with drawFrame and hands it to a VideoEncoder.
 * The encoder is given createGLRenderer as the callback for its input surface, and export()
 * configures and starts that encoder. A Mutex keeps the decoding thread and the render callback in
 * step, one frame at a time. The same object is the encoder's audio source: it encodes the
 * template music to AAC and writes it to its own muxer track.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.os.Handler;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.MediaInfo;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.venus.NativeObject;
import selnelio.venus.voice.AudioSource;
import selnelio.venus.voice.EncodeResult;
import selnelio.venus.voice.SampleMetric;

import java.nio.ByteBuffer;

/**
 * 模板制作引擎
 */
public final class ThemeMaker extends NativeObject implements AudioSource {

    /**
     * Set true on the handler thread before the decoding thread starts, and cleared by cancel().
     * It is read by the decoding thread, hence volatile.
     */
    private volatile boolean isWorking;
    private VideoEncoder encoder;
    private final Mutex mutex = new Mutex();

    private double frameInterval;
    private Handler handler;
    /**
     * trackId stays -1 until attach() creates the audio track. frameIndex counts rendered frames
     * and is multiplied by frameInterval to give each presentation time.
     */
    private int trackId = -1, frameIndex = 0;
    private SurfaceTexture texture = null;
    private SampleMetric meta = new SampleMetric();

    public ThemeMaker(@NonNull IMakerClient client, @NonNull String fontResPath, @NonNull Size2i surfaceSize, @NonNull String outPath, boolean includeMusic) {
        native_create(fontResPath, includeMusic);
        handler = Hand.newHandler("ThemeMaker");
        encoder = Hand.newVideoEncoder(client, surface -> createGLRenderer(surface), surfaceSize, outPath);
    }

    private native void native_create(String fontResPath, boolean includeMusic);

    private void createGLRenderer(Surface surface) {
        // All GL work stays on the handler thread. createWindow sets up drawing onto the encoder
        // surface, and the SurfaceTexture is bound to the texture id reported by the native side
        // and sized to the source video.
        handler.post(() -> {
            MediaInfo videoInfo = getVideoInfo();
            isWorking = true;
            createWindow(surface);
            encoder.setVideoDuration(videoInfo.durationMs);
            texture = new SurfaceTexture(getTextureId());
            texture.setDefaultBufferSize(videoInfo.width, videoInfo.height);
            texture.setOnFrameAvailableListener((texture) -> renderFrame(texture));
            // Decoding runs on its own thread because it blocks in readVideoFrame, while the
            // handler thread must stay free to handle frame-available callbacks.
            new Thread(() -> readVideoFrame(videoInfo)).start();
        });
    }

    private void readVideoFrame(MediaInfo videoInfo) {
        // 帧时间步长, 输出帧率为 15 fps, 即 1e9 / 15
        this.frameInterval = 6.6666666666666664E07;

        Surface surface = new Surface(texture);
        Bitmap bitmap = Hand.createBitmap(videoInfo.width, videoInfo.height);
        // The loop ends on cancel() or when decodeFrame returns false. frameCompleted then
        // receives isWorking, which only cancel() sets to false.
        while (isWorking && decodeFrame(bitmap)) {
            // The gate is closed before the bitmap is posted and waited on afterwards, and
            // renderFrame opens it. This way each bitmap is drawn and encoded before the next
            // decodeFrame overwrites it.
            mutex.close();
            Canvas canvas = surface.lockCanvas(null);
            canvas.save();
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restore();
            surface.unlockCanvasAndPost(canvas);
            mutex.block();
        }
        surface.release();
        bitmap.recycle();
        encoder.frameCompleted(isWorking);
    }

    /**
     * @param texture 新填充的帧序列 SurfaceTexture
     */
    private void renderFrame(SurfaceTexture texture) {
        texture.updateTexImage();
        // Timestamps use the fixed step, not the source timing: frame 3 is drawn at 3 ×
        // 66,666,666.7 = 200,000,000.
        drawFrame(frameInterval * frameIndex);
        encoder.frameAvailable();
        mutex.open();
        frameIndex++;
    }

    private void writeSampleInternal(MediaMuxer muxer, ByteBuffer byteBuffer, MediaCodec.BufferInfo info) {
        byteBuffer.position(info.offset);
        byteBuffer.limit(info.offset + info.size);
        muxer.writeSampleData(trackId, byteBuffer, info);
    }

    public native boolean isValid();

    /**
     * 加载图片帧
     */
    public native void addPhoto(int frameIndex, Bitmap photo);

    /**
     * 加载视频
     */
    public native void addVideo(int frameStart, String filepath);

    /**
     * 丢弃帧
     */
    public native void dropFrames(int startFrameIndex);

    /**
     * 设置音乐
     */
    public native void setMusic(String filepath);

    /* 写入音频头并创建音轨 */
    @Override
    public void attach(MediaMuxer muxer) {
        ByteBuffer headBuffer = ByteBuffer.allocateDirect(64);
        // The native encoder must be prepared before readAACHeader can fill the header. The header
        // goes into the track format, and the returned index is kept for writeSampleInternal.
        // attach() has to run before muxer.start() and writeSample().
        prepareEncode(meta, meta.bitrate);
        readAACHeader(headBuffer);
        trackId = meta.createAudioTrack(muxer, headBuffer);
    }

    @Override
    public void detach() {

    }

    /* 合并模板音乐 */
    @Override
    public void writeSample(MediaMuxer muxer) {
        double sampleDurationUs;
        long writtenSamplePcmSize = 0;
        long presentationTimeUs = 0;
        // Holds PCM bytes per second, counting two bytes per sample. At 44100 Hz stereo this is
        // 176,400, so a packet that follows 352,800 written bytes is stamped 2,000,000 µs.
        sampleDurationUs = meta.sampleRate * meta.channels * 2;

        EncodeResult result = new EncodeResult();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        ByteBuffer bufferOut = ByteBuffer.allocateDirect(4096);

        while (hasAvailableSamples()) {
            encodeSamples(bufferOut, result);
            // Input consumed without producing output still advances the byte count, so later
            // timestamps stay aligned with the PCM position.
            if (result.outSize <= 0) {
                writtenSamplePcmSize += result.srcSize;
                continue;
            }
            info.offset = 0;
            info.size = result.outSize;
            // Stamped from the bytes written before this chunk, so each packet carries the start
            // time of its own PCM.
            presentationTimeUs = (long) ((writtenSamplePcmSize * 1E06) / sampleDurationUs);
            writtenSamplePcmSize += result.srcSize;

            info.presentationTimeUs = presentationTimeUs;
            writeSampleInternal(muxer, bufferOut, info);
        }
    }

    @Override
    public native boolean hasAudio();

    private native void prepareEncode(SampleMetric meta, int bitRate);

    private native boolean hasAvailableSamples();

    private native void readAACHeader(ByteBuffer headBuffer);

    private native void encodeSamples(ByteBuffer samples, EncodeResult result);

    public native MediaInfo getVideoInfo();

    private native boolean decodeFrame(Bitmap buffer);

    private native void createWindow(Surface surface);

    private native void drawFrame(double presentationTime);

    private native int getTextureId();

    public void cancel() {
        isWorking = false;
    }

    public void export() {
        encoder.setAudioSource(this);
        encoder.setVideoFrameRate(15);
        encoder.setVideoDefinition(true);
        encoder.start();
    }

    @Override
    public void destroy() {
        // Posted so the texture is released on the thread that created it, after any queued render
        // work. quitSafely then ends the handler thread.
        handler.post(() -> {
            if (texture != null) {
                texture.release();
            }
            native_destroy();
            handler.getLooper().quitSafely();
        });
    }

    private native void native_destroy();
}
