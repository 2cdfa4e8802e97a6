/*
 * Paces rendering to media time by sleeping on the calling thread until each frame's pts interval
 * has passed in wall-clock time. prepare clears the state, the first display call sets the
 * baseline, and later calls go through presentation.
 */
package selnelio.venus.player;

/**
 * 视频播放节奏控制器
 */
final class VideoRhythm {

    private long savedTimestampNs;
    private long frameTimestampNs;
    private boolean isPlaying;

    /**
     * Example: previous pts 0 shown at 1,000,000,000 ns and new pts 33,333,333 give a render at
     * 1,033,333,333; at 1,010,000,000 it sleeps 23,333,333. A late frame does not sleep, and a pts
     * that does not move forward resets the baseline.
     */
    private void presentation(long currentTimeNs) {
        final long currentNanoTime = System.nanoTime();

        if (currentTimeNs > frameTimestampNs) {
            final long elapsedTime = (currentTimeNs - frameTimestampNs);
            frameTimestampNs = currentTimeNs;
            final long renderNanoTime = savedTimestampNs + elapsedTime;
            if (renderNanoTime > currentNanoTime) {
                sleep(renderNanoTime - currentNanoTime);
                savedTimestampNs = System.nanoTime();
            } else {
                savedTimestampNs = currentNanoTime;
            }
        } else {
            savedTimestampNs = currentNanoTime;
            frameTimestampNs = currentTimeNs;
        }
    }

    private void sleep(long intervalNs) {
        try {
            final long ms = (intervalNs / 1_000_000);
            final int ns = (int) (intervalNs - (ms * 1_000_000));
            Thread.sleep(ms, ns);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    void display(long presentationTimeNs) {
        if (isPlaying) {
            presentation(presentationTimeNs);
        } else {
            isPlaying = true;
            frameTimestampNs = presentationTimeNs;
            savedTimestampNs = System.nanoTime();
        }
    }

    void prepare() {
        isPlaying = false;
    }

}
