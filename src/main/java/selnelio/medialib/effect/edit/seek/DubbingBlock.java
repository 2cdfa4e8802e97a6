/*
 * Paints one dubbing segment on the editor timeline as a filled rectangle, coloured by whether it
 * is active. Position and width come from the layout fields that DubbingSlider sets before each
 * draw.
 */
package selnelio.medialib.effect.edit.seek;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import selnelio.medialib.effect.edit.dubbing.DubbingSlice;

final class DubbingBlock extends SliderBlock<DubbingSlice> {

    DubbingBlock(@NonNull Context context,
                 @NonNull DubbingSlice data,
                 @NonNull SliderBlockListener listener) {
        super(context, data.getId(), listener);
        setData(data);
    }

    public void drawBlockRect(@NonNull Canvas canvas, int padding) {
        // Left edge is origin plus leftMargin plus the scroll offset; the rectangle spans the view
        // height minus padding at top and bottom.
        blockRect.set(origin + leftMargin + offset, padding, origin + leftMargin + offset + blockWidth, viewHeight - padding);
        // Both colours carry alpha 0x7F, about half opacity, so the thumbnails beneath stay
        // visible.
        if (active) {
            linePaint.setColor(0X7FF5BE00);
        } else {
            linePaint.setColor(0X7F00C1FF);
        }
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(blockRect, linePaint);
    }
}
