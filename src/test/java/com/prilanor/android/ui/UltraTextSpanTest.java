package com.prilanor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.ui.custom.text.HypeTextHandler;
import com.prilanor.android.ui.custom.text.UltraTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic spans of the UltraTextView: each text a handler's pattern matches gets a span styled by
 * the handler, and a click on a span hands the matched text to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UltraTextSpanTest {

    @Test
    public void handlersSpanTheirMatches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UltraTextView textView = new UltraTextView(activity);
        List<String> clicked = new ArrayList<>();
        textView.registerExpHandler(new HypeTextHandler(activity, "#[a-z]+", 0xFFFF0000) {
            @Override
            public void onTextClick(@NonNull View widget, String text) {
                clicked.add(text);
            }
        });
        textView.setText("make a #birthday video for #mom today");

        Spanned text = (Spanned) textView.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        List<String> spanned = new ArrayList<>();
        for (ClickableSpan span : spans) {
            spanned.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        assertEquals(true, spanned.contains("#birthday"));
        assertEquals(true, spanned.contains("#mom"));

        // A click on a span reports its text; the paint takes the handler's colour, no underline.
        spans[0].onClick(textView);
        assertEquals(1, clicked.size());
        assertEquals(true, spanned.contains(clicked.get(0)));
        TextPaint paint = new TextPaint();
        paint.setUnderlineText(true);
        spans[0].updateDrawState(paint);
        assertEquals(0xFFFF0000, paint.getColor());
        assertFalse(paint.isUnderlineText());

        // Text without matches gets no spans; clearing the handlers removes the spans they set.
        textView.setText("plain words");
        assertEquals(0, ((Spanned) textView.getText()).getSpans(0, 11, ClickableSpan.class).length);
        textView.setText("#again");
        textView.clearExpHandlers();
        Spanned cleared = (Spanned) textView.getText();
        assertEquals(0, cleared.getSpans(0, cleared.length(), ClickableSpan.class).length);
    }

    @Test
    public void patternThatMatchesEmptyTextSpansOnlyItsMatches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UltraTextView textView = new UltraTextView(activity);
        textView.registerExpHandler(new HypeTextHandler(activity, "[0-9]*", 0xFFFF0000) {
            @Override
            public void onTextClick(@NonNull View widget, String text) {
            }
        });
        textView.setText("call 110 now");

        Spanned text = (Spanned) textView.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals("110", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
    }
}
