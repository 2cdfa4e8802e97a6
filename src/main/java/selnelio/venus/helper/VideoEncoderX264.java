/*
 * Encodes rendered video into a file with the x264 software encoder, with an optional audio track.
 * The constructor copies the size and rejects odd widths or heights. The setters change frame
 * rate, bitrate, duration and audio, and start() then builds the X264Encoder from those values, so
 * the setters must be called first. When an audio source is set, its track is written to a
 * temporary file and passed to the encoder on a background thread; otherwise start runs on the
 * caller's thread. frameCompleted uses the encoder made in start, and frameAvailable waits on the
 * same Mutex that start hands to it.
 */
package selnelio.venus.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selnelio.venus.vision.X264Encoder;
import selnelio.venus.voice.AudioSource;
import selnelio.venus.voice.AudioWriter;

import java.io.File;
import java.io.IOException;

/**
 * DESC：x264 软编码
 */
public final class VideoEncoderX264 implements VideoEncoder {
    private Mutex mutex;
    private IMakerClient client;
    private VideoRenderer renderer;
    private X264Encoder encoder;
    private AudioSource source;
    private Size2i outSize;
    private int frameRate;
    private int inBitRate;
    private double durationNs;

    private String filepath;

    public VideoEncoderX264(@NonNull IMakerClient client, @NonNull VideoRenderer renderer, @NonNull Size2i size, @NonNull String filepath) {
        mutex = new Mutex();
        frameRate = 30;
        durationNs = 1.0;

        this.client = client;
        this.renderer = renderer;
        this.outSize = size.clone();
        this.filepath = Hand.pathAt(filepath);
        // The base bitrate comes from the size, and setVideoDefinition may scale it later.
        inBitRate = size.bitrate();

        if (Hand.isOdd(size.width)) {
            throw new IllegalArgumentException("width must be even number");
        }

        if (Hand.isOdd(size.height)) {
            throw new IllegalArgumentException("height must be even number");
        }
    }

    @Override
    public void setVideoFrameRate(int frames) {
        frameRate = Math.max(frames, 1);
    }

    @Override
    public void setVideoDefinition(boolean isHD) {
        // Each call with true multiplies the current value again, so 2,000,000 becomes 3,000,000,
        // and the cast drops any fraction.
        if (isHD)
            inBitRate = (int) (inBitRate * 1.5);
    }

    @Override
    public void setVideoDuration(double durationSec) {
        // Seconds are scaled by 1e6, so 2.5 becomes 2,500,000; zero or negative input is clamped
        // to 1.0.
        durationNs = Math.max(durationSec * 1e6, 1.0);
    }

    @Override
    public void setAudioSource(@Nullable AudioSource source) {
        this.source = source;
    }

    @Override
    public void frameAvailable() {
        mutex.block();
        mutex.close();
    }

    @Override
    public void frameCompleted(boolean completed) {
        encoder.complete(filepath, completed);
    }

    @Override
    public void frameError(Exception e) {
        client.makeException(e);
    }

    private boolean exportAudioTrack() {
        if (source.hasAudio()) {
            try {
                File outDir = new File(filepath).getParentFile();
                // The audio is written to temp-audio.mp4 in the output file's directory, and that
                // path is then given to the encoder.
                String audFile = new File(outDir, "temp-audio.mp4").getAbsolutePath();
                AudioWriter.writeAudio(source, audFile);
                encoder.setAudioSource(audFile);
            } catch (IOException e) {
                // A failed audio write is reported to the client, and encoding does not start.
                e.printStackTrace();
                client.makeException(e);
                return false;
            }
        } else {
            source.detach();
        }
        return true;
    }

    private void startInternal() {
        // The encoder must exist before exportAudioTrack runs, because that method passes the
        // audio file to it.
        encoder = new X264Encoder(client, mutex, outSize, frameRate, inBitRate, durationNs, true);

        if (source != null && !exportAudioTrack()) {
            return;
        }

        if (encoder.createEncoder(filepath, "medium", "film")) {
            encoder.start(renderer);
        } else {
            client.makeException(new Exception("创建 x264 失败"));
        }
    }

    @Override
    public void start() {
        if (source != null) {
            // Exporting audio does file I/O, so when a source is present the whole start sequence
            // runs off the caller's thread.
            new Thread(this::startInternal).start();
        } else {
            startInternal();
        }
    }
}
