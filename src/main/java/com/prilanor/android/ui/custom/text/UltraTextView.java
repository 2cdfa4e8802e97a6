/*
 * TextView that runs every registered handler over its text on each setText, turning matches into
 * clickable spans, and handles taps on those spans itself. setText first removes the spans
 * recorded from the previous pass, so setting the current text again does not stack duplicate
 * spans. Registering one handler, or clearing all of them, sets the current text again at once.
 */
package com.prilanor.android.ui.custom.text;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.text.FixedLinkedMovementMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * desc : 通过注册的文本处理器为匹配文本添加可点击样式的TextView
 */

public class UltraTextView extends TextView {

    /**
     * Kept in registration order, which is the order they are applied in; a handler added twice is
     * applied twice.
     */
    private final List<ITextHandler> iTextHandlers = new ArrayList<>();

    /**
     * Spans added by handlers during the last setText, removed before the text is processed again.
     */
    private final List<Object> handlerSpans = new ArrayList<>();

    public UltraTextView(Context context) {
        this(context, null);
    }

    public UltraTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setMovementMethod(FixedLinkedMovementMethod.getInstance());
        setOnTouchListener(new LinkMovementMethodOverride());
    }

    @Override
    public final void append(CharSequence text, int start, int end) {
        super.append(text, start, end);
    }

    public void clearExpHandlers() {
        // Setting the text again strips the spans from earlier handlers, and with an empty list
        // none are added back.
        iTextHandlers.clear();
        setText(getText());
    }

    public void registerExpHandler(@NonNull ITextHandler iTextHandler) {
        if (iTextHandler != null) {
            iTextHandlers.add(iTextHandler);
            setText(getText());
        }
    }

    public void registerExpHandler(@NonNull ITextHandler... iTextHandler) {
        for (ITextHandler handler : iTextHandler) {
            // Unlike the single-handler overload, this does not set the text again, so the new
            // handlers take effect on the next setText.
            iTextHandlers.add(handler);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null becomes an empty string. A Spanned input keeps its existing spans in the copy,
        // except those a handler added earlier.
        SpannableString spannableString = new SpannableString(text == null ? "" : text);
        if (handlerSpans != null) {
            for (Object span : handlerSpans) {
                spannableString.removeSpan(span);
            }
            handlerSpans.clear();
        }
        // 父类构造函数中也会调用setText，此时处理器列表尚未初始化
        if (!TextUtils.isEmpty(text) && iTextHandlers != null && !iTextHandlers.isEmpty()) {
            // Snapshot of the spans present before the handlers run, used to tell which spans the
            // handlers add.
            List<Object> existing = Arrays.asList(
                    spannableString.getSpans(0, spannableString.length(), Object.class));
            for (ITextHandler textHandler : iTextHandlers) {
                if (textHandler != null) {
                    textHandler.apply(spannableString);
                }
            }
            // Every span missing from the snapshot is recorded, whatever its type, so the next
            // setText removes it.
            for (Object span : spannableString.getSpans(0, spannableString.length(), Object.class)) {
                if (!existing.contains(span)) {
                    handlerSpans.add(span);
                }
            }
        }
        super.setText(spannableString, type);
    }

    /**
     * Touch listener that finds the clickable span under a tap and handles the tap directly.
     */
    public class LinkMovementMethodOverride implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;
            Object text = widget.getText();
            if (text instanceof Spanned) {
                Spanned buffer = (Spanned) text;
                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_DOWN) {
                    // Converts the touch point to layout coordinates by taking off padding and
                    // adding scroll. A tap at x=50 with left padding 10 and scrollX 0 maps to
                    // x=40.
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();
                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                    // DOWN and UP over a span are consumed, so the view's own touch handling does
                    // not also get them. The click fires only on UP, on the first span found.
                    // Other actions, and taps off spans, return false and take the normal path.
                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        return true;
                    }
                }
            }
            return false;
        }

    }
}
