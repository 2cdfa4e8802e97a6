package third.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeUtilTest {

    @Test
    public void codeMadeByTheEncoderDecodesToItsText() {
        String content = "garmemex://topic/4711?from=qrcode";
        Bitmap code = QrCodeUtil.createQRCode(content, Color.BLACK, 300);

        assertEquals(content, QrCodeUtil.decodeText(code));
    }

    @Test
    public void twoCodesSideBySideAreFoundAndReadAndABlankPictureHoldsNone() {
        Bitmap left = QrCodeUtil.createQRCode("first", Color.BLACK, 240);
        Bitmap right = QrCodeUtil.createQRCode("second", Color.BLACK, 240);
        int[] pixels = new int[600 * 300];
        Arrays.fill(pixels, Color.WHITE);
        copy(left, pixels, 600, 20, 30);
        copy(right, pixels, 600, 340, 30);
        Bitmap picture = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        picture.setPixels(pixels, 0, 600, 0, 0, 600, 300);

        Set<String> texts = new HashSet<>();
        for (Result result : QrCodeUtil.decodeMultiple(picture)) texts.add(result.getText());
        assertEquals(new HashSet<>(Arrays.asList("first", "second")), texts);
        assertEquals(2, QrCodeUtil.detectCodeRects(picture).length);

        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        int[] white = new int[200 * 200];
        Arrays.fill(white, Color.WHITE);
        blank.setPixels(white, 0, 200, 0, 0, 200, 200);
        assertNull(QrCodeUtil.decodeText(blank));
        assertNull(QrCodeUtil.findQrCodeRect(blank));
        assertNull(QRcodeManager.extractQRcode(blank));
    }

    private static void copy(Bitmap source, int[] target, int targetWidth, int x, int y) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] row = new int[w * h];
        source.getPixels(row, 0, w, 0, 0, w, h);
        for (int j = 0; j < h; j++) {
            System.arraycopy(row, j * w, target, (y + j) * targetWidth + x, w);
        }
    }
}
