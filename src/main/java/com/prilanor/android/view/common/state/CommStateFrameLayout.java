/*
 * Switches a frame between four displays: a content area holding the children declared in XML, and
 * loading, empty and state panels that stay as ViewStubs until first needed. Each show method
 * first calls hideAllView, then on first use inflates the matching stub and fills it with the view
 * returned by the subclass hook, and then makes that panel visible. The set methods install a
 * caller's view in a panel at any time, inflating the stub if needed. Subclasses must supply the
 * three default panel views.
 */
package com.prilanor.android.view.common.state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.view.common.R;

/**
 * @ClassName CommStateFrameLayout
 * @Description 多状态帧布局
 */
public abstract class CommStateFrameLayout extends FrameLayout {

    /**
     * 加载中布局
     */
    private ViewStub vsLoading;
    /**
     * 空白视图
     */
    private ViewStub vsEmpty;
    /**
     * 状态布局
     */
    private ViewStub vsState;

    /**
     * 内容视图容器
     */
    private FrameLayout flContentContainer;

    /**
     * 加载中容器
     */
    private FrameLayout loadingViewContainer;
    /**
     * 空白视图容器
     */
    private FrameLayout emptyViewContainer;
    /**
     * 状态视图容器
     */
    private FrameLayout stateViewContainer;

    public CommStateFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public CommStateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommStateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Running initView in the constructor adds the internal layout before the XML-declared
        // children are attached, which onFinishInflate relies on when it moves every later child
        // into the content container.
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        inflate(getContext(), R.layout.comm_state_frame_layout, this);
        vsLoading = (ViewStub) findViewById(R.id.vs_comm_state_frame_loading);
        vsEmpty = (ViewStub) findViewById(R.id.vs_comm_state_frame_empty);
        vsState = (ViewStub) findViewById(R.id.vs_comm_state_frame_state);
        flContentContainer = (FrameLayout) findViewById(R.id.fl_comm_state_frame_content_container);
    }

    /**
     * 将子视图加入容器
     *
     * @param container 容器
     */
    private void addChildView(FrameLayout container, View view) {
        // A null container or view leaves the panel unchanged.
        if (container == null || view == null) return;
        // Clearing first keeps at most one child per container, so a later set call replaces the
        // earlier view.
        container.removeAllViews();
        // Wrap-content with center gravity centers the panel view inside its container.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        container.addView(view, layoutParams);
    }

    /**
     * 隐藏所有视图
     */
    public void hideAllView() {
        // INVISIBLE rather than GONE keeps the content's space in the layout while a panel covers
        // it.
        flContentContainer.setVisibility(View.INVISIBLE);
        // A null container means its stub was never inflated, so there is nothing to hide.
        if (loadingViewContainer != null && loadingViewContainer.getVisibility() == View.VISIBLE) {
            loadingViewContainer.setVisibility(View.INVISIBLE);
        }
        if (emptyViewContainer != null && emptyViewContainer.getVisibility() == View.VISIBLE) {
            emptyViewContainer.setVisibility(View.INVISIBLE);
        }
        if (stateViewContainer != null && stateViewContainer.getVisibility() == View.VISIBLE) {
            stateViewContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置空白视图
     */
    public void setEmptyView(View emptyView) {
        if (this.emptyViewContainer == null) {
            // ViewStub.inflate replaces the stub with its layout and returns the inflated root,
            // and it cannot be inflated a second time, so the stub reference is dropped and the
            // container is kept instead.
            this.emptyViewContainer = (FrameLayout) vsEmpty.inflate();
            vsEmpty = null;
        }
        addChildView(emptyViewContainer, emptyView);
    }

    /**
     * 设置加载中视图
     */
    public void setLoadingView(View loadingView) {
        if (this.loadingViewContainer == null) {
            this.loadingViewContainer = (FrameLayout) vsLoading.inflate();
            vsLoading = null;
        }
        addChildView(loadingViewContainer, loadingView);
    }

    /**
     * 设置状态提示视图
     */
    public void setStateView(View stateView) {
        if (this.stateViewContainer == null) {
            this.stateViewContainer = (FrameLayout) vsState.inflate();
            vsState = null;
        }
        addChildView(stateViewContainer, stateView);
    }

    /**
     * 显示内容视图
     */
    public void showContentView() {
        hideAllView();
        // Every show method hides all panels first, so at most one of the four displays is visible
        // afterwards.
        this.flContentContainer.setVisibility(VISIBLE);
    }

    /**
     * 显示空白提示视图
     */
    public void showEmptyView() {
        hideAllView();
        // The subclass hook runs only when the stub is inflated here; if setEmptyView ran first,
        // the container already exists and the caller's view is kept.
        if (this.emptyViewContainer == null) {
            this.emptyViewContainer = (FrameLayout) vsEmpty.inflate();
            addChildView(emptyViewContainer, initEmptyView());
            vsEmpty = null;
        }
        this.emptyViewContainer.setVisibility(VISIBLE);
    }

    /**
     * 显示加载中视图
     */
    public void showLoadingView() {
        hideAllView();
        if (this.loadingViewContainer == null) {
            this.loadingViewContainer = (FrameLayout) vsLoading.inflate();
            addChildView(loadingViewContainer, initLoadingView());
            vsLoading = null;
        }
        this.loadingViewContainer.setVisibility(VISIBLE);
    }

    /**
     * 显示状态布局
     */
    public void showStateView() {
        hideAllView();
        if (this.stateViewContainer == null) {
            this.stateViewContainer = (FrameLayout) vsState.inflate();
            addChildView(stateViewContainer, initStateView());
            vsState = null;
        }
        this.stateViewContainer.setVisibility(VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 将布局中声明的子视图（首个为内部布局）移入内容容器
        while (getChildCount() > 1) {
            View childView = getChildAt(1);
            removeView(childView);
            flContentContainer.addView(childView);
        }
    }

    /**
     * 初始化加载中视图
     *
     * @return 加载中视图
     */
    protected abstract View initLoadingView();

    /**
     * 初始化空白视图
     *
     * @return 空白视图
     */
    protected abstract View initEmptyView();

    /**
     * 初始化状态视图
     *
     * @return 状态视图
     */
    protected abstract View initStateView();
}
