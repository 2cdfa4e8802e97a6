/*
 * Loads a template's settings in two chained asynchronous steps and reports one result through
 * ParseCallback. load() reads config.json through TplLoader, and onLoaded parses its layers,
 * sources, size, music and duration into the fields. onLoaded then requests the present-data file,
 * and its second call attaches present data to the already-parsed sources. layers, sources and the
 * sorted groups set are filled here and read later by the group and count queries, so those
 * queries only make sense after a successful parse.
 */
package selnelio.medialib.tpl.v1;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.FileUtils;

import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.meta.ThemeInfo;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Comparator<Integer> lets the instance itself order the groups set in ascending numeric order.
 */
public final class TplConfig implements TplLoader.LoaderCallback, Comparator<Integer> {
    private final Logcat logcat = Logcat.forObject(this);

    private String uri;

    private int version;

    private List<TplLayer> layers = new ArrayList<>();

    private List<TplSource> sources = new ArrayList<>();

    private int duration;

    private String music;

    private boolean supportAlternativeMusic;

    private MusicInfo alternativeMusic;

    private String presentDataFile;

    private boolean prepared;

    private ParseCallback parseCallback;

    /**
     * 480 is kept when config.json has no "width" (or "height") entry, so getAspectRatio never
     * divides by zero on a missing key.
     */
    private int width = 480;

    private int height = 480;

    private ThemeInfo themeInfo;

    /**
     * Holds each distinct group number of the parsed sources, sorted by compare; duplicates
     * collapse into one entry.
     */
    private TreeSet<Integer> groups = new TreeSet<>(this);

    TplConfig(@NonNull ThemeInfo themeInfo) {
        this.uri = themeInfo.path;
        this.version = themeInfo.version;
        this.themeInfo = themeInfo;
    }

    /**
     * The callback is stored before TplLoader.load because the loader may call onLoaded from its
     * worker thread. A missing config file is reported synchronously as false.
     */
    public void load(@NonNull ParseCallback callback) {
        this.parseCallback = callback;
        if (!TplLoader.load(uri + File.separator + "config.json", this)) {
            callback.onParsed(false);
        }
    }

    @Override
    public void onLoaded(String content, String uri) {
        try {
            // TplLoader passes empty content when reading or decoding failed, so this is treated
            // as a failed parse.
            if (TextUtils.isEmpty(content)) {
                parseCallback.onParsed(false);
                return;
            }
            if (uri.contains("config.json")) {
                JSONObject json = new JSONObject(content);
                JSONArray arr = json.getJSONArray("layers");
                int size = arr.length();
                for (int i = 0; i < size; i++) {
                    layers.add(new TplLayer(arr.getJSONObject(i).toString()));
                }
                arr = json.getJSONArray("sources");
                groups.clear();

                size = arr.length();
                for (int i = 0; i < size; i++) {
                    // The loop index is passed to the source, so a source's position in the array
                    // is its identity.
                    TplSource source = new TplSource(arr.getJSONObject(i).toString(), i);
                    if (!TextUtils.isEmpty(source.getDecoration())) {
                        // A missing decoration file is only logged; parsing goes on.
                        if (!FileUtils.isFileExists(this.uri + File.separator + source.getDecoration())) {
                            logcat.error("file does not exist : " + this.uri + File.separator + source.getDecoration() + " declared in source " + source.getId());
                        }
                    }
                    sources.add(source);
                    groups.add(source.getGroup());
                }
                // Converts the config value to milliseconds at 15 units per second, truncating: 45
                // becomes 3000 and 7 becomes 466.
                duration = (int)(json.getInt("duration") / 15.0f * 1000.0f);
                if (!json.isNull("music")) {
                    music = json.getString("music");
                }

                if (!TextUtils.isEmpty(music)) {
                    FileUtils.isFileExists(this.uri + File.separator + music);
                }

                if (!json.isNull("support_alternative_music")) {
                    supportAlternativeMusic = json.getBoolean("support_alternative_music");
                }

                // getString throws when "present_data_file" is absent, which lands in the catch
                // and reports failure.
                presentDataFile = json.getString("present_data_file");

                if (!json.isNull("width")) {
                    width = json.getInt("width");
                }

                if (!json.isNull("height")) {
                    height = json.getInt("height");
                }

                // A malformed "info" object makes TplMeta throw, which fails the whole parse.
                if (!json.isNull("info")) {
                    new TplMeta(json.getString("info"));
                }

                // Links each source to the index of the layer that uses it. Layer source ids index
                // directly into sources, so an out-of-range id throws and fails the parse.
                size = layers.size();
                for (int i = 0; i < size; i++) {
                    TplLayer layer = layers.get(i);
                    sources.get(layer.getSourceId()).setLayer(i);
                }
                // Chains the second load. Its content comes back through onLoaded with this path,
                // which the branch below matches by substring.
                if (!TplLoader.load(this.uri + File.separator + presentDataFile, this)) {
                    parseCallback.onParsed(false);
                }
            } else if (uri.contains(presentDataFile)) {
                JSONObject json = new JSONObject(content);
                for (TplSource source : sources) {
                    if (json.has(source.getPresentData())) {
                        JSONArray arr = json.getJSONArray(source.getPresentData());
                        // Only the first entry of each present-data array is used.
                        source.setPresent(new TplPresent(arr.getJSONObject(0).toString()));
                    }
                }
                // The callback runs before prepared is set to true.
                parseCallback.onParsed(true);
                prepared = true;
            }
        } catch (Exception e) {
            logcat.error(e);
            parseCallback.onParsed(false);
        }
    }

    @Override
    public int compare(Integer o1, Integer o2) {
        return o1 > o2 ? 1 : o1 < o2 ? -1 : 0;
    }

    public Set<Integer> getGroups(boolean includeZero) {
        // Returns a clone so that removing group 0 here, or changes by the caller, leave the
        // internal set intact.
        SortedSet<Integer> groups = (TreeSet<Integer>) this.groups.clone();
        if (!includeZero) groups.remove(0);
        return groups;
    }

    /**
     * Returns null, not an empty list, for a group no source belongs to.
     */
    public List<TplSource> getSourcesByGroup(int group) {
        if (this.groups.contains(group)) {
            List<TplSource> ts = new ArrayList<>();
            for (TplSource s : sources) {
                if (s.getGroup() == group) {
                    ts.add(s);
                }
            }
            return ts;
        }
        return null;
    }

    public String getPath() {
        return uri;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * For example, 720 by 1280 gives 0.5625.
     */
    public float getAspectRatio() {
        return width * 1.0f / height;
    }

    /**
     * A stored music entry that fails verify() is hidden as null.
     */
    public MusicInfo getAlternativeMusic() {
        if (alternativeMusic != null) {
            return alternativeMusic.verify() ? alternativeMusic : null;
        }
        return null;
    }

    public String getMusicPath(boolean raw) {
        return raw ? music : uri + File.separator + music;
    }

    /**
     * Sources in group 0 are not counted, because getGroups(false) drops that group.
     */
    public int countMediaSources() {
        int count = 0;
        for (Integer group : getGroups(false)) {
            List<TplSource> sources = getSourcesByGroup(group);
            if (sources != null) {
                for (TplSource source : sources) {
                    if (source.isMedia()) {
                        ++count;
                    }
                }
            }
        }
        return count;
    }

    @Override
    public String toString() {
        return "TplConfig{uri='" + uri + "', version=" + version + ", layers=" + layers + ", sources=" + sources
                + ", duration=" + duration + ", music='" + music + "', supportAlternativeMusic=" + supportAlternativeMusic
                + ", presentDataFile='" + presentDataFile + "', prepared=" + prepared + "}";
    }

    interface ParseCallback {
        void onParsed(boolean success);
    }

    public void setAlternativeMusic(@NonNull MusicInfo alternativeMusic) {
        this.alternativeMusic = alternativeMusic;
    }

    public boolean isClassic() {
        return themeInfo.classic;
    }

    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TplType {
    }
}
