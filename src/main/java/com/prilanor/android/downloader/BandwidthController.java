/*
 * Measures throughput over a sliding time window and slows reads that exceed a bytes-per-second
 * limit. Two queues hold (timestamp in ms, byte count) pairs, each under its own list lock:
 * recordDownload and currentSpeed feed downloadRecords, and throttledRead feeds readRecords. Each
 * call appends a stamped pair, drops expired pairs from the head, then averages what remains over
 * windowMillis. Pairs are taken from and returned to a static pool shared by all instances.
 */
package com.prilanor.android.downloader;

import com.prilanor.android.data.MutablePair;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;

public class BandwidthController {

    /* 统计时间窗口（毫秒） */
    private float windowMillis = 1000f;

    /* 下载记录存储队列（线程安全） */
    private final LinkedList<MutablePair<Long, Integer>> downloadRecords = new LinkedList<>();

    /* 读取记录存储队列（用于限速控制） */
    private final LinkedList<MutablePair<Long, Integer>> readRecords = new LinkedList<>();

    /* 带宽限制（字节/秒） */
    private int speedLimit = Integer.MAX_VALUE;

    /**
     * Divides by the full window, not by the span the records actually cover: 5,000 bytes in the
     * window give 5.0 bytes per millisecond even if all of them arrived in the last 100 ms.
     */
    private float calcSpeed(LinkedList<MutablePair<Long, Integer>> records) {
        long totalBytes = 0;
        for (MutablePair<Long, Integer> record : records) {
            if (null != record) {
                totalBytes += record.value;
            }
        }
        float speed;
        speed = totalBytes / windowMillis;
        return speed;
    }

    /**
     * Shared by every instance and guarded by the class lock of obtainPair and recyclePair; it has
     * no size cap.
     */
    private static final LinkedList<MutablePair<Long, Integer>> pairPool = new LinkedList<>();

    private synchronized static MutablePair<Long, Integer> obtainPair(int value) {
        if (pairPool.isEmpty()) {
            return new MutablePair<>(System.currentTimeMillis(), value);
        }
        MutablePair<Long, Integer> pair = pairPool.pop();
        pair.key = System.currentTimeMillis();
        pair.value = value;
        return pair;
    }

    private synchronized static void recyclePair(MutablePair<Long, Integer> pair) {
        pairPool.add(pair);
    }

    /**
     * 记录下载数据量
     *
     * @param bytes 下载的字节数
     * @return 当前下载速度（字节/毫秒）
     */
    public float recordDownload(int bytes) {
        // The pair is stamped before the list lock is taken, and its timestamp then serves as
        // "now" when deciding which older records have left the window.
        MutablePair<Long, Integer> pair = obtainPair(bytes);
        synchronized (downloadRecords) {
            downloadRecords.add(pair);

            // 清理过期记录
            Iterator<MutablePair<Long, Integer>> iterator = downloadRecords.iterator();
            while (iterator.hasNext()) {
                MutablePair<Long, Integer> record = iterator.next();
                // Records are appended in stamping order, so the oldest sit at the head and the
                // loop stops at the first one still inside the window.
                if (pair.key - record.key > windowMillis) {
                    iterator.remove();
                    recyclePair(record);
                    continue;
                }
                break;
            }
            return calcSpeed(downloadRecords);
        }
    }

    public float currentSpeed() {
        // A zero-byte pair supplies the current time for pruning without adding bytes; it stays in
        // the list until it too expires.
        MutablePair<Long, Integer> pair = obtainPair(0);
        synchronized (downloadRecords) {
            downloadRecords.add(pair);
            // 清理过期记录
            Iterator<MutablePair<Long, Integer>> iterator = downloadRecords.iterator();
            while (iterator.hasNext()) {
                MutablePair<Long, Integer> record = iterator.next();
                if (null == record || pair.key - record.key > windowMillis) {
                    iterator.remove();
                    if (null != record) {
                        recyclePair(record);
                    }
                    continue;
                }
                break;
            }
            return calcSpeed(downloadRecords);
        }
    }

    public int throttledRead(InputStream inputStream, byte[] buffer) throws IOException {
        int bytesRead = inputStream.read(buffer, 0, Math.min(buffer.length, speedLimit));
        // End of stream is returned unchanged and nothing is recorded.
        if (bytesRead < 0) {
            return bytesRead;
        }
        MutablePair<Long, Integer> pair = obtainPair(bytesRead);
        float speedBps;
        synchronized (readRecords) {
            readRecords.add(pair);
            // 清理过期记录
            Iterator<MutablePair<Long, Integer>> iterator = readRecords.iterator();
            while (iterator.hasNext()) {
                MutablePair<Long, Integer> record = iterator.next();
                if (pair.key - record.key > windowMillis) {
                    iterator.remove();
                    recyclePair(record);
                    continue;
                }
                break;
            }
            // calcSpeed yields bytes per millisecond, so the factor 1000 converts it to bytes per
            // second for comparison with speedLimit.
            speedBps = calcSpeed(readRecords) * 1000f;
        }
        // 带宽控制
        int limit = speedLimit;
        if (speedBps > limit) {
            try {
                // Sleeps for the fraction of a second by which the rate overshoots: at 2,000,000
                // B/s against a 1,000,000 B/s limit, (1,000,000 × 1000) / 2,000,000 gives 500 ms.
                long ms = Math.round((speedBps - limit) * 1000 / speedBps);
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                // Restore the interrupt status so the caller can see the cancellation.
                Thread.currentThread().interrupt();
            }
        }
        return bytesRead;
    }
}
