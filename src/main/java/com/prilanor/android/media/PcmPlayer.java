/*
 * Plays one or more raw PCM files back to back through a streaming AudioTrack on a PcmThread,
 * treating them as one continuous stream. The constructor opens every file and records its length.
 * The thread then seeks to seekTarget if one is set, writes chunks to the track, and reports
 * progress as a fraction of all bytes. The volatile flags playing and paused are read by the
 * thread between chunks, so another thread can stop or pause playback while it runs.
 */
package com.prilanor.android.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.data.ValueCallback;
import com.prilanor.android.logcat.Logcat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class PcmPlayer {

    private int sampleRate = 16000;

    private int channelCount = 1;

    private int bitsPerSample = 16;

    /**
     * Replaced at thread start by the real rate: 16000 × 1 × 16 / 8 / 1000 = 32 bytes per
     * millisecond.
     */
    private float bytesPerMillis = 1;

    private volatile boolean playing;

    /**
     * Each pair holds an open file and its length in bytes, measured when the player was built.
     */
    private List<KeyValuePair<RandomAccessFile, Long>> files;

    /**
     * Key is the file to start from and value a position in milliseconds within it; run applies it
     * once and then clears it.
     */
    private KeyValuePair<RandomAccessFile, Long> seekTarget;

    /**
     * Set true by the constructor, so run closes all files after playback.
     */
    private boolean autoClose;

    private volatile boolean paused;

    private ValueCallback<Float> progressCallback;

    /**
     * If any path fails to open, the files already opened are closed before the exception is
     * rethrown.
     */
    public PcmPlayer(String... filePaths) throws FileNotFoundException {
        Logcat.forInstance(this);
        files = new ArrayList<>(filePaths.length);
        for (String path : filePaths) {
            try {
                files.add(new KeyValuePair<>(new RandomAccessFile(path, "r"), new File(path).length()));
            } catch (FileNotFoundException e) {
                for (KeyValuePair<RandomAccessFile, Long> opened : files) {
                    try {
                        opened.key.close();
                    } catch (IOException ignored) {
                    }
                }
                throw e;
            }
        }
        this.autoClose = true;
    }

    private class PcmThread extends Thread {

        @Override
        public void run() {
            super.run();

            bytesPerMillis = sampleRate * channelCount * bitsPerSample / 8f / 1000f;
            // Chunk size is one sixtieth of a second of audio: 32000 / 60 = 533 bytes after
            // integer division.
            int bufferSizeOneSecond = sampleRate * channelCount * bitsPerSample / 8 / 60;
            int minSize =  AudioTrack.getMinBufferSize(sampleRate,((1 == channelCount) ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO),
                    ((16 == bitsPerSample) ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT));
            AudioTrack mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,sampleRate,(1 == channelCount) ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                    (16 == bitsPerSample) ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT, minSize, AudioTrack.MODE_STREAM);

            mAudioTrack.play();

            byte[] buffer = new byte[bufferSizeOneSecond];
            int size = files.size();
            int readBytes = 0;
            long totalReadBytes = 0;
            long totalBytes = 0;
            for (int i = 0;i < size;i++) {
                totalBytes += files.get(i).value;
            }
            try {
                int index = 0;
                // Files are matched by reference; if none matches, playback starts at the first
                // file and the seek offset is applied there.
                if (null != seekTarget && null != seekTarget.key) {
                    for (int j = 0;j < files.size();j++) {
                        if (seekTarget.key == files.get(j).key) {
                            index = j;
                            break;
                        }
                    }
                }
                for (int i =index;i < files.size();i++) {
                    RandomAccessFile file = files.get(i).key;
                    if (i == index && null != seekTarget) {
                        // Converts the millisecond target to a byte offset, e.g. 1500 ms × 32 =
                        // 48000 bytes.
                        long seek = (long) (seekTarget.value * bytesPerMillis);
                        // Progress counts every earlier file in full plus the offset, so the
                        // fraction stays correct after a seek.
                        for (int k = 0;k < index;k++) {
                            totalReadBytes += files.get(k).value;
                        }
                        totalReadBytes += seek;
                        file.seek(seek);
                        seekTarget = null;
                    }
                    // While paused, short-circuiting skips the read, so no data is consumed;
                    // clearing playing ends playback before the next chunk.
                    while (playing && (paused || (readBytes = file.read(buffer)) != -1)) {
                        if (paused) {
                            Thread.sleep(50);
                            continue;
                        }
                        mAudioTrack.write(buffer, 0, readBytes);
                        totalReadBytes += readBytes;
                        if (null != progressCallback && null != progressCallback) {
                            // Fraction of all files played so far, e.g. 48000 of 96000 bytes gives
                            // 0.5.
                            progressCallback.onComplete(totalReadBytes * 1f / totalBytes);
                        }
                    }
                }
                mAudioTrack.flush();
                // Reported after the loop ends, also when playback was stopped by clearing
                // playing.
                if (null != progressCallback) {
                    progressCallback.onComplete(1f);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // The track is stopped and released on every exit path.
                mAudioTrack.stop();
                mAudioTrack.release();
                if (autoClose) {
                    try {
                        for (int i = 0;i < files.size();i++) {
                            files.get(i).key.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
