/*
 * Wraps Android runtime permissions behind the Permission enum and records which permissions were
 * refused with no rationale left to show. requestPermissions asks only for the ones still denied
 * and registers a one-shot ComponentCallback on the owner. On the result, it records the refusal
 * state through saveForbidState, then splits the answers into granted and denied lists for the
 * listener. That state lives both in the enum's mutable forbid field, shared across the process,
 * and in a private SharedPreferences file opened lazily by initPrefs. refreshForbidState rebuilds
 * the field from the grant state, the rationale check and the stored flag.
 */
package com.prilanor.android.module.common.permission;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.ViewComponent;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public final class LocalPermissionManager {

    /**
     * Lookup tables filled once in the static initializer from every enum constant; fromName reads
     * permissionsByName.
     */
    private static final ArrayMap<String, Permission> permissionsByName = new ArrayMap<>();
    private static final ArrayMap<Integer, Permission> permissionsByCode = new ArrayMap<>();
    /**
     * Opened on first use by initPrefs and then kept for the life of the process.
     */
    private static SharedPreferences prefs;

    public enum Permission {
        /**
         * Each constant pairs a manifest permission string with its own bit. For example,
         * LocationCoarse has code 1 << 14 = 16384, and Unknown has 1 << 0 = 1.
         */
        Unknown("", 1 << 0),
        StorageRead(Manifest.permission.READ_EXTERNAL_STORAGE, 1 << 1),
        StorageWrite(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1 << 2),
        CalendarRead(Manifest.permission.READ_CALENDAR, 1 << 3),
        CalendarWrite(Manifest.permission.WRITE_CALENDAR, 1 << 4),
        Camera(Manifest.permission.CAMERA, 1 << 5),
        ContactsRead(Manifest.permission.READ_CONTACTS, 1 << 6),
        ContactsWrite(Manifest.permission.WRITE_CONTACTS, 1 << 7),
        RecordAudio(Manifest.permission.RECORD_AUDIO, 1 << 8),
        SmsRead(Manifest.permission.READ_SMS, 1 << 9),
        SmsSend(Manifest.permission.SEND_SMS, 1 << 10),
        PhoneStatRead(Manifest.permission.READ_PHONE_STATE, 1 << 11),
        PhoneStatWrite(Manifest.permission.MODIFY_PHONE_STATE, 1 << 12),
        LocationFine(Manifest.permission.ACCESS_FINE_LOCATION, 1 << 13),
        LocationCoarse(Manifest.permission.ACCESS_COARSE_LOCATION, 1 << 14),
        ;
        /**
         * These fields are public and mutable on enum singletons, so forbid is shared by every
         * caller in the process and is written by saveForbidState and refreshForbidState.
         */
        public String name;
        public int code;
        /**
         * has been forbid?
         */
        public boolean forbid;

        Permission(String name, int code) {
            this.name = name;
            this.code = code;
        }
    }

    /**
     * Per request result, each method is called at most once and only with a non-empty array, and
     * both may be called for the same result.
     */
    public interface PermissionRequestListener {
        void onGranted(LocalPermissionManager.Permission... permissions);

        void onDenied(LocalPermissionManager.Permission... permissions);
    }

    static {
        for (LocalPermissionManager.Permission p : EnumSet.allOf(Permission.class)) {
            permissionsByName.put(p.name, p);
            permissionsByCode.put(p.code, p);
        }
    }

    /**
     * Returns false at the first permission not granted. With no permissions the loop never runs
     * and the result is true. Also opens the preferences as a side effect.
     */
    public static boolean hasPermissions(@NonNull Context context, LocalPermissionManager.Permission... permissions) {
        initPrefs(context);
        for (LocalPermissionManager.Permission permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission.name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first context to arrive opens the file; later calls keep that same instance.
     */
    private static void initPrefs(@NonNull Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("permissions_forbid", Context.MODE_PRIVATE);
        }
    }

    /**
     * Names missing from the table map to Unknown rather than null, so the result lists never hold
     * null entries.
     */
    public static LocalPermissionManager.Permission fromName(@NonNull String name) {
        LocalPermissionManager.Permission p = permissionsByName.get(name);
        return p == null ? Permission.Unknown : p;
    }

    private static void saveForbidState(ViewComponent owner, LocalPermissionManager.Permission... permissions) {
        initPrefs(owner.getAppContext());
        SharedPreferences.Editor editor = prefs.edit();
        for (LocalPermissionManager.Permission permission : permissions) {
            // Forbid means the permission is still not granted and Android no longer offers a
            // rationale, which after a refusal is the state in which further prompts are not
            // shown.
            boolean forbid = !hasPermissions(owner.getAppContext(), permission) && !ActivityCompat.shouldShowRequestPermissionRationale(owner.getTheActivity(), permission.name);
            permission.forbid = forbid;
            editor.putBoolean(permission.name, forbid);
        }
        // apply writes asynchronously, but the enum fields are already updated for readers in this
        // process.
        editor.apply();
    }

    public static boolean requestPermissions(final ViewComponent owner, final LocalPermissionManager.PermissionRequestListener listener, final LocalPermissionManager.Permission... permissions) {
        // Only permissions currently denied are requested. For example, asking for Camera and
        // StorageRead while Camera is already granted sends just READ_EXTERNAL_STORAGE.
        List<Permission> filters = new ArrayList<>();
        for (LocalPermissionManager.Permission permission : permissions) {
            if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(owner.getAppContext(), permission.name)) {
                filters.add(permission);
            }
        }
        if (filters.isEmpty()) {
            // If everything is already granted, this returns true at once and the listener is
            // never called.
            return true;
        } else {
            String[] permissionList = new String[filters.size()];
            for (int i=0;i<filters.size();i++) {
                permissionList[i] = filters.get(i).name;
            }
            // The callback removes itself after handling one result. It does not check
            // requestCode, which is always 0 in the requests below.
            owner.addCallback(new ComponentCallback() {

                @Override
                public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissionNames, @NonNull int[] grantResults) {
                    // check forbid or not.
                    saveForbidState(owner, permissions);

                    List<Permission> grantedPermissions = new ArrayList<>(permissionNames.length);
                    List<Permission> deniedPermissions = new ArrayList<>(permissionNames.length);

                    // permissionNames and grantResults are parallel arrays. An interrupted request delivers
                    // empty arrays, so neither listener method is called.
                    for (int i = 0; i < permissionNames.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            grantedPermissions.add(fromName(permissionNames[i]));
                        } else {
                            deniedPermissions.add(fromName(permissionNames[i]));
                        }
                    }

                    if (!grantedPermissions.isEmpty()) {
                        listener.onGranted(grantedPermissions.toArray(new Permission[0]));
                    }

                    if (!deniedPermissions.isEmpty()) {
                        listener.onDenied(deniedPermissions.toArray(new Permission[0]));
                    }

                    owner.removeCallback(this);
                }
            });

            // A Fragment owner requests through the fragment so that the result is delivered to
            // it; other owners request through their activity.
            if (owner instanceof Fragment) {
                ((Fragment)owner).requestPermissions(permissionList, 0);
            } else {
                ActivityCompat.requestPermissions(owner.getTheActivity(), permissionList, 0);
            }

            // False only means a request was started; the outcome arrives later through the
            // listener.
            return false;
        }
    }

    /**
     * Recomputes forbid for each given permission without prompting. If the permission is granted
     * or a rationale is available, forbid is cleared; otherwise the last stored flag is used.
     */
    public static LocalPermissionManager.Permission[] refreshForbidState(ViewComponent owner, LocalPermissionManager.Permission... permissions) {
        // check forbid or not.
        initPrefs(owner.getAppContext());
        for (LocalPermissionManager.Permission permission : permissions) {
            if (hasPermissions(owner.getAppContext(), permission)) {
                permission.forbid = false;
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(owner.getTheActivity(), permission.name)) {
                    // 用户点击了拒绝，但未点击[永远拒绝]
                    permission.forbid = false;
                } else {
                    // A denied permission never recorded by saveForbidState reads false here, so
                    // it counts as forbidden only after a request result has been stored.
                    permission.forbid = prefs.getBoolean(permission.name, false);
                }
            }
        }
        // Returns the same array it was given; the updated values sit on the shared enum
        // constants.
        return permissions;
    }
}
