/*
 * Draws its children in insertion order under its own optional transform. Path children are drawn
 * here, so the group's fill and stroke can stand in for theirs; nested groups draw themselves.
 */
package selnelio.venus.vector;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

final class SVGGroup extends SVGDefine {
    private ArrayList<SVGDefine> shapes;

    SVGGroup() {
        this.shapes = new ArrayList<>();
    }

    /**
     * The shape's own fill is used if it has one, else the group's; stroke color, miter and dash
     * likewise fall back to the group. The shape's own affine is not applied on this path.
     */
    private void drawShape(Canvas canvas, Paint paint, SVGShape shape) {
        if (shape.haveFill) {
            makeFillPaint(paint, shape);
            canvas.drawPath(shape.path, paint);

        } else if (this.haveFill) {
            makeFillPaint(paint, this);
            canvas.drawPath(shape.path, paint);
        }
        if (shape.haveStroke || this.haveStroke) {
            makeStrokePaint(paint, shape, this);
            canvas.drawPath(shape.path, paint);
        }
    }

    void add(SVGDefine shape) {
        this.shapes.add(shape);
    }

    @Override
    void draw(Canvas canvas, Paint paint) {
        // The save here pairs with the restore below, so the transform affects only this group's
        // children.
        if (this.affine != null) {
            canvas.save();
            this.affine.transform(canvas);
        }

        for (SVGDefine item : this.shapes) {
            if (item.isPathObject()) {
                drawShape(canvas, paint, (SVGShape) item);
            } else {
                item.draw(canvas, paint);
            }
        }

        if (this.affine != null) {
            canvas.restore();
        }
    }

    @Override
    boolean isPathObject() {
        return false;
    }
}
