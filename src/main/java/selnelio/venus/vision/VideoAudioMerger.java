/*
 * Builds MP4 files with MediaMuxer by copying compressed samples without re-encoding. One path
 * takes video from a file and audio from an AudioSource, falling back to copying the file when
 * there is no audio. The other joins the video track of one file with the audio track of another.
 * In both, all tracks are added before muxer.start(), all audio is written before any video, and
 * timestamps are shifted so each track starts at zero.
 */
package selnelio.venus.vision;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.MediaTrack;
import selnelio.venus.voice.AudioSource;

import java.nio.ByteBuffer;

public final class VideoAudioMerger {

    public static void doMerge(String videoSource, AudioSource cache, String output) throws Exception {
        // A null source, or one without audio, leads to a plain file copy. detach() is called only
        // for a non-null source that has no audio.
        if (cache != null) {
            if (cache.hasAudio()) {
                fastMerge(videoSource, cache, output);
            } else {
                cache.detach();
                Hand.copyFile(output, videoSource);
            }
        } else {
            Hand.copyFile(output, videoSource);
        }
    }

    private static void fastMerge(String videoSource, AudioSource cache, String output) throws Exception {
        int videoTrack;
        long baseTimeStampUs;
        MediaExtractor videoExtractor = null;

        MediaTrack videoInfo;
        MediaCodec.BufferInfo bufferInfo;
        MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {

        bufferInfo = new MediaCodec.BufferInfo();
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(1024 * 1024);

        videoExtractor = new MediaExtractor();
        videoExtractor.setDataSource(videoSource);

        videoInfo = Hand.selectVideoTrack(videoExtractor);
        videoTrack = muxer.addTrack(videoInfo.format);

        // attach() adds the audio track, so it must run before start(). writeSample() then writes
        // through the started muxer.
        cache.attach(muxer);

        muxer.start();
        cache.writeSample(muxer);

        // Rebases video so its first sample sits at 0: with a base of 33,366 µs, a sample at
        // 66,733 µs is written at 33,367 µs.
        baseTimeStampUs = videoExtractor.getSampleTime();

        int sampleSize;
        // readSampleData returns a negative size at the end of the stream, which ends the loop.
        while ((sampleSize = videoExtractor.readSampleData(byteBuffer, 0)) >= 0) {

            long presentationTimeStampUs = videoExtractor.getSampleTime();

            bufferInfo.offset = 0;
            bufferInfo.size = sampleSize;
            bufferInfo.flags = videoExtractor.getSampleFlags();
            bufferInfo.presentationTimeUs = presentationTimeStampUs - baseTimeStampUs;

            muxer.writeSampleData(videoTrack, byteBuffer, bufferInfo);

            videoExtractor.advance();
        }

        muxer.stop();
        } finally {
        // Release runs even after a failure, while stop() is reached only once every sample has
        // been written.
        muxer.release();
        if (videoExtractor != null) videoExtractor.release();
        }
    }

    /* 合并两个音视频 */
    public static void doMerge(String video, String audio, String output) throws Exception {
        int videoTrack, audioTrack;
        MediaExtractor videoExtractor = null, audioExtractor = null;

        MediaTrack audioInfo, videoInfo;
        MediaCodec.BufferInfo videoInfo0, audioInfo0;
        MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {

        videoInfo0 = new MediaCodec.BufferInfo();
        audioInfo0 = new MediaCodec.BufferInfo();
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(1024 * 1024);

        videoExtractor = new MediaExtractor();
        audioExtractor = new MediaExtractor();
        videoExtractor.setDataSource(video);
        audioExtractor.setDataSource(audio);

        videoInfo = Hand.selectVideoTrack(videoExtractor);
        audioInfo = Hand.selectAudioTrack(audioExtractor);
        videoTrack = muxer.addTrack(videoInfo.format);
        audioTrack = muxer.addTrack(audioInfo.format);

        muxer.start();
        // Audio is written in full before video. Both calls share one 1 MiB buffer, since each
        // sample is written before the next read overwrites it.
        writeSample(muxer, audioExtractor, byteBuffer, audioInfo0, audioTrack);
        writeSample(muxer, videoExtractor, byteBuffer, videoInfo0, videoTrack);

        muxer.stop();
        } finally {
        muxer.release();
        if (videoExtractor != null) videoExtractor.release();
        if (audioExtractor != null) audioExtractor.release();
        }
    }

    private static void writeSample(MediaMuxer muxer, MediaExtractor extractor, ByteBuffer byteBuffer, MediaCodec.BufferInfo info, int track) {
        int sampleSize;
        long timeStampUs, baseTimeStampUs;

        // Each track is rebased to its own first sample time, so both start at 0 even when the
        // sources begin at different offsets.
        baseTimeStampUs = extractor.getSampleTime();

        while ((sampleSize = extractor.readSampleData(byteBuffer, 0)) >= 0) {

            timeStampUs = extractor.getSampleTime();

            info.offset = 0;
            info.size = sampleSize;
            info.flags = extractor.getSampleFlags();
            info.presentationTimeUs = timeStampUs - baseTimeStampUs;

            muxer.writeSampleData(track, byteBuffer, info);

            extractor.advance();
        }
    }
}
