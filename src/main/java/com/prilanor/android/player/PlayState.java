package com.prilanor.android.player;

/**
 * The first four constants are player-level states. The rest are the playback stages named in
 * their comments.
 */
public enum PlayState {
    PLAY_IDLE,          // IDLE状态
    PLAY_RESET,         // RESET状态
    PLAY_RELEASE,       // RELEASE状态
    PLAY_ERROR,         // ERROR状态
    PLAY_INIT,                        // 播放状态：初始
    PLAY_PREPARING,                   // 播放状态：准备中
    PLAY_PREPARED,                    // 播放状态：准备就绪
    PLAY_START,                       // 播放状态：开始播放
    PLAY_PAUSE,                       // 播放状态：暂停播放
    PLAY_STOP,                        // 播放状态：停止播放
    PLAY_COMPLETE,                    // 播放状态：播放完成
    PLAY_SLEPPING,                    // 播放状态：休眠
}
