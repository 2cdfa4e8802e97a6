/*
 * Concatenates two or more video files into one MPEG-4 file by copying compressed samples without
 * re-encoding. The track formats and frame rate come from the first file. Each later file's video
 * and audio samples are appended to the same two muxer tracks, with timestamps shifted so each
 * file continues after the one before it. writeSample does the copying and leaves the last written
 * timestamp in the shared BufferInfo, which doMerge reads to compute the next offset.
 */
package selnelio.venus.vision;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.MediaInfo;
import selnelio.venus.helper.MediaTrack;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Description:
 *  将多个视频的音视频轨道依次拷贝合并到一个文件中（不重新编码）
 */
public final class VideoFastMerger {

    public static void doMerge(ArrayList<String> files, String output) throws Exception {
        if (files.size() < 2)
            throw new Exception("\u81f3\u5c11\u8981\u67092\u4e2a\u89c6\u9891");

        // Every sample from every file is read into this one 1 MiB buffer.
        ByteBuffer buffer = ByteBuffer.allocateDirect(1024 * 1024);
        // The two BufferInfo objects are reused across files; after each writeSample they hold the
        // last sample written for their track.
        MediaCodec.BufferInfo vbi = new MediaCodec.BufferInfo();
        MediaCodec.BufferInfo abi = new MediaCodec.BufferInfo();

        // The frame rate is taken from the first file only and sets the gap between files for all
        // of them.
        MediaInfo info = Vision.getMediaInfo(files.get(0));
        MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaExtractor videoExt = new MediaExtractor();
        MediaExtractor audioExt = new MediaExtractor();
        try {

        videoExt.setDataSource(files.get(0));
        audioExt.setDataSource(files.get(0));
        final MediaTrack videoTrack = Hand.selectVideoTrack(videoExt);
        final MediaTrack audioTrack = Hand.selectAudioTrack(audioExt);
        // The tracks are added from the first file's formats only; later files' samples go into
        // these same track indices.
        int dstVideoTrackIdx = muxer.addTrack(videoTrack.format);
        int dstAudioTrackIdx = muxer.addTrack(audioTrack.format);
        // MediaMuxer requires start after every addTrack and before any writeSampleData.
        muxer.start();

        // This is the frame interval in microseconds, using integer division; for example, 30 fps
        // gives 33333.
        long inter = 1000000 / info.frameRate;
        long videoFrom;
        long audioFrom;

        // An offset of 0 rebases the first file so its first sample sits at time 0.
        writeSample(muxer, videoExt, buffer, vbi, 0, dstVideoTrackIdx);
        writeSample(muxer, audioExt, buffer, abi, 0, dstAudioTrackIdx);
        videoExt.release();
        audioExt.release();

        // 下一段视频从上一帧之后一个帧间隔开始
        videoFrom = vbi.presentationTimeUs + inter;
        // Unlike video, no interval is added, so the next file's first audio sample gets the
        // previous file's last audio timestamp.
        audioFrom = abi.presentationTimeUs;

        for (int i = 1; i < files.size(); ++i) {
            videoExt = new MediaExtractor();
            audioExt = new MediaExtractor();
            videoExt.setDataSource(files.get(i));
            audioExt.setDataSource(files.get(i));
            // The returned tracks are not needed here; only the track selection on each extractor
            // matters.
            Hand.selectVideoTrack(videoExt);
            Hand.selectAudioTrack(audioExt);

            writeSample(muxer, videoExt, buffer, vbi, videoFrom, dstVideoTrackIdx);
            writeSample(muxer, audioExt, buffer, abi, audioFrom, dstAudioTrackIdx);
            videoExt.release();
            audioExt.release();

            // For example, a last frame at 9966667 µs at 30 fps makes the next file start at
            // 10000000 µs.
            videoFrom = vbi.presentationTimeUs + inter;
            audioFrom = abi.presentationTimeUs;
        }
        muxer.stop();
        muxer.release();
        } catch (Exception e) {
            // On any failure, both extractors and the muxer are released and the exception is
            // rethrown.
            videoExt.release();
            audioExt.release();
            muxer.release();
            throw e;
        }
    }

    /**
     * Copies every remaining sample of the selected track, with each timestamp set to sampleTime
     * minus firstSampleTime plus pts. For example, with a first sample at 500, a sample at 1500
     * and pts 10000000, the output is 10001000. If the track has no samples, bi keeps its earlier
     * values.
     */
    private static void writeSample(MediaMuxer muxer, MediaExtractor extractor, ByteBuffer buffer, MediaCodec.BufferInfo bi, long pts, int track) {
        long original;
        long nextTime;
        original = extractor.getSampleTime();

        int size;
        // A negative size from readSampleData marks the end of the track and ends the loop.
        while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
            nextTime = extractor.getSampleTime();

            bi.offset = 0;
            bi.size = size;
            bi.flags = extractor.getSampleFlags();
            bi.presentationTimeUs = (nextTime + pts) - original;
            muxer.writeSampleData(track, buffer, bi);
            // Without advance, the same sample would be read again on every pass.
            extractor.advance();
        }
    }
}
