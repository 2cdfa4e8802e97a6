/*
 * Lets a TextView move the selection among ClickableSpans with keys and forwards touches to those
 * spans. Arrow keys call moveToLink to select the previous or next link in the visible text, and
 * center or enter clicks the one link the selection covers. Touch handling turns a MotionEvent
 * into a character offset, finds the ClickableSpan there, selects it on down and clicks it on up,
 * telling PressClickableSpan about press state and TouchedClickableSpan about releases outside
 * links. getInstance hands out one object, so pressTime, pressedLink and quickClickOnly are shared
 * by every widget and gesture using it.
 */
package com.prilanor.android.spannable;

import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prilanor.android.spannable.span.PressClickableSpan;
import com.prilanor.android.spannable.span.TouchedClickableSpan;

public class FixLinkMovementMethod extends BaseMovementMethod {
    private static FixLinkMovementMethod instance;

    /**
     * Zero-width marker set by onTakeFocus when focus arrives moving backward; moveToLink then
     * treats a missing selection as a caret at the end of the text.
     */
    private static Object FROM_BELOW = new NoCopySpan.Concrete();

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static FixLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new FixLinkMovementMethod();
        }
        return instance;
    }

    private FixLinkMovementMethod() {

    }

    /**
     * @param direction 1: click the selected link, 2: move to the previous link, 3: move to the next link
     */
    private boolean moveToLink(int direction, TextView widget, Spannable buffer) {
        Layout layout = widget.getLayout();

        // Despite its name, top is the total vertical padding; vto is the last visible y in layout
        // space, e.g. height 500, scroll 200, padding 40 gives lines from y 200 to 660.
        int top = widget.getTotalPaddingTop() + widget.getTotalPaddingBottom();
        int scroll = widget.getScrollY();
        int vto = widget.getHeight() + scroll - top;

        int first = layout.getLineForVertical(scroll);
        int last = layout.getLineForVertical(vto);

        int left = layout.getLineStart(first);
        int right = layout.getLineEnd(last);

        // Only links overlapping the visible lines are candidates, so navigation never jumps to
        // text scrolled off screen.
        ClickableSpan[] spans = buffer.getSpans(left, right, ClickableSpan.class);
        int selStart = Selection.getSelectionStart(buffer);
        int selEnd = Selection.getSelectionEnd(buffer);

        int minSelect = Math.min(selStart, selEnd);
        int maxSelect = Math.max(selStart, selEnd);

        // Selection offsets are -1 when there is no selection.
        if (minSelect < 0) {
            if (buffer.getSpanStart(FROM_BELOW) >= 0) {
                minSelect = maxSelect = buffer.length();
            }
        }

        // A selection outside the visible range collapses to a single point, and a collapsed
        // selection lets every visible link pass the filters below.
        if (minSelect > right) {
            minSelect = maxSelect = Integer.MAX_VALUE;
        } else if (maxSelect < left) {
            minSelect = maxSelect = -1;
        }

        switch (direction) {
            // Picks the link with the smallest start after the selection start, e.g. links 5-9 and
            // 20-25 with 5-9 selected selects 20-25; with a caret the first visible link wins.
            case 3: // next link
                int bestStart = Integer.MAX_VALUE;
                int bestEnd = Integer.MAX_VALUE;

                for (ClickableSpan span : spans) {
                    int start = buffer.getSpanStart(span);

                    if (start > minSelect || minSelect == maxSelect) {
                        if (start < bestStart) {
                            bestStart = start;
                            bestEnd = buffer.getSpanEnd(span);
                        }
                    }
                }

                // bestEnd stays MAX_VALUE when nothing qualified, so false is returned and down or
                // right fall back to the base class.
                if (bestEnd < Integer.MAX_VALUE) {
                    Selection.setSelection(buffer, bestStart, bestEnd);
                    return true;
                }

                break;
            // Mirror of the next-link search: the link with the largest end before the selection
            // end, or the last visible link for a caret.
            case 2: // previous link
                int bestStart1 = -1;
                int bestEnd1 = -1;

                for (ClickableSpan span : spans) {
                    int end = buffer.getSpanEnd(span);

                    if (end < maxSelect || minSelect == maxSelect) {
                        if (end > bestEnd1) {
                            bestStart1 = buffer.getSpanStart(span);
                            bestEnd1 = end;
                        }
                    }
                }

                if (bestStart1 >= 0) {
                    // The anchor is placed at the link end; later searches use min and max of the
                    // bounds, so the order does not matter.
                    Selection.setSelection(buffer, bestEnd1, bestStart1);
                    return true;
                }

                break;
            case 1: // click
                if (minSelect != maxSelect) {
                    ClickableSpan[] links = buffer.getSpans(minSelect, maxSelect,
                            ClickableSpan.class);

                    // Zero links or several overlapping links under the selection means no click.
                    if (links.length != 1)
                        return false;

                    links[0].onClick(widget);
                }
                break;

        }

        return false;
    }

    @Override
    protected boolean up(TextView widget, Spannable buffer) {
        // Up and left both go to the previous link, handing the key to the base class when none is
        // found.
        if (moveToLink(2, widget, buffer)) {
            return true;
        }

        return super.up(widget, buffer);
    }

    @Override
    protected boolean down(TextView widget, Spannable buffer) {
        // Down and right both go to the next link, with the same fallback.
        if (moveToLink(3, widget, buffer)) {
            return true;
        }

        return super.down(widget, buffer);
    }

    @Override
    protected boolean left(TextView widget, Spannable buffer) {
        if (moveToLink(2, widget, buffer)) {
            return true;
        }

        return super.left(widget, buffer);
    }

    @Override
    protected boolean right(TextView widget, Spannable buffer) {
        if (moveToLink(3, widget, buffer)) {
            return true;
        }

        return super.right(widget, buffer);
    }

    @Override
    protected boolean handleMovementKey(TextView widget, Spannable buffer,
                                        int keyCode, int movementMetaState, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Only an unmodified first key-down clicks, so holding the key does not repeat the
                // click.
                if (KeyEvent.metaStateHasNoModifiers(movementMetaState)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getRepeatCount() == 0 && moveToLink(1, widget, buffer)) {
                        return true;
                    }
                }

                break;
        }

        return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
    }

    @Override
    public void onTakeFocus(TextView view, Spannable text, int dir) {
        // Clearing the selection makes the next arrow key start from a caret.
        Selection.removeSelection(text);

        if ((dir & View.FOCUS_BACKWARD) != 0) {
            text.setSpan(FROM_BELOW, 0, 0, Spannable.SPAN_POINT_POINT);
        } else {
            text.removeSpan(FROM_BELOW);
        }
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // Runs when the method is attached, dropping any leftover selection and marker.
        Selection.removeSelection(text);
        text.removeSpan(FROM_BELOW);
    }

    @Override
    public boolean canSelectArbitrarily() {
        return true;
    }

    /**
     * Returns the character offset under a touch, or -1 when the point is beside the text of its
     * line or inside an ellipsized tail.
     */
    private int getOffsetAt(TextView tv, MotionEvent e) {
        if ((tv == null) || (e == null))
            return -1;

        // get offset at (x, y)
        int x = (int) e.getX();
        int y = (int) e.getY();

        // Moves from view coordinates to layout coordinates, e.g. x 100 with padding 16 and no
        // scroll gives 84.
        x -= tv.getTotalPaddingLeft();
        y -= tv.getTotalPaddingTop();

        x += tv.getScrollX();
        y += tv.getScrollY();

        Layout layout = tv.getLayout();

        int line = layout.getLineForVertical(y);

        int offset = layout.getOffsetForHorizontal(line, x);

        // Without this, a touch in the blank space after a short line would hit its nearest
        // character.
        if ((x < layout.getLineLeft(line)) || (x > layout.getLineRight(line)) || (y < layout.getLineTop(line)) || (y > layout.getLineBottom(line)))
            return -1;

        // With 100 characters and 10 ellipsized on the line, offsets above 90 point at hidden text
        // and are rejected.
        if (offset > tv.getText().length() - layout.getEllipsisCount(line))
            return -1;

        // getOffsetForHorizontal returns the nearest boundary; boundaries at 40 and 50 with x 48
        // give 50, which lies right of x, so the offset steps back to the character spanning 40 to
        // 50.
        if (layout.getPrimaryHorizontal(offset) > x)
            offset--;

        return offset;
    }

    private ClickableSpan getClickableSpanAt(TextView tv, int offset) {
        if ((tv == null) || (offset < 0))
            return null;

        CharSequence charSequence = tv.getText();

        if (!(charSequence instanceof Spanned))
            return null;

        // Asks for spans covering the single character at offset and returns the first if several
        // overlap.
        ClickableSpan[] clickableSpans = ((Spanned) charSequence).getSpans(offset, offset + 1, ClickableSpan.class);

        if ((clickableSpans != null) && (clickableSpans.length > 0))
            return clickableSpans[0];

        return null;
    }

    /**
     * Time of ACTION_DOWN on a link, compared on ACTION_UP when quickClickOnly is true.
     */
    private long pressTime;

    /**
     * When true, a release clicks only if the press lasted under 500 ms; when false every release
     * on a link clicks.
     */
    private boolean quickClickOnly;

    /**
     * Link under the last ACTION_DOWN, cleared on ACTION_MOVE when the touch leaves it.
     */
    private ClickableSpan pressedLink;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        // The link is looked up again for every event, so on release it is the link under the
        // finger then, not necessarily the one pressed.
        ClickableSpan link = getClickableSpanAt(widget, getOffsetAt(widget, event));
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (link != null) {
                    pressTime = System.currentTimeMillis();
                    pressedLink = link;
                    if (link instanceof PressClickableSpan) {
                        ((PressClickableSpan) link).onPressDown(widget, event);
                    }

                    // Selecting the span's range highlights the pressed link; returning true keeps
                    // the gesture from reaching the base class.
                    Selection.setSelection(buffer, buffer.getSpanStart(link), buffer.getSpanEnd(link));
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (link != null) {
                    if (link instanceof PressClickableSpan) {
                        ((PressClickableSpan) link).onPressUp(widget, event);
                    }
                    if (action == MotionEvent.ACTION_UP) {
                        // The condition reduces to !quickClickOnly or elapsed under 500 ms, e.g. a
                        // 300 ms press clicks and a 700 ms press does not when quickClickOnly is
                        // set.
                        if (!quickClickOnly || (quickClickOnly && (System.currentTimeMillis() - pressTime < 500))) {
                            link.onClick(widget);
                        }
                    }

                    Selection.removeSelection(buffer);
                    return true;
                } else {
                    // A release away from any link goes to every TouchedClickableSpan in the whole
                    // text, not just the visible part.
                    TouchedClickableSpan[] groups = buffer.getSpans(0, buffer.length(),
                            TouchedClickableSpan.class);
                    for (TouchedClickableSpan group : groups) {
                        group.touch(event);
                    }
                    Selection.removeSelection(buffer);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the pressed link ends its press once; clearing pressedLink stops later
                // moves from calling onPressUp again.
                if (pressedLink != null && link != pressedLink) {
                    if (pressedLink instanceof PressClickableSpan) {
                        ((PressClickableSpan) pressedLink).onPressUp(widget, event);
                    }
                    pressedLink = null;
                }
                break;
        }

        // Unconsumed events go to the base class for scrolling.
        return super.onTouchEvent(widget, buffer, event);
    }
}
