package third.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.google.zxing.multi.qrcode.detector.MultiDetector;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * QR codes over zxing: making a code bitmap (with a logo in its middle), reading the text of one
 * or several codes in a picture, and finding where the codes sit in it.
 */
public final class QrCodeUtil {
    private QrCodeUtil() {
    }

    public static Bitmap createQRCode(String content, int color, int size) {
        return encode(content, color, size, ErrorCorrectionLevel.M);
    }

    /**
     * The logo covers the middle fifth of the code; the highest error correction keeps the code
     * readable under it.
     */
    public static Bitmap createQRCodeWithLogo(String content, int color, int size, @Nullable Bitmap logo) {
        Bitmap code = encode(content, color, size, ErrorCorrectionLevel.H);
        if (code == null || logo == null) return code;
        int logoSize = size / 5;
        Bitmap scaled = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
        Canvas canvas = new Canvas(code);
        canvas.drawBitmap(scaled, (size - logoSize) / 2f, (size - logoSize) / 2f, null);
        return code;
    }

    @Nullable
    private static Bitmap encode(String content, int color, int size, ErrorCorrectionLevel level) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private static BinaryBitmap binary(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        return new BinaryBitmap(new HybridBinarizer(source));
    }

    private static Map<DecodeHintType, Object> decodeHints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return hints;
    }

    /**
     * The text of the one code in the picture, or null when none can be read.
     */
    @Nullable
    public static String decodeText(Bitmap bitmap) {
        try {
            return new QRCodeReader().decode(binary(bitmap), decodeHints()).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Every code that can be read in the picture; empty when there is none.
     */
    public static Result[] decodeMultiple(Bitmap bitmap) {
        try {
            return new QRCodeMultiReader().decodeMultiple(binary(bitmap), decodeHints());
        } catch (NotFoundException e) {
            return new Result[0];
        }
    }

    /**
     * Where each code sits: the box of its finder patterns widened by the pattern's half-width,
     * clipped to the picture; empty when none is found.
     */
    public static Rect[] detectCodeRects(Bitmap bitmap) {
        List<Rect> rects = new ArrayList<>();
        try {
            BitMatrix matrix = binary(bitmap).getBlackMatrix();
            DetectorResult[] results = new MultiDetector(matrix).detectMulti(decodeHints());
            for (DetectorResult result : results) {
                ResultPoint[] points = result.getPoints();
                float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = 0, bottom = 0;
                int finders = Math.min(3, points.length);
                for (int i = 0; i < finders; i++) {
                    left = Math.min(left, points[i].getX());
                    top = Math.min(top, points[i].getY());
                    right = Math.max(right, points[i].getX());
                    bottom = Math.max(bottom, points[i].getY());
                }
                int dimension = result.getBits().getWidth();
                float module = dimension > 7 ? Math.max(right - left, bottom - top) / (dimension - 7) : 0;
                float pad = module * 4;
                rects.add(new Rect(Math.max(0, (int) (left - pad)), Math.max(0, (int) (top - pad)),
                        Math.min(bitmap.getWidth(), (int) Math.ceil(right + pad)),
                        Math.min(bitmap.getHeight(), (int) Math.ceil(bottom + pad))));
            }
        } catch (Exception e) {
            // no code found
        }
        return rects.toArray(new Rect[0]);
    }

    /**
     * The first code's box, or null when the picture holds none.
     */
    @Nullable
    public static Rect findQrCodeRect(Bitmap bitmap) {
        Rect[] rects = detectCodeRects(bitmap);
        return rects.length > 0 ? rects[0] : null;
    }
}
