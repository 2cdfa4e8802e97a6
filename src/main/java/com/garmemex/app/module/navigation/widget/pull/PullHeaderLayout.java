/*
 * Draws the header that a pull reveals: a hint text above a horizontal list of tabs. As the pull
 * grows, the hint fades in up to 55dp. After that the list slides down into place while the hint
 * fades out by 110dp, and past 110dp the hint is hidden and the list is moved up by half the extra
 * pull. Once onArrivedListHeight is called, only that last step runs until onReset restores the
 * starting look. bindView must run before setAdapter or onPull.
 */
package com.garmemex.app.module.navigation.widget.pull;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelio.media.recycler.OpenHelper;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.module.navigation.adapter.PullMenuTabAdapter;
import com.garmemex.app.module.navigation.widget.recycle.CommonItemDecoration;
import com.garmemex.app.module.navigation.widget.recycle.ScrollLinearLayoutManager;

public class PullHeaderLayout extends AbstractFillLayout {
    PullMenuTabAdapter adapter;
    private float containerHeight = dp2px(55);
    private float listHeight = dp2px(110);

    boolean arrivedListHeight = false;

    private Context context;

    public PullHeaderLayout(Context context) {
        super(context);
        this.context = context;
    }

    public PullHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new ScrollLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    private RecyclerView mRecyclerView;
    private TextView textView;

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return LayoutInflater.from(context).inflate(R.layout.item_extend_header, null);
    }

    @Override
    protected void bindView(View view) {
        // initRv configures mRecyclerView, so it can run only after both views have been found.
        mRecyclerView = findViewById(R.id.list);
        textView = (TextView) findViewById(R.id.tvHint);
        initRv();
    }


    @Override
    protected void onReset() {
        super.onReset();
        // Puts both views back at rest and clears the flag, so the next pull runs the full
        // fade-and-slide sequence again.
        textView.setVisibility(View.VISIBLE);
        textView.setAlpha(1f);
        textView.setTranslationY(0);
        mRecyclerView.setTranslationY(0);
        arrivedListHeight = false;
    }

    @Override
    public void onPull(int absY) {
        if(!arrivedListHeight) {
            textView.setVisibility(View.VISIBLE);
            // Example at density 2, where containerHeight is 110px and listHeight 220px: absY 55
            // gives progress 0.5, so the hint is at half alpha and the list sits 110px up, out of
            // view.
            float progress = Math.abs(absY) / containerHeight;
            int absRemain = Math.abs(absY) - (int)containerHeight;
            // This reads the translation left by the previous call, before it is updated below: a
            // value strictly between -126 and -124 pixels locks, and any other value unlocks.
            if(mRecyclerView.getTranslationY() > -126.0F && mRecyclerView.getTranslationY() < -124.0F){
                setLock(true);
            }else{
                setLock(false);
            }
            if(progress <= 1) {
                textView.setAlpha(progress);
                mRecyclerView.setTranslationY(-containerHeight);
            } else {
                // Same density, absY 165: absRemain is 55, subProgress is 55/110 = 0.5, and
                // vProgress is 0, so the hint has already faded out and the list sits 55px up; at
                // absY 220 the list reaches 0.
                float subProgress = Math.min(absRemain/(listHeight - containerHeight), 1);
                float vProgress = Math.max(1 - subProgress * 2, 0);// 开始显示list时消除头部视图
                textView.setAlpha(vProgress);// 渐渐消失
                mRecyclerView.setTranslationY((-(1- subProgress) * containerHeight));// 向上滑动listview
            }
        }
        // This runs whether or not the flag is set and overrides the translation set above; at
        // absY 260 it moves the list 20px up.
        if (Math.abs(absY) >= listHeight) {
            textView.setVisibility(View.INVISIBLE);
            mRecyclerView.setTranslationY(-((Math.abs(absY) - listHeight)/2));
        }
    }

    @Override
    protected void onPullToRefresh() {

    }

    @Override
    protected void onReleaseToRefresh() {

    }

    @Override
    protected void onRefreshing() {

    }

    @Override
    public int getContentSize() {
        return (int) containerHeight;
    }

    @Override
    public int getListSize() {
        return (int) listHeight;
    }

    @Override
    protected void onArrivedListHeight() {
        arrivedListHeight = true;
    }

    int dp2px(int dp){
        // Rounds to the nearest pixel: 55dp at density 2.625 is 144.375, and adding 0.5 then
        // truncating gives 144.
        float v = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * v + 0.5f);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(final PullMenuTabAdapter tabAdapter) {
        adapter = tabAdapter;
        mRecyclerView.setAdapter(tabAdapter);
        // Earlier decorations are removed so that calling setAdapter again does not stack gaps.
        OpenHelper.clearItemDecorations(mRecyclerView);
        mRecyclerView.addItemDecoration(new CommonItemDecoration() {
            @Override
            public Decoration getDecoration(final int position) {
                ColorDecoration decoration = new ColorDecoration();
                if(position != 0) {
                    decoration.left = ScreenUtils.dpToPx(PullHeaderLayout.this.context, 16);
                }
                if(position == tabAdapter.getItemCount() - 1) {
                    decoration.right = ScreenUtils.dpToPx(PullHeaderLayout.this.context, 16);
                }
                decoration.color = Color.parseColor("#F2F2F2");

                return decoration;
            }
        });
    }
}
