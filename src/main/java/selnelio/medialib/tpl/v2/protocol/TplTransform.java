/*
 * Parses an anchor-based transform from JSON (keys ax, ay, dx, dy, sx, sy, angle) and derives an
 * Android Matrix and a Transformer from the same seven values. Both are built once in the
 * constructor and returned as the same instances, and any missing key becomes a TplException.
 */
package selnelio.medialib.tpl.v2.protocol;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.prilanor.android.mediakits.entity.Transformer;

import selnelio.medialib.tpl.TplException;

import org.json.JSONObject;

/**
 * 数据结构-变换信息
 */

public final class TplTransform {
    /** 锚点 */
    public final float anchorX;
    public final float anchorY;
    /** 位移 */
    public final float translateX;
    public final float translateY;
    public final float scaleX;
    public final float scaleY;
    /** 旋转角度 */
    public final float angle;
    private final Matrix matrix;
    private final Transformer transformer;

    public TplTransform(@NonNull String strJson) throws TplException {
        try {
            JSONObject jObj = new JSONObject(strJson);
            anchorX = (float) jObj.getDouble("ax");
            anchorY = (float) jObj.getDouble("ay");
            translateX = (float) jObj.getDouble("dx");
            translateY = (float) jObj.getDouble("dy");
            scaleX = (float) jObj.getDouble("sx");
            scaleY = (float) jObj.getDouble("sy");
            angle = (float) jObj.getDouble("angle");

            // Post-concatenation applies the steps in call order: move the anchor to the origin,
            // rotate, scale, then move to the translation. Example: anchor (50,50), angle 0, scale
            // 2 and translate (100,200) map (60,50) to (10,0), then (20,0), then (120,200); the
            // anchor itself always lands on (translateX, translateY).
            matrix = new Matrix();
            matrix.postTranslate(-anchorX, -anchorY);
            matrix.postRotate(angle, 0, 0);
            matrix.postScale(scaleX, scaleY, 0, 0);
            matrix.postTranslate(translateX, translateY);

            // The Transformer gets the anchor first, then a shift of translate minus anchor, then
            // rotation and scale, with saveParent last.
            transformer = new Transformer(anchorX, anchorY);
            transformer.translate(translateX - anchorX, translateY - anchorY);
            transformer.addRotation(angle);
            transformer.scale(scaleX, scaleY);
            transformer.saveParent();
        } catch (Exception e) {
            throw new TplException(TplTransform.class.getName(), e);
        }
    }

    public float getAngle() {
        return angle;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public Transformer getTransformer() {
        return transformer;
    }
}
