package selnelio.venus.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import selnelio.venus.vision.VideoEditorClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * An SVG sticker laid out from its view box: the image is the box times the editor's scale, the
 * box's origin moves to the image's corner, shapes land where their coordinates (and their group's
 * transform and fill) put them. An SVG with a broken number gives no sticker. A zip sticker reads
 * its whole config.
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

    private static String zip(String config) throws Exception {
        File file = File.createTempFile("sticker", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write(config.getBytes("UTF-8"));
            out.closeEntry();
        }
        return file.getPath();
    }

    private static VideoEditorClient client(String iconPath) {
        return new VideoEditorClient() {
            public long getTimestampMillis() { return 0; }
            public void onViewerCreated(Surface inputSurface) { }
            public void onViewerResumed(Surface currSurface) { }
            public boolean isSeeking() { return false; }
            public boolean isPlaying() { return false; }
            public boolean isFirstFrame() { return false; }
            public void takeLogoHistory(LogoHistory history) { history.iconPath = iconPath; }
        };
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

    @Test
    public void oneValueTransformsAndTrailingSpacesAreRead() throws Exception {
        VectorSticker sticker = VectorSticker.createWithSVG(write(
                "<svg viewBox=\"0 0 100 100\">"
                        + "<g fill=\"#ff0000\" transform=\"translate(50)\"><rect width=\"10\" height=\"10\"/></g>"
                        + "<g fill=\"#00ff00\" transform=\"scale(2)\"><rect x=\"10\" y=\"30\" width=\"5\" height=\"5\"/></g>"
                        + "<g fill=\"#0000ff\" transform=\"translate(0, 80 )\"><rect width=\"10\" height=\"10\"/></g></svg>"), 1f);

        sticker.drawImage();
        Bitmap image = sticker.getImage();
        // translate(50) moves x only; scale(2) scales both axes; the trailing space is skipped
        assertEquals(0xffff0000, image.getPixel(55, 5));
        assertEquals(0xff00ff00, image.getPixel(25, 65));
        assertEquals(0xff0000ff, image.getPixel(5, 85));
    }

    @Test
    public void nestedGroupsKeepTheirOwnAndTheOuterTransform() throws Exception {
        VectorSticker sticker = VectorSticker.createWithSVG(write(
                "<svg viewBox=\"0 0 100 100\">"
                        + "<g fill=\"#ff0000\" transform=\"translate(50,0)\">"
                        + "<g transform=\"translate(0,50)\"><rect width=\"10\" height=\"10\" fill=\"#0000ff\"/></g>"
                        + "<g><rect x=\"30\" width=\"10\" height=\"10\" fill=\"#00ff00\"/></g>"
                        + "<rect x=\"20\" width=\"10\" height=\"10\"/></g></svg>"), 1f);

        sticker.drawImage();
        Bitmap image = sticker.getImage();
        assertEquals(0xff0000ff, image.getPixel(55, 55));
        assertEquals(0xff00ff00, image.getPixel(85, 5));
        // drawn after the inner groups closed, still inside the outer one
        assertEquals(0xffff0000, image.getPixel(75, 5));
    }

    @Test
    public void pathDataAndGradientStopsAreReadWhole() throws Exception {
        VectorSticker sticker = VectorSticker.createWithSVG(write(
                "<svg viewBox=\"0 0 100 100\">"
                        + "<linearGradient id=\"g\" x1=\"0\" y1=\"0\" x2=\"100\" y2=\"0\">"
                        + "<stop id=\"a\" offset=\"0\" stop-color=\"#00ff00\"/><stop stop-color=\"#00ff00\"/></linearGradient>"
                        + "<rect y=\"90\" width=\"10\" height=\"10\" fill=\"url(#g)\"/>"
                        // implicit lines after a move
                        + "<path d=\"M0 0 10 0 10 10 0 10z\" fill=\"#ff0000\"/>"
                        // a move glued to a close
                        + "<path d=\"M20 0H30V10H20zM40 0H50V10H40z\" fill=\"#ff0000\"/>"
                        // after a close the pen is back at the subpath start
                        + "<path d=\"M60 0H70V10z V20H70z\" fill=\"#0000ff\"/></svg>"), 1f);

        sticker.drawImage();
        Bitmap image = sticker.getImage();
        assertEquals(0xff00ff00, image.getPixel(1, 95));
        assertEquals(0xffff0000, image.getPixel(5, 5));
        assertEquals(0xffff0000, image.getPixel(25, 5));
        assertEquals(0xffff0000, image.getPixel(45, 5));
        assertEquals(0xff0000ff, image.getPixel(62, 17));
    }

    @Test
    public void colorNamesTheNativeParserLacksAreDrawnOpaque() throws Exception {
        VectorSticker sticker = VectorSticker.createWithSVG(write(
                "<svg viewBox=\"0 0 100 100\">"
                        + "<rect width=\"10\" height=\"10\" fill=\"orange\"/>"
                        + "<rect x=\"20\" width=\"10\" height=\"10\" style=\"fill:gold\"/>"
                        + "<rect x=\"40\" width=\"10\" height=\"10\" fill=\"#ffffff\" stroke=\"crimson\" stroke-width=\"4\"/></svg>"), 1f);

        sticker.drawImage();
        Bitmap image = sticker.getImage();
        assertEquals(0xffffa500, image.getPixel(5, 5));
        assertEquals(0xffffd700, image.getPixel(25, 5));
        assertEquals(0xffdc143c, image.getPixel(39, 5));
    }

    @Test
    public void shapeInAGroupWithoutFillIsOnlyStroked() throws Exception {
        VectorSticker sticker = VectorSticker.createWithSVG(write(
                "<svg viewBox=\"0 0 100 100\">"
                        + "<g fill=\"none\" stroke=\"#ff0000\">"
                        + "<rect x=\"10\" y=\"10\" width=\"40\" height=\"40\" stroke-width=\"4\"/></g></svg>"), 1f);

        sticker.drawImage();
        Bitmap image = sticker.getImage();
        assertEquals(0xffff0000, image.getPixel(10, 30));
        assertEquals(0, image.getPixel(30, 30));
    }

    @Test
    public void zipStickerWithALargeConfigLoads() throws Exception {
        StringBuilder pad = new StringBuilder();
        Random random = new Random(1);
        for (int i = 0; i < 300000; i++) pad.append((char) ('a' + random.nextInt(26)));
        String config = "{\"width\":300,\"height\":80,\"pad\":\"" + pad + "\",\"layers\":"
                + "[{\"size\":30,\"color\":\"#ffffff\",\"editable\":true,\"text\":\"Hi\"}]}";

        assertNotNull(VectorSticker.createWithZIP(zip(config), client(null), 1f));
    }

    @Test
    public void logoStickerLoadsWhenTheRememberedIconIsNoImage() throws Exception {
        File icon = File.createTempFile("icon", ".png");
        try (FileWriter w = new FileWriter(icon)) {
            w.write("not an image");
        }
        String config = "{\"isLogo\":true,\"width\":200,\"height\":100,\"layers\":"
                + "[{\"type\":1,\"width\":200,\"height\":100,\"maskPath\":[]}]}";

        assertNotNull(VectorSticker.createWithZIP(zip(config), client(icon.getPath()), 1f));
    }
}
