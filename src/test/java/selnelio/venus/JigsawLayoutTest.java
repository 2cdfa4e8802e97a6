package selnelio.venus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import selnelio.venus.helper.Size2i;
import selnelio.venus.vision.jigsaw.GridModel;
import selnelio.venus.vision.jigsaw.JigsawConfig;
import selnelio.venus.vision.jigsaw.JigsawPuzzleMaker;
import selnelio.venus.vision.jigsaw.MaskModel;

/**
 * Layout math of the group-photo (jigsaw) masks: a layout json parsed into layers placed by
 * anchor and offset, then scaled to the output size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JigsawLayoutTest {

    private static String point(int x, int y) {
        return "{\"x\":" + x + ",\"y\":" + y + "}";
    }

    /**
     * A 360x640 layer; its mask is the rectangle, each corner a path of the corner and itself,
     * closed back to the first.
     */
    private static String layer(int offsetX) {
        StringBuilder paths = new StringBuilder();
        int[][] corners = {{0, 0}, {360, 0}, {360, 640}, {0, 640}, {0, 0}};
        for (int[] c : corners) {
            if (paths.length() > 0) paths.append(',');
            paths.append('[').append(point(c[0], c[1])).append(',').append(point(c[0], c[1])).append(']');
        }
        return "{\"width\":360,\"height\":640,\"anchorX\":180,\"anchorY\":320,\"offsetX\":" + offsetX
                + ",\"offsetY\":320,\"marginX\":true,\"marginY\":false,\"maskPath\":[" + paths + "]}";
    }

    @Test
    public void layoutIsParsedPlacedAndScaled() {
        MaskModel model = new MaskModel("{\"width\":720,\"height\":640,\"scaleable\":true,\"layers\":["
                + layer(180) + "," + layer(540) + "]}");

        assertTrue(model.isInit);
        assertEquals(2, model.layers.size());
        assertEquals(720 / 640f, model.getRatio(), 1e-4);
        // Each layer's top-left is its offset minus its anchor.
        MaskModel.MaskLayer right = model.layers.get(1);
        assertFalse(right.isRect);
        assertEquals(360f, right.referencePoint.x, 1e-4);
        assertEquals(0f, right.referencePoint.y, 1e-4);

        model.setNewSize(new Size2i(360, 320));
        assertEquals(180, right.size.width);
        assertEquals(320, right.size.height);
        assertEquals(180f, right.referencePoint.x, 1e-4);
        assertEquals(270f, right.offset.x, 1e-4);
        // The base size stays at the parsed size.
        assertEquals(720, model.BASE_SIZE.width);
    }

    @Test
    public void brokenLayoutIsNotInitialised() {
        // A layer that lacks a key fails the whole model.
        MaskModel model = new MaskModel("{\"width\":720,\"height\":640,\"scaleable\":true,\"layers\":[{\"width\":10}]}");
        assertFalse(model.isInit);
    }

    /** True once the render thread has run the work queued before; false when that thread has died. */
    private static boolean renderThreadAlive(JigsawPuzzleMaker maker) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        maker.invoke(done::countDown);
        return done.await(5, TimeUnit.SECONDS);
    }

    @Test
    public void paddingAfterAStyleWithMoreLayersKeepsRendering() throws Exception {
        JigsawPuzzleMaker maker = new JigsawPuzzleMaker();
        maker.loadJson("{\"width\":720,\"height\":640,\"scaleable\":true,\"layers\":[" + layer(180) + "]}");
        maker.prepare(Collections.singletonList(new GridModel("/sdcard/a.jpg", 1)), new JigsawConfig(10, 10, 1f, 1));
        assertTrue(renderThreadAlive(maker));

        // A style with two layers over the one grid, then a new padding redraws every grid.
        maker.changeStyle("{\"width\":720,\"height\":640,\"scaleable\":true,\"layers\":["
                + layer(180) + "," + layer(540) + "]}");
        maker.setPadding(20);

        assertTrue(renderThreadAlive(maker));
        assertEquals(1, maker.getPhotoGridList().size());
        maker.release();
    }

    @Test
    public void brokenStyleWithoutListenerIsIgnored() {
        JigsawPuzzleMaker maker = new JigsawPuzzleMaker();
        maker.changeStyle("{\"width\":720}");

        assertFalse(maker.isLoad());
        maker.release();
    }
}
