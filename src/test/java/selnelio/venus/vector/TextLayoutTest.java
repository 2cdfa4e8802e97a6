package selnelio.venus.vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;

import selnelio.venus.helper.Size2i;
import selnelio.venus.sticker.VectorSticker;

/**
 * A text layer laid out into its box as the text stickers draw it: text that fits is one line at
 * the box's anchor, longer text wraps into lines (all of its characters kept) or shrinks onto one
 * line, vertical text stacks one character per line; a mutable text sticker resizes to its text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextLayoutTest {
    private static final String LONG = "abcdefghijklmnopqrstuvw";

    private static TextCache draw(String extra, String text) throws Exception {
        TextAttrs attrs = new TextAttrs(new JSONObject(
                "{\"width\":200,\"height\":100,\"size\":40,\"color\":\"#ffffff\"" + extra + "}"));
        VecContext context = VecContext.newInstance(attrs, new Size2i(200, 100), text, 1f);
        return new TextDrawer(attrs).drawText(context, text);
    }

    @Test
    public void textIsLaidOutIntoItsBox() throws Exception {
        TextCache fits = draw("", "Hi");
        Rect r = new Rect();
        new TextDrawer(new TextAttrs(new JSONObject("{\"size\":40,\"color\":\"#ffffff\"}"))).getTextBounds("Hi", r);
        // centred: x at half the width, the glyphs' middle at half the height
        assertEquals(100f, fits.single.x, 0f);
        assertEquals(50f + r.height() * 0.5f - r.bottom, fits.single.y, 1e-3);
        assertEquals(0f, draw(",\"hAlign\":1", "Hi").single.x, 0f);

        TextCache wrapped = draw("", LONG);
        assertNull(wrapped.single);
        StringBuilder joined = new StringBuilder();
        float y = -1;
        for (TextLine line : wrapped.lines) {
            assertNotNull(line);
            assertEquals(100f, line.x, 0f);
            assertTrue(line.y > y && line.y <= 100f);
            y = line.y;
            joined.append(line.text);
        }
        assertTrue(wrapped.lines.length > 1);
        assertEquals(LONG, joined.toString());

        TextCache shrunk = draw(",\"singleLine\":true", LONG);
        assertEquals(LONG, shrunk.single.text);
        assertNull(shrunk.lines);

        TextCache vertical = draw(",\"vertical\":true", "abc");
        assertEquals(3, vertical.lines.length);
        assertEquals("c", vertical.lines[2].text);
        assertTrue(vertical.lines[2].y > vertical.lines[1].y && vertical.lines[1].y > vertical.lines[0].y);
        assertNull(draw("", ""));
    }

    @Test
    public void mutableTextStickerFollowsItsText() throws Exception {
        String layer = "{\"size\":30,\"color\":\"#ffffff\",\"mutable\":true,\"editable\":true,\"text\":\"Hi\"}";
        File json = File.createTempFile("text", ".json");
        try (FileWriter w = new FileWriter(json)) {
            w.write("{\"width\":300,\"height\":80,\"layers\":[" + layer + "]}");
        }
        VectorSticker sticker = VectorSticker.createWithJSON(json.getPath(), 1f);
        json.delete();
        TextDrawer measure = new TextDrawer(new TextAttrs(new JSONObject(layer)));
        Rect hi = new Rect(), sample = new Rect(), longer = new Rect();
        measure.getTextBounds("Hi", hi);
        measure.getTextBounds("星期一", sample);
        // a short text gets at least the sample's room, plus 20 padding
        assertEquals(Math.max(hi.width(), sample.width()) + 20, sticker.getBounds().width);

        sticker.setText("a longer line of text", 1);
        measure.getTextBounds("a longer line of text", longer);
        assertEquals(longer.width() + 20, sticker.getBounds().width);
        assertEquals(longer.width() + 20, sticker.getImage().getWidth());
        assertTrue(sticker.isImageChanged());
        assertEquals("a longer line of text", sticker.getEditText()[0]);
    }

    @Test
    public void wrappedLinesFitTheBoxWithTheSpacingBetweenThem() throws Exception {
        Rect r = new Rect();
        new TextDrawer(new TextAttrs(new JSONObject("{\"size\":40,\"color\":\"#ffffff\"}"))).getTextBounds(LONG, r);
        int count = (int) Math.floor(r.width() / 200f + 1);
        // the lines alone fill the box's height exactly; with the spacing between them they do not
        int height = count * r.height();
        TextCache wrapped = draw(",\"height\":" + height, LONG);
        TextLine last = null;
        for (TextLine line : wrapped.lines) {
            if (line != null) last = line;
        }
        // baselines are one line height and the 6 px spacing apart; the block from the first line's
        // top to the last line's bottom fits the box
        float lineHeight = wrapped.lines[1].y - wrapped.lines[0].y - 6;
        assertTrue(last.y - wrapped.lines[0].y + lineHeight <= height);
    }

    @Test
    public void verticalTextStartsInsideTheBox() throws Exception {
        TextCache vertical = draw(",\"vertical\":true", "abc");
        Rect r = new Rect();
        new TextDrawer(new TextAttrs(new JSONObject("{\"size\":40,\"color\":\"#ffffff\"}"))).getTextBounds("a", r);
        // the first glyph's top is at or below the box's top
        assertTrue(vertical.lines[0].y + r.top >= 0);
    }
}
