/*
 * Wraps one list of topic results together with a long sid value.
 */
package com.garmemex.app.module.userinfo.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.template.data.entity.MTopicEntity;

import java.util.ArrayList;

public class FavoriteListEntity implements BaseEntity {
    public long sid;
    public ArrayList<MTopicEntity> results;

    @Override
    public String toString() {
        // results must be non-null here, since toString calls results.toString() directly.
        return "FavoriteListEntity{" +
                "sid=" + sid +
                ", results=" + results.toString() +
                '}';
    }
}
