/*
 * Holds one coin history record with an optional nested Record; the getters return an empty string
 * when record is null.
 */
package com.garmemex.app.module.userinfo.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;

public class CoinHistoryEntity implements BaseEntity {
    public int coin;
    public String id;
    public String consumeId;
    public String consumeType;
    public String createdAt;
    public String userId;
    public Record record;
    public String status;

    /**
     * Only FINISH is compared against; isFinish is true for status "finish" and false for anything
     * else, null included.
     */
    private static final String UNFINISH = "init";
    private static final String FINISH = "finish";

    public boolean isFinish() {
        return FINISH.equals(status);
    }

    public String getImageUrl() {
        return record == null ? "" : getStringValue(record.imageUrl);
    }

    public String getName() {
        return record == null ? "" : getStringValue(record.name);
    }

    // 主题是否下架
    public boolean isInvalid() {
        // Matches the status text against one fixed Chinese literal; a null record gives an empty
        // text and so false.
        return "已下架".equals(getStatusText());
    }

    public String getStatusText() {
        return record == null ? "" : getStringValue(record.statusText);
    }

    public boolean isPosterType() {
        // True only when the record type equals "topic_poster".
        return "topic_poster".equals(getType());
    }

    public String getType() {
        return record == null ? "" : getStringValue(record.type);
    }


    public class Record implements BaseEntity {
        public String imageUrl;
        public String name;
        public String type;
        public String statusText;
    }
}
