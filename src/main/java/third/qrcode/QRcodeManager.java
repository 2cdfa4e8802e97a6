package third.qrcode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.Nullable;

/**
 * Cuts the QR code out of a picture.
 */
public final class QRcodeManager {
    private QRcodeManager() {
    }

    /**
     * The part of the picture that holds its first QR code, or null when there is no picture or
     * no code in it.
     */
    @Nullable
    public static Bitmap extractQRcode(@Nullable Bitmap source) {
        if (source == null || source.isRecycled()) return null;
        Rect rect = QrCodeUtil.findQrCodeRect(source);
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) return null;
        return Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
    }
}
