/*
 * Describes a sticker to add, either from a file path or from a bitmap, with an optional sticker
 * id and optional saved VideoStickerState; whichever source the chosen constructor does not take
 * stays null.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class VideoStickerUser {
    String filepath;
    String stickerId;
    VideoStickerState state;

    Bitmap image;

    public VideoStickerUser(@NonNull String filepath,
                            @Nullable String stickerId,
                            @Nullable VideoStickerState state) {
        this.state = state;
        this.filepath = filepath;
        this.stickerId = stickerId;
    }

    /**
     * Leaves filepath null, so the bitmap is the only source.
     */
    public VideoStickerUser(@NonNull Bitmap image,
                            @Nullable String stickerId,
                            @Nullable VideoStickerState state) {
        this.image = image;
        this.state = state;
        this.stickerId = stickerId;
    }
}
