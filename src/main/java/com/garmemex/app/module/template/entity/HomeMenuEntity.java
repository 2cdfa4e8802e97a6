/*
 * Holds one home menu entry whose equality and hash both use id, name and actionType with case
 * ignored. This keeps the two consistent: for example, entries with ids "AB" and "ab" are equal
 * and hash alike.
 */
package com.garmemex.app.module.template.entity;

import com.garmemex.app.basic.entity.BaseEntity;

public class HomeMenuEntity implements BaseEntity {
    public String id = "";
    public String targetId = "";
    public String actionType = "";
    public String createdAt = "";
    public String updatedAt = "";
    public String name = "";
    public int sortId;
    public boolean defaultSelect;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof HomeMenuEntity){
            HomeMenuEntity e = (HomeMenuEntity) obj;
            return  (id.equalsIgnoreCase(e.id)) &&
                    (name.equalsIgnoreCase(e.name)) &&
                    (actionType.equalsIgnoreCase(e.actionType));
        }
        // Any argument that is not a HomeMenuEntity, null included, gets Object's identity test,
        // which returns false here.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // id, name and actionType must be non-null; they default to "".
        int h = ignoreCaseHash(id);
        h = 31 * h + ignoreCaseHash(name);
        h = 31 * h + ignoreCaseHash(actionType);
        return h;
    }

    private static int ignoreCaseHash(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            // Mapping through upper then lower case mirrors equalsIgnoreCase's per-character test,
            // so 'A' and 'a' both contribute 'a' and equal strings hash the same.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    public boolean isDefSelect() {
        return defaultSelect;
    }
}
