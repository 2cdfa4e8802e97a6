/*
 * Repeats a span of playback by reacting to progress ticks and player events. The constructor
 * clamps the start, sets the ProgressFetcher interval to 0 and registers a single InternalListener
 * with both the player and the fetcher. Each tick pulls playback forward to the start when it
 * lags, and calls restartLoop once progress reaches the range end, or nears the media end when no
 * end was set. Seek start and seek completion both reset currentLoop to 0.
 */
package com.prilanor.android.player.exo;

class LoopRange {
    private long startPosition;
    private long duration;
    private int loopCount;
    private int currentLoop;
    private final InternalListener listener = new InternalListener();
    private final ExoPlayerWrapper player;

    LoopRange(ExoPlayerWrapper player, ProgressFetcher interceptor, long startPosition, long duration, int loopCount) {
        this.player = player;
        setRange(Math.max(0L, startPosition), duration, loopCount);
        interceptor.setInterval(0);
        player.addPostedListener(listener);
        interceptor.addListener(listener);
    }

    void setRange(long startPosition, long duration, int loopCount) {
        this.startPosition = Math.max(0L, startPosition);
        // A duration argument of 0 or less stores Long.MIN_VALUE, meaning loop at media end;
        // otherwise the argument acts as an end position and the stored length is it minus start,
        // e.g. 5000 and 2000 give 3000, ending at 5000. A loopCount of 0 becomes 1.
        this.duration = 0L >= duration ? Long.MIN_VALUE : Math.max(0L, duration - startPosition);
        this.loopCount = loopCount == 0 ? 1 : loopCount;
        currentLoop = 0;
    }

    private class InternalListener extends ExoListener implements ProgressFetcher.ProgressListener {

        @Override
        public void onProgress(long progress, long duration) {
            // Here duration is the media length from the fetcher and shadows the field. Progress
            // more than 100 below the start with no seek in flight jumps to the start, e.g. start
            // 2000 snaps back from 1850 but not from 1950.
            if (progress < startPosition - 100L && !player.isSeeking()) {
                player.seekWhenAwake(startPosition);
                return;
            }

            if (LoopRange.this.duration == Long.MIN_VALUE) {
                if (progress >= duration - 100L) {
                    restartLoop();
                }
            } else if (progress >= startPosition + LoopRange.this.duration) {
                restartLoop();
            }
        }

        /**
         * With loopCount n > 0, seeks back n - 1 times, then pauses; for example, loopCount 3
         * gives two seeks, and the third end pauses. Returns true when it seeks back.
         */
        private boolean restartLoop() {
            if (loopCount < 0 || currentLoop < loopCount - 1) {
                player.seekWhenAwake(startPosition);
                if (loopCount > 0) {
                    currentLoop++;
                }
                return true;
            } else {
                player.pausePlayback();
                currentLoop = 1;
                return false;
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            // Restarts on completion only if playback was running, then resumes it unless the
            // final pass paused it.
            if (isPlaying && restartLoop()) {
                player.play();
            }
        }

        @Override
        public void onSeekStarted() {
            super.onSeekStarted();
            currentLoop = 0;
        }

        /**
         * Set by onResumed() and onPlay(), cleared by onPaused().
         */
        private boolean isPlaying;

        @Override
        public void onResumed() {
            super.onResumed();
            isPlaying = true;
        }

        @Override
        public void onPaused() {
            super.onPaused();
            isPlaying = false;
        }

        @Override
        public void onSeekCompleted() {
            super.onSeekCompleted();
            currentLoop = 0;
        }

        @Override
        public void onPlay() {
            super.onPlay();
            isPlaying = true;
        }
    }
}
