package selnelio.venus.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;

/**
 * An SVG sticker laid out from its view box: the image is the box times the editor's scale, the
 * box's origin moves to the image's corner, shapes land where their coordinates (and their group's
 * transform and fill) put them. An SVG with a broken number gives no sticker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgStickerLayoutTest {

    private static String write(String svg) throws Exception {
        File file = File.createTempFile("sticker", ".svg");
        try (FileWriter w = new FileWriter(file)) {
            w.write(svg);
        }
        return file.getPath();
    }

    @Test
    public void svgIsPlacedFromItsViewBoxAndScaled() throws Exception {
        VectorSticker sticker = VectorSticker.createWithSVG(write(
                "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"10 0 100 50\">"
                        + "<rect x=\"10\" y=\"0\" width=\"40\" height=\"40\" fill=\"#ff0000\"/>"
                        + "<g fill=\"#0000ff\" transform=\"translate(50,0)\"><circle cx=\"30\" cy=\"20\" r=\"10\"/></g>"
                        + "<polygon points=\"100,40 110,40 110,50 100,50\" fill=\"#00ff00\"/></svg>"), 2f);

        assertEquals(100, sticker.getBounds().width);
        assertEquals(50, sticker.getBounds().height);
        sticker.drawImage();
        Bitmap image = sticker.getImage();
        assertEquals(200, image.getWidth());
        assertEquals(100, image.getHeight());
        // rect 10..50 in the box starting at x 10: image 0..40, times 2
        assertEquals(0xffff0000, image.getPixel(10, 10));
        assertEquals(0xffff0000, image.getPixel(70, 70));
        // circle at 30 + 50 (group translate) - 10 = 70, y 20, filled with the group's blue
        assertEquals(0xff0000ff, image.getPixel(140, 40));
        assertEquals(0xff00ff00, image.getPixel(190, 90));
        assertEquals(0, image.getPixel(120, 90));
        assertEquals(false, sticker.isImageChanged());

        assertNull(VectorSticker.createWithSVG(write("<svg viewBox=\"0 0 10 10\"><rect width=\"wide\"/></svg>"), 1f));
    }
}
