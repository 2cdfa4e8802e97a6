/*
 * Holds the mask shapes of one layer. For times inside its window it rasterizes each visible shape
 * through the shared canvas and hands the bitmap to the engine under uid and mask index.
 */
package selnelio.venus.venus;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AEMaskGroup {

    private final int inPoint, outPoint;
    final int width, height;
    private final String uid;
    private final AEMaskShape[] masks;

    /**
     * Header values missing from the JSON default to an empty string or 0, and infoStream must
     * parse as an array holding one array per shape.
     */
    AEMaskGroup(JSONObject header, String infoStream) throws Exception {
        this.uid = header.optString("uid");
        this.width = header.optInt("width");
        this.height = header.optInt("height");
        this.inPoint = header.optInt("inPoint");
        this.outPoint = header.optInt("outPoint");

        JSONArray infos = new JSONArray(infoStream);
        masks = new AEMaskShape[infos.length()];
        for (int i = 0; i < infos.length(); ++i) {
            masks[i] = new AEMaskShape(infos.optJSONArray(i));
        }
    }

    public void destroy() {
        for (AEMaskShape shape : masks) {
            shape.clear();
        }
    }

    private void drawInternal(TemplateEngine engine, AECanvas canvas, int time) {
        AECanvas.MaskCanvas mask = canvas.obtain(width, height);
        for (int i = 0; i < masks.length; ++i) {

            if (!masks[i].isVisible(time)) {
                continue;
            }

            mask.draw(canvas, masks[i], time);
            engine.updateMask(uid, i, mask.bitmap);
        }
    }

    public void draw(TemplateEngine engine, AECanvas canvas, int time) {
        // The window is half-open: with inPoint 10 and outPoint 40, time 10 draws local frame 0,
        // time 39 draws frame 29, and time 40 draws nothing.
        if (time < inPoint || time >= outPoint) {
            return;
        }

        drawInternal(engine, canvas, time - inPoint);
    }

    /**
     * This method skips isVisible, which rejects local time 0, so this is how frame 0 of each
     * shape reaches the engine.
     */
    public void prepare(TemplateEngine engine, AECanvas canvas) {
        AECanvas.MaskCanvas mask = canvas.obtain(width, height);
        for (int i = 0; i < masks.length; ++i) {
            mask.draw(canvas, masks[i], 0);
            engine.updateMask(uid, i, mask.bitmap);
        }
    }


}
