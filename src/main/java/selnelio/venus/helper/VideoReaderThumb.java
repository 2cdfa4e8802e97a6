/*
 * Decodes a video file with MediaCodec onto a Surface wrapping the caller's SurfaceTexture. It
 * produces either one frame at a set timestamp or a series of thumbnails spaced a fixed interval
 * apart, and reports sizes, completion, errors and release to the consumer. Calls must run in the
 * order constructor, configure, create, optionally setTimestamp, then start, because create reads
 * the mode and interval and start needs the decoder that create built. Decoding runs on its own
 * thread. In series mode a table of key frame timestamps, filled partly on another thread, lets
 * the loop seek past frames no thumbnail needs.
 */
package selnelio.venus.helper;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import selnelio.venus.vision.Vision;

import java.io.FileInputStream;
import java.nio.ByteBuffer;

public final class VideoReaderThumb {

  /**
   * Key frames around a decode position; zero in either field means none was found.
   */
  private static class KeyFramePair {

    long far  = 0L;
    long near = 0L;
  }

  private VideoReaderConsumer5p consumer;

  /**
   * True for thumbnail series mode, false for the single frame at onceTimestampUs.
   */
  private boolean takenSequence;

  private String filepath;

  private String mimeType;

  private Surface surface;

  private FileInputStream inStream;

  private MediaExtractor demuxer;

  private MediaCodec decoder;

  private Size2i videoSize;

  /** 是否还有待递送给解码器的数据包 */
  private boolean hasNextPacket;

  /**
   * Set by performOptimization; processOutputBuffer carries out the pending seek to
   * seekTimestampUs after the next rendered frame, then clears it.
   */
  private boolean doSeekPosition;

  /**
   * Volatile because cancel and destroy clear it from another thread while the decode loops poll
   * it.
   */
  private volatile boolean isDecoding;

  /**
   * Target time of single frame mode in microseconds, set by setTimestamp.
   */
  private long onceTimestampUs;

  /**
   * Presentation time the next thumbnail must reach; it starts at zero, so the first decoded frame
   * qualifies.
   */
  private long nextTimestampUs;

  private long seekTimestampUs;

  /**
   * 每张略图之间的时间间隔微妙单位
   */
  private long thumbInternalUs;

  /** 采集的关键帧时间戳队列 */
  private long   keyFrameDistribution[];
  /**
   * Number of filled slots in keyFrameDistribution; both are read and written under this object's
   * lock.
   */
  private int    keyFrameCount;
  /**
   * Microseconds per frame derived from the frame rate, e.g. 30 fps gives 33333.
   */
  private long   frameInternalUs;

  public VideoReaderThumb(VideoReaderConsumer5p consumer, String filepath) {

    this.filepath = filepath;
    this.consumer = consumer;
  }

  /**
   * Series mode reports isDecoding to onVideoCompleted, so true means the stream ended on its own
   * rather than cancel or destroy stopping it; single mode sends no completion.
   */
  private void executeReadFrames() throws Exception {

    if (!takenSequence) {
      readSingleFrame();
    } else {
      readFirstFrame();
      readSequenceFrames();
      consumer.onVideoCompleted(isDecoding);
    }
  }

  private void onOutputFormatChanged(MediaFormat format) {

    Log.e("VideoReaderThumb", "onOutputFormatChanged(): "
      + format.toString());

    // Stride comes from Hand using the output format and the decoded width; slice height is the
    // output format's height.
    final int stride = Hand.getPixelStride(
      format, mimeType, videoSize.width);
    final int sliceHeight = format.getInteger("height");
    consumer.onVideoBufferSizeTaken(stride, sliceHeight);

    Log.e("VideoReaderThumb", String.format("onOutputFormatChanged(stride = %d, height = %d)",
      stride, sliceHeight));
  }

  /**
   * 解码到下个时间戳的关键帧后, 动态优化解码流程
   *
   * @param pair             下个(附近)关键帧时间戳
   * @param decoderTimestamp 当前正在渲染的帧
   */
  private void performOptimization(KeyFramePair pair, long decoderTimestamp) {

    // 如果前后位置的关键帧都已经离此很近, 则直接seek到后面的关键帧
    if (pair.far == pair.near) {
      // Exactly one key frame lies between the rendered frame and the next target, and it is used
      // only when it is more than 400 ms ahead.
      if ((pair.near - decoderTimestamp) > 400000) {
        doSeekPosition   = true;
        seekTimestampUs  = pair.near;
      }
    }

    // 如果已经处于关键帧覆盖的范围内, 直接seek到下个关键帧
    if (pair.far > pair.near && pair.near > 0) {
      // At least two key frames lie between the rendered frame and the target, so jumping to the
      // last of them, far, skips decoding everything before it.
      doSeekPosition  = true;
      seekTimestampUs = pair.far;
    }
    // 如果下个关键帧相较于下个略图正在解码的帧不远,
    // 直接seek到下个关键帧
    else if (pair.far < pair.near) {
      // No key frame lies before the target, and i is how far the next one lies past it; e.g. at
      // 30 fps, a target of 2,000,000 and near of 2,100,000 give i = 100,000, under five frames
      // (166,665), so the target moves to near and the decoder seeks there.
      long i = pair.near - nextTimestampUs;

      if (i < thumbInternalUs
        && i < frameInternalUs * 5) {
        doSeekPosition  = true;
        nextTimestampUs = seekTimestampUs = pair.near;
      }
    }
  }

  /**
   * 渲染大于当前略图的时间戳数据
   *
   * @param decoder    解码器
   * @param info       解码结果描述
   * @param bufferId   待渲染的数据
   */
  private void processOutputBuffer(MediaCodec decoder,
                                   MediaCodec.BufferInfo info,
                                   int bufferId) {

    // Frames before the target are dropped unrendered; the first frame at or past it becomes the
    // next thumbnail.
    if (info.presentationTimeUs >= nextTimestampUs) {
      // 渲染
      releaseBuffer2Renderer(decoder, info, bufferId);

      // 稀疏关键帧
      if (doSeekPosition) {
        // Clears the flags the caller's loop checks next, so an end-of-stream flag on this frame
        // does not end the loop after the seek.
        info.set(0, 0, 0, 0);
        // The flush discards pending input and output before the extractor jumps, and
        // hasNextPacket is reset so feeding resumes even after end of stream was queued.
        decoder.flush();
        demuxer.seekTo(seekTimestampUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        hasNextPacket = true;
        doSeekPosition = false;
      }
    }

    else {
      decoder.releaseOutputBuffer(bufferId, false);
    }
  }

  /**
   * Synchronized because the background extractor thread appends while the decode thread reads in
   * takeNextKeyFrame.
   */
  private synchronized void pushKeyFrame(long timestampUs) {

    // Doubles capacity when full; create only builds the table for videos over 5 s, so the array
    // starts with at least 6 slots and doubling never yields zero.
    if (keyFrameDistribution.length <= keyFrameCount) {
      long grown[] = new long[keyFrameCount * 2];
      System.arraycopy(keyFrameDistribution, 0, grown, 0, keyFrameDistribution.length);
      keyFrameDistribution = grown;
    }

    keyFrameDistribution[keyFrameCount] = timestampUs;
    keyFrameCount += 1;
  }

  /**
   * 递送当下待解码帧到解码器
   *
   * @param bufferId 解码器分配的待填充的内存坐标
   */
  private void pushVideoPacket(int bufferId) {

    ByteBuffer decoderBuffer = decoder.getInputBuffers()[bufferId];

    // A negative size means the extractor has no more samples.
    int chunkSize = demuxer.readSampleData(decoderBuffer, 0);

    if (chunkSize >= 0) {
      long timestampUs = demuxer.getSampleTime();
      // The sample's own time is queued, so output buffers carry it as presentationTimeUs for the
      // target checks.
      decoder.queueInputBuffer(bufferId, 0, chunkSize, timestampUs, 0);
      demuxer.advance();
    }

    // End of stream -- send empty frame with EOS flag set.
    else {

      // Stops readVideoPacket from dequeuing more input until a seek sets it again.
      hasNextPacket = false;

      // 告诉解码器, 没有更多帧需要解码了
      decoder.queueInputBuffer(bufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

      Log.e("VideoReaderThumb", "End of stream");
    }
  }

  ////////////////////////////////////////////////////////////////////////

  private void readFirstFrame() {

    // Renders the first non-empty frame whatever its timestamp, and advances nextTimestampUs by one
    // thumb interval.
    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    MediaCodec decoder = this.decoder;

    while (isDecoding) {

      // 向解码器填充一帧要解码的数据
      readVideoPacket(decoder);

      // 尝试获取解码后的图像数据, 不会阻塞
      int bufferId = decoder.dequeueOutputBuffer(bufferInfo, 8000);

      // 解码成功
      if (bufferId >= 0) {

        // 渲染到n个略图之一
        if (bufferInfo.size > 0) {
          releaseOutputBuffer(decoder, bufferInfo, bufferId);
          nextTimestampUs += thumbInternalUs;
          break;
        }

        // 忽略旧缓冲区数据
        else {
          decoder.releaseOutputBuffer(bufferId, false);
        }
      }

      else if (bufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        onOutputFormatChanged(decoder.getOutputFormat());
      }

      // Stops once the decoder signals end of stream, even if no frame was rendered.
      if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
        break;
      }
    }
  }

  /**
   * 在start()启动的线程中执行
   */
  private void readSequenceFrames() throws Exception {

    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    MediaCodec decoder = this.decoder;

    while (isDecoding) {

      // 向解码器填充一帧要解码的数据
      readVideoPacket(decoder);

      // 尝试获取解码后的图像数据, 不会阻塞
      int bufferId = decoder.dequeueOutputBuffer(bufferInfo, 8000);

      // 解码成功
      if (bufferId >= 0) {

        // 渲染到n个略图之一
        if (bufferInfo.size > 0) {
          processOutputBuffer(decoder, bufferInfo, bufferId);

        // 忽略旧缓冲区数据
        } else {
          decoder.releaseOutputBuffer(bufferId, false);
        }
      }

      else if (bufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        onOutputFormatChanged(decoder.getOutputFormat());
      }

      if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
        break;
      }
    }
  }

  /**
   * 单独的每一帧数据读取
   */
  private void readSingleFrame() throws Exception {

    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    MediaCodec decoder = this.decoder;
    MediaCodec.BufferInfo info;

    while (isDecoding) {

      // 向解码器填充一帧要解码的数据
      readVideoPacket(decoder);

      // 尝试获取解码后的图像数据, 不会阻塞
      int bufferId = decoder.dequeueOutputBuffer(bufferInfo, 8000);

      // 解码成功
      if (bufferId >= 0) {
        info = bufferInfo;

        // 渲染到n个略图之一
        if (info.size > 0) {
          // The seek in setTimestamp can land before the target, so earlier frames are decoded but
          // dropped until one reaches onceTimestampUs.
          if (info.presentationTimeUs >= onceTimestampUs) {
            // Ends the loop after this one frame.
            isDecoding = false;
            releaseOutputBuffer(decoder, info, bufferId);
            break;
          } else {
            decoder.releaseOutputBuffer(bufferId, false);
          }
        }

        // 忽略旧缓冲区数据
        else {
          decoder.releaseOutputBuffer(bufferId, false);
        }
      }

      else if (bufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        onOutputFormatChanged(decoder.getOutputFormat());
      }

      if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
        break;
      }
    }
  }

  /**
   * 向解码器填充一帧要解码的数据
   *
   * @param decoder MediaCodec
   */
  private void readVideoPacket(MediaCodec decoder) {

    // Feeds at most one packet per loop pass, waiting up to 8 ms for a free input buffer; if none
    // is free, the pass only polls output.
    if (hasNextPacket) {

      // 获取下一个可填充的输入缓存区索引
      int bufferId = decoder.dequeueInputBuffer(8000);

      if (bufferId >= 0) {

        // 将数据向解码器递送
        pushVideoPacket(bufferId);
      }
    }
  }

  private void releaseBuffer2Renderer(MediaCodec decoder,
                                      MediaCodec.BufferInfo info,
                                      int bufferId) {

    // The render time is presentationTimeUs converted to nanoseconds.
    decoder.releaseOutputBuffer(bufferId, info.presentationTimeUs * 1000);

    // 更新待解码的下个略图时间戳
    nextTimestampUs += thumbInternalUs;

    // 更新附近的关键帧
    KeyFramePair pair = takeNextKeyFrame(info.presentationTimeUs);
    // The lookup ran after nextTimestampUs advanced, so far is measured against the new target; a
    // null result, meaning no table, or a far of zero skips optimization.
    if (pair != null && pair.far > 0) {

      // 优化剩余解码过程
      performOptimization(pair, info.presentationTimeUs);
    }
  }

  /**
   * 将解码后的图像显示到n个略图中的一个
   *
   * @param decoder Mediacodec
   * @param info BufferInfo
   * @param bufferId 内存坐标
   */
  private void releaseOutputBuffer(MediaCodec decoder,
                                   MediaCodec.BufferInfo info,
                                   int bufferId) {

    // The timestamped release needs API 21; older versions render right away.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      decoder.releaseOutputBuffer(bufferId, info.presentationTimeUs * 1000);
    } else {
      decoder.releaseOutputBuffer(bufferId, true);
    }
  }

  private void takeKeyFrame(MediaExtractor extractor, long durationUs) {

    try {

      // Advances before reading, so the first sample, which the caller already recorded, is not
      // recorded again.
      while (extractor.advance()) {

        long timeUs = extractor.getSampleTime();

        // Only samples whose flags carry SAMPLE_FLAG_SYNC are recorded. The first sample past
        // durationUs is still checked.
        if ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
          pushKeyFrame(timeUs);
        }

        if (timeUs > durationUs) {
          break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void takeKeyFrameDistribution(long durationUs) throws Exception {

    keyFrameCount = 0;
    // Sizes the table at 1.2 entries per second, e.g. 10 s gives 12 slots; pushKeyFrame grows it
    // if more key frames turn up.
    keyFrameDistribution = new long[(int) (durationUs * 1.2 / 1000000.0)];

    // The buffer only receives the first sample so that its time can be read; it is sized to one
    // YUV frame of videoSize.
    ByteBuffer buffer = ByteBuffer.allocateDirect(videoSize.yuvBytes());
    buffer.position(0);

    // 采集视频全部时长的关键帧
    if (durationUs < 65000000L) {

      // 跳过读取后面的第一帧
      demuxer.readSampleData(buffer, 0);

      // 补帧
      keyFrameDistribution[0] = demuxer.getSampleTime();
      // Index 0 holds the first sample's time whether or not it is flagged as a key frame.
      keyFrameCount += 1;

      takeKeyFrame(demuxer, durationUs);
    }

    // 先同步采集前60s的关键帧, 其余在子线程中采集
    else {

      // 不改变原对象
      final MediaExtractor extractor = new MediaExtractor();
      // Long videos use a second extractor on its own stream, so the demuxer's position is
      // untouched while the background thread keeps reading.
      final FileInputStream stream = new FileInputStream(filepath);
      extractor.setDataSource(stream.getFD());
      Hand.selectVideoTrack(extractor);

      // 跳过读取后面的第一帧
      extractor.readSampleData(buffer, 0);

      // 补帧
      keyFrameDistribution[0] = extractor.getSampleTime();
      keyFrameCount += 1;

      // 先提取前60s的关键帧
      takeKeyFrame(extractor, 60000000L);

      // 在子线程中提取后续的关键帧
      new Thread(() -> {

        // Continues past the first 60 s, then releases the extractor and the stream this thread
        // owns.
        takeKeyFrame(extractor, durationUs);

        extractor.release();
        Hand.closeStream(stream);

      }).start();
    }
  }

  /** 在关键帧数组中找到最邻近时间戳 */
  private synchronized KeyFramePair takeNextKeyFrame(long decoderTimestamp) {

    // Null when create skipped the table.
    if (keyFrameDistribution == null || keyFrameCount <= 0) {
      return null;
    }

    KeyFramePair result = new KeyFramePair();

    // near is the first entry strictly after the rendered frame.
    for (int i = 0; i < keyFrameCount; i++) {
      if (keyFrameDistribution[i] > decoderTimestamp) {
        result.near = keyFrameDistribution[i];
        break;
      }
    }

    // far is the last entry before nextTimestampUs; the scan stops at index 1, so the first-sample
    // entry at index 0 never becomes far.
    for (int i = keyFrameCount - 1; i > 0; i--) {
      if (keyFrameDistribution[i] < nextTimestampUs) {
        result.far  = keyFrameDistribution[i];
        break;
      }
    }

    return result;
  }

  private void takeVideoInfo(MediaFormat format) {

    int videoWidth  = format.getInteger(
      "width");
    int videoHeight = format.getInteger(
      "height");
    // Rotation and frame rate come from Vision's media info rather than from the track format.
    MediaInfo mediaInfo = Vision.getMediaInfo(filepath);

    // 原始的宽高

    consumer.onVideoSizeTaken(
      videoWidth, videoHeight, mediaInfo.rotation);
    videoSize = new Size2i(videoWidth, videoHeight);

    // 每帧的时长(微秒)
    frameInternalUs = 1000000 / mediaInfo.frameRate;
  }

  ////////////////////////////////////////////////////////////////////////

  /**
   * 取消解码工作
   */
  public void cancel() {
    isDecoding = false;
  }

  public void configure(long internalMs, boolean sequence) {

    Log.e("VideoReaderThumb", "configure()");

    takenSequence = sequence;
    // Milliseconds to microseconds.
    thumbInternalUs = internalMs * 1000;
  }

  public void create(SurfaceTexture surfaceTexture) throws Exception {

    Log.e("VideoReaderThumb", "create()");

    surface = new Surface(surfaceTexture);
    demuxer = new MediaExtractor();
    demuxer.setDataSource(
      (inStream  = new FileInputStream(filepath)).getFD());
    // Selects the video track on demuxer; its mime and format configure the decoder to render onto
    // surface.
    MediaTrack track = Hand.selectVideoTrack(demuxer);

    decoder = MediaCodec.createDecoderByType(track.mime);
    decoder.configure(track.format, surface, null, 0);
    mimeType  = track.mime;
    // Starts true so the loops begin feeding input.
    hasNextPacket = true;
    doSeekPosition = false;
    takeVideoInfo(track.format);

    // 采集关键帧(耗时)
    long duration = track.format.getLong("durationUs");
    // The table is built only for thumbnail series spaced over 0.9 s on videos longer than 5 s,
    // and covers at most the first 5 minutes.
    if (takenSequence && thumbInternalUs > 900000
      && duration > 5 * 1000000) {
      takeKeyFrameDistribution(Math.min(duration, 5 * 60 * 1000000));
      // The short-video path read the demuxer forward, so it is rewound to the start.
      demuxer.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

    } else {
      // With no table, takeNextKeyFrame returns null, which disables seek optimization.
      keyFrameCount = 0;
      keyFrameDistribution = null;
    }
  }

  public void destroy() {

    // Lets the decode loop exit. demuxer and inStream are released even when no decoder exists.
    isDecoding = false;

    if (decoder != null) {
      decoder.stop();
      decoder.release();
      decoder = null;
    }

    if (demuxer != null) {
      demuxer.release();
      demuxer = null;
    }

    if (inStream != null) {
      Hand.closeStream(inStream);
    }

    if (surface != null) {
      surface.release();
      surface = null;
    }

    consumer.onVideoReleased();
  }

  public void setTimestamp(long timestamp) {
    // Needs create first; the millisecond argument becomes microseconds.
    onceTimestampUs = timestamp * 1000;
    demuxer.seekTo(onceTimestampUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
  }

  /**
   * 启动解码线程
   */
  public void start() {

    Log.e("VideoReaderThumb", "start()");

    // Does nothing if create built no decoder; exceptions on the decode thread go to
    // onVideoException.
    if (decoder != null) {
      decoder.start();
      isDecoding = true;
      new Thread(() -> {
        try {
          executeReadFrames();
        } catch (Exception e) {
          consumer.onVideoException(e);
        }
      }).start();
    }
  }
}
