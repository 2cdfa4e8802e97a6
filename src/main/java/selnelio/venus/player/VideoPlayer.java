/*
 * Decodes a file's video track through MediaExtractor and MediaCodec onto a Surface, and offers
 * playback paced to media time, frame stepping, seeking, jumping and optional end-to-end looping.
 * Public methods change flags under the object lock and post the real work to the handler, so
 * demuxing, decoding and seeking run there in the order they were posted. prepare must follow
 * setDataSource; it posts prepareInternal, which sets the first sample time, key-frame table and
 * output point, then decodeFirstFrame. Input goes in one packet per loop turn through
 * readVideoPacket, and the flags isReading, isDecoding and hasNextPacket gate both input feeding
 * and the play loop.
 */
package selnelio.venus.player;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.MediaInfo;
import selnelio.venus.helper.MediaTrack;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 视频播放器, 带解码
 * 提供输入流给外部直接解码,通过此类的方法来定位解码器也可监听视频播放状态
 */
public final class VideoPlayer {

    /**
     * Nanosecond times: presentationTimeNs is the pts of the last frame released to the surface,
     * firstFrameTimeNs that of the first decoded frame, and lastFrameTimeNs the last queued packet
     * time once input ended; seeks measure targets relative to firstFrameTimeNs.
     */
    private long presentationTimeNs;
    private long firstFrameTimeNs;
    private long lastFrameTimeNs;

    /**
     * Added to the last packet time when looping, so the next pass starts one frame after the
     * previous one ended.
     */
    private long frameDurationUs;
    private long firstPacketTimeUs;
    private long lastPacketTimeUs;
    /**
     * Timestamp of the last packet read, with any loop offset included; advanceTo and locateTo
     * subtract firstPacketTimeUs to get how far reading has come.
     */
    private long savedPacketTimeUs;
    /**
     * Offset added to every demuxer sample time in auto-tile mode; it grows at each wrap so
     * timestamps keep increasing.
     */
    private long packetTimestampUs;
    /**
     * Turns false when end-of-stream is queued; all readers stop queuing input until a reset sets
     * it true again.
     */
    private boolean hasNextPacket;

    /* 输入点: 解码器起始点 */
    private long inPacketPointUs;
    /* 期望时长 */
    private long desireDurationUs;
    /* 输出点 */
    private long outPacketPointUs;
    /**
     * Set only by setDesireDuration; both readers compare against outPacketPointUs only while this
     * is true.
     */
    private boolean isDurationLimited;

    /* 是否首尾拼接 */
    private boolean isAutoTile;
    private String mimeType;
    private FileInputStream stream;
    private MediaExtractor demuxer;
    private MediaCodec decoder;

    /**
     * Decoding, seeking and release are posted here; destroy quits its looper.
     */
    private Handler handler;
    private VideoRhythm rhythm;
    private SeekRecord record;
    private KeyFrameTable table;
    private MediaInfo mediaInfo;
    private VideoPlayerMonitor monitor;

    /**
     * isVideoReady turns true at the end of prepareInternal; isDecoding is the play-loop flag that
     * isPlaying reports; isReading gates input feeding.
     */
    private boolean isVideoReady;
    private boolean isDecoding, isReading;

    public VideoPlayer(VideoPlayerMonitor monitor, boolean autoTile) {
        this.monitor = monitor;
        this.record = new SeekRecord();
        this.rhythm = new VideoRhythm();
        this.handler = Hand.newHandler("VideoPlayer");
        this.isAutoTile = autoTile;
        this.isVideoReady = false;
        this.inPacketPointUs = 0;
        // Both start at the same large constant; outPacketPointUs is replaced in prepareInternal
        // only when setDesireDuration was called first, or by moveOutPoint.
        this.desireDurationUs = 72057594037927936L;
        this.outPacketPointUs = 72057594037927936L;
    }

    /**
     * If the key frame in pair.currUs is already within what has been read, it returns and
     * decoding simply continues forward. Otherwise it flushes the decoder, so packets from the old
     * position are not decoded, and seeks to whichever of currUs and nextUs is nearer to timeUs.
     * Example: timeUs 5,000,000, currUs 4,000,000, nextUs 8,000,000 gives 1,000,000 < 3,000,000,
     * so it seeks to 4,000,000.
     */
    private void advanceTo(long timeUs) {
        KeyFrameTable.KeyFramePair pair = table.findKeyFrame(timeUs);

        if (pair.currUs <= (savedPacketTimeUs - firstPacketTimeUs)) {
            /* 已经读过目标帧了,无需从头开始 */
            return;
        }

        decoder.flush();
        final long back = pair.currUs;
        final long forward = pair.nextUs;

        if ((timeUs - back) < (forward - timeUs)) {
            demuxer.seekTo(back, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        } else {
            demuxer.seekTo(forward, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }
    }

    /**
     * Resets the counters, then feeds packets and drains output until the first non-empty buffer,
     * which becomes firstFrameTimeNs, is reported to the monitor and rendered. Empty buffers are
     * released unrendered, and a format change reports the size. The loop only returns after a
     * non-empty frame arrives.
     */
    private void decodeFirstFrame() {
        final MediaCodec decoder = this.decoder;
        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        final long startTime = System.currentTimeMillis();
        Log.e("VideoPlayer", "decodeFirstFrame(in)");

        savedPacketTimeUs = 0;
        packetTimestampUs = 0;
        presentationTimeNs = 0;

        while (true) {
            if (isReading && hasNextPacket) {
                /* hasNextPacket: 以下两个场景下, 应该为 false | true
                 *     (0) 解码没有执行 (1) 解码执行后, 等待重置
                 */
                readVideoPacket(decoder);
            }

            // Each turn waits at most 8 ms for output, so feeding and draining alternate.
            final int index = decoder.dequeueOutputBuffer(info, 8_000);

            if (index >= 0) {
                /* 找到第一帧时, 解码第一帧并发送 onVideoFirstFrame 事件, 并退出 */
                if (info.size > 0) {
                    presentationTimeNs = info.presentationTimeUs * 1000;
                    firstFrameTimeNs = presentationTimeNs;
                    monitor.onVideoFirstFrame(firstFrameTimeNs);
                    displayOutputBuffer(decoder, index);
                    Log.e("VideoPlayer", "decodeFirstFrame(out): " + (System.currentTimeMillis() - startTime));
                    return;
                } else {
                    decoder.releaseOutputBuffer(index, false);
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                /* 获得初始化后的解码格式, 并发送 onVideoSizeChanged 事件 */
                onOutputFormatChanged(decoder.getOutputFormat());
            }
        }
    }

    /**
     * rhythm.prepare makes the first frame set a new pacing baseline. Each turn feeds one packet
     * and drains one output. pause, stop, jumpTo and seeks clear isDecoding, which ends the loop
     * at the next turn; an end-of-stream flag reports completion and exits.
     */
    private void decodeWithViewer() {
        /* 1. 视频流终点 -> end-of-stream flag
         * 2. data-flow -> readSample -> holdSampleData -> release-to-surface
         */
        final MediaCodec decoder = this.decoder;
        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        final long startTime = System.currentTimeMillis();
        rhythm.prepare();
        Log.e("VideoPlayer", "decodeWithViewer(in)");

        while (isPlaying()) {
            readVideoPacket(decoder);

            final int index = decoder.dequeueOutputBuffer(info, 8_000);

            if (index >= 0) {
                if (info.size > 0) processOutputBuffer(decoder, info, index);
                else decoder.releaseOutputBuffer(index, false);
            }

            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                monitor.onVideoCompletion(this);
                break;
            }
        }

        Log.e("VideoPlayer", "decodeWithViewer(out): " + (System.currentTimeMillis() - startTime));
    }

    /**
     * On API 21 and later the frame is queued with presentationTimeNs as its render timestamp;
     * earlier releases render it at once. Exceptions are printed, so a failed release drops the
     * frame without stopping the caller's loop.
     */
    private void displayOutputBuffer(MediaCodec decoder, int index) {
        /* 帧渲染到Surface上, Api21+支持精准渲染到指定屏幕时间 */
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                decoder.releaseOutputBuffer(index, presentationTimeNs);
            } else {
                decoder.releaseOutputBuffer(index, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty buffer with the end-of-stream flag lets the decoder drain, so an output buffer
     * later carries that flag and the decode loops stop.
     */
    private void endInputStream(int index) {
        hasNextPacket = false;
        /* timestamp-ns */
        lastFrameTimeNs = savedPacketTimeUs * 1000;
        lastPacketTimeUs = savedPacketTimeUs;
        decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        Log.e("VideoPlayer", "End of stream");
    }

    /**
     * A non-positive target restarts from the file start, but only when a frame later than the
     * first is on screen. Any other target is located unless the shown frame already matches it.
     * Example: firstFrameTimeNs 0 and timeUs 2,000,000 give 2,000,000,000 ns; if
     * presentationTimeNs equals that, nothing happens.
     */
    private void jumpInternal(long timeUs) {
        if (timeUs <= 0) {
            if (presentationTimeNs > firstFrameTimeNs) {
                isReading = true;
                hasNextPacket = true;
                demuxer.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                decoder.flush();
                decodeFirstFrame();
            }
        } else if (presentationTimeNs != (firstFrameTimeNs + timeUs * 1000)) {
            isReading = true;
            hasNextPacket = true;
            locateTo(new MediaCodec.BufferInfo(), timeUs);
        }
    }

    /**
     * A target past the read position may keep decoding forward from the nearest key frame and
     * shows every eighth frame on the way. An earlier target flushes, seeks back to the sync frame
     * closest to timeUs, and shows nothing until the target.
     */
    private void locateTo(MediaCodec.BufferInfo info, long timeUs) {
        if (timeUs > (savedPacketTimeUs - firstPacketTimeUs)) {
            /* 前进到特定关键帧后, 寻找特定帧 */
            advanceTo(timeUs);
            /* 从关键帧开始, 寻找向前指定帧, 不存在则返回小于其前面的最近1帧 */
            showFrameAt(info, timeUs, true);
        } else {
            /* 1~i 直接穿越, 快速定位后, 寻找向前指定帧, 不存在则返回小于其前面的最近1帧 */
            decoder.flush();
            demuxer.seekTo(timeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            showFrameAt(info, timeUs, false);
        }
    }

    private void onOutputFormatChanged(MediaFormat format) {
        Log.e("VideoPlayer", "onOutputFormatChanged(): " + format.toString());
        // The stride comes from Hand.getPixelStride; the height comes from the decoder's output
        // format.
        int stride = Hand.getPixelStride(format, mimeType, mediaInfo.width);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        monitor.onVideoSizeChanged(stride, height);
        Log.e("VideoPlayer", String.format("onVideoSizeChanged(stride = %d, height = %d)", stride, height));
    }

    /**
     * If input had ended, it rewinds to the start and clears the counters, so play after
     * completion starts over; otherwise playback resumes from the current position.
     */
    private void playInternal() {
        if (!hasNextPacket) {
            hasNextPacket = true;
            savedPacketTimeUs = 0;
            packetTimestampUs = 0;
            presentationTimeNs = 0;

            demuxer.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            decoder.flush();
        }

        isReading = true;
        decodeWithViewer();
    }

    private void prepareInternal() {
        // One sample is read only to get the first sample time; the seek back to 0 makes feeding
        // start at the beginning.
        final ByteBuffer buffer = ByteBuffer.allocateDirect(mediaInfo.yuvBytes());

        /* 读取第一帧的 pts */
        ((Buffer) buffer).position(0);
        demuxer.readSampleData(buffer, 0);
        // The last times stay at the large constant until endInputStream records the real ones, so
        // the end bound in seekWithNormal does not reject targets before then.
        lastFrameTimeNs = 72057594037927936L;
        lastPacketTimeUs = 72057594037927936L;
        firstPacketTimeUs = demuxer.getSampleTime();
        demuxer.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

        /* 建立关键帧键索引表 */
        table = new KeyFrameTable(mediaInfo, firstPacketTimeUs);

        /* 设置输出点 */
        if (isDurationLimited) {
            // The output point is absolute. Example: first sample 33,000 and desired 5,000,000
            // give 5,033,000, and packets at or past that end the input.
            outPacketPointUs = (firstPacketTimeUs + desireDurationUs);
        }

        isVideoReady = true;
        monitor.onVideoAvailable();

        /* 创建关键帧缓存 */
        new Thread(() -> {
            try {
                table.takeKeyFrames(mediaInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    private void processOutputBuffer(MediaCodec decoder, MediaCodec.BufferInfo info, int index) {
        /* ns-duration [ pts-unit <=> ns-unit conversion ] */
        presentationTimeNs = info.presentationTimeUs * 1000;
        /* 控制帧渲染速度 */
        rhythm.display(presentationTimeNs);
        /* 帧数据渲染到Surface, 并释放BufferIndex */
        displayOutputBuffer(decoder, index);
    }

    /**
     * Queues at most four packets and stops at the first turn with no free input buffer within 8
     * ms.
     */
    private void readStartSamplePackets() {
        Log.e("VideoPlayer", "readStartSamplePackets(): in");

        for (int i = 0; i < 4; i++) {
            final int index = decoder.dequeueInputBuffer(8_000);
            if (index < 0) break;
            /* 循环读取可用的输入样本数据包 */
            readVideoSample(index);
        }

        Log.e("VideoPlayer", "readStartSamplePackets(): out");
    }

    /**
     * Holds the object lock, the same one seekTo, pause and finish use. Each call queues at most
     * one packet and returns quietly when no input buffer is free.
     */
    private synchronized void readVideoPacket(MediaCodec decoder) {
        if (isReading && hasNextPacket) {
            final int index = decoder.dequeueInputBuffer(8_000);
            if (index >= 0) readVideoSample(index);
        }
    }

    /**
     * Exceptions are printed and dropped, so a failed read leaves the input buffer index unqueued.
     */
    private void readVideoSample(int index) {
        try {
            if (!isAutoTile) {
                readVideoSampleNormal(index);
            } else {
                readVideoSampleAutoTile(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At the end of the file, the new offset is the last timestamp plus one frame. The reader
     * seeks to 0 and queues the first sample with that offset. Example: last 9,967,000 and frame
     * 33,333 give an offset of 10,000,333, so a sample at 0 is queued at 10,000,333. Without a
     * duration limit this reader never queues end-of-stream.
     */
    private void readVideoSampleAutoTile(int index) {
        final ByteBuffer buffer = decoder.getInputBuffers()[index];
        /* 以实际的样本数据读取 */
        int readNow = demuxer.readSampleData(buffer, 0);

        if (readNow >= 0) {
            final long timeUs = packetTimestampUs + demuxer.getSampleTime();
            savedPacketTimeUs = timeUs;

            /* 支持输出点 */
            if (isDurationLimited) {
                // timeUs includes the loop offset, so the output point counts time across every
                // pass.
                if (timeUs < outPacketPointUs)
                    writeVideoPacket(index, readNow, timeUs);
                else
                    /* 用于对足够的帧进行组装, 无需填充数据 */
                    endInputStream(index);
            }
            /* 不限输出点 */
            else {
                writeVideoPacket(index, readNow, timeUs);
            }
        } else {
            /* 累加首帧与尾帧间隔 */
            packetTimestampUs = savedPacketTimeUs + frameDurationUs;
            demuxer.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            /* 以拼接后的样本数据读取 */
            readNow = demuxer.readSampleData(buffer, 0);
            final long timeUs = packetTimestampUs + demuxer.getSampleTime();
            writeVideoPacket(index, readNow, timeUs);
        }
    }

    private void readVideoSampleNormal(int index) {
        final ByteBuffer buffer = decoder.getInputBuffers()[index];
        final int readNow = demuxer.readSampleData(buffer, 0);
        if (readNow >= 0) {
            final long timeUs = demuxer.getSampleTime();
            savedPacketTimeUs = timeUs;

            /* 支持输出点 */
            if (isDurationLimited) {
                if (timeUs < outPacketPointUs)
                    writeVideoPacket(index, readNow, timeUs);
                else
                    endInputStream(index);
            }
            /* 不限输出点 */
            else {
                writeVideoPacket(index, readNow, timeUs);
            }
        } else {
            endInputStream(index);
        }
    }

    /**
     * Feeds input while isDecoding and hasNextPacket stay true. When no input buffer is free, it
     * waits up to 16 ms on this object; finish and the VideoNote decodeNextFrame call notify to
     * wake it early.
     */
    private void readWholeSamplePackets() {
        /* 循环写入输入样本数据包 */
        Log.e("VideoPlayer", "readWholeSamplePackets(): in");

        while (isDecoding && hasNextPacket) {
            final int index = decoder.dequeueInputBuffer(8_000);
            if (index >= 0) readVideoSample(index);
            else {
                synchronized (this) {
                    try {
                        wait(16);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        Log.e("VideoPlayer", "readWholeSamplePackets(): out");
    }

    /**
     * The first target starts a batch, reports onVideoSeekBegin once and posts seekInternal.
     * Targets that arrive while that batch is running are pushed into it, so rapid seeks are
     * worked through one after another instead of each being posted.
     */
    private void recordTimestamp(long timeUs) {
        if (!record.isWorking()) {
            record.begin(timeUs);
            monitor.onVideoSeekBegin();
            handler.post(this::seekInternal);
        } else {
            record.push(timeUs);
        }
    }

    /**
     * The check and finish happen under the same lock that recordTimestamp runs under through
     * seekTo. That way a target pushed at the last moment is either taken here or starts a new
     * batch. The finish event carries the last target, or 0 if input has ended.
     */
    private void seekInternal() {
        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long timeUs = record.next();
        locateTo(info, timeUs);

        while (true) {
            synchronized (this) {
                if (!record.hasNext()) {
                    record.finish();
                    break;
                }
                timeUs = record.next();
            }
            locateTo(info, timeUs);
        }
        if (hasNextPacket) monitor.onVideoSeekFinish(timeUs);
        else monitor.onVideoSeekFinish(0L);
    }

    /**
     * Targets beyond mediaInfo.durationMs * 1000 wrap by modulo, because the looping reader keeps
     * producing frames past the end.
     */
    private void seekWithAutoTile(long timeMs) {
        isReading = true;
        isDecoding = false;
        hasNextPacket = true;
        long timeUs = mediaInfo.durationMs * 1000;
        if (timeMs > timeUs) timeUs = timeMs % timeUs;
        else timeUs = timeMs;
        recordTimestamp(timeUs);
    }

    private void seekWithNormal(long timeMs) {
        // Targets at or beyond the known last frame, or equal to the frame shown, are ignored.
        // Otherwise isDecoding is cleared so a running play loop ends before the seek runs.
        if (timeMs * 1000 >= (lastFrameTimeNs - firstFrameTimeNs)) {
            return;
        }
        /* 获取最后播放的pts-timeUs, 与目标时间戳比较, 相同无需seek */
        if (timeMs * 1000 == (presentationTimeNs - firstFrameTimeNs)) {
            return;
        }
        isReading = true;
        isDecoding = false;
        hasNextPacket = true;
        recordTimestamp(timeMs);
    }

    /**
     * Feeds and drains until a frame at or after timeUs, renders it and returns. With fullScan
     * every eighth earlier frame is also rendered; for example, 20 frames before the target render
     * frames 8 and 16. The loop also stops on end-of-stream or when hasNextPacket turns false.
     */
    private void showFrameAt(MediaCodec.BufferInfo info, long timeUs, boolean fullScan) {
        final MediaCodec decoder = this.decoder;
        final int gotoFrameCount = 8;
        int frameCount = 0;

        while (hasNextPacket) {
            if (isReading && hasNextPacket) {
                readVideoPacket(decoder);
            }

            final int index = decoder.dequeueOutputBuffer(info, 8_000);

            if (index >= 0) {
                if (info.size > 0) {
                    /* 向前选取指定帧 */
                    if (info.presentationTimeUs >= timeUs) {
                        /* pts(ns) = pts(us) * 1000 */
                        presentationTimeNs = info.presentationTimeUs * 1000;
                        displayOutputBuffer(decoder, index);
                        return;
                    }
                    /* 定位更加精准 */
                    else if (fullScan) {
                        /* 每隔 gotoFrameCount 抽帧展示 */
                        if (++frameCount == gotoFrameCount) {
                            frameCount = 0;
                            presentationTimeNs = info.presentationTimeUs * 1000;
                            displayOutputBuffer(decoder, index);
                        }
                        /* 释放帧数据的内存 */
                        else {
                            decoder.releaseOutputBuffer(index, false);
                        }
                    }
                    /* 定位不精准, 直接释放帧数据 */
                    else {
                        decoder.releaseOutputBuffer(index, false);
                    }
                }
                /* nullData的情况, 直接释放这贴数据 */
                else {
                    decoder.releaseOutputBuffer(index, false);
                }
            }

            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                break;
            }
        }
    }

    private void writeVideoPacket(int index, int readNow, long timeUs) {
        // The packet is queued before advance because the buffer already holds the current sample.
        decoder.queueInputBuffer(index, 0, readNow, timeUs, 0);
        demuxer.advance();
    }

    /* ------------------------------------------------- open methods   ------------------------------------------------- */

    /**
     * 开始解码数据源, 当需要重新处理数据源时调用
     *
     * @param complete 是否持续读取全部样本数据包
     */
    public synchronized void beginDecode(boolean complete) {
        // Resets the counters and read flags, drops queued handler messages with what 0, then
        // rewinds and flushes before posting the reader. complete chooses continuous feeding or a
        // burst of at most four packets.
        isReading = true;
        isDecoding = true;
        hasNextPacket = true;
        savedPacketTimeUs = 0;
        packetTimestampUs = 0;
        presentationTimeNs = 0;

        handler.removeMessages(0);
        demuxer.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        decoder.flush();

        if (complete) handler.post(this::readWholeSamplePackets);
        else handler.post(this::readStartSamplePackets);
    }

    /**
     * <pre>一帧帧的解码</>
     *
     * @return {@code true} if current frame is available;
     */
    public boolean decodeNextFrame(@NonNull VideoState state) {
        // Runs on the caller's thread. Each turn feeds one packet, and the first non-empty output
        // is rendered at once without pacing. On end-of-stream, hasFrame turns false and stays
        // false, so later calls return false at once.
        final MediaCodec decoder = this.decoder;

        while (state.hasFrame) {
            if (isReading && hasNextPacket) {
                readVideoPacket(decoder);
            }

            final int index = decoder.dequeueOutputBuffer(state.info, 8_000);

            if (index >= 0) {
                if (state.info.size > 0) {
                    presentationTimeNs = state.info.presentationTimeUs * 1000;
                    displayOutputBuffer(decoder, index);
                    break;
                } else {
                    decoder.releaseOutputBuffer(index, false);
                }
            }

            if ((state.info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                state.hasFrame = false;
                break;
            }
        }

        return state.hasFrame;
    }

    public synchronized void destroy() {
        // The flags are cleared at once so running loops exit. Release is posted behind queued
        // work, and the monitor is told and the looper quit even when release throws.
        isReading = false;
        isDecoding = false;
        isVideoReady = false;

        handler.post(() -> {
            Log.e("VideoPlayer", "destroy()");
            try {
                if (decoder != null) {
                    decoder.stop();
                    decoder.release();
                    decoder = null;
                }

                if (demuxer != null) {
                    demuxer.release();
                    Hand.closeStream(stream);
                    demuxer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                monitor.onPlayerReleased();
                handler.getLooper().quitSafely();
            }
        });
    }

    /**
     * 执行播放器线程上的工事
     */
    public void execute(Runnable transaction) {
        // Runs after all work already posted to the player's handler.
        handler.post(transaction);
    }

    /**
     * 主动结束阻塞
     */
    public synchronized void finish() {
        Log.e("VideoPlayer", "finish()");
        isReading = false;
        isDecoding = false;
        // Wakes readWholeSamplePackets from its 16 ms wait so it sees the cleared flags at once.
        this.notify();
    }

    public long getVideoDurationMs() {
        if (isDurationLimited) {
            // Example: a desired 5,000,000 µs on an 8,000 ms file gives min(5,000, 8,000) = 5,000
            // ms.
            return Math.min(desireDurationUs / 1000, mediaInfo.durationMs);
        }
        return mediaInfo.durationMs;
    }

    public long getVideoDurationNs() {
        if (isDurationLimited) {
            final long durationUs = Math.min(desireDurationUs, mediaInfo.durationMs * 1000);
            return durationUs * 1000;
        }
        return mediaInfo.durationMs * 1000 * 1000;
    }

    public synchronized boolean isPlaying() {
        return isDecoding;
    }

    /**
     * 检查视频是否准备就绪
     */
    public boolean isReady() {
        return isVideoReady;
    }

    public synchronized void jumpTo(final long timeUs) {
        Log.e("VideoPlayer", "jumpTo()");
        // The handler runs one task at a time, so the jump only starts once the play loop returns;
        // clearing isDecoding is what makes that loop return.
        isDecoding = false;
        handler.post(() -> jumpInternal(timeUs));
    }

    public void moveInPoint(long timeMs) {
        inPacketPointUs = timeMs * 1000;
        seekTo(timeMs);
    }

    public void moveOutPoint(long timeMs) {
        // outPacketPointUs only takes effect in the readers while isDurationLimited is true.
        outPacketPointUs = timeMs * 1000;
        seekTo(timeMs);
    }

    public synchronized void pause() {
        Log.e("VideoPlayer", "pause()");
        isDecoding = false;
    }

    public synchronized void play() {
        Log.e("VideoPlayer", "play()");
        // The guard keeps repeated play calls from posting several play loops.
        if (!isDecoding) {
            isDecoding = true;
            handler.post(this::playInternal);
        }
    }

    /**
     * Needs mediaInfo from setDataSource. The decoder is configured with the surface, so released
     * buffers render there. The stream stays open for the demuxer until destroy. prepareInternal
     * is posted before decodeFirstFrame so the first sample time and key-frame table exist first.
     */
    public void prepare(Surface surface) throws Exception {
        demuxer = new MediaExtractor();
        stream = new FileInputStream(mediaInfo.filepath);

        demuxer.setDataSource(stream.getFD());
        final MediaTrack track = Hand.selectVideoTrack(demuxer);
        decoder = MediaCodec.createDecoderByType(track.mime);
        decoder.configure(track.format, surface, null, 0);

        // Clears any pending seek batch, so the next seek starts a new one.
        record.finish();
        mimeType = track.mime;
        isReading = true;
        isDecoding = false;
        hasNextPacket = true;
        decoder.start();

        handler.post(this::prepareInternal);
        handler.post(this::decodeFirstFrame);
    }

    /**
     * 基于timeMs的视频更新, 更新前会调用 onVideoSeekBegin() 完成后 会调用 onVideoSeekFinish()
     */
    public synchronized void seekTo(long timeMs) {
        if (!isAutoTile) seekWithNormal(timeMs);
        else seekWithAutoTile(timeMs);
    }

    public void setDataSource(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
        this.frameDurationUs = mediaInfo.frameDurationUs();
    }

    public void setDesireDuration(long timeMs) {
        // Must come before prepare for prepareInternal to set the output point from it.
        desireDurationUs = timeMs * 1000;
        isDurationLimited = true;
    }

    public synchronized void stop() {
        Log.e("VideoPlayer", "stop()");
        // Unlike pause, it also clears isReading, so the decode loops stop feeding input.
        isReading = false;
        isDecoding = false;
    }

    /* ------------------------------------------------- video align action ------------------------------------------------- */

    /**
     * <pre>以压缩的方式进行解码, 采用忙轮询的方式读帧, 不立即进行渲染</>
     *
     * @param align 解码返回信息
     * @return {@code true} if current frame is available;
     */
    public boolean decodeNextFrame(@NonNull VideoAlign align) {
        // Works like the VideoState version, but hands the non-empty buffer index to align.hold
        // instead of rendering it.
        final MediaCodec decoder = this.decoder;

        while (align.hasFrame) {
            if (isReading && hasNextPacket) {
                readVideoPacket(decoder);
            }

            final int index = decoder.dequeueOutputBuffer(align.info, 8_000);

            if (index >= 0) {
                if (align.info.size > 0) {
                    align.hold(decoder, index);
                    break;
                } else {
                    decoder.releaseOutputBuffer(index, false);
                }
            }

            if ((align.info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                align.hasFrame = false;
                break;
            }
        }

        return align.hasFrame;
    }

    /* ------------------------------------------------- video note action ------------------------------------------------- */

    /**
     * <pre>以压缩的方式进行解码, 采用wait/notify的方式读帧, 不立即进行渲染</>
     *
     * @param note 解码数据接受者
     */
    public void decodeNextFrame(@NonNull VideoNote note) {
        // Queues no input itself and relies on another feeder such as readWholeSamplePackets. When
        // no output is ready, notify wakes that feeder so it retries input. It returns after one
        // held frame or at end-of-stream.
        final MediaCodec decoder = this.decoder;

        while (note.hasFrame) {
            final int index = decoder.dequeueOutputBuffer(note.info, 8_000);

            if (index >= 0) {
                if (note.info.size > 0) {
                    note.hold(decoder, index);
                    return;
                } else {
                    decoder.releaseOutputBuffer(index, false);
                }
            } else { /* 没解码出有效帧, 通知外部退出等待 */
                synchronized (this) {
                    notify();
                }
            }

            if ((note.info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                note.hasFrame = false;
                break;
            }
        }
    }

}
