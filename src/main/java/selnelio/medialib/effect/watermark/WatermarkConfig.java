/*
 * Holds the placement and flags of a watermark rectangle as a serializable value. init sets its
 * box, clear and show toggle only the enable flag, and contains hit-tests a point against the box.
 */
package selnelio.medialib.effect.watermark;

import com.selnelio.tools.motion.PointUtils;

import java.io.Serializable;

public final class WatermarkConfig implements Serializable {
    private static final long serialVersionUID = 7076847169606134360L;
    public int ox;
    public int oy;
    public int width;
    public int height;
    public boolean deletable = true;
    public boolean enable = true;
    public boolean zhCN;

    public void clear() {
        enable = false;
    }

    /**
     * Builds the four corners in the order top-left, top-right, bottom-right, bottom-left and
     * tests the point against that quad. With ox=10 and width=100, the x span is 10 to 110.
     */
    public boolean contains(float x, float y) {
        float[] scaledPts = {
                ox, oy, ox + width, oy,
                ox + width, oy + height, ox, oy + height
        };
        return PointUtils.isPointInQuad(x, y, scaledPts);
    }

    public void init(int ox, int oy, int width, int height, boolean deletable) {
        this.ox = ox;
        this.oy = oy;
        this.width = width;
        this.height = height;
        this.deletable = deletable;
    }

    public void show() {
        enable = true;
    }

    @Override
    public String toString() {
        return "WatermarkConfig" + "{" +
                "ox=" + ox +
                ", oy=" + oy +
                ", width=" + width +
                ", height=" + height +
                ", deletable=" + deletable +
                '}';
    }
}
