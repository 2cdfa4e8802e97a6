/*
 * Builds an empty-state view by inflating a layout resource into this LinearLayout and keeping its
 * icon ImageView and message TextView. Callers can fill both in one call with resource ids through
 * setEmptyViewContent, or reach the widgets directly through the getters.
 */
package com.prilanor.android.view.common.state;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.prilanor.android.view.common.R;

/**
 * @ClassName CommEmptyView
 * @Description 公共空白视图
 */
public class CommEmptyView extends LinearLayout {

    /**
     * Both are assigned in initView during construction, so every constructor path leaves them
     * looked up before any setter runs.
     */
    protected ImageView ivEmpty;
    protected TextView tvEmpty;

    public CommEmptyView(Context context) {
        this(context, null);
    }

    public CommEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Passing this as the root attaches the inflated views as children of this LinearLayout,
        // which is why findViewById on this can find them.
        inflate(getContext(), R.layout.comm_empty_view_layout, this);
        ivEmpty = (ImageView) findViewById(R.id.iv_comm_empty_view_icon);
        tvEmpty = (TextView) findViewById(R.id.tv_comm_empty_view_content);
    }

    /**
     * 获取空白视图图标控件
     *
     * @return 空白视图图标
     */
    public ImageView getIvEmpty() {
        return ivEmpty;
    }

    /**
     * 获取空白视图文本控件
     *
     * @return 空白视图文本
     */
    public TextView getTvEmpty() {
        return tvEmpty;
    }

    /**
     * 设置空白视图显示样式
     *
     * @param icon 图标
     * @param text 文本
     */
    public void setEmptyViewContent(@DrawableRes int icon, @StringRes int text) {
        // Both arguments are resource ids, not a drawable or text, and are resolved by the widgets
        // themselves.
        this.ivEmpty.setImageResource(icon);
        this.tvEmpty.setText(text);
    }

}
