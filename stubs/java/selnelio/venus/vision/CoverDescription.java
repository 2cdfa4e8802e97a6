/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;

/** Which cover a text video gets: mode 1 a frame at timestamp, 2 a bitmap, 3 an image file. */
public final class CoverDescription {
    public int mode;
    public long timestamp;
    public Bitmap bitmap;
    public String filepath;
    public Runnable completion;
}
