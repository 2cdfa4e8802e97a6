/*
 * User profile and session record. VIP and merchant status come from a "1"/"0" flag plus a
 * non-empty pass date in the nested service or merchant data. Other members read counters, gender
 * codes, coin balance and nickname with defaults for missing parts. setUserVip and setUserMerchant
 * change only the flag, so the status methods can still return false when no pass date is present.
 */
package com.garmemex.app.common.entity;

import android.text.TextUtils;

import com.garmemex.app.basic.entity.BaseEntity;

import java.util.Collections;
import java.util.List;

public class UserInfoEntity implements BaseEntity {

    private static final long serialVersionUID = -7501020774618053527L;
    public int favorites;

    public int isSupplier;


    public String username = "";
    public boolean hasUnFinishMarketOrder;
    /**
     * Marked transient, so default Java serialization leaves out the password and sessionToken.
     */
    public transient String password;
    public String name = "";
    public String email;
    public boolean emailVerified;
    public String mobilePhoneNumber = "";
    public boolean mobilePhoneVerified;
    public String avatar = "";
    public String sign = "";
    public int gender;// 0 private 1 male  2  female
    public String wechat = "";
    public String address = "";
    public String birth = "";
    public int followers;
    public int followees;
    public int feeds;
    public int secretFeeds;
    public int plays;
    public int likes;
    public int h5s;
    public int status;
    public String id;
    public transient String sessionToken;
    public boolean isFollowed;
    public boolean isPullBlack;
    public boolean isMe;
    public String shortName;
    public int userNo;
    public int unReadMessages;
    public boolean isAuthor;
    public boolean setMobilePhoneNumber;
    public boolean setPassword;
    public boolean setNickname;
    public String loginType;
    public boolean isNewbie;
    public long topics;
    public boolean hasNewCustomService;
    public long sales; //销售额
    public int type;
    public /*1 vip, 0  no vip*/
            String isVip = "0";
    public /*1 代理商 0 不是*/
            String isMerchant = "0";
    public MMerchantService merchantService;
    /**
     * Starts as a new UserServiceEntity, so the service null checks below matter only if a later
     * assignment sets it to null.
     */
    public UserServiceEntity service = new UserServiceEntity();
    public ActionCount actionCount;
    public MAccountEntity account;
    public int inviteCode;

    /*fxb移动到引导标识*/
    public boolean isShowFxbMoveTip;

    public List<String> pushTags = Collections.EMPTY_LIST;
    // wechat unionid
    public String wechatUnionid;
    public String pubWechat;
    public String pubMobile;
    public boolean noPassword;

    /**
     * Non-static inner class, so each instance is tied to an enclosing UserInfoEntity.
     */
    public class MMerchantService implements BaseEntity {
        public String merchantPassDate;
        public String isMerchantWillPass;
        public String merchantRecentlyExpired;

        public String getMerChantServicePassDate() {
            // Null, an empty string and the text "null" in any case all give an empty string.
            if (TextUtils.isEmpty(merchantPassDate) || "null".equalsIgnoreCase(merchantPassDate)) {
                return "";
            }

            return merchantPassDate;
        }
    }

    public class ActionCount implements BaseEntity {
        public int boughtTopics;
    }

    public UserInfoEntity() {
    }

    @Override
    public String toString() {
        return "UserInfoEntity{" + "favorites=" + favorites + ", username='" + username + '\'' + ", isSupplier='"
            + isSupplier + '\'' + ", password='" + password + '\'' + ", name='" + name + '\'' + ", email='" + email
            + '\'' + ", emailVerified=" + emailVerified + ", mobilePhoneNumber='" + mobilePhoneNumber + '\''
            + ", mobilePhoneVerified=" + mobilePhoneVerified + ", avatar='" + avatar + '\'' + ", sign='" + sign + '\''
            + ", gender=" + gender + ", wechat='" + wechat + '\'' + ", address='" + address + '\'' + ", birth='" + birth
            + '\'' + ", followers=" + followers + ", followees=" + followees + ", feeds=" + feeds + ", secretFeeds="
            + secretFeeds + ", plays=" + plays + ", likes=" + likes + ", h5s=" + h5s + ", status=" + status + ", id='"
            + id + '\'' + ", sessionToken='" + sessionToken + '\'' + ", isFollowed=" + isFollowed + ", isPullBlack="
            + isPullBlack + ", isMe=" + isMe + ", shortName='" + shortName + '\'' + ", userNo=" + userNo
            + ", unReadMessages=" + unReadMessages + ", isAuthor=" + isAuthor +
            ", setMobilePhoneNumber=" + setMobilePhoneNumber + ", setPassword=" + setPassword + ", setNickname="
            + setNickname + ", loginType='" + loginType + '\'' + ", isNewbie=" + isNewbie +
            ", topics=" + topics + ", sales=" + sales + ", type=" + type + ", isUserVip='" + isVip + '\'' +
            ", isUserMerchant='" + isMerchant + '\'' + ", service=" + service + ", account=" + account + ", pushTags="
            + pushTags + ", merchantService=" + merchantService + ",inviteCode=" + inviteCode + '}';
    }

    /**
     * A usable session needs both a non-empty id and a non-empty sessionToken.
     */
    public boolean verify() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(sessionToken);
    }

    /**
     * Requires isVip exactly "1", a non-null service and a real pass date. For example, isVip "1"
     * with vipPassDate "null" gives false.
     */
    public boolean isUserVip() {
        return "1".equals(isVip) && null != service && !TextUtils.isEmpty(service.getServiceVipPassDate());
    }

    public void setUserVip(boolean b) {
        isVip = b ? "1" : "0";
    }

    public boolean isUserMerchant() {
        return "1".equals(isMerchant) && null != merchantService && !TextUtils.isEmpty(
            merchantService.getMerChantServicePassDate());
    }

    /**
     * Returns null when the user is not a merchant, whereas getServiceVipPassDate returns an empty
     * string in the matching case.
     */
    public String getMerChantServicePassDate() {
        if (!isUserMerchant()) {
            return null;
        }
        return merchantService.getMerChantServicePassDate();
    }

    public String getServiceVipPassDate() {
        if (!isUserVip()) {
            return "";
        }
        return service.getServiceVipPassDate();
    }

    public void setUserMerchant(boolean merchant) {
        isMerchant = merchant ? "1" : "0";
    }

    /**
     * Gives false when service is null. Otherwise it gives true exactly when service.noAD is 0.
     */
    public boolean isUserNoAD() {
        return null == service ? null != service : service.noAD == 0;
    }

    /**
     * True if either membership is about to expire or has recently expired. Merchant flags must
     * equal "1", and the VIP side checks isVipWillPassedMS or vipRecentlyExpired "1".
     */
    public boolean isVipOrMerChantExp() {
        return (null != merchantService && ("1".equals(merchantService.isMerchantWillPass)
            || "1".equals(merchantService.merchantRecentlyExpired)))
            || (null != service && (service.isVipWillPassedMS() || "1".equals(service.vipRecentlyExpired)));
    }

    /**
     * A missing account counts as a balance of 0 coins.
     */
    public int getUserCoin() {
        if (account == null) {
            return 0;
        }
        return account.coin;
    }

    /**
     * Gender codes are 0 for private, 1 for male and 2 for female. Any other value makes all three
     * checks false.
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
        return actionCount == null ? 0 : actionCount.boughtTopics;
    }

    public boolean isBindWechat() {
        return !TextUtils.isEmpty(wechatUnionid);
    }

    /**
     * An empty or null name falls back to a label built from userNo. For example, userNo 42 gives
     * "用户42".
     */
    public String getNickname() {
        return TextUtils.isEmpty(name) ? ("用户" + userNo) : name;
    }
}
