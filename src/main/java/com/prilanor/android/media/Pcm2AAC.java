/*
 * Encodes raw PCM read from an input stream into AAC and writes it as an MPEG-4 audio file with
 * MediaMuxer, working on a TransformThread and reporting the outcome to a Boolean callback. run
 * configures and starts the encoder, then reads 6400-byte chunks. Each chunk goes through
 * feedInput into a codec input buffer, and drainOutput moves any finished AAC frames into the
 * muxer. The muxer track is added and started inside drainOutput only once the encoder announces
 * its output format, so writing depends on that order. writtenBytes and byteRate are shared by
 * both helpers and set the input timestamps and the end-of-stream timestamp.
 */
package com.prilanor.android.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.prilanor.android.data.ValueCallback;
import com.prilanor.android.logcat.Logcat;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Description: 音频数据帧转换为AAC音频文件
 */
public class Pcm2AAC {
    
    private static final Logcat logger = Logcat.forClass(Pcm2AAC.class);
    
    /**
     * Path handed to MediaMuxer in run; the constructors also open outputStream on this same path.
     */
    private String outputPath;
    /**
     * Read to its end in run and closed in run's finally block, whether it was opened here or
     * passed in.
     */
    private InputStream inputStream;
    private OutputStream outputStream;
    
    /**
     * Opens both streams up front. If a path cannot be opened, the exception is printed and
     * rethrown as an IllegalArgumentException.
     */
    public Pcm2AAC(String filePath, String outputPath) {
        try {
            this.outputPath = outputPath;
            inputStream = new FileInputStream(filePath);
            outputStream = new FileOutputStream(outputPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Takes a stream the caller already opened; run closes it when encoding ends, so the caller
     * should not reuse it afterwards.
     */
    public Pcm2AAC(InputStream input, String outputPath) {
        this.inputStream = input;
        try {
            this.outputPath = outputPath;
            outputStream = new FileOutputStream(outputPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Does the whole encoding on its own thread; the codec and muxer live here and are released in
     * run's finally block.
     */
    private class TransformThread extends Thread {

        private ValueCallback<Boolean> callback;
        private MediaCodec encoder;
        private MediaMuxer muxer;
        /**
         * PCM bytes per second, set to 32000 in run: 16000 samples/s × 1 channel × 2 bytes,
         * matching the encoder format.
         */
        private int byteRate;
        /**
         * Reused by every dequeueOutputBuffer call; after the last call its flags tell drainOutput
         * whether end of stream was reached.
         */
        private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        /**
         * Running total of PCM bytes queued; it only grows, and dividing it by byteRate gives the
         * next timestamp in microseconds.
         */
        private int writtenBytes;

        private TransformThread(ValueCallback<Boolean> callback) {
            this.callback = callback;
        }

        /**
         * Waits without limit (timeout -1) for a free input buffer and copies size bytes into it.
         * Each buffer is queued with a presentation time from the PCM bytes fed so far over
         * byteRate. Returns the buffer index, negative if
         * none was given.
         */
        private int feedInput(byte[] data, int offset, int size) {
            int index = encoder.dequeueInputBuffer(-1);
            if (index >= 0) {
                ByteBuffer[] buffers = encoder.getInputBuffers();
                // Guards against an index outside the array from the legacy getInputBuffers; then
                // nothing is queued, but the index is still returned.
                if (buffers.length > index) {
                    ByteBuffer was = buffers[index];
                    was.clear();
                    was.put(data, offset, size);
                    was.limit(size);

                    // The timestamp is taken before writtenBytes grows, so it marks the start of
                    // this chunk: after three 6400-byte chunks writtenBytes is 19200, and the
                    // fourth gets 19200 × 1E6 / 32000 = 600000 us.
                    encoder.queueInputBuffer(index, 0, size, (long) (writtenBytes * 1E6 / byteRate), 0);
                    writtenBytes += size;
                    logger.error("pour: " + offset + "; " + size);
                }
            }

            return index;
        }

        // 取出编码后的数据写入muxer，返回是否已到流末尾
        private boolean drainOutput() {
            // Polls with timeout 0, so a call right after feeding returns at once when nothing is
            // ready.
            int index = encoder.dequeueOutputBuffer(bufferInfo, 0);
            // The format change comes before the first encoded buffer; addTrack must run before
            // start, and writeSampleData needs a started muxer, so both happen here before any
            // sample is written.
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
                // Waits up to 1000 us for the first real buffer after the format change.
                index = encoder.dequeueOutputBuffer(bufferInfo, 1000);
            }
            // Keeps draining while the codec hands out buffers; a negative status such as
            // try-again ends the loop.
            while (index >= 0) {
                ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
                if (outputBuffers.length > index) {
                    ByteBuffer outputBuffer = outputBuffers[index];
                    // Position and limit cut the buffer to the valid region described by
                    // bufferInfo; the position is reset to offset after the copy into array, so
                    // the muxer reads the frame from its start.
                    outputBuffer.position(bufferInfo.offset);
                    outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                    byte[] array = new byte[bufferInfo.size];
                    outputBuffer.get(array, 0, array.length);
                    outputBuffer.position(bufferInfo.offset);
                    
                    // The timestamp comes from the input, the PCM byte count fed so far over
                    // byteRate. For example, 16000 bytes at 32000 bytes/s gives 500000 us.
                    // writtenBytes counts PCM input bytes.
                    try {
                        /* 初始化muxer时添加了0号音轨(本例只有一个音频轨)，
                         * 这里写入0号音轨。
                         */
                        muxer.writeSampleData(0, outputBuffer, bufferInfo);
                        logger.error("require: " + bufferInfo.offset + "; " + bufferInfo.size);
                    } catch (Exception e) {
                        // Muxer failures become unchecked and reach run's catch, which leaves
                        // success false.
                        throw new IllegalStateException(e);
                    }

                    // Returns the buffer to the codec; without this the encoder runs out of output
                    // buffers and stalls.
                    encoder.releaseOutputBuffer(index, false);
                    index = encoder.dequeueOutputBuffer(bufferInfo, 1000);
                }
            }

           // Reads the end-of-stream flag from whatever the last dequeue put in bufferInfo.
           return (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        }

        @Override
        public void run() {
            super.run();
            // Stays false unless every step up to the final flush completes; the callback receives
            // this value.
            boolean success = false;
            try
            {
                byteRate = 32000;
                //注意mp4即音视频混合文件(muxer)
                muxer = new MediaMuxer(outputPath,
                        MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                // 创建的编码器为aac编码
                encoder = MediaCodec
                        .createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                // 16000 Hz mono; byteRate above must agree with these values or the timestamps
                // drift.
                MediaFormat format = MediaFormat.createAudioFormat(
                        MediaFormat.MIMETYPE_AUDIO_AAC, //AAC对应的MIME类型
                        16000, 1);
                // drainOutput adds the track from the encoder's output format and then starts the
                // muxer. As the first and only track, it gets index 0, which drainOutput writes to.
                // 设置音频最大size
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024
                        * 1024);
                // Target AAC bit rate of 64000 bits per second, with the AAC-LC profile set below.
                format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE,
                        MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                encoder.configure(format, null, null,
                        MediaCodec.CONFIGURE_FLAG_ENCODE);
                // Must be started before feedInput dequeues any input buffer.
                encoder.start();

                // 6400 bytes is 200 ms of PCM at 32000 bytes/s.
                byte[] buffer = new byte[6400];// 按size读取数据
                int readBytes;
                while (-1 != (readBytes = inputStream.read(buffer))) {
                    logger.error("read: " + readBytes);
                    // Draining after each fed chunk frees output buffers, so input buffers keep
                    // coming back.
                    int index = feedInput(buffer, 0, readBytes);
                    if (index >= 0) {
                        drainOutput();
                    }
                }

                // An empty buffer flagged END_OF_STREAM tells the encoder no more input follows;
                // its timestamp is the total PCM duration, e.g. 64000 bytes give 2000000 us.
                int eosIndex = encoder.dequeueInputBuffer(-1);
                encoder.queueInputBuffer(eosIndex, 0, 0, (long) (writtenBytes * 1E6 / byteRate),
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);

                // Loops until drainOutput sees the end-of-stream flag, so every remaining frame
                // reaches the muxer.
                while (!drainOutput()) {
                }
                outputStream.flush();

                success = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    // Cleanup runs on success and on failure; each object is released only if it
                    // was created.
                    if (encoder != null)
                    {
                        encoder.release();
                    }
                    if (muxer != null)
                    {
                        // stop can throw IllegalStateException, for example when the muxer never
                        // started because no output format arrived; catching it lets release still
                        // run.
                        try
                        {
                            muxer.stop();
                        } catch (IllegalStateException e)
                        {
                            e.printStackTrace();
                        }
                        muxer.release();
                    }
                    // Closes both streams here, including one supplied by the caller.
                    inputStream.close();
                    outputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                // Runs on this worker thread after the encoder, muxer and streams have been
                // handled, with true only for a complete run.
                callback.onComplete(success);
                logger.error("finish");
            }
        }
    }
}
