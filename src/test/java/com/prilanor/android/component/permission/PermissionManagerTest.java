package com.prilanor.android.component.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.prilanor.android.app.core.TestApplication;
import com.prilanor.android.basic.base.ActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PermissionManagerTest {

    public static class Screen extends ActivityBase {
        @Override
        protected View createContentView() {
            return new FrameLayout(this);
        }

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void onPostResumed() {
        }

        @Override
        protected void onBackgroundLoad(@Nullable Bundle instanceState) {
        }

        @Override
        protected void onInitViews(@Nullable Bundle instanceState) {
        }

        @Override
        protected void onFocusStateChanged(boolean hasFocus) {
        }

        @Override
        public void showLoadingDialog() {
        }

        @Override
        public void hideLoadingDialog() {
        }

        @Override
        public void showLoadingForce(String msg) {
        }

        @Override
        public void showLoadingForce(int msgId) {
        }
    }

    @Test
    public void asksForMissingPermissionsAndReportsTheAnswer() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        List<String> reports = new ArrayList<>();
        PermissionRequestListener listener = new PermissionRequestListener() {
            @Override
            public void onPermissionsDenied(ArrayList<Permission> deniedPermissions) {
                reports.add("denied " + deniedPermissions);
            }

            @Override
            public void onPermissionsGranted() {
                reports.add("granted");
            }
        };

        assertFalse(PermissionManager.requestPermissions(screen, listener, Permission.Camera));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);

        // the user allows it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[granted]", reports.toString());

        // granted now: no dialog, reported at once
        assertTrue(PermissionManager.requestPermissions(screen, listener, Permission.Camera));
        assertEquals("[granted, granted]", reports.toString());

        // the user refuses the storage permission
        assertFalse(PermissionManager.requestPermissions(screen, listener, Permission.StorageWrite));
        asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied [" + Permission.StorageWrite + "]", reports.get(reports.size() - 1));
    }

    @Test
    public void aRefusedPermissionIsReportedOnce() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        List<String> reports = new ArrayList<>();
        PermissionRequestListener listener = new PermissionRequestListener() {
            @Override
            public void onPermissionsDenied(ArrayList<Permission> deniedPermissions) {
                reports.add("denied " + deniedPermissions);
            }

            @Override
            public void onPermissionsGranted() {
                reports.add("granted");
            }
        };

        assertFalse(PermissionManager.requestPermissions(screen, listener, Permission.StorageWrite));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[denied [" + Permission.StorageWrite + "]]", reports.toString());
    }
}
