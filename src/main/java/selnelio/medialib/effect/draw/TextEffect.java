package selnelio.medialib.effect.draw;

/**
 * How styled text is drawn: fill colour, an optional stroke and an optional drop shadow. One
 * instance is reused and refilled by update before each draw.
 */
public final class TextEffect {

    private int fillColor;
    private float strokeWidth;
    private int strokeColor;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;

    /**
     * A stroke is drawn only with a positive width; a shadow only with a positive radius or
     * offset and a visible colour.
     */
    public TextEffect update(int fillColor, float strokeWidth, int strokeColor,
                             float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {
        this.fillColor = fillColor;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.shadowColor = shadowColor;
        return this;
    }

    public boolean isStroke() {
        return strokeWidth > 0;
    }

    public boolean hasShadow() {
        return (shadowRadius > 0 || shadowDx != 0 || shadowDy != 0) && (shadowColor >>> 24) != 0;
    }

    public int fillColor() {
        return fillColor;
    }

    public float strokeWidth() {
        return strokeWidth;
    }

    public int strokeColor() {
        return strokeColor;
    }

    public float shadowRadius() {
        return shadowRadius;
    }

    public float shadowDx() {
        return shadowDx;
    }

    public float shadowDy() {
        return shadowDy;
    }

    public int shadowColor() {
        return shadowColor;
    }
}
