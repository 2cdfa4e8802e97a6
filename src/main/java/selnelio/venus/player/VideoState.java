/*
 * Carries the flag and buffer info that VideoPlayer.decodeNextFrame updates; hasFrame turns false
 * at end-of-stream.
 */
package selnelio.venus.player;

import android.media.MediaCodec;

/**
 * 视频内容读取状态
 */
public final class VideoState {

    boolean hasFrame;
    MediaCodec.BufferInfo info;

    public VideoState() {
        hasFrame = true;
        info = new MediaCodec.BufferInfo();
    }

    public boolean hasNextFrame() {
        return hasFrame;
    }

}
