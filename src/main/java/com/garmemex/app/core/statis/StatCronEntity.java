/*
 * One statistics record holding an action, a target and a millisecond timestamp string. The
 * timestamp is the creation time unless the three-argument constructor supplies one.
 */
package com.garmemex.app.core.statis;

import com.prilanor.android.module.common.data.entity.BaseEntity;

public class StatCronEntity implements BaseEntity {

    private static final long serialVersionUID = 2632949046726152410L;

    //行为
    public String action;

    //时间戳
    public String timestamp = String.valueOf(System.currentTimeMillis());

    //目标
    public String target;

    @Override
    public String toString() {
        return "StatCronEntity{" +
                "action='" + action + '\'' +
                ", target='" + target + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

    public StatCronEntity(String action, String target) {
        this.action = action;
        this.target = target;
    }

    /**
     * Keeps a given timestamp instead of the creation time, e.g. when rebuilding an earlier
     * record.
     */
    public StatCronEntity(String action, String target, String timestamp) {
        this.action = action;
        this.target = target;
        this.timestamp = timestamp;
    }
}
