/*
 * Base for template layer holders: each instance builds one TextPaint, Canvas and Matrix for
 * subclasses to reuse, and keeps three boolean flags for video playability, an active transform
 * and a click on the play area, read through getters; only the first two also have setters.
 */
package selnelio.medialib.tpl.v2.draw;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextPaint;

import selnelio.medialib.tpl.TplHelper;
import selnelio.medialib.tpl.v2.TplBase;
import selnelio.medialib.tpl.v2.TplConfig;

public class TplV2LayerHolerBase extends TplBase {

    /**
     * Created once by TplHelper.createTextPaint; getInternalPaint returns this same instance, so
     * changes made through it are seen by this holder too.
     */
    protected final TextPaint internalPaint;
    protected final Canvas internalCanvas;
    protected final Matrix internalMatrix;
    protected boolean videoPlayable;
    protected boolean transforming;
    protected boolean playAreaClicked;

    public TplV2LayerHolerBase(TplConfig config) {
        super(config);
        internalPaint = TplHelper.createTextPaint();
        internalCanvas = new Canvas();
        internalMatrix = new Matrix();
    }

    public boolean isPlayAreaClicked() {
        return playAreaClicked;
    }

    public boolean isTransforming() {
        return transforming;
    }

    public boolean isVideoPlayable() {
        return videoPlayable;
    }

    public void setTransforming(boolean transforming) {
        this.transforming = transforming;
    }

    public TextPaint getInternalPaint() {
        return internalPaint;
    }

    public void setVideoPlayable(boolean videoPlayable) {
        this.videoPlayable = videoPlayable;
    }
}
