/*
 * Pairs an image source id with a minimum and maximum frame index.
 */
package selnelio.venus.venus;

final class TimedImage {
    final int max;
    final int min;
    final String srcId;

    TimedImage(int min, int max, String srcId) {
        this.min = min;
        this.max = max;
        this.srcId = srcId;
    }
}
