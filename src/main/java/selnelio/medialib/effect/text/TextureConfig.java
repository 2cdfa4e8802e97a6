/*
 * Holds settings for a text texture: box size, alignment, font size, color, typeface name and
 * stroke. Style, stroke type and shadow stay at zero unless assigned directly.
 */
package selnelio.medialib.effect.text;

public final class TextureConfig {
    public float width, height;
    /**
     * The default of 1 is always overwritten, because the only constructor assigns align from its
     * argument.
     */
    public int align = 1;
    public float size;
    public int color;
    public String typeface;
    public int style;
    public int strokeType, strokeWidth, strokeColor;
    public int shadowRadius, shadowColor;

    public TextureConfig(float width, float height,
                         int align, float size, int color,
                         String typeface, int strokeWidth, int strokeColor) {
        this.width = width;
        this.height = height;
        this.align = align;
        this.size = size;
        this.color = color;
        this.typeface = typeface;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }

    @Override
    public String toString() {
        return "TextureConfig{" +
                "width=" + width +
                ", height=" + height +
                ", align=" + align +
                ", size=" + size +
                ", color=" + color +
                ", typeface='" + typeface + '\'' +
                ", style=" + style +
                ", strokeType=" + strokeType +
                ", strokeWidth=" + strokeWidth +
                ", strokeColor=" + strokeColor +
                ", shadowRadius=" + shadowRadius +
                ", shadowColor=" + shadowColor +
                '}';
    }
}
