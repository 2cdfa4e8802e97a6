package com.prilanor.android.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.prilanor.android.data.StringPreferences;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Set;

/**
 * Key-value storage: KVManager entries over MMKV, and the string preferences behind the app flags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KVManagerTest {

    public static class Review implements Serializable {
        public String path;
        public int score;
    }

    @Test
    public void entriesKeepObjectsByName() {
        Application app = RuntimeEnvironment.getApplication();
        KVManager.initialize(app);
        Review review = new Review();
        review.path = "/sdcard/a.jpg";
        review.score = 7;
        KVManager.entry("review_cache").putString("a1", JSON.toJSONString(review)).putString("b2", "{}");

        KVEntry reopened = KVManager.entry("review_cache");
        Review read = reopened.getObject("a1", Review.class);
        assertEquals("/sdcard/a.jpg", read.path);
        assertEquals(7, read.score);
        String[] keys = reopened.keySet();
        Arrays.sort(keys);
        assertArrayEquals(new String[]{"a1", "b2"}, keys);
        assertNull("another name is another store", KVManager.entry("other").getObject("a1", Review.class));
        assertEquals(0, KVManager.entry(null).keySet().length);
    }

    @Test
    public void stringPreferencesReadBackTheTypeStored() {
        Application app = RuntimeEnvironment.getApplication();
        StringPreferences prefs = new StringPreferences(app.getSharedPreferences("config.ini", Context.MODE_PRIVATE));
        assertFalse(prefs.contains("sp_dp_privacy_dialog"));
        prefs.put("sp_dp_privacy_dialog", true);
        prefs.put("version", 12);
        prefs.put("name", "value");
        StringPreferences again = new StringPreferences(app.getSharedPreferences("config.ini", Context.MODE_PRIVATE));
        assertTrue(again.contains("sp_dp_privacy_dialog"));
        assertEquals(Boolean.TRUE, again.get("sp_dp_privacy_dialog", Boolean.class, false));
        assertEquals(Integer.valueOf(12), again.get("version", Integer.class, 0));
        assertEquals("value", again.get("name", String.class, ""));
        assertEquals("fallback", again.get("missing", String.class, "fallback"));
    }

    @Test
    public void aStringSetDelegateReadsBackTheSetWritten() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        KProperty<?> tags = new MutablePropertyReference1Impl(KVManagerTest.class, "tags", "getTags()Ljava/util/Set;", 0);
        StringSetCacheDelegate delegate = new StringSetCacheDelegate("tags", Set.of(), MMKV.defaultMMKV(), "tag_set", Set.of());
        delegate.setValue(this, tags, Set.of("a", "b"));
        assertEquals(Set.of("a", "b"), delegate.getValue(this, tags));
    }
}
