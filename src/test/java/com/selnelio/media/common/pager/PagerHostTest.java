package com.selnelio.media.common.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.TestActivities;
import com.prilanor.android.app.core.TestApplication;
import com.selnelio.media.app.KeyName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The media editor's pager host: pages pushed onto the activity's stack and shown in its
 * container, a page going back to the one before it with its result, and the last page going back
 * finishing the host. The host runs on the framework's application (ApplicationBase), as the
 * app's own does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PagerHostTest {

    public static class HostActivity extends PagerActivity {
        @Override
        protected int getLayoutResId() {
            return selnelio.medialib.R.layout.media_activity_core_layout;
        }
    }

    public static class FirstPage extends PagerFragment {
        Object result;

        @Override
        protected KeyName generateKeyName() {
            return new KeyName(getClass().getSimpleName().length(), getClass().getSimpleName());
        }

        @Override
        protected int bindLayout() {
            return selnelio.medialib.R.layout.views_state_frame_container;
        }

        @Override
        protected int[] onBindClickListener(@NonNull View contentView) {
            return new int[0];
        }

        @Override
        public boolean onBackPressed(boolean physicalKey, boolean softKey) {
            return false;
        }

        @Override
        public boolean onNextPressed() {
            return false;
        }

        @Override
        public void onFragmentResult(Class<? extends PagerFragment> pagerClass, WrapperArrayMap extra) {
            if (extra != null) result = extra.get("picked");
        }
    }

    public static class SecondPage extends FirstPage {
    }

    public static class PlainPage extends FirstPage {
        boolean viewCreated;

        @Override
        public void onViewCreated(@NonNull View contentView, boolean firstInit) {
            super.onViewCreated(contentView, firstInit);
            viewCreated = true;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void route() {
        // the app names its launcher and home screens at start; here the framework tests' own
        TestActivities.route();
    }

    @Test
    public void pagesArePushedShownAndPoppedBack() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        PagerDispatchManager pager = host.getDispatchManager();

        FirstPage first = new FirstPage();
        pager.startFragmentWithMap(first, null);
        idle();
        assertSame(first, host.getCurrentFragment());
        assertTrue(pager.isStackSingle());

        SecondPage second = new SecondPage();
        pager.startFragmentWithMap(second, null);
        idle();
        assertSame(second, host.getCurrentFragment());
        assertTrue(second.isAdded());
        assertSame(host.findViewById(PagerDispatchManager.containerId), second.getView().getParent());

        // the second page goes back with a result: the first is shown again and receives it
        WrapperArrayMap result = new WrapperArrayMap();
        result.put("picked", "a.jpg");
        second.finishFragment(result);
        idle();
        assertSame(first, host.getCurrentFragment());
        assertFalse(second.isAdded());
        assertEquals("a.jpg", first.result);

        // going back from the last page ends the host
        first.finishFragment();
        idle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void popStartReplacesTheCurrentPage() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        PagerDispatchManager pager = host.getDispatchManager();
        pager.startFragmentWithMap(new FirstPage(), null);
        idle();

        // the started page takes the place of the current one, which leaves the stack
        SecondPage second = new SecondPage();
        pager.startFragmentPopWithBundle(second, null);
        idle();
        assertSame(second, host.getCurrentFragment());
        assertTrue(pager.isStackSingle());
    }

    @Test
    public void pageShownWithoutAnimationGetsItsViewCreated() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        PagerDispatchManager pager = host.getDispatchManager();
        pager.startFragmentWithMap(new FirstPage(), null);
        idle();

        // transition 0 sets no animation on the page
        PlainPage plain = new PlainPage();
        pager.startFragmentPopAtWithMap(plain, null, 0);
        idle();
        assertSame(plain, host.getCurrentFragment());
        assertTrue(plain.viewCreated);
    }
}
