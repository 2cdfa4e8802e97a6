/*
 * Extends ImageInfo with a goods price and earning, goods and topic links with their ids, and a
 * huge-image flag.
 */
package com.garmemex.app.module.discover.entity;

import com.garmemex.app.basic.entity.BaseEntity;

public class MultiImageDetailsEntity extends ImageInfo implements BaseEntity {
    public String price;
    public String invitePersonEarn;

    public String goodsLinkUrl;
    public String goodsId;

    public String topicLinkUrl;
    public String topicId;

    public boolean isHugeImg;
}
