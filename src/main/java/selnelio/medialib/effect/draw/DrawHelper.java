/*
 * Holds static canvas helpers for drawing media effects: a filled, closed cubic Bézier shape, and
 * StaticLayout text drawn from a TextEffect. Text is drawn in two passes, first an outline and/or
 * shadow and then the fill on top. The text methods change the layout's own paint and leave it in
 * fill state, so later draws of that layout keep those settings. createTextPaint supplies a
 * smoothed paint for such text.
 */
package selnelio.medialib.effect.draw;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.media.ui.core.font.MediaFontManager;

import selnelio.medialib.tpl.Bezier3p;

public final class DrawHelper {

  public static void drawBezierPath(
      @NonNull Canvas canvas,
      @Nullable Paint paint,
      Bezier3p... knots
  ) {
    // A null paint gets a new black, anti-aliased fill paint on every call.
    if (paint == null) {
      paint = new Paint();
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(Color.BLACK);
      paint.setAntiAlias(true);
    }

    final Path path = new Path();
    // An empty knots array throws ArrayIndexOutOfBoundsException. Only the first knot's startPoint
    // is used, and each cubicTo continues from the previous endpoint, so the knots must chain end
    // to start.
    path.moveTo(knots[0].startPoint.x, knots[0].startPoint.y);
    for (int i = 0; i < knots.length; ++i) {
      final Bezier3p knot = knots[i];
      path.cubicTo(knot.control1.x, knot.control1.y, knot.control2.x, knot.control2.y, knot.endPoint.x, knot.endPoint.y);
    }
    // Adds a straight segment from the last endpoint back to the first start point, which closes
    // the filled shape.
    path.close();
    canvas.drawPath(path, paint);
  }

  public static void drawStyledText(
      @NonNull Canvas canvas,
      @NonNull StaticLayout layout,
      @NonNull TextEffect effect
  ) {
    if (effect.isStroke()) {
      layout.getPaint().setStrokeWidth(effect.strokeWidth());
      layout.getPaint().setStyle(Paint.Style.STROKE);
      layout.getPaint().setColor(effect.strokeColor());
    }

    if (effect.hasShadow()) {
      // The blur radius comes from effect.shadowRadius(), as in the alpha variant.
      layout.getPaint().setShadowLayer(effect.shadowRadius(), effect.shadowDx(), effect.shadowDy(), effect.shadowColor());
    }

    // This pass draws the outline or shadow underneath. When there is a shadow but no stroke, it
    // uses whatever style and color the paint already has.
    if (effect.isStroke() || effect.hasShadow())
      layout.draw(canvas);

    // The shadow and stroke are cleared before the fill pass so the fill is drawn once, flat, over
    // the outline, covering its inner half. For example, a strokeWidth of 4 leaves about 2 pixels
    // of outline showing outside the glyphs.
    layout.getPaint().clearShadowLayer();
    layout.getPaint().setStrokeWidth(0);
    layout.getPaint().setColor(effect.fillColor());
    layout.getPaint().setStyle(Paint.Style.FILL);

    layout.draw(canvas);
  }

  public static void drawStyledTextWithAlpha(
      @NonNull Canvas canvas,
      @NonNull StaticLayout layout,
      @NonNull TextEffect effect,
      int alpha
  ) {
    if (effect.isStroke()) {
      layout.getPaint().setStrokeWidth(effect.strokeWidth());
      layout.getPaint().setStyle(Paint.Style.STROKE);
      layout.getPaint().setColor(effect.strokeColor());
    }

    if (effect.hasShadow()) {
      layout.getPaint().setShadowLayer(effect.shadowRadius(),
          effect.shadowDx(), effect.shadowDy(), effect.shadowColor());
    }

    if (effect.isStroke() || effect.hasShadow())
      layout.draw(canvas);

    layout.getPaint().clearShadowLayer();
    layout.getPaint().setStrokeWidth(0);
    layout.getPaint().setColor(effect.fillColor());
    layout.getPaint().setStyle(Paint.Style.FILL);
    // This must follow setColor, which replaces alpha with the color's own. Only the fill pass is
    // affected, so an alpha of 128 gives a half-transparent fill over the outline. The alpha stays
    // on the paint afterwards.
    layout.getPaint().setAlpha(alpha);

    layout.draw(canvas);
  }

  public static TextPaint createTextPaint() {
    final TextPaint textPaint = new TextPaint();
    textPaint.setAntiAlias(true);
    textPaint.setFilterBitmap(true);
    // Looks up the typeface by name through MediaFontManager.
    textPaint.setTypeface(MediaFontManager.getTypeface("系统字体"));
    textPaint.setDither(true);

    final BlurMaskFilter blurMarkFilter = new BlurMaskFilter(2f, BlurMaskFilter.Blur.SOLID);
    return textPaint;
  }

}
