/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

public interface VideoStickerCallback {
    void onStickerCreated(VideoSticker sticker, String stickerId);

    void onStickerCanceled(String stickerId);

    android.graphics.Typeface createTypeface(String fontName);
}
