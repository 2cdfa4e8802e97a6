package selnelio.medialib.tpl;

import android.graphics.PointF;

/**
 * Three points of a template curve, in the order they are written: in a v2 shape the two controls
 * and the end of one cubic segment; in a v1 mask the vertex, its in-tangent and its out-tangent.
 */
public final class AeBezier {

    public final PointF control1;
    public final PointF control2;
    public final PointF end;

    public AeBezier(double x1, double y1, double x2, double y2, double x3, double y3) {
        control1 = new PointF((float) x1, (float) y1);
        control2 = new PointF((float) x2, (float) y2);
        end = new PointF((float) x3, (float) y3);
    }
}
