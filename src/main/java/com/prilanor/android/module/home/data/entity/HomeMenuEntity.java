/*
 * Home menu item entity whose identity is id, name and actionType, compared without regard to
 * case. hashCode passes each of those three through ignoreCaseHash so that strings differing only
 * in case hash alike, which keeps hashing in step with equals.
 */
package com.prilanor.android.module.home.data.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;

import java.util.Objects;

public class HomeMenuEntity implements BaseEntity {
    public   String id="";
    public   String targetId="";
    public   String actionType="";
    public   String createdAt="";
    public   String updatedAt="";
    public   String name="";

    public   boolean defaultSelect;
    public   int sortId;


    @Override
    public boolean equals(Object o) {
        if(o  instanceof HomeMenuEntity){
            HomeMenuEntity other=(HomeMenuEntity) o;
            return id.equalsIgnoreCase(other.id)  && name.equalsIgnoreCase(other.name) && actionType.equalsIgnoreCase(other.actionType);
        }
        // Any other type falls back to Object identity equality.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ignoreCaseHash(id), ignoreCaseHash(name), ignoreCaseHash(actionType));
    }

    private static int ignoreCaseHash(String s) {
        if (s == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            // Upper-casing and then lower-casing each code point folds case, so "Ab" and "aB" both
            // give 31*97+98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            // Advances by one or two chars so that a surrogate pair is read as a single code
            // point.
            i += Character.charCount(cp);
        }
        return h;
    }

    public boolean isDefSelect() {
        return defaultSelect;
    }
}
