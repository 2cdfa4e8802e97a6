/*
 * Records 44.1 kHz, 16-bit stereo PCM from the microphone on its own thread and streams the raw
 * bytes into a BufferFileWriter. Calls must come in order: prepare opens the writer, start stores
 * the callback and spawns the thread, and flush closes the writer and clears the volatile
 * recording flag that ends the loop. The callback runs on the main thread: true on the first data
 * read, false when a read yields nothing before any data or when recording throws. With
 * wavHeaderEnabled, flush also writes a WAV copy on another thread.
 */
package selnelio.medialib.effect.edit.dubbing;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.ListenerUtils;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 原始音频数据16bit采用高低byte的方式存储
 */
@SuppressLint("NewApi")
public final class AudioEncoder implements Runnable {
    /**
     * Set by start; the notify methods read it on the main thread.
     */
    private ListenerUtils.SimpleCallback<Boolean> callback;
    private Logcat logger = Logcat.forObject(this);
    private BufferFileWriter writer;
    /**
     * Bound to the main looper, so every callback result reaches the main thread rather than the
     * recording thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    //**** state ****//
    private volatile boolean recording = true;
    /**
     * Reset to false at the start of each run and true after the first successful read. While
     * false, a read that returns nothing ends the run with a false result; once true, such reads
     * are retried.
     */
    private boolean awaitingFirstData = true;
    private boolean wavHeaderEnabled;

    public AudioEncoder(boolean wavHeaderEnabled) {
        this.wavHeaderEnabled = wavHeaderEnabled;
    }

    private void finishAsync() {
        // Runs on a separate thread so flush returns at once; nothing reports when the WAV file is
        // done.
        new Thread(this::writeWavHeader).start();
    }

    /**
     * Takes the size of the finished PCM file and fixed rate and format values that match run;
     * needs prepare to have set writer, since both paths come from it.
     */
    private void writeWavHeader() {
        //转换pcm文件到wav文件
        String pcm = writer.getPath();
        String wav = pcm + ".wav";
        long datas = FileUtils.getFileSize(pcm);
        // The RIFF size leaves out its first 8 bytes, so it is the data plus 36 header bytes, e.g.
        // one second of audio, 176400 bytes, gives 176436.
        long length = datas + 36;
        long samples = 44100;
        // 16 bits × 2 channels × 44100 samples / 8 = 176400 bytes per second.
        long byteRates = 16 * 2 * 44100 * 1 / 8;//2字节
        byte[] header = buildWavHeader(datas, length, samples, 2, byteRates);
        FileUtils.writeBytes(pcm, wav, header, 0, 44);
    }

    private void notifyStarted() {
        callback.complete(true);
    }

    private void notifyFinished() {
        callback.complete(false);
    }

    private void notifyError() {
        callback.complete(false);
    }

    /**
     * The writer is closed before recording is cleared, so a chunk read afterwards meets a closed
     * channel and its write is skipped; the loop ends at its next check.
     */
    public void flush() {
        logger.info("flush()");
        if (writer != null) {
            writer.close();
        }

        recording = false;
        if (wavHeaderEnabled) finishAsync();
    }

    public void prepare(@NonNull String dst) throws IOException {
        logger.info("prepare()");
        writer = new BufferFileWriter(dst);
    }

    /**
     * recording is set before the thread starts so the loop is entered; each call spawns a new
     * thread reading into the same writer.
     */
    public void start(@NonNull ListenerUtils.SimpleCallback<Boolean> callback) {
        logger.info("start()");
        recording = true;
        this.callback = callback;
        new Thread(this).start();
    }

    @Override
    public void run() {
        int index;
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

        logger.error("start record");
        awaitingFirstData = false;

        int channel = AudioFormat.CHANNEL_IN_STEREO;
        // The platform's minimum buffer size serves both as the recorder's buffer and as the size
        // of each read.
        int sizeInBytes = AudioRecord.getMinBufferSize(44100, channel, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, channel,
                AudioFormat.ENCODING_PCM_16BIT, sizeInBytes);
        // AudioRecord.read into a ByteBuffer requires a direct buffer.
        ByteBuffer buf = ByteBuffer.allocateDirect(sizeInBytes);
        try {
            record.startRecording();
            while (recording) {
                ((Buffer) buf).clear();
                // Returns the number of bytes read, or zero or a negative error code; the buffer
                // position stays at 0.
                index = record.read(buf, sizeInBytes);
                if (index > 0) {
                    // notifyStarted is posted only for the first chunk, because the flag turns
                    // true right after.
                    if (!awaitingFirstData) handler.post(this::notifyStarted);
                    awaitingFirstData = true;
                    ((Buffer) buf).limit(index);
                    writer.write(buf);
                } else {
                    if (!awaitingFirstData) {
                        handler.post(this::notifyFinished);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as the recorder failing to start, is also reported as false.
            handler.post(this::notifyError);
        } finally {
            // Runs on every exit, including the early return, so the recorder is always released
            // and recording reads false afterwards.
            recording = false;
            record.release();
        }
    }

    /**
     * Fills a 44-byte PCM WAV header in which every multi-byte field is little-endian, low byte
     * first, e.g. sample rate 44100 = 0xAC44 gives 0x44, 0xAC, 0, 0. Channels and sample rate come
     * from the arguments, but block align (4) and bits per sample (16) are fixed for 16-bit
     * stereo.
     */
    private byte[] buildWavHeader(long totalAudioLen, long totalDataLen, long longSampleRate, int channels, long byteRate) {
        byte[] buffer = new byte[44];
        //填充文件头
        buffer[0] = 'R';    // RIFF
        buffer[1] = 'I';
        buffer[2] = 'F';
        buffer[3] = 'F';
        //数据总大小
        buffer[4] = (byte) (totalDataLen & 0xff);    //Int型占4个字节，这里表示文件总长度减去8字节（因为RIFF和长度本身的8个字节是不计入总长度的）
        buffer[5] = (byte) ((totalDataLen >> 8) & 0xff);
        buffer[6] = (byte) ((totalDataLen >> 16) & 0xff);
        buffer[7] = (byte) ((totalDataLen >> 24) & 0xff);
        //WAVE格式类型标识符
        buffer[8] = 'W';
        buffer[9] = 'A';
        buffer[10] = 'V';
        buffer[11] = 'E';
        //FMT子块，用来说明此wav文件的格式信息
        buffer[12] = 'f';    // fmt chunk
        buffer[13] = 'm';
        buffer[14] = 't';
        buffer[15] = ' ';
        //fmt子块中的大小
        buffer[16] = 16;    // 4 bytes: size of 'fmt ' chunk
        buffer[17] = 0;
        buffer[18] = 0;
        buffer[19] = 0;
        //编码方式，见WAVE_FORMAT_XXX系列，pcm为1
        buffer[20] = 1;        // format = 1
        buffer[21] = 0;
        //通道
        buffer[22] = (byte) channels;        // mono or stereo
        buffer[23] = 0;
        //采样率，fCHUNK内的采样率，定义了每秒播放的样本数量。
        buffer[24] = (byte) (longSampleRate & 0xff);
        buffer[25] = (byte) ((longSampleRate >> 8) & 0xff);
        buffer[26] = (byte) ((longSampleRate >> 16) & 0xff);
        buffer[27] = (byte) ((longSampleRate >> 24) & 0xff);
        //播放速率：每秒数据字节数（=通道数×每秒数据位数×每样本的数据位数/8）
        buffer[28] = (byte) (byteRate & 0xff);
        buffer[29] = (byte) ((byteRate >> 8) & 0xff);
        buffer[30] = (byte) ((byteRate >> 16) & 0xff);
        buffer[31] = (byte) ((byteRate >> 24) & 0xff);
        // block align

        //采样帧大小。= 通道数 × 每样本的数据位数/8
        buffer[32] = (byte) (2 * 16 / 8);
        buffer[33] = 0;
        //每样本位数
        buffer[34] = 16;    // bits per sample
        buffer[35] = 0;
        //DATA子块
        buffer[36] = 'd';
        buffer[37] = 'a';
        buffer[38] = 't';
        buffer[39] = 'a';
        buffer[40] = (byte) (totalAudioLen & 0xff);
        buffer[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        buffer[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        buffer[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        return buffer;
    }
}
