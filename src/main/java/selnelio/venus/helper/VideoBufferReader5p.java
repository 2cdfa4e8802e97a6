/*
 * Decodes the video track of a file asynchronously, delivering to the consumer only the frames
 * inside a time range. The constructor configures the decoder, registers this object as its
 * callback, moves the extractor toward range.inPoint and starts the codec. onInputBufferAvailable
 * then queues one extractor sample per free buffer, and onOutputBufferAvailable drops frames
 * before inPoint and forwards those before outPoint. At outPoint or end of stream it stops the
 * codec and reports completion. The monitor lock guards the decoding flags and the codec and
 * extractor lifetimes shared between the callbacks and destroy.
 */
package selnelio.venus.helper;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import selnelio.venus.vision.Vision;

import java.io.FileInputStream;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class VideoBufferReader5p extends MediaCodec.Callback {

    private int videoWidth;
    private String mimeType;

    /**
     * Bounds are in microseconds measured from firstFrameTimestamp; inPoint is inclusive and
     * outPoint exclusive.
     */
    private VideoRange range;
    private PixelBufferInfo pixelInfo;

    private VideoBufferConsumer5p consumer;

    private MediaCodec codec;
    /**
     * Cleared when the range end or end of stream is reached; once it is false, no more input is
     * queued.
     */
    private boolean isDecoding;
    /**
     * Cleared after the end-of-stream marker has been queued or a read has failed, so at most one
     * marker is sent by input callbacks.
     */
    private boolean haveNextPacket;
    private final Object monitor = new Object();

    private MediaExtractor extractor;
    private FileInputStream inStream;
    private long firstFrameTimestamp;

    public VideoBufferReader5p(VideoBufferConsumer5p consumer, VideoRange videoRange, String videoFilepath) throws Exception {
        this.range = videoRange;
        this.consumer = consumer;
        this.pixelInfo = new PixelBufferInfo();

        inStream = new FileInputStream(videoFilepath);
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(inStream.getFD());

            final MediaTrack track = Hand.selectVideoTrack(extractor);
            mimeType = track.mime;
            videoWidth = takeVideoSize(track.format, videoFilepath);
            codec = MediaCodec.createDecoderByType(track.mime);
            codec.configure(track.format, null, null, 0);
            codec.setCallback(this);
        } catch (Exception e) {
            if (extractor == null) {
                Hand.closeStream(inStream);
            }
            destroy();
            throw e;
        }

        isDecoding = true;
        haveNextPacket = true;
        // Taken before the seek, so inPoint and outPoint are offsets from the track's starting
        // sample rather than from the seek position.
        firstFrameTimestamp = extractor.getSampleTime();
        Hand.seekVideoTo(extractor, range.inPoint, firstFrameTimestamp);
        Log.e("VideoBufferReader5p", "firstFrameTimestamp: " + firstFrameTimestamp);

        // Started last, after the flags and seek are in place, because callbacks can begin once
        // the codec runs.
        codec.start();
        Log.e("VideoBufferReader5p", String.format("VideoBufferReader5p(inPoint = %d, outPoint = %d)", range.inPoint, range.outPoint));
    }

    /**
     * Example: firstFrameTimestamp 0 and outPoint 5000000 forward a frame at 4999000 µs but stop
     * decoding at 5000000 µs.
     */
    private void fetchVideoBuffer(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        if (info.presentationTimeUs - firstFrameTimestamp < range.outPoint) {
            final ByteBuffer buffer = codec.getOutputBuffer(index);
            if (buffer != null && info.size > 0) {
                consumer.onVideoBufferAvailable(buffer, pixelInfo, info.presentationTimeUs);
                // The rendering timestamp is in nanoseconds, converted from microseconds.
                codec.releaseOutputBuffer(index, info.presentationTimeUs * 1000L);
            } else {
                codec.releaseOutputBuffer(index, false);
            }
        } else {
            // Flags are cleared and the codec stopped under the lock, so an input callback cannot
            // queue into a stopping codec; the consumer is notified after the lock is released.
            synchronized (monitor) {
                isDecoding = false;
                haveNextPacket = false;
                codec.releaseOutputBuffer(index, false);
                codec.stop();
            }
            consumer.onVideoCompleted();
        }
    }

    private void readSamplePacket(@NonNull MediaCodec codec, int index) throws Exception {
        final ByteBuffer buffer = codec.getInputBuffer(index);
        if (buffer != null) {
            final int packetSize = extractor.readSampleData(buffer, 0);
            if (packetSize >= 0) {
                // The sample time is read before advance, so the queued buffer carries its own
                // timestamp.
                codec.queueInputBuffer(index, 0, packetSize, extractor.getSampleTime(), 0);
                extractor.advance();
            } else {
                codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                haveNextPacket = false;
                Log.e("VideoBufferReader5p", "End of stream");
            }
        }
    }

    /**
     * Reports size and rotation to the consumer and returns the width used for the stride.
     * Rotation comes from the track format on API 23 and later, defaulting to 0, and otherwise
     * from Vision.getMediaInfo.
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
     * Repeated calls do nothing because each resource is nulled after release; holding the monitor
     * keeps an input callback from using them mid-release.
     */
    public void destroy() {
        synchronized (monitor) {
            if (codec != null) {
                codec.release();
                codec = null;
            }

            if (extractor != null) {
                extractor.release();
                Hand.closeStream(inStream);
                extractor = null;
            }
        }
    }

    @Override
    public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
        consumer.onVideoException(e);
    }

    @Override
    public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
        synchronized (monitor) {
            if (isDecoding && haveNextPacket) {
                try {
                    readSamplePacket(codec, index);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a read failure an end-of-stream marker is queued instead, so the decoder
                    // still drains and completion is reported.
                    codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    haveNextPacket = false;
                }
            }
        }
    }

    @Override
    public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
            // Example: inPoint 2000000 drops a frame 1960000 µs after the first frame, releasing
            // it unrendered.
            if (info.presentationTimeUs - firstFrameTimestamp >= range.inPoint) {
                fetchVideoBuffer(codec, index, info);
            } else {
                codec.releaseOutputBuffer(index, false);
            }
        } else {
            synchronized (monitor) {
                isDecoding = false;
                // A null field means destroy has already released the codec, so stop is skipped.
                if (this.codec != null) {
                    codec.stop();
                }
            }
            consumer.onVideoCompleted();
        }
    }

    @Override
    public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
        Log.e("VideoBufferReader5p", "onOutputFormatChanged(): " + format.toString());
        // pixelInfo is shared with every later frame delivery, so its fields are set before the
        // consumer is notified.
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
            case 19:
            default:
                pixelInfo.format = 7;
                break;
        }
        consumer.onVideoBufferSizeTaken(pixelInfo);
    }

    /**
     * Builds the range from the section and takes the file path from its media info.
     */
    public VideoBufferReader5p(VideoBufferConsumer5p consumer, @NonNull VideoSection section) throws Exception {
        this(consumer, new VideoRange(section), section.mediaInfo.filepath);
    }
}
