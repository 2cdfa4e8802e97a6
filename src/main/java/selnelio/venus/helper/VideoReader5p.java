/*
 * Decodes a video file to a Surface using MediaCodec callbacks, limited to a VideoRange, on its
 * own handler thread. create posts the extractor and decoder setup to that thread, and start posts
 * decoder.start, so the two run in the order they were posted; setup seeks to the in point when it
 * is not zero. Input callbacks feed extractor samples. Output callbacks drop frames before the in
 * point, render frames before the out point while gated by the shared Mutex, and report
 * onVideoCompleted at the out point or at end of stream. The monitor guards the decoding flags,
 * which cancel and resume change from other threads.
 */
package selnelio.venus.helper;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.vision.Vision;

import java.io.FileInputStream;
import java.nio.ByteBuffer;

/**
 * DESC：视频读取支持接口
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class VideoReader5p extends MediaCodec.Callback {
    private final Object monitor = new Object();

    private boolean isDecoding;
    private boolean hasNextPacket;
    private long firstFrameTimestamp;
    private VideoRange range;
    private int videoWidth;

    private Handler handler;
    private MediaCodec decoder;
    private MediaExtractor demuxer;

    private Mutex mutex;
    private FileInputStream stream;
    private String filepath;
    private Surface surface;

    private String mimeType;
    private VideoReaderConsumer5p consumer;

    public VideoReader5p(VideoReaderConsumer5p consumer, Mutex gate, String filepath) {
        // The default range starts at zero and has an open end, so the whole file is decoded.
        this(consumer, gate, new VideoRange(), filepath);
    }

    public VideoReader5p(VideoReaderConsumer5p consumer, Mutex gate, VideoSection section) {
        this(consumer, gate, new VideoRange(section), section.mediaInfo.filepath);
    }

    public VideoReader5p(VideoReaderConsumer5p consumer, Mutex gate, VideoRange range, String filepath) {
        this.mutex = gate;
        this.range = range;
        this.consumer = consumer;
        demuxer = new MediaExtractor();
        this.filepath = Hand.pathAt(filepath);
        handler = Hand.newHandler("VideoReader5p");
    }

    private int takeVideoSize(MediaFormat format) {
        final int width = format.getInteger(MediaFormat.KEY_WIDTH);
        final int height = format.getInteger(MediaFormat.KEY_HEIGHT);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int rotation = 0;

            if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                rotation = format.getInteger(MediaFormat.KEY_ROTATION);
            }

            consumer.onVideoSizeTaken(width, height, rotation);
        } else {
            MediaInfo mediaInfo = Vision.getMediaInfo(filepath);
            consumer.onVideoSizeTaken(width, height, mediaInfo.rotation);
        }

        return width;
    }

    private void createInternal() throws Exception {
        stream = new FileInputStream(filepath);
        demuxer.setDataSource(stream.getFD());
        MediaTrack videoTrack = Hand.selectVideoTrack(demuxer);

        decoder = MediaCodec.createDecoderByType(videoTrack.mime);
        decoder.configure(videoTrack.format, surface, null, 0);
        decoder.setCallback(this);
        mimeType = videoTrack.mime;
        videoWidth = takeVideoSize(videoTrack.format);
        isDecoding = true;
        hasNextPacket = true;
        // This is read after the track is selected and before the seek, so it is the first video
        // sample's time and the zero point for every range comparison.
        firstFrameTimestamp = demuxer.getSampleTime();

        if (range.inPoint != 0) {
            Hand.seekVideoTo(demuxer, range.inPoint, firstFrameTimestamp);
        }
    }

    public void create(SurfaceTexture texture) {
        surface = new Surface(texture);
        handler.post(() -> {
            try {
                createInternal();
            } catch (Exception e) {
                // On failure, the partial setup is torn down and the error is reported to the
                // consumer.
                destroy();
                consumer.onVideoException(e);
            }
        });
    }

    public void destroy() {
        cancel();

        //stop and release mediaCodec
        if (decoder != null) {
            decoder.stop();
            decoder.release();
            decoder = null;
        }

        if (demuxer != null) {
            demuxer.release();
            demuxer = null;
        }

        //关闭打开的文件流
        if (stream != null) {
            Hand.closeStream(stream);
            stream = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        consumer.onVideoReleased();
        // quitSafely stops the handler thread once its already-due messages have run; anything
        // posted after that is not executed.
        handler.getLooper().quitSafely();
    }

    public boolean hasNextFrame() {
        return hasNextPacket;
    }

    public void start() {
        handler.post(() -> {
            if (decoder != null) {
                decoder.start();
            }
        });
    }

    /**
     * Restarts decoding from the range's in point: flush clears the decoder, the extractor is
     * sought back, and in callback mode start must be called after a flush before callbacks
     * resume.
     */
    public void resume() {
        synchronized (monitor) {
            isDecoding = true;
            hasNextPacket = true;
            decoder.flush();
            Hand.seekVideoTo(demuxer, range.inPoint, firstFrameTimestamp);
            decoder.start();
        }
    }

    /**
     * Only clears the flags: input callbacks then stop feeding samples, and later output buffers
     * report onVideoCompleted(false).
     */
    public void cancel() {
        synchronized (monitor) {
            isDecoding = false;
            hasNextPacket = false;
        }
    }

    private void readVideoPacket(MediaCodec codec, int index) throws Exception {
        ByteBuffer buffer = codec.getInputBuffer(index);

        if (buffer != null) {
            int sampleSize = demuxer.readSampleData(buffer, 0);

            if (sampleSize >= 0) {
                long timestamp = demuxer.getSampleTime();
                codec.queueInputBuffer(index, 0, sampleSize, timestamp, 0);
                demuxer.advance();
            } else {
                codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                hasNextPacket = false;
                Log.e("VideoReader5p", "End of stream");
            }
        }
    }

    @Override
    public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
        synchronized (monitor) {
            if (isDecoding && hasNextPacket) {
                try {
                    readVideoPacket(codec, index);
                } catch (Exception e) {
                    e.printStackTrace();
                    consumer.onVideoException(e);
                }
            }
        }
    }

    @Override
    public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        boolean render = false;
        synchronized (monitor) {
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                //end of stream
                consumer.onVideoCompleted(isDecoding);
                isDecoding = false;
            } else {
                if (isDecoding) {
                    // Frames earlier than the in point are released without rendering.
                    if (info.presentationTimeUs - firstFrameTimestamp >= range.inPoint) {
                        render = true;
                    } else {
                        codec.releaseOutputBuffer(index, false);
                    }
                } else {
                    consumer.onVideoCompleted(false);
                }
            }
        }

        // Rendering happens outside the monitor because fetchVideoBuffer may wait on the mutex;
        // holding the monitor during that wait would stall cancel, resume and the input callbacks.
        if (render) {
            fetchVideoBuffer(codec, index, info);
        }
    }

    private void fetchVideoBuffer(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        // With inPoint 1,000,000 us and outPoint 3,000,000 us, a frame at 2,999,000 us is
        // rendered, while a frame at 3,000,000 us stops decoding and reports
        // onVideoCompleted(true).
        if (info.presentationTimeUs - firstFrameTimestamp < range.outPoint) {
            // The mutex is closed before the frame is released for rendering and blocked on
            // afterwards, so this callback returns only once block() returns.
            mutex.close();
            codec.releaseOutputBuffer(index, info.presentationTimeUs * 1000);
            mutex.block();
        } else {
            synchronized (monitor) {
                isDecoding = false;
                hasNextPacket = false;
                codec.releaseOutputBuffer(index, false);
                consumer.onVideoCompleted(true);
            }
        }
    }

    @Override
    public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
        consumer.onVideoException(e);
        // The error is reported before destroy releases the decoder and quits the thread.
        destroy();
    }

    @Override
    public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
        final int stride = Hand.getPixelStride(format, mimeType, videoWidth);
        final int sliceHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        consumer.onVideoBufferSizeTaken(stride, sliceHeight);
    }
}
