/*
 * Defines the permissions the component handles as enum constants, each pairing an Android
 * manifest permission string with a distinct power-of-two code from 1 to 32768. The constants also
 * carry a mutable forbid flag that PermissionManager sets and reads. Unknown uses an empty name
 * and is the fallback for names that match no constant.
 */
package com.prilanor.android.component.permission;

import android.Manifest;

public enum Permission {

    // 默认或未知权限
    Unknown("", 1) ,

    // 读取存储器权限
    StorageRead(Manifest.permission.READ_EXTERNAL_STORAGE, 2) ,

    // 写入存储器权限
    StorageWrite(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4) ,

    // 读取日历权限
    CalendarRead(Manifest.permission.READ_CALENDAR, 8) ,

    // 写入日历权限
    CalendarWrite(Manifest.permission.WRITE_CALENDAR, 16) ,

    // 照相机权限
    Camera(Manifest.permission.CAMERA, 32) ,

    // 读取联系人权限
    ContactsRead(Manifest.permission.READ_CONTACTS, 64) ,

    // 写入联系人权限
    ContactsWrite(Manifest.permission.WRITE_CONTACTS, 128) ,

    // 录音权限
    RecordAudio(Manifest.permission.RECORD_AUDIO, 256) ,

    // 读取短信
    SmsRead(Manifest.permission.READ_SMS, 512) ,

    // 发送短信
    SmsSend(Manifest.permission.SEND_SMS, 1024) ,

    // 读取手机信息
    PhoneStatRead(Manifest.permission.READ_PHONE_STATE, 2048) ,

    // 写入手机信息
    PhoneStatWrite(Manifest.permission.MODIFY_PHONE_STATE, 4096) ,

    // 访问精确坐标
    LocationFine(Manifest.permission.ACCESS_FINE_LOCATION, 8192) ,

    // 访问模糊坐标
    LocationCoarse(Manifest.permission.ACCESS_COARSE_LOCATION, 16384),

    // 系统全局设置
    WRITE_SETTINGS(Manifest.permission.WRITE_SETTINGS, 32768),

    ;

    /**
     * Manifest permission string, separate from the enum's built-in name(); PermissionManager uses
     * it as a lookup key and as the value passed to the platform checks.
     */
    public String name;

    /**
     * Distinct power of two per constant, so codes do not collide as keys in PermissionManager's
     * code map.
     */
    public int code;

    /**
     * Written by markForbiddenPermissions; because enum constants are singletons, the last value
     * written is visible to every caller until the next marking.
     */
    public boolean forbid;

    /**
     * forbid is not set here, so it starts false.
     */
    Permission(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
