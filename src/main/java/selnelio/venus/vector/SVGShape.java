/*
 * A single path with its own paint attributes, drawn under its own transform, fill first and then
 * stroke.
 */
package selnelio.venus.vector;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

final class SVGShape extends SVGDefine {
    Path path = new Path();

    @Override
    void draw(Canvas canvas, Paint paint) {
        if (this.affine != null) {
            canvas.save();
            this.affine.transform(canvas);
        }

        // Fill goes before stroke so the stroke stays visible on top of it.
        if (this.haveFill) {
            makeFillPaint(paint, this);
            canvas.drawPath(this.path, paint);
        }
        if (this.haveStroke) {
            makeStrokePaint(paint, this);
            canvas.drawPath(this.path, paint);
        }

        if (this.affine != null) {
            canvas.restore();
        }
    }

    @Override
    boolean isPathObject() {
        return true;
    }
}
