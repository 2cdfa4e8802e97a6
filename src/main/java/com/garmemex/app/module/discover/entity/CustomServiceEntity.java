/*
 * Holds one goods item as plain public fields: earnings figures with their show flags, tags,
 * identifiers, text, price, and image, video and preview URLs, plus a nested supplier id. Nearly
 * every value, including the show flags and the preview dimensions, is kept as a string. The only
 * logic is a video check and a hand-built toString.
 */
package com.garmemex.app.module.discover.entity;

import android.text.TextUtils;

import com.garmemex.app.basic.entity.BaseEntity;

import java.util.ArrayList;

public class CustomServiceEntity implements BaseEntity {

    public String affiliateEarn1;
    public String affiliateEarn2;
    /**
     * The show flags are strings rather than booleans, so any check on them must interpret the
     * text; this class never parses them.
     */
    public String isShowAffiliateEarn1;
    public String isShowAffiliateEarn2;
    public String supplierEarn;
    public String invitePersonEarn;
    public String isShowInvitePersonEarn;

    public ArrayList<String> promoteTags;

    public ArrayList<String> relateTags;

    public String asin;
    public String createdAt;
    public String desc;
    public String id;
    public String imageUrl;

    public String brief;
    public String price;
    public String subject;
    public String name;
    public String videoUrl;
    public String bgImageUrl;
    public String unitDesc;

    public String previewUrl;
    public String sales;
    /**
     * Preview dimensions are strings too and are not converted to numbers here.
     */
    public String previewWidth;
    public String previewHeight;

    /**
     * TextUtils.isEmpty treats null and "" alike, so both give false and any other videoUrl gives
     * true.
     */
    public boolean isMatterVideoType() {
        return !TextUtils.isEmpty(videoUrl);
    }

    /**
     * The supplier reference is wrapped in an object that carries only an id.
     */
    public SupplierIdBean supplierId;
    private static class SupplierIdBean implements BaseEntity {
        private static final long serialVersionUID = 4954690611651604121L;

        public String id;
    }

    public String goodsLinkUrl;

    @Override
    public String toString() {
        // The chain is built by hand: previewUrl, previewWidth and previewHeight are left out,
        // null lists print as "null", and supplierId prints Object's default class-and-hash text
        // because SupplierIdBean has no toString.
        return "CustomServiceEntity{" +
                "brief='" + brief + '\'' +
                ", affiliateEarn1='" + affiliateEarn1 + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", bgImageUrl='" + bgImageUrl + '\'' +
                ", promoteTags=" + promoteTags +
                ", id='" + id + '\'' +
                ", supplierEarn='" + supplierEarn + '\'' +
                ", affiliateEarn2='" + affiliateEarn2 + '\'' +
                ", desc='" + desc + '\'' +
                ", price='" + price + '\'' +
                ", unitDesc='" + unitDesc + '\'' +
                ", invitePersonEarn='" + invitePersonEarn + '\'' +
                ", isShowAffiliateEarn1='" + isShowAffiliateEarn1 + '\'' +
                ", isShowAffiliateEarn2='" + isShowAffiliateEarn2 + '\'' +
                ", asin='" + asin + '\'' +
                ", name='" + name + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", subject='" + subject + '\'' +
                ", isShowInvitePersonEarn='" + isShowInvitePersonEarn + '\'' +
                ", sales='" + sales + '\'' +
                ", relateTags=" + relateTags +
                ", supplierId=" + supplierId +
                ", goodsLinkUrl=" + goodsLinkUrl +
                '}';
    }
}
