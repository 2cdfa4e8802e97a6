/*
 * Prepares drawing resources for a recording timer panel: a white anti-aliased text paint at 14 dp
 * and an indicator bitmap whose destination rectangle is shifted 40 px right and 50 px down. It
 * acts as a PanelView.PanelCallback, and onTouchEvent returns false so touches are left to other
 * handlers.
 */
package com.prilanor.android.media.ui.modul.shoot.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.prilanor.android.ui.custom.PanelView;
import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.R;

public final class RecordTimer implements PanelView.PanelCallback {
    
    private Paint paint;
    
    private Bitmap bitmap;
    
    private Rect bounds;
    
    private RectF bitmapRect;
    
    public RecordTimer(long limit, Context context) {
        paint = new Paint();
        Resources res = context.getResources();
        // BitmapFactory.decodeResource returns null when it cannot decode, and the getWidth call
        // below would then throw NullPointerException.
        bitmap = BitmapFactory.decodeResource(res, R.drawable.media_shot_shotting);
        BitmapFactory.decodeResource(res, R.drawable.media_shot_pause);
        // Covers the whole bitmap, so it can serve as the source rectangle when drawing.
        bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        bitmapRect = new RectF(bounds);
        // Example: a 64×64 bitmap ends up at (40, 50, 104, 114).
        bitmapRect.offset(40, 50);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(ScreenUtils.dpToPx(context, 14.0F));
    }
    
    public void onRecordStart() {
        
    }
    
    public void onRecordPause() {
        
    }
    
    public void onProgress(long progress) {
    
    }
    
    @Override
    public void onMeasured(int width, int height) {
    
    }
    
    @Override
    public void draw(@NonNull Canvas canvas) {
        
    }
    
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Returning false tells the panel the event was not handled.
        return false;
    }
}
