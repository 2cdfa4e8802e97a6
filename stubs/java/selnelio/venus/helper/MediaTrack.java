/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.helper;

import android.media.MediaFormat;

public final class MediaTrack {
    public final int index;
    public final String mime;
    public final MediaFormat format;

    public MediaTrack(int index, String mime, MediaFormat format) {
        this.index = index;
        this.mime = mime;
        this.format = format;
    }
}
