/*
 * Holds any quadrilateral as four corner points in LT, RT, RB, LB order and keeps a closed Path
 * tracing them in that order. setVertices and transform overwrite the corners in place and rebuild
 * the path, while scale works on a clone and leaves the receiver unchanged. Side lengths, center
 * and hit testing are all computed from the flat eight-float vertex array.
 */
package selnelio.medialib.tpl.v1;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.selnelio.tools.motion.PointUtils;

public final class TplRectF implements Cloneable {
	private final PointF vertexLT;
	private final PointF vertexRT;
	private final PointF vertexRB;
	private final PointF vertexLB;

	/**
	 * Built from the constructor's corners and rebuilt whenever setVertices or transform moves
	 * them.
	 */
	private final Path path;

	/**
	 * Stores the caller's PointF objects without copying, so later setVertices calls mutate those
	 * same objects.
	 */
	public TplRectF(PointF lt, PointF rt, PointF rb, PointF lb) {
		this.vertexLT = lt;
		this.vertexRT = rt;
		this.vertexRB = rb;
		this.vertexLB = lb;

		path = new Path();
		updatePath();
	}

	public PointF getCenter() {
		return PointUtils.getIntersection(getVertices());
	}

	@Override
	protected TplRectF clone() {
		// getVertices returns a fresh array and the array constructor makes new PointF objects, so
		// the clone shares no points with this rectangle.
		return new TplRectF(getVertices());
	}

	/**
	 * test whether a point locate in rect
	 *
	 * @param x location x
	 * @param y location y
	 * @return in rect
	 */
	public boolean contains(float x, float y) {
		return PointUtils.isPointInQuad(x, y, getVertices());
	}

	public Path getPath() {
		return path;
	}

	/**
	 * get four vertex of TplRectF
	 *
	 * @return vertex array
	 */
	public float[] getVertices() {
		// Layout is x then y per corner: [LTx, LTy, RTx, RTy, RBx, RBy, LBx, LBy]; setVertices and
		// the array constructor expect the same order.
		float[] vertices = new float[8];
		vertices[0] = vertexLT.x;
		vertices[1] = vertexLT.y;

		vertices[2] = vertexRT.x;
		vertices[3] = vertexRT.y;

		vertices[4] = vertexRB.x;
		vertices[5] = vertexRB.y;

		vertices[6] = vertexLB.x;
		vertices[7] = vertexLB.y;
		return vertices;
	}

	/**
	 * set four vertex of TplRectF
	 *
	 * @param vertices 坐标值
	 */
	public void setVertices(float[] vertices) {
		if (8 != vertices.length)
			throw new IllegalArgumentException("length must be equals 8");

		vertexLT.set(vertices[0], vertices[1]);
		vertexRT.set(vertices[2], vertices[3]);
		vertexRB.set(vertices[4], vertices[5]);
		vertexLB.set(vertices[6], vertices[7]);
		// Needed after every corner change; without it getPath would still trace the old shape.
		updatePath();
	}

	private void updatePath() {
		path.reset();
		path.moveTo(vertexLT.x, vertexLT.y);
		path.lineTo(vertexRT.x, vertexRT.y);
		path.lineTo(vertexRB.x, vertexRB.y);
		path.lineTo(vertexLB.x, vertexLB.y);
		path.close();
	}

	public TplRectF(float[] vertices) {
		this(new PointF(vertices[0], vertices[1]), new PointF(vertices[2], vertices[3]),
				new PointF(vertices[4], vertices[5]), new PointF(vertices[6], vertices[7]));

		if (8 != vertices.length)
			throw new IllegalArgumentException("length must be equals 8");
	}

	public PointF getVertexLT() {
		return vertexLT;
	}

	/**
	 * RECT高度
	 *
	 * @return rect height
	 */
	public float getHeight() {
		// The length of the left edge rather than a bounding-box height, so a rotated quad reports
		// its side length.
		return (float) PointUtils.distance(vertexLT.x, vertexLT.y, vertexLB.x, vertexLB.y);
	}

	public TplRectF transform(@NonNull Matrix matrix) {
		float[] vertices = new float[8];
		// Maps into a new array and applies it through setVertices so the path is rebuilt; the
		// receiver itself changes and is returned for chaining.
		matrix.mapPoints(vertices, getVertices());
		setVertices(vertices);
		return this;
	}

	public float getAspectRatio() {
		// Float division: zero height yields Infinity, or NaN when the width is also zero.
		return getWidth() / getHeight();
	}

	public TplRectF scale(float scale) {
		Matrix matrix = new Matrix();
		PointF center = getCenter();

		// With no center the matrix stays identity and the result is an unchanged copy. Example:
		// corners (0,0),(10,0),(10,10),(0,10), center (5,5) and scale 2 put LT at (-5,-5) and RB
		// at (15,15).
		if (null != center) {
			matrix.postScale(scale, scale, center.x, center.y);
		}

		return clone().transform(matrix);
	}

	/**
	 * RECT宽度
	 *
	 * @return rect width
	 */
	public float getWidth() {
		return (float) PointUtils.distance(vertexLT.x, vertexLT.y, vertexRT.x, vertexRT.y);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("TplRectF{");
		sb.append("vertexLT=").append(vertexLT);
		sb.append(", vertexRT=").append(vertexRT);
		sb.append(", vertexRB=").append(vertexRB);
		sb.append(", vertexLB=").append(vertexLB);
		sb.append('}');
		return sb.toString();
	}
}
