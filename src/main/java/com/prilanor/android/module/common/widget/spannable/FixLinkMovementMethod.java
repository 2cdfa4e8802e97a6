/*
 * A single shared MovementMethod that makes ClickableSpan links in a TextView react to touch and
 * to D-pad or keyboard keys. For touch, onTouchEvent uses getOffsetAt to turn the touch point into
 * a character offset and finds the link there. It highlights the link with a selection on down,
 * passes press down and up to PressClickableSpan, and clicks on up; when a touch ends away from a
 * link, every TouchedClickableSpan gets onReleased. For keys, the arrow overrides and Enter/center
 * go to selectLinkInDirection, which moves the selection between the links on the visible lines or
 * clicks the selected link. The text selection and the focusTag span carry state between focus
 * changes and key handling, and pressedLink and lastPressTime track the current touch.
 */
package com.prilanor.android.module.common.widget.spannable;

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

import com.prilanor.android.text.TouchedClickableSpan;

public class FixLinkMovementMethod
        extends BaseMovementMethod {
    /**
     * When true, a link is clicked on up only if the press began less than 500 ms earlier.
     */
    private boolean requireQuickTap;
    private long lastPressTime;
    /**
     * The link that got ACTION_DOWN; it is cleared when the finger moves to a different link or
     * off it.
     */
    private ClickableSpan pressedLink;

    /**
     * Created lazily and shared, so its press fields are shared by every TextView using it.
     */
    private static FixLinkMovementMethod instance;
    /**
     * A NoCopySpan marker at offset 0; it records that focus arrived backward, so key navigation
     * starts from the end.
     */
    static private Object focusTag = new NoCopySpan.Concrete();

    private FixLinkMovementMethod() {}

    public static FixLinkMovementMethod getInstance() {
        if (instance == null) instance = new FixLinkMovementMethod();
        return instance;
    }

    /**
     * Returns the first ClickableSpan over [offset, offset+1), or null for a negative offset or
     * for text that is not Spanned.
     */
    private ClickableSpan getClickableSpanAt(TextView widget, int offset) {
        if (widget == null || offset < 0) return null;
        CharSequence text = widget.getText();
        if (!(text instanceof Spanned)) return null;
        Spanned span = (Spanned) text;
        ClickableSpan[] links = span.getSpans(offset, offset + 1, ClickableSpan.class);
        if (links != null && links.length > 0) return links[0];
        return null;
    }

    /**
     * Turns view coordinates into layout coordinates by removing the total padding and adding the
     * scroll, and returns -1 when the point lies outside the hit line's box.
     */
    private int getOffsetAt(TextView widget, MotionEvent event) {
        if (widget == null || event == null) return -1;
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);

        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line) ||
                y < layout.getLineTop(line) || y > layout.getLineBottom(line)) return -1;
        // Offsets that fall in the ellipsized tail of the line are rejected.
        int length = widget.getText().length() - layout.getEllipsisCount(line);
        if (offset > length) return -1;

        float offsetPH = layout.getPrimaryHorizontal(offset);
        // getOffsetForHorizontal returns the nearest boundary, so a touch on the right half of a
        // character can land one past it. Example: characters span 0–10 px and 10–20 px, and x is
        // 15; if offset 2 comes back, its edge at 20 is past 15, so offset 1 is used.
        if (offsetPH > x) offset--;
        return offset;
    }

    @Override
    public boolean canSelectArbitrarily() {
        return true;
    }

    @Override
    protected boolean down(TextView widget, Spannable buffer) {
        // Mode 3 is SELECT_LINK_MODE_RIGHT, so moving down selects the next link; with none, it
        // falls back to the default scrolling.
        if (selectLinkInDirection(3, widget, buffer)) return true;
        return super.down(widget, buffer);
    }

    @Override
    protected boolean handleMovementKey(TextView widget, Spannable buffer, int keyCode, int movementMetaState, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (KeyEvent.metaStateHasNoModifiers(movementMetaState)) {
                // Only the first, unmodified press clicks; key repeats and other keys fall through
                // to the base handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && selectLinkInDirection(SELECT_LINK_MODE_CLICK, widget, buffer)) return true;
            }
        }
        return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // Clears both the selection and the backward-focus marker so key navigation starts fresh.
        Selection.removeSelection(text);
        text.removeSpan(focusTag);
    }

    @Override
    protected boolean left(TextView widget, Spannable buffer) {
        if (selectLinkInDirection(SELECT_LINK_MODE_LEFT, widget, buffer)) return true;
        return super.left(widget, buffer);
    }

    @Override
    public void onTakeFocus(TextView widget, Spannable text, int direction) {
        Selection.removeSelection(text);
        // The marker is set only when focus comes backward, so an empty selection is then treated
        // as being at the end of the text.
        if ((direction & View.FOCUS_BACKWARD) != 0) {
            text.setSpan(focusTag, 0, 0, Spannable.SPAN_POINT_POINT);
        } else {
            text.removeSpan(focusTag);
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // The link is resolved before the switch, so UP acts on whatever link is under the current
        // position, not the one pressed.
        int event_actionType = event.getActionMasked();
        int offset = getOffsetAt(widget, event);
        ClickableSpan link = getClickableSpanAt(widget, offset);
        // The action is already masked, so masking it again changes nothing.
        switch (event_actionType & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                if (link != null) {
                    lastPressTime = System.currentTimeMillis();
                    pressedLink = link;
                    if (link instanceof PressClickableSpan) {
                        PressClickableSpan pressLink = (PressClickableSpan) link;
                        pressLink.onPressDown(widget, event);
                    }
                    // Selecting the link's range highlights it while it is held; returning true
                    // keeps the event from the base class.
                    Selection.setSelection(buffer, buffer.getSpanStart(link), buffer.getSpanEnd(link));
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Compared by reference: any other link, or none, counts as moving off.
                if (pressedLink != null && link != pressedLink) {
                    if (pressedLink instanceof PressClickableSpan) {
                        PressClickableSpan pressLink = (PressClickableSpan) pressedLink;
                        // Moving off the pressed link releases its pressed state.
                        pressLink.onPressUp(widget, event);
                    }
                    pressedLink = null;
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (link != null) {
                    if (link instanceof PressClickableSpan) {
                        PressClickableSpan pressLink = (PressClickableSpan) link;
                        pressLink.onPressUp(widget, event);
                    }
                    if (event_actionType == MotionEvent.ACTION_UP) {
                        // With requireQuickTap false this always clicks; with it true, a down at t
                        // and an up at t+600 ms gives no click.
                        if (!requireQuickTap || (requireQuickTap && System.currentTimeMillis() - lastPressTime < 500)) {
                            link.onClick(widget);
                        }
                    }
                    Selection.removeSelection(buffer);
                    return true;
                } else {
                    // No link is under the finger, so every TouchedClickableSpan in the whole text
                    // is told of the release.
                    TouchedClickableSpan[] links = buffer.getSpans(0, buffer.length(), TouchedClickableSpan.class);
                    for (TouchedClickableSpan clickableSpan : links) {
                        clickableSpan.onReleased(event);
                    }
                    Selection.removeSelection(buffer);
                }
            }
            break;
        }
        // Reached for a down off a link, for every move, and for an up or cancel off a link.
        return super.onTouchEvent(widget, buffer, event);
    }

    @Override
    protected boolean right(TextView widget, Spannable buffer) {
        if (selectLinkInDirection(SELECT_LINK_MODE_RIGHT, widget, buffer)) return true;
        return super.right(widget, buffer);
    }

    @Override
    protected boolean up(TextView widget, Spannable buffer) {
        // Moving up uses the left mode, so it selects the previous link.
        if (selectLinkInDirection(SELECT_LINK_MODE_LEFT, widget, buffer)) return true;
        return super.up(widget, buffer);
    }

    private final static int SELECT_LINK_MODE_CLICK = 1;
    private final static int SELECT_LINK_MODE_LEFT = 2;
    private final static int SELECT_LINK_MODE_RIGHT = 3;


    /**
     * Only spans that touch the visible lines are candidates; those lines are found from the
     * scroll offset and the view height minus the vertical padding.
     */
    private boolean selectLinkInDirection(int mode, TextView widget, Spannable spannable) {
        Layout layout = widget.getLayout();

        int padding = widget.getTotalPaddingTop() + widget.getTotalPaddingBottom();
        int top = widget.getScrollY();
        int btm = top + widget.getHeight() - padding;

        int firstLine = layout.getLineForVertical(top);
        int lastLine = layout.getLineForVertical(btm);

        int first = layout.getLineStart(firstLine);
        int last = layout.getLineEnd(lastLine);

        ClickableSpan[] spans = spannable.getSpans(first, last, ClickableSpan.class);

        int selStart = Selection.getSelectionStart(spannable);
        int selEnd = Selection.getSelectionEnd(spannable);

        int selectionStart = Math.min(selStart, selEnd);
        int selectionEnd = Math.max(selStart, selEnd);

        // With no selection, the backward-focus marker puts the position at the end of the text,
        // so left picks the last visible link.
        if (selectionStart < 0) {
            if (spannable.getSpanStart(focusTag) >= 0) selectionEnd = selectionStart = spannable.length();
        }

        // A selection past the visible text becomes MAX_VALUE and one before it becomes -1, so
        // left or right then picks the last or first visible link.
        if (selectionStart > last) {
            selectionStart = selectionEnd = Integer.MAX_VALUE;
        }
        if (selectionEnd < first) {
            selectionStart = selectionEnd = -1;
        }

        switch (mode) {
            case SELECT_LINK_MODE_CLICK: {
                // A click needs a non-empty selection that contains exactly one link.
                if (selectionStart == selectionEnd) {
                    return false;
                }
                ClickableSpan[] operateSpan = spannable.getSpans(selectionStart, selectionEnd, ClickableSpan.class);
                if (operateSpan.length == 1) {
                    ClickableSpan selectionSpan = operateSpan[0];
                    selectionSpan.onClick(widget);
                }
            }
            break;
            case SELECT_LINK_MODE_RIGHT: {
                // Right picks the link with the smallest start after selectionStart, or the
                // smallest start of all when the selection is empty. Example: links [5,9) and
                // [12,15) with [5,9) selected give [12,15).
                int bestStart = Integer.MAX_VALUE;
                int bestEnd = Integer.MAX_VALUE;
                for (int i = 0; i < spans.length; i++) {
                    int end = spannable.getSpanStart(spans[i]);
                    if (end > selectionStart || selectionStart == selectionEnd) {
                        if (end < bestStart) {
                            bestStart = end;
                            bestEnd = spannable.getSpanEnd(spans[i]);
                        }
                    }
                }
                if (bestEnd < Integer.MAX_VALUE) {
                    Selection.setSelection(spannable, bestStart, bestEnd);
                    return true;
                }
            }
            break;
            case SELECT_LINK_MODE_LEFT: {
                // Left picks the link with the largest end before selectionEnd. Example: links
                // [5,9) and [12,15) with [12,15) selected give [5,9).
                int bestStart = -1;
                int bestEnd = -1;
                for (int i = 0; i < spans.length; i++) {
                    int end = spannable.getSpanEnd(spans[i]);
                    if (end < selectionEnd || selectionStart == selectionEnd) {
                        if (end > bestEnd) {
                            bestStart = spannable.getSpanStart(spans[i]);
                            bestEnd = end;
                        }
                    }
                }
                if (bestStart >= 0) {
                    // The anchor goes at the link's end and the cursor at its start.
                    Selection.setSelection(spannable, bestEnd, bestStart);
                    return true;
                }
            }
            break;
        }
        return false;
    }
}
