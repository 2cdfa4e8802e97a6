/*
 * Parses one Bezier contour from JSON and replays it into a Path after a moveTo. Element 0 is the
 * start point, and each later element is an array describing a line or cubic segment.
 */
package selnelio.venus.venus;

import android.graphics.Path;

import selnelio.venus.helper.Vec2f;

import org.json.JSONArray;

public final class BezierAtom {

    private final Vec2f begin;
    private final Node[] nodes;

    BezierAtom(JSONArray infos) {
        begin = new Vec2f(infos.optJSONObject(0));
        nodes = new Node[infos.length() - 1];
        for (int i = 1; i < infos.length(); ++i) {
            JSONArray self = infos.optJSONArray(i);
            // An entry with more than one point is a cubic, read as anchor, control 1 and control
            // 2; a single point means a straight line to that anchor.
            if (self.length() > 1) {
                nodes[i - 1] = new Cubic(self);
            } else {
                nodes[i - 1] = new Line(self);
            }
        }
    }

    public void build(Path path) {
        // The contour is not closed here; filling the path closes it implicitly.
        path.moveTo(begin.x, begin.y);
        for (Node item : nodes) {
            item.build(path);
        }
    }

    private interface Node {
        void build(Path path);
    }

    private static final class Line implements Node {

        private final Vec2f vert; // 锚点

        Line(JSONArray self) {
            this.vert = new Vec2f(self.optJSONObject(0));
        }

        @Override
        public void build(Path path) {
            path.lineTo(vert.x, vert.y);
        }

    }

    private static final class Cubic implements Node {

        private final Vec2f vert, rcp1, rcp2; // 锚点, 控制点1, 控制点2

        Cubic(JSONArray self) {
            vert = new Vec2f(self.optJSONObject(0));
            rcp1 = new Vec2f(self.optJSONObject(1));
            rcp2 = new Vec2f(self.optJSONObject(2));
        }

        @Override
        public void build(Path path) {
            // Path.cubicTo takes both control points before the end point, the reverse of the JSON
            // order where the anchor comes first.
            path.cubicTo(
                    rcp1.x, rcp1.y,
                    rcp2.x, rcp2.y,
                    vert.x, vert.y
            );
        }
    }
}
