package com.prilanor.android.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 可展开文本的布局：文本超出收起行数时显示“展开/收起”按钮（text_expandable 的根布局）
 */
public class ExpandableLayout extends LinearLayout implements View.OnClickListener {

    private UltraTextView textView;
    private TextView toggleView;
    private int maxCollapsedLines = 3;
    private boolean expanded;
    private boolean relayout = true;
    private OnExpandStateChangeListener listener;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(R.id.ui_expandable_text);
        toggleView = findViewById(R.id.ui_expandable_toggle);
    }

    /**
     * 读取宿主控件的属性（收起时的最多行数）
     */
    public void initAttrs(@Nullable AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        maxCollapsedLines = array.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, maxCollapsedLines);
        array.recycle();
    }

    public void initViews() {
        toggleView.setOnClickListener(this);
        relayout = true;
        requestLayout();
    }

    public UltraTextView getTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        relayout = true;
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public boolean isExpand() {
        return expanded;
    }

    /**
     * 设置展开状态（恢复状态用，不通知监听）
     */
    public void setExpand(boolean expand) {
        expanded = expand;
        relayout = true;
        requestLayout();
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setExpand(!expanded);
        if (listener != null) {
            listener.onExpandStateChanged(textView, expanded);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout || getVisibility() == GONE || textView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // 先按全部行数测量，得到文本的总行数
        toggleView.setVisibility(GONE);
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView.getLineCount() <= maxCollapsedLines) {
            return;
        }
        if (!expanded) {
            textView.setMaxLines(maxCollapsedLines);
        }
        toggleView.setText(expanded ? R.string.text_collapse : R.string.text_expand);
        toggleView.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
