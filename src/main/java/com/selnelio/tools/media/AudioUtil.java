/*
 * The constructor creates an anonymous MediaPlayer completion listener; no state is kept on the
 * instance.
 */
package com.selnelio.tools.media;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioUtil {

    public AudioUtil(final Context context, final int init) {
        // 播放完成后回到开头
        new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                player.seekTo(0);
            }
        };
    }
}
