/*
 * Serializable sticker category holding an id and a name; getName returns an empty string in place
 * of a null name.
 */
package com.prilanor.android.media.ui.modul.edit.common.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class EditStickTypeEntity implements Serializable {
    public String id = "";
    public String name = "";

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }
}
