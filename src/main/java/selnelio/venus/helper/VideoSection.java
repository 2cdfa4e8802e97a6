/*
 * Holds the range of a media source placed on the main timeline, in milliseconds, together with
 * its drawing transform, and builds the audio source for that range.
 */
package selnelio.venus.helper;

import selnelio.venus.vision.Vision;
import selnelio.venus.voice.AudioCropper;
import selnelio.venus.voice.AudioRange;
import selnelio.venus.voice.AudioSource;
import selnelio.venus.voice.AudioTransfer;

/**
 * 表示媒体源数据的浏览范围
 */
public final class VideoSection {

  public final MediaInfo mediaInfo;

  /** 媒体源在视频主时间轴上的起始时间(单位ms) */
  public long start;

  /** 当前子时间轴在视频中的时长(单位ms)
   * 与媒体源静态信息中的时长含义不同, 但取值不能大于静态信息中的值 */
  public long duration;

  /** 视频缩约略图路径 */
  public String thumbPath;

  /** 媒体源的变换参数, 最终都应该落入主轴给定的尺寸范围中 */

  /** 以中心点为轴的翻转角度(变换的方向为顺时针) */
  public float angle = 0F;

  /** 按照 scaleMode 的计算模式输出得到画布尺寸基础上的缩放比例 */
  public float scale = 1F;

  /** 若缩放倍率 > 0, 将视频等放尺寸绘入画布后的水平偏移量 */
  public float offsetX = 0F;

  /** 若缩放倍率 > 0, 将视频等放尺寸绘入画布后的垂直偏移量 */
  public float offsetY = 0F;

  /** 拉伸模式 默认不拉伸 */
  public float stretch = 1F;

  public int scaleMode;

  public VideoSection(String filepath, int scaleMode) {

    this.scaleMode = scaleMode;
    mediaInfo = Vision.getMediaInfo(filepath);
  }

  public boolean isEntire() {
    // True when the range starts at zero and covers at least the source's full length.
    return start == 0 && duration >= mediaInfo.durationMs;
  }

  /**
   * Returns null unless copybit is set; unstretched .mp4 sources go to AudioTransfer, others to an
   * AudioCropper over start and duration cast to int milliseconds.
   */
  public AudioSource makeAudioSource(boolean copybit) {

    if (copybit) {

      if (mediaInfo.filepath.endsWith(".mp4") && stretch == 1.f) {
        return AudioTransfer.newInstance(this);
      } else {
        return new AudioCropper(mediaInfo.filepath,
          new AudioRange((int) start, (int) duration));
      }
    } else {
      return null;
    }
  }

  public void normalize() {

    if (scale == 0) {
      throw new IllegalArgumentException("scale of transform is 0");
    }

    // start is clamped into the source length, so a start at or past the end becomes the end and
    // is then rejected below.
    start = Hand.clamp(start, 0L, mediaInfo.durationMs);
    duration = Hand.upper(duration, 72057594037927936L);

    if (start >= mediaInfo.durationMs) {
      throw new IllegalArgumentException("start >= duration");
    }
  }

  public long outPoint() {
    return start + duration;
  }

  public long videoDuration() {
    // Caps duration at the source length, e.g. 12000 against a 10000 ms source gives 10000.
    return Math.min(duration, mediaInfo.durationMs);
  }
}
