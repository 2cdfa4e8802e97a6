package com.garmemex.app.module.navigation.widget.recycle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 按位置给出间距的分割线：getDecoration 返回每一项四边的留白，ColorDecoration 的留白以 color 填充
 */
public abstract class CommonItemDecoration extends RecyclerView.ItemDecoration {

    public static class Decoration {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public static class ColorDecoration extends Decoration {
        public int color;
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @return 该位置的留白，null 表示没有
     */
    public abstract Decoration getDecoration(int position);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        Decoration decoration = position == RecyclerView.NO_POSITION ? null : getDecoration(position);
        if (null == decoration) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(decoration.left, decoration.top, decoration.right, decoration.bottom);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            Decoration decoration = getDecoration(position);
            if (!(decoration instanceof ColorDecoration)) continue;
            paint.setColor(((ColorDecoration) decoration).color);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            if (decoration.left > 0) c.drawRect(l - decoration.left, t, l, b, paint);
            if (decoration.right > 0) c.drawRect(r, t, r + decoration.right, b, paint);
            if (decoration.top > 0) c.drawRect(l - decoration.left, t - decoration.top, r + decoration.right, t, paint);
            if (decoration.bottom > 0) c.drawRect(l - decoration.left, b, r + decoration.right, b + decoration.bottom, paint);
        }
    }
}
