/*
 * Decodes the video track of a file synchronously with MediaCodec, with the caller pulling frames
 * rather than the codec pushing them. Every read method loops the same way: read_next_packet feeds
 * at most one extractor sample, one output buffer is dequeued, format changes refresh the shared
 * pixelInfo, and non-empty frames go to the consumer before the buffer is released. The flags
 * has_next_pkt and has_next_frame carry the input and output end-of-stream state across calls, and
 * all frame times are measured from firstFrameTimestamp. The constructor must succeed before any
 * read, and no read may follow destroy.
 */
package selnelio.venus.helper;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import selnelio.venus.vision.Vision;

import java.io.FileInputStream;
import java.nio.ByteBuffer;

public final class VideoBufferReader4x {

    /**
     * Source width from the track format, passed to Hand.getPixelStride whenever the output format
     * changes.
     */
    private int videoWidth;
    private String mimeType;
    private MediaCodec codec;

    /**
     * True while extractor samples remain to be queued; cleared once the end-of-stream marker has
     * been queued, and set again by seeks.
     */
    private boolean has_next_pkt;
    /**
     * True while the decoder may still emit frames; cleared on an end-of-stream output buffer or
     * by the stuck limit once input is exhausted.
     */
    private boolean has_next_frame;

    /**
     * One instance is handed to the consumer with every frame, so its stride, height and format
     * are whatever the last output format change set.
     */
    private PixelBufferInfo pixelInfo;
    private VideoBufferConsumer4x consumer;
    private MediaExtractor extractor;
    private FileInputStream inStream;
    /**
     * All target and range times are offsets from this value; for example, a first sample at 66000
     * µs makes a frame at 1066000 µs count as 1000000.
     */
    private long firstFrameTimestamp;

    public VideoBufferReader4x(VideoBufferConsumer4x consumer, String videoFilepath) throws Exception {
        this.consumer = consumer;
        this.pixelInfo = new PixelBufferInfo();

        inStream = new FileInputStream(videoFilepath);
        // If any step fails, whatever was created is released and the stream is closed before the
        // exception is rethrown, so a failed constructor leaves nothing open.
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(inStream.getFD());

            final MediaTrack track = Hand.selectVideoTrack(extractor);
            mimeType = track.mime;
            videoWidth = takeVideoSize(track.format, videoFilepath);

            // Read before any sample is consumed, so it is the time of the sample the extractor
            // starts on.
            firstFrameTimestamp = extractor.getSampleTime();
            codec = MediaCodec.createDecoderByType(track.mime);
            codec.configure(track.format, null, null, 0);
            codec.start();
        } catch (Exception e) {
            if (codec != null) {
                codec.release();
            }
            if (extractor != null) {
                extractor.release();
            }
            Hand.closeStream(inStream);
            throw e;
        }

        has_next_pkt = true;
        has_next_frame = true;

        Log.e("VideoBufferReader4x", "firstFrameTimestamp: " + firstFrameTimestamp);
    }

    private void onOutputBufferAvailable(MediaCodec.BufferInfo bufferInfo, int outIndex) {
        // Zero-size buffers are not forwarded, but callers still release them.
        if (bufferInfo.size > 0) {
            final ByteBuffer[] buffers = codec.getOutputBuffers();
            consumer.onVideoBufferAvailable(buffers[outIndex], pixelInfo, bufferInfo.presentationTimeUs);
        }
    }

    private void onOutputFormatChanged(MediaFormat format) {
        Log.e("VideoBufferReader4x", "onOutputFormatChanged(): " + format.toString());
        // Fields are updated before the consumer is notified, so later frames are passed with the
        // new stride, height and format.
        pixelInfo.stride = Hand.getPixelStride(format, mimeType, videoWidth);
        pixelInfo.height = format.getInteger(MediaFormat.KEY_HEIGHT);
        /* Map the decoder's color format to the pixel buffer format */
        switch (format.getInteger(MediaFormat.KEY_COLOR_FORMAT)) {
            case 21:
                pixelInfo.format = 8;
                break;
            case 22:
                pixelInfo.format = 10;
                break;
            case 2141391876:
                pixelInfo.format = 9;
                break;
            // Color format 19 and any value not listed share the default mapping.
            case 19:
            default:
                pixelInfo.format = 7;
                break;
        }
        consumer.onVideoBufferSizeTaken(pixelInfo);
    }

    private void read_next_packet() {
        // Once end of stream has been queued, nothing more is fed, and later calls only let the
        // output side drain.
        if (has_next_pkt) {
            // Waits up to 8 ms, since the timeout is in microseconds; a negative index means no
            // input buffer was free, and this call then feeds nothing.
            int inIndex = codec.dequeueInputBuffer(8 * 1000L);
            if (inIndex >= 0) {
                final ByteBuffer inBuffer = codec.getInputBuffers()[inIndex];
                final int packetSize = extractor.readSampleData(inBuffer, 0);
                // A negative size means the extractor has no more samples.
                if (packetSize >= 0) {
                    long presentationTimeUs = extractor.getSampleTime();
                    codec.queueInputBuffer(inIndex, 0, packetSize, presentationTimeUs, 0);
                    extractor.advance();
                } else {
                    has_next_pkt = false;
                    // The empty end-of-stream buffer makes the decoder emit its remaining frames
                    // and then an output buffer flagged end of stream, which ends the read loops.
                    codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    Log.e("VideoBufferReader4x", "End of stream");
                }
            }
        }
    }

    private void releaseOutputBuffer(MediaCodec.BufferInfo bufferInfo, int outIndex) {
        // On API 21 and later the release timestamp is in nanoseconds, so microseconds are
        // multiplied by 1000; for example, 40000 µs becomes 40000000 ns. Older releases just pass
        // true to render.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            codec.releaseOutputBuffer(outIndex, bufferInfo.presentationTimeUs * 1000L);
        } else {
            codec.releaseOutputBuffer(outIndex, true);
        }
    }

    /**
     * Called by seekTo after a flush. It decodes from the extractor's new position and throws away
     * frames until one reaches durationUs from the first frame; that frame is released with
     * rendering but is not handed to the consumer.
     */
    private void seekInternal(MediaCodec.BufferInfo bufferInfo, long durationUs) {
        // Both flags are reset because an earlier end of stream may have cleared them, and the
        // flush has made the decoder ready for input again.
        has_next_frame = true;
        has_next_pkt = true;
        Hand.seekVideoTo(extractor, durationUs, firstFrameTimestamp);
        for (int stuckCount = 0; has_next_frame; ) {
            read_next_packet();
            /* Dequeue a decoded frame, filling bufferInfo. */
            final int outIndex = codec.dequeueOutputBuffer(bufferInfo, 8 * 1000L);
            if (outIndex >= 0) {
                // Example: durationUs 3000000 with firstFrameTimestamp 33000 stops at the first
                // frame whose time is 3033000 µs or later.
                if (bufferInfo.presentationTimeUs - firstFrameTimestamp >= durationUs) {
                    releaseOutputBuffer(bufferInfo, outIndex);
                    break;
                }

                codec.releaseOutputBuffer(outIndex, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    has_next_frame = false;
                    break;
                }
            } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onOutputFormatChanged(codec.getOutputFormat());
            } else {
                // stuckCount counts every timeout or other info code in this call. While packets
                // remain, the loop always continues; after input has ended, the 30th such result
                // ends it with has_next_frame false.
                has_next_frame = ++stuckCount < 30 || has_next_pkt;
            }
        }
    }

    /**
     * Reports width, height and rotation to the consumer and returns the width. On API 23 and
     * later, rotation is read from the track format and defaults to 0 when absent; earlier
     * versions get it from Vision.getMediaInfo on the file path.
     */
    private int takeVideoSize(MediaFormat videoFormat, String filepath) {
        final int videoWidth = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
        final int videoHeight = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            final int rotation = videoFormat.containsKey(MediaFormat.KEY_ROTATION)
                    ? videoFormat.getInteger(MediaFormat.KEY_ROTATION) : 0;
            consumer.onVideoSizeTaken(videoWidth, videoHeight, rotation);
        } else {
            MediaInfo mediaInfo = Vision.getMediaInfo(filepath);
            consumer.onVideoSizeTaken(videoWidth, videoHeight, mediaInfo.rotation);
        }
        return videoWidth;
    }

    /**
     * The codec null check makes repeated calls do nothing.
     */
    public void destroy() {
        if (codec != null) {
            codec.stop();
            codec.release();
            extractor.release();
            Hand.closeStream(inStream);
            codec = null;
            extractor = null;
        }
    }

    /**
     * Becomes false after an end-of-stream frame or once the stuck limit is hit after input ended;
     * seeks set it back to true.
     */
    public boolean hasNextFrame() {
        return has_next_frame;
    }

    /**
     * Delivers at most one frame: returns true after the next decoded buffer has been passed on
     * and released, and false once the stream has ended. An empty buffer that is not end of stream
     * is skipped by onOutputBufferAvailable, but it still ends this call with true.
     */
    public boolean nextFrame(MediaCodec.BufferInfo bufferInfo) {
        for (int stuckCount = 0; has_next_frame; ) {
            read_next_packet();
            /* Dequeue a decoded frame, filling bufferInfo. */
            final int outIndex = codec.dequeueOutputBuffer(bufferInfo, 8 * 1000L);
            if (outIndex < 0) {
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    onOutputFormatChanged(codec.getOutputFormat());
                } else {
                    has_next_frame = ++stuckCount < 30 || has_next_pkt;
                }
            } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                has_next_frame = false;
                break;
            } else {
                onOutputBufferAvailable(bufferInfo, outIndex);
                releaseOutputBuffer(bufferInfo, outIndex);
                break;
            }
        }

        return has_next_frame;
    }

    /**
     * Delivers every frame whose offset from the first frame lies in [inPoint, outPoint), dropping
     * earlier ones and stopping at the first frame at or after outPoint. Example: inPoint 1000000,
     * outPoint 2000000 and firstFrameTimestamp 0 deliver frames from 1.0 s up to but not including
     * 2.0 s.
     */
    public void readAllFrame(VideoRange videoRange) {
        int outIndex;
        // Counted across the whole call and not reset when a frame arrives.
        int stuckCount = 0;
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (has_next_frame) {
            read_next_packet();
            /* Dequeue a decoded frame, filling bufferInfo. */
            outIndex = codec.dequeueOutputBuffer(bufferInfo, 8 * 1000L);
            if (outIndex >= 0) {
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    has_next_frame = false;
                    break;
                }

                // Empty buffers are returned unrendered and skip the range check.
                if (bufferInfo.size < 1) {
                    codec.releaseOutputBuffer(outIndex, false);
                    continue;
                }

                long presentationTimeUs = bufferInfo.presentationTimeUs - firstFrameTimestamp;
                if (presentationTimeUs < videoRange.inPoint) {
                    codec.releaseOutputBuffer(outIndex, false);
                } else if (presentationTimeUs >= videoRange.outPoint) {
                    codec.releaseOutputBuffer(outIndex, false);
                    // has_next_frame stays true here, so reaching the range end is not reported as
                    // end of stream.
                    break;
                } else {
                    onOutputBufferAvailable(bufferInfo, outIndex);
                    releaseOutputBuffer(bufferInfo, outIndex);
                }
            } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onOutputFormatChanged(codec.getOutputFormat());
            } else {
                has_next_frame = ++stuckCount < 30 || has_next_pkt;
            }
        }
    }

    /**
     * Returns after handing the consumer the first non-empty frame at or after timeMs from the
     * first frame, decoding and dropping earlier ones; returns false if the stream ends first.
     * Example: timeMs 2500 gives durationUs 2500000.
     */
    public boolean readFrame(MediaCodec.BufferInfo bufferInfo, long timeMs) {
        /* Determine if need to seek to a nearest frame or just read the next frame */
        int stuckCount = 0;
        final long durationUs = timeMs * 1000L;
        // Seeks only when the next sample is more than 4.5 s away. For example, a target of 10 s
        // with the sample at 4 s seeks. The sample time is compared relative to
        // firstFrameTimestamp.
        if (Math.abs(extractor.getSampleTime() - firstFrameTimestamp - durationUs) > 4500000L) {
            extractor.seekTo(durationUs + firstFrameTimestamp, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            // Flushing discards queued input and pending output, so frames from before the seek
            // are not returned; both flags are reset because an earlier end of stream may have
            // cleared them.
            codec.flush();
            has_next_pkt = true;
            has_next_frame = true;
        }

        while (has_next_frame) {
            read_next_packet();

            /* Dequeue a decoded frame, filling bufferInfo. */
            final int outIndex = codec.dequeueOutputBuffer(bufferInfo, 8 * 1000L);
            if (outIndex < 0) {
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    onOutputFormatChanged(codec.getOutputFormat());
                } else {
                    has_next_frame = ++stuckCount < 30 || has_next_pkt;
                }
            } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                has_next_frame = false;
                break;
            } else if (bufferInfo.size < 1) {
                codec.releaseOutputBuffer(outIndex, false);
            } else if (bufferInfo.presentationTimeUs - firstFrameTimestamp >= durationUs) {
                onOutputBufferAvailable(bufferInfo, outIndex);
                releaseOutputBuffer(bufferInfo, outIndex);
                break;
            } else {
                codec.releaseOutputBuffer(outIndex, false);
            }
        }

        return has_next_frame;
    }

    /**
     * Uses readFrame's seek step but hands the consumer the first non-empty frame that comes out,
     * without comparing its time to timeMs.
     */
    public boolean readKeyFrame(MediaCodec.BufferInfo bufferInfo, long timeMs) {
        /* Determine if need to seek to a nearest frame or just read the next frame */
        int stuckCount = 0;
        final long durationUs = timeMs * 1000L;
        if (Math.abs(extractor.getSampleTime() - firstFrameTimestamp - durationUs) > 4500000L) {
            extractor.seekTo(durationUs + firstFrameTimestamp, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            // After a seek, the flush means output comes only from samples read at the extractor's
            // new position.
            codec.flush();
            has_next_pkt = true;
            has_next_frame = true;
        }

        while (has_next_frame) {
            read_next_packet();

            /* Dequeue a decoded frame, filling bufferInfo. */
            final int outIndex = codec.dequeueOutputBuffer(bufferInfo, 8 * 1000L);
            if (outIndex < 0) {
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    onOutputFormatChanged(codec.getOutputFormat());
                } else {
                    has_next_frame = ++stuckCount < 30 || has_next_pkt;
                }
            } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                has_next_frame = false;
                break;
            } else if (bufferInfo.size < 1) {
                codec.releaseOutputBuffer(outIndex, false);
            } else {
                onOutputBufferAvailable(bufferInfo, outIndex);
                releaseOutputBuffer(bufferInfo, outIndex);
                break;
            }
        }

        return has_next_frame;
    }

    /**
     * Zero or negative times do nothing. Otherwise bufferInfo is cleared, the decoder is flushed
     * of pending buffers, and seekInternal decodes forward to timeMs converted to microseconds.
     */
    public void seekTo(MediaCodec.BufferInfo bufferInfo, long timeMs) {
        if (timeMs > 0) {
            bufferInfo.set(0, 0, 0, 0);
            codec.flush();
            seekInternal(bufferInfo, timeMs * 1000L);
        }
    }
}
