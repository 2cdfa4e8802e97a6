package selnelio.medialib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import selnelio.medialib.tpl.TplException;
import selnelio.medialib.tpl.v2.protocol.TplMask;
import selnelio.medialib.tpl.v2.protocol.TplTransform;
import selnelio.medialib.tpl.v2.protocol.TplVersion;

/**
 * Pieces of a v2 template's editable.json (an unencrypted one written here) parsed into their
 * models: the version, a layer transform and a shape mask.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TplProtocolParseTest {

    @Test
    public void versionTransformAndMaskAreParsed() throws TplException {
        assertEquals("3.1.0", new TplVersion("{\"major\":3,\"minor\":1,\"micro\":0}").toString());

        // The anchor (50, 50) lands on (200, 100), then the layer is doubled around it.
        TplTransform transform = new TplTransform("{\"ax\":50,\"ay\":50,\"dx\":200,\"dy\":100,\"sx\":2,\"sy\":2,\"angle\":0}");
        float[] points = {50, 50, 60, 50};
        transform.getMatrix().mapPoints(points);
        assertEquals(200f, points[0], 1e-3);
        assertEquals(100f, points[1], 1e-3);
        assertEquals(220f, points[2], 1e-3);

        // A start point followed by one cubic segment (two controls and an end).
        TplMask mask = new TplMask("{\"inverte\":true,\"opacity\":100,\"shape\":\"[{\\\"x\\\":0,\\\"y\\\":0},"
                + "[{\\\"x\\\":10,\\\"y\\\":0},{\\\"x\\\":20,\\\"y\\\":20},{\\\"x\\\":30,\\\"y\\\":40}]]\"}");
        assertTrue(mask.inverted);
        RectF bounds = mask.getShape().getBounds();
        assertEquals(0f, bounds.left, 1e-3);
        assertEquals(30f, bounds.right, 1e-3);
        assertEquals(40f, bounds.bottom, 1e-3);
    }

    @Test
    public void missingKeysFailWithTheirLocation() {
        try {
            new TplTransform("{\"ax\":50}");
            fail();
        } catch (TplException e) {
            assertTrue(e.getMessage().contains(TplTransform.class.getName()));
        }
        try {
            // opacity must be present even though its value is not used.
            new TplMask("{\"inverte\":false,\"shape\":\"[{\\\"x\\\":0,\\\"y\\\":0}]\"}");
            fail();
        } catch (TplException e) {
            assertTrue(e.getMessage().contains(TplMask.class.getName()));
        }
    }
}
