/*
 * Upload payload: a record list plus a client time and a hash, both taken from the clock at
 * construction.
 */
package com.garmemex.app.core.statis;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.selnelio.tools.security.MD5Utils;

import java.util.ArrayList;

public class StatCronListEntity implements BaseEntity {
    private static final long serialVersionUID = 6019441944437482343L;

    /**
     * "A" followed by the MD5 of the current millisecond time.
     */
    public String hash = "A" + MD5Utils.md5(String.valueOf(System.currentTimeMillis()));

    public String clientTime = String.valueOf(System.currentTimeMillis());

    public ArrayList<StatCronEntity> data;

    public StatCronListEntity(ArrayList<StatCronEntity> list) {
        // Holds the passed list itself, not a copy.
        this.data = list;
    }
}
