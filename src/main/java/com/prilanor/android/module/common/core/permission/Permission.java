/*
 * Maps each supported Android runtime permission string to a numeric code and a mutable forbid
 * flag that PermissionManager updates.
 */
package com.prilanor.android.module.common.core.permission;

/**
 * Permissions enum
 */
public enum Permission {
    /**
     * Codes double from 1 to 32768, so each constant owns one distinct bit and permissionsByCode
     * never sees a duplicate key.
     */
    Unknown("", 1),
    StorageRead("android.permission.READ_EXTERNAL_STORAGE", 2),
    StorageWrite("android.permission.WRITE_EXTERNAL_STORAGE", 4),
    CalendarRead("android.permission.READ_CALENDAR", 8),
    CalendarWrite("android.permission.WRITE_CALENDAR", 16),
    Camera("android.permission.CAMERA", 32),
    ContactsRead("android.permission.READ_CONTACTS", 64),
    ContactsWrite("android.permission.WRITE_CONTACTS", 128),
    RecordAudio("android.permission.RECORD_AUDIO", 256),
    SmsRead("android.permission.READ_SMS", 512),
    SmsSend("android.permission.SEND_SMS", 1024),
    PhoneStatRead("android.permission.READ_PHONE_STATE", 2048),
    PhoneStatWrite("android.permission.MODIFY_PHONE_STATE", 4096),
    LocationFine("android.permission.ACCESS_FINE_LOCATION", 8192),
    LocationCoarse("android.permission.ACCESS_COARSE_LOCATION", 16384),
    WRITE_SETTINGS("android.permission.WRITE_SETTINGS", 32768);

    /** 权限名 */
    public String name;
    /** 权限码 */
    public int code;
    /** 是否被拒绝且不再提示 */
    public boolean forbid = false;

    /**
     * forbid starts false; each constant is one shared instance, so a value written by
     * updateForbidStatus stays visible to every later caller.
     */
    Permission(String text, int code) {
        this.name = text;
        this.code = code;
    }
}
