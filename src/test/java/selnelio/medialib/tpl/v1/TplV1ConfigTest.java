package selnelio.medialib.tpl.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import selnelio.medialib.media.meta.ThemeInfo;

/**
 * A v1 template's config.json and its present-data file parsed into the config, its sources
 * (frames at 15 fps into milliseconds, grouped), their layers and presents. The loader decodes
 * each file with the native engine (absent here) and hands the text to the config; the test hands
 * over the plain text the same way. A template folder without config.json fails at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TplV1ConfigTest {

    private static final String CONFIG = "{\"layers\":[{\"source\":1,\"type\":0,\"animation\":0,\"blend\":0,\"data\":\"l0\"},"
            + "{\"source\":0,\"type\":0,\"animation\":0,\"blend\":0,\"data\":\"l1\"}],"
            + "\"sources\":[{\"name\":\"photo\",\"type\":2,\"duration\":45,\"present_data\":\"p0\",\"decoration\":\"\",\"group\":1,\"in\":[30]},"
            + "{\"name\":\"title\",\"type\":4,\"duration\":7,\"present_data\":\"p1\",\"decoration\":\"\",\"group\":2}],"
            + "\"duration\":150,\"music\":\"m.mp3\",\"present_data_file\":\"present.json\",\"width\":720,\"height\":1280}";

    private static final String PRESENT = "{\"p0\":[{\"x\":10,\"y\":20,\"point_x\":0,\"point_y\":0,\"angle\":90,\"scale\":50}],"
            + "\"p1\":[{\"properties\":{\"x\":1,\"y\":2,\"point_x\":3,\"point_y\":4,\"angle\":0,\"scale\":100},"
            + "\"x\":5,\"y\":6,\"width\":300,\"height\":80,\"border\":2,\"border_color\":\"#ff0000\",\"drop_shadow\":0,"
            + "\"drop_shadow_color\":\"#000000\",\"content\":\"Hello\",\"max_length\":12,\"font\":1,\"align\":2,"
            + "\"title\":\"Title\",\"color\":[\"#00ff00\"],\"color_direction\":0}]}";

    @Test
    public void configAndPresentsAreParsed() {
        String dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tpl/v1").getPath();
        ThemeInfo theme = ThemeInfo.createTpl(1, "c1", dir, null, "t", null, "t", "", "", "", "", false, 0,
                false, false, false, false, true, false, new ArrayList<>(), null);
        TplConfig config = new TplConfig(theme);
        List<Boolean> parsed = new ArrayList<>();
        config.load(parsed::add);
        assertEquals(List.of(false), parsed);

        config.onLoaded(CONFIG, dir + "/config.json");
        // present.json is not in the folder, so the config reports failure at once.
        assertEquals(List.of(false, false), parsed);
        config.onLoaded(PRESENT, dir + "/present.json");
        assertEquals(List.of(false, false, true), parsed);

        assertEquals(720, config.getWidth());
        assertEquals(1280, config.getHeight());
        assertEquals(dir + File.separator + "m.mp3", config.getMusicPath(false));
        assertEquals(Set.of(1, 2), config.getGroups(false));
        assertEquals(1, config.countMediaSources());
        assertNull(config.getSourcesByGroup(3));

        TplSource photo = config.getSourcesByGroup(1).get(0);
        assertEquals(3000, photo.getDuration());
        assertEquals(List.of(2000), photo.getEntries());
        assertEquals(1, photo.getLayer());
        assertEquals(90f, photo.getPresent().getPosture().getRotation(), 0f);
        assertEquals(50f, photo.getPresent().getPosture().getScale(), 0f);

        TplSource title = config.getSourcesByGroup(2).get(0);
        assertEquals(466, title.getDuration());
        assertEquals(0, title.getLayer());
        TplPresent text = title.getPresent();
        assertEquals("Hello", text.getContent());
        assertEquals(Color.RED, text.getBorderColor());
        assertEquals(Color.GREEN, text.getColor());
        assertEquals(300f, text.getWidth(), 0f);
        assertEquals(3f, text.getPosture().getAnchorX(), 0f);
    }

    @Test
    public void textPresentWithPageLinkIsParsed() {
        String dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tpl/v1").getPath();
        ThemeInfo theme = ThemeInfo.createTpl(1, "c1", dir, null, "t", null, "t", "", "", "", "", false, 0,
                false, false, false, false, true, false, new ArrayList<>(), null);
        TplConfig config = new TplConfig(theme);
        List<Boolean> parsed = new ArrayList<>();
        config.load(parsed::add);
        config.onLoaded(CONFIG, dir + "/config.json");
        config.onLoaded(PRESENT.replace("\"title\"", "\"h5_url\":\"https://example.com/page\",\"title\""),
                dir + "/present.json");

        assertEquals(Boolean.TRUE, parsed.get(parsed.size() - 1));
        assertEquals("Hello", config.getSourcesByGroup(2).get(0).getPresent().getContent());
    }
}
