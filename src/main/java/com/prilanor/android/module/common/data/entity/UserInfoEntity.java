/*
 * Serializable user profile whose derived checks combine string flags with nested service records.
 * Membership needs isVip "1" plus a non-blank pass date on service, and merchant status needs
 * isMerchant "1" plus one on merchantService. Expiry warnings read either record's will-pass or
 * recently-expired flag. Login validity rests on id and the transient sessionToken, and several
 * getters fall back to defaults when a nested object is null.
 */
package com.prilanor.android.module.common.data.entity;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class UserInfoEntity implements BaseEntity {

    private static final long serialVersionUID = -7501020774618053527L;

    /**
     * Most strings start empty, but email, pubWechat, pubMobile, shortName, id, loginType and
     * wechatUnionid start null.
     */
    public String username = "";

    public String name = "";

    public String email;

    public boolean emailVerified;

    public String mobilePhoneNumber = "";

    public boolean mobilePhoneVerified;

    public String avatar = "";

    public String sign = "";

    public int gender;

    public String wechat = "";

    public String pubWechat;

    public String pubMobile;

    public String address = "";

    public int inviteCode;

    public String birth = "";

    public boolean hasNewCustomService;

    public int followers;

    public int followees;

    public int feeds;

    public int secretFeeds;

    public int plays;

    public int likes;

    public int h5s;
    public int isSupplier;
    public boolean isNewbie;
    public boolean isShowFxbMoveTip;
    /**
     * 是否是推广大使
     */
    public boolean isPromoter;
    public int userNo;
    public boolean isAuthor;
    public int type;
    /**
     * 是否是会员
     */
    public String isVip = "0";
    /**
     * 是否是商家
     */
    public String isMerchant = "0";
    public boolean hasUnFinishMarketOrder;

    /**
     * 好友关系
     */
    public boolean isPullBlack;
    public boolean isFollowed;
    public boolean isMe;

    public boolean setMobilePhoneNumber;
    public boolean setNickname;
    public boolean setPassword;
    public boolean noPassword;

    public String shortName;

    /**
     * Starts as a fresh instance, so service-based checks work on a new object; merchantService
     * has no such default.
     */
    public UserServiceEntity service = new UserServiceEntity();

    public MAccountEntity account;

    /**
     * The default empty list is immutable, so adding to it throws UnsupportedOperationException;
     * assign a new list instead.
     */
    public List<String> pushTags = Collections.emptyList();

    public int status;
    public String id;

    public int unReadMessages;

    public int favorites;

    /**
     * Transient fields are skipped by Java serialization, so a deserialized copy has null password
     * and sessionToken and verify() then returns false.
     */
    public transient String password;

    public transient String sessionToken;

    public String loginType;

    public long topics;

    public long sales;

    public ActionCount actionCount;

    /**
     * Example: isMerchant "1" with merchantPassDate "null" gives an empty pass date, so the result
     * is false; a null merchantService also gives false.
     */
    public boolean isUserMerchant() {
        boolean isMerchantIdentity = "1".equals(isMerchant);
        boolean merChantVip = merchantService != null && !TextUtils.isEmpty(merchantService.getMerChantServicePassDate());
        return isMerchantIdentity && merChantVip;
    }

    public boolean isUserVip() {
        boolean isVIPIdentity = "1".equals(isVip);
        boolean vipService = service != null && !TextUtils.isEmpty(service.getServiceVipPassDate());
        return isVIPIdentity && vipService;
    }

    /**
     * True only when service is present and its noAD equals 0; a null service yields false through
     * the second operand.
     */
    public boolean isUserNoAD() {
        return null != service ? service.noAD == 0 : null != service;
    }

    /**
     * 判断商家或会员即将到期或最近已过期
     */
    public boolean isVipOrMerChantExp() {
        // A null merchantService or service contributes false instead of throwing, and either side
        // being true is enough.
        boolean willPassWeek = merchantService == null ? false : ("1".equals(merchantService.isMerchantWillPass) || "1".equals(merchantService.merchantRecentlyExpired));
        boolean willPassWeek2 = service == null ? false : ((service.isVipWillPassedMS() || "1".equals(service.vipRecentlyExpired)));
        return willPassWeek || willPassWeek2;
    }


    /**
     * gender codes: 0 private, 1 male, 2 female; any other value makes all three checks false.
     */
    public boolean isGenderPrivate() {
        return gender == 0;
    }

    public boolean isGenderMale() {
        return 1 == gender;
    }

    public boolean isGenderFeMale() {
        return 2 == gender;
    }

    public int getBoughtTopics() {
        if (null == actionCount) return 0;
        return actionCount.boughtTopics;
    }

    /**
     * Returns null when the user is not a merchant, while getServiceVipPassDate returns an empty
     * string in the same case; callers must handle both.
     */
    public String getMerChantServicePassDate(){

        if (!isUserMerchant()) return null;

        return merchantService.getMerChantServicePassDate();

    }

    public String getServiceVipPassDate(){
        if (!isUserVip()) return "";
        return service.getServiceVipPassDate();
    }

    /**
     * Being a non-static inner class, each instance needs an enclosing UserInfoEntity to be
     * created.
     */
    public class ActionCount implements BaseEntity {

        @Override
        public String getStringValue(String key) {
            return EntityValues.getStringOrEmpty(this, key);
        }

        @Override
        public boolean isValueTrue(int value) {
            return EntityValues.isValueOne(this, value);
        }

        @Override
        public boolean isValueTrue(String value) {
            return EntityValues.isStringValueTrue(this, value);
        }

        public int boughtTopics;
    }

    public class MMerchantService implements BaseEntity {

        public String merchantPassDate;
        public String isMerchantWillPass;
        public String merchantRecentlyExpired;

        /**
         * A blank value or the literal "null" in any letter case comes back as an empty string,
         * which the merchant checks treat as no pass date.
         */
        public String getMerChantServicePassDate(){
            return TextUtils.isEmpty(merchantPassDate) || "null".equalsIgnoreCase(merchantPassDate) ? "" : merchantPassDate;
        }

        @Override
        public String getStringValue(String key) {
            return EntityValues.getStringOrEmpty(this, key);
        }

        @Override
        public boolean isValueTrue(int value) {
            return EntityValues.isValueOne(this, value);
        }

        @Override
        public boolean isValueTrue(String value) {
            return EntityValues.isStringValueTrue(this, value);
        }
    }

    public boolean verify() {
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(sessionToken);
    }

    /**
     * Binding is judged by wechatUnionid, not by the wechat field.
     */
    public boolean isBindWechat() {
        return !TextUtils.isEmpty(wechatUnionid);
    }

    /**
     * Example: empty name with userNo 42 gives "用户42".
     */
    public String getNickname() {
        if (TextUtils.isEmpty(name)) return "用户" + userNo;
        return name;
    }

    /**
     * Reads coin only; frozenCoin is not subtracted, and a missing account reads as 0.
     */
    public int getUserCoin() {
        return account == null ? 0 : account.coin;
    }

    /**
     * Only the identity flag changes; isUserMerchant still needs a merchant pass date to return
     * true.
     */
    public void setUserMerchant(boolean value) {
        this.isMerchant = value ? "1" : "0";
    }

    public void setUserVip(boolean value) {
        this.isVip = value ? "1" : "0";
    }

    public String wechatUnionid;

    @Override
    public String toString() {
        // Nested service, account and merchantService are printed through their own toString, and
        // the transient password and sessionToken are included.
        return "UserInfoEntity{" +
                "favorites=" + favorites +
                ", username='" + username + '\'' +
                ", isSupplier='" + isSupplier + '\'' +
                ", password='" + password + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", emailVerified=" + emailVerified +
                ", mobilePhoneNumber='" + mobilePhoneNumber + '\'' +
                ", mobilePhoneVerified=" + mobilePhoneVerified +
                ", avatar='" + avatar + '\'' +
                ", sign='" + sign + '\'' +
                ", gender=" + gender +
                ", wechat='" + wechat + '\'' +
                ", address='" + address + '\'' +
                ", birth='" + birth + '\'' +
                ", followers=" + followers +
                ", followees=" + followees +
                ", feeds=" + feeds +
                ", secretFeeds=" + secretFeeds +
                ", plays=" + plays +
                ", likes=" + likes +
                ", h5s=" + h5s +
                ", status=" + status +
                ", id='" + id + '\'' +
                ", sessionToken='" + sessionToken + '\'' +
                ", isFollowed=" + isFollowed +
                ", isPullBlack=" + isPullBlack +
                ", isMe=" + isMe +
                ", shortName='" + shortName + '\'' +
                ", userNo=" + userNo +
                ", unReadMessages=" + unReadMessages +
                ", isAuthor=" + isAuthor +
                ", setMobilePhoneNumber=" + setMobilePhoneNumber +
                ", setPassword=" + setPassword +
                ", setNickname=" + setNickname +
                ", loginType='" + loginType + '\'' +
                ", isNewbie=" + isNewbie +
                ", topics=" + topics +
                ", sales=" + sales +
                ", type=" + type +
                ", isUserVip='" + isVip + '\'' +
                ", isUserMerchant='" + isMerchant + '\'' +
                ", service=" + service +
                ", account=" + account +
                ", pushTags=" + pushTags +
                ", merchantService=" + merchantService +
                ",inviteCode=" + inviteCode+
                '}';
    }

    /**
     * Null unless assigned, unlike service; every merchant reader above checks for null before
     * use.
     */
    public MMerchantService merchantService;


    /**
     * These overrides repeat the BaseEntity defaults.
     */
    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this, key);
    }

    @Override
    public boolean isValueTrue(int value) {
        return EntityValues.isValueOne(this, value);
    }

    @Override
    public boolean isValueTrue(String value) {
        return EntityValues.isStringValueTrue(this, value);
    }
}
