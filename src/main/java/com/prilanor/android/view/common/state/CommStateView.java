/*
 * Builds a state prompt with an icon, a message and an optional action button by inflating a
 * layout into this LinearLayout. The button starts hidden and is shown only when setBtnActionStyle
 * styles it and attaches a click listener. setStateViewContent fills the icon and message from
 * resource ids, and the getters expose the widgets for other changes.
 */
package com.prilanor.android.view.common.state;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.prilanor.android.view.common.R;

/**
 * @ClassName CommStateView
 * @Description 公共状态提示视图布局
 */
public class CommStateView extends LinearLayout {

    private ImageView ivState;
    private TextView tvState;
    private TextView btnAction;

    public CommStateView(Context context) {
        this(context, null);
    }

    public CommStateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVew();
    }

    /**
     * 初始化视图
     */
    private void initVew() {
        inflate(getContext(), R.layout.comm_state_view_layout, this);
        ivState = (ImageView) findViewById(R.id.iv_comm_state_view_icon);
        tvState = (TextView) findViewById(R.id.tv_comm_state_view_content);
        btnAction = (TextView) findViewById(R.id.btn_comm_state_view_action);
        // Hidden at construction so that a plain message shows without a button until
        // setBtnActionStyle is called.
        btnAction.setVisibility(GONE);
    }

    public TextView getBtnAction() {
        return btnAction;
    }

    public ImageView getIvState() {
        return ivState;
    }

    public TextView getTvState() {
        return tvState;
    }

    /**
     * 设置操作按钮样式
     *
     * @param background 背景
     * @param textColor  颜色
     * @param text       文本
     */
    public void setBtnActionStyle(@DrawableRes int background, @ColorInt int textColor, @StringRes int text, OnClickListener listener) {
        // Calling this makes the button visible, and nothing in this class sets it back to GONE.
        // textColor is a color value, while background and text are resource ids.
        btnAction.setVisibility(VISIBLE);
        btnAction.setBackgroundResource(background);
        btnAction.setTextColor(textColor);
        btnAction.setText(text);
        btnAction.setOnClickListener(listener);
    }

    /**
     * 设置视图显示
     *
     * @param icon      提示图标
     * @param tvContent 提示文本
     */
    public void setStateViewContent(@DrawableRes int icon, @StringRes int tvContent) {
        // Both arguments are resource ids, not a drawable or text.
        ivState.setImageResource(icon);
        tvState.setText(tvContent);
    }

}
