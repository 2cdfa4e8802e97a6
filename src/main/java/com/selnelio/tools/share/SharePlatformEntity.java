/*
 * Pairs a Platform with a drawable resource and a label for display. One constructor stores the
 * label as a string resource id and leaves cnName null; the other stores a literal name and leaves
 * title at 0.
 */
package com.selnelio.tools.share;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.io.Serializable;

public class SharePlatformEntity implements Serializable {

    public Platform platform;

    public @DrawableRes
    int res;

    public @StringRes
    int title;

    public String cnName;

    public SharePlatformEntity(Platform platform, @DrawableRes int res, @StringRes int title) {
        this.platform = platform;
        this.res = res;
        this.title = title;
    }

    public SharePlatformEntity(Platform platform, @DrawableRes int res, String title) {
        this.platform = platform;
        this.res = res;
        this.cnName = title;
    }
}
