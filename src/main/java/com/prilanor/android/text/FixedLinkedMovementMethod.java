/*
 * Makes TouchedClickableSpan spans respond to touch and to keyboard or D-pad navigation in a
 * TextView. Touch down on a span presses and highlights it, touch up clicks it, and cancel or a
 * touch outside releases the spans; on an UltraTextView it also records whether a span took the
 * click and honours its span-clickable switch. Arrow keys step the selection between spans visible
 * on screen through moveToSpan, and Enter or D-pad center clicks the selected span. One shared
 * instance serves every widget, and a marker span carries backward-focus state from onTakeFocus to
 * moveToSpan.
 */
package com.prilanor.android.text;

import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.MovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class FixedLinkedMovementMethod extends BaseMovementMethod {
    private static FixedLinkedMovementMethod instance;
    /**
     * Zero-width NoCopySpan placed at offset 0 when focus arrives backward; being a NoCopySpan
     * keeps it from being copied along with the text.
     */
    private static Object selectionMarker = new NoCopySpan.Concrete();

    private FixedLinkedMovementMethod() {

    }

    /**
     * Acts on spans in the visible lines: dir 1 clicks the selected span, 2 selects the previous
     * span, 3 selects the next one; returns true only when the selection moved.
     */
    private boolean moveToSpan(int dir, TextView widget, Spannable buffer) {
        int padding;
        int selStart;
        int selEnd;
        Layout textLayout = widget.getLayout();
        // The visible vertical window in layout coordinates runs from the scroll offset down by
        // the view height minus vertical padding.
        padding = widget.getTotalPaddingTop() + widget.getTotalPaddingBottom();
        int top = widget.getScrollY();
        int bottom = (top + widget.getHeight()) - padding;
        int firstLine = textLayout.getLineForVertical(top);
        int lastLine = textLayout.getLineForVertical(bottom);
        int start = textLayout.getLineStart(firstLine);
        int end = textLayout.getLineEnd(lastLine);

        TouchedClickableSpan[] links = buffer.getSpans(start, end, TouchedClickableSpan.class);
        int selectionStart = Selection.getSelectionStart(buffer);
        int selectionEnd = Selection.getSelectionEnd(buffer);
        selStart = Math.min(selectionStart, selectionEnd);
        selEnd = Math.max(selectionStart, selectionEnd);
        // With no selection, a present marker (backward focus) puts the cursor at the text end, so
        // stepping backward starts from the last link.
        if (selStart < 0) {
            if (buffer.getSpanStart(selectionMarker) >= 0) {
                selEnd = buffer.length();
                selStart = selEnd;
            }
        }
        // A selection outside the visible range is pushed past the matching end, MAX_VALUE after
        // it or -1 before it, so the next or previous search covers every visible span.
        if (selStart > end) {
            selStart = selEnd = Integer.MAX_VALUE;
        }
        if (selEnd < start) {
            selStart = selEnd = -1;
        }
        switch (dir) {
            case 1: {
                // An empty selection, or one overlapping zero or several spans, clicks nothing.
                if (selStart == selEnd) {
                    return false;
                }
                TouchedClickableSpan[] selected = buffer.getSpans(selStart, selEnd, TouchedClickableSpan.class);
                if (selected.length != 1) {
                    return false;
                }
                TouchedClickableSpan span = selected[0];
                span.onClick(widget);
                break;
            }
            case 2: {
                int bestStart = -1;
                int bestEnd = -1;
                // Keeps the span with the largest end that ends before the selection end, or any
                // span when the selection is empty; with links [2,5] and [10,14] and [10,14]
                // selected, only [2,5] qualifies.
                for (int i = 0; i < links.length; ++i) {
                    int spanEnd = buffer.getSpanEnd(links[i]);
                    if (spanEnd < selEnd || selStart == selEnd) {
                        if (spanEnd <= bestEnd) continue;
                        bestStart = buffer.getSpanStart(links[i]);
                        bestEnd = spanEnd;
                    }
                }
                if (bestStart >= 0) {
                    // Anchor at the span end and cursor at its start, reversing the range for
                    // backward movement.
                    Selection.setSelection(buffer, bestEnd, bestStart);
                    return true;
                }
                break;
            }
            case 3: {
                int bestStart = Integer.MAX_VALUE;
                int bestEnd = Integer.MAX_VALUE;
                int spanEnd;
                for (int i = 0; i < links.length; ++i) {
                    int spanStart = buffer.getSpanStart(links[i]);
                    spanEnd = buffer.getSpanEnd(links[i]);
                    // Skips spans starting at or before the selection start unless the selection
                    // is empty, keeping the smallest start; from [2,5] with links [2,5] and
                    // [10,14] this picks [10,14].
                    if (spanStart <= selStart && selStart != selEnd) continue;
                    if (spanStart >= bestStart) continue;
                    bestStart = spanStart;
                    bestEnd = spanEnd;
                }
                if (bestEnd < Integer.MAX_VALUE) {
                    Selection.setSelection(buffer, bestStart, bestEnd);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lazily creates one shared instance; the only other state is the static marker and spans
     * stored in each buffer.
     */
    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new FixedLinkedMovementMethod();
        }
        return instance;
    }

    public TouchedClickableSpan findTouchedSpan(TextView view, Spannable text, MotionEvent event) {
        TouchedClickableSpan[] links;

        // Maps the touch point into layout coordinates by removing padding and adding scroll.
        int x = (int) event.getX();
        int y = (int) event.getY();
        TouchedClickableSpan link = null;
        x -= view.getTotalPaddingLeft();
        y -= view.getTotalPaddingTop();
        x += view.getScrollX();
        y += view.getScrollY();
        Layout layout = view.getLayout();
        int line = layout.getLineForVertical(y);
        int off;
        // Offsets the layout rejects with IndexOutOfBoundsException leave the result null.
        try {
            int minOff = layout.getOffsetForHorizontal(line, x);
            // A touch beyond the drawn left or right edge of the line uses offset -1 instead of
            // snapping to the nearest character at that edge.
            if (x >= layout.getLineLeft(line) && x <= layout.getLineRight(line)) {
                off = minOff;
            } else {
                off = -1;
            }
            // When several spans cover the offset, the first one returned is used.
            links = text.getSpans(off, off, TouchedClickableSpan.class);
            if (links.length > 0) {
                link = links[0];
            }
        } catch (IndexOutOfBoundsException ignored) {
        }
        return link;
    }

    @Override
    protected boolean down(TextView tv, Spannable buf) {
        // D-pad down steps to the next visible span before falling back to default scrolling.
        if (this.moveToSpan(3, tv, buf)) {
            return true;
        }
        return super.down(tv, buf);
    }

    @Override
    protected boolean handleMovementKey(TextView widget, Spannable buffer, int keyCode, int movementMetaState, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                // Only an unmodified first key-down clicks, so key repeats and modified Enter fall
                // through to the default handling.
                if (!KeyEvent.metaStateHasNoModifiers(movementMetaState) || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0 || !this.moveToSpan(1, widget, buffer)) break;
                return true;
            }
        }
        return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // Clears any selection and backward-focus marker left from earlier use of this text.
        Selection.removeSelection(text);
        text.removeSpan(selectionMarker);
    }

    @Override
    protected boolean left(TextView widget, Spannable buffer) {
        if (this.moveToSpan(2, widget, buffer)) {
            return true;
        }
        return super.left(widget, buffer);
    }

    @Override
    public void onTakeFocus(TextView view, Spannable text, int dir) {
        Selection.removeSelection(text);
        if ((dir & View.FOCUS_BACKWARD) != 0) {
            // Focus came backward; the marker tells moveToSpan to start from the end.
            text.setSpan(selectionMarker, 0, 0, Spannable.SPAN_POINT_POINT);
        } else {
            // Forward focus removes the marker, so stepping starts from the first visible link.
            text.removeSpan(selectionMarker);
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        // Only down, up and cancel are handled here; moves and other actions go straight to the
        // default handling.
        if (action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(widget, buffer, event);
        }
        TouchedClickableSpan span = this.findTouchedSpan(widget, buffer, event);
        if (span != null) {
            if (widget instanceof UltraTextView) {
                UltraTextView ultraTextView = (UltraTextView) widget;
                // With the span-clickable switch off, the touch passes to the default handling as
                // a plain text touch.
                if(!ultraTextView.isSpanClickable()){
                    ultraTextView.setSpanClicked(false);
                    return super.onTouchEvent(widget, buffer, event);
                }
            }
            if (action == MotionEvent.ACTION_DOWN) {
                span.onPressed(event);
                // Selecting the span's range highlights it while pressed.
                Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));
            } else {
                span.onReleased(event);
                Selection.removeSelection(buffer);
                // Cancel only releases the span; only up clicks it, after flagging on
                // UltraTextView that a span took the click.
                if (action == MotionEvent.ACTION_UP) {
                    if (widget instanceof UltraTextView) {
                        ((UltraTextView) widget).setSpanClicked(true);
                    }
                    span.onClick(widget);
                }
            }
            return true;
        } else {

            if (widget instanceof UltraTextView) {
                UltraTextView ultraTextView = (UltraTextView) widget;
                ultraTextView.setSpanClicked(false);
            }

            // A touch off every span releases all spans in the buffer, so one pressed earlier is
            // unpressed even though the finger ended elsewhere.
            for (TouchedClickableSpan link : buffer.getSpans(0, buffer.length(), TouchedClickableSpan.class)) {
                link.onReleased(event);
            }
            Selection.removeSelection(buffer);
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    @Override
    protected boolean right(TextView widget, Spannable buffer) {
        // Right steps forward, as down does; left and up step backward.
        if (this.moveToSpan(3, widget, buffer)) {
            return true;
        }
        return super.right(widget, buffer);
    }

    @Override
    protected boolean up(TextView tv, Spannable buf) {
        if (this.moveToSpan(2, tv, buf)) {
            return true;
        }
        return super.up(tv, buf);
    }

    @Override
    public boolean canSelectArbitrarily() {
        return true;
    }
}
