/*
 * Text view that runs every registered ITextHandler over each text it is given and sends view
 * clicks to an optional ClickBridge. setText copies the text into a SpannableString and strips the
 * spans that handlers added last time. It then lets the handlers decorate the text and records the
 * new spans, so the next call can remove them. While the span-clicked flag is set, performClick
 * and performLongClick return false and notify no one.
 */
package com.prilanor.android.text;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通常TextView的增强版本
 * */
public class UltraTextView extends AppCompatTextView {

    private boolean mSpanClicked;
    private boolean mSpanClickable = true;

    private ClickBridge mClickBridge;
    private final List<ITextHandler> mTextHandlers = new ArrayList<>();
    /**
     * Spans added by handlers during the last setText, removed before the text is decorated again.
     */
    private final List<Object> mHandlerSpans = new ArrayList<>();

    public UltraTextView(Context context) {
        this(context, null);
    }

    @Override
    public final void append(CharSequence text, int start, int end) {
        super.append(text, start, end);
    }

    void bindClickBridge(ClickBridge clickBridge) {
        mClickBridge = clickBridge;
    }

    public void clearExpHandlers() {
        mTextHandlers.clear();
        // Setting the current text again strips the spans of the removed handlers.
        setText(getText());
    }

    public boolean isSpanClickable() {
        return mSpanClickable;
    }

    boolean isSpanClicked() {
        return mSpanClicked;
    }

    @Override
    public boolean performClick() {
        // The constructor sets this flag, so clicks are swallowed until setSpanClicked(false) is
        // called.
        boolean shouldStop = isSpanClicked();
        if (!shouldStop) {
            if (mClickBridge != null) {
                mClickBridge.onClicked(false);
            }
            return super.performClick();
        }
        return false;
    }

    @Override
    public boolean performLongClick() {
        boolean shouldStop = isSpanClicked();
        if (!shouldStop) {
            if (mClickBridge != null) {
                mClickBridge.onClicked(true);
            }
            return super.performLongClick();
        }
        return false;
    }

    /**
     * Register a expression handler
     */
    public void registerExpHandler(@NonNull ITextHandler handler) {
        mTextHandlers.add(handler);
        // Applies the handlers to the current text at once.
        setText(getText());
    }

    public void setSpanClickable(boolean spanClickable) {
        this.mSpanClickable = spanClickable;
    }

    void setSpanClicked(boolean spanClicked) {
        mSpanClicked = spanClicked;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text leaves the view unchanged.
        if (text == null) return;
        SpannableString sp = new SpannableString(text);
        // TextView's constructor can call setText before these fields are initialised, so both
        // lists may still be null.
        if (mHandlerSpans != null) {
            for (Object span : mHandlerSpans) {
                sp.removeSpan(span);
            }
            mHandlerSpans.clear();
        }
        if (!TextUtils.isEmpty(sp) && mTextHandlers != null) {
            // Snapshot of the spans already on the text, so that only the spans added by handlers
            // are recorded below.
            List<Object> existing = Arrays.asList(sp.getSpans(0, sp.length(), Object.class));
            for (ITextHandler handler : mTextHandlers) {
                if (null != handler) {
                    handler.decorate(sp);
                }
            }
            for (Object span : sp.getSpans(0, sp.length(), Object.class)) {
                if (!existing.contains(span)) {
                    mHandlerSpans.add(span);
                }
            }
        }
        super.setText(sp, type);
    }

    public UltraTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setMovementMethod(FixedLinkedMovementMethod.getInstance());
        setSpanClicked(true);
    }

    /**
     * Notifies the owner of a click or long click.
     * */
    interface ClickBridge {
        /**
         * Receives true for a long click; its return value is ignored here.
         */
        boolean onClicked(boolean longClick);
    }

    /**
     * Register expression handlers
     */
    public void registerExpHandler(@NonNull ITextHandler... handlers) {
        // Unlike the single-handler form, this does not decorate the current text again; the
        // handlers apply on the next setText.
        mTextHandlers.addAll(Arrays.asList(handlers));
    }
}
