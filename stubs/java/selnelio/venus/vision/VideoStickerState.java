/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

/** A sticker as saved: text, font, colour, alpha, time window and transform. */
public final class VideoStickerState {
    public String text;
    public String fontName;
    public int color;
    public float alpha;
    public long inPoint;
    public long outPoint;
    public int scaledWidth;
    public int scaledHeight;
    public float offsetX;
    public float offsetY;
    public float scaleX;
    public float scaleY;
    public float angle;
}
