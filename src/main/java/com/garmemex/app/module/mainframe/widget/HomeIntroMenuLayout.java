/*
 * Builds a grid of menu tiles from a list of rows. Each row becomes a horizontal LinearLayout of
 * equally weighted HomeIntroMenuView tiles, stacked in this vertical layout. The constructor
 * builds nothing; each setAttr overload stores margins and then calls init, which clears the views
 * and rebuilds them. Outer grid edges get doubled margins, and tile height follows the image's
 * aspect ratio scaled to the tile's share of the screen width. Rows are attached through post, and
 * a generation counter drops rows posted by an earlier init.
 */
package com.garmemex.app.module.mainframe.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.common.data.entity.tab.MMenuEntity;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.core.scheme.AppSchemeRouter;

import java.util.List;

public class HomeIntroMenuLayout extends LinearLayout {

    private static final String TAG = "HomeIntroMenus";

    Logcat logcat = Logcat.forClass(HomeIntroMenuLayout.class);

    /**
     * Values for type, which init passes unchanged to every tile.
     */
    public static final int TYPE_MENUE = 1;
    public static final int TYPE_INTRO = 2;

    Context context;
    public int type;

    /**
     * Outer list is rows, inner list the tiles of one row; rows may differ in length.
     */
    List<List<MMenuEntity>> coLumList;

    /**
     * Each init increments this; rows posted by an older call check it and skip themselves.
     */
    private int mInitGeneration;


    /**
     * @param list    列表第一维代表的是行 第二维代表的是列
     */
    public HomeIntroMenuLayout(Context context, List<List<MMenuEntity>> list, int type) {
        // Only stores the data; views appear when init or a setAttr overload runs, with zero
        // margins until one is set.
        super(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setOrientation(VERTICAL);
        setLayoutParams(layoutParams);
        this.context = context;
        this.coLumList = list;
        this.type = type;
    }


    public void init() {
        // A null or empty list returns before removeAllViews, so tiles from an earlier build stay
        // on screen.
        if (coLumList == null || coLumList.isEmpty()) {
            return;
        }
        //刷新就清空
        removeAllViews();
        // Captured per call so rows posted by this build can tell whether a newer init has started
        // since.
        final int generation = ++mInitGeneration;
        for (int i = 0; i < coLumList.size(); i++) {
            LinearLayout childLinearLayout = new LinearLayout(context);
            LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, 0, 0, 0);
            childLinearLayout.setLayoutParams(params1);
            childLinearLayout.setOrientation(HORIZONTAL);
            for (int j = 0; j < coLumList.get(i).size(); j++) {
                MMenuEntity entity = coLumList.get(i).get(j);
                HomeIntroMenuView view = new HomeIntroMenuView(context, entity, type);
                // Weight 1 gives every tile in a row an equal share of the row width.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
                // These general margins come first. The branches below replace them in every case
                // except inner tiles of inner rows when there are three or more rows.
                if (j == 0 && coLumList.get(i).size() > 1) {
                    params.setMargins(mColumnLeft * 2, mColumnTop * 2, mColumnRight, mColumnBootom);
                } else if (j == coLumList.get(i).size() - 1 && coLumList.get(i).size() > 1) {
                    params.setMargins(mColumnLeft, mColumnTop * 2, mColumnRight * 2, mColumnBootom);
                } else {
                    params.setMargins(mColumnLeft, mColumnTop, mColumnRight, mColumnBootom);
                }
                // Outer sides get doubled margins to match the gap between neighbours, where one
                // tile's right margin and the next tile's left margin add up; with setAttr(8),
                // edges get 16 and adjacent tiles are 8 + 8 = 16 apart.
                if (coLumList.size() == 1) {
                    if (coLumList.get(i).size() == 1) {
                        params.setMargins(mColumnLeft * 2, mColumnTop * 2, mColumnRight * 2, mColumnBootom * 2);
                    } else {
                        if (j == 0 && coLumList.get(i).size() > 1) {
                            params.setMargins(mColumnLeft * 2, mColumnTop * 2, mColumnRight, mColumnBootom * 2);
                        } else if (j == coLumList.get(i).size() - 1 && coLumList.get(i).size() > 1) {
                            params.setMargins(mColumnLeft, mColumnTop * 2, mColumnRight * 2, mColumnBootom * 2);
                        } else {
                            params.setMargins(mColumnLeft, mColumnTop * 2, mColumnRight, mColumnBootom * 2);
                        }
                    }
                } else if (coLumList.size() == 2) {
                    if (i == 0) {
                        if (coLumList.get(i).size() == 1) {
                            params.setMargins(mColumnLeft * 2, mColumnTop * 2, mColumnRight * 2, mColumnBootom);
                        } else {
                            if (j == 0 && coLumList.get(i).size() > 1) {
                                params.setMargins(mColumnLeft * 2, mColumnTop * 2, mColumnRight, mColumnBootom);
                            } else if (j == coLumList.get(i).size() - 1 && coLumList.get(i).size() > 1) {
                                params.setMargins(mColumnLeft, mColumnTop * 2, mColumnRight * 2, mColumnBootom);
                            } else {
                                params.setMargins(mColumnLeft, mColumnTop * 2, mColumnRight, mColumnBootom);
                            }
                        }
                    } else if (i == 1) {
                        if (coLumList.get(i).size() == 1) {
                            params.setMargins(mColumnLeft * 2, mColumnTop, mColumnRight * 2, mColumnBootom * 2);
                        } else {
                            if (j == 0 && coLumList.get(i).size() > 1) {
                                params.setMargins(mColumnLeft * 2, mColumnTop, mColumnRight, mColumnBootom * 2);
                            } else if (j == coLumList.get(i).size() - 1 && coLumList.get(i).size() > 1) {
                                params.setMargins(mColumnLeft, mColumnTop, mColumnRight * 2, mColumnBootom * 2);
                            } else {
                                params.setMargins(mColumnLeft, mColumnTop, mColumnRight, mColumnBootom * 2);
                            }
                        }
                    }

                } else if (coLumList.size() >= 3) {
                    if (i == 0) {
                        if (coLumList.get(i).size() == 1) {
                            params.setMargins(mColumnLeft * 2, mColumnTop * 2, mColumnRight * 2, mColumnBootom);
                        } else {
                            if (j == 0 && coLumList.get(i).size() > 1) {
                                params.setMargins(mColumnLeft * 2, mColumnTop * 2, mColumnRight, mColumnBootom);
                            } else if (j == coLumList.get(i).size() - 1 && coLumList.get(i).size() > 1) {
                                params.setMargins(mColumnLeft, mColumnTop * 2, mColumnRight * 2, mColumnBootom);
                            } else {
                                params.setMargins(mColumnLeft, mColumnTop * 2, mColumnRight, mColumnBootom);
                            }
                        }
                    } else if (i == coLumList.size() - 1) {
                        if (coLumList.get(i).size() == 1) {
                            params.setMargins(mColumnLeft * 2, mColumnTop, mColumnRight * 2, mColumnBootom * 2);
                        } else {
                            if (j == 0 && coLumList.get(i).size() > 1) {
                                params.setMargins(mColumnLeft * 2, mColumnTop, mColumnRight, mColumnBootom * 2);
                            } else if (j == coLumList.get(i).size() - 1 && coLumList.get(i).size() > 1) {
                                params.setMargins(mColumnLeft, mColumnTop, mColumnRight * 2, mColumnBootom * 2);
                            } else {
                                params.setMargins(mColumnLeft, mColumnTop, mColumnRight, mColumnBootom * 2);
                            }
                        }
                    } else {
                        // A lone tile in a middle row still gets doubled left and right margins.
                        if (coLumList.get(i).size() == 1) {
                            params.setMargins(mColumnLeft * 2, mColumnTop, mColumnRight * 2, mColumnBootom);
                        } else {
                            // Inner tiles of a middle row match neither branch and keep the
                            // general margins set above.
                            if (j == 0 && coLumList.get(i).size() > 1) {
                                params.setMargins(mColumnLeft * 2, mColumnTop, mColumnRight, mColumnBootom);
                            } else if (j == coLumList.get(i).size() - 1 && coLumList.get(i).size() > 1) {
                                params.setMargins(mColumnLeft, mColumnTop, mColumnRight * 2, mColumnBootom);
                            }
                        }


                    }
                }

                params.gravity = Gravity.CENTER;
                int width = ScreenUtils.getDisplayWidth(context);
                //获取宽高比
                int imgWidth = entity.width;
                int imgHeight = entity.height;
                //区域占比
                float span = entity.span;
                //总占比
                float spanCount = entity.totalSpan;
                // Square images and a zero width keep WRAP_CONTENT. Otherwise height is screen
                // width × span/totalSpan × height/width; e.g. screen 1080, span 1 of 2, image
                // 300x150 gives 1080 × 0.5 × 150 / 300 = 270.
                if (imgWidth != imgHeight && imgWidth != 0) {
                    params.height = (int) (width * (span / (spanCount)) * imgHeight / imgWidth);
                }

                view.requestLayout();
                view.setLayoutParams(params);

                childLinearLayout.addView(view);

                // Empty scheme URLs are ignored; others are routed with this layout's context.
                view.setViewClick(new HomeIntroMenuView.OnClickCallBack() {
                    @Override
                    public void onSchemeClick(String schemeUrl) {
                        if (!TextUtils.isEmpty(schemeUrl)) {
                            AppSchemeRouter.routeUrl(context, schemeUrl);
                        }
                    }
                });
            }

            // Rows are attached on a later pass of the main loop, not during this call. A stale
            // generation means a newer init has already cleared the layout, so the row is dropped.
            post(new Runnable() {
                @Override
                public void run() {
                    if (generation != mInitGeneration) {
                        return;
                    }
                    addView(childLinearLayout);
                    requestLayout();
                }
            });


        }


    }

    int mRowsLeft;
    int mRowsTop;
    int mRowsBootom;
    int mRowsRight;
    int mColumnLeft;
    int mColumnTop;
    int mColumnBootom;
    int mColumnRight;

    /**
     * Parameter order is left, top, right, bottom, first for rows and then for columns; init reads
     * only the column margins.
     */
    public void setAttr(int rowsLeft, int rowsTop, int rowsRight, int rowsBootom, int columnLeft, int columnTop, int columnRight, int columnBootom) {
        this.mRowsLeft = rowsLeft;
        this.mRowsTop = rowsTop;
        this.mRowsBootom = rowsBootom;
        this.mRowsRight = rowsRight;
        this.mColumnLeft = columnLeft;
        this.mColumnTop = columnTop;
        this.mColumnBootom = columnBootom;
        this.mColumnRight = columnRight;
        init();
    }

    public void setAttr(int columnLeft, int columnTop, int columnRight, int columnBootom) {
        this.mColumnLeft = columnLeft;
        this.mColumnTop = columnTop;
        this.mColumnBootom = columnBootom;
        this.mColumnRight = columnRight;
        init();
    }

    /**
     * One value for all four sides, so edges get twice this value, the same as the gap between
     * tiles.
     */
    public void setAttr(int space) {
        this.mColumnLeft = space;
        this.mColumnTop = space;
        this.mColumnBootom = space;
        this.mColumnRight = space;
        init();
    }

}
