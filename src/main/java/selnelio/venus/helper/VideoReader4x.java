/*
 * Decodes a video file's frames onto a Surface with MediaCodec in synchronous mode, for devices
 * before Android 5. createWithSurface or createWithTexture must run first: it opens the file,
 * selects the video track, reports its size and rotation to the consumer, and starts the decoder.
 * Every read method then loops the same way: it feeds at most one extractor sample, dequeues one
 * output for up to 8 ms, reports format changes, and renders the chosen frame to the surface. The
 * has_next_pkt and has_next_frame flags carry the end-of-input and end-of-output state across
 * calls. Callers pass times in milliseconds, which are compared in microseconds relative to the
 * first sample's time.
 */
package selnelio.venus.helper;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selnelio.venus.vision.Vision;

import java.io.FileInputStream;
import java.nio.ByteBuffer;

/**
 * DESC：视频读取支持接口, Android 4.x 兼容版本
 */
public final class VideoReader4x implements WorkState {
    private MediaCodec codec;
    private long firstFrameTimestamp;
    private boolean has_next_frame; //是否包含下一视频帧
    private boolean has_next_pkt;   //是否包含视频包
    private int videoWidth;

    private MediaExtractor demuxer;
    private FileInputStream inStream;
    private String filepath;
    private Surface surface;

    private String mimeType;
    private VideoReaderConsumer4x consumer;

    public VideoReader4x(VideoReaderConsumer4x consumer, String filepath) {
        this.consumer = consumer;
        demuxer = new MediaExtractor();
        this.filepath = Hand.pathAt(filepath);
    }

    private int takeVideoSize(MediaFormat format) {
        final int width = format.getInteger(MediaFormat.KEY_WIDTH);
        final int height = format.getInteger(MediaFormat.KEY_HEIGHT);

        // On API 23 and later the track format may carry the rotation; older versions read it
        // through Vision.getMediaInfo instead.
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

        // The width is kept so it can be passed to Hand.getPixelStride with each new output
        // format.
        return width;
    }

    public void createWithTexture(SurfaceTexture texture) throws Exception {
        // The surface built here is kept in a field so that destroy releases it; a surface passed
        // directly to createWithSurface stays owned by the caller.
        createWithSurface(surface = new Surface(texture));
    }

    public void createWithSurface(Surface surface) throws Exception {
        inStream = new FileInputStream(filepath);
        demuxer.setDataSource(inStream.getFD());
        MediaTrack videoTrack = Hand.selectVideoTrack(demuxer);
        this.mimeType = videoTrack.mime;
        this.videoWidth = takeVideoSize(videoTrack.format);
        // This is read after the track is selected, so it is the time of the first video sample
        // and the zero point for every later frame time.
        firstFrameTimestamp = demuxer.getSampleTime();

        codec = MediaCodec.createDecoderByType(videoTrack.mime);
        codec.configure(videoTrack.format, surface, null, 0);
        codec.start();
        has_next_pkt = true;
        has_next_frame = true;
    }

    public void destroy() {
        //stop and release mediaCodec
        if (codec != null) {
            codec.stop();
            codec.release();

            codec = null;
        }

        if (demuxer != null) {
            demuxer.release();

            //关闭打开的文件流
            Hand.closeStream(inStream);

            demuxer = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        // The fields are set to null, so a repeated call skips objects already released, but the
        // consumer is notified every time.
        consumer.onVideoReleased();
    }

    /**
     * 给定 timestamp 查找视频帧并提取之
     */
    public boolean readFrame(MediaCodec.BufferInfo info, long timestamp) {
        has_next_frame = true;
        // Converts milliseconds to microseconds. info must still hold the last frame this reader
        // produced, because its time marks the current position.
        final long t = timestamp * 1000;

        // A target more than 60 ms from the last frame triggers a seek. With the last frame at
        // 1,000,000 us, a request for 1030 ms simply decodes forward, while a request for 2000 ms
        // seeks near 2,000,000 us and flushes the decoder.
        if (Math.abs(t - (info.presentationTimeUs - firstFrameTimestamp)) > 60 * 1000L) {
            new StringBuilder().append("seek timestamp: ").append(timestamp);
            demuxer.seekTo(t + firstFrameTimestamp, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            codec.flush();
            has_next_pkt = true;
        }

        int timeout_count = 0;

        while (has_next_frame) {
            read_video_packet();

            int index = codec.dequeueOutputBuffer(info, 8000L);

            if (index < 0) {
                switch (index) {
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        onOutputFormatChanged(codec.getOutputFormat());
                        break;
                    default:
                        ++timeout_count;
                        // Timeouts never stop the loop while input remains; once input has ended,
                        // the 30th timeout in this call stops it and the method returns false.
                        has_next_frame = (timeout_count < 30) || has_next_pkt;
                        break;
                }
            } else {
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    //end of stream
                    has_next_frame = false;
                    break;
                }

                // Frames before the target are dropped without rendering; the first frame at or
                // after the target is rendered and ends the search.
                if (info.presentationTimeUs - firstFrameTimestamp >= t) {
                    releaseOutputBuffer(info, index);
                    break;
                } else {
                    codec.releaseOutputBuffer(index, false);
                }
            }
        }

        return has_next_frame;
    }

    /**
     * Renders the next decoded frame and skips empty buffers. It returns false once the
     * end-of-stream flag is seen, after rendering that last buffer if it held data.
     */
    public boolean nextFrame(MediaCodec.BufferInfo info) {
        int timeout_count = 0;

        while (has_next_frame) {
            read_video_packet();

            int index = codec.dequeueOutputBuffer(info, 8000L);

            if (index < 0) {
                switch (index) {
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        onOutputFormatChanged(codec.getOutputFormat());
                        break;
                    default:
                        ++timeout_count;
                        has_next_frame = (timeout_count < 30) || has_next_pkt;
                        break;
                }
            } else {
                if (info.size > 0) {
                    releaseOutputBuffer(info, index);
                } else {
                    codec.releaseOutputBuffer(index, false);
                }

                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    //end of stream
                    has_next_frame = false;
                }
                // Any dequeued output buffer ends this call, even an empty one, so one call yields
                // at most one frame.
                break;
            }
        }

        return has_next_frame;
    }

    /**
     * Works like nextFrame(info), but closes the mutex first and calls block() only after
     * rendering a frame that has data, so empty buffers never wait on the mutex.
     */
    public void nextFrame(Mutex mutex, MediaCodec.BufferInfo info) {
        mutex.close();
        int timeout_count = 0;

        while (has_next_frame) {
            read_video_packet();
            int index = codec.dequeueOutputBuffer(info, 8000L);

            if (index < 0) {
                switch (index) {
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        onOutputFormatChanged(codec.getOutputFormat());
                        break;
                    default:
                        ++timeout_count;
                        has_next_frame = (timeout_count < 30) || has_next_pkt;
                        break;
                }
            } else {
                if (info.size > 0) {
                    releaseOutputBuffer(info, index);
                    mutex.block();
                } else {
                    codec.releaseOutputBuffer(index, false);
                }

                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    //end of stream
                    has_next_frame = false;
                }
                break;
            }
        }
    }

    /**
     * timeout is a target time in microseconds, relative to the first sample. Decoding stops at
     * the first frame at or past it, and that frame is rendered.
     */
    private void seekInternal(MediaCodec.BufferInfo info, long timeout) {
        has_next_frame = true;
        has_next_pkt = true;
        // Both flags are reset first because the seek reopens input and output, even after an
        // earlier end of stream.
        Hand.seekVideoTo(demuxer, timeout, firstFrameTimestamp);
        int timeout_count = 0;

        while (has_next_frame) {
            read_video_packet();

            int index = codec.dequeueOutputBuffer(info, 8000L);

            if (index < 0) {
                switch (index) {
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        onOutputFormatChanged(codec.getOutputFormat());
                        break;
                    default:
                        ++timeout_count;
                        has_next_frame = (timeout_count < 30) || has_next_pkt;
                        break;
                }
            } else {
                if (info.presentationTimeUs - firstFrameTimestamp >= timeout) {
                    releaseOutputBuffer(info, index);
                    break;
                } else {
                    codec.releaseOutputBuffer(index, false);
                }

                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    //end of stream
                    has_next_frame = false;
                    break;
                }
            }
        }
    }

    public void seekTo(MediaCodec.BufferInfo info, long timeout) {
        // A target of zero or less is ignored. A positive target in milliseconds is converted and
        // sought to; for example, 1500 becomes 1,500,000 us.
        if (timeout > 0) {
            info.set(0, 0, 0, 0);
            codec.flush();
            seekInternal(info, timeout * 1000);
        }
    }

    /**
     * Rewinds input to clipInTime milliseconds without decoding anything; the next read method
     * starts from wherever Hand.seekVideoTo placed the extractor.
     */
    public void flush(long clipInTime) {
        codec.flush();
        has_next_pkt = true;
        has_next_frame = true;
        Hand.seekVideoTo(demuxer, clipInTime * 1000, firstFrameTimestamp);
    }

    public void readAll(@NonNull Mutex mutex, @NonNull MediaCodec.BufferInfo info, @Nullable WorkState state) {
        if (state == null) {
            // With no state given, this reader's isKeepWorking always returns true, so the loop
            // runs until end of stream or the timeout limit.
            state = this;
        }

        int timeout_count = 0;

        while (state.isKeepWorking() && has_next_frame) {
            // The mutex is closed on every pass, but block() is reached only after a frame with
            // data is rendered.
            mutex.close();
            read_video_packet();

            int index = codec.dequeueOutputBuffer(info, 8000L);

            if (index < 0) {
                switch (index) {
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        onOutputFormatChanged(codec.getOutputFormat());
                        break;
                    default:
                        ++timeout_count;
                        has_next_frame = (timeout_count < 30) || has_next_pkt;
                        break;
                }
            } else {
                if (info.size != 0) {
                    releaseOutputBuffer(info, index);
                    mutex.block();
                } else {
                    codec.releaseOutputBuffer(index, false);
                }

                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    //end of stream
                    has_next_frame = false;
                    break;
                }
            }
        }
    }

    public void readAll(@NonNull Mutex mutex, @NonNull MediaCodec.BufferInfo info, @Nullable WorkState state, long until) {
        if (state == null) {
            state = this;
        }

        // For example, until = 5000 becomes 5,000,000 us, measured from the first sample.
        until *= 1000; //ms -> us
        int timeout_count = 0;

        while (state.isKeepWorking() && has_next_frame) {
            mutex.close();
            read_video_packet();

            int index = codec.dequeueOutputBuffer(info, 8000L);

            if (index < 0) {
                switch (index) {
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        onOutputFormatChanged(codec.getOutputFormat());
                        break;
                    default:
                        ++timeout_count;
                        has_next_frame = (timeout_count < 30) || has_next_pkt;
                        break;
                }
            } else {
                if (info.size > 0) {
                    releaseOutputBuffer(info, index);
                    mutex.block();
                } else {
                    codec.releaseOutputBuffer(index, false);
                }

                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    //end of stream
                    has_next_frame = false;
                    break;
                }

                // The first output at or past until ends the loop after it has been rendered (if
                // it held data), so that frame is included.
                if (info.presentationTimeUs - firstFrameTimestamp >= until) {
                    break;
                }
            }
        }
    }

    public boolean hasNextFrame() {
        return has_next_frame;
    }

    @Override
    public boolean isKeepWorking() {
        return true;
    }

    private void onOutputFormatChanged(MediaFormat format) {
        Log.e("VideoReader4x", "onOutputFormatChanged(): " + format.toString());
        // The stride comes from Hand.getPixelStride using the mime type and track width, and the
        // slice height comes from the new format; both are sent to the consumer.
        final int stride = Hand.getPixelStride(format, mimeType, videoWidth);
        final int sliceHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        consumer.onVideoBufferSizeTaken(stride, sliceHeight);
        Log.e("VideoReader4x", String.format("onOutputFormatChanged(stride = %d, height = %d)", stride, sliceHeight));
    }

    private void push_video_packet(int inputBufIndex) {
        // Uses the input buffer array, which is the only way to get input buffers before Android
        // 5.
        final ByteBuffer[] buffers = codec.getInputBuffers();
        final ByteBuffer input = buffers[inputBufIndex];
        final int chunkSize = demuxer.readSampleData(input, 0);

        // A negative size means the extractor has no more samples. An empty buffer flagged as end
        // of stream is queued, and has_next_pkt becomes false so no more input is requested.
        if (chunkSize >= 0) {
            long timestamp = demuxer.getSampleTime();
            codec.queueInputBuffer(inputBufIndex, 0, chunkSize, timestamp, 0);
            demuxer.advance();
        } else {
            has_next_pkt = false;
            codec.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            Log.e("VideoReader4x", "End of stream");
        }
    }

    private void read_video_packet() {
        if (has_next_pkt) {
            // Waits up to 8 ms; if no input buffer is free, this pass feeds nothing and output is
            // still polled.
            int inputBufIndex = codec.dequeueInputBuffer(8000L);
            if (inputBufIndex >= 0) {
                push_video_packet(inputBufIndex);
            }
        }
    }

    private void releaseOutputBuffer(MediaCodec.BufferInfo info, int index) {
        // On Android 5 and later, the frame is released for rendering with its presentation time
        // converted from microseconds to nanoseconds; older versions use the plain render flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            codec.releaseOutputBuffer(index, info.presentationTimeUs * 1000);
        } else {
            codec.releaseOutputBuffer(index, true);
        }
    }
}
