/*
 * Measures throughput over a sliding one-second window and can slow reads to a byte-rate cap. Each
 * read or recorded transfer is stored as a (timestamp, bytes) pair in one of two lists. Older
 * pairs at the front of the list are pruned, and the bytes still inside the window are summed.
 * Reads and sent records are tracked separately, and getCurrentSpeed looks only at sent records.
 */
package com.prilanor.android.downloader;

import com.prilanor.android.data.KeyValuePair;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 带宽检测器，用于监控传输速率并控制流量
 */
public class BandwidthDetector {

    /**
     * Window length in milliseconds; calculateSpeed divides the summed bytes by it, which gives
     * bytes per millisecond.
     */
    private float windowMillis = 1000f;

    private List<KeyValuePair<Long, Integer>> sentRecords;

    private List<KeyValuePair<Long, Integer>> readRecords;

    /**
     * Cap in bytes per second. With this default, the read-size factor min(1, MAX/10485760) is 1,
     * so the whole buffer is offered.
     */
    private int maxBytesPerSecond = Integer.MAX_VALUE;

    public BandwidthDetector() {
        super();
        this.sentRecords = new ArrayList<>();
        this.readRecords = new ArrayList<>();
    }

    /**
     * 限速读取输入流
     *
     * @param inputStream 输入流
     * @param buffer      输入缓冲区
     * @return 被填充的实际数据量
     */
    public synchronized int readThrottled(InputStream inputStream, byte[] buffer) throws IOException {
        // The read size shrinks in proportion to the cap below 10485760. For example, a cap of
        // 1048576 with an 8192-byte buffer requests at most 819 bytes.
        int readSize = inputStream.read(buffer, 0, (int) (buffer.length * Math.min(1f,
                maxBytesPerSecond * 1f / 10485760f)));
        // End of stream is returned unrecorded.
        if (-1 == readSize) {
            return readSize;
        }

        KeyValuePair<Long, Integer> record = new KeyValuePair<>(System.currentTimeMillis(), readSize);
        readRecords.add(record);

        // 清空失效数据，key：时间戳，value：数据大小
        Iterator<KeyValuePair<Long, Integer>> iterator = readRecords.iterator();
        while (iterator.hasNext()) {
            KeyValuePair<Long, Integer> item = iterator.next();

            // Records are appended in time order, so pruning stops at the first entry still inside
            // the window.
            if (record.key - item.key > windowMillis) {
                iterator.remove();
            } else {
                break;
            }
        }

        // Multiplying by 1000 turns bytes per millisecond into bytes per second. Example:
        // 2,000,000 B/s against a 1,000,000 cap gives ratio 0.5, so the thread sleeps 500 ms.
        float speed = calculateSpeed(readRecords) * 1000;
        if (speed > maxBytesPerSecond) {
            try {
                float ratio = (speed - maxBytesPerSecond) / speed;
                int sleepInterval = Math.round(1 * 1000 * ratio);
                Thread.sleep(sleepInterval);
            } catch (InterruptedException ignored) {
                // Restores the interrupt status so callers can still observe the interruption.
                Thread.currentThread().interrupt();
            }
        }

        return readSize;
    }

    /**
     * 记录传输的数据量
     * @param bytes 字节数
     * @return 当前瞬时速度
     */
    public synchronized float recordAndGetSpeed(int bytes) {
        KeyValuePair<Long, Integer> record = new KeyValuePair<>(System.currentTimeMillis(), bytes);
        sentRecords.add(record);

        // 清空失效数据，key：时间戳，value：数据大小
        Iterator<KeyValuePair<Long, Integer>> iterator = sentRecords.iterator();
        while (iterator.hasNext()) {
            KeyValuePair<Long, Integer> item = iterator.next();

            if (record.key - item.key > windowMillis) {
                iterator.remove();
            } else {
                break;
            }
        }
        // Returned in bytes per millisecond, unlike the per-second figure used for throttling.
        return calculateSpeed(sentRecords);
    }

    /**
     * 获取当前瞬时速度
     * @return 当前瞬时速度
     */
    public float getCurrentSpeed() {
        // A zero-byte record stamped now serves as the reference time, so the speed decays even
        // when no new data arrives.
        KeyValuePair<Long, Integer> record = new KeyValuePair<>(System.currentTimeMillis(), 0);

        // Prunes a copy, leaving sentRecords untouched.
        List<KeyValuePair<Long, Integer>> allRecords = new ArrayList<>(sentRecords);
        allRecords.add(record);

        // 清空失效数据，key：时间戳，value：数据大小
        Iterator<KeyValuePair<Long, Integer>> iterator = allRecords.iterator();
        while (iterator.hasNext()) {
            KeyValuePair<Long, Integer> item = iterator.next();

            if (item == null || record.key - item.key > windowMillis) {
                iterator.remove();
            } else {
                break;
            }
        }
        return calculateSpeed(allRecords);
    }

    /**
     * 计算当前流量瞬时速度
     * @param records key：时间戳，value：数据量
     * @return 瞬时速度
     */
    private float calculateSpeed(List<KeyValuePair<Long, Integer>> records) {
        long totalBytes = 0;
        // Sums over a snapshot, skipping null entries.
        List<KeyValuePair<Long, Integer>> listSnapShot = new ArrayList<>(records);
        for (KeyValuePair<Long, Integer> pair : listSnapShot) {
            totalBytes += null != pair ? pair.value : 0;
        }
        return totalBytes / windowMillis;
    }
}
