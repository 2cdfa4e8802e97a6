/*
 * A mutable float pair used as a 2D vector or point, built from scalars, numeric pairs, JSON
 * objects, JSON arrays or other vectors. Single-argument numeric constructors fill both components
 * with the same value. Arithmetic is component-wise and returns new instances without changing
 * this one, so calls can be chained.
 */
package selnelio.venus.helper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Vec2f implements Cloneable {

    public float x;
    public float y;

    public Vec2f(double x) {
        this.x = (float) x;
        this.y = (float) x;
    }

    public Vec2f(int x) {
        this.x = x;
        this.y = x;
    }

    public Vec2f(float x) {
        this.x = x;
        this.y = x;
    }

    public Vec2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2f(double x, double y) {
        this.x = (float) x;
        this.y = (float) y;
    }

    public Vec2f(JSONObject item) {
        // optDouble returns NaN for a missing key, so an absent x or y becomes Float.NaN.
        this.x = (float) item.optDouble("x");
        this.y = (float) item.optDouble("y");
    }

    public Vec2f(JSONArray item) {
        // Reads indices 0 and 1; a shorter array leaves the missing components as NaN.
        this.x = (float) item.optDouble(0);
        this.y = (float) item.optDouble(1);
    }

    public Vec2f(Vec2f item) {
        this.x = item.x;
        this.y = item.y;
    }

    public Vec2f(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public float cross(Vec2f v) {
        // This is the z value of the 3D cross product: (1,0) with (0,1) gives 1, the reversed
        // order gives -1, and parallel vectors give 0.
        return x * v.y - y * v.x;
    }

    public float distance() {
        // Euclidean length from the origin, so (3,4) gives 5.
        return (float) Math.sqrt(x * x + y * y);
    }

    public Vec2f divide(float divisor) {
        return new Vec2f(this.x / divisor, this.y / divisor);
    }

    public float max() {
        return Math.max(x, y);
    }

    public float min() {
        return Math.min(x, y);
    }

    public Vec2f mutiply(float ratio) {
        return new Vec2f(this.x * ratio, this.y * ratio);
    }

    public Vec2f negative() {
        return new Vec2f(-x, -y);
    }

    public Vec2f plus(float offset) {
        return new Vec2f(this.x + offset, this.y + offset);
    }

    public Vec2f rotate() {
        // Swaps the components rather than rotating by an angle, so (2,5) becomes (5,2).
        return new Vec2f(y, x);
    }

    public Vec2f square() {
        return new Vec2f(x * x, y * y);
    }

    public Vec2f subtract(Vec2f vec) {
        return new Vec2f(this.x - vec.x, this.y - vec.y);
    }

    @Override
    public String toString() {
        return "Vec2f [x = " + x + ", y = " + y + "]";
    }

    @Override
    public Vec2f clone() {
        try {
            // Both fields are floats, so the shallow copy is complete; the catch falls back to the
            // copy constructor.
            return (Vec2f) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new Vec2f(this);
        }
    }

    public Vec2f divide(Vec2f vec) {
        // Division is component-wise; a zero component in vec yields infinity or NaN instead of an
        // exception.
        return new Vec2f(this.x / vec.x, this.y / vec.y);
    }

    public Vec2f mutiply(Vec2f vec) {
        // A component-wise product, not a dot product: (2,3) times (4,5) gives (8,15).
        return new Vec2f(this.x * vec.x, this.y * vec.y);
    }

    public Vec2f plus(Vec2f vec) {
        return new Vec2f(this.x + vec.x, this.y + vec.y);
    }
}
