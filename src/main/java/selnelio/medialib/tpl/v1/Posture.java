/*
 * Reads a layer's translation, anchor, rotation, scale and optional mask from JSON in one of two
 * key schemes. The default scheme uses x, y, point_x, point_y, angle and scale. The fromV1 scheme
 * uses dx, dy, ax, ay, angle, sx and sy and multiplies both scales by 100, so an sx of 1.5 becomes
 * 150. Any failure, including a missing key or a bad mask, is rethrown as TplException carrying
 * the raw data.
 */
package selnelio.medialib.tpl.v1;

import androidx.annotation.NonNull;

import selnelio.medialib.tpl.TplException;

import org.json.JSONObject;

/**
 * 模版层几何属性(平移, 缩放, 旋转)封装类
 */
@SuppressWarnings("unused")
public final class Posture {
    /**
     * 平移属性
     */
    private float x;
    private float y;

    /**
     * 旋转锚点
     */
    private float anchorX;
    private float anchorY;

    /**
     * 旋转角度
     */
    private float rotation;

    /**
     * 缩放百分比
     */
    private float scale;
    /**
     * Set only by the fromV1 scheme; the default scheme leaves it at 0 and carries a single scale.
     */
    private float scaleY;

    /**
     * 遮罩属性
     */
    private TplMask mask;

    public Posture(@NonNull String data) throws TplException {
        this(data, false);
    }

    public Posture(@NonNull String data, boolean fromV1) throws TplException {
        try {
            if (!fromV1) {
                JSONObject o = new JSONObject(data);
                this.x = (float) o.getDouble("x");
                this.y = (float) o.getDouble("y");
                this.anchorX = (float) o.getDouble("point_x");
                this.anchorY = (float) o.getDouble("point_y");
                this.rotation = (float) o.getDouble("angle");
                this.scale = (float) o.getDouble("scale");
                // A missing or JSON-null mask_data leaves the mask null.
                if (!o.isNull("mask_data")) {
                    mask = new TplMask(o.getString("mask_data"));
                }
            } else {
                JSONObject o = new JSONObject(data);
                this.x = (float) o.getDouble("dx");
                this.y = (float) o.getDouble("dy");
                this.anchorX = (float) o.getDouble("ax");
                this.anchorY = (float) o.getDouble("ay");
                this.rotation = (float) o.getDouble("angle");
                this.scale = (float) o.getDouble("sx") * 100;  // scaleX
                this.scaleY = (float) o.getDouble("sy") * 100;  // scaleY

                if (!o.isNull("mask_data")) {
                    mask = new TplMask(o.getString("mask_data"));
                }
            }
        } catch (Exception e) {
            throw new TplException("location: " + Posture.class.getSimpleName() + "\n data: " + data, e);
        }
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public TplMask getMask() {
        return mask;
    }

    public float getRotation() {
        return rotation;
    }

    public float getScale() {
        return scale;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * A mask object is not enough on its own; it also needs bounds.
     */
    public boolean hasMask() {
        return mask != null && mask.getBounds() != null;
    }

    public void setMask(TplMask mask) {
        this.mask = mask;
    }

    /**
     * scaleY and the mask are not included in this text.
     */
    @Override
    public String toString() {
        return "Posture{" +
                "x=" + x +
                ", y=" + y +
                ", anchorX=" + anchorX +
                ", anchorY=" + anchorY +
                ", rotation=" + rotation +
                ", scale=" + scale +
                '}';
    }
}
