/*
 * Draws a 1 dp wide vertical bar that marks the playback position along the seek bar, placed by a
 * progress from 0 to 1 within the width given to setSize().
 */
package selnelio.medialib.media.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.effect.draw.DrawHelper;

class ProgressIndicator {

    private Paint paint;
    private RectF indicatorRect;
    private int totalWidth;
    private @FloatRange(from = 0, to = 1) float progress;
    private Context appContext;
    private boolean visible;

    ProgressIndicator(@NonNull Context context) {
        this.paint = DrawHelper.createTextPaint();
        this.indicatorRect = new RectF();
        this.appContext = context.getApplicationContext();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff00ff00);
    }

    void draw(@NonNull Canvas canvas, float translate) {
        // The translations below are undone by restore, so later drawing is unaffected.
        canvas.save();
        {
            canvas.translate(translate, 0);
            // Offset is the width left after both margins, less half the bar width, times
            // progress: width 400, margin 20 and a 2 px bar give (400 - 40 - 1) * 0.5 = 179.5 at
            // progress 0.5, after the 20 px margin shift.
            canvas.translate((totalWidth - translate * 2 - indicatorRect.width() * 0.5f) * progress, 0);
            if (visible) {
                canvas.drawRect(indicatorRect, paint);
            }
        }
        canvas.restore();
    }

    void setSize(int width, int height) {
        this.totalWidth = width;
        this.indicatorRect.set(0, 0, ScreenUtils.dpToPx(appContext, 1), height);
    }

    boolean setVisible(boolean visible) {
        // Returns true only when the visibility actually changes, so callers can tell whether
        // anything changed.
        if (this.visible ^ visible) {
            this.visible = visible;
            return true;
        }
        return false;
    }

    void setProgress(@FloatRange(from = 0, to = 1) float progress) {
        this.progress = progress;
    }
}
