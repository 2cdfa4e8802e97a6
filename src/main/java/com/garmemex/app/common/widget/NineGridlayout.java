/*
 * Lays out one to nine image views in a grid and opens a full-screen preview when one is tapped.
 * setImagesData drives everything: generateChildrenLayout picks the rows and columns from the
 * image count, child views are added or removed to match the new list, and layoutChildrenView sets
 * this view's height and places each child. onLayout is left empty, so children are positioned
 * only by those explicit layout calls. The stored list, the rows, the columns and totalWidth are
 * shared by these steps, so the grid shape must be set before layout runs.
 */
package com.garmemex.app.common.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.discover.entity.ImageInfo;
import com.garmemex.app.module.discover.entity.MultiImageDetailsEntity;
import com.garmemex.app.module.discover.ui.DisCoverMutPreActivity;

import java.io.Serializable;
import java.util.List;

/**9宫格图片
 *
 */

public class NineGridlayout extends ViewGroup {

    private static final String TAG = "NineGridlayout";
    /**
     * Starts as 4 dp and is converted to pixels only in the attribute-set constructor.
     */
    private int gap = 4;//图片之间间隔

    private int columns;
    private int rows;
    private int totalWidth;
    /**
     * Raw list of ImageInfo items. It is also passed to the preview screen, so it must be a
     * Serializable list implementation.
     */
    private List listData;

    public NineGridlayout(Context context) {
        super(context);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        gap = ScreenUtils.dip2px(context, gap);
        // Grid width is the screen width minus 99 dp. Each cell is one third of this width after
        // the two gaps are removed.
        totalWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 99.0F);

    }

    /**
     * Returns {row, column} for a child index by scanning the current grid. For example, with 2
     * columns, index 3 gives {1, 1}. The break only leaves the inner loop. An index the grid does
     * not reach leaves the result at {0, 0}.
     */
    private int[] findPosition(int childNum) {
        int[] position = new int[2];

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if ((i * columns + j) == childNum) {
                    position[0] = i;//行
                    position[1] = j;//列
                    break;
                }
            }
        }

        return position;
    }

    /**
         * 根据图片个数确定行列数量
         */
    private void generateChildrenLayout(int length) {
        // For 1 to 3 images, a single row with one column per image. For 4 images, a 2×2 grid. For
        // 5 or 6 images, 2×3. For 7 or more, 3×3.
        if (length <= 3) {
            rows = 1;
            columns = length;
        } else if (length <= 6) {
            rows = 2;
            columns = 3;

            if (length == 4) {
                columns = 2;
            }

        } else {
            rows = 3;
            columns = 3;
        }
    }

    private CustomImageView generateImageView(final int index) {
        CustomImageView iv = new CustomImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The child's index is stored under the R.id.driver_line tag key, and the click handler
        // reads it back to choose the first image shown.
        iv.setTag(R.id.driver_line, index);
        iv.setOnClickListener(new OnClickListener() {//点击查看图片
            @Override
            public void onClick(View v) {
                AnalysisProxyUtils.onEvent("discover_view_image_details");
                Intent intent = new Intent(getContext(), DisCoverMutPreActivity.class);
                Bundle bundle = new Bundle();
                // The whole list is passed, so the preview can page through every image starting
                // from the tapped one.
                bundle.putSerializable("IMAGE_INFO", (Serializable) listData);
                bundle.putInt("CURRENT_ITEM", (Integer) v.getTag(R.id.driver_line));
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });
        iv.setBackgroundColor(Color.parseColor("#f5f5f5"));
        return iv;
    }

    //排布子视图
    private void layoutChildrenView() {
        // Cell size is always one third of the usable width, even with 2 columns. For example,
        // totalWidth 300 and gap 4 give (300 − 8) / 3 = 97.
        int imageLength = (totalWidth - gap * 2) / 3;
        int childrenCount = listData.size();

        // Needs layout params to already exist, as when the view is inflated inside a parent. For
        // 2 rows of 97 px with a 4 px gap, the height becomes 2 × 97 + 4 = 198.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = rows * imageLength + (rows - 1) * gap;
        setLayoutParams(params);

        int left;
        int top;

        for (int i = 0; i < childrenCount; i++) {
            CustomImageView childrenView = (CustomImageView) getChildAt(i);
            childrenView.setImageUrl((ImageInfo) listData.get(i));
            int[] position = findPosition(i);
            left = (imageLength + gap) * position[1];
            top = (imageLength + gap) * position[0];
            // The tag is rewritten here because children appended later were created with indexes
            // starting again at 0. After this line, each tag matches the child's real position.
            getChildAt(i).setTag(R.id.driver_line, i);
            int right = left + imageLength;
            int bottom = top + imageLength;
            childrenView.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
         * 添加图片
         */
    public void setImagesData(List<MultiImageDetailsEntity> lists) {

        // A null or empty list returns early and leaves the current images and layout unchanged.
        if (lists == null || lists.isEmpty()) {
            return;
        }
        // 这一步必须要做,否则不知道把图片显示到哪个位置
        generateChildrenLayout(lists.size());
        if (listData == null) {
            // 第一次添加
            for (int i = 0; i < lists.size(); i++) {
                // On the first call, one child view is created per image.
                addView(generateImageView(i), super.generateDefaultLayoutParams());
            }
        } else {
            int current = listData.size();
            int target = lists.size();
            if (current > target) {
                removeViews(target - 1, current - target);
            } else if (current < target) {
                for (int i = 0; i < target - current; i++) {
                    addView(generateImageView(i), super.generateDefaultLayoutParams());
                }
            }
        }
        // The list is stored before layout, because both layout and the click handler read
        // listData.
        this.listData = lists;
        layoutChildrenView();
    }

}
