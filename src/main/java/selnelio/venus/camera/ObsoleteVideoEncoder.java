/*
 * Records an H.264 video track from a surface fed by GL, plus microphone audio, into an MPEG-4
 * file, with all codec and muxer work done on one handler thread. start() posts a create message
 * that builds the muxer, the surface-input encoder and an AudioEncoder, then hands the input
 * surface to the renderer. Each frameAvailable() drains whatever encoded output is ready into the
 * muxer. The first output-format change adds the video track, starts the muxer and spawns a
 * microphone thread that feeds the same muxer until isVideoEncoding goes false. frameCompleted()
 * clears that flag and queues a flush, which drains to end of stream, waits for the audio thread,
 * then closes everything and quits the looper.
 */
package selnelio.venus.camera;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoRenderer;
import selnelio.venus.voice.AudioEncoder;
import selnelio.venus.voice.SampleMetric;

import java.nio.ByteBuffer;

public final class ObsoleteVideoEncoder implements Handler.Callback {
  private final static String LOG_TAG = "ObsoleteVideoEncoder";
  /**
   * Message codes handled by handleMessage on the handler thread.
   */
  private final static int what_msg_encode = 100;
  private final static int what_msg_start = 102;
  private final static int what_msg_flush = 103;

  private String filepath;
  /**
   * Must be set through setResolution before start(), because create_internal reads it on the
   * handler thread.
   */
  private Size2i videoSize;
  private MediaMuxer muxer;
  private MediaCodec videoEncoder;
  private AudioEncoder audioEncoder;
  private IMakerClient client;
  private VideoRenderer renderer;
  private Handler handler;

  /**
   * Set true just before the codec starts and false by frameCompleted or a failure; the audio
   * thread polls it through isVideoRecording to know when to stop.
   */
  private boolean isVideoEncoding = false;
  /**
   * True from muxer start until the audio thread finishes; while it is set, checkAudioRecord
   * blocks on this object's monitor so the muxer is not stopped or released under the audio
   * writer.
   */
  private boolean isAudioEncoding = false;
  /**
   * Video track index returned by muxer.addTrack; it stays -1 until the encoder reports its output
   * format.
   */
  private int trackIndex = -1;
  /**
   * Reused for every dequeue on the handler thread.
   */
  private final MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();

  public ObsoleteVideoEncoder(IMakerClient client, VideoRenderer renderer, String filepath) {
    this.client = client;
    this.renderer = renderer;
    this.filepath = Hand.newFile(filepath);
    this.handler = Hand.newHandler("ObsoleteVideoEncoder", this);
  }

  /**
   * All three messages run on the handler thread, so encoder and muxer calls stay serialized;
   * unknown codes are consumed and ignored.
   */
  @Override public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case what_msg_start:
        create_internal();
        break;

      case what_msg_encode:
        encode_frame();
        break;

      case what_msg_flush:
        flush_internal();
        break;
    }

    return true;
  }

  /**
   * On any failure the encode flag is cleared, the client is told, and partly built resources are
   * released and the looper quit, so no later message can run.
   */
  private void create_internal() {
    try {
      audioEncoder = new AudioEncoder(new SampleMetric());
      create_encoder_internal(videoSize);
      client.makeStarted();
    } catch (Exception e) {
      e.printStackTrace();
      isVideoEncoding = false;
      Log.e(LOG_TAG, "create_encoder_internal() fail");
      client.makeException(e);
      release_internal();
    }
  }

  private void release_internal() {
    // wait for audioRecord thread exit before the muxer goes away.
    checkAudioRecord();
    if (videoEncoder != null) {
      videoEncoder.release();
    }
    if (muxer != null) {
      try {
        muxer.release();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // The looper quits last, so no queued message runs against released objects.
    handler.getLooper().quit();
  }

  private void create_encoder_internal(Size2i videoSize) throws Exception {
    Log.e(LOG_TAG, "start create_encoder_internal()");
    // The muxer is created here but not started; it starts only when the encoder reports its real
    // output format.
    muxer = new MediaMuxer(filepath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
    MediaFormat outputFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, videoSize.width,
        videoSize.height);
    outputFormat
        .setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
    // 8 Mbit/s at 30 fps with a one-second I-frame interval, so roughly every 30th frame is a key
    // frame.
    outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 8_000_000);
    outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
    outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
    Log.e(LOG_TAG, "output format: " + outputFormat.toString());
    videoEncoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    // createInputSurface must be called after configure and before start.
    Surface surface = videoEncoder.createInputSurface();
    isVideoEncoding = true;
    videoEncoder.start();
    audioEncoder.attach(muxer);
    Log.e(LOG_TAG, "create_encoder_internal() success");
    // Rendering is enabled only after the encoder has started, so frames drawn to the surface have
    // a running consumer.
    renderer.createGLRenderer(surface);
  }

  // ---------------------------------------------------------------------------
  // avc video encode steps
  // ---------------------------------------------------------------------------
  private void encode_frame() {
    try {
      drain_next_frame();
    } catch (Exception e) {
      isVideoEncoding = false;
      e.printStackTrace();
      client.makeException(e);
      release_internal();
    }
  }

  /**
   * Drains every output that is ready, with each dequeue waiting up to 8_000 microseconds (8 ms),
   * and returns on the first timeout or any other negative index, so one call per frame keeps
   * output from piling up.
   */
  private void drain_next_frame() {
    int outIndex;
    ByteBuffer[] outBuffers = videoEncoder.getOutputBuffers();

    while (isVideoEncoding) {
      outIndex = videoEncoder.dequeueOutputBuffer(videoInfo, 8_000);

      if (outIndex >= 0) {
        // codec config data is not written to the muxer
        if ((videoInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
          Log.e(LOG_TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG ");
          // Zeroing the size makes the write step below skip this buffer while it is still
          // released.
          videoInfo.size = 0;
        }

        if (videoInfo.size != 0) {
          write_frame(outBuffers[outIndex], videoInfo);
        }

        // Every dequeued buffer goes back to the codec, whether written or not; otherwise the
        // encoder would run out of output buffers.
        videoEncoder.releaseOutputBuffer(outIndex, false);
      } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        MediaFormat outputFormat = videoEncoder.getOutputFormat();
        Log.e(LOG_TAG, "encoder output format changed: " + outputFormat);
        // add the video track, start the muxer and begin recording audio
        // The muxer is started right after the video track is added, and write_frame() relies on
        // trackIndex.
        trackIndex = muxer.addTrack(outputFormat);
        muxer.start();
        // The flag is set before the thread is started, so a flush that arrives before the thread
        // runs still waits for it.
        isAudioEncoding = true;
        new Thread(this::start_audio_record).start();
      } else {
        break;
      }
    }
  }

  /**
   * The order matters: drain to end of stream, stop the codec, wait for the audio thread, then
   * stop the muxer, so audio is never written into a stopped muxer.
   */
  private void flush_internal() {
    flush_encoder_buffer();
    videoEncoder.stop();

    // wait for audioRecord thread exit.
    checkAudioRecord();

    muxer.stop();
    muxer.release();
    videoEncoder.release();
    // Completion is reported only after the muxer is stopped and released, so the file at filepath
    // is already finalized.
    client.makeCompleted(filepath);
    handler.getLooper().quit();
    Log.e("ObsoleteVideoEncoder", "encode finish");
  }

  private void flush_encoder_buffer() {
    Log.e(LOG_TAG, "flush encoder and sending EOS to encoder");
    // sending EOS to the encoder's input.
    videoEncoder.signalEndOfInputStream();

    ByteBuffer[] outBuffers = videoEncoder.getOutputBuffers();
    // Exits only on END_OF_STREAM; other negative indices simply retry every 8 ms.
    while (true) {
      int outIndex = videoEncoder.dequeueOutputBuffer(videoInfo, 8_000);
      if (outIndex >= 0) {
        // codec config data is not written to the muxer
        if ((videoInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
          videoInfo.size = 0;
        }

        if (videoInfo.size != 0) {
          write_frame(outBuffers[outIndex], videoInfo);
        }

        videoEncoder.releaseOutputBuffer(outIndex, false);
        // drain 到 all output data has been processed.
        if ((videoInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
          break;
        }
      } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        // Covers a format change that first appears during the flush; on this path no audio thread
        // is started.
        trackIndex = muxer.addTrack(videoEncoder.getOutputFormat());
        muxer.start();
      }
    }

    Log.e(LOG_TAG, "end of stream reached");
  }

  /**
   * The position/limit window exposes exactly the encoded bytes, e.g. offset 0 and size 4096 give
   * bytes 0 to 4095; bufferInfo also carries the presentation time and flags the muxer uses.
   */
  private void write_frame(@NonNull ByteBuffer buffer, @NonNull MediaCodec.BufferInfo bufferInfo) {
    buffer.position(bufferInfo.offset);
    buffer.limit(bufferInfo.offset + bufferInfo.size);
    muxer.writeSampleData(trackIndex, buffer, bufferInfo);
  }

  // ---------------------------------------------------------------------------
  // audio encode steps
  // ---------------------------------------------------------------------------
  private void start_audio_record() {
    // Runs on its own thread, started once per recording when the video track is added.
    Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
    SampleMetric metric = audioEncoder.getSampleMetric();
    int min_size = AudioRecord.getMinBufferSize(metric.sampleRate, AudioFormat.CHANNEL_IN_STEREO,
        AudioFormat.ENCODING_PCM_16BIT);
    // Twice the minimum, e.g. a minimum of 3840 bytes gives 7680 bytes for both the AudioRecord
    // and the read buffer.
    final int inputBufferSize = min_size * 2;
    int result;
    AudioRecord audioRecord = null;
    try {
      audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, metric.sampleRate,
          AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, inputBufferSize);
      ByteBuffer buffer = ByteBuffer.allocateDirect(inputBufferSize);
      audioRecord.startRecording();
      // Reads the flag through the synchronized getter so the change made in frameCompleted is
      // seen; reads that return zero or a negative code are skipped and retried.
      while (isVideoRecording()) {
        if ((result = audioRecord.read(buffer, inputBufferSize)) > 0) {
          audioEncoder.encode(muxer, buffer, result);
          buffer.clear();
        }
      }
      audioRecord.stop();
    } catch (Exception e) {
      e.printStackTrace();
      client.makeException(e);
    }

    audioEncoder.detach(muxer);
    // Wakes the handler thread blocked in checkAudioRecord.
    audioCompleted();
    if (audioRecord != null) {
      audioRecord.release();
    }
  }

  private synchronized boolean isVideoRecording() {
    return isVideoEncoding;
  }

  private synchronized void audioCompleted() {
    isAudioEncoding = false;
    notify();
  }

  /**
   * Because audioCompleted changes the flag under the same monitor, an audio thread that has
   * already finished leaves nothing to wait for, and one that never started never set the flag.
   */
  private synchronized void checkAudioRecord() {
    if (isAudioEncoding) {
      try {
        wait();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  // ---------------------------------------------------------------------------
  // quick api
  // ---------------------------------------------------------------------------
  public void setResolution(Size2i videoSize) {
    this.videoSize = videoSize;
  }

  public void start() {
    handler.sendEmptyMessage(what_msg_start);
  }

  /**
   * Each call queues one drain pass; pending passes are dropped when frameCompleted runs.
   */
  public void frameAvailable() {
    handler.sendEmptyMessage(what_msg_encode);
  }

  public void frameError(Exception e) {
    client.makeException(e);
  }

  /**
   * Synchronized with isVideoRecording so the audio thread sees the cleared flag. A second call,
   * or one made before the encoder started, only logs. Removing queued encode messages keeps
   * drains from running after the flush.
   */
  public synchronized void frameCompleted() {
    Log.e(LOG_TAG, "frameCompleted()");
    if (isVideoEncoding) {
      isVideoEncoding = false;
      handler.removeMessages(what_msg_encode);
      handler.sendEmptyMessage(what_msg_flush);
    } else {
      Log.e(LOG_TAG, "avc encoder not configure");
    }
  }
}
