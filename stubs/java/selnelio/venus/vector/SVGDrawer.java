/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vector;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/** An SVG read by SVGLoader, drawn into a VecContext scaled from its view box. */
public final class SVGDrawer {
    private final SVGViewBox viewBox;
    private final ArrayList<SVGDefine> shapes;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private SVGDrawer(SVGViewBox viewBox, ArrayList<SVGDefine> shapes) {
        this.viewBox = viewBox;
        this.shapes = shapes;
    }

    /** Null when the stream is no readable SVG. */
    public static SVGDrawer newInstance(InputStream stream) {
        SVGViewBox viewBox = new SVGViewBox();
        ArrayList<SVGDefine> shapes = new ArrayList<>();
        try {
            SVGLoader.parse(viewBox, shapes, stream);
            return new SVGDrawer(viewBox, shapes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SVGDrawer newInstance(String path) {
        try (InputStream stream = new FileInputStream(path)) {
            return newInstance(stream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public VecContext makeContext(float scale) {
        return VecContext.newInstance(viewBox.w, viewBox.h, scale);
    }

    public void draw(VecContext context) {
        Canvas canvas = context.getCanvas();
        canvas.save();
        canvas.translate(-viewBox.x, -viewBox.y);
        for (SVGDefine shape : shapes) shape.draw(canvas, paint);
        canvas.restore();
    }
}
