package com.prilanor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;

import com.prilanor.android.app.core.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Once location permission is granted, a network fix reaches the listener that asked for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LocationManagerTest {

    @Test
    public void grantedPermissionDeliversFixesToTheListener() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        android.location.LocationManager system = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(system);
        shadow.setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);

        Constructor<LocationManager> constructor = LocationManager.class.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        LocationManager manager = constructor.newInstance(app);

        List<Location> fixes = new ArrayList<>();
        new LocationPermissionListener(manager, new LocationManager.LocationStateListener() {
            @Override
            public void onLocationChanged(Location location) {
                fixes.add(location);
            }
        }).onGranted();

        Location fix = new Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadow.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fixes.size());
        assertEquals(31.2, fixes.get(0).getLatitude(), 1e-6);
    }

    @Test
    public void constructsWhereTheAllowedProvidersSettingIsUnset() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "location_providers_allowed", null);

        Constructor<LocationManager> constructor = LocationManager.class.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        assertNotNull(constructor.newInstance(app));
    }
}
