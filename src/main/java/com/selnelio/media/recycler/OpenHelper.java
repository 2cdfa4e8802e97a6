/*
 * Static setup helpers that attach an adapter and a layout manager to a RecyclerView in one call,
 * as a horizontal list, a vertical list or a vertical grid. Each open method keeps the same order:
 * set the adapter, set the layout manager, strip every existing item decoration, add the new
 * decoration if one was given, then return the layout manager for further tuning. The divider
 * variants turn a dimension resource, plus a color resource for vertical lists, into pixel values
 * and build a ColorListItemDecoration or ColorGridItemDecoration from them. They then pass it down
 * to the matching open method, and a resource id of 0 means no divider.
 */
package com.selnelio.media.recycler;

import android.content.res.Resources;
import android.graphics.Color;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class OpenHelper {

    /**
     * Not instantiable; every member is static.
     */
    private OpenHelper() {}

    /**
     * 通过反射清除RecyclerView上已挂载的所有ItemDecoration
     *
     * @param recycler 需要清除的Recycler
     * */
    public static void clearItemDecorations(@NonNull RecyclerView recycler) {
        // Works on the RecyclerView's internal decoration list, so the whole list is emptied in
        // one step instead of one removal call per decoration.
        try {
            Class<?> clazz = recycler.getClass();
            // getDeclaredField only sees fields declared on that exact class, so for a subclass
            // the lookup moves up one level. Only the direct superclass is tried; if the field is
            // not there, NoSuchFieldException is caught and the decorations are removed one by one.
            if (!clazz.getSimpleName().equals("RecyclerView")) {
                clazz = clazz.getSuperclass();
            }

            Field field = clazz.getDeclaredField("mItemDecorations");
            field.setAccessible(true);
            ArrayList<RecyclerView.ItemDecoration> mItemDecorations =
                    ((ArrayList<RecyclerView.ItemDecoration>) field.get(recycler));
            // Clearing the list in place removes all decorations without going through the public
            // removal methods.
            mItemDecorations.clear();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            // Fallback when the field is not found: index 0 is removed until the count reaches
            // zero, since each removal shifts the rest down.
            while (recycler.getItemDecorationCount() > 0) {
                recycler.removeItemDecorationAt(0);
            }
        } catch (IllegalAccessException e) {
            // These failures happen before the clear, so the decorations stay attached and the
            // error is only logged.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 水平列表,可选分割条
     * @param recycler 挂载
     * @param adapter 适配器
     * @param dividerWidth 分割条宽度资源
     * */
    public static LinearLayoutManager openHorizontalListWithDivider(@NonNull RecyclerView recycler,
                                                 @NonNull RecyclerAdapter<?, ?> adapter,
                                                 @DimenRes int dividerWidth) {
        // Stays null when dividerWidth is 0, so openHorizontalList adds no decoration.
        ColorItemDecoration decoration = null;
        if (dividerWidth != 0) {
            // Built with first argument false, where the vertical variant passes true, and with
            // the width resolved to pixels through the adapter's context.
            decoration = new ColorListItemDecoration(false, adapter.getDimensionSize(dividerWidth));
        }
        return openHorizontalList(recycler, adapter, decoration);
    }

    public static LinearLayoutManager openHorizontalList(@NonNull RecyclerView recycler,
                                                           @NonNull RecyclerView.Adapter adapter,
                                                           @Nullable RecyclerView.ItemDecoration decoration) {
        // Horizontal and not reversed; the context comes from the RecyclerView, which is why any
        // RecyclerView.Adapter is accepted here, not only RecyclerAdapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(recycler.getContext(),
                RecyclerView.HORIZONTAL, false);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(layoutManager);
        // Runs after adapter and layout manager are set and before the new decoration is added, so
        // opening the same RecyclerView again replaces the old divider instead of stacking a
        // second one.
        clearItemDecorations(recycler);
        if (decoration != null) {
            recycler.addItemDecoration(decoration);
        }
        return layoutManager;
    }

    /**
     * 垂直列表
     * @param recycler 列表
     * @param adapter 适配器
     * @param decoration 分割条
     * */
    public static LinearLayoutManager open_vertical_list(@NonNull RecyclerView recycler,
                                                         @NonNull RecyclerAdapter<?, ?> adapter,
                                                         @Nullable RecyclerView.ItemDecoration decoration) {
        // The adapter's context is the application context that RecyclerAdapter keeps.
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                adapter.getContext(), RecyclerView.VERTICAL, false);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(layoutManager);
        clearItemDecorations(recycler);
        if (decoration != null) {
            recycler.addItemDecoration(decoration);
        }
        return layoutManager;
    }

    /**
     * 垂直列表,可选分割条
     * @param recycler 挂载
     * @param adapter 适配器
     * @param dividerWidth 分割条宽度资源
     * @param resolveColor 分割条颜色资源
     * */
    public static LinearLayoutManager openVerticalListWithDivider(@NonNull RecyclerView recycler,
                                                 @NonNull RecyclerAdapter<?, ?> adapter,
                                                 @DimenRes int dividerWidth,
                                                 @ColorRes int resolveColor) {
        // Delegates with both insets set to 0.
        return openVerticalListWithDivider(recycler, adapter, dividerWidth, resolveColor, 0, 0);
    }

    /**
     * 垂直列表,可选分割条
     * @param recycler 挂载
     * @param adapter 适配器
     * @param dividerWidth 分割条宽度资源
     * @param dividerColor 分割条颜色资源
     * @param insetLeft 左侧填充
     * @param insetRight 右侧填充
     * */
    public static LinearLayoutManager openVerticalListWithDivider(@NonNull RecyclerView recycler,
                                                 @NonNull RecyclerAdapter<?, ?> adapter,
                                                 @DimenRes int dividerWidth,
                                                 @ColorRes int dividerColor,
                                                 int insetLeft,
                                                 int insetRight) {
        ColorItemDecoration decoration = null;
        if (dividerWidth != 0) {
            Resources resources = adapter.getContext().getResources();
            // With dividerColor 0 the color stays Color.TRANSPARENT, so a decoration of the given
            // width is still created, only with a transparent color.
            int color = Color.TRANSPARENT;
            int width = resources.getDimensionPixelSize(dividerWidth);
            if (dividerColor != 0) {
                color = resources.getColor(dividerColor);
            }
            decoration = new ColorListItemDecoration(true, width, color);
            // Insets reach the decoration only when a divider is built; with dividerWidth 0 they
            // are ignored.
            decoration.setOffsets(insetLeft, insetRight);
        }
        return open_vertical_list(recycler, adapter, decoration);
    }

    /**
     * 网格模式
     * @param recycler  网格
     * @param adapter   适配器
     * @param rows      网格列数
     * @param dimenRes  itemDecoration资源
     * @return 原始的gridLayoutManager
     * */
    public static GridLayoutManager openGridWithDimenDivider(@NonNull RecyclerView recycler,
                                              @NonNull RecyclerView.Adapter adapter,
                                              int rows,
                                              @DimenRes int dimenRes) {
        // Spans below 2 are rejected before any resource lookup; a single column is meant for the
        // list helpers.
        if (rows < 2) {
            throw new IllegalArgumentException("span_count < 2, suggest to use \"open_vlist()\"");
        }

        // The width is resolved through the RecyclerView's context and passed with rows to the
        // grid decoration; dimenRes 0 gives no decoration.
        RecyclerView.ItemDecoration decoration = dimenRes != 0 ? (new ColorGridItemDecoration(
                true, recycler.getContext().getResources().getDimensionPixelSize(dimenRes), rows)) : null;
        // The open_grid overload is chosen at compile time from the adapter's static type; here it
        // is RecyclerView.Adapter, so the overload taking the context from the RecyclerView runs.
        return open_grid(recycler, adapter, rows, decoration);
    }

    public static GridLayoutManager open_grid(@NonNull RecyclerView recycler,
                                              @NonNull RecyclerView.Adapter adapter,
                                              int rows,
                                              @Nullable RecyclerView.ItemDecoration decoration) {
        // Checked again because open_grid is public and can be called directly.
        if (rows < 2) {
            throw new IllegalArgumentException("span_count < 2, suggest to use \"open_vlist()\"");
        }
        // rows is the span count of a vertical grid, that is the number of columns; with rows 3,
        // items 0, 1 and 2 fill the first row.
        GridLayoutManager layoutManager = new GridLayoutManager(
                recycler.getContext(), rows, RecyclerView.VERTICAL, false);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(layoutManager);
        clearItemDecorations(recycler);
        if (decoration != null) {
            recycler.addItemDecoration(decoration);
        }
        return layoutManager;
    }

    /**
     * 网格模式
     * @param recycler  网格
     * @param adapter   适配器
     * @param rows      网格列数
     * @param dimenRes  itemDecoration资源
     * @return 原始的gridLayoutManager
     * */
    public static GridLayoutManager openGridWithDivider(@NonNull RecyclerView recycler,
                                              @NonNull RecyclerAdapter<?, ?> adapter,
                                              int rows,
                                              @DimenRes int dimenRes) {
        if (rows < 2) {
            throw new IllegalArgumentException("span_count < 2, suggest to use \"open_vlist()\"");
        }

        RecyclerView.ItemDecoration decoration = dimenRes != 0 ? (new ColorGridItemDecoration(
                true, adapter.getDimensionSize(dimenRes), rows)) : null;
        // adapter is a RecyclerAdapter here, so overload resolution picks the open_grid that takes
        // the context from the adapter.
        return open_grid(recycler, adapter, rows, decoration);
    }

    public static GridLayoutManager open_grid(@NonNull RecyclerView recycler,
                                              @NonNull RecyclerAdapter<?, ?> adapter,
                                              int rows,
                                              @Nullable RecyclerView.ItemDecoration decoration) {
        if (rows < 2) {
            throw new IllegalArgumentException("span_count < 2, suggest to use \"open_vlist()\"");
        }
        // Same steps as the other open_grid except the context comes from the adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(adapter.getContext(), rows, RecyclerView.VERTICAL, false);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(layoutManager);
        clearItemDecorations(recycler);
        if (decoration != null) {
            recycler.addItemDecoration(decoration);
        }
        return layoutManager;
    }
}
