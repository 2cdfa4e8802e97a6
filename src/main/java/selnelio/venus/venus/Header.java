/*
 * Immutable set of template header values held as plain ints; size() returns a new Size2i built
 * from width and height on every call.
 */
package selnelio.venus.venus;

import selnelio.venus.helper.Size2i;

final class Header {

    final int flags, width, height, duration, frameRate, numFrames;

    Header(int flags, int width, int height, int duration, int frameRate, int numFrames) {
        this.flags = flags;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.frameRate = frameRate;
        this.numFrames = numFrames;
    }

    Size2i size() {
        return new Size2i(width, height);
    }
}
