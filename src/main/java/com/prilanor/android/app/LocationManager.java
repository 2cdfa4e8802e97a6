/*
 * Combines the GPS and network location providers into one best-fix stream for a single
 * LocationStateListener. requestUpdates stores that listener and registers two internal listeners
 * with the system location service. Each incoming fix serves only as a trigger: getBestLocation
 * then compares the last known fixes of the best enabled provider, GPS and network with
 * isBetterLocation, and caches the winner in lastLocation. Provider enable, disable and status
 * events are forwarded unchanged. stopUpdates removes both internal listeners and clears the
 * target listener, so later callbacks only log.
 */
package com.prilanor.android.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.RequiresPermission;

import com.prilanor.android.logcat.Logcat;

/**
 * 定位类,综合考虑了network和gps双方的长短处，获取一个综合结果
 */
public class LocationManager {

    /**
     * Every method is a no-op, so subclasses override only the events they need.
     */
    public static class LocationStateListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    }

    /**
     * Asks for fine accuracy at low power with no altitude or bearing; used only to pick the best
     * enabled provider in getBestLocation.
     */
    private Criteria criteria;

    /**
     * Best fix seen so far. It is replaced only when a candidate wins isBetterLocation, and
     * returned when no provider is enabled or the candidate loses.
     */
    private Location lastLocation;

    private final static Logcat logger = Logcat.forClass(LocationManager.class);

    private final Application app;

    /**
     * The single target for forwarded events; requestUpdates replaces it and stopUpdates sets it
     * to null.
     */
    private LocationStateListener stateListener;

    private android.location.LocationManager systemLocationManager;

    private LocationManager(Context context) {

        app = (Application) context.getApplicationContext();

        systemLocationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE); // 较高的精度
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 较低的功耗

        // Runs during construction, so building the object already sends the local GPS broadcasts.
        notifyGpsState(true);

    }

    private LocationListener networkListener;

    private LocationListener gpsListener;

    @SuppressLint("MissingPermission")
    final void requestUpdates(LocationStateListener listener) {
        stateListener = listener;
        // Both listeners are created together the first time and kept after stopUpdates, so later
        // calls register the same instances again.
        if (gpsListener == null || networkListener == null) {
            gpsListener = new InternalGPSListener();
            networkListener = new InternalNetworkListener();
        }

        // Only the providers named gps and network are registered; any other provider in the list
        // is skipped, and a device lacking one of them registers just the other.
        for (String provider : systemLocationManager.getAllProviders()) {
            if (android.location.LocationManager.GPS_PROVIDER.equals(provider)) {
                systemLocationManager.requestLocationUpdates(
                        android.location.LocationManager.GPS_PROVIDER,
                        2 * 1000, // 2s更新一次
                        50, // 50m
                        gpsListener);
            } else if (android.location.LocationManager.NETWORK_PROVIDER.equals(provider)) {
                systemLocationManager.requestLocationUpdates(
                        android.location.LocationManager.NETWORK_PROVIDER,
                        0L, // 实时更新
                        0, networkListener);
            }
        }
    }


    /**
     * 通知GPS开关 ，必须在确定GPS开启之后才能启动请求
     *
     * @param initial GPS是否可用
     */
    private void notifyGpsState(boolean initial) {
        // Sent through LocalBroadcastManager, so only receivers registered with that manager in
        // this process see this intent or the one below.
        Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");

        // gps是否可用
        intent.putExtra("enabled", initial);

        /** 通知GPS状态 */
        BroadcastManager.getInstance(app).sendLocalBroadcast(intent);

        // A null setting is handled the same as a value without gps, and contains matches gps
        // anywhere in the string.
        String provider = Settings.Secure.getString(app.getContentResolver(),
                "location_providers_allowed");

        // 检测GPS开关
        if (initial) {
            if (null == provider || !provider.contains("gps"))
                // 直接开启，如果存在GPS模块
            {
                intent = new Intent();

                intent.setClassName("com.android.settings",
                        "com.android.settings.widget.SettingsAppWidgetProvider");

                intent.addCategory("android.intent.category.ALTERNATIVE");

                intent.setData(Uri.parse("3"));

                // 通知开启
                BroadcastManager.getInstance(app).sendLocalBroadcast(intent);
            }
        } else
        // android设置自动禁用gps
        {
            // With initial false, this path only stops updates and sends no second intent.
            stopUpdates();
        }
    }

    /**
     * 判断是否是最好的获取当前地址的方法
     *
     * @param location 当前新获取的地址
     * @param older    待判定的地址
     */
    private boolean isBetterLocation(Location location, Location older) {
        // Order matters: older is checked first, so two nulls return true, and a null new fix
        // against a real one returns false.
        if (older == null) {
            // A new location is always better than no location
            return true;
        }

        if (location == null) {
            return false;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - older.getTime();
        // 120000 ms is two minutes. A fix more than that ahead wins outright and one more than
        // that behind loses outright, before accuracy is compared.
        boolean isSignificantlyNewer = timeDelta > 120000L;
        boolean isSignificantlyOlder = timeDelta < -120000L;
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use
        // the new
        // location
        // because the user has likely moved
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be
            // worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - older
                .getAccuracy());
        // Accuracy is a radius in meters, so smaller is better, and the float difference is
        // truncated. Example: 10.9 m against 10.2 m gives 0, neither more nor less accurate, so a
        // newer fix wins at the second check below.
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(location.getProvider(),
                older.getProvider());

        // Example: same provider, 30 s newer, 150 m against 10 m gives 140. That is less accurate
        // but not past 200, so the third branch accepts it; from another provider it falls through
        // to false.
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate
                && isFromSameProvider) {
            return true;
        }

        return false;
    }

    /*
     * Determine whether two providers are the same
     */
    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * 获取最优的地址
     *
     * @return 若定位地址没有更新，则返回历史缓存位置
     */
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_FINE_LOCATION})
    private Location getBestLocation() {
        // Passing true limits the choice to enabled providers; with none enabled, the cached fix
        // is returned unchanged.
        String provider = systemLocationManager.getBestProvider(criteria, true);

        if (provider == null) return lastLocation;

        // 最优provider最后一次记录的位置
        Location location = systemLocationManager.getLastKnownLocation(provider);

        Location gpsLocation = systemLocationManager
                .getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);

        Location networkLocation = systemLocationManager
                .getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);

        // 在最优provider、gps与network的位置中择优
        if (isBetterLocation(location, gpsLocation)) {
            if (!isBetterLocation(location, networkLocation)) {
                if (isBetterLocation(gpsLocation, networkLocation)) {
                    location = gpsLocation;
                } else {
                    location = networkLocation;
                }
            }
        } else {
            location = gpsLocation;
        }

        // 记录历史数据,若一直没有变化，则始终返回最好的记录
        if (isBetterLocation(location, lastLocation)) {
            lastLocation = location;
        } else {
            // 没有更新
            location = lastLocation;
        }
        return location;
    }

    @SuppressLint("MissingPermission")
    public void stopUpdates() {
        // The listeners stay non-null after removal so requestUpdates can reuse them; clearing
        // stateListener silences forwarding for any callback still delivered.
        if (null != gpsListener) {
            systemLocationManager.removeUpdates(gpsListener);
        }
        if (null != networkListener) {
            systemLocationManager.removeUpdates(networkListener);
        }
        stateListener = null;
    }

    private final class InternalGPSListener implements LocationListener {

        @Override
        @RequiresPermission(allOf = {Manifest.permission.ACCESS_FINE_LOCATION})
        public void onLocationChanged(Location location) {
            // The delivered fix is only logged; the target gets getBestLocation instead, which may
            // be a cached fix or one from another provider.
            logger.debug("onLocationChanged() -> GPS (" + location.getLongitude() + ", "
                    + location.getLatitude() + ")");

            if (null != stateListener) {
                stateListener.onLocationChanged(getBestLocation());
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            logger.debug("onProviderDisabled() -> " + "provider: " + provider);

            if (null != stateListener) {
                stateListener.onProviderDisabled(provider);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            logger.debug("onProviderEnabled() -> " + "provider: " + provider);

            if (null != stateListener) {
                stateListener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            logger.debug("onStatusChanged() -> status: " + status);

            if (null != stateListener) {
                stateListener.onStatusChanged(provider, status, extras);
            }
        }

    }

    /**
     * Forwards the same way as InternalGPSListener; only the log label differs.
     */
    private final class InternalNetworkListener implements LocationListener {

        @Override
        @RequiresPermission(allOf = {Manifest.permission.ACCESS_FINE_LOCATION})
        public void onLocationChanged(Location location) {
            logger.debug("onLocationChanged() -> Network ("
                    + location.getLongitude() + ", " + location.getLatitude()
                    + ")");

            if (null != stateListener) {
                stateListener.onLocationChanged(getBestLocation());
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            logger.debug("onProviderDisabled() -> " + "provider: " + provider);

            if (null != stateListener) {
                stateListener.onProviderDisabled(provider);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            logger.debug("onProviderEnabled() -> " + "provider: " + provider);

            if (null != stateListener) {
                stateListener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            logger.debug("onStatusChanged() -> status: " + status);

            if (null != stateListener) {
                stateListener.onStatusChanged(provider, status, extras);
            }
        }
    }
}
