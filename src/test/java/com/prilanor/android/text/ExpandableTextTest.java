package com.prilanor.android.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable text laid out as the code sets it: past its collapsed line count it shows the expand
 * button and that many lines; the button expands and collapses it and reports the state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpandableTextTest {

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void expandsAndCollapsesPastItsLineCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as the layout inflater builds it: the attrs of its tag, then onFinishInflate
        ExpandableTextView view = new ExpandableTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxCollapsedLines, "2").build());
        view.onFinishInflate();
        ExpandableLayout layout = view.getTextView();
        TextView toggle = layout.findViewById(R.id.ui_expandable_toggle);
        List<String> states = new ArrayList<>();
        layout.setOnExpandStateChangeListener((textView, isExpanded) -> states.add(textView.getText() + ":" + isExpanded));

        layout.setText("one\ntwo\nthree\nfour");
        layOut(view);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals(activity.getString(R.string.text_expand), toggle.getText().toString());
        assertEquals(2, layout.getTextView().getMaxLines());
        assertFalse(layout.isExpand());

        toggle.performClick();
        layOut(view);
        assertTrue(layout.isExpand());
        assertEquals(Integer.MAX_VALUE, layout.getTextView().getMaxLines());
        assertEquals(activity.getString(R.string.text_collapse), toggle.getText().toString());
        assertEquals("[one\ntwo\nthree\nfour:true]", states.toString());

        toggle.performClick();
        layOut(view);
        assertEquals(2, layout.getTextView().getMaxLines());
        assertEquals("[one\ntwo\nthree\nfour:true, one\ntwo\nthree\nfour:false]", states.toString());

        // a recycled row restores its state without a report; a short text shows no button
        layout.setExpand(true);
        layout.setText("one\ntwo");
        layOut(view);
        assertEquals(View.GONE, toggle.getVisibility());
        assertEquals(2, states.size());
    }
}
