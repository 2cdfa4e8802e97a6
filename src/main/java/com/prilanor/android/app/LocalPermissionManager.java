/*
 * Maps Android runtime permission names to an enum and checks whether a set of permissions is
 * granted. It also records, per permission, whether a denial is final. Two static maps, built once
 * at class load, look up the enum constant by permission name or by bit code. hasPermissions and
 * updateForbidState lazily open a private SharedPreferences store. updateForbidState writes each
 * forbid flag onto the shared enum constant and into that store. PermissionRequestListener is the
 * interface that request results are delivered through.
 */
package com.prilanor.android.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.data.StringPreferences;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 统一动态权限检测，权限申请结果会响应至{@link PermissionRequestListener}
 */
final public class LocalPermissionManager {

    /**
     * Each code is a distinct power of two, from 0b1 up to 0b100000000000000, so codes can be ORed
     * into one int mask without collisions.
     */
    public enum Permission {
        Unknown("", 0b1), StorageRead(Manifest.permission.READ_EXTERNAL_STORAGE, 0b10),
        StorageWrite(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0b100),
        CalendarRead(Manifest.permission.READ_CALENDAR, 0b1000),
        CalendarWrite(Manifest.permission.WRITE_CALENDAR, 0b10000),
        Camera(Manifest.permission.CAMERA, 0b100000), ContactsRead(Manifest.permission.READ_CONTACTS, 0b1000000),
        ContactsWrite(Manifest.permission.WRITE_CONTACTS, 0b10000000),
        RecordAudio(Manifest.permission.RECORD_AUDIO, 0b100000000), SmsRead(Manifest.permission.READ_SMS, 0b1000000000),
        SmsSend(Manifest.permission.SEND_SMS, 0b10000000000), PhoneStatRead(Manifest.permission.READ_PHONE_STATE, 0b100000000000),
        PhoneStatWrite(Manifest.permission.MODIFY_PHONE_STATE, 0b1000000000000),
        LocationFine(Manifest.permission.ACCESS_FINE_LOCATION, 0b10000000000000),
        LocationCoarse(Manifest.permission.ACCESS_COARSE_LOCATION, 0b100000000000000);
        ;

        public String permissionName;
        public int permissionCode;
        /**
         * Set by updateForbidState; it lives on the enum constant, so the value is shared by every
         * caller in the process.
         */
        public boolean forbid;

        Permission(String permissionName, int permissionCode) {
            this.permissionName = permissionName;
            this.permissionCode = permissionCode;
        }
    }

    private static final Map<String, Permission> permissionsByName = new HashMap<>();
    private static final Map<Integer, Permission> permissionsByCode = new HashMap<>();

    static {
        // Names and codes are unique per constant, so no map entry overwrites another.
        for (Permission p : EnumSet.allOf(Permission.class)) {
            permissionsByName.put(p.permissionName, p);
            permissionsByCode.put(p.permissionCode, p);
        }
    }

    /**
     * 检测权限状态
     *
     * @param context     context
     * @param permissions 待检测权限
     * @return 同时满足多个权限返回true，只要有一个权限被拒返回false
     */
    public static boolean hasPermissions(@NonNull Context context, Permission... permissions) {
        initPreferences(context);
        // An empty argument list skips the loop and returns true; otherwise the first ungranted
        // permission ends the check with false.
        for (Permission permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission.permissionName) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static StringPreferences preferences;

    private static void initPreferences(@NonNull Context context) {
        // Built on first use from whichever context arrives first, then reused.
        if (preferences == null) {
            preferences = new StringPreferences(context.getSharedPreferences("permissions_forbid", Context.MODE_PRIVATE));
        }
    }

    public static Permission fromName(@NonNull String code) {
        Permission temp = permissionsByName.get(code);
        // Names the enum does not list map to Unknown, so callers never get null.
        return temp == null ? Permission.Unknown : temp;
    }

    static void updateForbidState(ViewComponent component, Permission... permissions) {
        initPreferences(component.getAppContext());
        for (Permission permission : permissions) {
            // True only when the permission is still not granted and no rationale should be shown;
            // right after a request result, that combination marks a denial the system will not
            // prompt for again.
            permission.forbid = !hasPermissions(component.getAppContext(), permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(component.getTheActivity(), permission.permissionName);
            // Persisted under the permission name so it survives process restarts, while the enum
            // field holds it for the current run.
            preferences.put(permission.permissionName, permission.forbid);
        }
    }

    /**
     * For one request with mixed results, both methods can be called, onGranted first.
     */
    public interface PermissionRequestListener {
        void onDenied(Permission... permissions);

        void onGranted(Permission... permissions);
    }

}
