package selnelio.medialib.tpl;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One cubic segment: start, two controls, end.
 */
public final class Bezier3p {

    public final PointF startPoint;
    public final PointF control1;
    public final PointF control2;
    public final PointF endPoint;

    public Bezier3p(PointF startPoint, PointF control1, PointF control2, PointF endPoint) {
        this.startPoint = startPoint;
        this.control1 = control1;
        this.control2 = control2;
        this.endPoint = endPoint;
    }

    /**
     * Turns a closed mask shape, given as vertices with their in- and out-tangents (vertex in
     * control1, in-tangent in control2, out-tangent in end), into its cubic segments: vertex i to
     * vertex i + 1 through the out-tangent of i and the in-tangent of i + 1, the last one closing
     * back to the first vertex.
     */
    public static List<Bezier3p> fromAeBeziers(AeBezier... vertices) {
        List<Bezier3p> curves = new ArrayList<>(vertices.length);
        for (int i = 0; i < vertices.length; i++) {
            AeBezier from = vertices[i];
            AeBezier to = vertices[(i + 1) % vertices.length];
            curves.add(new Bezier3p(new PointF(from.control1.x, from.control1.y),
                    new PointF(from.end.x, from.end.y),
                    new PointF(to.control2.x, to.control2.y),
                    new PointF(to.control1.x, to.control1.y)));
        }
        return curves;
    }
}
