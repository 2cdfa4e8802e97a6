package com.selnelio.tools.annotation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The runtime permission list each activity declares with AccessPermission, inherited by its
 * subclasses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccessPermissionTest {

    @AccessPermission({"USER", "VIP"})
    static class UserPage extends Activity {
    }

    static class UserDetailPage extends UserPage {
    }

    static class OpenPage extends Activity {
    }

    @Test
    public void permissionsPerActivity() {
        assertArrayEquals(new String[]{"USER", "VIP"}, AccessPermissionHelper.getPermissions(UserPage.class));
        assertTrue(AccessPermissionHelper.hasPermission(UserDetailPage.class, "USER"));
        assertFalse(AccessPermissionHelper.hasPermission(UserPage.class, "user"));
        assertNull(AccessPermissionHelper.getPermissions(OpenPage.class));
        assertFalse(AccessPermissionHelper.hasPermission(OpenPage.class, "USER"));
    }
}
