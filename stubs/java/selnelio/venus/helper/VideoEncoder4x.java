/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.helper;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import androidx.annotation.Nullable;

import selnelio.venus.voice.AudioSource;

import java.io.IOException;

/**
 * Hardware H.264 encoder on MediaCodec: the renderer draws into the codec input surface, each
 * frameAvailable drains the codec into an MP4 muxer, frameCompleted finishes the file.
 */
public final class VideoEncoder4x implements VideoEncoder {
    private final IMakerClient client;
    private final VideoRenderer renderer;
    private final Size2i size;
    private final String filepath;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private int frameRate = 30;
    private int bitRate;
    private double durationUs = 1.0;
    private AudioSource source;
    private MediaCodec codec;
    private MediaMuxer muxer;
    private int trackId = -1;
    private boolean muxing;

    public VideoEncoder4x(IMakerClient client, VideoRenderer renderer, Size2i size, String filepath) {
        this.client = client;
        this.renderer = renderer;
        this.size = size.clone();
        this.filepath = Hand.pathAt(filepath);
        this.bitRate = size.bitrate();
    }

    @Override
    public void setVideoFrameRate(int frames) {
        frameRate = Math.max(frames, 1);
    }

    @Override
    public void setVideoDuration(double durationSec) {
        durationUs = Math.max(durationSec * 1e6, 1.0);
    }

    @Override
    public void setVideoDefinition(boolean isHD) {
        if (isHD) bitRate = (int) (bitRate * 1.5);
    }

    @Override
    public void setAudioSource(@Nullable AudioSource source) {
        this.source = source;
    }

    @Override
    public void start() {
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, size.width, size.height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            Surface surface = codec.createInputSurface();
            codec.start();
            muxer = new MediaMuxer(Hand.newFile(filepath), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            client.makeStarted();
            renderer.createGLRenderer(surface);
        } catch (IOException | RuntimeException e) {
            client.makeException(e);
        }
    }

    private void drain(boolean end) {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, end ? 10000 : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!end) return;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackId = muxer.addTrack(codec.getOutputFormat());
                if (source != null && source.hasAudio()) source.attach(muxer);
                muxer.start();
                muxing = true;
            } else if (index >= 0) {
                if (muxing && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    muxer.writeSampleData(trackId, codec.getOutputBuffer(index), info);
                    client.makeProgress(Math.min(info.presentationTimeUs / durationUs, 1.0));
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
            }
        }
    }

    @Override
    public void frameAvailable() {
        if (codec != null) drain(false);
    }

    @Override
    public void frameCompleted(boolean completed) {
        if (codec == null) return;
        try {
            codec.signalEndOfInputStream();
            drain(true);
            if (muxing && source != null && source.hasAudio()) source.writeSample(muxer);
            codec.stop();
            codec.release();
            if (muxing) muxer.stop();
            muxer.release();
        } catch (RuntimeException e) {
            client.makeException(e);
            return;
        } finally {
            codec = null;
            if (source != null) source.detach();
        }
        if (completed) client.makeCompleted(filepath);
        else client.makeCanceled();
    }

    @Override
    public void frameError(Exception e) {
        client.makeException(e);
    }
}
